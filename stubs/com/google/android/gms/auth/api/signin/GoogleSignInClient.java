package com.google.android.gms.auth.api.signin;

import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

/** Stand-in for the Google sign-in client: the sign-in screen, silent sign-in and sign-out. */
public class GoogleSignInClient {
    private final GoogleSignInOptions options;

    GoogleSignInClient(GoogleSignInOptions options) {
        this.options = options;
    }

    /** The sign-in screen's intent. */
    public Intent getSignInIntent() {
        return new Intent("com.google.android.gms.auth.SIGN_IN").putExtra("scopes", options.scopes.toString());
    }

    /** Silent sign-in: the last signed-in account, or a failure when there is none. */
    public Task<GoogleSignInAccount> silentSignIn() {
        if (GoogleSignIn.last == null) {
            return new Task<GoogleSignInAccount>(null, new ApiException("not signed in"));
        }
        return new Task<GoogleSignInAccount>(GoogleSignIn.last, null);
    }

    /** Signs out: the account is forgotten. */
    public Task<Void> signOut() {
        GoogleSignIn.last = null;
        return new Task<Void>(null, null);
    }
}
