package com.facebook;

/** Stand-in for a Facebook profile: one user's id and name. */
public class y {
    static y current;
    final String id;
    final String name;

    y(String name) {
        this.name = name;
        this.id = String.valueOf(name.hashCode() & 0x7fffffff);
    }

    /** The current profile, or null. */
    public static y a() {
        return current;
    }

    public String c() {
        return id;
    }

    public String d() {
        return name;
    }
}
