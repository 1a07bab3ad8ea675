// Stand-in for an ad adapter's status in the Google Mobile Ads SDK (an ad service, not rebuilt).
package com.google.android.gms.ads.initialization;

public interface AdapterStatus {
    String getDescription();

    int getLatency();
}
