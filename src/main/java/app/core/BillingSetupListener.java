/*
 * Handles the result of the billing connection that BillingManager starts. On success it first
 * posts a PurchaseRestoreTask to the manager's handler, which brings the pro flag in line with
 * owned subscriptions. It then requests details for the three subscription SKUs and stores their
 * formatted prices, the per-month yearly price and a yearly discount in AppPrefs.prefs, and the
 * SkuDetails on the App. Each stage has its own catch, so a failure while posting the restore
 * still lets the price query run. On failure it only queues a Crashlytics log line.
 */
package app.core;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.android.billingclient.api.SkuDetails;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.crashlytics.internal.common.CrashlyticsController;
import com.google.firebase.crashlytics.internal.common.CrashlyticsCore;
import com.google.firebase.crashlytics.internal.common.WriteLogTask;

import de.blinkt.openvpn.core.App;

import java.util.ArrayList;
import java.util.List;

public class BillingSetupListener implements c.b.a.a.m {

    public final BillingManager manager;

    public BillingSetupListener(BillingManager manager) {
        this.manager = manager;
    }

    @Override
    public void a(c.b.a.a.o billingResult) {
        if (billingResult.a == 0 /*OK*/) {

            try {
                PurchaseRestoreTask purchaseRestoreTask = new PurchaseRestoreTask(manager);
                // The task is posted, not run, so it runs later on the handler's thread, after
                // this method returns.
                manager.handler.post(purchaseRestoreTask);
            } catch (Exception e) {
                FirebaseCrashlytics.getInstance().recordException(e);
            }

            try {

                //load skuDetails
                List<String> skuList = new ArrayList<>();
                skuList.add(BillingManager.premiumTrialSku);
                skuList.add(BillingManager.premiumMonthlySku);
                skuList.add(BillingManager.premiumYearlySku);
                ArrayList<String> skus = new ArrayList<>(skuList);

                c.b.a.a.r skuDetailsListener = new c.b.a.a.r() {
                    @Override
                    public void a(c.b.a.a.o billingResult1, List<SkuDetails> skuDetailsList) {
                        // Process the result.
                        if (billingResult1.a == 0 /*OK*/ && skuDetailsList != null) {

                            for (SkuDetails skuDetails : skuDetailsList) {

                                // Fields are read from the details' JSON with optString and
                                // optLong, so a missing key gives "" or 0 rather than an
                                // exception.
                                String sku = skuDetails.b.optString("productId");
                                long price = skuDetails.b.optLong("price_amount_micros");
                                String currencyCode = skuDetails.b.optString("price_currency_code");
                                String offerPeriod = skuDetails.b.optString("freeTrialPeriod");

                                // The match is against the current static SKUs, so details for any
                                // other product are ignored.
                                if (BillingManager.premiumTrialSku.equals(sku)) {
                                    ((App)manager.context).skuTrial = skuDetails;

                                    //set price
                                    String formatCurrency = currencyCode + " " + String.format("%.2f", price / (double) 1000000);
                                    SharedPreferences.Editor editor = AppPrefs.prefs.edit();
                                    editor.putString("KEY_PRICE_TRIAL_YEARLY86", formatCurrency);
                                    editor.apply();
                                    manager.skuLoaded = true;

                                }

                                else if (BillingManager.premiumMonthlySku.equals(sku)) {
                                    ((App)manager.context).skuMonthly = skuDetails;

                                    //set price
                                    String formatCurrency = currencyCode + " " + String.format("%.2f", price / (double) 1000000);
                                    SharedPreferences.Editor editor = AppPrefs.prefs.edit();
                                    editor.putString("KEY_PRICE_ORIGINALad", formatCurrency);
                                    editor.apply();
                                    manager.skuLoaded = true;

                                    // Details can arrive in either order, so whichever of the
                                    // monthly or yearly entries arrives second computes the
                                    // discount. Both branches use the same formula.
                                    manager.monthlyPriceMicros = price;
                                    if (manager.yearlyPriceMicros > 0) {
                                        // Example: monthly 4990000 and yearly 29990000 give
                                        // 29990000*100/59880000 = 50.08, which truncates to 50, so
                                        // the stored discount is 100-50 = 50.
                                        int off = 100 - (int) (manager.yearlyPriceMicros * 100.0F / (manager.monthlyPriceMicros * 12.0F));
                                        SharedPreferences.Editor offEditor = AppPrefs.prefs.edit();
                                        offEditor.putInt("KEY_PRICE_OFFCGC", off);
                                        offEditor.apply();
                                    }
                                }

                                else if (BillingManager.premiumYearlySku.equals(sku)) {
                                    ((App)manager.context).skuYearly = skuDetails;

                                    //set price
                                    String formatCurrency = currencyCode + " " + String.format("%.2f", price / (double) 1000000);
                                    // Example: 29990000 micros gives 29.99/12 = 2.499..., which is
                                    // formatted as "2.50".
                                    double monthlyPrice = ((double)price / 1000000) / 12.0;
                                    String formatCurrencyMonthlyPrice = currencyCode + " " + String.format("%.2f", monthlyPrice);
                                    SharedPreferences.Editor editor = AppPrefs.prefs.edit();
                                    editor.putString("KEY_PRICE_SALEadc", formatCurrency);
                                    editor.putString("KEY_PRICE_SALEadcmonthly", formatCurrencyMonthlyPrice);
                                    editor.apply();
                                    manager.skuLoaded = true;

                                    manager.yearlyPriceMicros = price;
                                    if (manager.monthlyPriceMicros > 0) {
                                        int off = 100 - (int) (price * 100.0F / (manager.monthlyPriceMicros * 12.0F));
                                        SharedPreferences.Editor offEditor = AppPrefs.prefs.edit();
                                        offEditor.putInt("KEY_PRICE_OFFCGC", off);
                                        offEditor.apply();
                                    }
                                }
                            }
                        }
                    }
                };

                // query the subscription details
                c.b.a.a.j_2 client = (c.b.a.a.j_2) manager.billingClient;
                // When the client is not connected, the listener receives p.m and a null list, so
                // nothing is stored.
                if (!client.g()) {
                    skuDetailsListener.a(c.b.a.a.p.m, null);
                } else if (TextUtils.isEmpty("subs")) {
                    c.b.a.b.a_2.g("BillingClient", "Please fix the input params. SKU type can't be empty.");
                    skuDetailsListener.a(c.b.a.a.p.f, null);
                } else if (client.e(new c.b.a.a.f_2(client, "subs", skus, skuDetailsListener), 30000L,
                        new c.b.a.a.g_2(client, skuDetailsListener)) == null) {
                    skuDetailsListener.a(client.f(), null);
                }
            } catch (Exception e) {
                FirebaseCrashlytics.getInstance().recordException(e);
            }

        } else {
            //log
            FirebaseCrashlytics crashlytics = FirebaseCrashlytics.getInstance();
            String message = "onBillingSetupFinished failed:\n" + billingResult.toString();
            CrashlyticsCore core = crashlytics.core;
            // The timestamp is in milliseconds since the Crashlytics core started, not wall-clock
            // time.
            long timestamp = System.currentTimeMillis() - core.startTime;
            CrashlyticsController controller = core.controller;
            controller.backgroundWorker.submit(new WriteLogTask(controller, timestamp, message));
        }
    }

}
