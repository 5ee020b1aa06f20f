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
public class GraphRequest {
    static final Map<String, Profile> users = new LinkedHashMap<String, Profile>();
    private final AccessToken token;
    private final String path;
    private final Callback callback;

    /**
     * This stub ignores params and method; the SDK sends them with the request.
     */
    public GraphRequest(AccessToken token, String path, Bundle params, HttpMethod method, Callback callback) {
        this.token = token;
        this.path = path;
        this.callback = callback;
    }

    /** Runs the request and calls back at once. */
    public void executeAsync() {
        if (token == null || !path.equals("/me/friends")) {
            callback.onCompleted(new GraphResponse(null, token == null ? "not logged in" : "unknown path " + path));
            return;
        }
        JSONObject answer = new JSONObject();
        try {
            JSONArray data = new JSONArray();
            for (Profile user : users.values()) {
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
        callback.onCompleted(new GraphResponse(answer, null));
    }

    /** Callback. */
    public interface Callback {
        void onCompleted(GraphResponse response);
    }
}
