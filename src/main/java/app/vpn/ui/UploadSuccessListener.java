package app.vpn.ui;

import c.d.d.t.h0;

import com.privovia.speedgamevpn.ServiceUpdateServers;

/**
 * Ignores the result, and the constructor argument is not kept.
 */
public class UploadSuccessListener implements c.d.b.c.k.g_2 {

    public UploadSuccessListener(ServiceUpdateServers test) {
    }

    @Override
    public void a(Object o) {

        h0.b_2 taskSnapshot = (h0.b_2) o;


    }
}
