package com.facebook;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for Facebook's access token tracker: told of each login and logout while it tracks. */
public abstract class e {
    static final List<e> tracking = new ArrayList<e>();

    public e() {
        tracking.add(this);
    }

    protected abstract void a(a_2 old, a_2 current);

    /** Stops tracking. */
    public void b() {
        tracking.remove(this);
    }
}
