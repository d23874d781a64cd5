// Stand-in for the LINE SDK's Scope (com.linecorp.linesdk, not available here).
package com.linecorp.linesdk;

public class Scope {

    /** The profile scope. */
    public static final Scope PROFILE = new Scope("profile");

    private final String code;

    private Scope(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
