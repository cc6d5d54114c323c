// Stand-in for androidx's GridLayoutManager: rows of spanCount equal-width cells.
package androidx.recyclerview.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public class GridLayoutManager extends LinearLayoutManager {

    private final int spanCount;

    public GridLayoutManager(Context context, int spanCount) {
        super(1, false);
        // A span count below 1 becomes 1 here; androidx's GridLayoutManager throws
        // IllegalArgumentException instead.
        this.spanCount = Math.max(1, spanCount);
    }

    /** XML form: attributes are not read, one column. */
    public GridLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        this(context, 1);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        recyclerView.setOrientation(LinearLayout.VERTICAL);
        LinearLayout row = null;
        for (int position = 0; position < state.itemCount; position++) {
            if (position % spanCount == 0) {
                row = new LinearLayout(recyclerView.getContext());
                row.setOrientation(LinearLayout.HORIZONTAL);
                row.setWeightSum(spanCount);
                recyclerView.addView(row, new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            row.addView(recycler.viewAt(position),
                    new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        }
    }
}
