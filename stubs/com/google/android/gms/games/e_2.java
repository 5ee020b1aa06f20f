package com.google.android.gms.games;

import android.app.Activity;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

/**
 * Stand-in for Play games services, a game's server: the clients of one signed-in account. Each
 * account's scores, achievements and snapshots are kept in memory for the run.
 */
public class e_2 {
    public static a_2 a(Activity activity, GoogleSignInAccount account) {
        return new a_2(account.name());
    }

    public static b_2 b(Activity activity, GoogleSignInAccount account) {
        return new b_2();
    }

    public static j c(Activity activity, GoogleSignInAccount account) {
        return new j(account.name());
    }

    public static r d(Activity activity, GoogleSignInAccount account) {
        return new r(account.name());
    }

    public static s e(Activity activity, GoogleSignInAccount account) {
        return new s(account.name());
    }

    public static f_2 f(Activity activity, GoogleSignInAccount account) {
        return new f_2();
    }
}
