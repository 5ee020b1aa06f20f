package com.google.android.gms.drive;

/** Stand-in for Google Drive's scopes. */
public class b {
    /** The app-folder scope. */
    public static final String c = "drive.appfolder";
}
