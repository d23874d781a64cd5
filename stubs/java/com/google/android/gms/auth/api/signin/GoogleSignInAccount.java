// Stand-in for Google Play services' GoogleSignInAccount (com.google.android.gms; its sign-in service can't be reached from here): the account the sign-in screen returned.
package com.google.android.gms.auth.api.signin;

import android.net.Uri;

public class GoogleSignInAccount {

    private final String id;
    private final String displayName;
    private final Uri photoUrl;

    /**
     * It carries no email or ID token, unlike the account from Play services.
     */
    public GoogleSignInAccount(String id, String displayName, Uri photoUrl) {
        this.id = id;
        this.displayName = displayName;
        this.photoUrl = photoUrl;
    }

    public String getId() {
        return id;
    }

    public String getDisplayName() {
        return displayName;
    }

    public Uri getPhotoUrl() {
        return photoUrl;
    }
}
