// Stand-in for the Play Games client (a sign-in service, not rebuilt): it keeps the view for pop-ups.
package com.google.android.gms.games;

import android.view.View;

public class GamesClient {
    private View mViewForPopups;

    public void setViewForPopups(View view) {
        mViewForPopups = view;
    }
}
