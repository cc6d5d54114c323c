/*
 * Shows an upgrade screen that offers the trial product or lets the user continue with the basic
 * tier. onCreate reads the caller's launch source from the intent, wires both actions and starts
 * billing through the App object. The stored launch source later picks the exit transition in
 * finish and decides whether leaving opens MainActivity. Both actions call setPremiumShown(true)
 * on the AppPrefs taken from the App object. For a user with pro unlocked, the trial button is
 * disabled and relabeled and the disclaimer is hidden.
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
import android.widget.TextView;

import androidx.core.app.ActivityOptionsCompat;

import app.core.AppPrefs;
import app.core.CrashReportActivity;

import com.privovia.speedgamevpn.MainActivity;
import com.privovia.speedgamevpn.R;

import de.blinkt.openvpn.core.App;

/**
 * Premium promotion screen with a single trial purchase button.
 */
public class PremiumActivity extends CrashReportActivity {
    static {
        new StrikethroughSpan();
    }

    public TextView startBasicView;
    public TextView tryPremiumView;
    public TextView subsDisclaimer;
    public Button trialButton;

    public AppPrefs premiumManager;
    /**
     * Stays 1 when the intent has no from_activity extra. Values 0 and 2 pick their own exit
     * transitions in finish, and 1 also makes leaving open MainActivity.
     */
    public int launchSource = 1;

    @Override
    public void finish() {
        super.finish();
        // The transition is overridden after super.finish(). Source 2 slides down, 0 plays the
        // exit animation, and any other value, including the default 1, cross-fades.
        if(launchSource==2)
            overridePendingTransition(R.anim.activity_static, R.anim.slide_down);
        else if(launchSource==0)
            overridePendingTransition(R.anim.activity_static, R.anim.activity_exit);
        else
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @Override
    public void onBackPressed() {
        // Back is handed to the dispatcher first. Then, only for source 1, MainActivity is started
        // with a cross-fade.
        getOnBackPressedDispatcher().onBackPressed();
        if(launchSource==1){
            Bundle bundle = ActivityOptionsCompat.makeCustomAnimation(this, android.R.anim.fade_in, android.R.anim.fade_out).toBundle();
            startActivity(new Intent(this, MainActivity.class), bundle);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getIntent().hasExtra("from_activity")) {
            // The fallback of 1 matches the field's default, so an extra that is present but not
            // an int still leaves 1.
            launchSource = getIntent().getIntExtra("from_activity", 1);
        }

        setContentView(R.layout.activity_premium_upgrade);
        new Handler();
        premiumManager = ((App) getApplication()).getAppPrefs();
        startBasicView = findViewById(R.id.tv_start_basic);
        subsDisclaimer = findViewById(R.id.tv_subs_disclaimer);
        tryPremiumView = findViewById(R.id.tv_try_premium);
        trialButton =(Button) findViewById(R.id.button_start_trial);

        tryPremiumView.setText(R.string.try_pro_free);

        ((App) getApplication()).initBilling(this);
        // Billing is initialised with this activity just above, before the button can be pressed.
        // The click buys the App object's skuTrial and marks the screen as shown.
        trialButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((App) PremiumActivity.this.getApplication()).purchase(((App) PremiumActivity.this.getApplication()).skuTrial);
                premiumManager.setPremiumShown(true);
            }
        });

        startBasicView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only source 1 opens MainActivity first, as onBackPressed does. The screen
                // finishes in every case, so finish chooses the transition.
                if(launchSource==1){
                    Bundle bundle = ActivityOptionsCompat.makeCustomAnimation(PremiumActivity.this, android.R.anim.fade_in, android.R.anim.fade_out).toBundle();
                    PremiumActivity.this.startActivity(new Intent(PremiumActivity.this,MainActivity.class), bundle);
                }
                premiumManager.setPremiumShown(true);
                finish();
            }
        });
        // The trial price is read straight from the shared prefs and formatted into the disclaimer
        // string. It falls back to "$4.99" when the key was never stored.
        subsDisclaimer.setText(getString(R.string.subs_disclaimer, AppPrefs.prefs.getString("KEY_PRICE_TRIAL_YEARLY86", "$4.99")));

        // This runs after the listeners are set, so a pro user still sees the screen but cannot
        // press the trial button. INVISIBLE keeps the disclaimer's space in the layout.
        if (premiumManager.isProUnlocked()) {
            trialButton.setEnabled(false);
            trialButton.setText(R.string.upgraded_to_vip);
            subsDisclaimer.setVisibility(View.INVISIBLE);
        }

    }

    @Override
    public void onStart() {
        super.onStart();
        // This runs on every start, so the shake replays each time the activity comes back to the
        // foreground.
        Animation milkshake = AnimationUtils.loadAnimation(this, R.anim.milkshake);
        trialButton.startAnimation(milkshake);
    }

}
