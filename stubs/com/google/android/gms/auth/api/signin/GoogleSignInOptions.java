/*
 * Scopes are strings listed with repeats; Play services keeps a set of Scope objects.
 */
package com.google.android.gms.auth.api.signin;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Stand-in for Google sign-in's options: the scopes that the sign-in asks for. */
public class GoogleSignInOptions {
    /** Games sign-in. */
    public static final GoogleSignInOptions DEFAULT_GAMES_SIGN_IN = new GoogleSignInOptions(Collections.singletonList("games"));

    final List<String> scopes;

    GoogleSignInOptions(List<String> scopes) {
        this.scopes = scopes;
    }

    /** Builder. */
    public static class Builder {
        private final List<String> scopes;

        public Builder(GoogleSignInOptions options) {
            scopes = new ArrayList<String>(options.scopes);
        }

        public Builder requestScopes(String scope) {
            scopes.add(scope);
            return this;
        }

        public GoogleSignInOptions build() {
            return new GoogleSignInOptions(scopes);
        }
    }
}
