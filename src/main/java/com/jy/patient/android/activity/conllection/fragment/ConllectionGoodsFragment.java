/*
 * Shows the user's collected goods in a two-column grid, loading pages of ten with the token kept
 * in shared preferences. The layout is inflated once in onCreate and returned by every
 * onCreateView. Refresh, load-more and onResume all call SHouCangShangPingLieBiao, which numbers
 * each request with requestSeq and posts the response as a Message to DoctorHandler so views are
 * updated on the main thread. The handler applies only the reply to the newest request, and it
 * alone advances page after a non-empty page, so the next load-more asks for the following page.
 */
package com.jy.patient.android.activity.conllection.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;

import com.android.volley.error.VolleyError;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.jy.patient.android.R;
import com.jy.patient.android.activity.conllection.adapter.ConllectionGoodsAdapter;
import com.jy.patient.android.activity.conllection.adapter.ConllectionMarginDecoration;
import com.jy.patient.android.http.ResponseListener;
import com.jy.patient.android.http.VolleyRequest;
import com.jy.patient.android.model.SHangPingSHouCangModel;
import com.jy.patient.android.utils.SharePreferencesUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 收藏商品Fragment
 */
public class ConllectionGoodsFragment extends Fragment {

    /**
     * Root view built once in onCreate and reused, so the grid and its data survive repeated
     * onCreateView calls.
     */
    private View collectionDoctorView;

    private static final int MESSAGE_WHAT_DATA = 1;

    private XRecyclerView collectionDoctor_rxv;
    /**
     * Created in onCreate on the main thread; responses reach the views only through its messages.
     */
    private DoctorHandler doctorHandler;
    private View collectionDoctor_nodata;

    private ConllectionGoodsAdapter adapter;
    private String token;
    /**
     * Next page to request; 1 means the list is replaced, and each applied non-empty page raises
     * it by one, e.g. from 1 to 2 after the first page.
     */
    private int page = 1;
    private int pageSize = 10;
    /**
     * Number of the latest list request. Only the response to that request is applied.
     */
    private int requestSeq = 0;
    /**
     * Shared with the adapter, which receives this object, so edits here are what the grid shows.
     */
    private List<SHangPingSHouCangModel.DataBeanX.ListBean.DataBean> collectionDoctorList = new ArrayList<>();

    public static ConllectionGoodsFragment newInstance() {
        ConllectionGoodsFragment fragment = new ConllectionGoodsFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        doctorHandler = new DoctorHandler();
        // The viewpager found in the activity only supplies layout parameters; the view is not
        // attached to it.
        collectionDoctorView = getActivity().getLayoutInflater().inflate(R.layout.fragment_collection_goods, getActivity().findViewById(R.id.viewpager), false);
        initView();
        // Order matters: initData sets the loading listener on the view looked up by initView.
        initData();
    }

