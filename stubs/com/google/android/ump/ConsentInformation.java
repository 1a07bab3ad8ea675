// Stand-in for the User Messaging Platform's consent state (consent for ads, not rebuilt): whether
// consent was given is kept in the app's SharedPreferences; an update succeeds later on the main thread.
package com.google.android.ump;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

/**
 * Reads consent from private SharedPreferences and reports privacy options as required after any
 * update; unlike the real library, updates ignore the activity and parameters and never call the
 * failure listener.
 */
public class ConsentInformation {
    public enum PrivacyOptionsRequirementStatus { UNKNOWN, NOT_REQUIRED, REQUIRED }

    public interface OnConsentInfoUpdateSuccessListener {
        void onConsentInfoUpdateSuccess();
    }

    public interface OnConsentInfoUpdateFailureListener {
        void onConsentInfoUpdateFailure(FormError formError);
    }

    public static class FormError {
        private final int mErrorCode;
        private final String mMessage;

        public FormError(int errorCode, String message) {
            mErrorCode = errorCode;
            mMessage = message;
        }

        public int getErrorCode() {
            return mErrorCode;
        }

        public String getMessage() {
            return mMessage;
        }
    }

    static final String KEY_CONSENT = "consent";
    final SharedPreferences mPrefs;
    private boolean mUpdated = false;

    ConsentInformation(Context context) {
        mPrefs = context.getSharedPreferences("com.google.android.ump", Context.MODE_PRIVATE);
    }

    public void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters params,
            OnConsentInfoUpdateSuccessListener onSuccess, OnConsentInfoUpdateFailureListener onFailure) {
        new Handler(Looper.getMainLooper()).post(() -> {
            mUpdated = true;
            onSuccess.onConsentInfoUpdateSuccess();
        });
    }

    public boolean canRequestAds() {
        return mPrefs.getBoolean(KEY_CONSENT, false);
    }

    public PrivacyOptionsRequirementStatus getPrivacyOptionsRequirementStatus() {
        return mUpdated ? PrivacyOptionsRequirementStatus.REQUIRED : PrivacyOptionsRequirementStatus.UNKNOWN;
    }
}
