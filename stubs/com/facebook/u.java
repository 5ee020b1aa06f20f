package com.facebook;

import org.json.JSONObject;

/** Stand-in for a Facebook Graph response. */
public class u {
    private final JSONObject body;

    u(JSONObject body) {
        this.body = body;
    }

    public JSONObject b() {
        return body;
    }

    @Override
    public String toString() {
        return body.toString();
    }
}
