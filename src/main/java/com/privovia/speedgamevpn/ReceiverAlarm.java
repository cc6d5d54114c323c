package com.privovia.speedgamevpn;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import app.vpn.ui.Server;

/**
 * Starts the server list refresh when the alarm fires, then schedules the next alarm.
 */
public class ReceiverAlarm extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Intent service = new Intent(context, ServiceUpdateServers.class);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(service);
        } else {
            context.startService(service);
        }
        Server.scheduleAlarm(context);
    }
}
