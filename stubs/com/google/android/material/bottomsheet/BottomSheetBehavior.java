// Stand-in for material's BottomSheetBehavior: the state of a bottom sheet view and a callback told of its changes.
package com.google.android.material.bottomsheet;

import android.view.View;

/**
 * There is no dragging here: the state changes only through setState. The behavior of a view is
 * kept as that view's tag (from creates it on first use).
 */
public class BottomSheetBehavior {

    public static final int STATE_EXPANDED = 3;
    public static final int STATE_HIDDEN = 5;
    private static final int STATE_COLLAPSED = 4;

    /** The callback told of state changes (one at a time: setting it replaces the previous one). */
    private BottomSheetCallback callback;

    private final View sheet;
    private int state = STATE_COLLAPSED;

    private BottomSheetBehavior(View sheet) {
        this.sheet = sheet;
    }

    /** The behavior of a sheet view. */
    public static BottomSheetBehavior from(View view) {
        Object tag = view.getTag();
        if (tag instanceof BottomSheetBehavior) {
            return (BottomSheetBehavior) tag;
        }
        BottomSheetBehavior behavior = new BottomSheetBehavior(view);
        view.setTag(behavior);
        return behavior;
    }

    /** Sets the state; a change is reported to the callback. */
    public void setState(int newState) {
        if (newState == state) {
            return;
        }
        state = newState;
        if (callback != null) {
            callback.onStateChanged(sheet, newState);
        }
    }

    /** Replaces the callback told of state changes. */
    public void setBottomSheetCallback(BottomSheetCallback newCallback) {
        callback = newCallback;
    }

    public abstract static class BottomSheetCallback {

        public abstract void onStateChanged(View bottomSheet, int newState);

        public abstract void onSlide(View bottomSheet, float slideOffset);
    }
}
