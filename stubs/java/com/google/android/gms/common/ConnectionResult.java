// Stand-in for Google Play services' ConnectionResult (com.google.android.gms; its sign-in service can't be reached from here).
package com.google.android.gms.common;

public class ConnectionResult {
}
