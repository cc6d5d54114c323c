/*
 * Drives PremiumActivity and PremiumActivityMulti under Robolectric through their unpaid, trial,
 * purchase and pro states. open() stores the pro flag in the shared AppPrefs preferences before it
 * builds and sets up a screen. connect() fills the billing client held by the application's
 * BillingManager with SKUs and purchases, then fires its connection callback. Preferences and the
 * billing client belong to the application, so a later screen in the same test sees what an
 * earlier one stored.
 */
package com.privovia.speedgamevpn.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import app.core.AppPrefs;
import app.core.BillingManager;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.privovia.speedgamevpn.MainActivity;
import com.privovia.speedgamevpn.R;
import de.blinkt.openvpn.core.App;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PremiumActivityTest {

    /**
     * commit() writes the flag synchronously, so the screen created below already sees it; the
     * extra from_activity is always 1 for screens opened here.
     */
    private static <T extends Activity> T open(Class<T> type, boolean pro) {
        AppPrefs.prefs.edit().putBoolean("pro_unlkd_f7", pro).commit();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type).putExtra("from_activity", 1);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Hands the billing stand-in a connected service offering these SKUs and owning these purchases. */
    private static void connect(List<Purchase> owned, String... skus) throws Exception {
        c.b.a.a.j_2 client = (c.b.a.a.j_2) ((App) RuntimeEnvironment.getApplication()).billingManager.billingClient;
        for (String sku : skus) {
            client.skuDetailsList.add(new SkuDetails(sku));
        }
        client.purchasesList.addAll(owned);
        client.i.onServiceConnected(null, null);
        // Idling runs whatever the connection callback posted to the main thread, so callers can
        // assert on its results right away.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Prices are in micros: 4990000 gives 4.99 and 29990000 gives 29.99.
     */
    private static String sku(String id, long micros) {
        return "{\"productId\":\"" + id + "\",\"price_amount_micros\":" + micros + ",\"price_currency_code\":\"USD\"}";
    }

    @Test
    public void unpaidTrialThenStartBasicOpensMain() {
        List<String> log = FirebaseCrashlytics.getInstance().core.controller.logLines;
        // Cleared first so that index 0 below is the first line logged once this test's screen
        // starts.
        log.clear();
        PremiumActivity premium = open(PremiumActivity.class, false);
        assertTrue(premium.subsDisclaimer.getText().toString().contains("$4.99"));
        // This test never calls connect(), and the first logged line is expected to report the
        // failed billing setup.
        assertTrue(log.get(0).contains("onBillingSetupFinished failed"));
        premium.trialButton.performClick();
        // Pressing trial is expected to mark the premium screen as shown without unlocking pro.
        assertFalse(premium.premiumManager.isProUnlocked());
        assertTrue(AppPrefs.prefs.getBoolean("KEY_PREMIUM_SHOWNf76", false));
        premium.startBasicView.performClick();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(premium.isFinishing());
    }

    @Test
    public void connectedBillingStoresPricesAndRestoreClearsPro() throws Exception {
        // The first screen opens as pro, and connecting with no owned purchases is expected to
        // clear that flag.
        open(PremiumActivityMulti.class, true);
        connect(List.of(), sku(BillingManager.premiumMonthlySku, 4990000), sku(BillingManager.premiumYearlySku, 29990000));
        assertFalse(((App) RuntimeEnvironment.getApplication()).getAppPrefs().isProUnlocked());
        // A second, non-pro screen shows the buying buttons, which pro users never see, priced
        // from what the connection stored.
        PremiumActivityMulti multi = open(PremiumActivityMulti.class, false);
        assertEquals("Monthly: USD 4.99 per month", multi.monthlyButton.getText().toString());
        assertEquals("Yearly: USD 29.99 per year", multi.yearlyButton.getText().toString());
        // 29.99 / 12 = 2.499 shows as 2.50, and 29.99 against 12 × 4.99 = 59.88 saves about 49.9%,
        // shown as 50%.
        assertEquals("Only USD 2.50 a month, save 50%", multi.offYearlyButton.getText().toString());
    }

    @Test
    public void unverifiablePurchaseIsRefused() throws Exception {
        PremiumActivityMulti multi = open(PremiumActivityMulti.class, true);
        String json = "{\"productId\":\"" + BillingManager.premiumMonthlySku + "\",\"purchaseToken\":\"t\"}";
        // The purchase carries a token and a signature but is expected to fail verification, so
        // owning it does not unlock pro.
        connect(List.of(new Purchase(json, "c2lnbmF0dXJl")), sku(BillingManager.premiumMonthlySku, 4990000));
        assertFalse(multi.premiumManager.isProUnlocked());
        multi.monthlyButton.performClick();
        assertEquals(multi.getString(R.string.purchase_cannot_verify), ShadowToast.getTextOfLatestToast());
        assertFalse(multi.premiumManager.isProUnlocked());
    }

    @Test
    public void proUsersSeeUpgradedLayout() {
        PremiumActivity premium = open(PremiumActivity.class, true);
        // Pro users get a disabled, relabelled trial button and a disclaimer that is hidden but
        // still takes space, while the Multi screen removes its buying views (GONE).
        assertFalse(premium.trialButton.isEnabled());
        assertEquals(premium.getString(R.string.upgraded_to_vip), premium.trialButton.getText().toString());
        assertEquals(View.INVISIBLE, premium.subsDisclaimer.getVisibility());
        PremiumActivityMulti multi = open(PremiumActivityMulti.class, true);
        assertFalse(multi.trialButton.isEnabled());
        assertEquals(View.GONE, multi.monthlyButton.getVisibility());
        assertEquals(View.GONE, multi.yearlyLayout.getVisibility());
    }
}
