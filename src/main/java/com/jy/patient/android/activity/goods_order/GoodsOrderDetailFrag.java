/*
 * Shows one order list for the type string given to newInstance, ten orders per page, and lets a
 * pending order be paid or cancelled. Each list or cancel request goes through VolleyRequest, and
 * its callback forwards the result as a Message to NewCarHandler, which changes the list on the
 * main thread. For list results the handler reads the page number carried in arg1. Page 1 replaces
 * jsonListAll, the current later page appends to it, and any other page is dropped. The view,
 * adapter and first request are built once in onCreate. Page 1 is requested again when the page
 * becomes visible or resumes.
 */
package com.jy.patient.android.activity.goods_order;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.error.VolleyError;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.jy.patient.android.R;
import com.jy.patient.android.activity.DingDanQianSHouActivity;
import com.jy.patient.android.activity.DingDanZhiFuActivity;
import com.jy.patient.android.http.ResponseListener;
import com.jy.patient.android.http.VolleyRequest;
import com.jy.patient.android.model.BaseModelEntity;
import com.jy.patient.android.model.DingDanLieBiaoModel;
import com.jy.patient.android.recycleView.BaseRecyclerAdapter;
import com.jy.patient.android.recycleView.BaseRecyclerHolder;
import com.jy.patient.android.utils.GlideLoader;
import com.jy.patient.android.utils.SharePreferencesUtils;
import com.jy.patient.android.view.ScaleImageView;
import com.netease.nim.uikit.common.ToastHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * <p/>
 *  实物定制订单详情
 */
public class GoodsOrderDetailFrag extends Fragment implements View.OnClickListener {
    /**
     * Order type from the arguments, sent unchanged with every list request.
     */
    private String type;
    /**
     * Bundle key under which newInstance stores the type.
     */
    private static final String CONSULTION_ORDER_DETAIL = "column-count";

    /**
     * Token sent with list and cancel requests; re-read whenever the page is shown or resumed.
     */
    private String token;

    private View mMainView;

    /**
     * Created in onCreate; every response callback posts here, so no request may start before it
     * exists.
     */
    private NewCarHandler carHandler; // 创建一个主线程再次更新UI的管理者
    /**
     * Message code for list results, success or failure.
     */
    private final static int KOBEBRYANTAK = 1;
    /**
     * Message code for cancel results.
     */
    private final int CANCEL_ORDER_WHAT = 0x02; //取消订单


    private XRecyclerView myOrder_xrv;
    //  适配器部分
    private BaseRecyclerAdapter<DingDanLieBiaoModel.DataBeanX.ListBean.DataBean> adapter;
    private BaseRecyclerAdapter<DingDanLieBiaoModel.DataBeanX.ListBean.DataBean.GoodsBean> adapter2;    //商品列表适配器
    /**
     * Rows shown by adapter; the handler fills it, and item clicks index into it.
     */
    private List<DingDanLieBiaoModel.DataBeanX.ListBean.DataBean> jsonListAll = new ArrayList<>();
    /**
     * Set when setUserVisibleHint loads page 1, so the next onResume skips one duplicate load.
     */
    public boolean isSee;      //做标记作用
    private int pageSize = 10;
    /**
     * Last page requested. Refresh, cancellation and visibility reset it to 1, load more raises
     * it, and a failed later page lowers it back.
     */
    private int pageNumber = 1;
    //  占位图
    private View nodata_ly;

    public GoodsOrderDetailFrag() {
    }


    /**
     * Stores the type in the arguments so onCreate can read it back.
     */
    public static Fragment newInstance(String type) {
        Fragment fragment = new GoodsOrderDetailFrag();
        Bundle args = new Bundle();
        args.putString(CONSULTION_ORDER_DETAIL, type);
        fragment.setArguments(args);
        return fragment;
    }


