/*
 * RecyclerView adapter that lists AppEntry items with an icon, a label, a whitelisted status and
 * an add or remove button. Each bind reads the entry's current whitelist state. Row taps go to
 * ItemClickListener and button taps go to WhitelistToggleListener; both read the holder's current
 * item. The text color comes from the "dark_mode" string in the "settings_data" preferences, which
 * is read once in the constructor.
 */
package app.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.privovia.speedgamevpn.R;

import java.util.List;

public class WhitelistAdapter extends RecyclerView.Adapter<WhitelistAdapter.ViewHolder>
{
    public final AppListFragment.AppSelectionListener listener;
    public final List<AppEntry> items;

    public Context context;
    /**
     * Only the exact string "true" picks dark text, and an unset key defaults to "true". A later
     * change to the setting takes effect only in a new adapter.
     */
    public String darkMode;

    public class ViewHolder extends RecyclerView.ViewHolder {

        /**
         * Reassigned on every bind, so the listeners attached to this holder act on whichever
         * entry it currently shows.
         */
        public AppEntry item;

        public final View itemView;
        public final ImageView iconView;
        public final TextView appNameView;
        public final TextView statusView;
        public final Button buttonView;

        public ViewHolder(View v) {
            super(v);

            this.itemView = v;

            iconView = v.findViewById(R.id.iconView);
            appNameView = v.findViewById(R.id.appNameView);
            statusView = v.findViewById(R.id.statusView);
            buttonView = v.findViewById(R.id.buttonView);
        }
    }

    public WhitelistAdapter(Context context, List<AppEntry> items, AppListFragment.AppSelectionListener listener){
        this.items = items;
        this.listener = listener;
        this.context = context;

        SharedPreferences sharedPreferences = context.getSharedPreferences("settings_data", Context.MODE_PRIVATE);
        darkMode = sharedPreferences.getString("dark_mode", "true");
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.whitelist_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The list is the caller's own object, kept without a copy, so the caller must notify the
        // adapter after changing it.
        holder.item = items.get(position);
        holder.iconView.setImageDrawable(holder.item.icon);
        holder.appNameView.setText(holder.item.label);
        if (holder.item.readWhitelisted()) {
            holder.statusView.setText(R.string.whitelisted);
            holder.buttonView.setText(R.string.button_remove);
        } else {
            // The status is cleared explicitly because a recycled holder may still show text from
            // another row.
            holder.statusView.setText("");
            holder.buttonView.setText(R.string.button_add);
        }
        int textColor = context.getResources().getColor(darkMode.equals("true") ? R.color.colorDarkText : R.color.colorLightText);
        holder.appNameView.setTextColor(textColor);
        holder.statusView.setTextColor(textColor);
        // New listener objects are created on each bind.
        holder.itemView.setOnClickListener(new ItemClickListener(this, holder));
        holder.buttonView.setOnClickListener(new WhitelistToggleListener(this, holder));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
