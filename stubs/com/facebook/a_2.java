package com.facebook;

import java.util.ArrayList;

/** Stand-in for a Facebook access token, and the sign-in service that keeps the current one. */
public class a_2 {
    private static a_2 current;
    final y user;

    private a_2(y user) {
        this.user = user;
    }

    /** The current token, or null. */
    public static a_2 a() {
        return current;
    }

    /** Logs the named user in, or out with null: the token and profile change and the trackers are told. */
    public static void logIn(String name) {
        a_2 oldToken = current;
        y oldProfile = y.current;
        y.current = name == null ? null : new y(name);
        current = name == null ? null : new a_2(y.current);
        if (name != null) {
            r.users.put(y.current.id, y.current);
        }
        for (e tracker : new ArrayList<e>(e.tracking)) {
            tracker.a(oldToken, current);
        }
        for (ab tracker : new ArrayList<ab>(ab.tracking)) {
            tracker.b(oldProfile, y.current);
        }
    }
}
