package com.google.android.gms.games;

import java.io.IOException;

/** Stand-in for the Play games snapshot types. */
public class g {
    /** A snapshot: its name and contents. */
    public static class a_2 {
        final String name;
        private final b contents;

        a_2(String name, byte[] bytes) {
            this.name = name;
            contents = new b(bytes);
        }

        public b c() {
            return contents;
        }
    }

    /** A snapshot's contents. */
    public static class b {
        byte[] bytes;

        b(byte[] bytes) {
            this.bytes = bytes;
        }

        public void a(byte[] data) {
            bytes = data;
        }

        public byte[] d() throws IOException {
            return bytes;
        }
    }

    /** A metadata change. */
    public static class f {
        /** Builder. */
        public static class a_2 {
            public f a() {
                return new f();
            }
        }
    }

    /** Metadata. */
    public static class d {
    }
}
