// Stand-in for a load error of the Google Mobile Ads SDK (an ad service, not rebuilt).
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
}
