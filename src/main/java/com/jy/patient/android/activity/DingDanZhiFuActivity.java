/*
 * Shows one order's details and lets the user pay for it with WeChat Pay or Alipay. onCreate reads
 * order_id, qufen and from from the launching intent, loads the saved token, requests the order
 * detail, and wires the two payment icons and the pay button. Each network callback and the Alipay
 * worker thread only builds a Message and sends it to carHandler. carHandler's handleMessage
 * switches on msg.what and makes the view changes on the main thread. The chosen method is kept in
 * qufen, while wxdianji and zfdianji track each icon's toggle; the pay button reads qufen to
 * decide which server request to start.
 */
package com.jy.patient.android.activity;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.alipay.sdk.app.PayTask;
import com.android.volley.error.VolleyError;
import com.jy.patient.android.R;
import com.jy.patient.android.activity.goods_order.GoodsOrderAct;
import com.jy.patient.android.http.ResponseListener;
import com.jy.patient.android.http.VolleyRequest;
import com.jy.patient.android.model.AuthResult;
import com.jy.patient.android.model.DingDanXiangQingModel;
import com.jy.patient.android.model.FirstEvent;
import com.jy.patient.android.model.WeiXinZHiFuModel;
import com.jy.patient.android.model.ZHiFuBaoZhiFuModel;
import com.jy.patient.android.model.ZhiFyModel;
import com.jy.patient.android.recycleView.BaseRecyclerAdapter;
import com.jy.patient.android.recycleView.BaseRecyclerHolder;
import com.jy.patient.android.recycleView.PullToRefreshRecyclerView;
import com.jy.patient.android.utils.AntiShake;
import com.jy.patient.android.utils.GlideLoader;
import com.jy.patient.android.utils.SharePreferencesUtils;
import com.jy.patient.android.utils.StatusBarUtils;
import com.jy.patient.android.utils.Utils;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 订单支付
 */
public class DingDanZhiFuActivity extends AppCompatActivity {

    /**
     * Message codes for carHandler. Each request callback, and the Alipay thread, tags its result
     * with one of these, and handleMessage routes on them, so the values must stay distinct.
     */
    private static final int SDK_PAY_FLAG = 5;
    private static final int KOBEBRYANTAK2 = 2;
    private static final int KOBEBRYANTAK3 = 3;
    private static final int KOBEBRYANTAK4 = 4;
    private static final int KOBEBRYANTAK6 = 6;
    private ImageView iv_shao;
    private PullToRefreshRecyclerView recyclerView;
    private PullToRefreshRecyclerView gouwucheliebiao;
    private TextView name;
    private TextView dianhua;
    private TextView dizhi;
    private TextView detail_address_tv;
    private TextView xiadanshijian;
    private TextView zhifufangshi;
    private TextView zhifuquebi;
    private TextView jifendikouxianjin;
    private TextView danhao;
    private TextView yunfeit;
    private TextView heji;
    private TextView lijizhifu;
    /**
     * Backing list shared with adapter. The detail response appends goods to this same instance
     * before notifyDataSetChanged, so it must not be replaced.
     */
    private List<DingDanXiangQingModel.DataBean.OrderBean.GoodsBeanX> jsonListAll = new ArrayList<>();
    private String token;
    private String order_id;
    private BaseRecyclerAdapter<DingDanXiangQingModel.DataBean.OrderBean.GoodsBeanX> adapter;
    private TextView fahuoshangjia, zhuangtai, zhifushijian;
    private ImageView zhifubaoimg, weixinimg;
    /**
     * Per-icon toggle flags, "yes" while that icon is selected. Selecting one icon resets the
     * other's flag to "no", so the next tap on the other icon selects it instead of deselecting
     * it.
     */
    private String wxdianji = "no";
    private String zfdianji = "no";
    /**
     * Payment method read by the pay button: "weixin", "zhifubao", or "" or the initial "no" for
     * none. Both of the last two fall through to the zf toast.
     */
    private String qufen = "no";
    /**
     * Intent extra "qufen"; only the value "ddlb" is checked, and it swaps the title text.
     */
    private String qufen2;
    private TextView titleTv;
    private RelativeLayout bottomBar;

