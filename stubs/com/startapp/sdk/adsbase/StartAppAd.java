// Stand-in for the second ad network's ad class: it shows no ads here, so turning off its splash ad only logs.
package com.startapp.sdk.adsbase;

import android.util.Log;

public class StartAppAd {

    public static void disableSplash() {
        Log.d("StartAppAd", "Splash ad disabled");
    }
}
