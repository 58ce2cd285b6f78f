/*
 * Stand-in for the NetEase NIM UIKit's TabFragment: a tab page, a plain androidx Fragment. When
 * the container id set on it names a layout, that layout is the page's view; onCurrent is called
 * when the tab becomes the shown one.
 */
package com.netease.nim.uikit.common.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

public abstract class TabFragment extends Fragment {

    private int containerId;

    public void setContainerId(int containerId) {
        this.containerId = containerId;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (containerId != 0 && "layout".equals(getResources().getResourceTypeName(containerId))) {
            return inflater.inflate(containerId, container, false);
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    public void onCurrent() {
    }

    protected View findView(int id) {
        return getView().findViewById(id);
    }
}
