/*
 * Shows the VPN servers from the saved app details and stores the one the user taps as the server
 * to connect to. onCreate wires the header buttons and theme. It then either fetches details
 * through ServerDetailsFetcher when none are saved, or goes straight to ServerLoader. ServerLoader
 * decodes the saved Base64 JSON, fills serverTable, builds Server objects sorted by weight and
 * hands them to ServerListAdapter, which draws each row. On a tap the adapter writes the chosen
 * server into the connection_data preferences and closes the screen. The inner classes share the
 * activity's fields, chiefly serverDetails, serverTable, recommendedRank and darkMode; loading is
 * called directly on the UI thread.
 */
package com.privovia.speedgamevpn;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityOptionsCompat;

import app.core.AppPrefs;
import app.vpn.ui.AppConstants;
import app.vpn.ui.LoadState;
import app.vpn.ui.Server;
import app.vpn.ui.ShowProgressRunnable;

import com.privovia.speedgamevpn.ui.PremiumActivity;
import com.google.firebase.analytics.FirebaseAnalytics;

import de.blinkt.openvpn.core.App;

import e.a.a.j.x;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen that lists servers in one of two ListViews, one per theme; only the list matching the
 * dark_mode setting is made visible.
 */
public class ServerActivity extends AppCompatActivity {

    public ListView serversDark, serversLight;
    public TextView refreshText;
    public LinearLayout refreshLayout;
    public Button tryVipButton;
    /**
     * Holds the decoded app-details JSON text; it stays "NULL" until the fetcher reads the details
     * file or loadServers decodes the saved copy.
     */
    public String serverDetails = "NULL";
    /**
     * Every ServerListAdapter construction sets both flags true again. While true, rows show their
     * rank in place of the IP, and only the row at recommendedRank shows "Recommended".
     */
    public boolean showRank = true, showRecommended = true;
    /**
     * List position that is highlighted, labelled Recommended and scrolled to; a saved rank of "3"
     * highlights the fourth row.
     */
    public int recommendedRank;
    /**
     * Scratch table of up to 200 servers with 14 string columns in a fixed order: id, file, city,
     * country, image, ip, active, signal, premium, speed, ping, score, weight, rank. loadServers
     * fills rows 0 to row-1 and reads only those back.
     */
    public String[][] serverTable = new String[200][14];

    /**
     * Theme flag kept as a string; only the exact text "true" selects the dark colours.
     */
    public String darkMode = "false";
    public AppPrefs vipState;
    public FirebaseAnalytics analytics;

