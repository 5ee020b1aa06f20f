package com.google.android.gms.games;

/** Stand-in for a Play games player, whose id is the account's name. */
public class Player {
    private final String id;

    Player(String id) {
        this.id = id;
    }

    public String getPlayerId() {
        return id;
    }
}
