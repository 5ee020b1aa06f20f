package com.google.android.gms.games;

import com.google.android.gms.tasks.Task;

/** Stand-in for the Play games players client. */
public class PlayersClient {
    private final String account;

    PlayersClient(String account) {
        this.account = account;
    }

    /** The current player. */
    public Task<Player> getCurrentPlayer() {
        return new Task<Player>(new Player(account), null);
    }
}
