package app.vpn.ui;

import com.privovia.speedgamevpn.ServiceUpdateServers;

/**
 * Failures are ignored, and the server list is applied either way.
 */
public class UploadFailureListener implements c.d.b.c.k.f_2 {

    public UploadFailureListener(ServiceUpdateServers test) {
    }

    @Override
    public void d(Exception e) {


    }
}
