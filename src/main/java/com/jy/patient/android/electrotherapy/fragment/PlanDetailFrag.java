/*
 * Fragment that renders an HTML string in a WebView. newInstance stores the string in the
 * arguments bundle, and onCreate reads it back into data. onCreateView then configures the WebView
 * and loads either that HTML or a placeholder text when the string is null or empty. It must be
 * created through newInstance, because onCreate calls getArguments() without a null check.
 */
package com.jy.patient.android.electrotherapy.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.fragment.app.Fragment;

import com.jy.patient.android.R;

/**
 * Shows the HTML text of a plan's details in a WebView.
 */
public class PlanDetailFrag extends Fragment implements View.OnClickListener {

    /**
     * Bundle key for the HTML string; newInstance writes it and onCreate reads it.
     */
    private static final String ARG_PLAN_DETAIL_COUNT = "column-count";
    private View mMainView;
    private WebView webPlanDetailWv;
    private String data;

    public PlanDetailFrag() {
    }

    public static Fragment newInstance(String data) {
        PlanDetailFrag planDetailFrag = new PlanDetailFrag();
        Bundle args = new Bundle();
        args.putString(ARG_PLAN_DETAIL_COUNT, data);
        planDetailFrag.setArguments(args);
        return planDetailFrag;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        data = getArguments().getString(ARG_PLAN_DETAIL_COUNT);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mMainView = inflater.inflate(R.layout.fragment_plan_detail, container, false);

        webPlanDetailWv = mMainView.findViewById(R.id.webPlanDetailWv);
        WebSettings webSettings = webPlanDetailWv.getSettings();
        webSettings.setJavaScriptEnabled(true);  //支持js
        webSettings.setBuiltInZoomControls(false);  //不显示缩放按钮
        // Images fetched over the network are not loaded, so pictures referenced by URL in the
        // HTML stay blank.
        webSettings.setBlockNetworkImage(true);    //节省流量


        // Returning false keeps link navigation inside this WebView instead of passing the URL to
        // another app.
        webPlanDetailWv.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return false;//返回false
            }
        });

        // TextUtils.isEmpty covers both null and the empty string, so a missing argument shows the
        // placeholder instead of failing.
        if (TextUtils.isEmpty(data)) {
            webPlanDetailWv.loadDataWithBaseURL(null, "暂无数据", "text/html", "utf-8", null);
        } else {
            webPlanDetailWv.loadDataWithBaseURL(null, data, "text/html", "utf-8", null);//加载这个数据
        }

        // The layout was inflated with attachToRoot false, so it normally has no parent; detaching
        // it anyway avoids returning a view that already belongs to another parent.
        ViewGroup mParentViewGroup = (ViewGroup) mMainView.getParent();
        if (null != mParentViewGroup) {
            mParentViewGroup.removeView(mMainView);
        }
        return mMainView;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

        }
    }

    private class NewCarHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {

                case KOBEBRYANTAK:
                    break;
            }
        }
    }

    private static final int KOBEBRYANTAK = 1;

}
