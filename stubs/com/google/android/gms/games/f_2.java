package com.google.android.gms.games;

import android.view.View;

/** Stand-in for the Play games client: where its popups would go. Nothing is shown. */
public class f_2 {
    int gravity;
    View view;

    public void a(int gravity) {
        this.gravity = gravity;
    }

    public void a(View view) {
        this.view = view;
    }
}
