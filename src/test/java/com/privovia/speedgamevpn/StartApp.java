/*
 * Walks the app's chain of screens. Each pass builds the activity named by the last started
 * intent, lets it run, dumps its visible text, and then follows the next intent the application
 * recorded.
 */
package com.privovia.speedgamevpn;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.privovia.speedgamevpn.ui.SplashActivity;

import java.io.File;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/**
 * The app's start (README): launches SplashActivity under Robolectric with the stub server up,
 * runs the main looper and prints every screen the app opens. It taps nothing.
 * Run with: mvn -B test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        // Serves the sample files under stubs/sample, with server.base set to the stub server's
        // address.
        StubServer server = StubServer.start(new File("stubs/sample"));
        System.setProperty("server.base", server.baseUrl());
        try {
            Intent next = new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class);
            // Stops when a screen starts no other activity or after ten screens, so screens that
            // keep starting each other cannot loop forever.
            for (int screens = 0; next != null && screens < 10; screens++) {
                Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                Activity activity = Robolectric.buildActivity(type, next).setup().get();
                // Twenty rounds of 500 ms looper time plus a 50 ms real sleep give each screen ten
                // simulated seconds for delayed posts and background replies.
                for (int i = 0; i < 20; i++) {
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
                    Thread.sleep(50);
                }
                StringBuilder texts = new StringBuilder();
                collectTexts(activity.getWindow().getDecorView(), texts);
                // " (closed)" marks a screen that had already called finish when it was printed.
                System.out.println("SCREEN " + type.getSimpleName() + (activity.isFinishing() ? " (closed)" : "") + texts);
                next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            }
        } finally {
            server.stop();
        }
    }

    private static void collectTexts(View view, StringBuilder texts) {
        // A hidden view is skipped together with its whole subtree. TextView subclasses such as
        // buttons are included, with their line breaks flattened to " / ".
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append("\n  | ").append(((TextView) view).getText().toString().replace("\n", " / "));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
