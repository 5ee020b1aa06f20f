package com.google.android.gms.games;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.games.snapshot.Snapshot;
import com.google.android.gms.games.snapshot.SnapshotMetadata;
import com.google.android.gms.games.snapshot.SnapshotMetadataChange;
import com.google.android.gms.tasks.Task;

import java.util.HashMap;
import java.util.Map;

/** Stand-in for the Play games snapshots (saved games) client. */
public class SnapshotsClient {
    static final Map<String, Map<String, byte[]>> accounts = new HashMap<String, Map<String, byte[]>>();
    private final Map<String, byte[]> saved;

    SnapshotsClient(String account) {
        saved = accounts.computeIfAbsent(account, k -> new HashMap<String, byte[]>());
    }

    /** Opens the named snapshot, making it only when create is true. */
    public Task<DataOrConflict<Snapshot>> open(String name, boolean create) {
        if (!create && !saved.containsKey(name)) {
            return new Task<DataOrConflict<Snapshot>>(null, new ApiException("no snapshot " + name));
        }
        saved.putIfAbsent(name, new byte[0]);
        // Never reports a conflict; the real open may return one to resolve.
        return new Task<DataOrConflict<Snapshot>>(new DataOrConflict<Snapshot>(new Snapshot(name, saved.get(name))), null);
    }

    /** Commits the snapshot's contents, so that a later open reads them. */
    public Task<SnapshotMetadata> commitAndClose(Snapshot snapshot, SnapshotMetadataChange metadata) {
        saved.put(snapshot.name, snapshot.getSnapshotContents().bytes);
        return new Task<SnapshotMetadata>(new SnapshotMetadata(), null);
    }

    /** The result of opening a snapshot. */
    public static class DataOrConflict<T> {
        private final T snapshot;

        DataOrConflict(T snapshot) {
            this.snapshot = snapshot;
        }

        public T getData() {
            return snapshot;
        }
    }
}
