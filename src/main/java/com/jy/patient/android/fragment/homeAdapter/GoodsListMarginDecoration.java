package com.jy.patient.android.fragment.homeAdapter;

import android.content.Context;

import com.jy.patient.android.activity.conllection.adapter.ConllectionMarginDecoration;

/**
 * Spacing for the two-column goods grid: the same as the collected-goods grid.
 */
public class GoodsListMarginDecoration extends ConllectionMarginDecoration {

    public GoodsListMarginDecoration(Context context) {
        super(context);
    }
}
