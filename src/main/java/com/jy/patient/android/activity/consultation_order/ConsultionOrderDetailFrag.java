/*
 * Shows one tab of consultation orders, filtered by the status code passed in as an argument and
 * loaded ten at a time. The view tree is inflated once in onCreate and handed back by onCreateView
 * on every call. Each request goes through VolleyRequest.WenZHenDingDan, and its reply is passed
 * to NewCarHandler as message 1 with the requested page in arg1. A page-1 reply replaces the list,
 * and a reply for the current later page is appended to it. Pull-to-refresh and each time the tab
 * becomes visible reset the counter to page 1; load-more advances it, and a failed load-more steps
 * it back.
 */
package com.jy.patient.android.activity.consultation_order;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.error.VolleyError;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.jy.patient.android.R;
import com.jy.patient.android.activity.ZHenDuanDingDanXiangQingActivity;
import com.jy.patient.android.http.ResponseListener;
import com.jy.patient.android.http.VolleyRequest;
import com.jy.patient.android.model.WenZHenDingDanModel;
import com.jy.patient.android.recycleView.BaseRecyclerAdapter;
import com.jy.patient.android.recycleView.BaseRecyclerHolder;
import com.jy.patient.android.utils.GlideLoader;
import com.jy.patient.android.utils.SharePreferencesUtils;
import com.jy.patient.android.view.ScaleImageView;

import java.util.ArrayList;
import java.util.List;

public class ConsultionOrderDetailFrag extends Fragment implements View.OnClickListener {

    /**
     * Bundle key under which newInstance stores the status code; onCreate reads it back into type.
     */
    private static final String CONSULTION_ORDER_DETAIL = "column-count";
    private XRecyclerView zhibo_xrl;
    private View nodata_ly;
    /**
     * pageNumber is the page most recently requested and is shared by the loading listener, the
     * error path and the handler; pageSize is always sent as the per-page count.
     */
    private int pageNumber, pageSize = 10;
    private View mMainView;
    private String type;
    private String token;
    private BaseRecyclerAdapter<WenZHenDingDanModel.DataBeanX.DataBean> adapter;
    /**
     * Backing list owned by the adapter; only the handler adds to or clears it, and it calls
     * notifyDataSetChanged after each change.
     */
    private List<WenZHenDingDanModel.DataBeanX.DataBean> jsonListAll = new ArrayList<>();

