package com.jy.patient.android.fragment.homeAdapter;

import android.content.Context;

import com.jy.patient.android.activity.conllection.adapter.ConllectionMarginDecoration;

/**
 * Spacing for the home page's two-column goods grid: the same as the collected-goods grid.
 */
public class MarginDecoration extends ConllectionMarginDecoration {

    public MarginDecoration(Context context) {
        super(context);
    }
}
