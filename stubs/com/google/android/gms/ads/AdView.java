// Stand-in for the Google Mobile Ads SDK's ad view (an ad service, not rebuilt): a grey box of the ad's
// size; a load completes later on the main thread and tells the listener set by then.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;

public class AdView extends View {
    private String mAdUnitId;
    private AdListener mAdListener;

    public AdView(Context context) {
        super(context);
        setBackgroundColor(Color.GRAY);
    }

    public void setAdSize(AdSize adSize) {
        float density = getResources().getDisplayMetrics().density;
        setMinimumWidth((int) (adSize.mWidth * density));
        setMinimumHeight((int) (adSize.mHeight * density));
    }

    public void setAdUnitId(String adUnitId) {
        mAdUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        mAdListener = adListener;
    }

    public void loadAd(AdRequest adRequest) {
        Log.i("Ads", "load " + mAdUnitId);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (mAdListener != null)
                mAdListener.onAdLoaded();
        });
    }

    public void pause() {
        Log.i("Ads", "pause " + mAdUnitId);
    }

    public void resume() {
        Log.i("Ads", "resume " + mAdUnitId);
    }

    public void destroy() {
        Log.i("Ads", "destroy " + mAdUnitId);
    }
}
