/*
 * Binds a phone number to an account in two steps: the user asks for an SMS code, then submits the
 * number and code together with the unionid, refresh_token, nickname and avatar taken from the
 * launching intent. Both requests go through VolleyRequest, and each reply is posted as a Message
 * to NewCarHandler, so all result handling runs in handleMessage. When the bind reply has code 1,
 * the handler stores session values with SharePreferencesUtils, calls whichever static listeners
 * are set, and finishes. The listeners live in static fields, so other classes set them before
 * launching this screen, and they stay set after it closes until replaced.
 */
package com.jy.patient.android.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.android.volley.error.VolleyError;
import com.jy.patient.android.R;
import com.jy.patient.android.evenBus.XiaoxiEvenbus;
import com.jy.patient.android.http.ResponseListener;
import com.jy.patient.android.http.VolleyRequest;
import com.jy.patient.android.model.BangDingShouJiHaoModel;
import com.jy.patient.android.model.MsgModel;
import com.jy.patient.android.utils.AntiShake;
import com.jy.patient.android.utils.CountDownMsgUtils;
import com.jy.patient.android.utils.SharePreferencesUtils;
import com.jy.patient.android.utils.StatusBarUtils;

import org.greenrobot.eventbus.EventBus;

public class BangDingSHouJiHaoActivity extends AppCompatActivity {
    private TextView duanxin1,phone1, denglu1;
    private EditText yanzhengma1;
    private CountDownMsgUtils utils;

    private NewCarHandler carHandler;
    /**
     * Message.what tags: KOBEBRYANTAK marks an SMS-code reply carrying a MsgModel, and
     * KOBEBRYANTAK2 marks a bind reply carrying a BangDingShouJiHaoModel.
     */
    private static final int KOBEBRYANTAK = 1;
    private static final int KOBEBRYANTAK2 = 2;
    private String unionid;
    private String refresh_token;
    private String nickName;
    private String avatarUrl;
    private String mobile;

    /**
     * Static, so it is shared by every instance and outlives the activity; it is told "success"
     * only after a bind reply with code 1.
     */
    private static BangDingSHouJiHaoActivity.BDAlreadyLogin bdAlreadyLogin;
    /**
     * 登录状态回调接口
     */
    public interface BDAlreadyLogin {
        void onTLoginClickb(String string);
    }

    public static void setLoginListenerb(BDAlreadyLogin BDAlreadyLogin) {
        bdAlreadyLogin = BDAlreadyLogin;
    }


    // 创建参数传递接口
    public static PassDatajb passDatajb;
    /**
     * Each of these static callbacks is called in declaration order after a successful bind, and
     * any that is null is skipped.
     */
    public static PassDatajb2 passDatajb2;
    public static PassDatajb3 passDatajb3;
    public static PassDatajb4 passDatajb4;
    public static PassDatajb5 passDatajb5;
    public static PassDatajb6 passDatajb6;


    public interface PassDatajb {
        void passDatajb(String data);
    }

    public interface PassDatajb2 {
        void passDatajb2();
    }

    public interface PassDatajb3 {
        void passDatajb3();
    }

    public interface PassDatajb4 {
        void passDatajb4();
    }



    public interface PassDatajb5 {
        void passDatajb5();
    }

    public interface PassDatajb6 {
        void passDatajb6();
    }
    // 对外传递参数的方法
    public static void setDatajb(PassDatajb data) {
        passDatajb = data;
    }

    public static void setDatajb2(PassDatajb2 data) {
        passDatajb2 = data;
    }

    public static void setDatajb3(PassDatajb3 data) {
        passDatajb3 = data;
    }

    public static void setDatajb4(PassDatajb4 data) {
        passDatajb4 = data;
    }


    public static void setDatajb5(PassDatajb5 data) {
        passDatajb5 = data;
    }

    public static void setDatajb6(PassDatajb6 data) {
        passDatajb6 = data;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bangdingshoujihao);
        StatusBarUtils.setStatusBarColor(this, ContextCompat.getColor(this, R.color.white));
        StatusBarUtils.SetStatusBarLightMode(this, true);
        StatusBarUtils.setStatusBarView(this);

