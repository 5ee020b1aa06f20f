package com.facebook;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for Facebook's profile tracker: told of each login and logout while it tracks. */
public abstract class ab {
    static final List<ab> tracking = new ArrayList<ab>();

    public ab() {
        tracking.add(this);
    }

    protected abstract void b(y old, y current);

    /** Stops tracking. */
    public void a() {
        tracking.remove(this);
    }
}
