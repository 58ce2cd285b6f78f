/*
 * Stand-in for the NetEase NIM UIKit's BaseViewHolder (its copy of BRVAH's holder): a row view
 * with look-ups of its children by id.
 */
package com.netease.nim.uikit.common.ui.recyclerview.holder;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public class BaseViewHolder extends RecyclerView.ViewHolder {

    public BaseViewHolder(View view) {
        super(view);
    }

    public View getConvertView() {
        return itemView;
    }

    public View getView(int viewId) {
        return itemView.findViewById(viewId);
    }

    public void setText(int viewId, String text) {
        ((TextView) getView(viewId)).setText(text);
    }

    public Context getContext() {
        return itemView.getContext();
    }
}
