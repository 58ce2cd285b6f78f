/*
 * Loads a paged list of expert live sessions over Volley and shows it in an XRecyclerView, with an
 * empty-state view when the first page is empty. The view is inflated once in onCreate, and
 * onCreateView hands back that same view. Every request goes through ZHuanJiaZHiBoLieBiao. Its
 * response is posted to NewCarHandler, which updates the list, the page counter and visibility.
 * The page field holds the next page to ask for: refresh and search set it to 1, and it grows only
 * when a page returns items.
 */
package com.jy.patient.android.fragment.zhuanjiaListFragment;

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
import com.jy.patient.android.http.ResponseListener;
import com.jy.patient.android.http.VolleyRequest;
import com.jy.patient.android.model.ZHuanJiaZHiBoModel;

import java.util.ArrayList;
import java.util.List;

public class ZhuanJiaListFrag extends Fragment implements View.OnClickListener {
    /**
     * Bundle key for the string that is read into leixin and sent as the type with every list
     * request.
     */
    private static final String ARG_COLUMN_COUNT = "column-count";
    /**
     * Message code handled by NewCarHandler; the response listener sends what = 1 to match it.
     */
    private static final int KOBEBRYANTAK = 1;

    private String leixin;
    private int page;
    private View mMainView;
    private View nodata_ly;


    private XRecyclerView zhibo_xrl;
    private ZhuanjiaAdapter zhuanjiaAdapter;
    /**
     * This same list object is given to the adapter, so clearing or adding to it and then
     * notifying redraws the rows.
     */
    private List<ZHuanJiaZHiBoModel.DataBeanX.DataBean> jsonListAll = new ArrayList<ZHuanJiaZHiBoModel.DataBeanX.DataBean>();
    private int pageSize = 10;
    private NewCarHandler carHandler;
    private String fromrefreshorloadmore = "no";
    /**
     * Search term sent with every request, empty by default. It stays set after a search, so later
     * refresh and load-more calls keep filtering by it.
     */
    private String search_name = "";

    public static Fragment newInstance(String columnCount) {
        ZhuanJiaListFrag fragment = new ZhuanJiaListFrag();
        Bundle args = new Bundle();
        args.putString(ARG_COLUMN_COUNT, columnCount);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onResume() {
        super.onResume();


    }

    /**
     * Starts a search from page 1 with the new term. Any exception thrown while starting the
     * request is swallowed.
     */
    public void searchDuoBaoGoods(String title){
        search_name = title;
        try {
            page = 1;

            ZHuanJiaZHiBoLieBiao(leixin, String.valueOf(page), String.valueOf(pageSize),search_name);

        }catch (Exception e){

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflated with the activity's viewpager as parent only for layout parameters, without
        // attaching, so getActivity must be non-null here.
        mMainView = getActivity().getLayoutInflater().inflate(R.layout.fragment_zhuanjia_list, (ViewGroup) getActivity()
                .findViewById(R.id.viewpager), false);
        zhibo_xrl = mMainView.findViewById(R.id.zhibo_xrl);
        nodata_ly = mMainView.findViewById(R.id.nodata_ly);

        zhibo_xrl.setLayoutManager(new LinearLayoutManager(getActivity()));

        zhuanjiaAdapter = new ZhuanjiaAdapter(getActivity(), jsonListAll);
        zhibo_xrl.setAdapter(zhuanjiaAdapter);


        // Arguments must exist, as newInstance sets them. If the key is missing, leixin is null
        // and leixin.equals below throws.
        leixin = getArguments().getString(ARG_COLUMN_COUNT);


        zhibo_xrl.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                page = 1;

                ZHuanJiaZHiBoLieBiao(leixin, String.valueOf(page), String.valueOf(pageSize),search_name);

            }

            @Override
            public void onLoadMore() {

                // Load-more reuses the current page, which the handler already advanced after the
                // last page that had items.
                ZHuanJiaZHiBoLieBiao(leixin, String.valueOf(page), String.valueOf(pageSize),search_name);

            }
        });


        carHandler = new NewCarHandler();
        // Only type "10" loads as soon as it is created. Other types wait for a pull-to-refresh or
        // a search.
        if (leixin.equals("10")) {
            page = 1;

            ZHuanJiaZHiBoLieBiao(leixin, String.valueOf(page), String.valueOf(pageSize),search_name);

        } else {

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The same view is returned on every onCreateView call, so it must be detached from its
        // old parent; adding a view that still has a parent throws IllegalStateException.
        ViewGroup parent = (ViewGroup) mMainView.getParent();
        if (parent != null) {
            parent.removeView(mMainView);
        }
        return mMainView;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {

        }
    }

    private void ZHuanJiaZHiBoLieBiao(String leixin, String page, String pageSize, String search_name) {
        VolleyRequest.ZHuanJiaZHiBoLieBiao("RegisterActivity", leixin, page, pageSize, search_name,new RefreshResponseListener() {
            @Override
            public void onResponse(Object response) {
                super.onResponse(response);
                ZHuanJiaZHiBoModel showapiResBodyModel = (ZHuanJiaZHiBoModel) response;


                // The response is handed to the handler, which was created on the thread that ran
                // onCreate, so list and view updates run on that thread.
                Message cancelmsg = new Message();
                cancelmsg.what = 1;
                cancelmsg.obj = showapiResBodyModel;
                if (carHandler != null) {
                    carHandler.sendMessage(cancelmsg);
                }
            }


        });
    }


    /**
     * Base listener for list requests. On error it ends both the refresh and the load-more
     * indicators, and its onResponse does nothing.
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
            zhibo_xrl.refreshComplete();
            zhibo_xrl.loadMoreComplete();
        }
    }

    private class NewCarHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case KOBEBRYANTAK:
                    try {

                        ZHuanJiaZHiBoModel list_data1 = (ZHuanJiaZHiBoModel) msg.obj;

                        // Both indicators end whichever kind of request produced this response.
                        zhibo_xrl.refreshComplete();
                        zhibo_xrl.loadMoreComplete();
                        // Example with pageSize 10: a refresh returns 10 items, the list is
                        // replaced and page becomes 2, so the next load-more asks for page 2. If
                        // that page comes back empty, "no more" shows for one second and page
                        // stays 2.
                        if (page == 1) {
                            if (list_data1.getData().getData().size() == 0) {
                                nodata_ly.setVisibility(View.VISIBLE);
                                zhibo_xrl.setVisibility(View.GONE);
                                jsonListAll.clear();
                                zhuanjiaAdapter.notifyDataSetChanged();
                            } else {
                                nodata_ly.setVisibility(View.GONE);
                                zhibo_xrl.setVisibility(View.VISIBLE);
                                page++;
                                jsonListAll.clear();
                                jsonListAll.addAll(list_data1.getData().getData());
                                zhuanjiaAdapter.notifyDataSetChanged();
                            }
                        } else {
                            if (list_data1.getData().getData().size() == 0) {
                                zhibo_xrl.setNoMore(true);
                                new Handler().postDelayed(new Runnable() {
                                    public void run() {
                                        zhibo_xrl.setNoMore(false);
                                    }
                                }, 1000);
                            } else {
                                page++;
                                jsonListAll.addAll(list_data1.getData().getData());
                                zhuanjiaAdapter.notifyDataSetChanged();
                            }


                        }

                    } catch (Exception e) {
                        // Exceptions such as a null data field are only printed. The indicators
                        // were already ended above.
                        e.printStackTrace();
                    }


                // The case above has no break and falls through to here, which only breaks.
                default:
                    break;
            }


        }
    }
}
