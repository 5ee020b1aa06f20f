package com.facebook;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for Facebook's profile tracker: told of each login and logout while it tracks. */
public abstract class ProfileTracker {
    static final List<ProfileTracker> tracking = new ArrayList<ProfileTracker>();

    public ProfileTracker() {
        tracking.add(this);
    }

    protected abstract void onCurrentProfileChanged(Profile old, Profile current);

    /** Stops tracking. */
    public void stopTracking() {
        tracking.remove(this);
    }
}
