/*
 * Runs the launch screen. It stops the server-update service, initialises the ads SDK when ads may
 * be shown, applies remote-config fetch settings and XML defaults, and starts billing if products
 * are not loaded. It then routes to MainActivity or PremiumActivity. navigateRunnable does the
 * routing: it reposts itself on the shared handler every pollInterval until billing is ready after
 * the splash time, or until a hard deadline passes. On first run, navigation waits for the privacy
 * agree button. onStart schedules the logo animations on its own handler, and every onCreate
 * raises the stored launch count by one.
 */
package com.privovia.speedgamevpn.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityOptionsCompat;
import androidx.interpolator.view.animation.FastOutSlowInInterpolator;

import app.core.AppPrefs;
import app.core.BillingManager;
import app.core.FadeRunnable;
import app.core.ScaleBounceRunnable;
import app.core.TranslateRunnable;

import c.d.b.c.d.l;
import c.d.b.c.g.a.bm2;
import c.d.b.c.g.a.en2;
import c.d.b.c.g.a.gn2;
import c.d.b.c.g.a.hn2;
import c.d.b.c.g.a.jn2;
import c.d.b.c.g.a.k0;
import c.d.b.c.g.a.lk;
import c.d.b.c.g.a.nk2;
import c.d.b.c.g.a.sa;
import c.d.b.c.g.a.x;
import c.d.b.c.g.a.za;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.dynamic.ObjectWrapper;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.RemoteConfigComponent;
import com.google.firebase.remoteconfig.internal.ConfigCacheClient;
import com.google.firebase.remoteconfig.internal.ConfigContainer;
import com.google.firebase.remoteconfig.internal.ConfigFetchHandler;
import com.google.firebase.remoteconfig.internal.ConfigMetadataClient;

import com.privovia.speedgamevpn.MainActivity;
import com.privovia.speedgamevpn.R;
import com.privovia.speedgamevpn.ServiceUpdateServers;
import com.startapp.sdk.adsbase.StartAppAd;

import de.blinkt.openvpn.core.App;

import java.io.IOException;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParserException;

/**
 * This an Splash Screen.
 */
public class SplashActivity extends Activity {

    public TextView privacyLinkView;
    public LinearLayout privacyLayout;

    public AppPrefs premiumManager;
    public Handler handler;
    /**
     * Set in onCreate; navigateRunnable measures elapsed time from this value.
     */
    public long startTime = 0;
    /**
     * Read once in onCreate, so writes to the same key during this run do not change routing.
     */
    public boolean premiumShown = false;
    /**
     * With 5000 ms, the poll interval is 1000 ms, the billing-ready threshold is 5400 ms and the
     * hard deadline is 7500 ms.
     */
    public long splashDuration = 5000;
    public long pollInterval = splashDuration/5;

    public FirebaseRemoteConfig remoteConfig;

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Removing the queued callbacks keeps a pending navigation from starting another activity
        // after the user backs out.
        handler.removeCallbacks(navigateRunnable);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        // Any failure to stop the service is ignored, so the splash screen carries on.
        try{
            Intent intent = new Intent("com.privovia.speedgamevpn.ServiceUpdateServers");
            intent.setClass(this, ServiceUpdateServers.class);
            stopService(intent);
        }catch (Exception x){
            //ignored
        }

        this.startTime = System.currentTimeMillis();

        premiumManager = ((App) getApplication()).getAppPrefs();
        premiumShown = AppPrefs.prefs.getBoolean("KEY_PREMIUM_SHOWNf76", false);
        handler = new Handler();

