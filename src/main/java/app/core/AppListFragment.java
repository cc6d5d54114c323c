/*
 * Lists the device's installed non-system apps so the user can mark each one as whitelisted,
 * loading the list off the UI thread into a RecyclerView. onCreateView colors the layout from the
 * stored dark_mode setting and picks a linear or grid layout from columnCount, then starts
 * LoadAppsTask. The task shows a progress dialog and builds the sorted list through
 * loadInstalledApps. It then posts SetAdapterRunnable to the UI thread to attach a
 * WhitelistAdapter and dismisses the dialog.
 */
package app.core;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.privovia.speedgamevpn.R;

import de.blinkt.openvpn.core.App;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AppListFragment extends Fragment {
    
    /**
     * Grid span count, 1 from the constructor and replaced by the column-count argument; a missing
     * key reads as 0, and any value of 1 or less gives a single-column linear list.
     */
    public int columnCount;
    public String darkMode;
    public AppSelectionListener listener;
    public RecyclerView recyclerView;
    public TextView descriptionView;
    public LinearLayout whitelistLayout;
    public View rootView;
    
    public AppListFragment() {
        columnCount = 1;
    }
    
    /**
     * Returns AppEntry objects for installed apps, leaving out this app, com.google.android.gms,
     * com.android.chrome and system apps. An exception while reading one package drops only that
     * package. Constructing each AppEntry also writes its whitelist state back to preferences
     * through setWhitelisted.
     */
    public static ArrayList loadInstalledApps(AppListFragment fragment) {
        ArrayList localWhitelistEntries = new ArrayList();
        List<PackageInfo> packages = fragment.getActivity().getPackageManager().getInstalledPackages(0);
        for (int i = 0; i < packages.size(); i++) {
            try {
                PackageInfo packageInfo = packages.get(i);
                if (!packageInfo.packageName.equals(fragment.getActivity().getPackageName()) && !packageInfo.packageName.equals("com.google.android.gms") && !packageInfo.packageName.equals("com.android.chrome")) {
                    // Bit 1 is ApplicationInfo.FLAG_SYSTEM, so apps flagged as system are skipped.
                    boolean isSystem = (packageInfo.applicationInfo.flags & 1) != 0;
                    if (!isSystem) {
                        String label = packageInfo.applicationInfo.loadLabel(fragment.getActivity().getPackageManager()).toString();
                        String pkgName = packageInfo.packageName;
                        Drawable icon;
                        try {
                            icon = packageInfo.applicationInfo.loadIcon(fragment.getActivity().getPackageManager());
                        } catch (Throwable e) {
                            icon = fragment.getActivity().getResources().getDrawable(android.R.drawable.sym_def_app_icon);
                        }
                        boolean whitelisted = ((App) fragment.getActivity().getApplication()).getAppPrefs().isPackageWhitelisted(pkgName);
                        localWhitelistEntries.add(new AppEntry(fragment.getActivity(), pkgName, label, icon, whitelisted, false));
                    }
                }
            } catch (Throwable ignored) {
            }
        }
        // Both sorts are stable, so sorting by label and then whitelist-first puts whitelisted
        // apps on top with each group still in label order. For example, b(off), a(on), c(on)
        // becomes a, b, c and then a, c, b. If either sort throws, the list is returned in its
        // current order.
        try {
            Collections.sort(localWhitelistEntries, new LabelComparator(fragment));
            Collections.sort(localWhitelistEntries, new WhitelistFirstComparator(fragment));
        } catch (Throwable ignored) {
            
        }
        return localWhitelistEntries;
    }
    
    @Override
    public void onAttach(Context ctx) {
        super.onAttach(ctx);
        // The host must implement AppSelectionListener; any other context fails attachment with a
        // RuntimeException.
        if (ctx instanceof AppSelectionListener) {
            listener = (AppSelectionListener) ctx;
        } else {
            throw new RuntimeException(ctx.toString() + " must implement OnListFragmentInteractionListener");
        }
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (this.mArguments != null) {
            this.columnCount = this.mArguments.getInt("column-count");
        }
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_whitelist_list, container, false);
        // The stored value is compared with the string "true", and a missing setting defaults to
        // dark colors.
        this.darkMode = getActivity().getSharedPreferences("settings_data", Context.MODE_PRIVATE).getString("dark_mode", "true");
        whitelistLayout = rootView.findViewById(R.id.ll_white_frag);
        descriptionView = rootView.findViewById(R.id.tv_desc_blocked);
        if (darkMode.equals("true")) {
            descriptionView.setTextColor(getResources().getColor(R.color.colorDarkText));
            whitelistLayout.setBackgroundColor(getResources().getColor(R.color.colorDarkBackground));
        } else {
            whitelistLayout.setBackgroundColor(getResources().getColor(R.color.colorLightBackground));
            descriptionView.setTextColor(getResources().getColor(R.color.colorLightText));
        }
        recyclerView = rootView.findViewById(R.id.list);
        if (recyclerView instanceof RecyclerView) {
            Context context = rootView.getContext();
            if (columnCount <= 1) {
                this.recyclerView.setLayoutManager(new LinearLayoutManager(1, false));
            } else {
                this.recyclerView.setLayoutManager(new GridLayoutManager(context, this.columnCount));
            }
            try {
                new LoadAppsTask().execute();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return rootView;
    }
    
    @Override
    public void onDetach() {
        // Sets the Fragment framework's mCalled flag, which it checks after onDetach returns, and
        // clears the listener so the detached host is no longer referenced.
        this.mCalled = true;
        this.listener = null;
    }
    
    /**
     * onPreExecute and onPostExecute run on the UI thread, and doInBackground runs on a worker
     * thread between them. getFragment lets SetAdapterRunnable reach the outer fragment.
     */
    public class LoadAppsTask extends AsyncTask<Void, String, Void> {
        public ArrayList<AppEntry> apps;
        public ProgressDialog progressDialog;
        
        public LoadAppsTask() {
            apps = new ArrayList<>();
        }
        
        AppListFragment getFragment() {
            return AppListFragment.this;
        }
        
        @Override
        public Void doInBackground(Void... voids) {
            apps.clear();
            // Any throw while loading or posting is swallowed, so no adapter gets set, but
            // onPostExecute still dismisses the dialog.
            try {
                apps = AppListFragment.loadInstalledApps(AppListFragment.this);
                // The adapter must be attached on the UI thread, so the finished list is handed to
                // SetAdapterRunnable instead of being set here.
                AppListFragment.this.getActivity().runOnUiThread(new SetAdapterRunnable(this));
            } catch (Throwable ignored) {
            }
            return null;
        }
        
        @Override
        public void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            try {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
            } catch (Throwable ignored) {
            }
        }
        
        @Override
        public void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(AppListFragment.this.getActivity());
            progressDialog.setMessage(AppListFragment.this.getResources().getString(R.string.loading_apps));
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
            // The dialog is shown only while getActivity() is not finishing.
            if (!AppListFragment.this.getActivity().isFinishing()) {
                try {
                    progressDialog.show();
                } catch (Exception ignored) {
                }
            }
        }
        
    }
    
    /**
     * Implemented by the host activity; onAttach stores it and SetAdapterRunnable hands it to
     * WhitelistAdapter.
     */
    public interface AppSelectionListener {
        void onAppSelected(AppEntry appEntry);
    }
}
