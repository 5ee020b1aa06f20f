package com.google.android.gms.games.snapshot;

/** Stand-in for a Play games snapshot's metadata change. */
public class SnapshotMetadataChange {
    public static class Builder {
        public SnapshotMetadataChange build() {
            return new SnapshotMetadataChange();
        }
    }
}
