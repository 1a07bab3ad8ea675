// Part of the Play Games stand-in (a sign-in service, not rebuilt): a client whose screens open only
// while its account is the one Google Sign-In keeps.
package com.google.android.gms.games;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

abstract class SignedInClient {
    private final Activity mActivity;
    private final GoogleSignInAccount mAccount;

    SignedInClient(Activity activity, GoogleSignInAccount account) {
        mActivity = activity;
        mAccount = account;
    }

    Task<Intent> screen(String action) {
        GoogleSignInAccount kept = GoogleSignIn.getLastSignedInAccount(mActivity);
        if (kept == null || !kept.getDisplayName().equals(mAccount.getDisplayName()))
            return Tasks.forException(new ApiException(new Status(CommonStatusCodes.SIGN_IN_REQUIRED)));
        return Tasks.forResult(new Intent(action));
    }
}
