// Stand-in for Remote Config: its context, settings and defaults. It fetches nothing, so the defaults given are the values.
package com.google.firebase.remoteconfig;

import android.content.Context;

import com.google.firebase.remoteconfig.internal.ConfigCacheClient;
import com.google.firebase.remoteconfig.internal.ConfigMetadataClient;

public class FirebaseRemoteConfig {

    public final Context context;
    /** The defaults cache. */
    public final ConfigCacheClient defaultConfigsCache;
    /** The fetch settings. */
    public final ConfigMetadataClient frcMetadata;

    public FirebaseRemoteConfig(Context context, String namespace) {
        this.context = context;
        defaultConfigsCache = new ConfigCacheClient();
        frcMetadata = new ConfigMetadataClient(context.getSharedPreferences("frc_" + namespace + "_settings", Context.MODE_PRIVATE));
    }
}
