package com.facebook;

/** Stand-in for Facebook's HTTP method. */
public enum HttpMethod {
    /**
     * Only GET is defined here; the SDK also has POST and DELETE.
     */
    GET
}
