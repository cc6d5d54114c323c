package com.privovia.speedgamevpn;

import android.os.Bundle;

/**
 * Asks the user for a review.
 */
public class ReviewActivity extends b.b.c.h_2 {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_review);
    }
}
