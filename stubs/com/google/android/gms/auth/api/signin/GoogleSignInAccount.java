// Stand-in for a Google Sign-In account (a sign-in service, not rebuilt): an account name.
package com.google.android.gms.auth.api.signin;

public class GoogleSignInAccount {
    private final String mName;

    GoogleSignInAccount(String name) {
        mName = name;
    }

    public String getDisplayName() {
        return mName;
    }
}
