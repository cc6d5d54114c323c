// Stand-in for androidx's RecyclerView: a vertical LinearLayout whose rows an adapter creates and binds, one per item.
package androidx.recyclerview.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows are not recycled on scroll: every item has its own row, all added as child views. They are
 * (re)built when the adapter or layout manager is set and on the adapter's notifyDataSetChanged().
 */
public class RecyclerView extends LinearLayout {

    private d_2<?> adapter;
    private LayoutManager layoutManager;

    public RecyclerView(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setLayoutManager(LayoutManager manager) {
        layoutManager = manager;
        refreshRows();
    }

    public void setAdapter(d_2<?> newAdapter) {
        if (adapter != null) {
            adapter.attachedTo = null;
        }
        adapter = newAdapter;
        if (adapter != null) {
            adapter.attachedTo = this;
        }
        refreshRows();
    }

    public d_2<?> getAdapter() {
        return adapter;
    }

    /** Creates missing rows, binds every row to its item and lets the layout manager place them. */
    void refreshRows() {
        if (adapter == null || layoutManager == null) {
            removeAllViews();
            return;
        }
        List<? extends y> holders = adapter.bindRows(this);
        for (y holder : holders) {
            detach(holder.itemView);
        }
        removeAllViews();
        layoutManager.recyclerView = this;
        layoutManager.p0(new r(holders), new v(holders.size()));
    }

    /** Takes a view out of whatever parent holds it, so it can be added again. */
    static View detach(View view) {
        ViewParent parent = view.getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(view);
        }
        return view;
    }

    /** Adapter: a() gives the item count, b(parent, viewType) creates a row, c(holder, position) binds it. */
    public abstract static class d_2<VH extends y> {

        RecyclerView attachedTo;
        private final List<VH> rows = new ArrayList<>();

        /** Number of items. */
        public abstract int a();

        /** Creates the holder of a new row (viewType is always 0). */
        public abstract VH b(ViewGroup parent, int viewType);

        /** Shows the item at position in the holder's row. */
        public abstract void c(VH holder, int position);

        /** Rebuilds the rows after the items changed (no-op while no RecyclerView shows this adapter). */
        public void notifyDataSetChanged() {
            if (attachedTo != null) {
                attachedTo.refreshRows();
            }
        }

        List<VH> bindRows(ViewGroup parent) {
            int count = a();
            while (rows.size() > count) {
                rows.remove(rows.size() - 1);
            }
            while (rows.size() < count) {
                rows.add(b(parent, 0));
            }
            for (int position = 0; position < count; position++) {
                c(rows.get(position), position);
            }
            return rows;
        }
    }

    /** Holder of one row's view. */
    public abstract static class y {

        public final View itemView;

        public y(View itemView) {
            if (itemView == null) {
                throw new IllegalArgumentException("itemView may not be null");
            }
            this.itemView = itemView;
        }
    }

    /** Recycler: hands the layout manager the row views by position. */
    public static class r {

        private final List<? extends y> holders;

        r(List<? extends y> holders) {
            this.holders = holders;
        }

        View viewAt(int position) {
            return holders.get(position).itemView;
        }
    }

    /** State of a layout pass. */
    public static class v {

        final int itemCount;

        v(int itemCount) {
            this.itemCount = itemCount;
        }
    }

    /** Places the rows in the RecyclerView. */
    public abstract static class LayoutManager {

        RecyclerView recyclerView;

        /** Layout pass: adds the rows of recycler to the RecyclerView. */
        public abstract void p0(r recycler, v state);

        /** Whether predictive item animations are supported; this stand-in animates nothing. */
        public boolean Q0() {
            return false;
        }
    }
}
