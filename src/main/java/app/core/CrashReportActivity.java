/*
 * On each creation of this screen, installs a default uncaught-exception handler. The handler
 * records the exception with Crashlytics, then passes it to the handler it replaced, or exits the
 * process with status 2 when there was none.
 */
package app.core;

import android.os.Bundle;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import androidx.appcompat.app.AppCompatActivity;

public class CrashReportActivity extends AppCompatActivity {
    // The handler the last creation set; a re-created screen keeps it instead of wrapping it again.
    static Thread.UncaughtExceptionHandler crashHandler;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final Thread.UncaughtExceptionHandler defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        // The check is by identity: if another handler was installed after the last creation, that
        // handler gets wrapped as well.
        if (defaultHandler != null && defaultHandler == crashHandler) return;

        Thread.setDefaultUncaughtExceptionHandler(crashHandler = new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread t, Throwable e) {
                FirebaseCrashlytics.getInstance().recordException(e);
                if (defaultHandler != null) defaultHandler.uncaughtException(t, e);
                else System.exit(2);
            }
        });
    }
}
