// Stand-in for an ad request of the Google Mobile Ads SDK (an ad service, not rebuilt): it carries nothing.
package com.google.android.gms.ads;

public class AdRequest {
    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
