// Stand-in for Google Play services' ConnectionResult (com.google.android.gms, not available here).
package com.google.android.gms.common;

public class ConnectionResult {
}
