/*
 * Adds a top margin to the first row of a grid and a bottom margin to its last row, leaving inner
 * rows without extra vertical space. The margin is read once from a dimension resource. The layout
 * manager must be a GridLayoutManager, or the cast in getItemOffsets fails.
 */
package com.bralazo.draw.guess.by.word.ui.decoration;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.bralazo.draw.guess.by.word.R;

public class GridItemDecoration extends RecyclerView.ItemDecoration {
    private int offset;

    public GridItemDecoration(Context context) {
        this.offset = (int) context.getResources().getDimension(R.dimen.recyclerview_item_padding_top_bottom);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int itemPosition = parent.getChildLayoutPosition(view);
        int lastPosition = state.getItemCount() - 1;
        int span = ((GridLayoutManager) parent.getLayoutManager()).getSpanCount();
        // With 10 items and span 3, positions 0–2 get top and 9 gets bottom. With fewer items
        // than span, the one row gets both.
        if (itemPosition < span) {
            outRect.top = offset;
        }
        // lastPosition minus its remainder by span is the first position of the last row. With 11
        // items and span 3, last is 10 and 10 % 3 is 1, so positions 9 and 10 get the bottom
        // margin.
        if (itemPosition >= lastPosition - lastPosition % span) {
            outRect.bottom = offset;
        }
    }
}
