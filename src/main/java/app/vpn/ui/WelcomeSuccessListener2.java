package app.vpn.ui;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.storage.UploadTask;
import com.privovia.speedgamevpn.WelcomeActivity;

/**
 * Ignores the result, and the constructor argument is not kept.
 */
public class WelcomeSuccessListener2 implements OnSuccessListener<UploadTask.TaskSnapshot> {

    public WelcomeSuccessListener2(WelcomeActivity activity) {
    }

    @Override
    public void onSuccess(UploadTask.TaskSnapshot taskSnapshot) {
    }
}
