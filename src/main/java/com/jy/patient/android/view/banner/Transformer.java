package com.jy.patient.android.view.banner;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * Page animations for Banner.setBannerAnimation.
 */
public class Transformer {

    public static final Class<? extends ViewPager.PageTransformer> Scale = ScaleTransformer.class;

    /**
     * Pages beside the current one are shown at 85% size.
     */
    public static class ScaleTransformer implements ViewPager.PageTransformer {
        @Override
        public void transformPage(View page, float position) {
            float scale = 1 - 0.15f * Math.min(1, Math.abs(position));
            page.setScaleX(scale);
            page.setScaleY(scale);
        }
    }
}
