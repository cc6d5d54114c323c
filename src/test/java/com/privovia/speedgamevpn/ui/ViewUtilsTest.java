/*
 * Checks ViewUtils' wrap-content linear and grid layout managers by laying out a one-row list
 * whose view adding always fails: the linear manager is expected to absorb an
 * IllegalStateException, the grid manager only an IndexOutOfBoundsException.
 */
package com.privovia.speedgamevpn.ui;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ViewUtilsTest {

    /** Runs a layout pass of one row in a list whose adding of views throws failure. */
    private static void layOut(RecyclerView.LayoutManager manager, RuntimeException failure) {
        Context context = RuntimeEnvironment.getApplication();
        RecyclerView list = new RecyclerView(context) {
            @Override
            public void addView(View child, int index, ViewGroup.LayoutParams params) {
                // ViewGroup's addView overloads all end in this three-argument one, so whatever
                // the manager adds during layout throws the given failure.
                throw failure;
            }
        };
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            public int getItemCount() {
                return 1;
            }

            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return new RecyclerView.ViewHolder(new View(context)) { };
            }

            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            }
        });
        // layOut makes no later call, so the failures the test expects must come out of the layout
        // pass that setting the manager starts.
        list.setLayoutManager(manager);
    }

    @Test
    public void linearSwallowsAnyLayoutFailureGridOnlyIndexOutOfBounds() {
        Context context = RuntimeEnvironment.getApplication();
        // Null attributes with zero style arguments select the XML-form constructors.
        ViewUtils.WrapContentLinearLayoutManager linear = new ViewUtils.WrapContentLinearLayoutManager(context, null, 0, 0);
        ViewUtils.WrapContentGridLayoutManager grid = new ViewUtils.WrapContentGridLayoutManager(context, null, 0, 0);
        layOut(linear, new IllegalStateException());
        layOut(grid, new IndexOutOfBoundsException());
        assertThrows(IllegalStateException.class, () -> layOut(grid, new IllegalStateException()));
        assertFalse(linear.supportsPredictiveItemAnimations() || grid.supportsPredictiveItemAnimations());
    }
}
