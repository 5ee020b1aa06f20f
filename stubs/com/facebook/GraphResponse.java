package com.facebook;

import org.json.JSONObject;

/** Stand-in for a Facebook Graph response: a failed one has an error and no JSON object. */
public class GraphResponse {
    private final JSONObject body;
    private final String error;

    GraphResponse(JSONObject body, String error) {
        this.body = body;
        this.error = error;
    }

    public JSONObject getJSONObject() {
        return body;
    }

    @Override
    public String toString() {
        return body != null ? body.toString() : "error: " + error;
    }
}
