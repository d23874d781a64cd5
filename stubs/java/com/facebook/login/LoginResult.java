// Stand-in for the Facebook SDK's LoginResult (com.facebook, not available here).
package com.facebook.login;

import com.facebook.AccessToken;

public class LoginResult {

    private final AccessToken accessToken;

    public LoginResult(AccessToken accessToken) {
        this.accessToken = accessToken;
    }

    /** The access token. */
    public AccessToken a() {
        return accessToken;
    }
}
