/*
 * Receives a failed task from the welcome screen and takes no action on the exception.
 */
package app.vpn.ui;

import com.google.android.gms.tasks.OnFailureListener;
import com.privovia.speedgamevpn.WelcomeActivity;

public class WelcomeFailureListener implements OnFailureListener {

    public WelcomeFailureListener(WelcomeActivity activity) {
    }

    @Override
    public void onFailure(Exception e) {

    }
}
