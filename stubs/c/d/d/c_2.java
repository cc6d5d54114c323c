// Stand-in for the Firebase app: the default instance and its component registry (only Remote Config here).
package c.d.d;

import android.app.ActivityThread;
import android.app.Application;

import c.d.d.s.m;

public class c_2 {

    private static c_2 instance;

    private final Application application;
    public final Components d;

    private c_2(Application application) {
        this.application = application;
        d = new Components(application);
    }

    /** The default app, bound to the running application (made anew if the application changed). */
    public static synchronized c_2 b() {
        Application current = ActivityThread.currentApplication();
        if (current == null) {
            throw new IllegalStateException("Default FirebaseApp is not initialized in this process.");
        }
        if (instance == null || instance.application != current) {
            instance = new c_2(current);
        }
        return instance;
    }

    /** Checks the app is usable; this one is never deleted. */
    public void a() {
    }

    /** The components the app offers. */
    public static class Components {

        private final m remoteConfig;

        Components(Application application) {
            remoteConfig = new m(application);
        }

        public <T> T a(Class<T> type) {
            if (type == m.class) {
                return type.cast(remoteConfig);
            }
            throw new IllegalArgumentException("No component " + type.getName());
        }
    }
}
