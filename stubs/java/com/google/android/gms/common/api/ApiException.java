// Stand-in for Google Play services' ApiException (com.google.android.gms; its sign-in service can't be reached from here).
package com.google.android.gms.common.api;

public class ApiException extends Exception {

    public ApiException(int statusCode, String message) {
        // The status code survives only in the message, and there is no getStatusCode as there is
        // in Play services.
        super(statusCode + ": " + message);
    }
}
