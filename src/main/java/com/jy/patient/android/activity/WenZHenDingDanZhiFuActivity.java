/*
 * Shows a consultation order's details and lets the patient pay for it through WeChat or Alipay.
 * onCreate reads the order id from the launching intent, requests the order details and wires up
 * the payment toggles and the pay button. Every network callback and the Alipay worker thread hand
 * their result to NewCarHandler as a Message. The Message's what code picks the branch, so view
 * updates and navigation run on the main thread. The qufen field, set by the two payment icons,
 * decides which payment request the pay button sends, and a successful payment opens
 * ZHenDuanDingDanActivity.
 */
package com.jy.patient.android.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.alipay.sdk.app.PayTask;
import com.android.volley.error.VolleyError;
import com.jy.patient.android.R;
import com.jy.patient.android.activity.consultation_order.ZHenDuanDingDanActivity;
import com.jy.patient.android.http.ResponseListener;
import com.jy.patient.android.http.VolleyRequest;
import com.jy.patient.android.model.AuthResult;
import com.jy.patient.android.model.DingDanXiangQingModel;
import com.jy.patient.android.model.MoNiModel;
import com.jy.patient.android.model.WeiXinZHiFuModel;
import com.jy.patient.android.model.WenZHenDingDanXiangQing;
import com.jy.patient.android.model.ZHiFuBaoZhiFuModel;
import com.jy.patient.android.model.ZhiFyModel;
import com.jy.patient.android.utils.AntiShake;
import com.jy.patient.android.utils.SharePreferencesUtils;
import com.jy.patient.android.utils.StatusBarUtils;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Map;

/**
 *
 * 问诊订单支付
 *
 */
public class WenZHenDingDanZhiFuActivity extends AppCompatActivity {

    /**
     * Created in onCreate before the first request is sent, because every response callback posts
     * to it and would fail on a null handler.
     */
    private NewCarHandler carHandler;
    /**
     * Message codes read by NewCarHandler.handleMessage; each must differ from the others because
     * the switch picks its branch only by msg.what.
     */
    private static final int MSG_ORDER_PRICE = 2;
    private static final int MSG_ZHIFY_RESULT = 3;
    private static final int MSG_MONI_PAY = 4;
    private static final int MSG_DOCTOR_DETAIL = 5;
    private static final int MSG_WEIXIN_PAY = 6;
    private static final int MSG_ZHIFUBAO_PAY = 7;
    private static final int SDK_PAY_FLAG = 8;

    private TextView name;//姓名
    private TextView yiyuan;//医院
    private TextView keshi;//科室
    private TextView leixin;//类型
    private TextView xiadanshijian;//下单时间
    private TextView yuanjia;//原价
    private TextView shuzizhenjin;//数字诊金
    private TextView quebizhenjin;//缺币诊金
    private TextView heji;//合计
    private TextView lijizhifu;//立即支付
    private String token;
    private ImageView zhifubaoimg;//支付宝方式
    private ImageView weixinimg;//微信支付方式
    private ImageView iv_shao;
    /**
     * Toggle state of the two payment icons as the strings "yes" or "no". Each icon flips only its
     * own flag and clears the other one.
     */
    private String wxdianji = "no";
    private String zfdianji = "no";
    /**
     * Selected payment method: "weixin", "zhifubao", or any other value ("no" at start, "" after
     * deselecting), which the pay button treats as no choice.
     */
    private String qufen = "no";
    /**
     * Read from the intent extra in onCreate; passed to the details request and to both payment
     * requests.
     */
    private String Interrogation_order_id;
    private String order_id;

    /**
     * Static, so it can be set before this activity exists and outlives any one instance;
     * MSG_ZHIFY_RESULT calls it when the result code is 1.
     */
    private static PassData2 passData;

    public interface PassData2 {
        void data2();
    }

    /**
     * Replaces any previously set listener; only one listener is kept at a time.
     */
    public static void setDataLis(PassData2 passData1){
        passData = passData1;
    }



