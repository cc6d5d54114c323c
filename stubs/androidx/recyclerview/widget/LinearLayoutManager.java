// Stand-in for androidx's LinearLayoutManager: rows one after another, vertically (1) or horizontally (0).
package androidx.recyclerview.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class LinearLayoutManager extends RecyclerView.LayoutManager {

    private final int orientation;
    private final boolean reverse;

    public LinearLayoutManager(int orientation, boolean reverse) {
        this.orientation = orientation;
        this.reverse = reverse;
    }

    /** XML form: attributes are not read, the list is vertical and in order. */
    public LinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        this(1, false);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        recyclerView.setOrientation(orientation == 0 ? LinearLayout.HORIZONTAL : LinearLayout.VERTICAL);
        for (int i = 0; i < state.itemCount; i++) {
            int position = reverse ? state.itemCount - 1 - i : i;
            recyclerView.addView(recycler.viewAt(position));
        }
    }
}
