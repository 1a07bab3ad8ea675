// Stand-in for an error of the Google Mobile Ads SDK (an ad service, not rebuilt).
package com.google.android.gms.ads;

public class AdError {
}
