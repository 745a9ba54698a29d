// Stand-in for the host's repackaged staggered grid: each child goes to the shortest of spanCount columns.
package com.valmelor.support.widget;

import android.view.View;
import java.util.Arrays;

public class StaggeredGridLayoutManager extends RecyclerView.LayoutManager {
    private final int spanCount;
    private int[] spans = new int[0];

    public StaggeredGridLayoutManager(int spanCount) {
        this.spanCount = spanCount;
    }

    @Override
    void layoutChildren() {
        int columnWidth = recyclerView.getWidth() / spanCount;
        int[] bottoms = new int[spanCount];
        spans = new int[recyclerView.getChildCount()];
        for (int i = 0; i < spans.length; i++) {
            int span = 0;
            for (int s = 1; s < spanCount; s++) if (bottoms[s] < bottoms[span]) span = s;
            View child = recyclerView.getChildAt(i);
            child.layout(span * columnWidth, bottoms[span], span * columnWidth + child.getMeasuredWidth(),
                    bottoms[span] + child.getMeasuredHeight());
            bottoms[span] += child.getMeasuredHeight();
            spans[i] = span;
        }
    }

    public int[] findLastVisibleItemPositions(int[] into) {
        // An into array shorter than spanCount is not rejected here, unlike the support library,
        // which throws IllegalArgumentException for it.
        int[] positions = into != null ? into : new int[spanCount];
        Arrays.fill(positions, -1);
        for (int i = 0; i < spans.length && i < recyclerView.getChildCount(); i++) {
            View child = recyclerView.getChildAt(i);
            if (child.getBottom() > 0 && child.getTop() < recyclerView.getHeight()) positions[spans[i]] = i;
        }
        return positions;
    }
}
