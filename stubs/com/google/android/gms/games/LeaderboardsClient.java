package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.tasks.Task;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

/** Stand-in for the Play games leaderboards client: the best score of each leaderboard. */
public class LeaderboardsClient {
    static final Map<String, Map<String, Integer>> accounts = new HashMap<String, Map<String, Integer>>();
    private final Map<String, Integer> best;

    LeaderboardsClient(String account) {
        best = accounts.computeIfAbsent(account, k -> new TreeMap<String, Integer>());
    }

    /** Submits a score; the best one is kept. */
    public void submitScore(String id, int score) {
        // Higher always wins; a real leaderboard may rank lower scores first.
        best.merge(id, score, Math::max);
    }

    /** One leaderboard's screen intent. */
    public Task<Intent> getLeaderboardIntent(String id, int timeSpan, int collection) {
        return new Task<Intent>(new Intent("com.google.android.gms.games.SHOW_LEADERBOARD")
                .putExtra("leaderboard", id).putExtra("best", String.valueOf(best.get(id))), null);
    }

    /** All leaderboards' screen intent. */
    public Task<Intent> getAllLeaderboardsIntent() {
        return new Task<Intent>(new Intent("com.google.android.gms.games.SHOW_LEADERBOARDS")
                .putExtra("best", best.toString()), null);
    }
}
