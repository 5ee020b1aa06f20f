package com.facebook;

import java.util.ArrayList;

/** Stand-in for a Facebook access token, and the sign-in service that keeps the current one. */
public class AccessToken {
    private static AccessToken current;
    final Profile user;

    private AccessToken(Profile user) {
        this.user = user;
    }

    /** The current token, or null. */
    public static AccessToken getCurrentAccessToken() {
        return current;
    }

    /** Logs the named user in, or out with null: the token and profile change and the trackers are told. */
    public static void logIn(String name) {
        AccessToken oldToken = current;
        Profile oldProfile = Profile.current;
        Profile.current = name == null ? null : new Profile(name);
        current = name == null ? null : new AccessToken(Profile.current);
        if (name != null) {
            GraphRequest.users.put(Profile.current.id, Profile.current);
        }
        for (AccessTokenTracker tracker : new ArrayList<AccessTokenTracker>(AccessTokenTracker.tracking)) {
            tracker.onCurrentAccessTokenChanged(oldToken, current);
        }
        for (ProfileTracker tracker : new ArrayList<ProfileTracker>(ProfileTracker.tracking)) {
            tracker.onCurrentProfileChanged(oldProfile, Profile.current);
        }
    }
}
