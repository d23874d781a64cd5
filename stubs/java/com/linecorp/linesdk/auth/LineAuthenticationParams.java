// Stand-in for the LINE SDK's LineAuthenticationParams (com.linecorp.linesdk, not available here).
package com.linecorp.linesdk.auth;

import com.linecorp.linesdk.Scope;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class LineAuthenticationParams {

    private final List<Scope> scopes;

    private LineAuthenticationParams(List<Scope> scopes) {
        this.scopes = scopes;
    }

    public List<Scope> getScopes() {
        return scopes;
    }

    public static final class Builder {
        private List<Scope> scopes = Collections.emptyList();

        /** The scopes asked for. */
        public Builder scopes(List<Scope> scopes) {
            this.scopes = new ArrayList<>(scopes);
            return this;
        }

        /** Builds the parameters. */
        public LineAuthenticationParams build() {
            return new LineAuthenticationParams(scopes);
        }
    }
}
