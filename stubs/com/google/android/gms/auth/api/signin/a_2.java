package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.api.b;
import com.google.android.gms.f.f;

/** Stand-in for Google sign-in, the sign-in service: it keeps the last signed-in account for the run. */
public class a_2 {
    static GoogleSignInAccount last;

    public static c a(Activity activity, GoogleSignInOptions options) {
        return new c(options);
    }

    /** The last signed-in account, or null. */
    public static GoogleSignInAccount a(Context context) {
        return last;
    }

    /** The sign-in screen's result: its extra "account" names the account that signs in. */
    public static f<GoogleSignInAccount> a(Intent data) {
        String name = data == null ? null : data.getStringExtra("account");
        if (name == null) {
            return new f<GoogleSignInAccount>(null, new b("sign-in cancelled"));
        }
        last = new GoogleSignInAccount(name);
        return new f<GoogleSignInAccount>(last, null);
    }
}
