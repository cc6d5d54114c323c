/*
 * Shows an app list fragment and flips an app's whitelist flag each time its row is picked, then
 * redraws the list.
 */
package com.privovia.speedgamevpn;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.BackStackRecord;
import androidx.fragment.app.FragmentManagerImpl;

import app.core.AppEntry;
import app.core.AppListFragment;

/**
 * Hosts the list of installed apps; a tap on a row toggles the app's whitelisting.
 */
public class WhitelistActivity extends AppCompatActivity implements AppListFragment.AppSelectionListener {

    public AppListFragment appListFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_whitelist);
        appListFragment = new AppListFragment();
        BackStackRecord transaction = new BackStackRecord((FragmentManagerImpl) getSupportFragmentManager());
        // The fragment is added to whitelist_container without a tag, so this activity keeps its
        // own reference to it.
        transaction.doAddOp(R.id.whitelist_container, appListFragment, null, 1);
        transaction.commit();
    }

    @Override
    public void onAppSelected(AppEntry appEntry) {
        appEntry.setWhitelisted(!appEntry.readWhitelisted());
        // The whole list redraws so the tapped row shows its new state; this needs the fragment's
        // list view to exist already.
        appListFragment.recyclerView.getAdapter().notifyDataSetChanged();
    }
}
