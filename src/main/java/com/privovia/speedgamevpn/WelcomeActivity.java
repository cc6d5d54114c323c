/*
 * Shows a startup screen that makes sure a ranked list of server profiles is saved on the device,
 * then picks one profile, stores it for connecting and closes itself. onCreate either queues a web
 * fetch, when the last_saved stamp in app_values is 40000000 ms or more old, or goes straight to
 * loadServers. parseServerList turns the "free" entries of serverListSource and the CSV section of
 * a downloaded text into Server objects and JSON profiles. It weights them, sorts them and ranks
 * them, inserts one filler profile after the fifth, writes the result to appdetails.json and calls
 * loadServers. loadServers reads that file, chooses a profile and saves its fields to the
 * connection_data preferences. The servers list, the used-key lists and the max values are shared
 * state across these steps, so assignWeights must run before the sort and assignRanks after it.
 */
package com.privovia.speedgamevpn;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.TextView;

import app.vpn.ui.ErrorBundles;
import app.vpn.ui.LoadState;
import app.vpn.ui.Server;
import app.vpn.ui.ServersErrorListener;
import app.vpn.ui.ServersLoadListener;
import app.vpn.ui.WelcomeTokenListener;
import app.core.AppPrefs;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import com.airbnb.lottie.LottieAnimationView;
import com.google.firebase.analytics.FirebaseAnalytics;

import de.blinkt.openvpn.core.App;

