// Stand-in for the Google Sign-In client (a sign-in service, not rebuilt): it works on the account
// that GoogleSignIn keeps.
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class GoogleSignInClient {
    private final Context mContext;

    GoogleSignInClient(Context context) {
        mContext = context;
    }

    public Intent getSignInIntent() {
        return new Intent("com.google.android.gms.auth.GOOGLE_SIGN_IN");
    }

    public Task<GoogleSignInAccount> silentSignIn() {
        GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(mContext);
        return account != null ? Tasks.forResult(account) : GoogleSignIn.failure(CommonStatusCodes.SIGN_IN_REQUIRED);
    }

    public Task<Void> signOut() {
        GoogleSignIn.keep(mContext, null);
        return Tasks.forResult(null);
    }
}
