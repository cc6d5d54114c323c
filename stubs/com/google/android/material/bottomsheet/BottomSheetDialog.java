// Stand-in for material's BottomSheetDialog: a dialog at the bottom of the screen whose content sits in the sheet view design_bottom_sheet.
package com.google.android.material.bottomsheet;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

public class BottomSheetDialog extends Dialog {

    private final FrameLayout sheet;

    public BottomSheetDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        sheet = new FrameLayout(context);
        // The id is the app's R.id.design_bottom_sheet, looked up by name so this file needs no R.
        int sheetId = context.getResources().getIdentifier("design_bottom_sheet", "id", context.getPackageName());
        sheet.setId(sheetId != 0 ? sheetId : View.generateViewId());
        // Hiding the sheet cancels the dialog, until a caller replaces this callback.
        BottomSheetBehavior.from(sheet).setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(View bottomSheet, int newState) {
                if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                    cancel();
                }
            }

            @Override
            public void onSlide(View bottomSheet, float slideOffset) {
            }
        });
        Window window = getWindow();
        if (window != null) {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.BOTTOM);
        }
    }

    /** Puts view in the sheet, which becomes the dialog's content. */
    @Override
    public void setContentView(View view) {
        sheet.removeAllViews();
        sheet.addView(view, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        if (sheet.getParent() == null) {
            super.setContentView(sheet, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }
}
