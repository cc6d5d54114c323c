// Stand-in for the Remote Config fetch handler's constants.
package com.google.firebase.remoteconfig.internal;

public final class ConfigFetchHandler {

    /** The default minimum fetch interval, in seconds (12 hours). */
    public static final long DEFAULT_MINIMUM_FETCH_INTERVAL_IN_SECONDS = 43200L;

    private ConfigFetchHandler() {
    }
}
