/*
 * Receives a completed upload from the welcome screen and ignores the snapshot, so a successful
 * upload triggers no further work from this listener.
 */
package app.vpn.ui;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.storage.UploadTask;
import com.privovia.speedgamevpn.WelcomeActivity;

public class WelcomeUploadSuccessListener implements OnSuccessListener<UploadTask.TaskSnapshot> {

    public WelcomeUploadSuccessListener(WelcomeActivity activity) {
    }

    @Override
    public void onSuccess(UploadTask.TaskSnapshot taskSnapshot) {
    }
}