    /**
     * 检查手机上是否安装了微信
     *
     * @param context 上下文参数
     * @return 有安装返回true，否则返回false
     */
    public static boolean isWeixinAvilible(Context context) {
        // Stays false unless getPackageInfo returns without throwing NameNotFoundException, so the
        // flags argument does not affect the answer.
        boolean installed = false;
        try {
            context.getPackageManager().getPackageInfo("com.tencent.mm", 256);
            installed = true;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return installed;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wenzhen_ding_dan_zhi_fu);
        StatusBarUtils.setStatusBarColor(this, getResources().getColor(R.color.white));
        StatusBarUtils.SetStatusBarLightMode(this, true);
        StatusBarUtils.setStatusBarView(this);
        name = (TextView) findViewById(R.id.name);
        // Must be created before WenZHenDingDangXiangQing runs below, because its response is
        // delivered through this handler.
        carHandler = new NewCarHandler();
        // Registers this screen so that closeAllActivity, called after a successful Alipay
        // payment, also finishes it.
        MyApplication.addActivity(this);
        xiadanshijian = (TextView) findViewById(R.id.xiadanshijian);
        heji = (TextView) findViewById(R.id.heji);
        lijizhifu = (TextView) findViewById(R.id.lijizhifu);
        weixinimg = (ImageView) findViewById(R.id.weixinimg);
        zhifubaoimg = (ImageView) findViewById(R.id.zhifubaoimg);
        iv_shao = (ImageView) findViewById(R.id.iv_shao);

        name = (TextView) findViewById(R.id.name);//姓名
        yiyuan = (TextView) findViewById(R.id.yiyuan);//医院
        keshi = (TextView) findViewById(R.id.keshi);//科室
        leixin = (TextView) findViewById(R.id.leixin);//类型
        xiadanshijian = (TextView) findViewById(R.id.xiadanshijian);//下单时间
        yuanjia = (TextView) findViewById(R.id.yuanjia);//原价
        shuzizhenjin = (TextView) findViewById(R.id.shuzizhenjin);//数字诊金
        lijizhifu = (TextView) findViewById(R.id.lijizhifu);//立即支付
        heji = (TextView) findViewById(R.id.heji);//合计
        quebizhenjin = (TextView) findViewById(R.id.quebizhenjin);//缺币诊金

        // getStringExtra gives null when the extra is absent, and that null is passed unchanged to
        // the requests below.
        Interrogation_order_id = getIntent().getStringExtra("Interrogation_order_id");
        token = SharePreferencesUtils.getString(WenZHenDingDanZhiFuActivity.this, "token");
        // The method's parameter is named token, but the value it receives here is the order id.
        WenZHenDingDangXiangQing(Interrogation_order_id);
        iv_shao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        lijizhifu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) { //点击加载网络请求 判断哪个按钮选中
                // When AntiShake.check reports true for this view id, the tap is dropped, so quick
                // repeated taps do not send a second payment request.
                if (AntiShake.check(v.getId())) {
                    return;
                }
                // Payment goes only through the method stored in qufen. With none selected, the
                // R.string.zf message is shown and nothing is sent.
                if ("weixin".equals(qufen)){
                    WenZHenDingDanWeiXinZHiFu(Interrogation_order_id);
                }else if ("zhifubao".equals(qufen)){
                    ZHiFuBaoZHiFuBenDi(Interrogation_order_id);
                }else {
                    Toast.makeText(WenZHenDingDanZhiFuActivity.this, getResources().getString(R.string.zf), Toast.LENGTH_LONG).show();
                }
            }
        });

        weixinimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The first tap selects WeChat and resets the Alipay flag and icon, so only one
                // method is marked. Example: tap WeChat, then Alipay, and qufen becomes "zhifubao"
                // with wxdianji back at "no", so the next WeChat tap selects WeChat again. A
                // second tap on a selected icon deselects it.
                if ("no".equals(wxdianji)){
                    wxdianji = "yes";
                    qufen = "weixin";
                    zfdianji = "no";
                    weixinimg.setImageDrawable(getResources().getDrawable(R.drawable.xz));
                    zhifubaoimg.setImageDrawable(getResources().getDrawable(R.drawable.mcz));
                }else {
                    qufen = "";
                    wxdianji = "no";
                    weixinimg.setImageDrawable(getResources().getDrawable(R.drawable.mcz));
                }
            }
        });
        zhifubaoimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Mirror of the WeChat toggle: selects Alipay and resets the WeChat flag and icon,
                // or deselects Alipay on a second tap.
                if ("no".equals(zfdianji)){
                    zfdianji = "yes";
                    qufen = "zhifubao";
                    wxdianji = "no";
                    zhifubaoimg.setImageDrawable(getResources().getDrawable(R.drawable.xz));
                    weixinimg.setImageDrawable(getResources().getDrawable(R.drawable.mcz));
                }else {
                    qufen = "";
                    zfdianji = "no";
                    zhifubaoimg.setImageDrawable(getResources().getDrawable(R.drawable.mcz));
                }
            }
        });

    }
    /**
     * These are defaults, so each request overrides only onResponse. Start events are ignored,
     * and a failed request shows a short message.
     */
    private abstract class RefreshResponseListener implements ResponseListener {

        @Override
        public void onStarted() {
        }

        @Override
        public void onResponse(Object model) {
        }

        @Override
        public void onErrorResponse(VolleyError error) {
            // No Message is posted on failure, so the screen keeps whatever it last showed.
            Toast.makeText(WenZHenDingDanZhiFuActivity.this, "网络请求失败，请稍后重试", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Sends the order id with the stored token; a MoNiModel reply is routed to the MSG_MONI_PAY
     * branch.
     */
    private void MoNiZHiFu(String token, String Interrogation_order_id) {
        VolleyRequest.MoNiZHiFu2("QueRenDingDanModel", token, Interrogation_order_id, new RefreshResponseListener() {
            @Override
            public void onResponse(Object model) {
                super.onResponse(model);
                // The cast assumes VolleyRequest delivers a MoNiModel for this call; any other
                // type throws here, on the callback thread, before anything is posted.
                MoNiModel response = (MoNiModel) model;
                Message msg = new Message();
                msg.what = MSG_MONI_PAY;
                msg.obj = response;
                carHandler.sendMessage(msg);
            }
        });
    }
    /**
     * 问诊订单详情
     */
    private void WenZHenDingDangXiangQing(String token){
        // The reply carries the doctor, consultation type, times and amounts that the
        // MSG_DOCTOR_DETAIL branch writes into the views.
        VolleyRequest.WenZHenDingDangXiangQing("TieSHiLieBiao", token, new RefreshResponseListener() {
            @Override
            public void onResponse(Object model) {
                super.onResponse(model);
                WenZHenDingDanXiangQing response = (WenZHenDingDanXiangQing) model;
                Message msg = new Message();
                msg.what = MSG_DOCTOR_DETAIL;
                msg.obj = response;
                carHandler.sendMessage(msg);
            }
        });
    }

    /**
     * 问诊订单微信支付
     */
    private void WenZHenDingDanWeiXinZHiFu(String token){
        // The server reply holds the prepay fields that the MSG_WEIXIN_PAY branch copies into a
        // WeChat PayReq.
        VolleyRequest.WenZHenDingDanWeiXinZHiFu("TieSHiLieBiao", token, new RefreshResponseListener() {
            @Override
            public void onResponse(Object model) {
                super.onResponse(model);
                WeiXinZHiFuModel response = (WeiXinZHiFuModel) model;
                Message msg = new Message();
                msg.what = MSG_WEIXIN_PAY;
                msg.obj = response;
                carHandler.sendMessage(msg);
            }
        });
    }

    /**
     * 支付宝支付
     */
    private void ZHiFuBaoZHiFuBenDi(String token){
        // The reply's data holds the order string that the MSG_ZHIFUBAO_PAY branch passes to
        // ZHiFuBaoZHiFu.
        VolleyRequest.ZHenDanZHiFuBaoZHiFu("RegisterActivity", token, new RefreshResponseListener() {
            @Override
            public void onResponse(Object model) {
                super.onResponse(model);
                ZHiFuBaoZhiFuModel response = (ZHiFuBaoZhiFuModel) model;
                Message msg = new Message();
                msg.what = MSG_ZHIFUBAO_PAY;
                msg.obj = response;
                carHandler.sendMessage(msg);
            }
        });
    }

    /**
     * PayTask.payV2 blocks until the user leaves the Alipay flow, so it runs on a new thread
     * started for each call. The true argument asks the SDK to show its loading indicator.
     */
    private void ZHiFuBaoZHiFu(final String orderInfo){
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(WenZHenDingDanZhiFuActivity.this);
                Map<String,String> result = alipay.payV2(orderInfo,true);
                Log.i("msp", result.toString());

                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                // Posting from the worker thread is allowed; the handler then processes the result
                // map on the main thread, where views may be touched.
                carHandler.sendMessage(msg);
            }
        };
        // 必须异步调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    };

    /**
     * The no-argument Handler constructor binds to the looper of the creating thread, which is the
     * main thread because onCreate builds it. Every branch except SDK_PAY_FLAG sits in try/catch,
     * so a wrong cast or a null field only prints a stack trace instead of crashing the screen.
     */
    private class NewCarHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_ORDER_PRICE:  //显示订单合计金额
                    try {
                        DingDanXiangQingModel model = (DingDanXiangQingModel) msg.obj;
                        // Total = unit price parsed as a float times the quantity of the first
                        // goods item. For example, "12.5" × 2 gives 25.0, shown after the
                        // R.string.renminbi prefix.
                        heji.setText(getResources().getString(R.string.renminbi) + String.valueOf(Float.valueOf(model.getData().getOrder().getGoods().get(0).getSku().getGoods_price()) * model.getData().getOrder().getGoods().get(0).getTotal_num()));
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    break;
                case MSG_ZHIFY_RESULT:
                    try {
                        ZhiFyModel model = (ZhiFyModel) msg.obj;
                        Toast.makeText(WenZHenDingDanZhiFuActivity.this, model.getMsg(), Toast.LENGTH_LONG).show();
                        // The server's message is shown whatever the code; the listener is called
                        // only for code 1.
                        if (model.getCode() == 1) {
                            passData.data2();
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    break;

                case MSG_MONI_PAY:
                    try {
                        MoNiModel response = (MoNiModel) msg.obj;
                        // Only code 1 leads on; other codes show nothing and leave the user on
                        // this screen.
                        if (response.getCode() == 1) {
                            Intent intent = new Intent(WenZHenDingDanZhiFuActivity.this, ZHenDuanDingDanActivity.class);
                            intent.putExtra("from", "zhendanzhifu");
                            intent.putExtra("BUY_SUCCESS", true);
                            startActivity(intent);
                            Toast.makeText(WenZHenDingDanZhiFuActivity.this, response.getMsg(), Toast.LENGTH_LONG).show();
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    break;
                case MSG_DOCTOR_DETAIL:
                    try {
                        WenZHenDingDanXiangQing response = (WenZHenDingDanXiangQing) msg.obj;
                        // Uses the true name, or falls back to the nickname when the true name is
                        // null or empty; TextUtils.isEmpty treats both alike.
                        name.setText(TextUtils.isEmpty(response.getData().getDoctor().getTrue_name())? response.getData().getDoctor().getNick_name() : response.getData().getDoctor().getTrue_name());
                        yiyuan.setText(response.getData().getDoctor().getHospital());
                        keshi.setText(response.getData().getDoctor().getDepartment());
                        leixin.setText(response.getData().getInterrogation_type().getText());
                        xiadanshijian.setText(response.getData().getCreate_time());
                        // The original price gets the R.string.yuan suffix. The total below
                        // repeats the amount shown in shuzizhenjin, so the detail reply overrides
                        // any total set by MSG_ORDER_PRICE.
                        yuanjia.setText(response.getData().getTotal() + getResources().getString(R.string.yuan));
                        shuzizhenjin.setText(getResources().getString(R.string.renminbi)+response.getData().getAmount());
                        quebizhenjin.setText(response.getData().getCoin_amount());
                        heji.setText(getResources().getString(R.string.renminbi)+response.getData().getAmount());
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    break;
                case MSG_WEIXIN_PAY:
                    try {
                        WeiXinZHiFuModel response = (WeiXinZHiFuModel) msg.obj;
                        // Checked first, so no PayReq is built when WeChat is missing; the
                        // R.string.an2 message is shown instead.
                        boolean isWeixinAvilible = isWeixinAvilible(WenZHenDingDanZhiFuActivity.this);
                        if (isWeixinAvilible) {
                            PayReq req = new PayReq();
                            req.appId = "YOUR_WECHAT_APP_ID";
                            req.partnerId = "YOUR_WECHAT_PARTNER_ID";
                            // Prepay id, nonce, timestamp and signature all come from the same
                            // server reply, so the signed values stay together. The app id,
                            // partner id and package value are fixed strings.
                            req.prepayId = response.getData().getPrepay_id();
                            req.packageValue = "Sign=WXPay";
                            req.nonceStr = response.getData().getNonce_str();
                            req.timeStamp = response.getData().getTimestamp();
                            req.sign = response.getData().getSign();
                            IWXAPI api = WXAPIFactory.createWXAPI(WenZHenDingDanZhiFuActivity.this, "YOUR_WECHAT_APP_ID", false);
                            // sendReq only hands the request to the WeChat app; nothing in this
                            // branch waits for or reads the payment outcome.
                            api.sendReq(req);
                        } else {
                            Toast.makeText(WenZHenDingDanZhiFuActivity.this, getResources().getString(R.string.an2), Toast.LENGTH_LONG).show();
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    break;

                case MSG_ZHIFUBAO_PAY:
                    try {
                        ZHiFuBaoZhiFuModel response = (ZHiFuBaoZhiFuModel) msg.obj;
                        // Alipay is launched only for code 1; any other code fails silently, with
                        // no message to the user.
                        if (response.getCode() == 1) { //加载成功
                            String orderInfo = response.getData();
                            ZHiFuBaoZHiFu(orderInfo);
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    break;
                case SDK_PAY_FLAG:
                    // Not wrapped in try/catch, unlike the other branches. The result map comes
                    // straight from payV2, and its status string alone decides the outcome.
                    AuthResult authResult = new AuthResult((Map<String,String>)msg.obj,true);
                    String resultStatus = authResult.getResultStatus();

                    // 判断resultStatus 为“9000”则代表支付成功
                    if (TextUtils.equals(resultStatus,"9000")){
                        // Any status other than "9000" falls through and does nothing, leaving the
                        // user on this screen.
                        Intent intent = new Intent(WenZHenDingDanZhiFuActivity.this, ZHenDuanDingDanActivity.class);
                        intent.putExtra("BUY_SUCCESS", true);
                        intent.putExtra("from", "zhendanzhifu");
                        startActivity(intent);
                        // The new screen is launched first; closeAllActivity then finishes the
                        // activities registered with MyApplication, this one included, since
                        // onCreate added it. The size check skips the call when nothing is
                        // registered.
                        if (MyApplication.getActivitySize() != 0) {
                            MyApplication.closeAllActivity();
                        }
                    }
                    break;

            }
        }
    }
}
