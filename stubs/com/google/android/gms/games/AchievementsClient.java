package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.tasks.Task;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

/** Stand-in for the Play games achievements client: each achievement's steps, -1 once unlocked. */
public class AchievementsClient {
    static final Map<String, Map<String, Integer>> accounts = new HashMap<String, Map<String, Integer>>();
    private final Map<String, Integer> steps;

    AchievementsClient(String account) {
        steps = accounts.computeIfAbsent(account, k -> new TreeMap<String, Integer>());
    }

    /** Unlocks. */
    public void unlock(String id) {
        steps.put(id, -1);
    }

    /** Adds steps to one not yet unlocked. */
    public void increment(String id, int add) {
        // Steps never unlock it here; the real one unlocks at its total.
        steps.merge(id, add, (old, more) -> old == -1 ? -1 : old + more);
    }

    /** The achievements screen's intent. */
    public Task<Intent> getAchievementsIntent() {
        return new Task<Intent>(new Intent("com.google.android.gms.games.SHOW_ACHIEVEMENTS")
                .putExtra("achievements", steps.toString()), null);
    }
}