        // The ads SDK is set up only when canShowAds passes; otherwise no initialisation listener
        // is registered.
        if(ViewUtils.canShowAds(premiumManager,this)){

            OnInitializationCompleteListener initializationListener =
                    new OnInitializationCompleteListener() {
                        @Override
                        public void onInitializationComplete(InitializationStatus initializationStatus) {
                            // The two steps are wrapped separately, so a failure in disableSplash
                            // does not skip onAdsInitialized.
                            try{
                                StartAppAd.disableSplash();
                            } catch (Exception e){}

                            try{
                                ((App) getApplication()).onAdsInitialized();
                            } catch (Throwable e){}
                        }
                    };

            // Mobile ads SDK initialization
            en2 mobileAds = en2.e();
            // Under the lock on b there are three cases. If d is already set, the listener is only
            // added to a. If e is set, the listener is called at once with a(). Otherwise d is
            // set, the listener is added, and the sequence below runs.
            synchronized (mobileAds.b) {
                if (mobileAds.d) {
                    en2.e().a.add(initializationListener);
                } else if (mobileAds.e) {
                    initializationListener.onInitializationComplete(mobileAds.a());
                } else {
                    mobileAds.d = true;
                    en2.e().a.add(initializationListener);
                    try {
                        if (sa.b == null) {
                            sa.b = new sa();
                        }
                        sa.b.a(this, null);
                        mobileAds.d(this);
                        mobileAds.c_4.J0(mobileAds.new a_2(null));
                        mobileAds.c_4.Z4(new za());
                        mobileAds.c_4.G0();
                        bm2 adsService = mobileAds.c_4;
                        hn2 initCallback = new hn2(mobileAds, this);
                        adsService.Q6(null, new ObjectWrapper<>(initCallback));
                        k0.a(this);
                        x<Boolean> initFlag = k0.R2;
                        // Both conditions must hold, the flag read through k0.R2 being false and
                        // b() not ending in "0", before the message is logged and gn2 is posted
                        // with the listener.
                        if (!nk2.j.f.a(initFlag).booleanValue() && !mobileAds.b().endsWith("0")) {
                            l.F3("Google Mobile Ads SDK initialization functionality unavailable for this session. Ad requests can be made at any time.");
                            mobileAds.h = new jn2(mobileAds);
                            lk.b.post(new gn2(mobileAds, initializationListener));
                        }
                    } catch (RemoteException e) {
                        // A RemoteException stops the rest of the sequence and is only logged. d
                        // stays true, so later callers take the queueing branch.
                        l.t3("MobileAdsSettingManager initialization failed", e);
                    }
                }
            }
        }

        // Remote config settings
        FirebaseApp firebaseApp = FirebaseApp.getInstance();
        // checkNotDeleted runs before the component lookup, so a deleted FirebaseApp fails here
        // with an exception.
        firebaseApp.checkNotDeleted();
        FirebaseRemoteConfig config = this.remoteConfig = firebaseApp.componentRuntime.get(RemoteConfigComponent.class).get("firebase");
        long defaultFetchInterval = ConfigFetchHandler.DEFAULT_MINIMUM_FETCH_INTERVAL_IN_SECONDS;
        ConfigMetadataClient configSettings = config.frcMetadata;
        // Written under the metadata lock: developer mode off, a 60 s fetch timeout and a 3600 s
        // minimum fetch interval. apply() commits the writes asynchronously.
        synchronized (configSettings.frcInfoLock) {
            configSettings.frcMetadata.edit().putBoolean("is_developer_mode_enabled", false).putLong("fetch_timeout_in_seconds", 60L)
                    .putLong("minimum_fetch_interval_in_seconds", 3600L).apply();
        }

