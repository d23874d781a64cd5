// Stand-in for the Facebook SDK's FacebookException (com.facebook; its services can't be reached from here).
package com.facebook;

public class FacebookException extends RuntimeException {

    public FacebookException(String message) {
        super(message);
    }
}
