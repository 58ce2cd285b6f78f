/*
 * Small Glide helpers: one loads a URL or resource id, one loads a GIF resource, and one does a
 * fixed-width load that resizes the ImageView to the image's aspect ratio once the drawable is
 * ready.
 */
package com.jy.patient.android.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

/**
 * Glide 图片加载
 */
public class GlideLoader {

    /**
     * 加载网络图片地址或本地资源id
     */
    public static void load(Context context, Object src, ImageView imageView) {
        // The cast selects Glide's load(Integer) resource-id overload instead of the generic
        // load(Object).
        if (src instanceof Integer) {
            Glide.with(context).load((Integer) src).into(imageView);
        } else {
            Glide.with(context).load(src).into(imageView);
        }
    }

    /**
     * 加载本地gif资源
     */
    public static void loadGif(Context context, int resId, ImageView imageView) {
        Glide.with(context).asGif().load(resId).into(imageView);
    }

    /**
     * 宽度固定为width（px），高度按图片宽高比设置
     */
    public static void loadIntoUseFitWidth(Context context, String url, final ImageView imageView, final int width) {
        Glide.with(context).load(url).listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                // Returning false leaves failure handling to Glide's normal path.
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                ViewGroup.LayoutParams params = imageView.getLayoutParams();
                params.width = width;
                // The float math keeps the fraction until rounding. Example: width 720 and a
                // 1000x500 image give 720 * 500 / 1000 = 360.
                params.height = Math.round((float) width * resource.getIntrinsicHeight() / resource.getIntrinsicWidth());
                imageView.setLayoutParams(params);
                // Returning false lets Glide still set the drawable into imageView after the size
                // change.
                return false;
            }
        }).into(imageView);
    }
}