    /***
     * 初始总控
     *
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The view is inflated once here with attachToRoot false; onCreateView only detaches and
        // returns it.
        mMainView = getActivity().getLayoutInflater().inflate(
                R.layout.fragment_goods_order, (ViewGroup) getActivity()
                        .findViewById(R.id.viewpager), false);//填充布局
        carHandler = new NewCarHandler();

        myOrder_xrv = (XRecyclerView) mMainView.findViewById(R.id.myOrder_xrv);
        nodata_ly = mMainView.findViewById(R.id.nodata_ly);
        myOrder_xrv.setLayoutManager(new LinearLayoutManager(getActivity()));
        token = SharePreferencesUtils.getString(getActivity(), "token");//获取多登需要的token
        // Needs the arguments from newInstance; a fragment built with the empty constructor has
        // none.
        type = getArguments().getString(CONSULTION_ORDER_DETAIL);

        // Binds one order per row: shop name, paid amount, creation time, order number, first
        // goods name, coin amount, status text and a status icon chosen by status value.
        adapter = new BaseRecyclerAdapter<DingDanLieBiaoModel.DataBeanX.ListBean.DataBean>(this.getActivity(), jsonListAll, R.layout.shiwudingdan_item) {
            @Override
            public void convert(BaseRecyclerHolder holder, final DingDanLieBiaoModel.DataBeanX.ListBean.DataBean item, int position, boolean isScrolling) {
                holder.setText(R.id.name, item.getMall_name());
                holder.setText(R.id.zhifushuzijine, "¥" + item.getPay_price());
                holder.setText(R.id.xiadanshijian, item.getCreate_time());
                holder.setText(R.id.order_no_tv, item.getOrder_no());
                // 订单状态   10待支付 20待发货 30待签收 40待评价 50已完成 60已取消
                holder.getView(R.id.noPayRl).setVisibility(View.GONE);
                // Only the first item's name is shown; with no goods the field is cleared.
                if (item.getGoods().size() != 0) {
                    holder.setText(R.id.shangpingming, item.getGoods().get(0).getGoods_name());
                } else {
                    holder.setText(R.id.shangpingming, "");
                }
                holder.setText(R.id.zhifuquebijine, "¥" + item.getCoin_price());
                holder.setText(R.id.shiwudingdanzhuangtai, item.getOrder_status_new().getText());
                // The pay row is hidden above because holders are reused. Only value 10 shows it
                // again, with cancel and pay listeners bound to this item's order id.
                if (item.getOrder_status_new().getValue() == 10) {
                    GlideLoader.load(getActivity(), R.drawable.daizhifu, (ScaleImageView) holder.getView(R.id.zhuangtai));
                    holder.getView(R.id.noPayRl).setVisibility(View.VISIBLE);
                    holder.getView(R.id.cancelOrderTv).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The order id goes to the confirm dialog as a string; nothing is sent
                            // until the user confirms.
                            ShouDisConnectionDialog(String.valueOf(item.getOrder_id()));
                        }
                    });
                    holder.getView(R.id.submitOrderTv).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Same extras as the item click path for pay status 10, so both open
                            // the pay screen the same way.
                            Intent intent = new Intent(getActivity(), DingDanZhiFuActivity.class);
                            intent.putExtra("qufen", "ddlb");
                            intent.putExtra("order_id", String.valueOf(item.getOrder_id()));
                            intent.putExtra("from", "swdd");
                            startActivity(intent);
                        }
                    });

                } else if (item.getOrder_status_new().getValue() == 20) {
                    GlideLoader.load(getActivity(), R.drawable.daifahuo, (ScaleImageView) holder.getView(R.id.zhuangtai));

                } else if (item.getOrder_status_new().getValue() == 30) {
                    GlideLoader.load(getActivity(), R.drawable.dqs, (ScaleImageView) holder.getView(R.id.zhuangtai));

                } else if (item.getOrder_status_new().getValue() == 40) {
                    GlideLoader.load(getActivity(), R.drawable.dpj, (ScaleImageView) holder.getView(R.id.zhuangtai));

                } else if (item.getOrder_status_new().getValue() == 50) {
                    GlideLoader.load(getActivity(), R.drawable.ywc, (ScaleImageView) holder.getView(R.id.zhuangtai));

                } else if (item.getOrder_status_new().getValue() == 60) {
                    GlideLoader.load(getActivity(), R.drawable.yqx, (ScaleImageView) holder.getView(R.id.zhuangtai));

                }
            }
        };
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView parent, View view, int position) {
                // The click position counts one row before the first order, so position 1 maps to
                // jsonListAll index 0.
                DingDanLieBiaoModel.DataBeanX.ListBean.DataBean bean = jsonListAll.get(position - 1);
                // Any status value of 20, or order status 60, opens the sign-for screen. Otherwise
                // pay status 10 opens the pay screen, and any other mix does nothing.
                if ((bean.getReceipt_status().getValue() == 20) || (bean.getDelivery_status().getValue() == 20) ||
                        (bean.getPay_status().getValue() == 20) || (bean.getOrder_status_new().getValue() == 60)) {
                    Intent intent = new Intent(getActivity(), DingDanQianSHouActivity.class);
                    intent.putExtra("order_id", String.valueOf(bean.getOrder_id()));
                    startActivity(intent);

                }else if(bean.getPay_status().getValue() == 10){
                    Intent intent = new Intent(getActivity(), DingDanZhiFuActivity.class);
                    intent.putExtra("qufen", "ddlb");
                    intent.putExtra("order_id", String.valueOf(bean.getOrder_id()));
                    intent.putExtra("from", "swdd");
                    startActivity(intent);
                }
            }
        });

        myOrder_xrv.setAdapter(adapter);
        myOrder_xrv.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Pull to refresh always asks for page 1, which the handler treats as a full
                // replace.
                pageNumber = 1;
                SHiWuDingDanLieBiao(token, type, String.valueOf(pageSize), String.valueOf(pageNumber));
            }

            @Override
            public void onLoadMore() {
                // The page number is raised before the request. The request carries it so the
                // handler can choose between append and replace.
                pageNumber++;
                SHiWuDingDanLieBiao(token, type, String.valueOf(pageSize), String.valueOf(pageNumber));
            }
        });

        pageNumber = 1;
        // First load when the fragment is created.
        SHiWuDingDanLieBiao(token, type, String.valueOf(pageSize), String.valueOf(pageNumber));

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //缓存的rootView需要判断是否已经被加过parent，如果有parent需要从parent删除，要不然会发生这个rootview已经有parent的错误。
        ViewGroup parent = (ViewGroup) mMainView.getParent();
        // Only mMainView is removed from the old parent.
        if (parent != null) {
            parent.removeView(mMainView);
        }
        // The same cached view is returned on every call, so rows and scroll state survive page
        // switches.
        return mMainView;

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            default:
                break;
        }
    }

    /**
     * The page string is parsed back to an int so the callback can tag its Message with it; every
     * caller passes String.valueOf of an int.
     */
    private void SHiWuDingDanLieBiao(String token, String type, String pageSize, String pageNumber) {
        final int page = Integer.parseInt(pageNumber);
        VolleyRequest.SHiWuDingDanLieBiao("TieSHiLieBiao", token, type, pageSize, pageNumber, new RefreshResponseListener() {
            @Override
            public void onResponse(Object data) {
                super.onResponse(data);
                DingDanLieBiaoModel dingDanLieBiaoModel = (DingDanLieBiaoModel) data;
                Message message = new Message();
                message.what = KOBEBRYANTAK;
                message.obj = dingDanLieBiaoModel;
                // arg1 lets the handler tell a page-1 reply from a later page and drop replies for
                // pages no longer current.
                message.arg1 = page;
                carHandler.sendMessage(message);

            }

            @Override
            public void onErrorResponse(VolleyError error) {
                super.onErrorResponse(error);
                // A failed request carries no model, so the handler only stops the indicators.
                Message message = new Message();
                message.what = KOBEBRYANTAK;
                message.arg1 = page;
                carHandler.sendMessage(message);
            }
        });
    }

