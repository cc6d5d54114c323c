/*
 * Receives purchase updates from the billing client built by BillingManager. Each purchase is
 * checked by passing a fixed key string and the purchase's a and b fields to b.i.b.b_2.w0. A false
 * result or an IOException shows a toast and skips the purchase. A purchased item with a known SKU
 * turns pro on, sends an acknowledge request when one is needed, and shows PurchaseSuccessSheet; a
 * pending one shows a toast. The pro flag is never turned off here; PurchaseRestoreTask does that.
 */
package app.core;

import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.BackStackRecord;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentManagerImpl;

import com.android.billingclient.api.Purchase;
import com.privovia.speedgamevpn.R;

import java.io.IOException;
import java.util.List;

public class PurchaseListener implements c.b.a.a.q {

    public final BillingManager manager;

    public PurchaseListener(BillingManager manager) {
        this.manager = manager;
    }

    @Override
    public void a(c.b.a.a.o responseCode, List<Purchase> purchases) {
        // Any other result code, or a null list, is ignored without feedback.
        if (responseCode.a == 0 /*OK*/ && purchases != null) {

            //purchases updated
            for (final Purchase purchase : purchases) {

                boolean verified = false;
                try {
                    verified = b.i.b.b_2.w0("MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEArrbYkNoUqQIds69J3fj4ZgYseISBbYylZA0VUre/OzZsl3ZatghPY0tjujOa1gsXhoG8GGuqeQEn8mkKmWUtLdc6bkqlK6wzoqK1u80TAkrYf2lXEEMqJ6sp6R8+L1oMvWkCGUGHUqHs0jAahPN8jChTjRjZmoPME/fp4NVf3404yJmHFSTu+ewa+XqR3S1/FPoT9C4h5BKqP97Gju00BrL5Q/eJnMemQdXcCMRNCOdz2sVW+fG7IrQlzf2c29XuuITFrJ7IWPB3awx4pN2mf7XOrbasioW+b3sZhQn8vTzkTLS7qPRkQl19Wpe86oleuId569aphLYuF3HdRNB8owIDAQAB",
                            purchase.a, purchase.b);
                } catch (IOException ignored) {}

                if (!verified) {
                    // The toast is skipped when the activity is finishing, but the purchase is
                    // still skipped.
                    if (!manager.activity.isFinishing()) Toast.makeText(manager.activity, R.string.purchase_cannot_verify, Toast.LENGTH_LONG).show();
                    continue;
                }

                // Purchases in any state other than 1 or 2 are ignored.
                if (purchase.a() == 1) /*PURCHASED*/ {

                    // The three manager fields are static and read through the instance, so they
                    // hold the same values as BillingManager's. The final trialSku is also
                    // accepted, although no details are requested for it.
                    if (purchase.c().equals(manager.premiumTrialSku) ||
                            purchase.c().equals(BillingManager.trialSku) ||
                            purchase.c().equals(manager.premiumMonthlySku) ||
                            purchase.c().equals(manager.premiumYearlySku)) {

                        manager.prefs.setProUnlocked(true);

                        //acknowledge the purchase
                        if (!purchase.c_4.optBoolean("acknowledged", true)) {
                            String token = purchase.b();
                            c.b.a.a.a_2 ackReq = new c.b.a.a.a_2(null);
                            ackReq.a = null;
                            ackReq.b = token;
                            manager.billingClient.a(ackReq, manager.purchaseListener);
                        }

                        // The pro flag and the acknowledgement are already done by this point, so
                        // a finishing activity only loses the sheet.
                        if (!manager.activity.isFinishing()) {
                            Bundle sheetData = new Bundle();
                            Fragment purchaseSuccessBs = new PurchaseSuccessSheet();
                            purchaseSuccessBs.setArguments(sheetData);
                            // manager.activity must be an AppCompatActivity. Otherwise this cast throws
                            // ClassCastException, which the catch below does not cover.
                            FragmentManager fragmentManager = ((AppCompatActivity) manager.activity).getSupportFragmentManager();
                            // A freshly built fragment has no tag yet, so this passes null.
                            String TAG = purchaseSuccessBs.mTag;
                            try {
                                // add the sheet, put it on the back stack and commit
                                BackStackRecord transaction = new BackStackRecord((FragmentManagerImpl) fragmentManager);
                                transaction.doAddOp(0, purchaseSuccessBs, TAG, 1);
                                if (!transaction.mAllowAddToBackStack) {
                                    throw new IllegalStateException("This FragmentTransaction is not allowed to be added to the back stack.");
                                }
                                transaction.mAddToBackStack = true;
                                transaction.mName = null;
                                transaction.commit();
                            } catch (IllegalStateException ex) {
                            }
                        }

                    }
                }

                else if (purchase.a() == 2) /*PENDING*/ {
                    // Pending purchases do not turn pro on. Unlike the verify toast, this one is
                    // shown even when the activity is finishing.
                    Toast.makeText(manager.activity, R.string.purchase_pending, Toast.LENGTH_LONG).show();
                }
            }
        }
    }
}
