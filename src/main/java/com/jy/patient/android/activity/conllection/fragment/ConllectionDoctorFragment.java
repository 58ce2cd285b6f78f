/*
 * Shows the user's collected doctors as a paged list inside a ViewPager page, loading pages of ten
 * with the token kept in shared preferences. The layout is inflated once in onCreate and handed
 * back by every onCreateView. Refresh, load-more and onResume all go through
 * SHouCangYiShengLieBiao, whose response is posted as a Message to DoctorHandler so the list is
 * updated on the main thread. The page field is shared by these paths: resets set it to 1, and
 * only the handler advances it after applying a non-empty page, which is also how late responses
 * for an outdated page are recognised and dropped.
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
import com.jy.patient.android.activity.conllection.adapter.ConllectionDoctorAdapter;
import com.jy.patient.android.http.ResponseListener;
import com.jy.patient.android.http.VolleyRequest;
import com.jy.patient.android.model.SHouCangYiShengLieBiaoModel;
import com.jy.patient.android.utils.SharePreferencesUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 收藏医生Fragment
 */
public class ConllectionDoctorFragment extends Fragment {

    /**
     * Root view built once in onCreate and kept for the fragment's life, so list state survives
     * onCreateView being called again.
     */
    private View collectionDoctorView;

    private static final int MESSAGE_WHAT_DATA = 1;

    private XRecyclerView collectionDoctor_rxv;
    /**
     * Created in onCreate on the main thread, so it processes messages there; network callbacks
     * reach the views only through it.
     */
    private DoctorHandler doctorHandler;
    private View collectionDoctor_nodata;
    private ConllectionDoctorAdapter adapter;
    private String token;
    /**
     * Next page to request. It is 1 for a fresh load, and the handler raises it after each
     * non-empty page, e.g. after page 1 arrives with items it becomes 2 and the next load-more
     * asks for "2".
     */
    private int page = 1;
    private int pageSize = 10;
    /**
     * The same list object is given to the adapter, so it is edited in place and the adapter is
     * told to redraw.
     */
    private List<SHouCangYiShengLieBiaoModel.DataBeanX.DataBean> collectionDoctorList = new ArrayList<>();

    public static ConllectionDoctorFragment newInstance() {
        ConllectionDoctorFragment fragment = new ConllectionDoctorFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        doctorHandler = new DoctorHandler();
        // The activity's viewpager is passed only as parent for layout parameters; attach is false
        // so the view is not added to it here.
        collectionDoctorView = getActivity().getLayoutInflater().inflate(R.layout.fragment_collection_doctor, getActivity().findViewById(R.id.viewpager), false);
        initView();
        // initView must run first, since initData registers the loading listener on the recycler
        // view found there.
        initData();
    }

    private void initView() {
        collectionDoctor_rxv = collectionDoctorView.findViewById(R.id.collectionDoctor_rxv);
        collectionDoctor_nodata = collectionDoctorView.findViewById(R.id.collectionDoctor_nodata);
        collectionDoctor_rxv.setLayoutManager(new LinearLayoutManager(getActivity()));
    }

    private void initData() {
        // Read once; every later request, including those from onResume, reuses this value.
        token = SharePreferencesUtils.getString(getActivity(), "token");
        collectionDoctor_rxv.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Resetting to 1 makes the handler take the first-page branch and replace the list
                // instead of appending.
                page = 1;
                SHouCangYiShengLieBiao(token, String.valueOf(page), String.valueOf(pageSize));
            }

            @Override
            public void onLoadMore() {
                // No increment here: page already holds the next page because the handler advanced
                // it when the last page was applied.
                SHouCangYiShengLieBiao(token, String.valueOf(page), String.valueOf(pageSize));
            }
        });

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The cached view may still be attached to the container of an earlier onCreateView; a
        // view with a parent cannot be added elsewhere, so it is detached before being returned.
        ViewGroup parent = (ViewGroup) collectionDoctorView.getParent();
        if (parent != null) {
            parent.removeView(collectionDoctorView);
        }
        return collectionDoctorView;
    }

    private void SHouCangYiShengLieBiao(String token, String page, String pageSize) {
        VolleyRequest.SHouCangYiShengLieBiao("RegisterActivity", token, page, pageSize, new RefreshResponseListener() {
            @Override
            public void onResponse(Object response) {
                super.onResponse(response);
                SHouCangYiShengLieBiaoModel model = (SHouCangYiShengLieBiaoModel) response;
                Message message = new Message();
                message.what = MESSAGE_WHAT_DATA;
                // The requested page travels with the response; parseInt cannot fail because the
                // string came from String.valueOf of an int.
                message.arg1 = Integer.parseInt(page);
                message.obj = model;
                doctorHandler.sendMessage(message);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every return to the fragment reloads from the first page, so the shown list reflects
        // changes made elsewhere.
        page = 1;
        SHouCangYiShengLieBiao(token, String.valueOf(page), String.valueOf(pageSize));
    }

    private class DoctorHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MESSAGE_WHAT_DATA:
                    try {
                        SHouCangYiShengLieBiaoModel obj = (SHouCangYiShengLieBiaoModel) msg.obj;
                        // Both indicators are stopped before the staleness check, so even a
                        // discarded response ends a running refresh or load-more animation.
                        collectionDoctor_rxv.refreshComplete();
                        collectionDoctor_rxv.loadMoreComplete();
                        // A response is dropped when its page differs from the current one. For
                        // example, onResume and a pull refresh both request page 1; the first
                        // reply is applied and sets page to 2, so the second reply (arg1 1) is
                        // ignored instead of resetting the list again.
                        if (msg.arg1 != page) {
                            break;
                        }
                        if (page == 1) {
                            //第一页，加载数据然后再做显示
                            if (obj.getData().getData().size() == 0) {
                                //没有数据
                                collectionDoctor_nodata.setVisibility(View.VISIBLE);
                                // With no items the placeholder replaces the list; page stays 1
                                // and the stored list is left as it was.
                                collectionDoctor_rxv.setVisibility(View.GONE);
                            } else {
                                collectionDoctor_nodata.setVisibility(View.GONE);
                                collectionDoctor_rxv.setVisibility(View.VISIBLE);
                                // Advanced before the list is filled so the next load-more
                                // requests page 2.
                                page++;
                                //有数据
                                collectionDoctorList.clear();
                                collectionDoctorList.addAll(obj.getData().getData());
                                // The adapter is built on the first non-empty page; later first
                                // pages pass the same list to setData.
                                if (adapter == null) {
                                    adapter = new ConllectionDoctorAdapter(getActivity(), collectionDoctorList);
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
                                // Shows the no-more footer for one second, then clears it so
                                // load-more can trigger again; page is not advanced, so the next
                                // attempt asks for the same page.
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        collectionDoctor_rxv.setNoMore(false);
                                    }
                                }, 1000);
                            } else {
                                //还有数据
                                page++;
                                // Appends to the list the adapter already holds, then redraws.
                                collectionDoctorList.addAll(obj.getData().getData());
                                adapter.notifyDataSetChanged();
                            }
                        }
                    } catch (Exception e) {
                        // Any failure in applying the response, such as a wrong model type or
                        // missing nested data, is only logged.
                        e.printStackTrace();
                    }
                    break;
            }
        }
    }

    /**
     * Empty onStarted and onResponse let each request override only onResponse; errors never reach
     * the handler, so onErrorResponse stops both indicators itself and leaves page unchanged.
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
                // Any exception while stopping the indicators is ignored.
                collectionDoctor_rxv.refreshComplete();
                collectionDoctor_rxv.loadMoreComplete();
            } catch (Exception e) {
            }
        }
    }
}
