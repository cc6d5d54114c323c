/*
 * Forwards a tap on a whitelist row to the adapter's selection listener, if it has one. The entry
 * is read from the holder at click time, so a recycled row reports the item it currently shows.
 */
package app.core;

import android.view.View;

public class ItemClickListener implements View.OnClickListener {

    public final WhitelistAdapter adapter;
    public final WhitelistAdapter.ViewHolder holder;

    public ItemClickListener(WhitelistAdapter adapter, WhitelistAdapter.ViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        AppListFragment.AppSelectionListener listener = adapter.listener;

        if (listener != null) {
            listener.onAppSelected(holder.item);
        }
    }

}
