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

    private Adapter<?> adapter;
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

    public void setAdapter(Adapter<?> newAdapter) {
        if (adapter != null) {
            adapter.attachedTo = null;
        }
        adapter = newAdapter;
        if (adapter != null) {
            adapter.attachedTo = this;
        }
        refreshRows();
    }

    public Adapter<?> getAdapter() {
        return adapter;
    }

    /** Creates missing rows, binds every row to its item and lets the layout manager place them. */
    void refreshRows() {
        if (adapter == null || layoutManager == null) {
            removeAllViews();
            return;
        }
        List<? extends ViewHolder> holders = adapter.bindRows(this);
        for (ViewHolder holder : holders) {
            detach(holder.itemView);
        }
        removeAllViews();
        layoutManager.recyclerView = this;
        layoutManager.onLayoutChildren(new Recycler(holders), new State(holders.size()));
    }

    /** Takes a view out of whatever parent holds it, so it can be added again. */
    static View detach(View view) {
        ViewParent parent = view.getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(view);
        }
        return view;
    }

    /** Adapter: gives the item count, creates rows and binds them. */
    public abstract static class Adapter<VH extends ViewHolder> {

        RecyclerView attachedTo;
        private final List<VH> rows = new ArrayList<>();

        /** Number of items. */
        public abstract int getItemCount();

        /** Creates the holder of a new row (viewType is always 0). */
        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        /** Shows the item at position in the holder's row. */
        public abstract void onBindViewHolder(VH holder, int position);

        /** Rebuilds the rows after the items changed (no-op while no RecyclerView shows this adapter). */
        public void notifyDataSetChanged() {
            if (attachedTo != null) {
                attachedTo.refreshRows();
            }
        }

        List<VH> bindRows(ViewGroup parent) {
            int count = getItemCount();
            while (rows.size() > count) {
                rows.remove(rows.size() - 1);
            }
            while (rows.size() < count) {
                rows.add(onCreateViewHolder(parent, 0));
            }
            for (int position = 0; position < count; position++) {
                onBindViewHolder(rows.get(position), position);
            }
            return rows;
        }
    }

    /** Holder of one row's view. */
    public abstract static class ViewHolder {

        public final View itemView;

        public ViewHolder(View itemView) {
            if (itemView == null) {
                throw new IllegalArgumentException("itemView may not be null");
            }
            this.itemView = itemView;
        }
    }

    /** Recycler: hands the layout manager the row views by position. */
    public static class Recycler {

        private final List<? extends ViewHolder> holders;

        Recycler(List<? extends ViewHolder> holders) {
            this.holders = holders;
        }

        View viewAt(int position) {
            return holders.get(position).itemView;
        }
    }

    /** State of a layout pass. */
    public static class State {

        final int itemCount;

        State(int itemCount) {
            this.itemCount = itemCount;
        }
    }

    /** Places the rows in the RecyclerView. */
    public abstract static class LayoutManager {

        RecyclerView recyclerView;

        /** Layout pass: adds the rows of recycler to the RecyclerView. */
        public abstract void onLayoutChildren(Recycler recycler, State state);

        /** Whether predictive item animations are supported; this stand-in animates nothing. */
        public boolean supportsPredictiveItemAnimations() {
            return false;
        }
    }
}
