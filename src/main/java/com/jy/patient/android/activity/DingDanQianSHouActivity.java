/*
 * Shows one goods order's details and lets the user confirm receipt or open the review screen. The
 * order id comes from the "order_id" intent extra and the login token from shared preferences.
 * Both feed the detail request, which is sent from onCreate, again from every onResume, and after
 * a successful sign-off. Each detail or sign-off response is wrapped in a Message and posted to
 * NewCarHandler, which runs on the main thread and writes the response data into the views and
 * into both shared lists. The goods list backs the RecyclerView adapter, and a parallel list of
 * PingJiaSpModel built from the same goods is what the review button hands to
 * SHangPingPinJiaActivity.
 */
package com.jy.patient.android.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.error.VolleyError;
import com.jy.patient.android.R;
import com.jy.patient.android.http.ResponseListener;
import com.jy.patient.android.http.VolleyRequest;
import com.jy.patient.android.model.DingDanXiangQingModel;
import com.jy.patient.android.model.PingJiaSpModel;
import com.jy.patient.android.model.QianSHouModel;
import com.jy.patient.android.model.ZhiFyModel;
import com.jy.patient.android.recycleView.BaseRecyclerAdapter;
import com.jy.patient.android.recycleView.BaseRecyclerHolder;
import com.jy.patient.android.recycleView.PullToRefreshRecyclerView;
import com.jy.patient.android.utils.AntiShake;
import com.jy.patient.android.utils.GlideLoader;
import com.jy.patient.android.utils.SharePreferencesUtils;
import com.jy.patient.android.utils.StatusBarUtils;
import com.jy.patient.android.view.ScaleImageView;

import java.util.ArrayList;
import java.util.List;

public class DingDanQianSHouActivity extends AppCompatActivity {
    private TextView name;
    private TextView dianhua;
    private TextView xiadanshijian;
    /**
     * Backing list of the goods adapter; it is cleared and refilled on every detail response, so
     * repeated fetches do not stack duplicate rows.
     */
    private List<DingDanXiangQingModel.DataBean.OrderBean.GoodsBeanX> jsonListAll = new ArrayList<>();

    private NewCarHandler carHandler;
    private TextView dizhi;
    private TextView qianshou;
    private TextView detail_address_tv;
    private TextView pingjia;
    private String order_id;
    private BaseRecyclerAdapter<DingDanXiangQingModel.DataBean.OrderBean.GoodsBeanX> adapter;
    private PullToRefreshRecyclerView gouwucheliebiao;
    private RecyclerView recyclerView;
    private String token;
    private TextView ActualPaymentTV;
    private ImageView iv_shao;
    private LinearLayout invoiceLL;

    private LinearLayout companyNumberTipsLL;
    private TextView invoiceTypeTv;
    private TextView companyNameTips;
    private TextView companyNameTv;
    private TextView corporateNumberTv;
    private TextView invoiceEmailTv;

