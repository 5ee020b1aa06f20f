package com.google.android.gms.games;

import com.google.android.gms.common.api.b;
import com.google.android.gms.f.f;

import java.util.HashMap;
import java.util.Map;

/** Stand-in for the Play games snapshots (saved games) client. */
public class s {
    static final Map<String, Map<String, byte[]>> accounts = new HashMap<String, Map<String, byte[]>>();
    private final Map<String, byte[]> saved;

    s(String account) {
        saved = accounts.computeIfAbsent(account, k -> new HashMap<String, byte[]>());
    }

    /** Opens the named snapshot, making it only when create is true. */
    public f<a_2<g.a_2>> a(String name, boolean create) {
        if (!create && !saved.containsKey(name)) {
            return new f<a_2<g.a_2>>(null, new b("no snapshot " + name));
        }
        saved.putIfAbsent(name, new byte[0]);
        return new f<a_2<g.a_2>>(new a_2<g.a_2>(new g.a_2(name, saved.get(name))), null);
    }

    /** Commits the snapshot's contents, so that a later open reads them. */
    public f<g.d> a(g.a_2 snapshot, g.f metadata) {
        saved.put(snapshot.name, snapshot.c().bytes);
        return new f<g.d>(new g.d(), null);
    }

    /** The result of opening a snapshot. */
    public static class a_2<T> {
        private final T snapshot;

        a_2(T snapshot) {
            this.snapshot = snapshot;
        }

        public T b() {
            return snapshot;
        }
    }
}
