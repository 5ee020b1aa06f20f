package com.google.android.gms.games.snapshot;

/** Stand-in for a Play games snapshot: its name and contents. */
public class Snapshot {
    public final String name;
    private final SnapshotContents contents;

    public Snapshot(String name, byte[] bytes) {
        this.name = name;
        contents = new SnapshotContents(bytes);
    }

    public SnapshotContents getSnapshotContents() {
        return contents;
    }
}