    private void initView() {
        collectionDoctor_rxv = collectionDoctorView.findViewById(R.id.collectionDoctor_rxv);
        collectionDoctor_nodata = collectionDoctorView.findViewById(R.id.collectionDoctor_nodata);
        // Two items per row.
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 2);
        ConllectionMarginDecoration conllectionMarginDecoration = new ConllectionMarginDecoration(getActivity());
        collectionDoctor_rxv.addItemDecoration(conllectionMarginDecoration);
        collectionDoctor_rxv.setLayoutManager(layoutManager);
    }

    private void initData() {
        // Read once here and reused by every request.
        token = SharePreferencesUtils.getString(getActivity(), "token");
        collectionDoctor_rxv.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Back to 1 so the handler replaces the grid contents rather than appending.
                page = 1;
                SHouCangShangPingLieBiao(token, String.valueOf(page), String.valueOf(pageSize));
            }

            @Override
            public void onLoadMore() {
                // page already points at the next page, set by the handler when the previous one
                // was applied.
                SHouCangShangPingLieBiao(token, String.valueOf(page), String.valueOf(pageSize));
            }
        });

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The cached view may still sit in a container from an earlier onCreateView; it is removed
        // there before being returned, since a view with a parent cannot be added again.
        ViewGroup parent = (ViewGroup) collectionDoctorView.getParent();
        if (parent != null) {
            parent.removeView(collectionDoctorView);
        }
        return collectionDoctorView;
    }

    private void SHouCangShangPingLieBiao(String token, String page, String pageSize) {
        // Incremented before sending, so replies to all earlier requests now carry an older
        // number.
        final int seq = ++requestSeq;
        // Arguments go as page, page size, then token, an order that differs from the other list
        // requests in this package.
        VolleyRequest.SHouCangShangPingLieBiao("RegisterActivity", page, pageSize, token, new RefreshResponseListener() {
            @Override
            public void onResponse(Object response) {
                super.onResponse(response);
                SHangPingSHouCangModel model = (SHangPingSHouCangModel) response;
                Message message = new Message();
                message.what = MESSAGE_WHAT_DATA;
                message.obj = model;
                // The request number, not the page, travels with the response for the check in the
                // handler.
                message.arg1 = seq;
                doctorHandler.sendMessage(message);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume starts over from page 1 and becomes the newest request.
        page = 1;
        SHouCangShangPingLieBiao(token, String.valueOf(page), String.valueOf(pageSize));
    }

    private class DoctorHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MESSAGE_WHAT_DATA:
                    // Example: onResume sends request 1, then a pull refresh sends request 2; when
                    // reply 1 arrives requestSeq is 2, so it is skipped, and reply 2 is applied.
                    // The check runs before the indicators are stopped, so only the newest reply
                    // ends them.
                    if (msg.arg1 != requestSeq) {
                        // A newer request has started since this one was sent.
                        break;
                    }
                    try {
                        SHangPingSHouCangModel obj = (SHangPingSHouCangModel) msg.obj;
                        // Stopped on every applied reply, whichever kind of load was running.
                        collectionDoctor_rxv.refreshComplete();
                        collectionDoctor_rxv.loadMoreComplete();
                        // page is 1 after onResume or refresh, so this branch replaces the data.
                        if (page == 1) {
                            //第一页，加载数据然后再做显示
                            if (obj.getData().getList().getData().size() == 0) {
                                //没有数据
                                collectionDoctor_nodata.setVisibility(View.VISIBLE);
                                // No items: the placeholder is shown instead of the grid, page
                                // stays 1 and the stored list is left untouched.
                                collectionDoctor_rxv.setVisibility(View.GONE);
                            } else {
                                collectionDoctor_nodata.setVisibility(View.GONE);
                                collectionDoctor_rxv.setVisibility(View.VISIBLE);
                                // Raised before the list is refilled so a load-more now requests
                                // page 2.
                                page++;
                                //有数据
                                collectionDoctorList.clear();
                                collectionDoctorList.addAll(obj.getData().getList().getData());
                                // The adapter is made on the first non-empty page and reused
                                // afterwards through setData with the same list.
                                if (adapter == null) {
                                    adapter = new ConllectionGoodsAdapter(getActivity(), collectionDoctorList);
                                    collectionDoctor_rxv.setAdapter(adapter);
                                } else {
                                    adapter.setData(collectionDoctorList);
                                }
                            }
                        } else {
                            //上拉加载判断有无数据
                            if (obj.getData().getList().getData().size() == 0) {
                                //没有更多数据，短暂显示无更多
                                collectionDoctor_rxv.setNoMore(true);
                                // The no-more footer shows for one second and is then cleared so
                                // load-more can fire again; page is unchanged, so the next try
                                // asks for the same page.
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        collectionDoctor_rxv.setNoMore(false);
                                    }
                                }, 1000);
                            } else {
                                //还有数据
                                page++;
                                // Appended to the list the adapter holds, followed by a full
                                // redraw.
                                collectionDoctorList.addAll(obj.getData().getList().getData());
                                adapter.notifyDataSetChanged();
                            }
                        }
                    } catch (Exception e) {
                        // Failures while applying a reply, such as a wrong model type or missing
                        // nested data, are only logged.
                        e.printStackTrace();
                    }
                    break;
            }
        }
    }

    /**
     * Requests override only onResponse. Error replies bypass the handler and the sequence check;
     * onErrorResponse stops both indicators directly and leaves page as it was.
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
                // Exceptions here are ignored.
                collectionDoctor_rxv.refreshComplete();
                collectionDoctor_rxv.loadMoreComplete();
            } catch (Exception e) {
            }
        }
    }

}
