/*
 * Checks SplashActivity's start-up routing under Robolectric. On a first launch the splash asks
 * for privacy consent. Later launches go to PremiumActivity or MainActivity, depending on the
 * stored launch count and the premium-shown and pro flags. Further tests cover cancelling by back,
 * ad gating, parsing of remote-config defaults and the crash handler chain. launch() seeds
 * preferences before building a splash, and started() then waits for the first activity the
 * application starts. The default uncaught-exception handler is process-wide, so the crash test
 * restores the one it found.
 */
package com.privovia.speedgamevpn.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.os.Looper;
import android.util.Xml;
import android.view.View;

import app.core.AppPrefs;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.privovia.speedgamevpn.MainActivity;
import com.privovia.speedgamevpn.R;
import de.blinkt.openvpn.core.App;

import java.io.StringReader;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.xmlpull.v1.XmlPullParser;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    /** The splash times its waits by the wall clock, so this idles the looper while real time passes. */
    private static Class<?> started(long millis) throws Exception {
        // Each pass advances the looper's clock by 500 ms, then sleeps 50 ms of real time until
        // millis have passed, so 20000 allows at most about 400 passes.
        for (long end = System.currentTimeMillis() + millis; System.currentTimeMillis() < end; Thread.sleep(50)) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (intent != null) return Class.forName(intent.getComponent().getClassName());
        }
        return null;
    }

    /** A later launch; the rule tests drop the splash time (splashDuration 0) so navigation comes at the first check. */
    private static SplashActivity launch(int launches, boolean premiumShown, boolean pro) {
        // Marking privacy as shown skips the consent layout, so these splashes go straight to
        // routing.
        AppPrefs.prefs.edit().putBoolean("KEY_PRIVACY_SHOWNVHVH78", true).putBoolean("KEY_PREMIUM_SHOWNf76", premiumShown)
                .putInt("KEY_NUMBER_OF_LAUNCHES09", launches).putBoolean("pro_unlkd_f7", pro).commit();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        splash.splashDuration = 0;
        return splash;
    }

    @Test
    public void firstLaunchAsksConsentThenOpensPremiumAndLaterMain() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        View agree = splash.findViewById(R.id.button_agree);
        assertEquals(View.VISIBLE, splash.privacyLayout.getVisibility());
        assertEquals(View.VISIBLE, agree.getVisibility());
        agree.performClick();
        // Twenty seconds of real time leaves room for this first launch, which keeps its own
        // splash time.
        assertEquals(PremiumActivity.class, started(20000));
        assertTrue(splash.isFinishing());

        AppPrefs prefs = splash.premiumManager;
        // The count read before the relaunch lets the final check confirm that one more launch
        // adds exactly one.
        int launches = prefs.getLaunchCount();
        prefs.setPremiumShown(true);
        splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(View.GONE, splash.privacyLayout.getVisibility());
        assertEquals(MainActivity.class, started(20000));
        assertEquals(launches + 1, prefs.getLaunchCount());
    }

    @Test
    public void everyFifteenthLaunchShowsPremiumExceptToPro() throws Exception {
        // With a stored count of 8 the premium screen is expected unless pro is set; a count of 9
        // goes to MainActivity.
        launch(8, true, false);
        assertEquals(PremiumActivity.class, started(3000));
        launch(8, true, true);
        assertEquals(MainActivity.class, started(3000));
        launch(9, true, false);
        assertEquals(MainActivity.class, started(3000));
    }

    @Test
    public void backCancelsNavigation() throws Exception {
        // Back is pressed right after setup, before any wait has run, and no activity may start
        // within two seconds.
        launch(1, true, false).onBackPressed();
        assertNull(started(2000));
    }

    @Test
    public void adsNeedPlayInstallerAndNonPro() {
        Context app = RuntimeEnvironment.getApplication();
        AppPrefs prefs = ((App) app).getAppPrefs();
        AppPrefs.prefs.edit().putBoolean("licens24zhkd_", true).commit();
        // That flag alone is not enough: without the Play Store as installer the ads check stays
        // false.
        assertFalse(ViewUtils.canShowAds(prefs, app));
        // com.android.vending is the Play Store's package name; with it as installer, a fresh
        // splash is expected to log ad initialisation under tag App.
        app.getPackageManager().setInstallerPackageName(app.getPackageName(), "com.android.vending");
        ShadowLog.clear();
        Robolectric.buildActivity(SplashActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowLog.getLogsForTag("App").stream().anyMatch(l -> l.msg.equals("Ads initialized")));
        prefs.setProUnlocked(true);
        assertFalse(ViewUtils.canShowAds(prefs, app));
    }

    /** An application whose resources hand the splash a defaults XML with entries lacking a value or a key. */
    public static class DefaultsApp extends App {
        @Override
        public Resources getResources() {
            Resources base = super.getResources();
            return new Resources(base.getAssets(), base.getDisplayMetrics(), base.getConfiguration()) {
                @Override
                public XmlResourceParser getXml(int id) {
                    // Every other XML resource still comes from the real resources; only the
                    // remote-config defaults are swapped.
                    if (id != R.xml.remote_config_defaults) return super.getXml(id);
                    try {
                        XmlPullParser xml = Xml.newPullParser();
                        // Of the three entries only the first has both key and value; the second
                        // lacks a value and the third a key.
                        xml.setInput(new StringReader("<defaultsMap><entry><key>a</key><value>1</value></entry>"
                                + "<entry><key>b</key></entry><entry><value>2</value></entry></defaultsMap>"));
                        // close() comes from AutoCloseable, not XmlPullParser, so invoking it on
                        // the pull parser would throw; the proxy answers it with null and forwards
                        // every other call.
                        return (XmlResourceParser) Proxy.newProxyInstance(getClass().getClassLoader(),
                                new Class<?>[] {XmlResourceParser.class}, (p, m, args) -> m.getName().equals("close") ? null : m.invoke(xml, args));
                    } catch (Exception e) {
                        throw new RuntimeException(e);
                    }
                }
            };
        }
    }

    @Test
    @Config(application = DefaultsApp.class)
    public void defaultsParserSkipsIncompleteEntries() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Values are kept as strings, so the single surviving entry maps "a" to "1".
        assertEquals("{\"a\":\"1\"}", splash.remoteConfig.defaultConfigsCache.container.configs.toString());
    }

    @Test
    public void crashGoesToReportingThenPreviousHandler() {
        // The handler is JVM-wide, so it is saved here and put back in finally, keeping later
        // tests off the one installed below.
        Thread.UncaughtExceptionHandler saved = Thread.getDefaultUncaughtExceptionHandler();
        List<Throwable> previous = new ArrayList<>();
        try {
            Thread.setDefaultUncaughtExceptionHandler((t, e) -> previous.add(e));
            // Setting up a screen is expected to install a handler that wraps the one set just
            // above.
            Robolectric.buildActivity(PremiumActivity.class).setup();
            RuntimeException crash = new RuntimeException("boom");
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), crash);
            assertTrue(FirebaseCrashlytics.getInstance().core.controller.recorded.contains(crash));
            // The previous handler must receive exactly this one exception.
            assertEquals(List.of(crash), previous);
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(saved);
        }
    }
}
