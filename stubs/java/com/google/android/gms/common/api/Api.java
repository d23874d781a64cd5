// Stand-in for Google Play services' Api (com.google.android.gms; its sign-in service can't be reached from here).
package com.google.android.gms.common.api;

public final class Api<O> {

    private final String name;

    public Api(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
