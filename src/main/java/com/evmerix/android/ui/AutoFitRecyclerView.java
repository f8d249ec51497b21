/*
 * Lays out a RecyclerView as a grid whose column count is worked out again on each measure from
 * the view's width and its columnWidth attribute. It shows an optional empty view while the
 * adapter has no items, and an observer checks this again whenever the adapter reports a
 * whole-data change.
 */
package com.evmerix.android.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

/**
 * A grid whose column count fits its width (android:columnWidth), with a view that shows while
 * the adapter is empty.
 */
public class AutoFitRecyclerView extends RecyclerView {
    private GridLayoutManager manager;
    private int columnWidth;
    private View emptyView;

    /**
     * Only onChanged is overridden, so only a notifyDataSetChanged call checks the empty view
     * again; range notifications leave it as it was.
     */
    private final AdapterDataObserver observer = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            checkIfEmpty();
        }
    };

    public AutoFitRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray array = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.columnWidth});
        // Defaults to 0 when the attribute is absent, and onMeasure then leaves the span count at
        // 1.
        columnWidth = array.getDimensionPixelSize(0, 0);
        array.recycle();
        manager = new GridLayoutManager(context, 1);
        setLayoutManager(manager);
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        super.onMeasure(widthSpec, heightSpec);
        if (columnWidth > 0) {
            // Runs after super so the measured width is known. Integer division floors the count:
            // a 1000 px width with 300 px columns gives 3 columns, and a width under one column
            // still gives 1.
            manager.setSpanCount(Math.max(1, getMeasuredWidth() / columnWidth));
        }
    }

    @Override
    public void setAdapter(Adapter adapter) {
        // The observer moves with the adapter, so changes to an old adapter no longer touch this
        // view.
        if (getAdapter() != null) {
            getAdapter().unregisterAdapterDataObserver(observer);
        }
        super.setAdapter(adapter);
        if (adapter != null) {
            adapter.registerAdapterDataObserver(observer);
        }
        // Checked after the swap so the empty view matches the new adapter at once.
        checkIfEmpty();
    }

    public void setEmptyView(View emptyView) {
        this.emptyView = emptyView;
        checkIfEmpty();
    }

    private void checkIfEmpty() {
        // Nothing happens until both the empty view and an adapter are set; each setter checks
        // again, so they can be called in either order.
        if (emptyView != null && getAdapter() != null) {
            emptyView.setVisibility(getAdapter().getItemCount() == 0 ? VISIBLE : GONE);
        }
    }
}
