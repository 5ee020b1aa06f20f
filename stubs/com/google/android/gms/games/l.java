package com.google.android.gms.games;

/** Stand-in for a Play games player, whose id is the account's name. */
public class l {
    private final String id;

    l(String id) {
        this.id = id;
    }

    public String c() {
        return id;
    }
}
