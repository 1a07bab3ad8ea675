// Stand-in for the Play Games achievements client (a sign-in service, not rebuilt): it opens the achievements screen.
package com.google.android.gms.games;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.tasks.Task;

public class AchievementsClient extends SignedInClient {
    AchievementsClient(Activity activity, GoogleSignInAccount account) {
        super(activity, account);
    }

    public Task<Intent> getAchievementsIntent() {
        return screen("com.google.android.gms.games.SHOW_ACHIEVEMENTS");
    }
}
