package com.google.android.gms.games;

/** Stand-in for the Play games events client. */
public class EventsClient {
}
