package com.facebook;

import android.os.Bundle;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for a Facebook Graph request, and for the Graph service: it knows the users that logged
 * in during the run, and answers "/me/friends" with every other one.
 */
public class r {
    static final Map<String, y> users = new LinkedHashMap<String, y>();
    private final a_2 token;
    private final String path;
    private final b callback;

    public r(a_2 token, String path, Bundle params, v method, b callback) {
        this.token = token;
        this.path = path;
        this.callback = callback;
    }

    /** Runs the request and calls back at once. */
    public void j() {
        if (token == null || !path.equals("/me/friends")) {
            callback.a(new u(null, token == null ? "not logged in" : "unknown path " + path));
            return;
        }
        JSONObject answer = new JSONObject();
        try {
            JSONArray data = new JSONArray();
            for (y user : users.values()) {
                if (user.id.equals(token.user.id)) {
                    continue;
                }
                data.put(new JSONObject().put("id", user.id).put("name", user.name)
                        .put("first_name", user.name.split(" ")[0]).put("installed", true));
            }
            answer.put("data", data);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        callback.a(new u(answer, null));
    }

    /** Callback. */
    public interface b {
        void a(u response);
    }
}
