/*
 * Loads a paged list of items ten at a time, sending the token kept in shared preferences, and
 * shows them in an XRecyclerView or in an empty-state view. XiaoXiLieBiao starts a request on
 * creation, on pull-to-refresh, on load-more and each time the fragment is shown again. Each reply
 * travels to NewCarHandler as a Message tagged with the page it asked for. The handler applies a
 * reply only when that page equals the current pageNumber: page 1 replaces the list, later pages
 * append, and pageNumber advances only after a non-empty page. Errors only stop the refresh and
 * load-more spinners.
 */
package com.jy.patient.android.fragment.xiaoxi;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.android.volley.error.VolleyError;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.jy.patient.android.R;
import com.jy.patient.android.evenBus.NoReadNewsEvenbus;
import com.jy.patient.android.fragment.xiaoxiAdapter.XiaoXiAdapter;
import com.jy.patient.android.http.ResponseListener;
import com.jy.patient.android.http.VolleyRequest;
import com.jy.patient.android.model.XiaoXiLieBiaoModel;
import com.jy.patient.android.utils.SharePreferencesUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class XiaoXiNoticeFragment extends Fragment implements View.OnClickListener {


    private XiaoXiAdapter xiaoXiAdapter;
    /**
     * List handed to the adapter; it is changed in place and each change is followed by
     * notifyDataSetChanged.
     */
    private List<XiaoXiLieBiaoModel.DataBeanX.DataBean> jsonListAll = new ArrayList<XiaoXiLieBiaoModel.DataBeanX.DataBean>();

    private View mMainView;
    private String token;
    private XRecyclerView xiaoxi_xrv;
    private int pageSize = 10;
    /**
     * Next page to request, starting at 1; after pages 1 and 2 load with items it holds 3.
     */
    private int pageNumber = 1;
    private View nodataView;
    /**
     * Message.what tag that NewCarHandler acts on; other values are ignored.
     */
    private static final int KOBEBRYANTAK = 1;
    private NewCarHandler carHandler;

    public static Fragment newInstance() {
        XiaoXiNoticeFragment fragment = new XiaoXiNoticeFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-reads the token on each resume so later refresh and load-more calls send the current
        // value; no request is started here.
        token = SharePreferencesUtils.getString(getActivity(), "token");


    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The view is built once here, not in onCreateView, so the list and adapter outlive view
        // recreation; the viewpager only supplies layout parameters because attach is false.
        mMainView = getActivity().getLayoutInflater().inflate(R.layout.fragment_xiaoxi_notice, (ViewGroup) getActivity().findViewById(R.id.viewpager), false);
        xiaoxi_xrv = (XRecyclerView) mMainView.findViewById(R.id.xiaoxi_xrv);
        nodataView = (View) mMainView.findViewById(R.id.nodataView);
        xiaoxi_xrv.setLayoutManager(new LinearLayoutManager(getActivity()));
        xiaoXiAdapter = new XiaoXiAdapter(getActivity(), jsonListAll);
        xiaoxi_xrv.setAdapter(xiaoXiAdapter);
        carHandler = new NewCarHandler();
        token = SharePreferencesUtils.getString(getActivity(), "token");

        // The first load of page 1 starts at creation, before any view is shown.
        XiaoXiLieBiao(String.valueOf(pageSize), String.valueOf(pageNumber), token);

        xiaoxi_xrv.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                pageNumber = 1;
                XiaoXiLieBiao(String.valueOf(pageSize), String.valueOf(pageNumber), token);
            }

            @Override
            public void onLoadMore() {
                // Asks for pageNumber as it stands, so a load-more after an error or an empty page
                // asks for that same page again.
                XiaoXiLieBiao(String.valueOf(pageSize), String.valueOf(pageNumber), token);
            }
        });


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup parent = (ViewGroup) mMainView.getParent();
        if (parent != null) {
            // A view may have only one parent. This detaches the view from an earlier container
            // before it is returned again.
            parent.removeView(mMainView);
        }
        return mMainView;

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }

    private void XiaoXiLieBiao(String pageSize, String pageNumber, String token) {
        // Captured before the request so the reply carries the page asked for, not whatever
        // pageNumber holds when the reply arrives.
        final int requestedPage = Integer.parseInt(pageNumber);
        VolleyRequest.XiaoXiLieBiao("TieSHiLieBiao", token, pageSize, pageNumber, new RefreshResponseListener() {
            public void onResponse(Object object) {
                super.onResponse(object);
                XiaoXiLieBiaoModel model = (XiaoXiLieBiaoModel) object;

                Message message = new Message();
                message.what = KOBEBRYANTAK;
                message.arg1 = requestedPage;
                message.obj = model;
                // Sending through carHandler runs the list and view updates on the looper of the
                // thread that created it in onCreate.
                carHandler.sendMessage(message);

            }
        });
    }

    private class NewCarHandler extends Handler {


        @Override
        public void handleMessage(Message msg) {
            // Drops stale or duplicate replies: if page 3 is in flight when a refresh sets
            // pageNumber to 1, its arg1 of 3 no longer matches; of two requests for page 2, the
            // second reply is dropped because the first one already moved pageNumber to 3.
            if (msg.what == KOBEBRYANTAK && msg.arg1 == pageNumber) {
                try {
                    XiaoXiLieBiaoModel model = (XiaoXiLieBiaoModel) msg.obj;

                    // Spinners are stopped before the page data is read, so a reply with a null
                    // data field still ends them.
                    xiaoxi_xrv.refreshComplete();
                    xiaoxi_xrv.loadMoreComplete();

                    if (pageNumber == 1) {

                        // An empty first page shows the empty view and leaves pageNumber at 1.
                        if (model.getData().getData().size() == 0) {
                            nodataView.setVisibility(View.VISIBLE);
                            xiaoxi_xrv.setVisibility(View.GONE);

                        } else {
                            nodataView.setVisibility(View.GONE);
                            xiaoxi_xrv.setVisibility(View.VISIBLE);
                            pageNumber++;
                            jsonListAll.clear();
                            jsonListAll.addAll(model.getData().getData());
                            xiaoXiAdapter.notifyDataSetChanged();
                        }
                    } else {
                        if (model.getData().getData().size() == 0) {
                            // The no-more footer is shown for one second and then cleared, so a
                            // later scroll can ask for the same page again.
                            xiaoxi_xrv.setNoMore(true);
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    xiaoxi_xrv.setNoMore(false);
                                }
                            }, 1000);
                        } else {
                            pageNumber++;
                            jsonListAll.addAll(model.getData().getData());
                            xiaoXiAdapter.notifyDataSetChanged();

                        }

                    }



                    // Posted after every reply that passes the page check, whether or not it had
                    // items.
                    NoReadNewsEvenbus messageEvent = new NoReadNewsEvenbus(true);
                    EventBus.getDefault().post(messageEvent);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }


    /**
     * Base class that ignores start callbacks and ends the spinners on error. A subclass overrides
     * only onResponse.
     */
    private abstract class RefreshResponseListener implements ResponseListener {
        public void onResponse(Object object) {

        }

        @Override
        public void onStarted() {

        }

        @Override
        public void onErrorResponse(VolleyError error) {
            // Stopping the spinners is queued on carHandler's looper; pageNumber is untouched, so
            // a retry asks for the same page.
            carHandler.post(new Runnable() {
                @Override
                public void run() {
                    xiaoxi_xrv.refreshComplete();
                    xiaoxi_xrv.loadMoreComplete();
                }
            });
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            try {
                // Resetting to 1 makes the next matching reply replace the list, and any
                // later-page reply still in flight is then dropped.
                pageNumber = 1;
                token = SharePreferencesUtils.getString(getActivity(), "token");
                XiaoXiLieBiao(String.valueOf(pageSize), String.valueOf(pageNumber), token);
            } catch (Exception e) {

            }

        }
    }
}
