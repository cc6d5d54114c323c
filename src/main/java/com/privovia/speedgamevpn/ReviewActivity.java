/*
 * Shows the review layout; the tests open it from the main screen's review button and check that
 * its tv_review text is the review_text string.
 */
package com.privovia.speedgamevpn;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Asks the user for a review.
 */
public class ReviewActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_review);
    }
}
