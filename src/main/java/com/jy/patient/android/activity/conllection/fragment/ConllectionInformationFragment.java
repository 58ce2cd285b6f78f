/*
 * Shows the user's collected information entries as a single-column paged list, ten per page,
 * using the token kept in shared preferences. The layout is inflated once in onCreate and given
 * back by every onCreateView. Pull refresh, load-more and onResume all go through
 * SHouCangShangPingLieBiao, which calls VolleyRequest.SHouCangTieSHiLieBiao, tags the request with
 * a new requestSeq number and hands the reply to DoctorHandler as a Message. The handler, on the
 * main thread, ignores all but the newest reply, then either replaces or extends the list and
 * advances page.
 */
package com.jy.patient.android.activity.conllection.fragment;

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
import com.jy.patient.android.activity.conllection.adapter.ConllectionInformationAdapter;
import com.jy.patient.android.http.ResponseListener;
import com.jy.patient.android.http.VolleyRequest;
import com.jy.patient.android.model.TieSHiLieBiaoModel2;
import com.jy.patient.android.utils.SharePreferencesUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 收藏资讯Fragment
 */
public class ConllectionInformationFragment extends Fragment {

    /**
     * Inflated once in onCreate and kept, so the list and adapter persist when the fragment's view
     * is requested again.
     */
    private View collectionDoctorView;

    private static final int MESSAGE_WHAT_DATA = 1;

    private XRecyclerView collectionDoctor_rxv;
    /**
     * Built in onCreate on the main thread; it is the only path from a successful reply to the
     * views.
     */
    private DoctorHandler doctorHandler;
    private View collectionDoctor_nodata;

    private ConllectionInformationAdapter adapter;
    private String token;
    /**
     * Page the next request asks for. Refresh and onResume set it to 1; the handler adds one after
     * each non-empty page, so after two applied pages it is 3.
     */
    private int page = 1;
    private int pageSize = 10;
    /**
     * Number of the latest request sent. Only the response to that request is applied.
     */
    private int requestSeq;
    /**
     * This object is handed to the adapter, so in-place changes here are what the list displays.
     */
    private List<TieSHiLieBiaoModel2.DataBeanX.DataBean> collectionDoctorList = new ArrayList<>();

    public static ConllectionInformationFragment newInstance() {
        ConllectionInformationFragment fragment = new ConllectionInformationFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        doctorHandler = new DoctorHandler();
        // The activity's viewpager only provides layout parameters; attach is false.
        collectionDoctorView = getActivity().getLayoutInflater().inflate(R.layout.fragment_collection_information, getActivity().findViewById(R.id.viewpager), false);
        initView();
        // initView has to come first because initData attaches the loading listener to the
        // recycler view it found.
        initData();
    }

    private void initView() {
        collectionDoctor_rxv = collectionDoctorView.findViewById(R.id.collectionDoctor_rxv);
        collectionDoctor_nodata = collectionDoctorView.findViewById(R.id.collectionDoctor_nodata);
        collectionDoctor_rxv.setLayoutManager(new LinearLayoutManager(getActivity()));
    }

    private void initData() {
        // Fetched once and reused by every later request.
        token = SharePreferencesUtils.getString(getActivity(), "token");
        collectionDoctor_rxv.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // With page at 1 the handler replaces the list rather than appending to it.
                page = 1;
                SHouCangShangPingLieBiao(token, String.valueOf(page), String.valueOf(pageSize));
            }

