package com.google.android.gms.games.snapshot;

/** Stand-in for a Play games snapshot's metadata. */
public class SnapshotMetadata {
}
