package app.vpn.ui;

import android.view.View;

import com.google.android.gms.tasks.OnSuccessListener;
import com.privovia.speedgamevpn.WelcomeActivity;

import java.nio.charset.StandardCharsets;

/**
 * Decodes the bytes as UTF-8 and keeps the text in serverListText before parsing it.
 */
public class WelcomeContentListener implements OnSuccessListener<byte[]> {

    public final WelcomeActivity activity;

    public WelcomeContentListener(WelcomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(byte[] bytes) {
        activity.serverListText = new String(bytes, StandardCharsets.UTF_8);
        activity.rescanButton.setVisibility(View.GONE);
        activity.parseServerList(activity.serverListText);
    }
}