        // Remote config defaults from XML
        Context configContext = config.context;
        // Defaults come from R.xml.remote_config_defaults. If parsing throws partway, the pairs
        // collected so far are still used below.
        HashMap<String, String> remoteConfigDefaults = new HashMap<>();
        try {
            Resources resources = configContext.getResources();
            if (resources == null) {
                Log.e("FirebaseRemoteConfig",
                        "Could not find the resources of the current context while trying to set defaults from an XML.");
            } else {
                XmlResourceParser xml = resources.getXml(R.xml.remote_config_defaults);
                int eventType = xml.getEventType();
                String tag = null;
                String key = null;
                String value = null;
                // START_TAG remembers the current tag, and TEXT stores into key or value according
                // to that tag. The end of each entry commits the pair and clears both. For
                // example, an entry holding key "a" and value "b" puts a -> b, while an entry
                // missing either part is skipped with a warning.
                for (; eventType != XmlResourceParser.END_DOCUMENT; eventType = xml.next()) {
                    if (eventType == XmlResourceParser.START_TAG) {
                        tag = xml.getName();
                    } else if (eventType == XmlResourceParser.END_TAG) {
                        if (xml.getName().equals("entry")) {
                            if (key != null && value != null) {
                                remoteConfigDefaults.put(key, value);
                            } else {
                                Log.w("FirebaseRemoteConfig",
                                        "An entry in the defaults XML has an invalid key and/or value tag.");
                            }
                            key = null;
                            value = null;
                        }
                        // Clearing the tag on every end tag keeps the text between elements from
                        // being taken as a key or value.
                        tag = null;
                    } else if (eventType == XmlResourceParser.TEXT && tag != null) {
                        if (tag.equals("key")) {
                            key = xml.getText();
                        } else if (tag.equals("value")) {
                            value = xml.getText();
                        } else {
                            Log.w("FirebaseRemoteConfig",
                                    "Encountered an unexpected tag while parsing the defaults XML.");
                        }
                    }
                }
                xml.close();
            }
        } catch (XmlPullParserException | IOException e) {
            Log.e("FirebaseRemoteConfig", "Encountered an error while parsing the defaults XML file.", e);
        }
        try {
            ConfigContainer.Builder defaultsBuilder = ConfigContainer.newBuilder();
            // The collected pairs become the container's configs JSON, so every default is held as
            // a string.
            defaultsBuilder.builderConfigsJson = new JSONObject(remoteConfigDefaults);
            ConfigContainer defaultsContainer = defaultsBuilder.build();
            ConfigCacheClient defaultsCache = config.defaultConfigsCache;
            synchronized (defaultsCache) {
                // Replaced under the cache lock; the put that follows runs outside it.
                defaultsCache.cachedContainerTask = Tasks.forResult(defaultsContainer);
            }
            defaultsCache.put(defaultsContainer, false);
        } catch (JSONException e) {
            Log.e("FirebaseRemoteConfig", "The provided defaults map could not be processed.", e);
        }

        BillingManager billing = ((App) getApplication()).billingManager;
        // A null manager counts as not loaded. initBilling therefore runs both when no manager
        // exists and when its products have not loaded yet.
        boolean billingAvailable = billing != null ? billing.skuLoaded : false;

        if(!billingAvailable){
            ((App) getApplication()).initBilling(this);
        }

        Button agree = findViewById(R.id.button_agree);

        privacyLayout = findViewById(R.id.ll_privacy_permission);

