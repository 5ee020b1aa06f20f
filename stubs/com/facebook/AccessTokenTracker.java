package com.facebook;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for Facebook's access token tracker: told of each login and logout while it tracks. */
public abstract class AccessTokenTracker {
    static final List<AccessTokenTracker> tracking = new ArrayList<AccessTokenTracker>();

    public AccessTokenTracker() {
        tracking.add(this);
    }

    protected abstract void onCurrentAccessTokenChanged(AccessToken old, AccessToken current);

    /** Stops tracking. */
    public void stopTracking() {
        tracking.remove(this);
    }
}
