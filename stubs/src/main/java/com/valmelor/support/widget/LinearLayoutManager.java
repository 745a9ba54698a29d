// Stand-in for the host's repackaged linear layout manager: one vertical column.
package com.valmelor.support.widget;

import android.view.View;

public class LinearLayoutManager extends RecyclerView.LayoutManager {

    @Override
    void layoutChildren() {
        // Stacks children from the top edge, ignoring padding and scroll, unlike the library.
        int top = 0;
        for (int i = 0; i < recyclerView.getChildCount(); i++) {
            View child = recyclerView.getChildAt(i);
            child.layout(0, top, child.getMeasuredWidth(), top + child.getMeasuredHeight());
            top += child.getMeasuredHeight();
        }
    }

    public int findLastCompletelyVisibleItemPosition() {
        for (int i = recyclerView.getChildCount() - 1; i >= 0; i--) {
            View child = recyclerView.getChildAt(i);
            if (child.getTop() >= 0 && child.getBottom() <= recyclerView.getHeight()) return i;
        }
        return -1;
    }
}