        // The no-argument Handler binds to the looper of the thread running onCreate, the main
        // thread, so handleMessage can touch views and show toasts.
        carHandler = new NewCarHandler();
        // Any extra that was not supplied comes back null and is passed to the request unchanged.
        unionid = getIntent().getStringExtra("unionid");
        refresh_token = getIntent().getStringExtra("refresh_token");
        nickName = getIntent().getStringExtra("nickName");
        avatarUrl = getIntent().getStringExtra("avatarUrl");
        mobile = getIntent().getStringExtra("UserMobile");

        duanxin1 = (TextView)findViewById(R.id.duanxin);
        phone1 = (TextView)findViewById(R.id.phone);
        yanzhengma1 = (EditText)findViewById(R.id.yanzhengma);
        denglu1 = (TextView)findViewById(R.id.denglu);

        denglu1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click does anything only when AntiShake.check returns false for this view
                // id.
                if (!AntiShake.check(v.getId())) {
                    // Both fields must be non-blank after trimming, and the number is sent with a
                    // "+86-" prefix, so an entry of "13800000000" is sent as "+86-13800000000".
                    if (!"".equals(phone1.getText().toString().trim()) && !"".equals(yanzhengma1.getText().toString().trim())) {
                        BangDingShouJiHao(unionid, refresh_token, yanzhengma1.getText().toString().trim(), "+86-" + phone1.getText().toString().trim(), nickName, avatarUrl);
                    } else {
                        Toast.makeText(BangDingSHouJiHaoActivity.this, getResources().getString(R.string.haomaweikong), Toast.LENGTH_LONG).show();
                    }
                }
            }
        });
        duanxin1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (!AntiShake.check(v.getId())) {
                    if (!"".equals(phone1.getText().toString().trim())) {
                        // The SMS request is made from the allowToRequestCode callback handed to
                        // CountDownMsgUtils, not directly from this click.
                        utils.requestCheckCode(true,"", new CountDownMsgUtils.ICountDownPostCode() {
                            @Override
                            public void allowToRequestCode() {
                                YanZHengMa("+86-"+phone1.getText().toString().trim());
                            }
                        });
                    } else {
                        Toast.makeText(BangDingSHouJiHaoActivity.this, "请输入手机号", Toast.LENGTH_LONG).show();
                    }
                }
            }
        });
        findViewById(R.id.fanhui).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BangDingSHouJiHaoActivity.this.finish();
            }
        });

        // With a UserMobile extra, the "+86-" prefix is removed for display and the field is made
        // unfocusable, so the number cannot be edited.
        if (!TextUtils.isEmpty(mobile)) {
            phone1.setText(mobile.replace("+86-",""));
            phone1.setFocusable(false);
            phone1.setFocusableInTouchMode(false);
        }
        // Created only after duanxin1 has been looked up, because the utility is given that view.
        utils = new CountDownMsgUtils("BIND_PHONE",this,60,duanxin1,"");
    }

    private void YanZHengMa(String phone) {
        // The reply object is cast to MsgModel and handed to the handler instead of being handled
        // in this callback.
        VolleyRequest.YanZHengMa("RegisterActivity", phone, new RefreshResponseListener() {
            @Override
            public void onResponse(Object obj) {
                super.onResponse(obj);
                MsgModel msgModel = (MsgModel) obj;
                Message msg = new Message();
                msg.what = KOBEBRYANTAK;
                msg.obj = msgModel;
                carHandler.sendMessage(msg);
            }
        });
    }
    @Override
    public void onBackPressed() {
        XiaoxiEvenbus event1 = new XiaoxiEvenbus(true);
        EventBus.getDefault().post(event1);
        super.onBackPressed();

    }

    private void BangDingShouJiHao(String unionid, String refresh_token, String yanzhengma, String phone, String nickName, String avatarUrl) {

        // The same tag string is used as for the SMS request; the reply is cast to
        // BangDingShouJiHaoModel and passed on under KOBEBRYANTAK2.
        VolleyRequest.BangDingShouJiHao("RegisterActivity", unionid, refresh_token, yanzhengma, phone, nickName, avatarUrl, new RefreshResponseListener() {
            @Override
            public void onResponse(Object obj) {
                super.onResponse(obj);
                BangDingShouJiHaoModel model = (BangDingShouJiHaoModel) obj;
                Message msg = new Message();
                msg.what = KOBEBRYANTAK2;
                msg.obj = model;
                carHandler.sendMessage(msg);
            }
        });
    }

    private class NewCarHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case KOBEBRYANTAK:
                    MsgModel msgModel = (MsgModel) msg.obj;
                    try {
                        // On code 1 the countdown utility is told the request succeeded, and the
                        // server's msg is shown whatever the code is.
                        if (msgModel.getCode() == 1) {
                            utils.requestSuccess();
                        }
                        Toast.makeText(BangDingSHouJiHaoActivity.this, msgModel.getMsg(), Toast.LENGTH_LONG).show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case KOBEBRYANTAK2:
                    BangDingShouJiHaoModel BDodel = (BangDingShouJiHaoModel) msg.obj;
                    try {
                        // Code 1 means the bind succeeded; any other code only shows the server
                        // message and keeps the screen open.
                        if (BDodel.getCode() == 1) {

                            SharePreferencesUtils.putString(BangDingSHouJiHaoActivity.this, "wyyaccount", BDodel.getData().getUser().getAccid());
                            SharePreferencesUtils.putString(BangDingSHouJiHaoActivity.this, "wyytoken", BDodel.getData().getUser().getToken());
                            SharePreferencesUtils.putString(BangDingSHouJiHaoActivity.this, "token", BDodel.getData().getToken());
                            // substring(4) drops the first four characters, so "+86-13800000000"
                            // is stored as "13800000000"; a mobile shorter than four characters
                            // throws, and the catch below logs it.
                            SharePreferencesUtils.putString(BangDingSHouJiHaoActivity.this, "account", BDodel.getData().getUser().getMobile().substring(4, BDodel.getData().getUser().getMobile().length()));
                            SharePreferencesUtils.putString(BangDingSHouJiHaoActivity.this, "name", BDodel.getData().getUser().getNickName());
                            SharePreferencesUtils.putString(BangDingSHouJiHaoActivity.this, "touxiang", BDodel.getData().getUser().getAvatarUrl());
                            SharePreferencesUtils.putString(BangDingSHouJiHaoActivity.this, "user_id", String.valueOf(BDodel.getData().getUser().getUser_id()));
                            // Listeners run only after every value above has been stored, so they
                            // can read the new session.
                            if (bdAlreadyLogin != null) {
                                bdAlreadyLogin.onTLoginClickb("success");
                            }
                            // 回传数据
                            if(passDatajb != null){
                                passDatajb.passDatajb("");
                            }
                            if(passDatajb2 != null){
                                passDatajb2.passDatajb2();
                            }
                            if(passDatajb3 != null){
                                passDatajb3.passDatajb3();
                            }
                            if(passDatajb4 != null){
                                passDatajb4.passDatajb4();
                            }

                            if(passDatajb5 != null){
                                passDatajb5.passDatajb5();
                            }
                            if(passDatajb6 != null){
                                passDatajb6.passDatajb6();
                            }
                            // Finishing here comes before the toast, which still shows the server
                            // msg.
                            BangDingSHouJiHaoActivity.this.finish();
                        }
                        Toast.makeText(BangDingSHouJiHaoActivity.this, BDodel.getMsg(), Toast.LENGTH_LONG).show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        // The finally block repeats the finish on code 1, so the screen closes
                        // even if storing values or a listener threw.
                        if (BDodel.getCode() == 1) {
                            BangDingSHouJiHaoActivity.this.finish();
                        }
                    }
                    break;
            }
        }
    }

    /**
     * Base for both request listeners: onStarted and onResponse do nothing until overridden, and
     * every failed request shows the R.string.bds toast.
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

            Toast.makeText(BangDingSHouJiHaoActivity.this, getResources().getString(R.string.bds), Toast.LENGTH_LONG).show();
        }
    }

}
