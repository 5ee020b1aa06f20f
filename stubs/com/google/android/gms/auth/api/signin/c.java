package com.google.android.gms.auth.api.signin;

import android.content.Intent;

import com.google.android.gms.f.f;

/** Stand-in for the Google sign-in client: the sign-in screen, silent sign-in and sign-out. */
public class c {
    private final GoogleSignInOptions options;

    c(GoogleSignInOptions options) {
        this.options = options;
    }

    /** The sign-in screen's intent. */
    public Intent a() {
        return new Intent("com.google.android.gms.auth.SIGN_IN").putExtra("scopes", options.scopes.toString());
    }

    /** Silent sign-in: the last signed-in account, or a failure when there is none. */
    public f<GoogleSignInAccount> b() {
        if (a_2.last == null) {
            return new f<GoogleSignInAccount>(null, new com.google.android.gms.common.api.b("not signed in"));
        }
        return new f<GoogleSignInAccount>(a_2.last, null);
    }

    /** Signs out: the account is forgotten. */
    public f<Void> c() {
        a_2.last = null;
        return new f<Void>(null, null);
    }
}
