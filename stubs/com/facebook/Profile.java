package com.facebook;

/** Stand-in for a Facebook profile: one user's id and name. */
public class Profile {
    static Profile current;
    final String id;
    final String name;

    Profile(String name) {
        this.name = name;
        this.id = String.valueOf(name.hashCode() & 0x7fffffff);
    }

    /** The current profile, or null. */
    public static Profile getCurrentProfile() {
        return current;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
