// Stand-in for the mobile ads initialization status handed to the initialization listener.
package com.google.android.gms.ads.initialization;

public interface InitializationStatus {
}
