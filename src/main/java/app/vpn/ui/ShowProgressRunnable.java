/*
 * Makes the server screen's refresh layout visible, then calls the fetcher's saveDetailsAndLoad,
 * so the indicator shows before that work starts.
 */
package app.vpn.ui;

import android.view.View;

import com.privovia.speedgamevpn.ServerActivity;

public class ShowProgressRunnable implements Runnable {

    public final ServerActivity.ServerDetailsFetcher holder;

    public ShowProgressRunnable(ServerActivity.ServerDetailsFetcher serverDetailsFetcher) {
        holder = serverDetailsFetcher;
    }

    @Override
    public void run() {
        holder.activity.refreshLayout.setVisibility(View.VISIBLE);
        holder.saveDetailsAndLoad();
    }
}