    private LinearLayout invoiceLL;
    private TextView companyNameTv;
    private TextView corporateNumberTv;
    private TextView invoiceEmailTv;
    private LinearLayout companyNumberTipsLL;
    private TextView invoiceTypeTv;
    private TextView companyNameTips;
    /**
     * Intent extra "from". After a successful Alipay result, "qrswdd" opens the goods order screen
     * before finishing, and any other value or null just finishes.
     */
    private String from;

    NewCarHandler carHandler;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ding_dan_zhi_fu);
        StatusBarUtils.setStatusBarColor(this, getResources().getColor(R.color.white));
        StatusBarUtils.SetStatusBarLightMode(this, true);
        StatusBarUtils.setStatusBarView(this);
        StatusBarUtils.setStatusBarView(this);
        MyApplication.addActivity(this);
        name = (TextView) findViewById(R.id.name);
        dianhua = (TextView) findViewById(R.id.dianhua);

        // Created before any request is sent, because every response callback posts to carHandler.
        // The no-argument Handler binds to the looper of the thread creating it, here the main
        // one.
        carHandler = new NewCarHandler();
        dizhi = (TextView) findViewById(R.id.dizhi);
        detail_address_tv = (TextView) findViewById(R.id.detail_address_tv);

        invoiceLL = findViewById(R.id.invoiceLL);
        companyNameTv = findViewById(R.id.companyNameTv);
        corporateNumberTv = findViewById(R.id.corporateNumberTv);
        invoiceEmailTv = findViewById(R.id.invoiceEmailTv);
        companyNumberTipsLL = findViewById(R.id.companyNumberTipsLL);
        companyNameTv = findViewById(R.id.companyNameTv);
        invoiceTypeTv = findViewById(R.id.invoiceTypeTv);
        companyNameTips = findViewById(R.id.companyNameTips);


        xiadanshijian = (TextView) findViewById(R.id.xiadanshijian);
        zhifuquebi = (TextView) findViewById(R.id.zhifuquebi);
        jifendikouxianjin = (TextView) findViewById(R.id.jifendikouxianjin);
        danhao = (TextView) findViewById(R.id.danhao);
        yunfeit = (TextView) findViewById(R.id.yunfei);
        titleTv = (TextView) findViewById(R.id.tt);
        heji = (TextView) findViewById(R.id.heji);
        lijizhifu = (TextView) findViewById(R.id.lijizhifu);
        zhifushijian = (TextView) findViewById(R.id.zhifushijian);
        zhifufangshi = (TextView) findViewById(R.id.zhifufangshi);
        zhuangtai = (TextView) findViewById(R.id.zhuangtai);
        fahuoshangjia = (TextView) findViewById(R.id.fahuoshangjia);
        weixinimg = (ImageView) findViewById(R.id.weixinimg);
        zhifubaoimg = (ImageView) findViewById(R.id.zhifubaoimg);


        bottomBar = findViewById(R.id.b);


        iv_shao = (ImageView) findViewById(R.id.iv_shao);
        iv_shao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Any of these extras may be absent and stay null. Each is compared as
        // "constant".equals(value), so a null simply fails the check.
        order_id = getIntent().getStringExtra("order_id");
        qufen2 = getIntent().getStringExtra("qufen");
        from = getIntent().getStringExtra("from");
        if ("ddlb".equals(qufen2)) {
            titleTv.setText(getResources().getString(R.string.z));
        }
        // The saved login token is passed only to the detail request; the WeChat and Alipay
        // requests take just the order id.
        token = SharePreferencesUtils.getString(this, "token");
        // Starts the single detail load. Its result arrives in carHandler under KOBEBRYANTAK2 and
        // fills the order views.
        SHiWuDingDanXiangQing(token, order_id);

        //支付
        lijizhifu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AntiShake.check(v.getId())) {    //判断是否多次点击
                    return;
                }
                // Branches on the method picked with the icons; no payment request is sent until
                // one is selected.
                if ("weixin".equals(qufen)) {
                    // Posted as a sticky event, so a subscriber that registers after this point
                    // still receives the tag.
                    FirstEvent firstEvent = new FirstEvent("shiwudingdan");
                    EventBus.getDefault().postSticky(firstEvent);
                    WeiXinZHiFu(order_id);
                } else if ("zhifubao".equals(qufen)) {
                    // Alipay's install check runs before the server request, while WeChat's
                    // install check runs only after the prepay data comes back.
                    if (isAliPayInstalled(DingDanZhiFuActivity.this)) {
                        ZHiFuBaoZHiFuBenDi(order_id);
                    } else {
                        Toast.makeText(DingDanZhiFuActivity.this, getResources().getString(R.string.zf2), Toast.LENGTH_LONG).show();
                    }

                } else {
                    Toast.makeText(DingDanZhiFuActivity.this, getResources().getString(R.string.zf), Toast.LENGTH_LONG).show();
                }
            }
        });


        weixinimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example: a first tap with wxdianji "no" sets qufen to "weixin", marks the WeChat
                // icon and clears the Alipay icon. A second tap sets qufen to "" and clears only
                // the WeChat image.
                if ("no".equals(wxdianji)) {
                    wxdianji = "yes";
                    qufen = "weixin";
                    zfdianji = "no";
                    weixinimg.setImageDrawable(getResources().getDrawable(R.drawable.xz));
                    zhifubaoimg.setImageDrawable(getResources().getDrawable(R.drawable.mcz));
                } else {
                    qufen = "";
                    wxdianji = "no";
                    weixinimg.setImageDrawable(getResources().getDrawable(R.drawable.mcz));
                }
            }
        });

        zhifubaoimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Mirror of the WeChat toggle. Resetting wxdianji here keeps the two flags from
                // both reading "yes".
                if ("no".equals(zfdianji)) {
                    zfdianji = "yes";
                    qufen = "zhifubao";
                    wxdianji = "no";
                    zhifubaoimg.setImageDrawable(getResources().getDrawable(R.drawable.xz));
                    weixinimg.setImageDrawable(getResources().getDrawable(R.drawable.mcz));
                } else {
                    qufen = "";
                    zfdianji = "no";
                    zhifubaoimg.setImageDrawable(getResources().getDrawable(R.drawable.mcz));
                }

            }
        });

        recyclerView = (PullToRefreshRecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        //设置是否允许下拉，上拉刷新操作
        recyclerView.setPullRefreshEnabled(false);
        recyclerView.setLoadingMoreEnabled(false);
        //缓存列表项视图
        recyclerView.setItemViewCacheSize(10);
        // Binds each goods row with the name, the attribute text, the price prefixed with ￥, the
        // quantity prefixed with x, and the image's file path loaded through GlideLoader.
        adapter = new BaseRecyclerAdapter<DingDanXiangQingModel.DataBean.OrderBean.GoodsBeanX>(this, jsonListAll, R.layout.gouwuchexiadan_itemlittle) {
            @Override
            public void convert(BaseRecyclerHolder holder, DingDanXiangQingModel.DataBean.OrderBean.GoodsBeanX item, int position, boolean isScrolling) {
                holder.setText(R.id.title, item.getGoods_name());
                holder.setText(R.id.guige, item.getGoods_attr());
                holder.setText(R.id.jiage, "￥ " + item.getGoods_price());
                holder.setText(R.id.shuliang, "x" + item.getTotal_num());
                // The divider is hidden only on the last row. For example, with three goods,
                // positions 0 and 1 show it and position 2 does not.
                if (position == jsonListAll.size() - 1) {
                    holder.getView(R.id.pay_line).setVisibility(View.GONE);
                } else {
                    holder.getView(R.id.pay_line).setVisibility(View.VISIBLE);
                }
                GlideLoader.load(DingDanZhiFuActivity.this, item.getImage().getFile_path(), (ImageView) holder.getView(R.id.tu));
            }
        };

        recyclerView.setAdapter(adapter);

    }

    /**
     * Requests the order detail with the token and order id. The listener's empty error callback
     * means a failed request leaves every view unfilled.
     */
    private void SHiWuDingDanXiangQing(String token, String order_id) {
        VolleyRequest.SHiWuDingDanXiangQing("RegisterActivity", token, order_id, new RefreshResponseListener() {
            @Override
            public void onResponse(Object response) {
                super.onResponse(response);

                // Only the cast and the hand-off happen in the callback; all view work waits for
                // carHandler.
                DingDanXiangQingModel dingDanZhiFuModel = (DingDanXiangQingModel) response;
                Message mMsg = new Message();
                mMsg.what = KOBEBRYANTAK2;
                mMsg.obj = dingDanZhiFuModel;
                carHandler.sendMessage(mMsg);
            }
        });
    }

    /**
     * payV2 blocks until the Alipay flow ends, so it runs on a new thread. The result map is
     * posted back under SDK_PAY_FLAG so the main thread can read it. orderInfo is the data string
     * returned by the Alipay order request.
     */
    private void ZHiFuBaoZHiFu(final String orderInfo) {
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(DingDanZhiFuActivity.this);
                Map<String, String> result = alipay.payV2(orderInfo, true);
                Log.i("msp", result.toString());

                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                carHandler.sendMessage(msg);
            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * Requests a ZhiFyModel for the order with the token and passes it to the handler under
     * KOBEBRYANTAK3.
     */
    private void ZHiFu(String token, String order_id) {
        VolleyRequest.ZHiFu("RegisterActivity", token, order_id, new RefreshResponseListener() {
            @Override
            public void onResponse(Object response) {
                super.onResponse(response);

                ZhiFyModel zhiFyModel = (ZhiFyModel) response;
                Message mMsg = new Message();
                mMsg.what = KOBEBRYANTAK3;
                mMsg.obj = zhiFyModel;
                carHandler.sendMessage(mMsg);
            }
        });
    }

    /**
     * Asks the server for WeChat prepay data for the order and posts the reply under
     * KOBEBRYANTAK4, where code 1 leads to a PayReq.
     */
    private void WeiXinZHiFu(String order_id) {
        VolleyRequest.WeiXinZHiFu("RegisterActivity", order_id, new RefreshResponseListener() {
            @Override
            public void onResponse(Object response) {
                super.onResponse(response);

                WeiXinZHiFuModel weiXinZHiFuModel = (WeiXinZHiFuModel) response;
                Message mMsg = new Message();
                mMsg.what = KOBEBRYANTAK4;
                mMsg.obj = weiXinZHiFuModel;
                carHandler.sendMessage(mMsg);
            }
        });
    }

    /**
     * Asks the server for the Alipay order string and posts it under KOBEBRYANTAK6. When the code
     * is 1, the handler passes the data on to ZHiFuBaoZHiFu.
     */
    private void ZHiFuBaoZHiFuBenDi(String order_id) {
        VolleyRequest.ZHiFuBaoZHiFu("RegisterActivity", order_id, new RefreshResponseListener() {
            @Override
            public void onResponse(Object response) {
                super.onResponse(response);
                ZHiFuBaoZhiFuModel zhiFyModel = (ZHiFuBaoZhiFuModel) response;
                Message mMsg = new Message();
                mMsg.what = KOBEBRYANTAK6;
                mMsg.obj = zhiFyModel;
                carHandler.sendMessage(mMsg);
            }
        });
    }

    //判断是否安装有微信
    public static boolean isWeixinAvilible(Context context) {
        // getPackageInfo throws NameNotFoundException when the package is absent. In that case
        // installed stays false; it becomes true only if the call returns normally.
        boolean installed = false;
        try {
            context.getPackageManager().getPackageInfo("com.tencent.mm", 256);
            installed = true;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return installed;
    }


    /**
     * Makes every response-driven UI change. Each case casts msg.obj to the model its sender put
     * there. Every case except the Alipay result wraps its work in try/catch, so a null or
     * malformed field only prints a stack trace.
     */
    private class NewCarHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case KOBEBRYANTAK2:
                    try {

                        DingDanXiangQingModel dingDanXiangQingModel = (DingDanXiangQingModel) msg.obj;
                        // Each getter chain assumes data, order and address are present. A null
                        // anywhere throws into the catch, so views set before that point keep
                        // their new text and later ones stay as laid out.
                        name.setText(dingDanXiangQingModel.getData().getOrder().getAddress().getName());
                        dianhua.setText(dingDanXiangQingModel.getData().getOrder().getAddress().getPhone());
                        // Province, city and region are joined with no separator between them.
                        dizhi.setText(dingDanXiangQingModel.getData().getOrder().getAddress().getRegion().getProvince() +
                                dingDanXiangQingModel.getData().getOrder().getAddress().getRegion().getCity() +
                                dingDanXiangQingModel.getData().getOrder().getAddress().getRegion().getRegion());
                        xiadanshijian.setText(dingDanXiangQingModel.getData().getOrder().getCreate_time());
                        zhifufangshi.setText(dingDanXiangQingModel.getData().getOrder().getPay_type().getText());
                        zhifuquebi.setText(String.valueOf(dingDanXiangQingModel.getData().getOrder().getCoin()));
                        zhuangtai.setText(dingDanXiangQingModel.getData().getOrder().getPay_status().getText());
                        zhifushijian.setText(dingDanXiangQingModel.getData().getOrder().getPay_time());
                        // Goods are appended to the adapter's list, but the list redraws only at
                        // notifyDataSetChanged at the end of this case.
                        jsonListAll.addAll(dingDanXiangQingModel.getData().getOrder().getGoods());
                        detail_address_tv.setText(dingDanXiangQingModel.getData().getOrder().getAddress().getDetail());

                        // Only invoice values 10 and 20 show the invoice block. With 10 the
                        // tax-number row and the unit-name label appear; with 20 the tax row is
                        // hidden and the personal-name label is used; any other value hides the
                        // block.
                        if (dingDanXiangQingModel.getData().getOrder().getInvoice() == 10 || dingDanXiangQingModel.getData().getOrder().getInvoice() == 20) {
                            invoiceLL.setVisibility(View.VISIBLE);

                            companyNameTv.setText(dingDanXiangQingModel.getData().getOrder().getInvoice_target());
                            invoiceEmailTv.setText(dingDanXiangQingModel.getData().getOrder().getInvoice_email());
                            if (dingDanXiangQingModel.getData().getOrder().getInvoice() == 10) {
                                companyNameTips.setText("单位名称：");
                                corporateNumberTv.setText(dingDanXiangQingModel.getData().getOrder().getInvoice_tax_number());
                                companyNumberTipsLL.setVisibility(View.VISIBLE);
                            } else {
                                companyNumberTipsLL.setVisibility(View.GONE);
                                companyNameTips.setText("个人名称：");
                            }


                            // invoice_type 10 shows the ordinary-invoice label, and every other
                            // value shows the VAT special-invoice label.
                            if (dingDanXiangQingModel.getData().getOrder().getInvoice_type() == 10) {
                                invoiceTypeTv.setText("普通发票");
                            } else {
                                invoiceTypeTv.setText("增值税专用发票");
                            }

                        } else {
                            invoiceLL.setVisibility(View.GONE);
                        }


                        // The total is the sum of each line's total_pay_price plus express_price.
                        // Example: lines "12.50" and "7.50" give heji1 20.0, and express "10"
                        // makes 30.0, shown as the renminbi string followed by 30.0.
                        // Double.valueOf throws on a null or non-numeric string, which ends this
                        // case early.
                        double heji1 = 0;
                        for (int i = 0; i < dingDanXiangQingModel.getData().getOrder().getGoods().size(); i++) {
                            heji1 = Utils.add(heji1, Double.valueOf(dingDanXiangQingModel.getData().getOrder().getGoods().get(i).getTotal_pay_price()));
                        }
                        double heji2 = Double.valueOf(dingDanXiangQingModel.getData().getOrder().getExpress_price());
                        Float.valueOf(dingDanXiangQingModel.getData().getOrder().getCoin_price());
                        double heji3 = Utils.add(heji1, heji2);
                        heji.setText(getResources().getString(R.string.renminbi) + heji3);
                        // The coin deduction and the express fee are shown as the raw strings from
                        // the response.
                        jifendikouxianjin.setText(dingDanXiangQingModel.getData().getOrder().getCoin_price());
                        danhao.setText(dingDanXiangQingModel.getData().getOrder().getExpress_no());
                        yunfeit.setText(dingDanXiangQingModel.getData().getOrder().getExpress_price());
                        fahuoshangjia.setText(dingDanXiangQingModel.getData().getOrder().getMerchant());
                        // When order_status_new's value is 60, the pay bar is hidden. Other values
                        // leave it as laid out, and nothing here shows it again.
                        if (dingDanXiangQingModel.getData().getOrder().getOrder_status_new().getValue() == 60) {
                            bottomBar.setVisibility(View.GONE);
                        }
                        adapter.notifyDataSetChanged();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case KOBEBRYANTAK3:
                    try {
                        // Only the code is read; this message changes no views.
                        ZhiFyModel zhiFyModel = (ZhiFyModel) msg.obj;
                        zhiFyModel.getCode();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case KOBEBRYANTAK4:
                    try {
                        WeiXinZHiFuModel weiXinZHiFuModel = (WeiXinZHiFuModel) msg.obj;
                        // Only code 1 goes on to build a payment request; any other code shows the
                        // server's msg.
                        if (weiXinZHiFuModel.getCode() == 1) {
                            if (isWeixinAvilible(DingDanZhiFuActivity.this)) {
                                // Fills the PayReq from the server's prepay id, nonce, timestamp
                                // and sign. The appId set here must match the id passed to
                                // createWXAPI below.
                                PayReq req = new PayReq();
                                req.appId = "YOUR_WX_APP_ID";
                                req.partnerId = "YOUR_WX_PARTNER_ID";
                                req.prepayId = weiXinZHiFuModel.getData().getPrepay_id();
                                req.packageValue = "Sign=WXPay";
                                req.nonceStr = weiXinZHiFuModel.getData().getNonce_str();
                                req.timeStamp = weiXinZHiFuModel.getData().getTimestamp();
                                req.sign = weiXinZHiFuModel.getData().getSign();
                                IWXAPI api = WXAPIFactory.createWXAPI(DingDanZhiFuActivity.this, "YOUR_WX_APP_ID", false);

                                // sendReq hands the request to the WeChat app. Nothing in this
                                // class receives the payment outcome, so this activity stays open.
                                api.sendReq(req);

                            } else {
                                Toast.makeText(DingDanZhiFuActivity.this, getResources().getString(R.string.an2), Toast.LENGTH_LONG).show();

                            }
                        } else {
                            Toast.makeText(DingDanZhiFuActivity.this, weiXinZHiFuModel.getMsg(), Toast.LENGTH_LONG).show();

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case SDK_PAY_FLAG:
                    // This case has no try/catch, so a msg.obj that is not the expected map would
                    // throw out of handleMessage.
                    AuthResult authResult = new AuthResult((Map<String, String>) msg.obj, true);
                    // Any status other than the one checked below leaves the activity open with no
                    // message shown.
                    String resultStatus = authResult.getResultStatus();

                    // resultStatus 为“9000”代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // Finishing after starting GoodsOrderAct takes this screen off the back
                        // stack, so pressing back from the order list does not return to payment.
                        if ("qrswdd".equals(from)) {
                            Intent intent = new Intent(DingDanZhiFuActivity.this, GoodsOrderAct.class);
                            intent.putExtra("BUY_SUCCESS", true);
                            startActivity(intent);
                            finish();
                        } else {
                            finish();
                        }
                    }
                    break;
                case KOBEBRYANTAK6:
                    try {
                        ZHiFuBaoZhiFuModel zhifubaoModel = (ZHiFuBaoZhiFuModel) msg.obj;
                        // The server's msg is shown whatever the code is. Only code 1 goes on to
                        // start Alipay with the returned order string.
                        Toast.makeText(DingDanZhiFuActivity.this, zhifubaoModel.getMsg(), Toast.LENGTH_LONG).show();
                        if (zhifubaoModel.getCode() == 1) {
                            ZHiFuBaoZHiFu(zhifubaoModel.getData());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                default:
                    break;
            }


        }

    }

    /**
     * 判断支付宝客户端是否已安装
     *
     * @param context 调用的Activity或Service等。
     * @return true为已安装，false为未安装
     */
    public static boolean isAliPayInstalled(Context context) {
        Uri uri = Uri.parse("alipays://platformapi/startApp");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        ComponentName componentName = intent.resolveActivity(context.getPackageManager());
        boolean componentNameNotNull = componentName != null;
        return componentNameNotNull;
    }


    /**
     * Base listener with empty callbacks, so each request overrides only onResponse. Its super
     * call does nothing, and errors and start events are ignored, so a failed request shows
     * nothing to the user.
     */
    private abstract class RefreshResponseListener implements ResponseListener {

        @Override
        public void onResponse(Object response) {
        }

        @Override
        public void onErrorResponse(VolleyError error) {
        }

        @Override
        public void onStarted() {
        }
    }
}