    private TextView zhifufangshi;
    private TextView zhifuquebi;
    private TextView zhifushijian;
    private TextView zhuangtai;
    private TextView fahuoshangjia;
    private TextView yunfei;
    private TextView danhao;
    private TextView shangpu;
    private TextView jifendikouxianjin;
    private String wxdianji = "no";
    private String zfdianji = "no";
    private String qufen = "no";
    /**
     * Review entries built from the order's goods on each detail response; the review button sends
     * this list as it stands, so a tap before the first response arrives sends it empty.
     */
    private ArrayList<PingJiaSpModel> list = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ding_dan_qianshou);
        StatusBarUtils.setStatusBarColor(this, getResources().getColor(R.color.white));
        // 沉浸式状态栏同时修改状态栏字体颜色为深
        StatusBarUtils.SetStatusBarLightMode(this, true);
        StatusBarUtils.setStatusBarView(this);
        name = findViewById(R.id.name);
        dianhua = findViewById(R.id.dianhua);
        // The no-argument Handler binds to the looper of the thread that creates it, here the main
        // thread, so handleMessage can touch views directly.
        carHandler = new NewCarHandler();
        iv_shao = findViewById(R.id.iv_shao);
        iv_shao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DingDanQianSHouActivity.this.finish();
            }
        });
        dizhi = findViewById(R.id.dizhi);
        xiadanshijian = findViewById(R.id.xiadanshijian);
        qianshou = findViewById(R.id.qianshou);
        pingjia = findViewById(R.id.pingjia);
        detail_address_tv = findViewById(R.id.detail_address_tv);
        ActualPaymentTV = findViewById(R.id.ActualPaymentTV);
        invoiceLL = findViewById(R.id.invoiceLL);
        companyNumberTipsLL = findViewById(R.id.companyNumberTipsLL);
        companyNameTv = findViewById(R.id.companyNameTv);
        invoiceTypeTv = findViewById(R.id.invoiceTypeTv);
        companyNameTips = findViewById(R.id.companyNameTips);
        corporateNumberTv = findViewById(R.id.corporateNumberTv);
        invoiceEmailTv = findViewById(R.id.invoiceEmailTv);
        zhifuquebi = findViewById(R.id.zhifuquebi);
        zhifushijian = findViewById(R.id.zhifushijian);
        zhifufangshi = findViewById(R.id.zhifufangshi);
        zhuangtai = findViewById(R.id.zhuangtai);
        fahuoshangjia = findViewById(R.id.fahuoshangjia);
        yunfei = findViewById(R.id.yunfei);
        danhao = findViewById(R.id.danhao);
        shangpu = findViewById(R.id.shangpu);
        qufen = getIntent().getStringExtra("qufen");
        pingjia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // AntiShake.check returns true for a click it treats as a repeat on the same view
                // id; such clicks are dropped, so one tap opens one review screen.
                if (AntiShake.check(v.getId())) {
                    return;
                }
                Intent intent = new Intent(DingDanQianSHouActivity.this, SHangPingPinJiaActivity.class);
                // An ArrayList goes through the Serializable overload of putExtra, so every
                // PingJiaSpModel in it must be serializable for the intent to be delivered.
                intent.putExtra("splist", list);
                intent.putExtra("orderid", order_id);
                startActivity(intent);
            }
        });
        jifendikouxianjin = findViewById(R.id.jifendikouxianjin);
        qianshou.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AntiShake.check(v.getId())) {
                    return;
                }
                ShouAlertDialog();
            }
        });
        // Both values are read before the first fetch; a missing extra or stored token is passed
        // to the request as null.
        order_id = getIntent().getStringExtra("order_id");
        token = SharePreferencesUtils.getString(this, "token");
        // This fetch starts before the adapter below exists, but its result is applied only
        // through a handler message, which cannot run until onCreate has returned.
        SHiWuDingDanXiangQing(token, order_id);
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerView.setItemViewCacheSize(10);
        // The adapter is given jsonListAll, and the handler refreshes rows by mutating that same
        // list and then calling notifyDataSetChanged rather than replacing the adapter.
        adapter = new BaseRecyclerAdapter<DingDanXiangQingModel.DataBean.OrderBean.GoodsBeanX>(this, jsonListAll, R.layout.gouwuchexiadan_itemlittle) {
            @Override
            public void convert(BaseRecyclerHolder holder, DingDanXiangQingModel.DataBean.OrderBean.GoodsBeanX passageEntity, int position, boolean isScrolling) {
                holder.setText(R.id.title, passageEntity.getGoods_name());
                holder.setText(R.id.guige, passageEntity.getGoods_attr());
                // Price and quantity get text prefixes; for example a price of 12.5 and a quantity
                // of 2 read as "￥ 12.5" and "x2".
                holder.setText(R.id.jiage, "￥ " + passageEntity.getGoods_price());
                holder.setText(R.id.shuliang, "x" + passageEntity.getTotal_num());
                GlideLoader.load(DingDanQianSHouActivity.this, passageEntity.getImage().getFile_path(), (ScaleImageView) holder.getView(R.id.tu));
            }
        };
        recyclerView.setAdapter(adapter);
    }

    /**
     * Asks for confirmation before signing; only the confirm button sends the sign-off request,
     * and cancelling just closes the dialog.
     */
    public void ShouAlertDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(DingDanQianSHouActivity.this);
        View alertDialogView = LayoutInflater.from(DingDanQianSHouActivity.this).inflate(R.layout.baocun_dialog, null);
        final TextView sureBtn = alertDialogView.findViewById(R.id.dialog_btn_sure);
        final TextView cancelBtn = alertDialogView.findViewById(R.id.dialog_btn_cancel);
        TextView edittext_shuru = alertDialogView.findViewById(R.id.edittext_shuru);
        edittext_shuru.setText("是否确定签收此订单？");
        cancelBtn.setText(getString(R.string.quxiao2));
        final Dialog dialog = builder.create();
        // show() comes before setContentView because AlertDialog installs its own content when
        // first shown; setting the custom view afterwards replaces that content instead of being
        // overwritten by it.
        dialog.show();
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);// 去除聚焦焦点， 控件数据外也能输入文字
        dialog.getWindow().setContentView(alertDialogView);

        sureBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AntiShake.check(v.getId())) {
                    return;
                }
                // The dialog closes right after the request is queued; the outcome arrives later
                // as an MSG_SIGN_RESULT message.
                QianSHou(token, order_id);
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

    @Override
    protected void onResume() {
        super.onResume();
        // Refetches on every return to the front, so the status and buttons follow the server's
        // latest state, including after the review screen closes. On first launch the detail is
        // therefore requested twice, and the handler's clearing of both lists keeps this from
        // duplicating rows.
        SHiWuDingDanXiangQing(token, order_id);
    }

    /**
     * The start callback does nothing; a failed request leaves the screen as it was and shows a
     * short message. Subclasses only override onResponse.
     */
    private abstract class RefreshResponseListener implements ResponseListener {
        @Override
        public void onStarted() {
        }

        /**
         * Left empty so that subclasses calling super.onResponse get no side effect; the work
         * happens in each subclass override.
         */
        @Override
        public void onResponse(Object object) {
        }

        @Override
        public void onErrorResponse(VolleyError error) {
            Toast.makeText(DingDanQianSHouActivity.this, "网络请求失败，请稍后重试", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Values of Message.what passed between the response listeners and NewCarHandler; each case in
     * handleMessage casts msg.obj to the model type that goes with its code.
     */
    private static final int MSG_ORDER_DETAIL = 2;
    private static final int MSG_TOAST = 3;
    private static final int MSG_SIGN_RESULT = 5;

    /**
     * Applies responses on the main thread. Every case catches its own exceptions, so a malformed
     * response is only logged and the screen keeps whatever was set before the failure.
     */
    private class NewCarHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_ORDER_DETAIL:
                    try {
                        DingDanXiangQingModel newCarModel = (DingDanXiangQingModel) msg.obj;
                        // Both lists are emptied first, so a repeated fetch replaces the goods
                        // rows and review entries rather than appending to them.
                        list.clear();
                        jsonListAll.clear();
                        // Every view below reads through the same getData().getOrder() chain, so a
                        // null at any level stops the update at that point.
                        name.setText(newCarModel.getData().getOrder().getAddress().getName());
                        dianhua.setText(newCarModel.getData().getOrder().getAddress().getPhone());
                        // Province, city and district are joined with no separator; for example
                        // "A", "B" and "C" become "ABC".
                        dizhi.setText(newCarModel.getData().getOrder().getAddress().getRegion().getProvince() + newCarModel.getData().getOrder().getAddress().getRegion().getCity() + newCarModel.getData().getOrder().getAddress().getRegion().getRegion());
                        detail_address_tv.setText(newCarModel.getData().getOrder().getAddress().getDetail());
                        xiadanshijian.setText(newCarModel.getData().getOrder().getCreate_time());
                        zhifufangshi.setText(newCarModel.getData().getOrder().getPay_type().getText());
                        zhifuquebi.setText(String.valueOf(newCarModel.getData().getOrder().getCoin()));
                        zhuangtai.setText(newCarModel.getData().getOrder().getOrder_status_new().getText());
                        ActualPaymentTV.setText("￥" + newCarModel.getData().getOrder().getPay_price());
                        fahuoshangjia.setText(newCarModel.getData().getOrder().getOrder_no());
                        zhifushijian.setText(newCarModel.getData().getOrder().getPay_time());
                        // Rows are added here, but the adapter is notified only further down,
                        // after the remaining views are filled.
                        jsonListAll.addAll(newCarModel.getData().getOrder().getGoods());

                        // Invoice codes 10 and 20 show the invoice block, and any other value
                        // hides it. Code 10 labels the name as a company and shows the tax-number
                        // row; 20 labels it as a person and hides that row. Separately,
                        // invoice_type 10 reads as an ordinary invoice and every other value as a
                        // VAT special invoice.
                        if (newCarModel.getData().getOrder().getInvoice() == 10 || newCarModel.getData().getOrder().getInvoice() == 20) {
                            invoiceLL.setVisibility(View.VISIBLE);
                            companyNameTv.setText(newCarModel.getData().getOrder().getInvoice_target());
                            invoiceEmailTv.setText(newCarModel.getData().getOrder().getInvoice_email());
                            if (newCarModel.getData().getOrder().getInvoice() == 10) {
                                companyNameTips.setText("单位名称：");
                                corporateNumberTv.setText(newCarModel.getData().getOrder().getInvoice_tax_number());
                                companyNumberTipsLL.setVisibility(View.VISIBLE);
                            } else {
                                companyNumberTipsLL.setVisibility(View.GONE);
                                companyNameTips.setText("个人名称：");
                            }
                            if (newCarModel.getData().getOrder().getInvoice_type() == 10) {
                                invoiceTypeTv.setText("普通发票");
                            } else {
                                invoiceTypeTv.setText("增值税专用发票");
                            }
                        } else {
                            invoiceLL.setVisibility(View.GONE);
                        }

                        // Status 30 only ever makes the sign button visible here; it is hidden
                        // again only after a successful sign-off. The review button is shown for
                        // status 40 and hidden for every other status.
                        if (newCarModel.getData().getOrder().getOrder_status_new().getValue() == 30) {
                            qianshou.setVisibility(View.VISIBLE);
                        }
                        if (newCarModel.getData().getOrder().getOrder_status_new().getValue() == 40) {
                            pingjia.setVisibility(View.VISIBLE);
                        } else {
                            pingjia.setVisibility(View.GONE);
                        }
                        yunfei.setText("￥" + newCarModel.getData().getOrder().getExpress_price());
                        danhao.setText(newCarModel.getData().getOrder().getExpress_no());
                        shangpu.setText(newCarModel.getData().getOrder().getMerchant());

                        jifendikouxianjin.setText(newCarModel.getData().getOrder().getCoin_price());
                        adapter.notifyDataSetChanged();
                        // Builds one review entry per goods item from the same goods list,
                        // carrying its attribute, total price, order-goods id as a string, image
                        // path and name.
                        for (int i = 0; i < newCarModel.getData().getOrder().getGoods().size(); i++) {
                            PingJiaSpModel pingJiaSpModel = new PingJiaSpModel();
                            pingJiaSpModel.setGuige(newCarModel.getData().getOrder().getGoods().get(i).getGoods_attr());
                            pingJiaSpModel.setJiage(newCarModel.getData().getOrder().getGoods().get(i).getTotal_price());
                            pingJiaSpModel.setOrder_goods_id(String.valueOf(newCarModel.getData().getOrder().getGoods().get(i).getOrder_goods_id()));
                            pingJiaSpModel.setTu(newCarModel.getData().getOrder().getGoods().get(i).getImage().getFile_path());
                            pingJiaSpModel.setTitle(newCarModel.getData().getOrder().getGoods().get(i).getGoods_name());
                            list.add(pingJiaSpModel);
                        }

                    } catch (Exception e) {
                        // On any failure, including a null field in the response, the adapter is
                        // still notified so that it matches jsonListAll, which by then may be
                        // empty or only partly filled.
                        e.printStackTrace();
                        adapter.notifyDataSetChanged();
                    }
                    break;
                case MSG_TOAST:
                    try {
                        // Shows the server message carried by a ZhiFyModel.
                        ZhiFyModel zhiFyModel = (ZhiFyModel) msg.obj;
                        Toast.makeText(DingDanQianSHouActivity.this, zhiFyModel.getMsg(), Toast.LENGTH_LONG).show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case MSG_SIGN_RESULT:
                    try {
                        QianSHouModel qianSHouModel = (QianSHouModel) msg.obj;
                        // The server message is shown whatever the outcome; only code 1 hides the
                        // sign button and reloads the order, so the new status and buttons appear.
                        Toast.makeText(DingDanQianSHouActivity.this, qianSHouModel.getMsg(), Toast.LENGTH_LONG).show();
                        if (qianSHouModel.getCode() == 1) {
                            qianshou.setVisibility(View.GONE);
                            SHiWuDingDanXiangQing(token, order_id);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
            }
        }
    }

    /**
     * Requests the order detail. Success posts MSG_ORDER_DETAIL to the handler, and failure falls
     * to RefreshResponseListener's toast without touching the screen.
     */
    private void SHiWuDingDanXiangQing(String token, String order_id) {
        VolleyRequest.SHiWuDingDanXiangQing("RegisterActivity", token, order_id, new RefreshResponseListener() {
            @Override
            public void onResponse(Object object) {
                super.onResponse(object);
                // The cast expects the request layer to hand back a DingDanXiangQingModel; any
                // other type throws here, outside the handler's try blocks.
                DingDanXiangQingModel pokeRankModel = (DingDanXiangQingModel) object;
                Message message = new Message();
                message.what = MSG_ORDER_DETAIL;
                message.obj = pokeRankModel;
                carHandler.sendMessage(message);

            }
        });
    }

    /**
     * Sends the sign-off for the current order with the same token and posts the result as
     * MSG_SIGN_RESULT; the handler decides from its code whether to refresh.
     */
    private void QianSHou(String token, String order_id) {
        VolleyRequest.QianSHou("RegisterActivity", token, order_id, new RefreshResponseListener() {
            @Override
            public void onResponse(Object object) {
                super.onResponse(object);
                QianSHouModel pokeRankModel = (QianSHouModel) object;
                Message message = new Message();
                message.what = MSG_SIGN_RESULT;
                message.obj = pokeRankModel;
                carHandler.sendMessage(message);

            }
        });
    }
}
