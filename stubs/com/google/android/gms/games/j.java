package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.f.f;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

/** Stand-in for the Play games leaderboards client: the best score of each leaderboard. */
public class j {
    static final Map<String, Map<String, Integer>> accounts = new HashMap<String, Map<String, Integer>>();
    private final Map<String, Integer> best;

    j(String account) {
        best = accounts.computeIfAbsent(account, k -> new TreeMap<String, Integer>());
    }

    /** Submits a score; the best one is kept. */
    public void a(String id, int score) {
        best.merge(id, score, Math::max);
    }

    /** One leaderboard's screen intent. */
    public f<Intent> a(String id, int timeSpan, int collection) {
        return new f<Intent>(new Intent("com.google.android.gms.games.SHOW_LEADERBOARD")
                .putExtra("leaderboard", id).putExtra("best", String.valueOf(best.get(id))), null);
    }

    /** All leaderboards' screen intent. */
    public f<Intent> a() {
        return new f<Intent>(new Intent("com.google.android.gms.games.SHOW_LEADERBOARDS")
                .putExtra("best", best.toString()), null);
    }
}
