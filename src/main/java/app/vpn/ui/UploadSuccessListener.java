/*
 * Receives a completed server list upload and ignores the snapshot. ConfigFetcher saves the same
 * list on the device without waiting for this result.
 */
package app.vpn.ui;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.storage.UploadTask;
import com.privovia.speedgamevpn.ServiceUpdateServers;

public class UploadSuccessListener implements OnSuccessListener<UploadTask.TaskSnapshot> {

    public UploadSuccessListener(ServiceUpdateServers service) {
    }

    @Override
    public void onSuccess(UploadTask.TaskSnapshot taskSnapshot) {



    }
}
