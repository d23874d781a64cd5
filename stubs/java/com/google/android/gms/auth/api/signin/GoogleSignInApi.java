// Stand-in for Google Play services' GoogleSignInApi (com.google.android.gms; its sign-in service can't be reached from here).
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;

public interface GoogleSignInApi {
    Intent getSignInIntent(GoogleApiClient client);
}