import de.siegmar.fastcsv.reader.CsvContainer;
import de.siegmar.fastcsv.reader.CsvReader;
import de.siegmar.fastcsv.reader.CsvRow;
import de.siegmar.fastcsv.writer.CsvWriter;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WelcomeActivity extends AppCompatActivity
{
    // New ranking system
    public float maxScore,maxPing,maxSpeed;
    /**
     * Country codes with an "@" suffix that isPremiumSlot has already seen; assignRanks and
     * parseServerList clear it, so each ranking pass starts with no country recorded.
     */
    public List<String> usedPremiumKeys;
    /**
     * Country codes with an "@" suffix that already got the one-time 600-point bonus in
     * computeWeight; assignWeights clears it first, so only the first server of each country in
     * list order gets the bonus.
     */
    public List<String> usedWeightKeys;
    /**
     * Set in parseServerList from the row and server counts, and lowered by one for each CSV row
     * that fails to build.
     */
    public int rankCounter;

    // Other objects
    public String appDetailsJson; // Details in final form
    public String serverListText;
    /**
     * JSON text whose "free" array parseServerList reads; it must hold JSON before that call,
     * because text that fails to parse skips all building and goes straight to loadServers.
     */
    public String serverListSource;
    /**
     * Created in onCreate on the main thread, so its delayed runnables run on that thread where
     * the views may be changed.
     */
    public Handler animHandler;
    /**
     * Reused in loadServers, first for connection_data and then for app_values.
     */
    public SharedPreferences sharedPrefs;

    // Other Classes
    public List<Server> servers;
    /**
     * Taken from the App application object; its isProUnlocked result decides which profile
     * loadServers picks.
     */
    public AppPrefs appServices;
    /**
     * Receives "app_param_error" events that carry the device id and a short code, such as WA5,
     * unique to the step that failed.
     */
    public com.google.firebase.analytics.FirebaseAnalytics analytics;

    // Components
    public com.airbnb.lottie.LottieAnimationView animationView;
    /**
     * statusText shows the current phase or the failure text; both views get fonts loaded from the
     * assets folder in onCreate.
     */
    public TextView statusText,appNameText;
    /**
     * Hidden until a load fails; its click clears LoadState.ready and closes the screen.
     */
    public Button rescanButton;

    // Methods
    public @Override void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);

        // Vars
        maxScore=maxPing=maxSpeed=1;
        serverListSource="";
        servers=new ArrayList<>();
        usedPremiumKeys=new ArrayList<>();
        usedWeightKeys=new ArrayList<>();
        // exitAllowed stays false until a failure screen appears, so the back key does nothing
        // while loading.
        exitAllowed=false;
        rankCounter=0;
        analytics = FirebaseAnalytics.getInstance(this);

        // Instances
        animationView=findViewById(R.id.animation_view);
        // Fonts come from the assets folder; rmd goes to the status text and rbd to the app name
        // below.
        Typeface rmd=Typeface.createFromAsset(getAssets(), "fonts/Roboto-Medium.ttf");
        Typeface.createFromAsset(getAssets(), "fonts/Roboto-Regular.ttf");
        Typeface rbd=Typeface.createFromAsset(getAssets(), "fonts/Roboto-Bold.ttf");
        statusText=(TextView)findViewById(R.id.tv_welcome_status);
        appNameText=(TextView)findViewById(R.id.tv_welcome_app);
        rescanButton=(Button)findViewById(R.id.button_rescan);

        // Rescan Button
        rescanButton.setVisibility(View.GONE);
        // Clearing LoadState.ready means the next creation of this screen takes the loading branch
        // at the end of onCreate again instead of skipping it.
        rescanButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // A failure while closing is logged with code MA1 rather than crashing the click.
                try
                {
                    LoadState.ready=false;
                    WelcomeActivity.this.finish();
                    WelcomeActivity.this.overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_left);
                }
                catch (Exception e)
                {
                    Bundle bundle1 = new Bundle();
                    ErrorBundles.putException(e, ErrorBundles.putAndStart(bundle1, "device_id", App.deviceId, "MA1"), bundle1, "exception");
                    analytics.logEvent("app_param_error",bundle1);
                }
            }
        });

        // Update welcome app object
        appServices=((App)getApplicationContext()).getAppPrefs();

        // Welcome Layout Anim
        animateView(WelcomeActivity.this, R.id.ll_welcome_loading, R.anim.slide_up_800, true);
        // The loading block slides up at once and the details block follows 1000 ms later on the
        // same handler.
        animHandler = new Handler();
        animHandler.postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                animateView(WelcomeActivity.this, R.id.ll_welcome_details, R.anim.slide_up_800, true);
            }
        }, 1000);

        // Set Typefaces
        statusText.setTypeface(rmd);
        appNameText.setTypeface(rbd);

        // Start Loading Lottie
        animationView.c();
        animationView.setAnimation("loading.json");
        animationView.f();

        // Fetch a new server list if the saved one is old, else load the saved one
        if(!LoadState.ready)
        {
            // When LoadState.ready is already true none of this runs and the screen only shows its
            // animation.
            SharedPreferences temp_prefs=getSharedPreferences("app_values", Context.MODE_PRIVATE);
            // A missing stamp reads as 0, so the age equals the current time and a first run
            // always counts as old.
            long last_update=System.currentTimeMillis()-temp_prefs.getLong("last_saved", 0);
            // 40000000 ms is about 11 hours; an age at or past it triggers a new fetch, anything
            // less loads the saved file.
            boolean oldList=last_update>=40000000;
            if(oldList)
            {
                // The fetch starts 2000 ms later, after the entry animations have begun.
                animHandler.postDelayed(new Runnable()
                {
                    public void run()
                    {
                        statusText.setText("GETTING SERVER DATA\nPLEASE DON'T CLOSE THE APP");
                        RequestQueue queue;
                        // A new queue whose disk cache is cleared keeps an earlier cached response
                        // from being returned for this GET.
                        queue = Volley.newRequestQueue(WelcomeActivity.this);
                        ((DiskBasedCache) queue.getCache()).clear();
                        // Success and error handling belong to WelcomeTokenListener and
                        // ServersErrorListener, both of which get this activity as their argument.
                        queue.add(new StringRequest(Request.Method.GET, "https://servers.example/filedetailsTemplate.json", new WelcomeTokenListener(WelcomeActivity.this), new ServersErrorListener(WelcomeActivity.this)));
                        // ServersLoadListener is told when the request finishes, whether it
                        // succeeded or failed.
                        queue.addRequestFinishedListener(new ServersLoadListener(WelcomeActivity.this));
                    }
                }, 2000);
            }
            else
                loadServers();
        }
    }

    /**
     * Set true only by the failure paths; onBackPressed clears it again before closing.
     */
    public boolean exitAllowed;
    @Override
    public void onBackPressed()
    {
        // super is not called, so the back key is ignored unless a failure screen enabled it.
        if(exitAllowed)
        {
            exitAllowed=false;
            finish();
            overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_left);
        }
    }

    /**
     * Puts the screen into its failure state: interrupt animation, visible rescan button and a
     * working back key; loadServers repeats the same steps on its own failure paths.
     */
    public void showConnectionClosed()
    {
        // Show connection error
        statusText.setText("CONNECTION CLOSED\nCHECK INTERNET CONNECTION");
        animationView.c();
        animationView.setAnimation("interrupt.json");
        animationView.f();
        rescanButton.setVisibility(View.VISIBLE);
        exitAllowed = true;
    }

    /**
     * Visibility is set before the animation starts so the view is drawn while it moves; a false
     * showView makes it INVISIBLE, which keeps its layout space.
     */
    public void animateView(final Context context, int viewId, int anim, boolean showView)
    {
        View viewObj = findViewById(viewId);
        if (showView) viewObj.setVisibility(View.VISIBLE);
        else viewObj.setVisibility(View.INVISIBLE);
        Animation slideUp = AnimationUtils.loadAnimation(context, anim);
        viewObj.startAnimation(slideUp);
    }

    /**
     * Reads appdetails.json, chooses one profile from its "free" array, saves that profile's
     * fields to connection_data and the whole JSON to app_values, then closes the screen.
     */
    public void loadServers()
    {
        statusText.setText("GETTING SERVERS");
        // A null result counts as a missing or unreadable file; that case is logged as WA2 and
        // leads to the failure screen below.
        String detailsJson=ServiceUpdateServers.readFile(this,"appdetails.json");
        if (detailsJson!=null)
        {
            appDetailsJson=detailsJson;
            LoadState.ready=true;
        }
        else
        {
            Bundle bundle1 = new Bundle();
            bundle1.putString("device_id", App.deviceId);
            bundle1.putString("exception", "WA2"+"Appdetails loading error");
            analytics.logEvent("app_param_error",bundle1);
            LoadState.ready=false;
        }

        // Load server file
        if(LoadState.ready)
        {
            // Start process
            new Thread()
            {
                @Override
                public void run()
                {
                    super.run();
                    rescanButton.setVisibility(View.GONE);
                    statusText.setText("GETTING SERVERS");

                    // Read File
                    JSONArray details;
                    // These "NULL" texts survive only when parsing fails before the reset below;
                    // they are then what gets saved to connection_data.
                    int ProfileIndex=0;
                    String id="NULL";
                    String file="NULL";
                    String city="NULL";
                    String country="NULL";
                    String image="NULL";
                    String ip="NULL";
                    String active="NULL";
                    String signal="NULL";
                    String premium="NULL";
                    String speed="NULL";
                    String ping="NULL";
                    String score="NULL";
                    String weight="NULL";
                    String rank="NULL";
                    try
                    {
                        JSONObject jsonObject = new JSONObject(appDetailsJson);
                        // Only the "free" array is used; a missing key or unparsable text throws
                        // and is logged as WA5.
                        details = jsonObject.getJSONArray("free");

                        // Prepare file Prefs
                        if(appServices.isProUnlocked())
                            ProfileIndex=0;
                        else
                        {
                            // 1st non premium profile, else the 6th one
                            ProfileIndex=5;
                            JSONObject localProfile;
                            // Example: with premium values "true", "true", "false" the pick is
                            // index 2; if no profile is "false", index 5 stays, which in a list
                            // built by assignRanks is the filler profile.
                            for (int profIndex = 0; profIndex < details.length(); profIndex++)
                            {
                                localProfile=details.getJSONObject(profIndex);
                                // equalsIgnoreCase treats "False" or "FALSE" as free too; a
                                // profile without a "premium" key throws and ends the search
                                // through the outer catch.
                                boolean isFreeServer=localProfile.getString("premium").equalsIgnoreCase("false");
                                if(isFreeServer)
                                {
                                    ProfileIndex=profIndex;
                                    break;
                                }
                            }
                        }

                        // Used Prefs
                        SharedPreferences temp_prefs=getSharedPreferences("connection_data", Context.MODE_PRIVATE);
                        // This rank entry holds the chosen index; the full save below writes
                        // "rank" again with the profile's own value when it succeeds.
                        SharedPreferences.Editor editor_temp = temp_prefs.edit();
                        editor_temp.putString("rank",Integer.toString(ProfileIndex));
                        editor_temp.apply();

                        // Set file
                        JSONObject FileObj = details.getJSONObject(ProfileIndex);

                        // Load File: the first missing value leaves it and all later ones null
                        id=file=city=country=image=ip=active=signal=premium=speed=ping=score=weight=rank=null;
                        try
                        {
                            id = FileObj.getString("id");
                            file = FileObj.getString("file");
                            city = FileObj.getString("city");
                            country = FileObj.getString("country");
                            image = FileObj.getString("image");
                            ip = FileObj.getString("ip");
                            active = FileObj.getString("active");
                            signal = FileObj.getString("signal");
                            premium = FileObj.getString("premium");
                            speed = FileObj.getString("speed");
                            ping = FileObj.getString("ping");
                            score = FileObj.getString("score");
                            weight = FileObj.getString("weight");
                            rank = FileObj.getString("rank");
                        }
                        catch (JSONException e) {}
                    }
                    catch (Exception e)
                    {
                        // WA5 marks a failure reading or choosing the profile; the saves below
                        // still run with whatever values were set by then.
                        Bundle bundle1 = new Bundle();
                        ErrorBundles.putException(e, ErrorBundles.putAndStart(bundle1, "device_id", App.deviceId, "WA5"), bundle1, "exception");
                        analytics.logEvent("app_param_error",bundle1);
                    }

                    // Shared Preferences
                    SharedPreferences.Editor editor;
                    try
                    {
                        // The profile file text is stored Base64-encoded; if it is null the encode
                        // throws before apply, nothing from this editor is stored and WA8 is
                        // logged.
                        sharedPrefs = getSharedPreferences("connection_data", Context.MODE_PRIVATE);
                        editor = sharedPrefs.edit();
                        editor.putString("id", id);
                        editor.putString("file", android.util.Base64.encodeToString(file.getBytes(),android.util.Base64.DEFAULT));
                        editor.putString("city", city);
                        editor.putString("country", country);
                        editor.putString("image", image);
                        editor.putString("ip", ip);
                        editor.putString("active", active);
                        editor.putString("signal", signal);
                        editor.putString("premium", premium);
                        editor.putString("speed", speed);
                        editor.putString("ping", ping);
                        editor.putString("score", score);
                        editor.putString("weight", weight);
                        editor.putString("rank", rank);
                        editor.apply();
                    }
                    catch (Exception e)
                    {
                        Bundle bundle1 = new Bundle();
                        ErrorBundles.putException(e, ErrorBundles.putAndStart(bundle1, "device_id", App.deviceId, "WA8"), bundle1, "exception");
                        analytics.logEvent("app_param_error",bundle1);
                    }

                    // Update prefs
                    try
                    {
                        // The whole details JSON is kept Base64-encoded under app_details next to
                        // the last_saved stamp.
                        sharedPrefs = getSharedPreferences("app_values", Context.MODE_PRIVATE);
                        editor = sharedPrefs.edit();
                        editor.putString("app_details",android.util.Base64.encodeToString(appDetailsJson.getBytes(),android.util.Base64.DEFAULT));
                        long time=System.currentTimeMillis();
                        // Only a load that follows a fetch (the stamp is then old) restarts the
                        // 40000000 ms window in onCreate; a load of the saved file keeps it.
                        if(time-sharedPrefs.getLong("last_saved", 0)>=40000000)
                            editor.putLong("last_saved", time);
                        editor.apply();
                    }
                    catch (Exception e)
                    {
                        Bundle bundle1 = new Bundle();
                        ErrorBundles.putException(e, ErrorBundles.putAndStart(bundle1, "device_id", App.deviceId, "WA9"), bundle1, "exception");
                        analytics.logEvent("app_param_error",bundle1);
                    }

                    // Next Activity
                    if(LoadState.ready)
                    {
                        // The screen closes with the same slide transition that the rescan button
                        // uses.
                        WelcomeActivity.this.finish();
                        WelcomeActivity.this.overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_left);
                        rescanButton.setVisibility(View.GONE);
                    }
                    else
                    {
                        // Show connection error
                        statusText.setText("CONNECTION CLOSED\nCHECK INTERNET CONNECTION");
                        animationView.c();
                        animationView.setAnimation("interrupt.json");
                        animationView.f();
                        rescanButton.setVisibility(View.VISIBLE);
                        exitAllowed = true;
                    }
                }
            }.run();
        }
        else
        {
            // Show connection error
            statusText.setText("CONNECTION CLOSED\nCHECK INTERNET CONNECTION");
            animationView.c();
            animationView.setAnimation("interrupt.json");
            animationView.f();
            rescanButton.setVisibility(View.VISIBLE);
            exitAllowed = true;
        }
    }

    //////////////////////
    // String Generation //
    //////////////////////

    // Replaces some digits of an IP address
    public final String alterIpAddress(String ip)
    {
        try
        {
            StringBuilder sb = new StringBuilder(ip);
            sb.setCharAt(sb.lastIndexOf(".")+1, '2');
            sb.setCharAt(sb.indexOf(".")+1, '5');
            sb.setCharAt(sb.length()-1, '9');
            return sb.toString();
        }
        catch (Exception e)
        {
            return ip.substring(0 ,ip.lastIndexOf(".")+1)+"9";
        }
    }
    /**
     * Builds a free profile that copies the file, place, active flag and signal of s1, uses an
     * altered copy of its address, and takes the integer mean of s2 and s3 for speed, ping, score
     * and weight; id and rank are fixed at "5" to match the slot assignRanks gives it.
     */
    public final JSONObject buildFillerServer(Server s1, Server s2, Server s3)
    {
        JSONObject arr=new JSONObject();
        try
        {
            arr.put("id",String.valueOf(5));
            arr.put("file",s1.file);
            arr.put("city",s1.city);
            arr.put("country",s1.country);
            arr.put("image",s1.image);
            arr.put("active",s1.active);
            arr.put("ip",alterIpAddress(s1.ip));

            long speed1 = Long.parseLong(s2.speed);
            long speed2 = Long.parseLong(s3.speed);
            // Integer division drops the remainder: speeds "100" and "51" give "75".
            String speed = Long.toString((speed1+speed2)/2);
            arr.put("speed",speed);

            speed1 = Long.parseLong(s2.ping);
            speed2 = Long.parseLong(s3.ping);
            speed = Long.toString((speed1+speed2)/2);
            arr.put("ping",speed);

            speed1 = Long.parseLong(s2.score);
            speed2 = Long.parseLong(s3.score);
            speed = Long.toString((speed1+speed2)/2);
            arr.put("score",speed);

            speed1 = Long.parseLong(s2.weight);
            speed2 = Long.parseLong(s3.weight);
            speed = Long.toString((speed1+speed2)/2);
            arr.put("weight",speed);

            arr.put("rank",String.valueOf(5));
            arr.put("signal",s1.signal);
            arr.put("premium","false");
        }
        catch (Exception e)
        {
            // Any non-numeric speed, ping, score or weight ends here with null, and the caller
            // then leaves the filler out.
            return null;
        }
        return arr;
    }

    ///////////////////
    // New Ranks App //
    ///////////////////

    public final String computeWeight(long s,long p,long sc,String country)
    {
        float speed=s==-1?1:s;
        float score=sc==-1?1:sc;
        float ping=p==-1?1:p;
        float countryCount=0;
        if(!usedWeightKeys.contains(country+"@"))
        {
            usedWeightKeys.add(country+"@");
            countryCount=100;
        }

        // Calculate weight
        float part1,part2,weight;
        part1 = speed * 100 / maxSpeed;
        part2 = 100 - (ping * 100 / maxPing);
        weight =  (part1 + part2 + (score * 200 / (float)maxScore) + countryCount*6);
        // The cast truncates, so a weight of 825.9 becomes "825".
        return Long.toString((long)weight);
    }
    /**
     * Returns "true" or "false": the last slot is never premium, the others among the first five
     * always are, and from index 5 on a slot is premium when its country is new, or when the index
     * is above 7 and divisible by 2 or 3. Example for a country already seen: indexes 5, 6, 7 and
     * 11 stay free while 8, 9 and 10 become premium.
     */
    public final String isPremiumSlot(int index, String country, int count)
    {
        // Set premium
        String output="false";
        // The last-slot check comes first, so with three servers index 2 is free even though it is
        // among the first five, and its country is not recorded.
        if(index==count-1)
        { }
        else if(index<=4) // First 5 profile
        {
            if(!usedPremiumKeys.contains(country+"@"))
                usedPremiumKeys.add(country+"@");
            output="true";
        }
        else // From the 6th server
        {
            if(!usedPremiumKeys.contains(country+"@")) // If new country, make it premium
            {
                usedPremiumKeys.add(country+"@");
                output="true";
            }
            else // Already added: only some later slots are premium
            {
                if(index>7&&(index%2==0||index%3==0))
                    output="true";
            }
        }
        return output;
    }
    /**
     * Gives each server in the servers list a weight, writes it into that server's profile in
     * svrDetails and collects those profiles, in list order, into a new array; the input array
     * comes back unchanged in order when nothing was collected.
     */
    public final JSONArray assignWeights(JSONArray svrDetails)
    {
        // Clear used list
        if(usedWeightKeys!=null)
            if(!usedWeightKeys.isEmpty())
                usedWeightKeys.clear();

        JSONArray resultArray=new JSONArray();
        try
        {
            if(servers!=null)
            {
                if(servers.size()>0)
                {
                    // For weight assigning
                    Server sTemp;
                    String weight;
                    for (int servCount = 0; servCount < servers.size(); servCount++)
                    {
                        sTemp = servers.get(servCount);
                        // image is passed as the country because it holds the short country code.
                        // A non-numeric speed, ping, score or id throws NumberFormatException,
                        // which the inner catch does not take, so the outer catch ends the loop
                        // and only the servers before it are kept.
                        weight = computeWeight(Long.parseLong(sTemp.speed), Long.parseLong(sTemp.ping), Long.parseLong(sTemp.score), sTemp.image);
                        sTemp.weight = weight;
                        try
                        {
                            // The id doubles as the position in svrDetails, so every id must match
                            // its array position. A server whose lookup fails is left out of the
                            // result, and the id becomes the position in the result for assignRanks.
                            JSONObject tempJObj=svrDetails.getJSONObject(Integer.parseInt(sTemp.id));
                            tempJObj.put("weight",weight);
                            resultArray.put(tempJObj);
                            sTemp.id=Integer.toString(resultArray.length()-1);
                        }
                        catch (JSONException e) { e.printStackTrace(); }
                    }
                }
            }
        }
        catch (Exception e) {}
        // An empty result falls back to the input, so a pass that weighted nothing still returns
        // the unweighted profiles.
        try { if(resultArray.length()==0)return svrDetails; } catch (Exception e) { return svrDetails; }
        return resultArray;
    }
    /**
     * Walks servers in their sorted order, sets the signal letter, premium flag and rank on each
     * Server and its profile, and builds a new array in that order with a filler after the fifth
     * server. Positions then match ranks: servers 0 to 4 keep ranks 0 to 4, the filler takes 5 and
     * sorted index 5 gets rank 6.
     */
    public final JSONArray assignRanks(JSONArray svrDetails)
    {
        JSONArray resultArray=new JSONArray();
        try
        {
            if(usedPremiumKeys!=null)
                if(!usedPremiumKeys.isEmpty())
                    usedPremiumKeys.clear();
            if(servers!=null)
            {
                if(servers.size()>0)
                {
                    String signal,prem,rank;
                    long time;
                    Server sTemp;
                    for (int servCount = 0; servCount < servers.size(); servCount++)
                    {
                        sTemp = servers.get(servCount);

                        // Set signal
                        time = Long.parseLong(sTemp.ping);
                        // Ping bands: 50 or less is "a", up to 100 "b", up to 150 "c", up to 250
                        // "d", above that "e"; a ping of 120 gives "c" and a missing ping stored
                        // as -1 gives "a". A non-numeric ping throws and the outer catch ends the
                        // loop.
                        if (time <= 50) signal = "a";
                        else if (time > 50 && time <= 100) signal = "b";
                        else if (time > 100 && time <= 150) signal = "c";
                        else if (time > 150 && time <= 250) signal = "d";
                        else signal = "e";

                        // Set premium
                        prem = isPremiumSlot(servCount, sTemp.image, servers.size());
                        rank = Integer.toString(servCount);
                        // Rank 5 is skipped for real servers because the filler holds it.
                        if (servCount > 4) rank = Integer.toString(servCount + 1);
                        sTemp.signal = signal;
                        sTemp.premium = prem;
                        sTemp.rank = rank;
                        try
                        {
                            // sTemp.id is the position assassignWeights gave this profile in its
                            // result, which is the array passed in here; a failed lookup drops
                            // this server from the result.
                            JSONObject tempJObj = svrDetails.getJSONObject(Integer.parseInt(sTemp.id));
                            tempJObj.put("rank", rank);
                            tempJObj.put("signal", signal);
                            tempJObj.put("premium", prem);
                            resultArray.put(tempJObj);

                            // An extra free server follows the 5th one
                            if (servCount == 4)
                            {
                                try
                                {
                                    // The filler averages the fifth server with the sixth when one
                                    // exists, else with the fourth; its file and place come from
                                    // the first server in sorted order.
                                    if((servCount + 1)<servers.size())
                                    {
                                        JSONObject temp2 = buildFillerServer(servers.get(0), sTemp, servers.get(servCount + 1));
                                        if (temp2 != null) resultArray.put(temp2);
                                    }
                                    else
                                    {
                                        JSONObject temp2 = buildFillerServer(servers.get(0), servers.get(servCount - 1), sTemp);
                                        if (temp2 != null) resultArray.put(temp2);
                                    }
                                }
                                catch (Exception e)
                                {
                                    rankCounter--;
                                }
                            }
                        }
                        catch (JSONException e)
                        {
                        }
                    }
                }
            }
        }
        catch (Exception e) {}
        try { if(resultArray.length()==0)return svrDetails; } catch (Exception e) { return svrDetails; }
        return resultArray;
    }
    /**
     * Builds the ranked list from the "free" array in serverListSource and the CSV text after the
     * "*vpn_servers" marker in file. The CSV is rewritten into srv/serverdetails.csv under the
     * files dir and read back by header name; each row becomes a profile appended after the "free"
     * entries. After weighting, sorting and ranking, the result replaces "free", is written to
     * appdetails.json, and loadServers follows.
     */
    public void parseServerList(String file)
    {
        // Both lists start empty so a repeated call does not add to the servers of an earlier one.
        if(usedPremiumKeys!=null) usedPremiumKeys.clear();
        if(servers!=null) servers.clear();

        // Create temp directory
        File tempDir=new File(getFilesDir(), "srv");
        if(!tempDir.exists()) tempDir.mkdir();

        try
        {
            //////////////////
            // READ DETAILS //
            //////////////////

            JSONObject jsonObject = new JSONObject(serverListSource);
            JSONArray details = null;
            int detailIndex=0;
            // A missing "free" key leaves details null and an empty array is used, so CSV ids then
            // start at "0".
            try { details = jsonObject.getJSONArray("free"); } catch (JSONException e){}
            if(details!=null)
            {
                // Counts only the servers that could be read
                for (int index = 0; index < details.length(); index++) {
                    try {
                        // An entry the Server constructor rejects is left out of servers but stays
                        // in details.
                        Server obj = new Server(details.getJSONObject(index));
                        servers.add(obj);
                        detailIndex++;
                    }
                    catch (Exception e) {
                    }
                }
            }
            else details = new JSONArray();

            ///////////////////
            // WRITE TO FILE //
            ///////////////////

            File templateFile=new File(tempDir, "serverdetails.csv");
            // The old copy is removed so the append-mode writer below starts on an empty file.
            if(templateFile.exists()) templateFile.delete();

            try
            {
                List<String[]> allLines = new ArrayList<>();
                CsvWriter csvWriter = new CsvWriter();
                // split takes a regex, hence the escaped "*"; lines[1] is the text after the first
                // marker, and a missing marker throws, which the empty catch turns into no CSV
                // file being written.
                String[] lines=file.split("\\*vpn_servers");
                // Splitting on \n alone keeps a trailing \r on every line, which is why the last
                // header name read below ends in \r.
                lines = lines[1].split("\n");
                int maxIndex=lines.length;
                if(lines.length>200)
                    maxIndex=200;
                for(int ln=0;ln<maxIndex;ln++)
                {
                    // Lines with fewer than two comma fields, such as blank lines, are dropped.
                    String[] array1 = lines[ln].split(",");
                    if(array1!=null)
                        if (array1.length>1)
                            allLines.add(array1);
                }
                try
                {
                    FileWriter csvWriterfile = new FileWriter(templateFile, true);
                    // The kept fields go back out through CsvWriter so the reader below gets a
                    // regular CSV file.
                    csvWriter.write(csvWriterfile, allLines);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            catch (Exception e)
            {

            }

            /////////////////////////
            // WRITE SERVER OBJECT //
            /////////////////////////

            try
            {
                // If no CSV file was written this open throws FileNotFoundException; the
                // IOException catch at the end then skips ranking and saving, and appdetails.json
                // keeps its earlier content.
                FileReader csvFileReaderTemplate = new FileReader(templateFile);
                CsvReader csvReader = new CsvReader();
                // The first row is the header, so fields below are looked up by column name.
                csvReader.setContainsHeader(true);
                CsvContainer csv = csvReader.read(csvFileReaderTemplate);
                csvFileReaderTemplate.close();
                JSONObject profileObj;
                CsvRow vpnRecord;
                try
                {
                    rankCounter=csv.getRowCount()+detailIndex;
                    for (int index=0;index<csv.getRowCount();index++)
                    {
                        vpnRecord = csv.getRow(index);
                        // maxScore is overwritten by the first row's score rather than compared; a
                        // non-numeric first score throws here and ends the list through the outer
                        // catch.
                        if(index==0)maxScore=Long.parseLong(vpnRecord.getField("Score"));
                        profileObj = new JSONObject();
                        try
                        {
                            // CSV ids continue after the "free" entries so they line up with
                            // positions in details. With 3 "free" entries, the CSV rows get ids
                            // "3", "4" and so on.
                            String id=Integer.toString(details.length());
                            profileObj.put("id",id);
                            try
                            {
                                // Column name includes the trailing \r
                                byte[] decoded=android.util.Base64.decode(vpnRecord.getField("OpenVPN_ConfigData_Base64\r"),android.util.Base64.DEFAULT);
                                profileObj.put("file",new String(decoded, StandardCharsets.UTF_8));
                            }
                            catch (Exception c)
                            {
                                c.printStackTrace();
                            }

                            String code=vpnRecord.getField("CountryShort");
                            profileObj.put("city",vpnRecord.getField("CountryLong"));
                            profileObj.put("country",vpnRecord.getField("CountryLong"));
                            profileObj.put("image",code); // Short country name
                            // For "KR" only the city is replaced; country keeps the long name from
                            // the CSV.
                            if(code.equalsIgnoreCase("KR"))
                                profileObj.put("city","Republic of Korea");

                            profileObj.put("ip",vpnRecord.getField("IP"));
                            profileObj.put("active","true");

                            // General values
                            long speed,ping,score;
                            // A non-numeric value is stored as -1 and leaves the maximum alone;
                            // computeWeight later treats -1 as 1.
                            try { speed = Long.parseLong(vpnRecord.getField("Speed")); if(speed>(long)maxSpeed)maxSpeed=speed; } catch (NumberFormatException e) { speed = -1; }
                            try { ping = Long.parseLong(vpnRecord.getField("Ping")); if(ping>(long)maxPing)maxPing=(float)ping; } catch (NumberFormatException e) { ping = -1; }
                            try { score = Long.parseLong(vpnRecord.getField("Score")); if(score>(long)maxScore)maxScore=score; } catch (NumberFormatException e) { score = -1; }

                            // Temp json for storage
                            profileObj.put("speed",Long.toString(speed));
                            profileObj.put("ping",Long.toString(ping));
                            profileObj.put("score",Long.toString(score));

                            // Defaults until ranked
                            profileObj.put("weight","-1");
                            profileObj.put("rank","-1");
                            profileObj.put("signal","a");
                            profileObj.put("premium","false");
                            Server serverObj=new Server(profileObj);
                            servers.add(serverObj);
                        }
                        catch (Exception e)
                        {
                            // A row that fails here is counted out of rankCounter and left out of
                            // servers.
                            rankCounter--;
                            e.printStackTrace();
                        }
                        // The profile is appended even when its row failed, keeping each later id
                        // equal to its position in details.
                        details.put(profileObj);
                    }
                }
                catch (Exception e)
                {
                    // A broken record ends the list
                }

                ///////////////////
                // ASSIGN RANKS //
                /////////////////

                details=assignWeights(details);
                // Weights must exist before this sort; assignRanks then relies on the new order
                // and on the ids thatassignWeights rewrote.
                Collections.sort(servers, Server.BY_WEIGHT);

                // Start Ranking
                rankCounter=servers.size()+1;
                details=assignRanks(details);

                try
                {
                    // The ranked array replaces "free" while any other keys of the source JSON are
                    // kept.
                    jsonObject.put("free",details);

                    // Get file as string
                    String finalServer=jsonObject.toString();

                    // Write Final
                    OutputStreamWriter writer = new OutputStreamWriter(openFileOutput("appdetails.json", Context.MODE_PRIVATE));
                    // MODE_PRIVATE replaces any earlier appdetails.json, which loadServers reads
                    // next.
                    writer.write(finalServer);
                    writer.close();
                }
                catch (Exception e)
                {
                }
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }

        // Continue loading
        new Thread()
        {
            @Override
            public void run()
            {
                super.run();
                // Load the saved servers
                loadServers();
            }
        }.run();
    }
}
