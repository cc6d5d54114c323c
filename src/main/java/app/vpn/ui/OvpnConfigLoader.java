/*
 * Fetches an OpenVPN profile over HTTP with Volley and keeps the body in a static field. Once the
 * request has finished, whether it succeeded or failed, it runs a callback that the caller passes
 * in, and callers read config from inside that callback.
 */
package app.vpn.ui;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.util.concurrent.Callable;

/**
 * Loads the OpenVPN profile of the app's own servers. A success keeps the text in config; when the
 * request finishes, success or error, the callable runs.
 */
public class OvpnConfigLoader {

    /**
     * Starts empty and keeps its earlier value when a request fails, so a non-empty value does not
     * prove that the latest call succeeded.
     */
    public static String config = "";

    public static void load(Context context, final Callable callable) {
        RequestQueue queue = Volley.newRequestQueue(context);
        queue.add(new StringRequest(Request.Method.GET, "https://servers.example/server.ovpn", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                config = response;
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        }));
        queue.addRequestFinishedListener(new RequestQueue.RequestFinishedListener<String>() {
            @Override
            public void onRequestFinished(Request<String> request) {
                try {
                    // An exception from the callback is printed and swallowed, so it does not
                    // propagate out of the finished listener.
                    callable.call();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
