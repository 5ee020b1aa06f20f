package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

/** Stand-in for Google sign-in, the sign-in service: it keeps the last signed-in account for the run. */
public class GoogleSignIn {
    static GoogleSignInAccount last;

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        return new GoogleSignInClient(options);
    }

    /** The last signed-in account, or null. */
    public static GoogleSignInAccount getLastSignedInAccount(Context context) {
        return last;
    }

    /** The sign-in screen's result: its extra "account" names the account that signs in. */
    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        String name = data == null ? null : data.getStringExtra("account");
        if (name == null) {
            return new Task<GoogleSignInAccount>(null, new ApiException("sign-in cancelled"));
        }
        last = new GoogleSignInAccount(name);
        return new Task<GoogleSignInAccount>(last, null);
    }
}
