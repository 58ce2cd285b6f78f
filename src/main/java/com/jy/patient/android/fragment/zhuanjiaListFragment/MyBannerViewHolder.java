/*
 * Builds each banner page as a new ImageView, center-cropped so the image fills the page without
 * distortion, with Glide loading the page's URL into it asynchronously; position is not used.
 */
package com.jy.patient.android.fragment.zhuanjiaListFragment;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.jy.patient.android.view.banner.BannerViewHolder;

/**
 * Banner page: an image filling the page, loaded from the page's URL.
 */
public class MyBannerViewHolder implements BannerViewHolder<String> {

    @Override
    public View createView(Context context, int position, String data) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        Glide.with(context).load(data).into(imageView);
        return imageView;
    }
}
