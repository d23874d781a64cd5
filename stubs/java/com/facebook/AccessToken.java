// Stand-in for the Facebook SDK's AccessToken (com.facebook; its services can't be reached from here): the account the sign-in screen returned.
package com.facebook;

public class AccessToken {

    /**
     * The Facebook SDK's AccessToken holds no name or picture; here GraphRequest reads them from
     * the token.
     */
    private final String userId;
    private final String name;
    private final String pictureUrl;

    public AccessToken(String userId, String name, String pictureUrl) {
        this.userId = userId;
        this.name = name;
        this.pictureUrl = pictureUrl;
    }

    public String getUserId() {
        return userId;
    }

    String getName() {
        return name;
    }

    String getPictureUrl() {
        return pictureUrl;
    }
}
