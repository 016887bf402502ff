/*
 * Draws a gray divider after each RecyclerView item. getItemOffsets reserves a strip of `size`
 * pixels below or to the right of each child, and onDraw paints into that strip, inset by `margin`
 * at both ends. The constructors turn dp into pixels once, using the display density, and pick the
 * colour.
 */
package com.calrozo.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.calrozo.R;

/**
 * Draws a line after each item: below it in a vertical list, to its right in a horizontal one.
 * The line is inset by marginDp at both ends and is heightDp thick.
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {
    private final int orientation;
    private final int margin;
    private final int size;
    private final Paint paint = new Paint();

    public DividerItemDecoration(Context context, int orientation, int marginDp) {
        this(context, orientation, marginDp, 1);
    }

    public DividerItemDecoration(Context context, int orientation, int marginDp, int heightDp) {
        float density = context.getResources().getDisplayMetrics().density;
        this.orientation = orientation;
        // Truncating conversion from dp: marginDp 16 at density 2 gives 32 px.
        this.margin = (int) (marginDp * density);
        // Clamped to at least 1 px so a thin divider never disappears: heightDp 1 at density 0.75
        // gives (int) 0.75 = 0, which becomes 1.
        this.size = Math.max(1, (int) (heightDp * density));
        paint.setColor(context.getResources().getColor(R.color.gray_line));
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (orientation == LinearLayoutManager.VERTICAL) {
            // Any orientation other than VERTICAL is treated as horizontal. The reserved strip is
            // the only space onDraw paints in, so the two methods must agree on `size`.
            outRect.set(0, 0, 0, size);
        } else {
            outRect.set(0, 0, size, 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (orientation == LinearLayoutManager.VERTICAL) {
                // Draws just below the child's bottom edge, from left + margin to right - margin.
                c.drawRect(child.getLeft() + margin, child.getBottom(), child.getRight() - margin, child.getBottom() + size, paint);
            } else {
                c.drawRect(child.getRight(), child.getTop() + margin, child.getRight() + size, child.getBottom() - margin, paint);
            }
        }
    }
}
