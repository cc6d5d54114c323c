package de.blinkt.openvpn.core;

import android.app.Activity;
import android.app.Application;
import android.provider.Settings;

import app.core.AppPrefs;
import app.core.BillingManager;

import com.android.billingclient.api.SkuDetails;

/**
 * The application: owns the preferences, the billing manager, the SKUs the premium screens buy
 * and the VPN control handle.
 */
public class App extends Application {

    public static String deviceId;
    /**
     * Flags the server screen sets when a server is picked or the list is refreshed.
     */
    public static int i;
    public static boolean serverChanged;

    /**
     * Control handle of the VPN; stopVPN(false) stops it.
     */
    public IOpenVPNServiceInternal vpnService;
    public BillingManager billingManager;
    public SkuDetails skuTrial, skuMonthly, skuYearly;
    public AppPrefs appPrefs;

    @Override
    public void onCreate() {
        super.onCreate();
        appPrefs = new AppPrefs(this);
        deviceId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        vpnService = new IOpenVPNServiceInternal(this);
    }

    public AppPrefs getAppPrefs() {
        return appPrefs;
    }

    public void initBilling(Activity activity) {
        billingManager = new BillingManager(activity, this);
    }

    /**
     * Starts the billing flow for the given SKU from the activity that created the manager.
     */
    public void purchase(SkuDetails skuDetails) {
        if (billingManager != null) {
            billingManager.billingClient.launchBillingFlow(billingManager.activity, skuDetails);
        }
    }

    public void onAdsInitialized() {
        android.util.Log.i("App", "Ads initialized");
    }
}
