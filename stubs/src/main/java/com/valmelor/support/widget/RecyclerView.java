// Stand-in for the host's repackaged list widget: children added directly, placed by the layout manager.
package com.valmelor.support.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

public class RecyclerView extends ViewGroup {
    private LayoutManager layoutManager;

    public RecyclerView(Context context) {
        this(context, null);
    }

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LayoutManager getLayoutManager() {
        return layoutManager;
    }

    public void setLayoutManager(LayoutManager layoutManager) {
        this.layoutManager = layoutManager;
        // A null manager throws here, unlike the support library, where null detaches the current
        // one.
        layoutManager.recyclerView = this;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        measureChildren(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (layoutManager != null) layoutManager.layoutChildren();
    }

    public abstract static class LayoutManager {
        RecyclerView recyclerView;

        /** Without an adapter, every item is a child view. */
        public int getItemCount() {
            return recyclerView == null ? 0 : recyclerView.getChildCount();
        }

        abstract void layoutChildren();
    }
}
