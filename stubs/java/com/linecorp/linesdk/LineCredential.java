// Stand-in for the LINE SDK's LineCredential (com.linecorp.linesdk, not available here).
package com.linecorp.linesdk;

public class LineCredential {

    private final LineAccessToken accessToken;

    public LineCredential(LineAccessToken accessToken) {
        this.accessToken = accessToken;
    }

    /** The access token. */
    public LineAccessToken getAccessToken() {
        return accessToken;
    }
}
