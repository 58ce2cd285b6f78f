/*
 * Loads a paged list of items ten at a time through VolleyRequest.SystemXiaoXiLieBiao, which is
 * sent no token, and shows them in an XRecyclerView or in an empty-state view. Loads start on
 * creation, on pull-to-refresh, on load-more and whenever the fragment becomes visible. Each reply
 * reaches NewCarHandler as a Message whose arg1 is the page that was requested. The handler
 * ignores replies for any page other than the current pageNumber, replaces the list for page 1,
 * appends later pages and advances pageNumber only after a non-empty page.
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
import com.jy.patient.android.fragment.xiaoxiAdapter.XiaoXiSystemAdapter;
import com.jy.patient.android.http.ResponseListener;
import com.jy.patient.android.http.VolleyRequest;
import com.jy.patient.android.model.SystemXiaoXiLieBiaoModel;
import com.jy.patient.android.utils.SharePreferencesUtils;

import java.util.ArrayList;
import java.util.List;

public class XiaoXiSystemFragment extends Fragment implements View.OnClickListener {


    private XiaoXiSystemAdapter xiaoXiAdapter;
    /**
     * List handed to the adapter; page 1 replaces its contents and later pages append, each
     * followed by notifyDataSetChanged.
     */
    private List<SystemXiaoXiLieBiaoModel.DataBeanX.DataBean> jsonListAll = new ArrayList<SystemXiaoXiLieBiaoModel.DataBeanX.DataBean>();

    private View mMainView;
    private String token;
    private XRecyclerView xiaoxi_xrv;
    private int pageSize = 10;
    /**
     * Next page to request; it starts at 1 and rises by one per non-empty page applied.
     */
    private int pageNumber = 1;
    private View nodataView;
    private static final int KOBEBRYANTAK = 1;
    private NewCarHandler carHandler;

    public static Fragment newInstance() {
        XiaoXiSystemFragment fragment = new XiaoXiSystemFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Override
    public void onResume() {
        super.onResume();


    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built once in onCreate so onCreateView can return the same view; the viewpager only
        // supplies layout parameters because attach is false.
        mMainView = getActivity().getLayoutInflater().inflate(R.layout.fragment_system_notice, (ViewGroup) getActivity().findViewById(R.id.viewpager), false);
        xiaoxi_xrv = (XRecyclerView) mMainView.findViewById(R.id.xiaoxi_xrv);
        nodataView = (View) mMainView.findViewById(R.id.nodataView);
        xiaoxi_xrv.setLayoutManager(new LinearLayoutManager(getActivity()));
        xiaoXiAdapter = new XiaoXiSystemAdapter(getActivity(), jsonListAll);
        xiaoxi_xrv.setAdapter(xiaoXiAdapter);
        carHandler = new NewCarHandler();
        token = SharePreferencesUtils.getString(getActivity(), "token");

        SystemXiaoXiLieBiao(String.valueOf(pageSize), String.valueOf(pageNumber));

        xiaoxi_xrv.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                pageNumber = 1;
                SystemXiaoXiLieBiao(String.valueOf(pageSize), String.valueOf(pageNumber));
            }

            @Override
            public void onLoadMore() {
                // Requests the current pageNumber; after an empty page or an error that is the
                // same page as before.
                SystemXiaoXiLieBiao(String.valueOf(pageSize), String.valueOf(pageNumber));
            }
        });


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup parent = (ViewGroup) mMainView.getParent();
        if (parent != null) {
            // Detaches the reused view from an earlier parent, since a view can have only one.
            parent.removeView(mMainView);
        }
        return mMainView;

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }

    /**
     * The String parameters shadow the int fields of the same names, so the callback below reads
     * the page value passed at call time.
     */
    private void SystemXiaoXiLieBiao(String pageSize, String pageNumber) {
        VolleyRequest.SystemXiaoXiLieBiao("SystemXiaoXiLieBiao", pageSize, pageNumber, new RefreshResponseListener() {
            public void onResponse(Object object) {
                super.onResponse(object);
                SystemXiaoXiLieBiaoModel model = (SystemXiaoXiLieBiaoModel) object;

                Message message = new Message();
                message.what = KOBEBRYANTAK;
                message.obj = model;
                // Parsed from the parameter, not the field, so arg1 records the page that was
                // asked for even if a refresh changes pageNumber before the reply.
                message.arg1 = Integer.parseInt(pageNumber);
                carHandler.sendMessage(message);

            }
        });
    }

    private class NewCarHandler extends Handler {


        @Override
        public void handleMessage(Message msg) {
            if (msg.what == KOBEBRYANTAK) {
                // Discards a reply whose page no longer matches, for example a page-3 reply
                // arriving after a refresh has reset pageNumber to 1, or a second reply for a page
                // already applied.
                if (msg.arg1 != pageNumber) {
                    return;
                }
                try {
                    SystemXiaoXiLieBiaoModel model = (SystemXiaoXiLieBiaoModel) msg.obj;

                    // Spinners end before the data is read, so a reply with a null data field
                    // still stops them; the failure is only printed.
                    xiaoxi_xrv.refreshComplete();
                    xiaoxi_xrv.loadMoreComplete();


                    if (pageNumber == 1) {

                        // An empty first page shows the empty view, hides the list and leaves
                        // pageNumber at 1.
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
                            // Shows the no-more footer for one second, then clears it so load-more
                            // can try the same page again.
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

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }


    /**
     * The start callback does nothing and errors end the spinners; subclasses supply only onResponse.
     */
    private abstract class RefreshResponseListener implements ResponseListener {
        public void onResponse(Object object) {

        }

        @Override
        public void onStarted() {

        }

        @Override
        public void onErrorResponse(VolleyError error) {
            // Runs on carHandler's looper like the success path; pageNumber is not changed, so the
            // next attempt repeats the page.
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
                // Reloads from page 1 each time the fragment is shown; a matching reply then
                // replaces the whole list.
                pageNumber = 1;
                SystemXiaoXiLieBiao(String.valueOf(pageSize), String.valueOf(pageNumber));
            } catch (Exception e) {

            }

        }
    }
}
