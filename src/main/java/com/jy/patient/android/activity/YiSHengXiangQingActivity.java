/*
 * Shows one doctor's profile, loaded by the doctor_id intent extra. From this screen the user can
 * favourite or unfavourite the doctor, bind or unbind, start a consultation, or share a profile
 * link to WeChat. Each network reply is wrapped in a Message tagged 3 to 6 and handled by
 * NewCarHandler on the main thread. The handler updates the views and the shared fields isbind,
 * is_collection, name, kemu, yiyuan, touxiang and doctor_information, which the click handlers
 * read later. In onCreate the activity registers itself as a static callback with WXEntryActivity,
 * GsonPostUTF8Request, LoginActivity and BangDingSHouJiHaoActivity. The login and phone-binding
 * callbacks re-read the token and reload the details.
 */
package com.jy.patient.android.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.error.VolleyError;
import com.google.gson.Gson;
import com.jy.patient.android.R;
import com.jy.patient.android.http.Constant;
import com.jy.patient.android.http.GsonPostUTF8Request;
import com.jy.patient.android.http.ResponseListener;
import com.jy.patient.android.http.VolleyRequest;
import com.jy.patient.android.model.BangDingYiShengModel;
import com.jy.patient.android.model.FangHuiModel;
import com.jy.patient.android.model.JieBangModel;
import com.jy.patient.android.model.ShouCangYiSHengModel;
import com.jy.patient.android.model.YiSHengXiangQing;
import com.jy.patient.android.utils.AntiShake;
import com.jy.patient.android.utils.GlideLoader;
import com.jy.patient.android.utils.SharePreferencesUtils;
import com.jy.patient.android.utils.StatusBarUtils;
import com.jy.patient.android.utils.Util;
import com.jy.patient.android.view.CircleImageView;
import com.jy.patient.android.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class YiSHengXiangQingActivity extends AppCompatActivity implements WXEntryActivity.PassCode2, GsonPostUTF8Request.PassData4, LoginActivity.PassDataj3, BangDingSHouJiHaoActivity.PassDatajb3, GsonPostUTF8Request.PassData9 {
    private ImageView fanhui1;
    private TextView shengqingbangding1;
    private TextView jiebangyisheng1;
    private CircleImageView touxiang1;
    private TextView name1;
    private TextView kemu1;
    private TextView yiyuan1;
    private TextView jianjie1;
    private TextView shoucang1;
    private String token;
    private ImageView fenxiang1;
    /**
     * Passed to WXAPIFactory each time the share icon is tapped.
     */
    private static final String APP_ID = "YOUR_WECHAT_APP_ID";
    /**
     * Message.what tags: 3 marks an unbind reply, 4 a bind reply, 5 a favourite reply and 6 a
     * detail reply.
     */
    private static final int KOBEBRYANTAK3 = 3;
    private static final int KOBEBRYANTAK4 = 4;
    private static final int KOBEBRYANTAK5 = 5;
    private static final int KOBEBRYANTAK6 = 6;
    private String doctor_id;
    /**
     * 0 means not bound. It is set from each detail reply and stays 0 until the first one arrives.
     */
    private int isbind;
    private TextView woyaowenzheng1;
    private NewCarHandler carHandler;
    /**
     * Stays null until the first detail reply and is sent unchanged with each favourite request.
     */
    private Boolean is_collection;
    private String kemu;
    private String yiyuan;
    private String name;
    private String doctorId;
    private String doctor_information;
    private String touxiang;

    @Override
    public void Code2() {
        Toast.makeText(YiSHengXiangQingActivity.this, getResources().getString(R.string.fx), Toast.LENGTH_LONG).show();
    }

    /**
     * A headToken shorter than ten characters makes substring throw
     * StringIndexOutOfBoundsException before the comma test runs.
     */
    @Override
    public void passData4(String headToken) {
        // Without a comma at index 9 the user is sent back to the login screen
        if (!",".equals(headToken.substring(9, 10))) {
            startActivity(new Intent(YiSHengXiangQingActivity.this, LoginActivity.class));
            // Closing this screen means Back from the login screen does not return to a profile
            // loaded with the old token.
            finish();
        }
    }

    @Override
    public void passDataj3() {
        // Login has just stored a new token, so it is read again and the details are reloaded to
        // show this user's bind and favourite state.
        token = SharePreferencesUtils.getString(YiSHengXiangQingActivity.this, "token");
        YiShengXiangQing(doctor_id, token);
    }

    @Override
    public void passDatajb3() {
        token = SharePreferencesUtils.getString(YiSHengXiangQingActivity.this, "token");
        YiShengXiangQing(doctor_id, token);
    }

    @Override
    public void passData9(String messageNum) {
        messageNum.substring(8, 9);
        // The JSON is parsed on the calling thread; only the reload and the toast are moved to the
        // UI thread.
        Gson gson = new Gson();
        FangHuiModel fangHuiModel = gson.fromJson(messageNum, FangHuiModel.class);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                YiShengXiangQing(doctor_id, token);
                Toast.makeText(YiSHengXiangQingActivity.this, fangHuiModel.getMsg(), Toast.LENGTH_LONG).show();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yi_sheng_xiang_qing);
        StatusBarUtils.setStatusBarColor(YiSHengXiangQingActivity.this, getResources().getColor(R.color.white));
        StatusBarUtils.SetStatusBarLightMode(YiSHengXiangQingActivity.this, true);
        StatusBarUtils.setStatusBarView(YiSHengXiangQingActivity.this);
        fanhui1 = findViewById(R.id.fanhui);
        MyApplication.addActivity(this);
        token = SharePreferencesUtils.getString(YiSHengXiangQingActivity.this, "token");
        carHandler = new NewCarHandler();
        // Each registration stores this activity as the listener, which is how the passData and
        // Code2 methods get called from those classes.
        WXEntryActivity.setCodeLis2(this);
        GsonPostUTF8Request.setData4(this);
        BangDingSHouJiHaoActivity.setDatajb3(this);
        GsonPostUTF8Request.setData9(this);
        LoginActivity.setDataj3(this);
        // Null if the extra is missing; every request and the share URL use this value.
        doctor_id = getIntent().getStringExtra("doctor_id");
        touxiang1 = findViewById(R.id.touxiang);
        name1 = findViewById(R.id.name);
        kemu1 = findViewById(R.id.kemu);
        yiyuan1 = findViewById(R.id.yiyuan);
        woyaowenzheng1 = findViewById(R.id.woyaowenzheng);
        shengqingbangding1 = findViewById(R.id.shengqingbangding);
        jiebangyisheng1 = findViewById(R.id.jiebangyisheng);
        jianjie1 = findViewById(R.id.jianjie);
        shoucang1 = findViewById(R.id.shoucang);
        fenxiang1 = findViewById(R.id.fenxiang);
        fenxiang1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AntiShake.check(v.getId()))
                    return;
                // A new WeChat API object is created on every tap and handed to ShareWeiXin.
                IWXAPI api = WXAPIFactory.createWXAPI(YiSHengXiangQingActivity.this, APP_ID);
                ShareWeiXin(api);
            }
        });
        shengqingbangding1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AntiShake.check(v.getId()))
                    return;
                // With isbind 0 a bind request is sent with the token, doctor_id and an empty
                // phone string, in that order. Any other value only shows the already-bound toast.
                if (isbind == 0) {
                    BangDingYiSheng(token, doctor_id,"");
                } else {
                    Toast.makeText(YiSHengXiangQingActivity.this, getResources().getString(R.string.jb), Toast.LENGTH_LONG).show();
                }
            }
        });
        woyaowenzheng1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AntiShake.check(v.getId()))
                    return;
                // Without a token the login screen opens; after login, passDataj3 reloads this
                // profile.
                if (TextUtils.isEmpty(token)) {
                    startActivity(new Intent(YiSHengXiangQingActivity.this, LoginActivity.class));
                    return;
                }
                // The extras come from fields filled by the detail reply, so a tap before that
                // reply arrives passes null values.
                startActivity(new Intent(YiSHengXiangQingActivity.this, QueRenWenZhengDingDanActivity.class)
                        .putExtra("doctor_id", doctor_id).putExtra("name", name).putExtra("yiyuan", yiyuan)
                        .putExtra("kemu", kemu).putExtra("touxiang", touxiang));
            }
        });
        fanhui1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        shoucang1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AntiShake.check(v.getId()))
                    return;
                // Sends the current is_collection; the label and the field change only when the
                // reply comes back with code 1.
                SHouCangYiSHeng(token, doctor_id);
            }
        });
        jiebangyisheng1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AntiShake.check(v.getId()))
                    return;
                // Only the token is sent; the request carries no doctor_id.
                JieBangDingYiSheng(token);
            }
        });
        // First load; the buttons and labels keep their layout defaults until this reply is
        // handled.
        YiShengXiangQing(doctor_id, token);
    }

    /**
     * Created on the main thread in onCreate, so every case below may update views directly.
     */
    private class NewCarHandler extends Handler {
        public NewCarHandler() {
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case KOBEBRYANTAK6:
                    try {
                        YiSHengXiangQing yiSHengXiangQing = (YiSHengXiangQing) msg.obj;
                        isbind = yiSHengXiangQing.getData().getIs_bind();
                        // Example: is_bind 0 shows the apply-to-bind button and hides unbind and
                        // consult. Any other value, such as 1, does the reverse.
                        if (yiSHengXiangQing.getData().getIs_bind() == 0) {
                            shengqingbangding1.setVisibility(View.VISIBLE);
                            jiebangyisheng1.setVisibility(View.GONE);
                            woyaowenzheng1.setVisibility(View.GONE);
                        } else {
                            shengqingbangding1.setVisibility(View.GONE);
                            jiebangyisheng1.setVisibility(View.VISIBLE);
                            woyaowenzheng1.setVisibility(View.VISIBLE);
                        }
                        name1.setText(yiSHengXiangQing.getData().getTrue_name());
                        // An empty tag hides the subject label instead of showing a blank line.
                        if (TextUtils.isEmpty(yiSHengXiangQing.getData().getDoctor_tag().getTag())) {
                            kemu1.setVisibility(View.GONE);
                        }else{
                            kemu1.setVisibility(View.VISIBLE);
                        }
                        is_collection = yiSHengXiangQing.getData().isIs_collection();
                        // The label follows the favourite state in both cases.
                        if (is_collection) {
                            shoucang1.setText("取消收藏");
                        } else {
                            shoucang1.setText("收藏");
                        }
                        kemu1.setText(yiSHengXiangQing.getData().getDoctor_tag().getTag());
                        yiyuan1.setText(yiSHengXiangQing.getData().getHospital());
                        jianjie1.setText(yiSHengXiangQing.getData().getSynopsis());
                        name = yiSHengXiangQing.getData().getTrue_name();
                        // The consultation screen receives the department, not the tag shown in
                        // kemu1.
                        kemu = yiSHengXiangQing.getData().getDepartment();
                        yiyuan = yiSHengXiangQing.getData().getHospital();
                        touxiang = yiSHengXiangQing.getData().getWx_head();
                        // Kept for ShareWeiXin, which uses it as the WeChat message description.
                        doctor_information = yiSHengXiangQing.getData().getSynopsis();
                        GlideLoader.load(YiSHengXiangQingActivity.this, yiSHengXiangQing.getData().getWx_head(), touxiang1);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case KOBEBRYANTAK5:
                    try {
                        ShouCangYiSHengModel shouCangYiSHengModel = (ShouCangYiSHengModel) msg.obj;
                        // The server message is shown whatever the code is.
                        Toast.makeText(YiSHengXiangQingActivity.this, shouCangYiSHengModel.getMsg(), Toast.LENGTH_LONG).show();
                        // The local state and label flip only when the reply has code 1. The
                        // next favourite request sends this flipped value.
                        if (shouCangYiSHengModel.getCode() != 1) {
                            break;
                        }
                        // A null is_collection throws here on unboxing; the catch block prints it
                        // and the label stays unchanged.
                        if (is_collection) {
                            is_collection = false;
                            shoucang1.setText("收藏");
                        } else {
                            is_collection = true;
                            shoucang1.setText("取消收藏");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case KOBEBRYANTAK4:
                    try {
                        BangDingYiShengModel bangDingYiShengModel = (BangDingYiShengModel) msg.obj;
                        Toast.makeText(YiSHengXiangQingActivity.this, bangDingYiShengModel.getMsg(), Toast.LENGTH_LONG).show();
                        // After a bind reply with code 1 the screen closes.
                        if (bangDingYiShengModel.getCode() == 1) {
                            finish();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case KOBEBRYANTAK3:
                    try {
                        JieBangModel jieBangModel = (JieBangModel) msg.obj;
                        // Only the three views change here; isbind keeps the value from the last
                        // detail reply.
                        if (jieBangModel.getCode() == 1) {
                            shengqingbangding1.setVisibility(View.VISIBLE);
                            jiebangyisheng1.setVisibility(View.GONE);
                            woyaowenzheng1.setVisibility(View.GONE);
                        }
                        Toast.makeText(YiSHengXiangQingActivity.this, jieBangModel.getMsg(), Toast.LENGTH_LONG).show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    }

    //查看医生详情
    private void YiShengXiangQing(String doctor_id, String token) {
        // The reply is posted to the handler rather than handled here, because the views may only
        // be touched on the main thread.
        VolleyRequest.YiShengXiangQing("YiShengXiangQing", doctor_id, token, new RefreshResponseListener() {
            @Override
            public void onResponse(Object response) {
                super.onResponse(response);
                YiSHengXiangQing settingModel = (YiSHengXiangQing) response;
                Message message = new Message();
                message.what = KOBEBRYANTAK6;
                message.obj = settingModel;
                carHandler.sendMessage(message);
            }
        });
    }

    //收藏医生
    private void SHouCangYiSHeng(String token, String doctor_id) {
        // is_collection is sent as is, including null before the first detail reply.
        VolleyRequest.SHouCangYiSHeng("RegisterActivity", token, doctor_id, is_collection, new RefreshResponseListener() {
            @Override
            public void onResponse(Object response) {
                super.onResponse(response);
                ShouCangYiSHengModel settingModel = (ShouCangYiSHengModel) response;
                Message message = new Message();
                message.what = KOBEBRYANTAK5;
                message.obj = settingModel;
                carHandler.sendMessage(message);
            }
        });
    }

    //绑定医生
    private void BangDingYiSheng(String doctorId, String name, String phone) {
        // The parameter names do not match what is passed in: the click handler supplies the
        // token, the doctor id and an empty string.
        VolleyRequest.BangDingYiSheng("RegisterActivity", doctorId, name, phone, new RefreshResponseListener() {
            @Override
            public void onResponse(Object response) {
                super.onResponse(response);
                BangDingYiShengModel settingModel = (BangDingYiShengModel) response;
                Message message = new Message();
                message.what = KOBEBRYANTAK4;
                message.obj = settingModel;
                carHandler.sendMessage(message);
            }
        });
    }

    //解绑医生
    private void JieBangDingYiSheng(String token) {
        VolleyRequest.JieBangDingYiSheng("JieBangDingYiSheng", token, new RefreshResponseListener() {
            @Override
            public void onResponse(Object response) {
                super.onResponse(response);
                JieBangModel settingModel = (JieBangModel) response;
                Message message = new Message();
                message.what = KOBEBRYANTAK3;
                message.obj = settingModel;
                carHandler.sendMessage(message);
            }
        });
    }


    // 分享微信
    private void ShareWeiXin(IWXAPI api) {
        WXWebpageObject webpage = new WXWebpageObject();
        // Example: with doctor_id "12" the link is Constant.BaseUrl followed by
        // "wap/liveInfo?doctor_id=12".
        webpage.webpageUrl = Constant.BaseUrl + "wap/liveInfo?doctor_id=" + doctor_id;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = name;
        msg.description = doctor_information;
        // The thumbnail is a fixed drawable, not the doctor's photo, so sharing works before the
        // photo loads.
        Bitmap thumb = BitmapFactory.decodeResource(getResources(),
                R.drawable.b);
        msg.thumbData = Util.bmpToByteArray(thumb, true);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The current time in milliseconds gives each share request its own transaction id.
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        // WXSceneSession sends the link to a WeChat chat rather than to Moments.
        req.scene = SendMessageToWX.Req.WXSceneSession;
        api.sendReq(req);
    }

    /**
     * Gives empty defaults so each request overrides only onResponse; request errors are silently
     * ignored.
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
        }
    }
}
