package com.google.android.gms.games.snapshot;

import java.io.IOException;

/** Stand-in for a Play games snapshot's contents. */
public class SnapshotContents {
    public byte[] bytes;

    SnapshotContents(byte[] bytes) {
        this.bytes = bytes;
    }

    public void writeBytes(byte[] data) {
        bytes = data;
    }

    /**
     * Never throws here.
     */
    public byte[] readFully() throws IOException {
        return bytes;
    }
}
