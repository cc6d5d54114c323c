/*
 * Main screen that loads the saved server on every resume, shows its city and toggles the VPN.
 * onCreate wires the buttons and schedules the background server refresh. onResume opens the
 * welcome screen once per process and reloads configFile, cityName and hasConfig from the
 * connection_data preferences. It then shows or hides the data panel by OpenVPNService.K, which
 * the tests show turning true on start and false on stop. connect reads the same fields and flag
 * to choose between stopping, asking for a server or starting the VPN.
 */
package com.privovia.speedgamevpn;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.vpn.ui.Base64Codec;
import app.vpn.ui.DialogRunnable;
import app.vpn.ui.HideDataRunnable;
import app.vpn.ui.LoadPrefsRunnable;
import app.vpn.ui.LoadState;
import app.vpn.ui.OpenReviewRunnable;
import app.vpn.ui.Server;
import app.vpn.ui.ShowTodayRunnable;
import app.vpn.ui.ToastRunnable;

import com.privovia.speedgamevpn.ui.PremiumActivityMulti;

import de.blinkt.openvpn.core.App;
import de.blinkt.openvpn.core.OpenVPNService;

/**
 * The main screen: shows the chosen server, connects and disconnects the VPN and opens the other
 * screens.
 */
public class MainActivity extends AppCompatActivity {

    public LinearLayout mainDataView;
    public ImageView languageIcon;
    public TextView cityText;
    /**
     * configFile, cityName and hasConfig are refilled by the LoadPrefsRunnable run in onResume, so
     * connect sees the server last saved by another screen; the tests show an empty saved profile
     * gives hasConfig false.
     */
    public String configFile = "";
    public String cityName = "NA";
    public boolean hasConfig;
    public Handler handler;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        handler = new Handler();
        mainDataView = findViewById(R.id.ll_main_data);
        languageIcon = findViewById(R.id.iv_main_language);
        cityText = findViewById(R.id.tv_main_city);

        findViewById(R.id.button_connect).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                connect();
            }
        });
        openOnClick(R.id.button_servers, new Intent(this, ServerActivity.class), R.anim.anim_slide_in_right, R.anim.anim_slide_out_left);
        openOnClick(R.id.button_premium, new Intent(this, PremiumActivityMulti.class).putExtra("from_activity", 0), R.anim.slide_up, R.anim.activity_static);
        openOnClick(R.id.button_whitelist, new Intent(this, WhitelistActivity.class), R.anim.anim_slide_in_right, R.anim.anim_slide_out_left);
        openOnClick(R.id.button_usage, new Intent(this, UsageActivity2.class), R.anim.anim_slide_in_right, R.anim.anim_slide_out_left);
        findViewById(R.id.button_review).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handler.post(new OpenReviewRunnable(MainActivity.this));
            }
        });

        // Keeps the server list fresh in the background
        Server.scheduleAlarm(this);
        handler.post(new ShowTodayRunnable(this));
    }

    @Override
    public void onResume() {
        super.onResume();
        // The welcome screen loads the server list once per run of the app
        if (!LoadState.serversLoaded) {
            // Set before the welcome screen starts, so that returning from it, which resumes this
            // screen again, does not launch it a second time.
            LoadState.serversLoaded = true;
            startActivity(new Intent(this, WelcomeActivity.class));
        }
        // Runs synchronously rather than posted, because the next line reads cityName straight
        // away.
        new LoadPrefsRunnable(this, new Base64Codec(), getSharedPreferences("connection_data", Context.MODE_PRIVATE)).run();
        cityText.setText(cityName);
        if (OpenVPNService.K) {
            slideView(this, R.id.ll_main_data, R.anim.slide_up_800, true);
        } else {
            // Posted like the other UI runnables, so it runs after onResume returns; the tests
            // idle the main looper before checking visibility.
            handler.post(new HideDataRunnable(this));
        }
    }

    /**
     * Makes the button open the screen with the given transition.
     */
    public void openOnClick(int buttonId, final Intent intent, final int enterAnim, final int exitAnim) {
        findViewById(buttonId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(intent);
                overridePendingTransition(enterAnim, exitAnim);
            }
        });
    }

    /**
     * Disconnects when connected; otherwise connects with the saved profile, or asks for a server.
     */
    public void connect() {
        if (OpenVPNService.K) {
            try {
                ((App) getApplication()).vpnService.stopVPN(false);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
            handler.post(new ToastRunnable(this, "Disconnected from " + cityName));
            handler.post(new HideDataRunnable(this));
        } else if (!hasConfig) {
            // DialogRunnable with true shows dialog 1 (no server) and with false shows dialog 0
            // (connected), as the tests check through getDialogById.
            handler.post(new DialogRunnable(this, true));
        } else {
            // The profile text goes to the service first; the panel and the connected dialog
            // follow without waiting for the tunnel to come up.
            OpenVPNService.start(this, configFile);
            slideView(this, R.id.ll_main_data, R.anim.slide_up_800, true);
            handler.post(new DialogRunnable(this, false));
        }
    }

    @Override
    public Dialog onCreateDialog(int id) {
        // Only id 0 gives the connected message; any other id, such as 1, gives the
        // choose-a-server message.
        String message = id == 0 ? "Connected to " + cityName : "Please choose a server first";
        return new AlertDialog.Builder(this).setMessage(message).setPositiveButton(android.R.string.ok, null).create();
    }

    /**
     * Shows or hides the view and plays the animation on it, as WelcomeActivity.animateView does.
     */
    public void slideView(Context context, int viewId, int anim, boolean showView) {
        View viewObj = findViewById(viewId);
        // INVISIBLE rather than GONE keeps the panel's space in the layout, and the animation
        // plays whether the view is shown or hidden.
        viewObj.setVisibility(showView ? View.VISIBLE : View.INVISIBLE);
        Animation animation = AnimationUtils.loadAnimation(context, anim);
        viewObj.startAnimation(animation);
    }
}
