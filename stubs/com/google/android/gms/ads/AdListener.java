// Stand-in for the Google Mobile Ads SDK's ad listener (an ad service, not rebuilt): empty callbacks.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }
}
