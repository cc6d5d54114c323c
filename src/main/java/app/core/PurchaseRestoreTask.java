/*
 * Runs on the manager's handler after setup succeeds. It fetches the owned subscriptions, blocking
 * that thread for up to 5000 ms, and resets the pro flag to match them. A verified purchase in
 * state 1 for any of the four SKUs turns pro on; a successful query with no such purchase turns it
 * off. Each verified purchase that is not yet acknowledged gets an acknowledge request, whatever
 * its SKU or state.
 */
package app.core;

import android.text.TextUtils;

import com.android.billingclient.api.Purchase;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.CancellationException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public class PurchaseRestoreTask implements Runnable {

    public final BillingManager manager;

    public PurchaseRestoreTask(BillingManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        // query the owned subscriptions
        c.b.a.a.j_2 client = (c.b.a.a.j_2) manager.billingClient;
        Purchase.a_2 a;
        // Failures become result codes: p.m when not connected, p.n on timeout or cancellation,
        // and p.i for any other exception. Since none of these is OK, each one leaves the pro flag
        // unchanged.
        if (!client.g()) {
            a = new Purchase.a_2(c.b.a.a.p.m, null);
        } else if (TextUtils.isEmpty("subs")) {
            c.b.a.b.a_2.g("BillingClient", "Please provide a valid SKU type.");
            a = new Purchase.a_2(c.b.a.a.p.f, null);
        } else {
            Future future = client.e(new c.b.a.a.k(client, "subs"), 5000L, null);
            try {
                a = (Purchase.a_2) future.get(5000L, TimeUnit.MILLISECONDS);
            } catch (TimeoutException | CancellationException e) {
                a = new Purchase.a_2(c.b.a.a.p.n, null);
            } catch (Exception e) {
                a = new Purchase.a_2(c.b.a.a.p.i, null);
            }
        }

        // Going by use, a.b holds the result and a.a holds the purchase list.
        if (a.b.a == 0 /*OK*/) {
            List<Purchase> purchases = a.a;
            // A null list returns without changing the flag, while an empty list reaches the end
            // and clears it.
            if (purchases == null) return;

            boolean active = false;

            for (Purchase purchase : purchases) {
                if (!isVerified(purchase)) continue;

                // && binds tighter than ||, so each line needs both its SKU and state 1. A single
                // match is enough to keep pro on.
                if (purchase.c().equals(BillingManager.premiumTrialSku) && purchase.a() == 1 /*PURCHASED*/
                        || purchase.c().equals(BillingManager.trialSku) && purchase.a() == 1 /*PURCHASED*/
                        || purchase.c().equals(manager.premiumMonthlySku) && purchase.a() == 1 /*PURCHASED*/
                        || purchase.c().equals(manager.premiumYearlySku) && purchase.a() == 1 /*PURCHASED*/ ) {
                    manager.prefs.setProUnlocked(true);
                    active = true;
                }

                //acknowledge the purchase
                if (!purchase.c_4.optBoolean("acknowledged", true)) {
                    String token = purchase.b();
                    c.b.a.a.a_2 ackReq = new c.b.a.a.a_2(null);
                    ackReq.a = null;
                    ackReq.b = token;
                    manager.billingClient.a(ackReq, manager.purchaseListener);
                }

            }

            // Clearing the pro flag leaves the once-purchased flag set by an earlier unlock in
            // place.
            if (!active) {
                //no purchases
                manager.prefs.setProUnlocked(false);
            }
        }
    }

    /**
     * Runs the same check as PurchaseListener, and an IOException counts as not verified.
     */
    private static boolean isVerified(Purchase purchase) {
        try {
            return b.i.b.b_2.w0("MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEArrbYkNoUqQIds69J3fj4ZgYseISBbYylZA0VUre/OzZsl3ZatghPY0tjujOa1gsXhoG8GGuqeQEn8mkKmWUtLdc6bkqlK6wzoqK1u80TAkrYf2lXEEMqJ6sp6R8+L1oMvWkCGUGHUqHs0jAahPN8jChTjRjZmoPME/fp4NVf3404yJmHFSTu+ewa+XqR3S1/FPoT9C4h5BKqP97Gju00BrL5Q/eJnMemQdXcCMRNCOdz2sVW+fG7IrQlzf2c29XuuITFrJ7IWPB3awx4pN2mf7XOrbasioW+b3sZhQn8vTzkTLS7qPRkQl19Wpe86oleuId569aphLYuF3HdRNB8owIDAQAB",
                    purchase.a, purchase.b);
        } catch (IOException e) {
            return false;
        }
    }
}
