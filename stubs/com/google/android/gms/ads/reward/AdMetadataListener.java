// Stand-in for the mobile ads listener base class the app's adapter listener extends.
package com.google.android.gms.ads.reward;

public abstract class AdMetadataListener {

    /** Called when the ad's metadata changes; nothing by default. */
    public void onAdMetadataChanged() {
    }
}
