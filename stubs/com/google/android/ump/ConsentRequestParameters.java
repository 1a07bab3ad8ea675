// Stand-in for the User Messaging Platform's request parameters (consent for ads, not rebuilt).
package com.google.android.ump;

public class ConsentRequestParameters {
    public boolean tagForUnderAgeOfConsent;
    public ConsentDebugSettings consentDebugSettings;

    public static class Builder {
        private final ConsentRequestParameters mParams = new ConsentRequestParameters();

        public Builder setTagForUnderAgeOfConsent(boolean underAge) {
            mParams.tagForUnderAgeOfConsent = underAge;
            return this;
        }

        public Builder setConsentDebugSettings(ConsentDebugSettings settings) {
            mParams.consentDebugSettings = settings;
            return this;
        }

        public ConsentRequestParameters build() {
            return mParams;
        }
    }
}
