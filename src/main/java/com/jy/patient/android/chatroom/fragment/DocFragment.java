/*
 * Shows a live session's file list inside a chat room tab, and swaps in a detail pane when a row
 * is tapped. The list is filled in two ways: init pushes a list and an id from outside, and onInit
 * or pull-to-refresh fetch the session detail by that id. Fetch responses go through VolleyRequest
 * into NewCarHandler, which updates the views and the adapter. The list and the detail pane are
 * toggled by visibility only: a tap hides the refresh layout and shows the detail container, and
 * the back row reverses this.
 */
package com.jy.patient.android.chatroom.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.error.VolleyError;
import com.jy.patient.android.R;
import com.jy.patient.android.activity.LoginActivity;
import com.jy.patient.android.chatroom.adapter.DocAdapter;
import com.jy.patient.android.chatroom.fragment.tab.ChatRoomTabFragment;
import com.jy.patient.android.http.ResponseListener;
import com.jy.patient.android.http.VolleyRequest;
import com.jy.patient.android.model.ZHiBoXiangQing;
import com.jy.patient.android.utils.AntiShake;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class DocFragment extends ChatRoomTabFragment {
    private static final int MESSAGE_LIVE_DETAIL=2;

    private RecyclerView doc_xrl;

    private SmartRefreshLayout doc_srl;
    private FrameLayout detail_fragment;
    private FragmentManager fm;
    private FragmentTransaction ft;
    private String fragment1Tag= "fragment1Tag";
    private DocDetailFragment docDetailFragment;
    private LinearLayout back_list_ll;
    private DocAdapter adapter;
    private NewCarHandler carHandler;

    private View nodataView;
    private String live_id;

    @Override
    protected void onInit() {
        // live_id is set only by init, so nothing is fetched until init has run.
        if (!TextUtils.isEmpty(live_id)){
            ZHiBoLieBiaoXiangQing(live_id);
        }

    }
    /**
     * Holds the list last applied to the screen, replaced both by init and by each fetched
     * response.
     */
    List<ZHiBoXiangQing.DataBean.FilesBean> liveDetailEntity=new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.doc_fragment,container,false);
        return contentView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        findViews();
        initData();
    }

    private void initData() {


        // The adapter starts empty and receives rows later through setData.
        adapter = new DocAdapter(getActivity(),new ArrayList<ZHiBoXiangQing.DataBean.FilesBean>());

        doc_xrl.setAdapter(adapter);
        adapter.setOnItemOnclickListener(new DocAdapter.OnItemOnclickListener() {
            @Override
            public void onItemOnclick(Object data, int position) {
                final ZHiBoXiangQing.DataBean.FilesBean item = (ZHiBoXiangQing.DataBean.FilesBean) data;

                detail_fragment.setVisibility(View.VISIBLE);
                doc_srl.setVisibility(View.GONE);
                // The child fragment manager keeps the detail fragment scoped to this fragment.
                // Replacing under a fixed tag means each tap swaps out the previous detail instead
                // of stacking a new one.
                fm = getChildFragmentManager();
                ft = fm.beginTransaction();
                docDetailFragment = (DocDetailFragment) DocDetailFragment.newInstance(item);

                ft.replace(R.id.doc_fragment_detail, docDetailFragment, fragment1Tag);
                ft.commit();
            }
        });
    }

    private void findViews() {
        carHandler=new NewCarHandler();

        doc_xrl = (RecyclerView) findView(R.id.doc_xrl);
        nodataView = findView(R.id.nodataView);

        doc_srl = (SmartRefreshLayout) findView(R.id.doc_srl);
        detail_fragment = (FrameLayout) findView(R.id.detail_fragment);
        back_list_ll = (LinearLayout) findView(R.id.back_list_ll);


        doc_xrl.setLayoutManager(new LinearLayoutManager(getActivity()));
        doc_srl.setRefreshHeader(new ClassicsHeader(getActivity()));
        // Only pull-to-refresh is enabled; the footer is set but load-more stays off.
        doc_srl.setEnableLoadMore(false);
        doc_srl.setRefreshFooter(new ClassicsFooter(getActivity()));
        doc_srl.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                if (!TextUtils.isEmpty(live_id)){
                    ZHiBoLieBiaoXiangQing(live_id);
                }

                // The refresh is finished right after the request is issued, so the spinner stops
                // before the response arrives.
                doc_srl.finishRefresh();
                doc_srl.finishLoadMore();
            }
        });

        back_list_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When AntiShake.check returns true for this view id, the click is dropped.
                if (AntiShake.check(v.getId())) {
                    return;
                }

                detail_fragment.setVisibility(View.GONE);
                doc_srl.setVisibility(View.VISIBLE);

            }
        });

    }


    @Override
    public void onCurrent() {

    }

    private void ZHiBoLieBiaoXiangQing(String liveId) {
        // The response is not applied here. onResponse posts it as a MESSAGE_LIVE_DETAIL message
        // so that NewCarHandler does the view work.
        VolleyRequest.ZHuanJiaZHiBoXiangQing("DocFragment", liveId, new RefreshResponseListener() {
            @Override
            public void onResponse(Object obj) {
                super.onResponse(obj);

                ZHiBoXiangQing ZHiBoXiangQing = (ZHiBoXiangQing) obj;
                Message msg=new Message();
                msg.what=MESSAGE_LIVE_DETAIL;
                msg.obj=ZHiBoXiangQing;
                carHandler.sendMessage(msg);
            }
        });
    }

    /**
     * This method touches the views directly, so it relies on findViews having already run in
     * onActivityCreated.
     */
    public void init(List<ZHiBoXiangQing.DataBean.FilesBean> resultsBeans,int id){
        this.liveDetailEntity=resultsBeans;
        // The numeric id is stored as text, for example 42 becomes "42", so that later refreshes
        // can fetch the same session.
        live_id=String.valueOf(id);
        // With no rows, the list is hidden and the empty view shown. doc_srl keeps its current
        // visibility so that pull-to-refresh remains reachable.
        if (resultsBeans.size()>0){
            detail_fragment.setVisibility(View.GONE);
            doc_srl.setVisibility(View.VISIBLE);
            doc_xrl.setVisibility(View.VISIBLE);
            nodataView.setVisibility(View.GONE);
        } else {
            detail_fragment.setVisibility(View.GONE);
            doc_xrl.setVisibility(View.GONE);
            nodataView.setVisibility(View.VISIBLE);
        }

        // adapter is null until initData has run; the data is then only kept in liveDetailEntity.
        if (adapter != null) {
            adapter.setData(resultsBeans);
        }
    }

    /**
     * Created with the no-argument constructor inside findViews, so it is bound to the looper of
     * the thread running onActivityCreated.
     */
    private class NewCarHandler extends Handler{

        public void handleMessage(Message msg) {
            if (msg.what==MESSAGE_LIVE_DETAIL){
                ZHiBoXiangQing ZHiBoXiangQing=null;
                try {
                     ZHiBoXiangQing = (ZHiBoXiangQing) msg.obj;

                     // Code 10001: send the user to the login screen
                     if (ZHiBoXiangQing.getCode()==10001){
                         Intent intent=new Intent(getActivity(), LoginActivity.class);
                         startActivity(intent);
                         return;
                     }
                    // The files list from the response replaces the stored list, then drives the
                    // same visible or empty branch that init uses.
                    liveDetailEntity=ZHiBoXiangQing.getData().getFiles();
                    if (liveDetailEntity.size()>0){
                        detail_fragment.setVisibility(View.GONE);
                        doc_srl.setVisibility(View.VISIBLE);
                        doc_xrl.setVisibility(View.VISIBLE);
                        nodataView.setVisibility(View.GONE);
                    } else {
                        detail_fragment.setVisibility(View.GONE);
                        doc_xrl.setVisibility(View.GONE);
                        nodataView.setVisibility(View.VISIBLE);
                    }

                    if (adapter != null) {
                        adapter.setData(liveDetailEntity);
                    }

                }catch (Exception e){
                    e.printStackTrace();
                }


            }
        }
    }

    /**
     * Gives empty defaults so the fetch can override onResponse alone. A start signal and a Volley
     * error are both ignored, leaving the list unchanged.
     */
    private abstract class RefreshResponseListener implements ResponseListener {

        @Override
        public void onStarted() {
        }

        @Override
        public void onResponse(Object obj) {

        }

        @Override
        public void onErrorResponse(VolleyError error) {

        }
    }

}