    /**
     * 显示 是否取消定制订单
     *
     * @param order_id
     */
    public void ShouDisConnectionDialog(final String order_id) {
        // Builds the cancel confirmation from a custom layout, with its message and cancel label
        // set in code.
        AlertDialog.Builder builder = new AlertDialog.Builder(this.getActivity());
        final View view = LayoutInflater.from(this.getActivity()).inflate(R.layout.blt_delete_item, null);
        final TextView sureBtn = (TextView) view.findViewById(R.id.dialog_btn_sure);
        final TextView cancelBtn = (TextView) view.findViewById(R.id.dialog_btn_cancel);
        ((TextView) view.findViewById(R.id.edittext_shuru)).setText("确认取消订单？");
        cancelBtn.setText("取消");

        // Not cancelable, so only the two buttons close it.
        builder.setCancelable(false);
        final Dialog dialog = builder.create();
        dialog.show();
        // 注意此处要放在show之后 否则会报异常
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        // The custom view replaces the dialog's whole content, so the builder sets no title or
        // buttons.
        dialog.getWindow().setContentView(view);
        sureBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The request starts before the dialog closes; its result arrives later through
                // the handler.
                cancelOrder(token, order_id);
                dialog.dismiss();
            }
        });
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    private void cancelOrder(String token, String consutationId) {
        // Only success is handled; a failed cancel falls to the empty base callback, leaving the
        // list unchanged with no toast.
        VolleyRequest.cancelOrder("TieSHiLieBiao", token, consutationId, new RefreshResponseListener() {
            @Override
            public void onResponse(Object data) {
                super.onResponse(data);
                BaseModelEntity baseModelEntity = (BaseModelEntity) data;
                Message message = new Message();
                // The whole response entity goes to the handler, which shows its message and
                // checks its code.
                message.what = CANCEL_ORDER_WHAT;
                message.obj = baseModelEntity;
                carHandler.sendMessage(message);
            }
        });
    }

    /**
     * Built with the no-argument constructor in onCreate, so it runs on the main thread, where
     * views may be touched.
     */
    private class NewCarHandler extends Handler {
        @Override
        public void handleMessage(final Message msg) {
            switch (msg.what) {
                case KOBEBRYANTAK:        // 订单列表
                    try {
                        final DingDanLieBiaoModel dingDanLieBiaoModel = (DingDanLieBiaoModel) msg.obj;
                        // 结束刷新
                        myOrder_xrv.refreshComplete();
                        myOrder_xrv.loadMoreComplete();   //刷新完成，刷新列表
                        // A failed request has no model; a failed later page gives its number back.
                        if (dingDanLieBiaoModel == null) {
                            // Example: load more raises pageNumber to 3 and page 3 fails, so
                            // pageNumber drops to 2 and the next load more asks for 3 again. A
                            // failed page 1 changes nothing.
                            if (msg.arg1 > 1 && pageNumber == msg.arg1) {
                                pageNumber--;
                            }
                            break;
                        }
                        // Page 1 with no rows shows the placeholder and hides the list. Otherwise
                        // it clears and refills jsonListAll.
                        if (msg.arg1 == 1) {
                            if (dingDanLieBiaoModel.getData().getList().getData().size() == 0) {   //请求网络 或者刷新返回 数据为0  显示占位图
                                nodata_ly.setVisibility(View.VISIBLE);
                                myOrder_xrv.setVisibility(View.GONE);
                            } else {
                                nodata_ly.setVisibility(View.GONE);
                                myOrder_xrv.setVisibility(View.VISIBLE);

                                // 实物定制订单集合 先清理页面原有商品数据
                                jsonListAll.clear();
                                jsonListAll.addAll(dingDanLieBiaoModel.getData().getList().getData());
                                adapter.notifyDataSetChanged();

                            }
                        } else if (msg.arg1 == pageNumber) {
                            if (dingDanLieBiaoModel.getData().getList().getData().size() == 0) { //上拉加载更多  数据无限制  返回数据为0
                                // No-more is shown, then cleared after one second so load more can
                                // fire again.
                                myOrder_xrv.setNoMore(true);
                                new Handler().postDelayed(new Runnable() {
                                    public void run() {
                                        myOrder_xrv.setNoMore(false);
                                    }
                                }, 1000);
                            } else {
                                jsonListAll.addAll(dingDanLieBiaoModel.getData().getList().getData());
                                adapter.notifyDataSetChanged();
                            }
                        }
                    } catch (Exception e) {
                        // A mistyped or malformed response is only logged here.
                        e.printStackTrace();
                    }

                    break;
                case CANCEL_ORDER_WHAT:        // 取消实物/定制订单
                    // The toast always shows the server message; code 1 also reloads page 1 so the
                    // cancelled order leaves this list.
                    BaseModelEntity baseModelEntity = (BaseModelEntity) msg.obj;
                    ToastHelper.showToast(getActivity(), baseModelEntity.getMsg());
                    if (baseModelEntity.getCode() == 1) {
                        pageNumber = 1;
                        SHiWuDingDanLieBiao(token, type, String.valueOf(pageSize), String.valueOf(pageNumber));
                    }
                    break;

                default:
                    break;
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Runs on each visibility change, but loads only when the page becomes visible. It resets
        // to page 1 with a freshly read token, and any exception is ignored.
        if (getUserVisibleHint()) {
            try {
                isSee = true;           //标记已刷新，onResume 不再重复请求
                pageNumber = 1;
                token = SharePreferencesUtils.getString(getActivity(), "token");
                SHiWuDingDanLieBiao(token, type, String.valueOf(pageSize), String.valueOf(pageNumber));
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Consumes the flag from setUserVisibleHint, so a resume right after that load does not
        // request again.
        if (isSee) {
            isSee = false;
            return;
        }
        // Otherwise a visible page reloads page 1 on every resume, for example after returning
        // from the pay or sign-for screen.
        if (getUserVisibleHint()) {
            try {
                pageNumber = 1;
                token = SharePreferencesUtils.getString(getActivity(), "token");
                SHiWuDingDanLieBiao(token, type, String.valueOf(pageSize), String.valueOf(pageNumber));
            } catch (Exception e) {
            }
        }
    }

    /**
     * Start and error callbacks do nothing by default; the list request overrides the error callback.
     */
    private abstract class RefreshResponseListener implements ResponseListener {

        @Override
        public void onStarted() {
        }

        @Override
        public void onErrorResponse(VolleyError error) {
        }

        /**
         * The empty body lets subclasses call super safely; each request supplies its own
         * handling.
         */
        @Override
        public void onResponse(Object data) {
        }


    }
}
