// Stand-in for Google Play services' GoogleSignIn (com.google.android.gms; its sign-in service can't be reached from here): sign-in is a screen started for a result, which returns the account in its result intent.
package com.google.android.gms.auth.api.signin;

import android.content.Intent;
import android.net.Uri;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

public class GoogleSignIn {

    /** The action of the sign-in screen; EXTRA_SERVER_CLIENT_ID carries the client id asked for. */
    public static final String ACTION_SIGN_IN = "com.google.android.gms.stub.SIGN_IN";
    public static final String EXTRA_SERVER_CLIENT_ID = "server_client_id";
    /** Extras of the result intent the sign-in screen returns. */
    public static final String EXTRA_ID = "id";
    public static final String EXTRA_DISPLAY_NAME = "display_name";
    public static final String EXTRA_PHOTO_URL = "photo_url";

    private static final int SIGN_IN_CANCELLED = 12501;

    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        String id = data == null ? null : data.getStringExtra(EXTRA_ID);
        // Any intent without EXTRA_ID, a null one included, fails as SIGN_IN_CANCELLED, whereas
        // Play services takes the status code from the sign-in result.
        if (id == null) {
            return Task.forException(new ApiException(SIGN_IN_CANCELLED, "Sign-in returned no account"));
        }
        String photoUrl = data.getStringExtra(EXTRA_PHOTO_URL);
        return Task.forResult(new GoogleSignInAccount(id, data.getStringExtra(EXTRA_DISPLAY_NAME),
                photoUrl == null ? null : Uri.parse(photoUrl)));
    }
}
