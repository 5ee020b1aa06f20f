package com.google.android.gms.games;

import com.google.android.gms.f.f;

/** Stand-in for the Play games players client. */
public class r {
    private final String account;

    r(String account) {
        this.account = account;
    }

    /** The current player. */
    public f<l> a() {
        return new f<l>(new l(account), null);
    }
}
