package com.google.android.gms.auth.api.signin;

/** Stand-in for a Google account that signed in: the name that the sign-in screen returned. */
public class GoogleSignInAccount {
    final String name;

    GoogleSignInAccount(String name) {
        this.name = name;
    }

    /** The account's name, which the games stand-in keeps each player's data under. */
    public String name() {
        return name;
    }
}
