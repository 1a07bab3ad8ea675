// Stand-in for Google Sign-In (a sign-in service, not rebuilt): the signed-in account is a name kept
// in the app's SharedPreferences; the sign-in screen's result carries it as the extra "googleSignInAccount".
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class GoogleSignIn {
    public static final String EXTRA_ACCOUNT = "googleSignInAccount";
    private static final String KEY_ACCOUNT = "account";
    private static Context sContext;

    /**
     * Unlike the real library, this stub ignores the options and keeps the application context for
     * getSignedInAccountFromIntent, so getClient must be called first.
     */
    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        sContext = activity.getApplicationContext();
        return new GoogleSignInClient(sContext);
    }

    public static GoogleSignInAccount getLastSignedInAccount(Context context) {
        String name = context.getSharedPreferences(EXTRA_ACCOUNT, Context.MODE_PRIVATE).getString(KEY_ACCOUNT, null);
        return name == null ? null : new GoogleSignInAccount(name);
    }

    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        String name = data == null ? null : data.getStringExtra(EXTRA_ACCOUNT);
        if (name == null)
            return failure(CommonStatusCodes.CANCELED);
        keep(sContext, name);
        return Tasks.forResult(new GoogleSignInAccount(name));
    }

    static <T> Task<T> failure(int statusCode) {
        return Tasks.forException(new ApiException(new Status(statusCode)));
    }

    static void keep(Context context, String name) {
        context.getSharedPreferences(EXTRA_ACCOUNT, Context.MODE_PRIVATE).edit().putString(KEY_ACCOUNT, name).commit();
    }
}
