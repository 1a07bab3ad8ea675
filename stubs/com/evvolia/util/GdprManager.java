// Stand-in for the maker's shared library (in no registry): it keeps what it is given.
package com.evvolia.util;

import android.app.Activity;

public class GdprManager {
    public Activity act;

    public void init(Activity act) {
        this.act = act;
    }
}
