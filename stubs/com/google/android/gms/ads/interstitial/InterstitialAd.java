// Stand-in for the Google Mobile Ads SDK's interstitial (an ad service, not rebuilt): a load completes
// later on the main thread, or fails while a test sets noFill; an ad older than an hour fails to show;
// the plain ad closes as soon as it is shown.
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;

public class InterstitialAd {
    /** Set by a test: no ad is there to serve, so each load fails. */
    public static boolean noFill = false;
    private static final long EXPIRY_MILLIS = 60 * 60 * 1000;

    private final String mAdUnitId;
    private final long mLoadedAt = SystemClock.uptimeMillis();
    private FullScreenContentCallback mCallback;

    private InterstitialAd(String adUnitId) {
        mAdUnitId = adUnitId;
    }

    public static void load(Context context, String adUnitId, AdRequest adRequest, InterstitialAdLoadCallback callback) {
        Log.i("Ads", "load " + adUnitId);
        boolean fill = !noFill;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (fill)
                callback.onAdLoaded(new InterstitialAd(adUnitId));
            else
                callback.onAdFailedToLoad(new LoadAdError());
        });
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        mCallback = callback;
    }

    public void show(Activity activity) {
        if (SystemClock.uptimeMillis() - mLoadedAt > EXPIRY_MILLIS) {
            Log.i("Ads", "show failed " + mAdUnitId);
            mCallback.onAdFailedToShowFullScreenContent(new AdError());
            return;
        }
        Log.i("Ads", "show " + mAdUnitId);
        mCallback.onAdShowedFullScreenContent();
        new Handler(Looper.getMainLooper()).post(mCallback::onAdDismissedFullScreenContent);
    }
}
