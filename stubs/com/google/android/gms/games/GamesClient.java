package com.google.android.gms.games;

import android.view.View;

/** Stand-in for the Play games client: where its popups would go. Nothing is shown. */
public class GamesClient {
    int gravity;
    View view;

    public void setGravityForPopups(int gravity) {
        this.gravity = gravity;
    }

    public void setViewForPopups(View view) {
        this.view = view;
    }
}
