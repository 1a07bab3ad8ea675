// Stand-in for Play Games' status codes (a sign-in service, not rebuilt): the common codes' names.
package com.google.android.gms.games;

import com.google.android.gms.common.api.CommonStatusCodes;

public final class GamesClientStatusCodes {
    public static String getStatusCodeString(int statusCode) {
        return CommonStatusCodes.getStatusCodeString(statusCode);
    }
}
