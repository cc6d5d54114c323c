/*
 * Creates the billing client for a screen and starts its connection from the constructor. The SKU
 * names are static: they start with built-in defaults and are replaced from stored preferences on
 * each construction. BillingSetupListener, PurchaseListener and PurchaseRestoreTask read these
 * SKUs and the public fields here. The connection outcome goes to a BillingSetupListener, either
 * at once for the early exits and failures, or through the object bound as the service connection.
 * AppPrefs must already exist, since the constructor reads its static prefs.
 */
package app.core;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.os.Handler;

import de.blinkt.openvpn.core.App;

import java.util.List;

public class BillingManager {

    public static String premiumTrialSku = "speedgamevpn_premium_v1_trial_3d_monthly";
    public static String premiumMonthlySku = "speedgamevpn_premium_v1_trial_0d_monthly";
    public static String premiumYearlySku = "speedgamevpn_premium_v1_trial_0d_yearly";
    /**
     * Unlike the three SKUs above, this one is final and is never replaced from preferences.
     */
    public static final String trialSku = "speedgamevpn_premium_v1_trial_7d_monthly";

    public AppPrefs prefs;

    /**
     * Set to true by BillingSetupListener as soon as details for any of the three SKUs arrive.
     */
    public boolean skuLoaded = false;
    /**
     * Both prices are in micros, a millionth of the currency unit. A value of 0 means the price
     * has not loaded yet, and BillingSetupListener uses that to tell when both are known and the
     * discount can be computed.
     */
    public long monthlyPriceMicros = 0;
    public long yearlyPriceMicros = 0;

    /**
     * Passed as the callback for the acknowledge requests sent from PurchaseListener and
     * PurchaseRestoreTask; its body adds no behaviour.
     */
    public c.b.a.a.b_2 purchaseListener = new c.b.a.a.b_2() {};

    public Activity activity;
    public Context context;

    public Handler handler;

    public c.b.a.a.d_2 billingClient;

    public BillingManager(Activity activity, Context context) {

        this.skuLoaded = false;

        this.activity = activity;
        this.context = context;

        // The context must be an App, or this cast throws ClassCastException.
        App app = ((App)context);
        this.prefs = app.getAppPrefs();

        // Each default here matches the static initial value, so an unset key leaves the SKU
        // unchanged.
        premiumTrialSku = AppPrefs.prefs.getString("KEY_PREMIUM_TRIAL_SKUghchg", "speedgamevpn_premium_v1_trial_3d_monthly");
        premiumMonthlySku = AppPrefs.prefs.getString("KEY_PREMIUM_MONTHLY_SKUgiuyg", "speedgamevpn_premium_v1_trial_0d_monthly");
        premiumYearlySku = AppPrefs.prefs.getString("KEY_PREMIUM_YEARLY_SKUvyuv", "speedgamevpn_premium_v1_trial_0d_yearly");

        // The no-argument Handler binds to the calling thread's Looper. PurchaseRestoreTask is
        // later posted to it, so it runs on this thread.
        handler = new Handler();

        // build the billing client
        Context clientContext = this.context;
        // Purchase updates go to a PurchaseListener, which reads this manager's activity, prefs
        // and billing client.
        PurchaseListener updatesListener = new PurchaseListener(this);
        if (clientContext == null) {
            throw new IllegalArgumentException("Please provide a valid Context.");
        }
        c.b.a.a.j_2 client = new c.b.a.a.j_2(clientContext, 0, 0, true, updatesListener);
        this.billingClient = client;

        //try start connection
        BillingSetupListener billingListener = new BillingSetupListener(this);
        // There are three early exits: already connected, connecting (state 1) and closed (state
        // 3). Each reports a fixed result to the listener synchronously and starts no bind.
        if (client.g()) {
            c.b.a.b.a_2.f("BillingClient", "Service connection is valid. No need to re-initialize.");
            billingListener.a(c.b.a.a.p.l);
        } else {
            int state = client.a;
            if (state == 1) {
                c.b.a.b.a_2.g("BillingClient", "Client is already in the process of connecting to billing service.");
                billingListener.a(c.b.a.a.p.d);
            } else if (state == 3) {
                c.b.a.b.a_2.g("BillingClient",
                        "Client was already closed and can't be reused. Please create another instance.");
                billingListener.a(c.b.a.a.p.m);
            } else {
                // State 1 is set before binding so that a repeated call takes the connecting
                // branch. Every failure path below resets the state to 0.
                client.a = 1;
                c.b.a.a.c_2 broadcastManager = client.d;
                c.b.a.a.c_2.b_2 receiver = broadcastManager.b;
                Context receiverContext = broadcastManager.a;
                IntentFilter filter = new IntentFilter("com.android.vending.billing.PURCHASES_UPDATED");
                // The receiver's b flag stops the same receiver from being registered twice.
                if (!receiver.b) {
                    receiverContext.registerReceiver(broadcastManager.b, filter);
                    receiver.b = true;
                }
                c.b.a.b.a_2.f("BillingClient", "Starting in-app billing setup.");
                client.i = client.new h_2(billingListener, null);
                // Only a resolved service whose package is com.android.vending is accepted. The
                // intent is then made explicit with that component before it is bound.
                Intent intent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
                intent.setPackage("com.android.vending");
                List<ResolveInfo> services = client.e.getPackageManager().queryIntentServices(intent, 0);
                if (services != null && !services.isEmpty()) {
                    ServiceInfo serviceInfo = services.get(0).serviceInfo;
                    if (serviceInfo != null) {
                        String packageName = serviceInfo.packageName;
                        String className = serviceInfo.name;
                        if ("com.android.vending".equals(packageName) && className != null) {
                            ComponentName component = new ComponentName(packageName, className);
                            Intent explicitIntent = new Intent(intent);
                            explicitIntent.setComponent(component);
                            explicitIntent.putExtra("playBillingLibraryVersion", client.b);
                            // Flag 1 is Context.BIND_AUTO_CREATE. On success the method returns
                            // without calling the listener itself, because the result is left to
                            // client.i.
                            if (client.e.bindService(explicitIntent, client.i, 1)) {
                                c.b.a.b.a_2.f("BillingClient", "Service was bonded successfully.");
                                return;
                            }
                            c.b.a.b.a_2.g("BillingClient", "Connection to Billing service is blocked.");
                        } else {
                            c.b.a.b.a_2.g("BillingClient", "The device doesn't have valid Play Store.");
                        }
                    }
                }
                // Reached when no service resolves, the first match has no serviceInfo, the
                // package or class check fails, or bindService returns false.
                client.a = 0;
                c.b.a.b.a_2.f("BillingClient", "Billing service unavailable on device.");
                billingListener.a(c.b.a.a.p.c_4);
            }
        }

    }

}
