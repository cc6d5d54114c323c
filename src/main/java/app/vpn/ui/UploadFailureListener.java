/*
 * Receives a failed server list upload and does nothing with it; the list already saved on the
 * device is unaffected.
 */
package app.vpn.ui;

import com.google.android.gms.tasks.OnFailureListener;
import com.privovia.speedgamevpn.ServiceUpdateServers;

public class UploadFailureListener implements OnFailureListener {

    public UploadFailureListener(ServiceUpdateServers service) {
    }

    @Override
    public void onFailure(Exception e) {


    }
}
