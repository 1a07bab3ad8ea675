// Stand-in for the User Messaging Platform (consent for ads, not rebuilt): the plain consent form counts
// as answered with consent; each form closes later on the main thread with no error.
package com.google.android.ump;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public final class UserMessagingPlatform {
    public interface OnConsentFormDismissedListener {
        void onConsentFormDismissed(ConsentInformation.FormError formError);
    }

    public static ConsentInformation getConsentInformation(Context context) {
        return new ConsentInformation(context);
    }

    public static void loadAndShowConsentFormIfRequired(Activity activity, OnConsentFormDismissedListener listener) {
        ConsentInformation info = getConsentInformation(activity);
        if (!info.canRequestAds()) {
            Log.i("UMP", "consent form");
            info.mPrefs.edit().putBoolean(ConsentInformation.KEY_CONSENT, true).commit();
        }
        new Handler(Looper.getMainLooper()).post(() -> listener.onConsentFormDismissed(null));
    }

    public static void showPrivacyOptionsForm(Activity activity, OnConsentFormDismissedListener listener) {
        Log.i("UMP", "privacy options form");
        new Handler(Looper.getMainLooper()).post(() -> listener.onConsentFormDismissed(null));
    }
}