            @Override
            public void onLoadMore() {
                // Sends the page the handler prepared after the last applied result, without
                // changing it here.
                SHouCangShangPingLieBiao(token, String.valueOf(page), String.valueOf(pageSize));
            }
        });

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // When the view is asked for again it may still belong to an earlier container, and a view
        // with a parent cannot be added elsewhere, so it is detached first.
        ViewGroup parent = (ViewGroup) collectionDoctorView.getParent();
        if (parent != null) {
            parent.removeView(collectionDoctorView);
        }
        return collectionDoctorView;
    }

    private void SHouCangShangPingLieBiao(String token, String page, String pageSize) {
        // Each call takes the next number before sending, making every earlier reply outdated.
        final int seq = ++requestSeq;
        VolleyRequest.SHouCangTieSHiLieBiao("RegisterActivity", token, page, pageSize, new RefreshResponseListener() {
            @Override
            public void onResponse(Object response) {
                super.onResponse(response);
                TieSHiLieBiaoModel2 model = (TieSHiLieBiaoModel2) response;
                Message message = new Message();
                message.what = MESSAGE_WHAT_DATA;
                // The request number rides along with the reply so the handler can compare it with
                // requestSeq.
                message.arg1 = seq;
                message.obj = model;
                doctorHandler.sendMessage(message);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume restarts from the first page, which also outdates any reply still pending.
        page = 1;
        SHouCangShangPingLieBiao(token, String.valueOf(page), String.valueOf(pageSize));
    }

    private class DoctorHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MESSAGE_WHAT_DATA:
                    // Example: a load-more sent as request 3 is still pending when onResume sends
                    // request 4 with page 1; reply 3 then fails this test and cannot append to the
                    // freshly loaded list. Since the test comes first, outdated replies do not
                    // stop the indicators either.
                    if (msg.arg1 != requestSeq) {
                        // A newer request was sent after this one; its response takes over.
                        break;
                    }
                    try {
                        TieSHiLieBiaoModel2 obj = (TieSHiLieBiaoModel2) msg.obj;
                        // Both are stopped, since this one reply may answer either a refresh or a
                        // load-more.
                        collectionDoctor_rxv.refreshComplete();
                        collectionDoctor_rxv.loadMoreComplete();
                        if (page == 1) {
                            //第一页，加载数据然后再做显示
                            if (obj.getData().getData().size() == 0) {
                                //没有数据
                                collectionDoctor_nodata.setVisibility(View.VISIBLE);
                                // An empty first page swaps the list for the placeholder; page
                                // stays 1 and the stored entries are kept as they were.
                                collectionDoctor_rxv.setVisibility(View.GONE);
                            } else {
                                collectionDoctor_nodata.setVisibility(View.GONE);
                                collectionDoctor_rxv.setVisibility(View.VISIBLE);
                                // Now 2, so the next load-more fetches the second page.
                                page++;
                                //有数据
                                collectionDoctorList.clear();
                                collectionDoctorList.addAll(obj.getData().getData());
                                if (adapter == null) {
                                    // Created on the first non-empty page; later first pages pass
                                    // the same list through setData.
                                    adapter = new ConllectionInformationAdapter(getActivity(), collectionDoctorList);
                                    collectionDoctor_rxv.setAdapter(adapter);
                                } else {
                                    adapter.setData(collectionDoctorList);
                                }
                            }
                        } else {
                            //上拉加载判断有无数据
                            if (obj.getData().getData().size() == 0) {
                                //没有更多数据，短暂显示无更多
                                collectionDoctor_rxv.setNoMore(true);
                                // Marks the end for one second, then clears it so scrolling can
                                // trigger load-more again; page is not advanced, so the same page
                                // is asked for next time.
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        collectionDoctor_rxv.setNoMore(false);
                                    }
                                }, 1000);
                            } else {
                                //还有数据
                                page++;
                                // Extends the list the adapter already holds and redraws it.
                                collectionDoctorList.addAll(obj.getData().getData());
                                adapter.notifyDataSetChanged();
                            }
                        }
                    } catch (Exception e) {
                        // An exception from a wrong model type or missing nested data is logged
                        // and the reply otherwise ignored.
                        e.printStackTrace();
                    }
                    break;
            }
        }
    }

    /**
     * Base listener whose empty onStarted and onResponse leave each request to override only
     * onResponse. Errors are not posted to the handler, are not checked against requestSeq, and
     * leave page unchanged; they only stop both indicators.
     */
    private abstract class RefreshResponseListener implements ResponseListener {
        @Override
        public void onStarted() {

        }

        @Override
        public void onResponse(Object response) {

        }

        @Override
        public void onErrorResponse(VolleyError error) {
            try {
                collectionDoctor_rxv.refreshComplete();
                // Any exception while stopping them is ignored.
                collectionDoctor_rxv.loadMoreComplete();
            } catch (Exception e) {
            }
        }
    }

}