    @Override
    public void onBackPressed() {
        // Leaves with the same slide transition used by every other exit from this screen.
        finish();
        overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_right);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_servers);
        analytics = FirebaseAnalytics.getInstance(this);

        // App-wide preference object, used in this class only for the pro-unlocked check.
        vipState = ((App) getApplicationContext()).getAppPrefs();
        x.e(this);
        SharedPreferences pref = getSharedPreferences("app_values", Context.MODE_PRIVATE);

        SharedPreferences connectData;
        LayoutInflater li = getLayoutInflater();

        // Each list gets its own footer view, because one view cannot be attached to two parents.
        View viewFooterLight = li.inflate(R.layout.footer_gap, null);


        View viewFooterDark = li.inflate(R.layout.footer_gap, null);

        LinearLayout footerLight = viewFooterLight.findViewById(R.id.footer_layout);
        LinearLayout footerDark = viewFooterDark.findViewById(R.id.footer_layout);
        connectData = getSharedPreferences("connection_data", Context.MODE_PRIVATE);
        // Rank of the last chosen server, stored as text; with no saved value it defaults to "5".
        String isTop = String.valueOf(connectData.getString("rank", Integer.toString(5)));
        try {
            recommendedRank = Integer.valueOf(isTop);
        } catch (NumberFormatException e) {
            if (vipState.isProUnlocked()) {
                recommendedRank = 0;
            } else {
                recommendedRank = 5;
            }
        }
        serversLight = findViewById(R.id.ls_servers_list_light);
        serversDark = findViewById(R.id.ls_servers_list_dark);
        // Footers are added here, before loadServers sets any adapter on the lists.
        serversLight.addFooterView(footerLight);
        serversDark.addFooterView(footerDark);
        refreshText = findViewById(R.id.tv_servers_refresh);
        refreshLayout = findViewById(R.id.ll_server_refresh);
        refreshLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                SharedPreferences.Editor edit = getSharedPreferences("app_values", MODE_PRIVATE).edit();
                edit.putLong("last_saved", 0);
                edit.apply();

                LoadState.serversLoaded = false;
                LoadState.detailsLoaded = false;
                App.i = 2;
                App.serverChanged = true;


                try {

                    App app = (App) getApplication();
                    app.vpnService.stopVPN(false);
                } catch (RemoteException ant) {
                    ant.printStackTrace();
                }
                try {
                    x.k(ServerActivity.this);
                } catch (Exception e) {
                }
                Intent refreshServers = new Intent(ServerActivity.this, MainActivity.class);
                startActivity(refreshServers);
                finish();
                overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_right);
            }
        });


        // Full restart path: writes 0 to last_saved, clears both LoadState flags, sets App.i to 2
        // and marks the server as changed. It then stops the running VPN through the app's
        // service, reopens MainActivity and closes this screen.
        refreshText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // apply() updates the in-memory preferences at once, so the zero is already in
                // place when MainActivity starts below.
                SharedPreferences.Editor edit = getSharedPreferences("app_values", MODE_PRIVATE).edit();
                edit.putLong("last_saved", 0);
                edit.apply();

                LoadState.serversLoaded = false;
                LoadState.detailsLoaded = false;
                App.i = 2;
                App.serverChanged = true;


                try {

                    App app = (App) getApplication();
                    // Only a RemoteException from stopVPN is caught; the restart carries on
                    // whether or not the VPN stopped.
                    app.vpnService.stopVPN(false);
                } catch (RemoteException ant) {
                    ant.printStackTrace();
                }
                try {
                    // Any exception from this call is swallowed so it cannot block the restart
                    // that follows.
                    x.k(ServerActivity.this);
                } catch (Exception e) {
                }
                Intent refreshServers = new Intent(ServerActivity.this, MainActivity.class);
                startActivity(refreshServers);
                finish();
                overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_right);

            }
        });


        tryVipButton = findViewById(R.id.button_try_vip);
        // Free users get a working VIP button; for pro users the button is removed from the
        // layout.
        if (vipState.isProUnlocked() == false) {
            tryVipButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        App app = ((App) getApplication());
                        // Billing is set up before the premium screen opens. If anything in this
                        // block throws, the catch still opens the same screen with the same extra
                        // and animation, just without billing set up.
                        app.initBilling(ServerActivity.this);

                        Bundle options;
                        options = ActivityOptionsCompat.makeCustomAnimation(ServerActivity.this, R.anim.slide_up, R.anim.activity_static).toBundle();
                        ServerActivity.this.startActivity(new Intent(

                                ServerActivity.this, PremiumActivity.class).putExtra("from_activity", 2), options);

                    } catch (Exception e) {
                        Bundle options;
                        options = ActivityOptionsCompat.makeCustomAnimation(ServerActivity.this, R.anim.slide_up, R.anim.activity_static).toBundle();
                        ServerActivity.this.startActivity(new Intent(

                                ServerActivity.this, PremiumActivity.class).putExtra("from_activity", 2), options);
                    }

                }
            });
        } else {
            tryVipButton.setVisibility(View.GONE);
        }

        // Saved details are Base64 text. When nothing has been saved yet, the decoded string is
        // empty and the details are fetched first; otherwise the servers load straight from the
        // saved copy.
        String rawDet = pref.getString("app_details", "");
        String det = new String(Base64.decode(rawDet, Base64.DEFAULT));


        boolean empty = det.isEmpty();

        if (empty) {
            ServerDetailsFetcher fetcher = new ServerDetailsFetcher();
            fetcher.refreshDetails();
        } else {
            Thread thread = new Thread() {
                @Override
                public void run() {
                    super.run();
                    ServerLoader loader = new ServerLoader();
                    loader.loadServers();
                }
            };
            // run() is called directly rather than start(), so the loader runs on this UI thread
            // before onCreate continues. That matters because loadServers sets adapters and view
            // visibility.
            thread.run();
        }


        Typeface typeLight = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Medium.ttf");
        Typeface typeHeavy = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Bold.ttf");
        TextView tvTitle = findViewById(R.id.tv_servers_title);
        tvTitle.setTypeface(typeHeavy);

        refreshText.setTypeface(typeLight);
        LinearLayout back = findViewById(R.id.ll_server_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_right);
            }
        });

        LinearLayout refresh = findViewById(R.id.ll_server_refresh);
        // Setting a listener on ll_server_refresh again replaces the one attached earlier in
        // onCreate. A tap on the layout therefore re-reads the details file and reloads the list,
        // while the text label keeps the full restart path.
        refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ServerDetailsFetcher fetcher = new ServerDetailsFetcher();
                fetcher.refreshDetails();
            }
        });

        LinearLayout constraintLayoutServers = findViewById(R.id.constraintLayoutServers);
        ImageView backImg = findViewById(R.id.iv_servers_go_back);

        SharedPreferences sharedpreferences = getSharedPreferences("settings_data", Context.MODE_PRIVATE);

        // dark_mode defaults to "true", so the dark theme applies until the setting holds
        // something else.
        darkMode = sharedpreferences.getString("dark_mode", "true");
        if (darkMode.equals("true")) {


            constraintLayoutServers.setBackgroundColor(getResources().getColor(R.color.colorDarkBackground));
            tvTitle.setTextColor(getResources().getColor(R.color.colorDarkText));
            refreshText.setTextColor(getResources().getColor(R.color.colorDarkText));
            backImg.setImageResource(R.drawable.ic_go_back_white);


        } else {

            constraintLayoutServers.setBackgroundColor(getResources().getColor(R.color.colorLightBackground));
            tvTitle.setTextColor(getResources().getColor(R.color.colorLightText));
            backImg.setImageResource(R.drawable.ic_go_back);
            refreshText.setTextColor(getResources().getColor(R.color.colorLightText));

        }


    }

    /**
     * Binds Server objects to server_list_item rows. The TextView fields point at the views of the
     * row bound most recently, since getView reassigns them on every call.
     */
    public class ServerListAdapter extends ArrayAdapter<Server> {
        public List<Server> servers;

        public TextView countryText,

                speedText, pingText, ipText, scoreText;

        /**
         * Building an adapter switches both display flags on for the whole activity.
         */
        ServerListAdapter(List<Server> aServerList, Context context) {
            super(context, R.layout.server_list_item, aServerList);
            servers = aServerList;
            showRank = true;
            showRecommended = true;
        }


        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            //check to see if each individual view was initialized
            if (convertView == null) {
                //inflate the server list item view
                LayoutInflater inflater = (LayoutInflater)
                        getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                // Rows are recycled, so convertView may come from another position. Every visual
                // attribute below is therefore set again on each bind, including text, visibility
                // and background.
                convertView = inflater.inflate(R.layout.server_list_item, null);
            }

            //get the item we are currently looking at
            final Server currentServer = servers.get(position);

            final LinearLayout btn = convertView.findViewById(R.id.ll_item);
            if (currentServer != null) {


                //get reference to the TextView
                countryText = convertView.findViewById(R.id.tv_country);
                ipText = convertView.findViewById(R.id.tv_ip);
                speedText = convertView.findViewById(R.id.tv_speed);
                pingText = convertView.findViewById(R.id.tv_ping);
                scoreText = convertView.findViewById(R.id.tv_score);
                ImageView flagIcon = convertView.findViewById(R.id.iv_flag);
                ImageView flagSignal = convertView.findViewById(R.id.iv_signal_strength);
                ImageView vip = convertView.findViewById(R.id.iv_vip);

                Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Regular.ttf");
                countryText.setText(currentServer.city);
                countryText.setTypeface(typeface);
                speedText.setTypeface(typeface);
                pingText.setTypeface(typeface);
                ipText.setTypeface(typeface);
                scoreText.setTypeface(typeface);

                ipText.setText("IP: " + currentServer.ip);
                // Speed stays "NA" when the value is not a number; a numeric value is formatted
                // through Server.formatBitrate.
                String speed = "NA";
                try {
                    speed = Server.formatBitrate(Long.parseLong(currentServer.speed));
                } catch (NumberFormatException ignored) {
                }
                speedText.setText("Speed: " + speed);
                pingText.setText("Ping: " + currentServer.ping + " ms");
                scoreText.setText("Score: " + currentServer.score);

                // "-1" marks a missing value. These checks run after the texts are set and
                // override them: speed "-1" parses as a number but still ends up as "Speed: NA".
                if (currentServer.speed.equalsIgnoreCase("-1")) {
                    speedText.setText("Speed: NA");
                }
                if (currentServer.ping.equalsIgnoreCase("-1")) {
                    pingText.setText("Ping: NA");
                }
                if (currentServer.score.equalsIgnoreCase("-1")) {
                    scoreText.setText("Score: NA");
                }

                if (darkMode.equals("true")) {

                    countryText.setTextColor(getResources().getColor(R.color.colorDarkText));
                    speedText.setTextColor(getResources().getColor(R.color.colorDarkText));
                    pingText.setTextColor(getResources().getColor(R.color.colorDarkText));
                    ipText.setTextColor(getResources().getColor(R.color.colorDarkText));
                    scoreText.setTextColor(getResources().getColor(R.color.colorDarkText));
                } else {
                    countryText.setTextColor(getResources().getColor(R.color.colorLightText));
                    speedText.setTextColor(getResources().getColor(R.color.colorLightText));
                    pingText.setTextColor(getResources().getColor(R.color.colorLightText));
                    ipText.setTextColor(getResources().getColor(R.color.colorLightText));
                    scoreText.setTextColor(getResources().getColor(R.color.colorLightText));

                }

                // With showRank on, the IP line is reused for the 1-based list position, so
                // position 0 reads "Rank: 1".
                if (showRank) {
                    ipText.setText("Rank: " + Integer.toString(position + 1));
                    ipText.setVisibility(View.VISIBLE);
                }

                // Only the row at recommendedRank keeps a visible score line, which reads
                // "Recommended"; every other row hides it. With recommendedRank 5, only the sixth
                // row is labelled.
                if (showRecommended) {
                    if (recommendedRank == position) {
                        scoreText.setText("Recommended");
                        scoreText.setVisibility(View.VISIBLE);
                    } else {
                        scoreText.setVisibility(View.GONE);
                    }
                }

                int flagImg;

                // Flag resolution has three steps. It tries a drawable named after the lowercased
                // image value, then a static int field of AppConstants with that name, then the
                // generic globe icon. The placeholder image "WWW" is looked up as "www".
                String imgName = currentServer.image.toLowerCase();

                try {

                    flagImg = getResources().getIdentifier(imgName, "drawable", getPackageName());
                    // No such drawable gives 0, which goes to the fallbacks as a failed lookup does.
                    if (flagImg == 0) throw new Resources.NotFoundException(imgName);
                } catch (Throwable err) {
                    // fall back to a field lookup by the image name
                    try {
                        final Field field = AppConstants.class
                                .getDeclaredField(imgName);
                        // For a static field the object passed to getInt is ignored, so passing
                        // the Field itself works.
                        flagImg = field.getInt(field);
                    } catch (final Exception e) {
                        flagImg = R.drawable.baseline_language_white_24;
                    }
                }
                flagIcon.setImageResource(flagImg);

                // The row position is kept in the tag and parsed back on click to pick the server
                // from the list.
                btn.setTag(position);
                btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Server svr = servers.get(Integer.valueOf(v.getTag().toString()));
                        // A premium server picked by a user without pro only shakes the VIP
                        // button; nothing is saved and the screen stays open.
                        if (svr.premium.equalsIgnoreCase(Boolean.toString(true)) && !vipState.isProUnlocked()) {
                            try {
                                Animation shake = AnimationUtils.loadAnimation(ServerActivity.this, R.anim.shake);
                                tryVipButton.startAnimation(shake);

                            } catch (Exception ignored) {

                            }
                        } else {

                            Resources resources = ServerActivity.this.getResources();
                            btn.setBackgroundColor(resources.getColor(R.color.colorUsed));
                            Resources darkResources = ServerActivity.this.getResources();
                            countryText.setTextColor(darkResources.getColor(R.color.colorDarkText));


                            SharedPreferences pref;
                            try {
                                // The whole server is copied into connection_data, with the config
                                // file Base64-encoded. The saved rank is what onCreate reads back
                                // as recommendedRank the next time this screen opens.
                                pref = getSharedPreferences("connection_data", Context.MODE_PRIVATE);
                                SharedPreferences.Editor edit = pref.edit();
                                edit.putString("id", svr.id);
                                edit.putString("file", Base64.encodeToString(svr.file.getBytes(), Base64.DEFAULT));
                                edit.putString("city", svr.city);
                                edit.putString("country", svr.country);
                                edit.putString("image", svr.image);
                                edit.putString("ip", svr.ip);
                                edit.putString("active", svr.active);
                                edit.putString("speed", svr.speed);
                                edit.putString("ping", svr.ping);
                                edit.putString("score", svr.score);
                                edit.putString("weight", svr.weight);
                                edit.putString("rank", svr.rank);
                                edit.putString("signal", svr.signal);
                                edit.putString("premium", svr.premium);
                                edit.apply();

                                // Sets the same shared flag that the restart path above sets.
                                App.serverChanged = true;


                            } catch (Exception e) {
                                // A failure while saving is reported to Analytics as
                                // app_param_error with code SA6 and the device id; the screen
                                // still closes afterwards.
                                Bundle bundle = new Bundle();
                                String exception = "SA6";
                                bundle.putString("device_id", App.deviceId);
                                bundle.putString("exception", exception + e.toString());
                                analytics.logEvent("app_param_error", bundle);

                            }
                            finish();
                            overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_right);
                        }

                    }
                });


                // Signal code a shows the full icon, b normal and c medium; d, null or any other
                // value shows the low icon.
                String sigStr = currentServer.signal;
                if (sigStr == null) {

                    flagSignal.setImageResource(R.drawable.ic_signal_low);

                } else if (sigStr.equals("a")) {
                    flagSignal.setImageResource(R.drawable.ic_signal_full);
                } else if (sigStr.equals("b")) {
                    flagSignal.setImageResource(R.drawable.ic_signal_normal);
                } else if (sigStr.equals("c")) {
                    flagSignal.setImageResource(R.drawable.ic_signal_medium);
                } else if (sigStr.equals("d")) {
                    flagSignal.setImageResource(R.drawable.ic_signal_low);
                } else {
                    flagSignal.setImageResource(R.drawable.ic_signal_low);
                }
                String vipStr = currentServer.premium;
                // The VIP badge shows only when premium reads "true" in any letter case.
                if (vipStr == null) {
                    vip.setVisibility(View.GONE);
                } else if (vipStr.equalsIgnoreCase(Boolean.toString(true))) {
                    vip.setVisibility(View.VISIBLE);
                } else {
                    vip.setVisibility(View.GONE);
                }
                // The background is reset on every bind, because a recycled row may still carry
                // the highlight from another position.
                if (position == recommendedRank) {
                    btn.setBackgroundColor(getResources().getColor(R.color.colorUsed));
                } else {
                    if (darkMode.equals("true")) {
                        btn.setBackgroundColor(getResources().getColor(R.color.colorDarkBackground));
                    } else {
                        btn.setBackgroundColor(getResources().getColor(R.color.colorLightBackground));
                    }


                }


            }

            return convertView;

        }

    }

    /**
     * Re-reads the details from appdetails.json, saves them and rebuilds the list.
     */
    public class ServerDetailsFetcher {
        public ServerActivity activity = ServerActivity.this;

        public void refreshDetails() {
            refreshLayout.setVisibility(View.GONE);
            // When the file cannot be read, serverDetails keeps its previous value (initially
            // "NULL") and SA1 is logged. That value is still saved below; if it is "NULL",
            // loadServers cannot parse it as a JSON object, logs SA4 and shows an empty list.
            String data = ServiceUpdateServers.readFile(ServerActivity.this, "appdetails.json");
            if (data != null) {
                serverDetails = data;
            } else {
                Bundle bundle = new Bundle();
                String exception = "SA1";
                bundle.putString("device_id", App.deviceId);
                bundle.putString("exception", exception + "Appdetails loading error");
                analytics.logEvent("app_param_error", bundle);

            }
            Handler handler = new Handler();
            // The Handler is created on the UI thread. ShowProgressRunnable receives this fetcher
            // and runs two seconds later.
            handler.postDelayed(new ShowProgressRunnable(this), 2000);
            refreshLayout.setVisibility(View.VISIBLE);
            saveDetailsAndLoad();
        }

        /**
         * Stores serverDetails as Base64 under app_details, the key that onCreate and loadServers
         * decode. It then loads the list synchronously, since run() is called directly.
         */
        public final void saveDetailsAndLoad() {

            refreshLayout.setVisibility(View.GONE);
            SharedPreferences.Editor editDetails;
            try {
                editDetails = getSharedPreferences("app_values", Context.MODE_PRIVATE).edit();
                editDetails.putString("app_details", Base64.encodeToString(serverDetails.getBytes(), Base64.DEFAULT));
                editDetails.apply();
            } catch (Exception e) {
                // Save failures are logged to Analytics with code SA3; loading still goes ahead
                // with whatever app_details already held.
                Bundle bundle = new Bundle();
                String exception = "SA3";
                bundle.putString("device_id", App.deviceId);
                bundle.putString("exception", exception + e.toString());
                analytics.logEvent("app_param_error", bundle);

            }
            refreshLayout.setVisibility(View.VISIBLE);

            Thread serverLoaderThread = new Thread() {
                @Override
                public void run() {
                    super.run();
                    ServerLoader serverLoader = new ServerLoader();
                    serverLoader.loadServers();
                }
            };
            serverLoaderThread.run();
        }
    }

    public class ServerLoader {


        public ServerListAdapter adapter;

        /**
         * Parses the "free" array of the saved details into serverTable, turns each filled row
         * into a Server, sorts them by weight and shows them in the list for the current theme.
         */
        public void loadServers() {

            ArrayList<Server> resultList = new ArrayList<>();
            SharedPreferences details = getSharedPreferences("app_values", Context.MODE_PRIVATE);
            String rawDetails = details.getString("app_details", "SAFE_PARCELABLE_NULL_STRING");
            // Flag 0 is Base64.DEFAULT, the same mode saveDetailsAndLoad used to encode the text.
            serverDetails = new String(Base64.decode(rawDetails, 0));

            JSONObject baseobj;
            JSONArray mServers = null;

            // Counts the table rows filled in this run. If the text is not a JSON object or has no
            // "free" array, it stays 0 and the list comes out empty.
            int row = 0;
            try {
                baseobj = new JSONObject(serverDetails);
                mServers = baseobj.getJSONArray("free");


                // At most 200 entries are read, the table's row count; any further entries are
                // dropped.
                for (int i = 0; i < mServers.length() && i < serverTable.length; i++) {
                    try {
                        JSONObject appdetails = mServers.getJSONObject(i);
                        serverTable[i][0] = appdetails.getString("id");
                        serverTable[i][1] = appdetails.getString("file");
                        serverTable[i][2] = appdetails.getString("city");

                        serverTable[i][3] = appdetails.getString("country");
                        serverTable[i][4] = appdetails.getString("image");
                        serverTable[i][5] = appdetails.getString("ip");
                        serverTable[i][6] = appdetails.getString("active");
                        serverTable[i][7] = appdetails.getString("signal");
                        serverTable[i][8] = appdetails.getString("premium");
                        serverTable[i][9] = appdetails.getString("speed");
                        serverTable[i][10] = appdetails.getString("ping");
                        serverTable[i][11] = appdetails.getString("score");
                        serverTable[i][12] = appdetails.getString("weight");
                        serverTable[i][13] = appdetails.getString("rank");


                        // Counts every entry read; a failed entry counts too, as its placeholder row.
                        row++;


                    } catch (Exception e) {
                        // An entry that is not an object, or lacks any of the 14 keys, has its row
                        // overwritten as a "Down Server" placeholder. It uses -1 for signal,
                        // speed, ping and score, so it shows NA values and the low signal icon.
                        serverTable[i][0] = "0";
                        serverTable[i][1] = "";
                        serverTable[i][2] = "Down Server";
                        serverTable[i][3] = "Down Server";
                        serverTable[i][4] = "WWW";
                        serverTable[i][5] = "NA";
                        serverTable[i][6] = "false";
                        serverTable[i][7] = "-1";
                        serverTable[i][8] = "false";
                        serverTable[i][9] = "-1";
                        serverTable[i][10] = "-1";
                        serverTable[i][11] = "-1";
                        serverTable[i][12] = "0";
                        serverTable[i][13] = "0";
                        row++;
                    }

                }
            } catch (JSONException e) {

                // Parse failures of the whole document are logged to Analytics with code SA4; rows
                // filled before the failure are still shown.
                Bundle bundle = new Bundle();
                String exception = "SA4";
                bundle.putString("device_id", App.deviceId);
                bundle.putString("exception", exception + e.toString());
                analytics.logEvent("app_param_error", bundle);

            }


            // Only indexes below row, written in this run, are read back from the shared table;
            // older rows left from earlier loads are ignored.
            for (int j = 0; j < row; j++) {
                try {
                    if (j < serverTable.length) {
                        Server svr = new Server();
                        svr.id = serverTable[j][0];
                        svr.file = serverTable[j][1];
                        svr.city = serverTable[j][2];
                        svr.country = serverTable[j][3];
                        svr.image = serverTable[j][4];
                        svr.ip = serverTable[j][5];
                        svr.active = serverTable[j][6];
                        svr.signal = serverTable[j][7];
                        svr.premium = serverTable[j][8];
                        svr.speed = serverTable[j][9];
                        svr.ping = serverTable[j][10];
                        svr.score = serverTable[j][11];
                        svr.weight = serverTable[j][12];
                        svr.rank = serverTable[j][13];


                        resultList.add(svr);
                    }
                } catch (Exception ignored) {
                }
            }
            // Sorting happens before the adapter is built, so list positions, the shown ranks and
            // recommendedRank all refer to the sorted order.
            Collections.sort(resultList, Server.BY_WEIGHT);
            SharedPreferences sharedpreferences = getSharedPreferences("settings_data", Context.MODE_PRIVATE);

            // The theme is read again from settings here, not from the activity's darkMode field;
            // both use the same key and default.
            String darkMode = sharedpreferences.getString("dark_mode", "true");
            adapter = new ServerListAdapter(resultList, ServerActivity.this);
            if (darkMode.equals("true")) {
                serversDark.setAdapter(adapter);
                serversDark.setVisibility(View.VISIBLE);
                serversLight.setVisibility(View.GONE);
                // The scroll is posted 100 ms later, so it runs after the new adapter has been
                // applied to the list; any failure is ignored.
                serversDark.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {

                            serversDark.smoothScrollToPosition(recommendedRank);
                        } catch (Exception ignored) {

                        }
                    }
                }, 100);
            } else {

                serversLight.setAdapter(adapter);
                serversLight.setVisibility(View.VISIBLE);
                serversDark.setVisibility(View.GONE);
                serversLight.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            serversLight.smoothScrollToPosition(recommendedRank);
                        } catch (Exception ignored) {

                        }
                    }
                }, 100);
            }


        }
    }

}
