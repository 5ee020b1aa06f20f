package com.google.android.gms.analytics;

import java.util.LinkedHashMap;
import java.util.Map;

/** Stand-in for Google Analytics' hit builders. */
public class e {
    /** Event builder. */
    public static class a_2 {
        private final Map<String, String> hit = new LinkedHashMap<String, String>();

        public a_2 a(String category) {
            hit.put("category", category);
            return this;
        }

        public a_2 b(String action) {
            hit.put("action", action);
            return this;
        }

        public a_2 c(String label) {
            hit.put("label", label);
            return this;
        }

        public Map<String, String> a() {
            return hit;
        }
    }
}
