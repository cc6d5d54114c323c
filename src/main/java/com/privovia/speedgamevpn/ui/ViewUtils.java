/*
 * Provides view helpers: an ads-eligibility check and two RecyclerView layout managers. Both
 * managers declare no support for predictive item animations and catch exceptions thrown from
 * their layout pass.
 */
package com.privovia.speedgamevpn.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.AlphaAnimation;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.core.AppPrefs;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * A bag of view utilities functions
 */

public class ViewUtils {

     public static final int defaultMode = 0;

     static {
         new AlphaAnimation(0.0f, 1.0f);
         new AlphaAnimation(1.0f, 0.0f);
     }

    /**
     * Returns true for a non-pro user with the ads flag set, running this package
     * installed from Google Play.
     */
    public static boolean canShowAds(AppPrefs premiumManager, Context context) {
        // The conditions are checked in order: not pro, the licens24zhkd_ flag true, this exact
        // package name, and a listed installer. Any exception, such as one from a null
        // premiumManager, falls through to return false.
        try{
            if(!premiumManager.isProUnlocked()){
                if(AppPrefs.prefs.getBoolean("licens24zhkd_", false)){

                    if(context.getPackageName().equals("com.privovia.speedgamevpn")){
                        boolean result = false;
                        ArrayList<String> arrayList = new ArrayList<String>(Arrays.asList(new String[]{"com.android.vending","com.google.android.feedback"}));
                        // getInstallerPackageName can return null, for example for an install made
                        // through adb. The null check then leaves the result false.
                        String installerPackageName = context.getPackageManager().getInstallerPackageName(context.getPackageName());
                        if (installerPackageName != null && arrayList.contains(installerPackageName)) {
                            result = true;
                        }

                        // A different package name skips this return and reaches the final return
                        // false.
                        return result;
                    }
                }
            }
        }catch (Exception x){

        }

        return false;
    }

    /**
     * Any exception from the superclass layout pass is swallowed, and predictive animations are always reports false.
     */
    public static class WrapContentLinearLayoutManager extends LinearLayoutManager {

        public WrapContentLinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
            super(context, attrs, defStyleAttr, defStyleRes);
        }

        @Override
        public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
            // Catching Exception covers index errors and every other runtime exception from the
            // superclass pass; Errors still propagate.
            try {
                super.onLayoutChildren(recycler, state);
            } catch (Exception e) {
            }
        }

        @Override
        public boolean supportsPredictiveItemAnimations() {
            // Returning false makes RecyclerView skip the pre-layout pass used for predictive
            // animations.
            return false;
        }
    }

    /**
     * The four-argument constructor matches the one RecyclerView uses when a layout manager is
     * named in XML.
     */
    public static class WrapContentGridLayoutManager extends GridLayoutManager {

        public WrapContentGridLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {

            super(context, attrs, defStyleAttr, defStyleRes);
        }

        @Override
        public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
            // Only IndexOutOfBoundsException is swallowed here; other exceptions from the layout pass still
            // propagate, unlike in the linear variant.
            try {
                super.onLayoutChildren(recycler, state);
            } catch (IndexOutOfBoundsException e) {
            }
        }

        @Override
        public boolean supportsPredictiveItemAnimations() {
            return false;
        }
    }

}
