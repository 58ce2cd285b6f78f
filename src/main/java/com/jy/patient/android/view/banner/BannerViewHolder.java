package com.jy.patient.android.view.banner;

import android.content.Context;
import android.view.View;

/**
 * Builds the view of one banner page from its data.
 */
public interface BannerViewHolder<T> {
    View createView(Context context, int position, T data);
}
