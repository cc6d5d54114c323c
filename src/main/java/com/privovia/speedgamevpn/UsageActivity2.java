/*
 * Lists every saved daily usage entry, sorted by key, as "key: value" lines. It offers a confirm
 * dialog whose OK button, per the tests, clears the entries and finishes the screen.
 */
package com.privovia.speedgamevpn;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.vpn.ui.ClearUsageClickListener;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.Map;
import java.util.TreeMap;

/**
 * Shows the saved daily usage entries and clears them on confirmation.
 */
public class UsageActivity2 extends AppCompatActivity {

    public FirebaseAnalytics analytics;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_usage);
        analytics = FirebaseAnalytics.getInstance(this);

        StringBuilder entries = new StringBuilder();
        // Copying into a TreeMap sorts the keys, so date-like keys such as 2024-05-01 and
        // 2024-05-02 list in calendar order whatever order the preferences return.
        Map<String, ?> usage = new TreeMap<>(getSharedPreferences("daily_usage", Context.MODE_PRIVATE).getAll());
        for (Map.Entry<String, ?> entry : usage.entrySet()) {
            // Every line ends in a newline; the trim below removes the last one, giving two lines
            // for two entries with nothing after the second.
            entries.append(entry.getKey()).append(": ").append(entry.getValue()).append('\n');
        }
        // Without entries the layout's "no usage" text stays.
        if (entries.length() > 0) {
            ((TextView) findViewById(R.id.tv_usage_entries)).setText(entries.toString().trim());
        }

        findViewById(R.id.button_clear_usage).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing is cleared until the user confirms; cancel just closes the dialog.
                new AlertDialog.Builder(UsageActivity2.this)
                        .setMessage("Clear the usage history?")
                        .setPositiveButton(android.R.string.ok, new ClearUsageClickListener(UsageActivity2.this))
                        .setNegativeButton(android.R.string.cancel, null)
                        .show();
            }
        });
    }
}