    /**
     * The argument is one of the status codes the host activity passes, such as "10" or "50", and
     * it is later sent as the order_type of every request.
     */
    public static Fragment newInstance(String columnCount) {
        Fragment fragment = new ConsultionOrderDetailFrag();
        Bundle args = new Bundle();
        args.putString(CONSULTION_ORDER_DETAIL, columnCount);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The whole view is built here rather than in onCreateView, so the list, adapter and first
        // request exist before any view is requested.
        LayoutInflater inflater = (LayoutInflater) getActivity().getLayoutInflater();
        mMainView = inflater.inflate(R.layout.fragment_consultion_order, (ViewGroup) getActivity().findViewById(R.id.viewpager), false);

        zhibo_xrl = (XRecyclerView) mMainView.findViewById(R.id.zhibo_xrl);
        nodata_ly = mMainView.findViewById(R.id.nodata_ly);

        zhibo_xrl.setLayoutManager(new LinearLayoutManager(getActivity()));
        //传来的参数
        token = SharePreferencesUtils.getString(getActivity(), "token");
        type = getArguments().getString(CONSULTION_ORDER_DETAIL);
        // Binds each order row; a time that is empty shows as "---" instead, and the doctor's nick
        // name stands in when the true name is empty.
        adapter = new BaseRecyclerAdapter<WenZHenDingDanModel.DataBeanX.DataBean>(getActivity(), jsonListAll, R.layout.dingdan_item) {
            @Override
            public void convert(BaseRecyclerHolder holder, WenZHenDingDanModel.DataBeanX.DataBean item, int position, boolean isScrolling) {
                //医生的名字
                holder.setText(R.id.name, TextUtils.isEmpty(item.getDoctor().getTrue_name()) ? item.getDoctor().getNick_name() : item.getDoctor().getTrue_name());
                //问诊方式
                holder.setText(R.id.wenzhenfangshi, item.getInterrogation_type().getText());
                //下单时间
                holder.setText(R.id.xiadanshijian, TextUtils.isEmpty(item.getCreate_time()) ? "---" : item.getCreate_time());
                //医生操作
                holder.setText(R.id.yishegn_caozuo_tv, TextUtils.isEmpty(item.getAgree_time()) ? "---" : item.getAgree_time());
                //完成时间
                holder.setText(R.id.wanchengshijian, TextUtils.isEmpty(item.getComplete_time()) ? "---" : item.getComplete_time());

                //状态参数1
                if (item.getInterrogation_status().getValue() == 40) {
                    // The status value picks the badge image: 40, 20, 30, 10 and 50 each load
                    // their own drawable, and any other value loads none.
                    GlideLoader.load(getActivity(), R.drawable.wancheng, (ScaleImageView) holder.getView(R.id.zhuangtai));
                }
                //状态参数2
                else if (item.getInterrogation_status().getValue() == 20) {
                    GlideLoader.load(getActivity(), R.drawable.daizhengduan, (ScaleImageView) holder.getView(R.id.zhuangtai));
                }
                //状态参数3
                else if (item.getInterrogation_status().getValue() == 30) {
                    GlideLoader.load(getActivity(), R.drawable.zhenduanzhong, (ScaleImageView) holder.getView(R.id.zhuangtai));
                }
                //状态参数4
                else if (item.getInterrogation_status().getValue() == 10) {
                    GlideLoader.load(getActivity(), R.drawable.daizhifu, (ScaleImageView) holder.getView(R.id.zhuangtai));
                }
                //状态参数5
                else if (item.getInterrogation_status().getValue() == 50) {
                    // Only for status 50 is the completion-time field overwritten with the
                    // cancelled time, so a returned order shows when it was cancelled.
                    GlideLoader.load(getActivity(), R.drawable.tuihui, (ScaleImageView) holder.getView(R.id.zhuangtai));
                    //状态改为已取消时间 item.getCancelled_time()
                    holder.setText(R.id.wanchengshijian, TextUtils.isEmpty(item.getCancelled_time()) ? "---" : item.getCancelled_time());
                }
            }
        };
        //详情按钮
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView parent, View v, int position) {
                Intent intent = new Intent(getActivity(), ZHenDuanDingDanXiangQingActivity.class);
                // The clicked position is reduced by one before indexing jsonListAll, so position
                // 1 opens the first loaded order.
                intent.putExtra("interrogation_order_id", String.valueOf(jsonListAll.get(position - 1).getInterrogation_order_id()));
                startActivity(intent);
            }
        });
        zhibo_xrl.setAdapter(adapter);
        zhibo_xrl.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // A refresh always starts again from the first page, so its reply replaces the
                // list instead of adding to it.
                pageNumber = 1;
                WenZHenDingDan(token, String.valueOf(pageNumber), String.valueOf(pageSize), type);

            }

            @Override
            public void onLoadMore() {
                // The page counter is advanced before the response arrives; the handler reads the
                // request's own page when the response comes back to choose between replacing and appending.
                pageNumber = pageNumber + 1;
                WenZHenDingDan(token, String.valueOf(pageNumber), String.valueOf(pageSize), type);

            }
        });
        // The first page is requested as soon as the fragment is created, using the token saved in
        // preferences.
        pageNumber = 1;
        WenZHenDingDan(token, String.valueOf(pageNumber), String.valueOf(pageSize), type);
        carHandler = new NewCarHandler();
    }

    private NewCarHandler carHandler;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // 缓存的rootView需要判断是否已经被加过parent，如果有parent需要从parent删除，
        // 要不然会发生这个rootview已经有parent的错误。
        ViewGroup parent = (ViewGroup) mMainView.getParent();
        if (parent != null) {
            parent.removeView(mMainView);
        }
        return mMainView;

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        }
    }

    /**
     * Inside this method pageNumber is the string parameter, not the field; parsing it gives the
     * page the request was sent for.
     */
    private void WenZHenDingDan(final String f_user_id, final String pageNumber, final String pageCount, final String order_type) {
        // The response is handed to carHandler as message 1 with its page in arg1; an error stops
        // the spinners and steps a failed load-more page back; the start callback does nothing.
        VolleyRequest.WenZHenDingDan("WenZHenDingDan", f_user_id, pageNumber, pageCount, order_type, new RefreshResponseListener() {
            @Override
            public void onResponse(Object response) {
                super.onResponse(response);
                WenZHenDingDanModel requestJsonMap = (WenZHenDingDanModel) response;
                Message msg = new Message();
                msg.what = 1;
                // The page travels with the message so the handler can tell a first-page reply
                // from a load-more reply even after the counter has moved on.
                msg.arg1 = Integer.parseInt(pageNumber);
                msg.obj = requestJsonMap;
                carHandler.sendMessage(msg);
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                final int page = Integer.parseInt(pageNumber);
                carHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        zhibo_xrl.refreshComplete();
                        zhibo_xrl.loadMoreComplete();
                        // The counter is stepped back only when it still points at the failed
                        // page. For example, if load-more moves it to 3 and that request fails, it
                        // goes back to 2, so the next load-more asks for page 3 again.
                        if (page > 1 && ConsultionOrderDetailFrag.this.pageNumber == page) {
                            ConsultionOrderDetailFrag.this.pageNumber = page - 1;
                        }
                    }
                });
            }

        });
    }

    /**
     * Gives empty defaults for all three callbacks, so the request in WenZHenDingDan overrides
     * only the response and error handlers.
     */
    private abstract class RefreshResponseListener implements ResponseListener {
        @Override
        public void onResponse(Object response) {
        }

        @Override
        public void onStarted() {
        }

        @Override
        public void onErrorResponse(VolleyError error) {
        }

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Each time the tab becomes visible, the token is read again and page 1 is reloaded; an
        // exception thrown while starting the reload is ignored.
        if (getUserVisibleHint()) {//fragment被用户可见时
            try {
                pageNumber = 1;
                token = SharePreferencesUtils.getString(getActivity(), "token");
                WenZHenDingDan(token, String.valueOf(pageNumber), String.valueOf(pageSize), type);
            } catch (Exception e) {

            }
        }
    }

    private class NewCarHandler extends Handler {

        @SuppressWarnings("rawtypes")
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                try {
                    WenZHenDingDanModel ordermodel = (WenZHenDingDanModel) msg.obj;
                    // Both spinners are stopped on every reply, whichever kind of load started it.
                    zhibo_xrl.refreshComplete();
                    zhibo_xrl.loadMoreComplete();
                    if (msg.arg1 == 1) {
                        // An empty first page hides the list and shows the no-data view instead.
                        if (ordermodel.getData().getData().size() == 0) {
                            nodata_ly.setVisibility(View.VISIBLE);
                            zhibo_xrl.setVisibility(View.GONE);
                        } else {
                            nodata_ly.setVisibility(View.GONE);
                            zhibo_xrl.setVisibility(View.VISIBLE);
                            jsonListAll.clear();
                            //得到ordermodel里data里dataBeans里面的数据
                            jsonListAll.addAll(ordermodel.getData().getData());
                            adapter.notifyDataSetChanged();

                        }
                    } else if (msg.arg1 == pageNumber) { //加载更多
                        if (ordermodel.getData().getData().size() == 0) {
                            // The no-more footer shows for one second and is then turned off
                            // again, so load-more can be tried later.
                            zhibo_xrl.setNoMore(true);
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    zhibo_xrl.setNoMore(false);
                                }
                            }, 1000);
                        } else {
                            jsonListAll.addAll(ordermodel.getData().getData());
                            adapter.notifyDataSetChanged();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

    }

}
