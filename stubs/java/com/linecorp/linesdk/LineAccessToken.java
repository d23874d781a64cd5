// Stand-in for the LINE SDK's LineAccessToken (com.linecorp.linesdk, not available here).
package com.linecorp.linesdk;

public class LineAccessToken {

    private final String tokenString;

    public LineAccessToken(String tokenString) {
        this.tokenString = tokenString;
    }

    /** The token string. */
    public String getTokenString() {
        return tokenString;
    }
}
