/*
 * Shows an upgrade screen with a trial button, a monthly offer and two yearly offers. Each offer
 * is bought through the App object's purchase method with the matching sku field. Prices and the
 * discount percentage are read from the shared prefs, with fallback values, and formatted into the
 * button labels. The from_activity extra sets launchSource, which finish and the basic-tier link
 * use to choose the exit animation and whether to open MainActivity. For a pro user the trial
 * button is disabled and the paid offers are removed from the layout.
 */
package com.privovia.speedgamevpn.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.style.StrikethroughSpan;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityOptionsCompat;

import app.core.AppPrefs;
import app.core.CrashReportActivity;

import com.privovia.speedgamevpn.MainActivity;
import com.privovia.speedgamevpn.R;

import de.blinkt.openvpn.core.App;

/**
 * Premium promotion screen with trial, monthly and yearly purchase buttons.
 */
public class PremiumActivityMulti extends CrashReportActivity {
    static {
        new StrikethroughSpan();
    }

    public TextView startBasicView;
    public TextView subsDisclaimer;
    public TextView subsFreeTrialDisclaimer;

    public Button trialButton;
    public Button monthlyButton;
    public Button yearlyButton;
    public Button offYearlyButton;
    public RelativeLayout yearlyLayout;

    public AppPrefs premiumManager;
    /**
     * Defaults to 1. On exit, 2 slides down, 0 slides in from the left and out to the right, and
     * any other value cross-fades.
     */
    public int launchSource = 1;

    @Override
    public void finish() {
        super.finish();
        if(launchSource==2)
            overridePendingTransition(R.anim.activity_static, R.anim.slide_down);
        else if(launchSource==0)
            overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_right);
        else
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without the extra the default 1 applies, which makes the basic-tier link open
        // MainActivity before closing.
        if (getIntent().hasExtra("from_activity")) {
            launchSource = getIntent().getIntExtra("from_activity", 1);
        }

        setContentView(R.layout.activity_premium_upgrade_multi);
        Handler handler = new Handler();
        premiumManager = ((App) getApplication()).getAppPrefs();
        startBasicView = findViewById(R.id.tv_start_basic);
        subsDisclaimer = findViewById(R.id.tv_subs_disclaimer);
        subsFreeTrialDisclaimer = findViewById(R.id.tv_subs_free_trial);
        TextView tryPremiumView = findViewById(R.id.tv_try_premium);
        trialButton =(Button) findViewById(R.id.button_start_trial);
        monthlyButton = findViewById(R.id.button_start_monthly);
        yearlyButton = findViewById(R.id.button_start_yearly);
        offYearlyButton = findViewById(R.id.button_off_yearly);
        yearlyLayout = findViewById(R.id.rl_start_yearly);

        ((App) getApplication()).initBilling(this);

        // None of the purchase clicks call setPremiumShown. Only the basic-tier link below marks
        // the screen as shown.
        trialButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((App) PremiumActivityMulti.this.getApplication()).purchase(((App) PremiumActivityMulti.this.getApplicationContext()).skuTrial);
            }
        });

        monthlyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((App) PremiumActivityMulti.this.getApplication()).purchase(((App)PremiumActivityMulti.this.getApplicationContext()).skuMonthly);
            }
        });

        yearlyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((App) PremiumActivityMulti.this.getApplication()).purchase(((App)PremiumActivityMulti.this.getApplicationContext()).skuYearly);
            }
        });

        // This discount button buys the same skuYearly as yearlyButton; the two differ only in
        // their labels.
        offYearlyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((App) PremiumActivityMulti.this.getApplication()).purchase(((App)PremiumActivityMulti.this.getApplicationContext()).skuYearly);
            }
        });

        startBasicView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only launch source 1 opens MainActivity before closing. The screen finishes in
                // every case, so finish picks the transition from the same field.
                if(launchSource==1){
                    Bundle bundle = ActivityOptionsCompat.makeCustomAnimation(PremiumActivityMulti.this, android.R.anim.fade_in, android.R.anim.fade_out).toBundle();
                    PremiumActivityMulti.this.startActivity(new Intent(PremiumActivityMulti.this,MainActivity.class), bundle);
                }
                premiumManager.setPremiumShown(true);
                finish();
            }
        });

        // Each price falls back to a literal when its key is absent. For example, with nothing
        // stored the monthly button gets "$4.99" and the yearly button gets "$14.99".
        String origPrice = AppPrefs.prefs.getString("KEY_PRICE_ORIGINALad", "$4.99");
        String salePrice = AppPrefs.prefs.getString("KEY_PRICE_SALEadc", "$14.99");
        String monthlyCal = AppPrefs.prefs.getString("KEY_PRICE_SALEadcmonthly", "$1.25");
        // The stored percentage is an int and is turned into text here. With no stored value, 75
        // becomes "75%".
        String offPer = Integer.toString(AppPrefs.prefs.getInt("KEY_PRICE_OFFCGC", 75)) + "%";

        // sale_off is formatted with the per-month figure and the percentage, by default "$1.25"
        // and "75%". The result becomes the discount button's label.
        String offText = getResources().getString(R.string.sale_off, monthlyCal, offPer);

        monthlyButton.setText(getResources().getString(R.string.button_start_monthly, origPrice));
        yearlyButton.setText(getResources().getString(R.string.button_start_yearly, salePrice));
        offYearlyButton.setText(offText);

        // The free-trial disclaimer gets the KEY_PRICE_TRIAL_YEARLY86 price, "$4.99" by default.
        // subsDisclaimer is given no text in this method.
        subsFreeTrialDisclaimer.setText(getString(R.string.subs_disclaimer_free_trial, AppPrefs.prefs.getString("KEY_PRICE_TRIAL_YEARLY86", "$4.99")));

        // GONE collapses the monthly button and yearlyLayout, while INVISIBLE keeps the space of
        // both disclaimers. The trial button stays on screen but is disabled.
        if (premiumManager.isProUnlocked()) {
            trialButton.setEnabled(false);
            trialButton.setText(R.string.upgraded_to_vip);
            subsDisclaimer.setVisibility(View.INVISIBLE);
            subsFreeTrialDisclaimer.setVisibility(View.INVISIBLE);
            monthlyButton.setVisibility(View.GONE);
            yearlyLayout.setVisibility(View.GONE);
        }

    }

    @Override
    public void onStart() {
        super.onStart();
        // One Animation instance is started on three buttons. offYearlyButton is not animated.
        Animation milkshake = AnimationUtils.loadAnimation(this, R.anim.milkshake);
        trialButton.startAnimation(milkshake);
        monthlyButton.startAnimation(milkshake);
        yearlyButton.startAnimation(milkshake);
    }

}
