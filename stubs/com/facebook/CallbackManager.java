package com.facebook;

import android.content.Intent;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BiConsumer;

/** Stand-in for Facebook's callback manager: hands a screen's result to the callback for its request code. */
public class CallbackManager {
    /** What each request code's result goes to, as (result code, data). */
    public final Map<Integer, BiConsumer<Integer, Intent>> results = new HashMap<Integer, BiConsumer<Integer, Intent>>();

    public CallbackManager() {
    }

    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        BiConsumer<Integer, Intent> result = results.get(requestCode);
        if (result == null) {
            return false;
        }
        result.accept(resultCode, data);
        return true;
    }
}
