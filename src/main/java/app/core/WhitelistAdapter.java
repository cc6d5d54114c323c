package app.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.privovia.speedgamevpn.R;

import java.util.List;

/**
 * Works directly on the caller's list, so later changes to that list are reflected in items.size()
 * below.
 */
public class WhitelistAdapter extends RecyclerView.d_2<WhitelistAdapter.ViewHolder>
{
    public final AppListFragment.AppSelectionListener listener;
    public final List<AppEntry> items;

    public Context context;
    public String darkMode;

    public class ViewHolder extends RecyclerView.y {

        public AppEntry item;

        public final View itemView;
        public final ImageView iconView;
        public final TextView appNameView;
        public final TextView statusView;
        public final Button buttonView;

        /**
         * Views missing from the item layout leave these fields null.
         */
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
        // darkMode is read once here as a string defaulting to "true"; later changes to the
        // setting are not picked up.
        darkMode = sharedPreferences.getString("dark_mode", "true");
    }

    @Override
    public int a() {
        return items.size();
    }
}
