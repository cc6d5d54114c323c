// Stand-in for Volley's queue factory.
package com.android.volley.toolbox;

import android.content.Context;

import com.android.volley.RequestQueue;

import java.io.File;

public class Volley {

    /** A new request queue with a disk cache in the app's cache folder. */
    public static RequestQueue newRequestQueue(Context context) {
        return new RequestQueue(new DiskBasedCache(new File(context.getCacheDir(), "http")));
    }
}
