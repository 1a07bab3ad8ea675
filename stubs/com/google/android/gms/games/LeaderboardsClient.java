// Stand-in for the Play Games leaderboards client (a sign-in service, not rebuilt): it opens the leaderboards screen.
package com.google.android.gms.games;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.tasks.Task;

public class LeaderboardsClient extends SignedInClient {
    LeaderboardsClient(Activity activity, GoogleSignInAccount account) {
        super(activity, account);
    }

    public Task<Intent> getAllLeaderboardsIntent() {
        return screen("com.google.android.gms.games.VIEW_LEADERBOARDS");
    }
}
