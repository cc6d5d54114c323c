// Stand-in for the Firebase app: the default instance and its component registry (only Remote Config here).
package com.google.firebase;

import android.app.ActivityThread;
import android.app.Application;

import com.google.firebase.remoteconfig.RemoteConfigComponent;

public class FirebaseApp {

    private static FirebaseApp instance;

    private final Application application;
    public final ComponentRuntime componentRuntime;

    private FirebaseApp(Application application) {
        this.application = application;
        componentRuntime = new ComponentRuntime(application);
    }

    /** The default app, bound to the running application (made anew if the application changed). */
    public static synchronized FirebaseApp getInstance() {
        Application current = ActivityThread.currentApplication();
        if (current == null) {
            throw new IllegalStateException("Default FirebaseApp is not initialized in this process.");
        }
        if (instance == null || instance.application != current) {
            instance = new FirebaseApp(current);
        }
        return instance;
    }

    /** Checks the app is usable; this one is never deleted. */
    public void checkNotDeleted() {
    }

    /** The components the app offers. */
    public static class ComponentRuntime {

        private final RemoteConfigComponent remoteConfig;

        ComponentRuntime(Application application) {
            remoteConfig = new RemoteConfigComponent(application);
        }

        public <T> T get(Class<T> type) {
            if (type == RemoteConfigComponent.class) {
                return type.cast(remoteConfig);
            }
            throw new IllegalArgumentException("No component " + type.getName());
        }
    }
}
