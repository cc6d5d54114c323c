package com.privovia.speedgamevpn;

import android.os.Bundle;

import app.core.AppEntry;
import app.core.AppListFragment;

/**
 * Hosts the list of installed apps; a tap on a row toggles the app's whitelisting.
 */
public class WhitelistActivity extends b.b.c.h_2 implements AppListFragment.AppSelectionListener {

    public AppListFragment appListFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_whitelist);
        appListFragment = new AppListFragment();
        b.l.a.a_2 transaction = new b.l.a.a_2((b.l.a.k) l());
        transaction.f(R.id.whitelist_container, appListFragment, null, 1);
        transaction.d();
    }

    @Override
    public void onAppSelected(AppEntry appEntry) {
        appEntry.setWhitelisted(!appEntry.readWhitelisted());
        appListFragment.recyclerView.getAdapter().notifyDataSetChanged();
    }
}
