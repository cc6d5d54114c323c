// Stand-in for the Remote Config cache that keeps the defaults container.
package com.google.firebase.remoteconfig.internal;

import com.google.android.gms.tasks.Task;

public class ConfigCacheClient {

    /** The cached container, as a task. */
    public Task<ConfigContainer> cachedContainerTask;
    /** The container last stored. */
    public ConfigContainer container;

    /** Stores the container; the stand-in keeps it in memory only. */
    public synchronized void put(ConfigContainer value, boolean writeToDisk) {
        container = value;
    }
}
