// Stand-in for the Google Mobile Ads SDK's interstitial (an ad service, not rebuilt): a load completes
// later on the main thread; the plain ad closes as soon as it is shown.
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;

public class InterstitialAd {
    private final String mAdUnitId;
    private FullScreenContentCallback mCallback;

    private InterstitialAd(String adUnitId) {
        mAdUnitId = adUnitId;
    }

    public static void load(Context context, String adUnitId, AdRequest adRequest, InterstitialAdLoadCallback callback) {
        Log.i("Ads", "load " + adUnitId);
        new Handler(Looper.getMainLooper()).post(() -> callback.onAdLoaded(new InterstitialAd(adUnitId)));
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        mCallback = callback;
    }

    public void show(Activity activity) {
        Log.i("Ads", "show " + mAdUnitId);
        mCallback.onAdShowedFullScreenContent();
        new Handler(Looper.getMainLooper()).post(mCallback::onAdDismissedFullScreenContent);
    }
}
