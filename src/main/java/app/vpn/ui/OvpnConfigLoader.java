package app.vpn.ui;

import android.content.Context;

import c.b.c.o;
import c.b.c.p;
import c.b.c.t;
import c.b.c.v.h_2;

import b.i.b.b_2;

import java.util.concurrent.Callable;

/**
 * Loads the OpenVPN profile of the app's own servers. A success keeps the text in config; when the
 * request finishes, success or error, the callable runs.
 */
public class OvpnConfigLoader {

    public static String config = "";

    public static void load(Context context, final Callable callable) {
        o queue = b_2.S(context);
        queue.a(new h_2(0, "https://servers.example/server.ovpn", new p.b_2<String>() {
            @Override
            public void a(String response) {
                config = response;
            }
        }, new p.a_2() {
            @Override
            public void a(t error) {
            }
        }));
        queue.b(new o.a_2<String>() {
            @Override
            public void a(c.b.c.n<String> request) {
                try {
                    callable.call();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
