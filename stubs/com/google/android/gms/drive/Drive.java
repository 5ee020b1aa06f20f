package com.google.android.gms.drive;

/** Stand-in for Google Drive's scopes. */
public class Drive {
    /** The app-folder scope. */
    public static final String SCOPE_APPFOLDER = "drive.appfolder";
}
