// Stand-in for the Remote Config component: one Remote Config per namespace.
package com.google.firebase.remoteconfig;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class RemoteConfigComponent {

    private final Context context;
    private final Map<String, FirebaseRemoteConfig> byNamespace = new HashMap<>();

    public RemoteConfigComponent(Context context) {
        this.context = context;
    }

    public synchronized FirebaseRemoteConfig get(String namespace) {
        FirebaseRemoteConfig config = byNamespace.get(namespace);
        if (config == null) {
            config = new FirebaseRemoteConfig(context, namespace);
            byNamespace.put(namespace, config);
        }
        return config;
    }
}
