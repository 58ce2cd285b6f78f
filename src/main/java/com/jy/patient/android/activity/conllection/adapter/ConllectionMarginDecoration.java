/*
 * Gives RecyclerView items horizontal insets that alternate by layout position, with no vertical
 * inset. Even positions get 8dp on the left and 15dp on the right, and odd positions get the
 * reverse. Both sizes are converted to pixels once, in the constructor.
 */
package com.jy.patient.android.activity.conllection.adapter;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class ConllectionMarginDecoration extends RecyclerView.ItemDecoration  {

    private int margin;
    private int marginLeft;

    public ConllectionMarginDecoration(Context context) {
        margin = dip2px(context, 8);
        marginLeft = dip2px(context, 15);
    }

    /**
     * Pixels are dipValue × density + 0.5, truncated, which rounds to nearest. For example, at
     * density 2.75, 8dp gives 22.5, so 22, and 15dp gives 41.75, so 41. If reading the density
     * throws, the dp value is returned unscaled.
     */
    public int dip2px(Context context, float dipValue) {
        float density = 0;
        try {
            density = context.getResources().getDisplayMetrics().density;
        } catch (Exception e) {
            e.printStackTrace();
            return (int) dipValue;
        }
        return (int) (dipValue * density + 0.5f);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // The position is NO_POSITION (-1) for a view being removed. In Java -1 % 2 is -1, so such
        // a view takes the odd branch.
        int itemPositon = parent.getChildLayoutPosition(view);
        if (itemPositon % 2 == 0) {
            outRect.set(margin, 0, marginLeft, 0);
        } else {
            outRect.set(marginLeft, 0, margin, 0);
        }
    }
}
