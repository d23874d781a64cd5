// Stand-in for Google Play services' GoogleSignInOptions (com.google.android.gms; its sign-in service can't be reached from here).
package com.google.android.gms.auth.api.signin;

public class GoogleSignInOptions {

    /**
     * It requests neither id nor profile here, unlike Play services, whose DEFAULT_SIGN_IN asks
     * for both.
     */
    public static final GoogleSignInOptions DEFAULT_SIGN_IN = new GoogleSignInOptions(null, false, false, false);

    private final String serverClientId;
    private final boolean id;
    private final boolean profile;
    private final boolean email;

    private GoogleSignInOptions(String serverClientId, boolean id, boolean profile, boolean email) {
        this.serverClientId = serverClientId;
        this.id = id;
        this.profile = profile;
        this.email = email;
    }

    public String getServerClientId() {
        return serverClientId;
    }

    public static final class Builder {
        private String serverClientId;
        private boolean id;
        private boolean profile;
        private boolean email;

        public Builder(GoogleSignInOptions options) {
            serverClientId = options.serverClientId;
            id = options.id;
            profile = options.profile;
            email = options.email;
        }

        public Builder requestIdToken(String serverClientId) {
            this.serverClientId = serverClientId;
            return this;
        }

        public Builder requestId() {
            id = true;
            return this;
        }

        public Builder requestProfile() {
            profile = true;
            return this;
        }

        public Builder requestEmail() {
            email = true;
            return this;
        }

        public GoogleSignInOptions build() {
            return new GoogleSignInOptions(serverClientId, id, profile, email);
        }
    }
}