        // The privacy flag is set only when the user taps agree. A user who leaves without
        // agreeing sees the panel and waits for the tap again on the next launch.
        if (!AppPrefs.prefs.getBoolean("KEY_PRIVACY_SHOWNVHVH78", false)) {
            privacyLayout.setVisibility(View.VISIBLE);

            privacyLinkView = findViewById(R.id.tv_privacy);

            privacyLinkView.setPaintFlags(privacyLinkView.getPaintFlags() |
                    Paint.UNDERLINE_TEXT_FLAG);
            privacyLinkView.setMovementMethod(LinkMovementMethod.getInstance());

            agree.setVisibility(View.VISIBLE);
            agree.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Although posted with zero delay, the runnable still applies its timing rules
                    // and reposts itself until billing is ready or the deadline passes.
                    handler.postDelayed(navigateRunnable,0);

                    SharedPreferences.Editor editor = AppPrefs.prefs.edit();
                    editor.putBoolean("KEY_PRIVACY_SHOWNVHVH78", true);
                    editor.apply();
                }
            });
        }else{
            // Returning users skip the panel, and the first navigation check runs after one
            // pollInterval (1000 ms).
            privacyLayout.setVisibility(View.GONE);
            agree.setVisibility(View.GONE);

            //Create a handler to auto navigate
            handler.postDelayed(navigateRunnable,pollInterval);
        }

        //Update launch count
        SharedPreferences.Editor editor = AppPrefs.prefs.edit();
        // Incremented on every onCreate; navigateRunnable later reads the count back through
        // getLaunchCount for its routing choice.
        editor.putInt("KEY_NUMBER_OF_LAUNCHES09", premiumManager.getLaunchCount() + 1);
        editor.apply();

    }

    /**
     * Shared by the agree button, the automatic start and itself. Each run either reposts itself
     * on handler, or navigates and finishes.
     */
    public Runnable navigateRunnable = new Runnable() {
        @Override
        public void run() {
            Context context = SplashActivity.this;
            if(context != null){

            BillingManager billing = ((App) getApplication()).billingManager;
            boolean billingAvailable = billing != null ? billing.skuLoaded : false;

            // Wait longer while billing is not ready yet
            boolean billingReady = billingAvailable && (System.currentTimeMillis() - startTime)>(splashDuration + 400);
            // With the defaults, navigation happens at the first poll after 5400 ms if products
            // are loaded, otherwise at the first poll after 7500 ms. For example, at 6000 ms it
            // proceeds when billing is loaded and reposts when it is not.
            if (!billingReady && !((System.currentTimeMillis() - startTime)>(splashDuration*1.5F))) {
                //Try to delay the page navigation
                handler.postDelayed(navigateRunnable,pollInterval);
                return;
            }
            handler.removeCallbacks(navigateRunnable);

            Bundle bundle = ActivityOptionsCompat.makeCustomAnimation(SplashActivity.this, android.R.anim.fade_in, android.R.anim.fade_out).toBundle();
            // MainActivity is chosen only when the premium screen was shown before and either pro
            // is unlocked or the count modulo 15 is not 9. Until it has been shown,
            // PremiumActivity is always chosen. Counts 9, 24 and 39 send a non-pro user back to
            // PremiumActivity.
            if (premiumShown && (premiumManager.getLaunchCount() % 15 != 9 || premiumManager.isProUnlocked())) {
                try {
                    SplashActivity.this.startActivity(new Intent(SplashActivity.this,MainActivity.class), bundle);
                }catch (Exception e){

                }
            } else {
                try {
                    SplashActivity.this.startActivity(new Intent(SplashActivity.this, PremiumActivity.class), bundle);
                }catch (Exception e){

                }
            }

            // The splash finishes even when startActivity threw, because those exceptions are
            // caught above.
            finish();
            }else{
                handler.removeCallbacks(navigateRunnable);
            }
        }
    };

    @Override
    public void onStart() {
        super.onStart();
        ViewGroup rootView = (ViewGroup) findViewById(R.id.parent);
        ViewGroup toKeep = (ViewGroup) findViewById(R.id.ll_logo);

        // This local Handler is separate from the navigation handler, so removeCallbacks in
        // onBackPressed does not cancel these animations.
        Handler handler = new Handler();

        // Integer division gives 833 ms, so the animations start at 833+416 = 1249 ms (logo fade),
        // 2082 ms (logo move and text bounce) and 2915 ms (tagline). The move and bounce run for
        // 1249 ms and the tagline for 208 ms.
        long startDuration = splashDuration/6;

        handler.postDelayed(new FadeRunnable(startDuration,findViewById(R.id.iv_x_logo),toKeep,true), startDuration+(startDuration/2)); //Show x_logo
        View logoView = findViewById(R.id.iv_x_logo);
        FastOutSlowInInterpolator translateInterpolator = new FastOutSlowInInterpolator();
        int logoHalfHeight = findViewById(R.id.tv_x_logo).getHeight() / 2;
        handler.postDelayed(new TranslateRunnable(logoView,translateInterpolator, (startDuration)+(startDuration/2)), 2*startDuration+(startDuration/2)); //Move x_logo
        handler.postDelayed(new ScaleBounceRunnable(findViewById(R.id.tv_x_logo),false, (startDuration)+(startDuration/2),new FastOutSlowInInterpolator()), 2*startDuration+(startDuration/2)); //Show logo text
        handler.postDelayed(new ScaleBounceRunnable(findViewById(R.id.tv_splash_tagline),false, (startDuration)/4,new FastOutSlowInInterpolator()), 3*startDuration+(startDuration/2)); //Slogan
    }

}
