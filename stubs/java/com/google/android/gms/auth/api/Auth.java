// Stand-in for Google Play services' Auth (com.google.android.gms; its sign-in service can't be reached from here).
package com.google.android.gms.auth.api;

import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInApi;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;

public final class Auth {

    public static final Api<GoogleSignInOptions> GOOGLE_SIGN_IN_API = new Api<>("Auth.GOOGLE_SIGN_IN_API");

    public static final GoogleSignInApi GoogleSignInApi = new GoogleSignInApi() {
        @Override
        public Intent getSignInIntent(GoogleApiClient client) {
            Intent intent = new Intent(GoogleSignIn.ACTION_SIGN_IN);
            Object options = client.getOptions(GOOGLE_SIGN_IN_API);
            if (options instanceof GoogleSignInOptions) {
                // Only the server client id travels with the intent; the id, profile and email
                // requests in the options are dropped.
                intent.putExtra(GoogleSignIn.EXTRA_SERVER_CLIENT_ID, ((GoogleSignInOptions) options).getServerClientId());
            }
            return intent;
        }
    };

    private Auth() {
    }
}
