/*
 * Flips the whitelist state of the holder's current AppEntry when its button is tapped. It then
 * updates that row's status and button text in place without notifying the adapter. The adapter
 * argument is not kept.
 */
package app.core;

import android.view.View;

import com.privovia.speedgamevpn.R;

public class WhitelistToggleListener implements View.OnClickListener
{
    public final WhitelistAdapter.ViewHolder holder;

    public WhitelistToggleListener(WhitelistAdapter adapter, WhitelistAdapter.ViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {

        AppEntry entry = holder.item;

        entry.setWhitelisted(!entry.readWhitelisted());

        // The state is read back after the write rather than assumed from the toggle.
        if (holder.item.readWhitelisted()) {
            holder.buttonView.setText(R.string.button_remove);
            holder.statusView.setText(R.string.whitelisted);
        } else {
            holder.buttonView.setText(R.string.button_add);
            holder.statusView.setText("");
        }

    }
}
