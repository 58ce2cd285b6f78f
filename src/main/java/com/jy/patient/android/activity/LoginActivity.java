/*
 * Runs the login screen, with two routes: a phone number plus SMS code, or WeChat authorization.
 * Each network call's listener wraps its parsed model in a Message with its own what code and
 * posts it to NewCarHandler, which runs on the main thread and starts the next step. The WeChat
 * route chains auth code, access token, user info and then a server login, and may hand off to
 * BangDingSHouJiHaoActivity instead of finishing. On success either route writes the token and
 * profile to shared preferences, finishes the screen and calls every static listener that is set.
 * Registrations with WXEntryActivity and GsonPostUTF8Request are static and are cleared in
 * finish().
 */
package com.jy.patient.android.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.android.volley.error.ParseError;
import com.android.volley.error.VolleyError;
import com.google.gson.Gson;
import com.jy.patient.android.R;
import com.jy.patient.android.evenBus.XiaoxiEvenbus;
import com.jy.patient.android.http.GsonPostUTF8Request;
import com.jy.patient.android.http.ResponseListener;
import com.jy.patient.android.http.VolleyRequest;
import com.jy.patient.android.model.AccessTokenModel;
import com.jy.patient.android.model.LoginModel;
import com.jy.patient.android.model.LoginModel2;
import com.jy.patient.android.model.MsgModel;
import com.jy.patient.android.model.WeiXinUserInformation;
import com.jy.patient.android.model.WeiXinUserModel;
import com.jy.patient.android.utils.AntiShake;
import com.jy.patient.android.utils.CountDownMsgUtils;
import com.jy.patient.android.utils.SharePreferencesUtils;
import com.jy.patient.android.utils.StatusBarUtils;
import com.jy.patient.android.utils.ToolUtils;
import com.jy.patient.android.wxapi.WXEntryActivity;
import com.netease.nim.uikit.common.ToastHelper;
import com.qiyukf.unicorn.api.Unicorn;
import com.qiyukf.unicorn.api.YSFUserInfo;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * PassCode delivers the WeChat authorization code to Code, and PassData8 delivers raw response
 * bodies from GsonPostUTF8Request to passData8.
 */
public class LoginActivity extends AppCompatActivity implements
        WXEntryActivity.PassCode, GsonPostUTF8Request.PassData8 {
    private TextView duanxin1;
    private TextView see_protocol_tv;
    private TextView yanzhengma1;
    private TextView denglu1, phone1;
    private ImageView fanhui, agree_img;
    private LinearLayout weixindenglu1, agree_protocol_ll;
    /**
     * Created in onCreate before any request can be sent; every one of the five response types
     * passes through it.
     */
    private NewCarHandler carHandler;
    /**
     * Countdown helper built near the end of onCreate. It is bound to the SMS button under the key
     * "LOGIN_RECORD_TIME" and is already set by the time any click handler runs.
     */
    private CountDownMsgUtils utils;
    private IWXAPI api;
    /**
     * Filled in over steps 3 and 4 of the WeChat chain and read in step 5, where all four are
     * forwarded to the binding screen.
     */
    private String refresh_token, nickName, avatarUrl, unionid;
    /**
     * Message codes: 1 is the SMS code reply, 2 the phone login reply, 3 the WeChat access token,
     * 4 the WeChat user info and 5 the server reply to the WeChat login.
     */
    private final static int KOBEBRYANTAK1 = 1;
    private final static int KOBEBRYANTAK2 = 2;
    private final static int KOBEBRYANTAK3 = 3;
    private final static int KOBEBRYANTAK4 = 4;
    private final static int KOBEBRYANTAK5 = 5;
    /**
     * App id given to WXAPIFactory when the authorization request is sent.
     */
    private static final String APP_ID = "YOUR_WECHAT_APP_ID";

    /**
     * Builds the customer-service profile for Unicorn as a JSON array string with three entries:
     * name, phone and avatar. Each put returns its JSONObject, toString gives "{...}", and
     * substring(1, length - 1) strips the braces so fragments from separate objects can be joined
     * into one entry. For example, "key" real_name and "value" nickName become
     * {"key":"real_name","value":nickName}.
     */
    private void setQiYuData(String userid, String nickName, String phoneNum, String img_url) {
        YSFUserInfo userInfo = new YSFUserInfo();
        // 用户id
        userInfo.userId = String.valueOf(userid);
        // 用户信息描述的json数据
        JSONObject jsonObj1 = new JSONObject();
        JSONObject value1 = new JSONObject();
        JSONObject jsonObj2 = new JSONObject();
        JSONObject index0a = new JSONObject();
        JSONObject index0b = new JSONObject();

        String data;
        try {
            //姓名
            String sRealName1 = "{" + jsonObj1.put("key", "real_name").toString().substring(1, jsonObj1.put("key", "real_name").toString().length() - 1) +
                    "," + value1.put("value", nickName).toString().substring(1, value1.put("value", nickName).toString().length() - 1) + "}";
            Log.d("jdvv", sRealName1);

            //手机号
            String sRealName = jsonObj2.put("key", "mobile_phone").toString().substring(1, jsonObj2.put("key", "mobile_phone").toString().length() - 1);
            String hidden = index0b.put("hidden", false).toString();
            String ada = hidden.substring(1, hidden.length() - 1);
            // The number arrives with the four-character "+86-" prefix added at login, so
            // substring(4) keeps only the digits: "+86-1234" becomes "1234".
            String phoneValue = index0a.put("value", phoneNum.substring(4, phoneNum.length())).toString();
            String phoneNumContent = phoneValue.substring(1, phoneValue.length() - 1);

            //头像
            String sRealName2 = jsonObj1.put("key", "avatar").toString().substring(1, jsonObj1.put("key", "avatar").toString().length() - 1) +
                    "," + value1.put("value", img_url).toString().substring(1, value1.put("value", img_url).toString().length() - 1);
            sRealName2 = "{" + sRealName2 + "}";
            Log.d("jdvv", sRealName2);
            String sPhone = "{" + sRealName + "," + phoneNumContent + "," + ada + "}";
            Log.d("jdvv2", sPhone);

            // Final shape is [name entry, phone entry, avatar entry].
            data = "[" + sRealName1 + "," + sPhone + "," + sRealName2 + "]";


            userInfo.data = data;
            Unicorn.setUserInfo(userInfo);

            Log.d("jdvv3", data);
        } catch (JSONException e) {
            // If building the JSON fails, Unicorn.setUserInfo is skipped and the login that called
            // this still finishes normally.
            e.printStackTrace();
        }
    }

    @Override
    public void Code(String code) {
        // WXEntryActivity calls this once the user approves in WeChat, and the call starts step 3
        // of the chain by trading the code for a token.
        GetWeiXinAccessToken("YOUR_WECHAT_APP_ID", "YOUR_WECHAT_APP_SECRET", code);
    }

    @Override
    public void passData8(String data) {
        // Parses the body as LoginModel2 and shows only its msg. The toast goes through
        // runOnUiThread so it appears on the main thread whichever thread delivers the data.
        LoginModel2 microClassificationModel2 = new Gson().fromJson(data, LoginModel2.class);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(LoginActivity.this, microClassificationModel2.getMsg(), Toast.LENGTH_LONG).show();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        /**
         * 设置 StatusBar
         */
        StatusBarUtils.setStatusBarColor(this, getResources().getColor(R.color.white));
        StatusBarUtils.SetStatusBarLightMode(this, true);
        StatusBarUtils.setStatusBarView(this);

        /**
         * 微信授权登录
         */
        WXEntryActivity.setCodeLis(this);

        carHandler = new NewCarHandler();

        weixindenglu1 = findViewById(R.id.weixindenglu);
        fanhui = findViewById(R.id.fanhui);
        agree_protocol_ll = findViewById(R.id.agree_protocol_ll);
        // The back arrow posts XiaoxiEvenbus(true) before finishing, the same as onBackPressed.
        fanhui.setOnClickListener(new View.OnClickListener() {
            @Override

            public void onClick(View v) {
                XiaoxiEvenbus xiaoxiEvenbus = new XiaoxiEvenbus(true);
                EventBus.getDefault().post(xiaoxiEvenbus);
                LoginActivity.this.finish();
            }
        });

        duanxin1 = findViewById(R.id.duanxin);
        phone1 = findViewById(R.id.phone);
        yanzhengma1 = findViewById(R.id.yanzhengma);
        denglu1 = findViewById(R.id.denglu);
        agree_img = findViewById(R.id.agree_img);
        see_protocol_tv = findViewById(R.id.see_protocol_tv);

        // Static registration so raw response bodies reach passData8; finish() clears it.
        GsonPostUTF8Request.setData8(this);
        weixindenglu1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // AntiShake.check returns true for a repeat click on the same view within its
                // window, and the click is then dropped.
                if (AntiShake.check(v.getId())) {
                    return;
                }
                // agree_img's selected state acts as the agreement checkbox, and both login routes
                // refuse to proceed while it is unset.
                if (!agree_img.isSelected()) {
                    ToastHelper.showToast(LoginActivity.this, "请阅读并勾选健康运注册协议");
                    return;
                }
                // Without WeChat installed, the R.string.an toast is shown and no request is sent.
                if (LoginActivity.isWeixinAvilible(LoginActivity.this)) {
                    api = WXAPIFactory.createWXAPI(LoginActivity.this, APP_ID);
                    SendAuth.Req req = new SendAuth.Req();
                    // The snsapi_userinfo scope lets step 4 fetch the nickname, avatar and
                    // unionid.
                    req.scope = "snsapi_userinfo";
                    req.state = "wechat_sdk_demo_test";
                    api.sendReq(req);
                } else {
                    Toast.makeText(LoginActivity.this, getResources().getString(R.string.an), Toast.LENGTH_LONG).show();
                }

            }
        });
        denglu1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses a 1000 ms window for repeat clicks instead of the default.
                if (AntiShake.check(1000, v.getId())) {
                    return;
                }
                if (!agree_img.isSelected()) {
                    Toast.makeText(LoginActivity.this, "请阅读并勾选《健缘云注册协议》和《法律声明及隐私权政策》", Toast.LENGTH_LONG).show();
                    return;
                }
                // Checks run in order: an empty number shows haomaweikong, more than 11 characters
                // shows aadd, an empty code asks for one, and otherwise Login is sent with "+86-"
                // prepended. Numbers shorter than 11 characters pass these checks.
                if (!"".equals(phone1.getText().toString().trim())) {
                    if (phone1.getText().toString().trim().length() > 11) {
                        Toast.makeText(LoginActivity.this, getResources().getString(R.string.aadd), Toast.LENGTH_LONG).show();
                    } else if (!ToolUtils.isNull(yanzhengma1.getText().toString().trim())) {
                        Login(LoginActivity.this, "+86-" +
                                phone1.getText().toString().trim(), yanzhengma1.getText().toString().trim());
                    } else {
                        Toast.makeText(LoginActivity.this, "请输入验证码", Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(LoginActivity.this, getResources().getString(R.string.haomaweikong), Toast.LENGTH_LONG).show();
                }
            }
        });

        duanxin1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AntiShake.check(1000, v.getId())) {
                    return;
                }
                if (!"".equals(phone1.getText().toString().trim())) {
                    // The countdown helper decides whether a new code may be requested and calls
                    // allowToRequestCode only if so.
                    utils.requestCheckCode(true, "", new CountDownMsgUtils.ICountDownPostCode() {
                        @Override
                        public void allowToRequestCode() {
                            YanZHengMa("+86-" + phone1.getText().toString().trim());
                        }
                    });
                } else {
                    Toast.makeText(LoginActivity.this, getResources().getString(R.string.haomaweikong), Toast.LENGTH_LONG).show();
                }
            }
        });

        agree_protocol_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AntiShake.check(v.getId())) {
                    return;
                }
                // Toggles the agreement checkbox state on each tap of the row.
                if (agree_img.isSelected()) {
                    agree_img.setSelected(false);
                } else {
                    agree_img.setSelected(true);
                }
            }
        });
        // 60-second countdown shown on duanxin1.
        utils = new CountDownMsgUtils("LOGIN_RECORD_TIME", this, 60, duanxin1, "");
        // The text is split at "和" into two tappable titles. indexOf("和") is 9, so the first span
        // covers [0, 9), 《健缘云注册协议》, and the second covers [10, 22), 《法律声明及隐私权政策》.
        String cl = "《健缘云注册协议》和《法律声明及隐私权政策》";
        SpannableString spannableString = new SpannableString(cl);
        ForegroundColorSpan privateColorSpan = new ForegroundColorSpan(ContextCompat.getColor(this, R.color.zhibo));
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                // The paint is reset here because ClickableSpan otherwise draws the default link
                // color with an underline.
                ds.setColor(getResources().getColor(R.color.zhibo)); // 改变文本颜色
                ds.setUnderlineText(false); // 取消下划线
            }

            @Override
            public void onClick(@NonNull View widget) {
                if (AntiShake.check(widget.getId())) {
                    return;
                }
                // Opens the agreement page keyed "patient_register"; the second span opens
                // "statement".
                ProtocolAct.start(LoginActivity.this, "patient_register");
            }
        }, 0, cl.indexOf("和"), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(getResources().getColor(R.color.zhibo)); // 改变文本颜色
                ds.setUnderlineText(false); // 取消下划线
            }

            @Override
            public void onClick(@NonNull View widget) {
                if (AntiShake.check(widget.getId())) {
                    return;
                }
                ProtocolAct.start(LoginActivity.this, "statement");
            }
        }, cl.indexOf("和") + 1, cl.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        see_protocol_tv.setText(spannableString);
        // A transparent highlight hides the tap background, and LinkMovementMethod is needed for
        // taps to reach the ClickableSpans at all.
        see_protocol_tv.setHighlightColor(Color.TRANSPARENT);
        see_protocol_tv.setMovementMethod(LinkMovementMethod.getInstance());
    }

    public static boolean isWeixinAvilible(Context context) {
        // A null context is reported as not installed.
        if (context == null) return false;
        boolean installed;
        try {
            // Asks PackageManager for the WeChat package. NameNotFoundException means it is not
            // installed, and any other result means it is.
            context.getPackageManager().getPackageInfo("com.tencent.mm", PackageManager.GET_GIDS);
            installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            installed = false;
        }
        return installed;
    }

    /**
     * 验证码
     *
     * @param account
     */

    private void YanZHengMa(String account) {
        // Asks the server to send an SMS code to the "+86-" account. The reply goes to the handler
        // as code 1, and errors fall through to the base listener's retry toast.
        VolleyRequest.YanZHengMa("RegisterActivity", account, new RefreshResponseListener() {
            @Override
            public void onResponse(Object model) {
                super.onResponse(model);
                MsgModel dealerModel = (MsgModel) model;
                Message message = new Message();
                message.what = KOBEBRYANTAK1;
                message.obj = dealerModel;
                carHandler.sendMessage(message);
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                super.onErrorResponse(error);
            }
        });

    }

    /**
     * 登录
     *
     * @param mainActivity
     * @param account
     * @param pass
     */

    private void Login(Context mainActivity, String account, String pass) {
        // Sends account and SMS code. The reply goes to the handler as code 2, and errors use
        // RefreshResponseListener unchanged.
        VolleyRequest.Login(mainActivity, "Login", account, pass, new RefreshResponseListener() {
            @Override
            public void onResponse(Object model) {
                super.onResponse(model);
                LoginModel dealerModel = (LoginModel) model;
                Message message = new Message();
                message.what = KOBEBRYANTAK2;
                message.obj = dealerModel;
                carHandler.sendMessage(message);
            }

        });

    }

    /**
     * 获取微信AccessToken
     *
     * @param APP_ID
     */

    private void GetWeiXinAccessToken(String APP_ID, String APP_SECRET, String code) {
        // Step 3: trades the WeChat auth code for an access token, refresh token and openid, and
        // posts the result as code 3.
        VolleyRequest.GetWeiXinAccessToken("RegisterActivity", APP_ID, APP_SECRET, code, new RefreshResponseListener() {
            @Override
            public void onResponse(Object model) {
                super.onResponse(model);
                AccessTokenModel dealerModel = (AccessTokenModel) model;
                Message message = new Message();
                message.what = KOBEBRYANTAK3;
                message.obj = dealerModel;
                carHandler.sendMessage(message);
            }
        });
    }

    /**
     * 获取微信用户信息
     *
     * @param access_token
     */

    private void GetWeiXinUserInformation(String access_token, String openid) {
        // Step 4: fetches the WeChat profile with the token and openid, and posts it as code 4.
        VolleyRequest.GetWeiXinUserInformation("RegisterActivity", access_token, openid, new RefreshResponseListener() {
            @Override
            public void onResponse(Object model) {
                super.onResponse(model);
                WeiXinUserInformation dealerModel = (WeiXinUserInformation) model;
                Message message = new Message();
                message.what = KOBEBRYANTAK4;
                message.obj = dealerModel;
                carHandler.sendMessage(message);
            }
        });
    }

    /**
     * 微信用户登录
     *
     * @param unionid
     * @param refresh_token
     * @param mobile_source
     */

    private void HuanZHeYongHuDengLu(Context context, String unionid, String refresh_token, String mobile_source) {
        // Step 5: logs into the server with unionid and refresh_token, source "android", and posts
        // the reply as code 5.
        VolleyRequest.HuanZHeYongHuDengLu(context,"RegisterActivity", unionid, refresh_token, mobile_source, new RefreshResponseListener() {
            @Override
            public void onResponse(Object model) {
                super.onResponse(model);
                WeiXinUserModel dealerModel = (WeiXinUserModel) model;
                Message message = new Message();
                message.what = KOBEBRYANTAK5;
                message.obj = dealerModel;
                carHandler.sendMessage(message);
            }
        });
    }

    /**
     * The no-argument Handler constructor binds to the looper of the thread that creates it. That
     * is onCreate's main thread, so handleMessage can touch views and start activities.
     */
    private class NewCarHandler extends Handler {

        public NewCarHandler() {
            super();
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case KOBEBRYANTAK1: {
                    MsgModel dealerModel = (MsgModel) msg.obj;
                    try {
                        // Code 1 tells the countdown that the request went through. The server's
                        // msg is shown either way.
                        if (dealerModel.getCode() == 1) {
                            utils.requestSuccess();
                        }
                        Toast.makeText(LoginActivity.this, dealerModel.getMsg(), Toast.LENGTH_LONG).show();

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
                case KOBEBRYANTAK2: {
                    LoginModel dealerModel = (LoginModel) msg.obj;
                    try {
                        Toast.makeText(LoginActivity.this,
                                TextUtils.isEmpty(dealerModel.getMsg()) ? "操作成功" : dealerModel.getMsg(), Toast.LENGTH_LONG).show();
                        if (dealerModel.getCode() == 1) {
                            SharePreferencesUtils.putString(LoginActivity.this, "token", dealerModel.getData().getToken());
                            // The stored account drops the four-character "+86-" prefix from the
                            // mobile number.
                            SharePreferencesUtils.putString(LoginActivity.this, "account", dealerModel.getData().getUser().getMobile().substring(4, dealerModel.getData().getUser().getMobile().length()));
                            SharePreferencesUtils.putString(LoginActivity.this, "name", dealerModel.getData().getUser().getNickName());
                            SharePreferencesUtils.putString(LoginActivity.this, "touxiang", dealerModel.getData().getUser().getAvatarUrl());
                            SharePreferencesUtils.putString(LoginActivity.this, "user_id", String.valueOf(dealerModel.getData().getUser().getUser_id()));
                            SharePreferencesUtils.putString(LoginActivity.this, "wyyaccount", dealerModel.getData().getUser().getAccid());
                            SharePreferencesUtils.putString(LoginActivity.this, "wyytoken", dealerModel.getData().getUser().getToken());
                            // Only this phone route pushes the profile to Unicorn; the WeChat
                            // success branch does not.
                            setQiYuData(String.valueOf(dealerModel.getData().getUser().getUser_id()), dealerModel.getData().getUser().getNickName(), dealerModel.getData().getUser().getMobile(), dealerModel.getData().getUser().getAvatarUrl());
                            // finish() clears the WXEntryActivity and GsonPostUTF8Request
                            // registrations but leaves the static listeners below untouched, so
                            // they are still called afterwards.
                            LoginActivity.this.finish();

                            // Each listener that is set is called once, in this fixed order. None
                            // of them is cleared here.
                            if (alreadyLogin != null)
                                alreadyLogin.onTLoginClick("success");
                            if (passDataj != null)
                                passDataj.passDataj("success");
                            if (passDataj2 != null)
                                passDataj2.passDataj2();
                            if (passDataj3 != null)
                                passDataj3.passDataj3();
                            if (passDataj4 != null)
                                passDataj4.passDataj4();
                            if (passDataj5 != null)
                                passDataj5.passDataj5();
                            if (passDataj6 != null)
                                passDataj6.passDataj6();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
                case KOBEBRYANTAK3: {
                    AccessTokenModel dealerModel = (AccessTokenModel) msg.obj;
                    // The refresh token is kept for step 5 and for the binding screen, while the
                    // access token and openid are used at once for step 4.
                    refresh_token = dealerModel.getRefresh_token();
                    try {
                        GetWeiXinUserInformation(dealerModel.getAccess_token(), dealerModel.getOpenid());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
                case KOBEBRYANTAK4: {
                    WeiXinUserInformation dealerModel = (WeiXinUserInformation) msg.obj;
                    try {
                        // Profile fields are kept in case step 5 routes to the binding screen.
                        avatarUrl = dealerModel.getHeadimgurl();
                        nickName = dealerModel.getNickname();
                        unionid = dealerModel.getUnionid();
                        HuanZHeYongHuDengLu(LoginActivity.this, dealerModel.getUnionid(), refresh_token, "android");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
                case KOBEBRYANTAK5: {
                    WeiXinUserModel dealerModel = (WeiXinUserModel) msg.obj;
                    try {
                        // Status 0 opens BangDingSHouJiHaoActivity with the four values from steps
                        // 3 and 4 and stores nothing. Any other status is treated as logged in.
                        if (dealerModel.getData().getStatus() == 0) {
                            Intent i = new Intent(LoginActivity.this, BangDingSHouJiHaoActivity.class);
                            i.putExtra("unionid", unionid);
                            i.putExtra("refresh_token", refresh_token);
                            i.putExtra("nickName", nickName);
                            i.putExtra("avatarUrl", avatarUrl);
                            LoginActivity.this.startActivity(i);
                            LoginActivity.this.finish();
                        } else {
                            WXEntryActivity.setCodeLis(null);
                            SharePreferencesUtils.putString(LoginActivity.this, "token", dealerModel.getData().getToken());
                            // Same preference keys and "+86-" stripping as the phone route, so
                            // later screens read one format whichever route was used.
                            SharePreferencesUtils.putString(LoginActivity.this, "account", dealerModel.getData().getUser().getMobile().substring(4, dealerModel.getData().getUser().getMobile().length()));
                            SharePreferencesUtils.putString(LoginActivity.this, "name", dealerModel.getData().getUser().getNickName());
                            SharePreferencesUtils.putString(LoginActivity.this, "touxiang", dealerModel.getData().getUser().getAvatarUrl());
                            SharePreferencesUtils.putString(LoginActivity.this, "user_id", String.valueOf(dealerModel.getData().getUser().getUser_id()));
                            SharePreferencesUtils.putString(LoginActivity.this, "wyyaccount", dealerModel.getData().getUser().getAccid());
                            SharePreferencesUtils.putString(LoginActivity.this, "wyytoken", dealerModel.getData().getUser().getToken());
                            Toast.makeText(LoginActivity.this, getResources().getString(R.string.chenggong), Toast.LENGTH_LONG).show();
                            LoginActivity.this.finish();

                            if (alreadyLogin != null)
                                alreadyLogin.onTLoginClick("success");
                            if (passDataj != null)
                                passDataj.passDataj("success");
                            if (passDataj2 != null)
                                passDataj2.passDataj2();
                            if (passDataj3 != null)
                                passDataj3.passDataj3();
                            if (passDataj4 != null)
                                passDataj4.passDataj4();
                            if (passDataj5 != null)
                                passDataj5.passDataj5();
                            if (passDataj6 != null)
                                passDataj6.passDataj6();
                        }

                    } catch (Exception e) {
                        // An exception anywhere in this step, for example a missing data object,
                        // ends the flow with only a stack trace and no toast.
                        e.printStackTrace();
                    }
                }
                break;

                default:
                    break;
            }
        }

    }

    @Override
    public void finish() {
        // Clears both static registrations before the activity finishes, so neither
        // WXEntryActivity nor GsonPostUTF8Request calls back into this finished screen.
        WXEntryActivity.setCodeLis(null);
        GsonPostUTF8Request.setData8(null);
        super.finish();
    }

    @Override
    public void onBackPressed() {
        // Posts the same XiaoxiEvenbus(true) event as the back arrow, so both exits send it.
        XiaoxiEvenbus xiaoxiEvenbus = new XiaoxiEvenbus(true);
        EventBus.getDefault().post(xiaoxiEvenbus);
        super.onBackPressed();
    }

    /**
     * 成功登录后的回调
     */
    public static AlreadyLogin alreadyLogin;

    /**
     * A single static slot: each call replaces the previous listener, and passing null removes it.
     * It outlives this activity.
     */
    public static void setLoginListener(AlreadyLogin login) {
        alreadyLogin = login;
    }

    public interface AlreadyLogin {
        /**
         * Both success branches call it with "success".
         */
        void onTLoginClick(String onSucce);
    }

    public static PassDataj passDataj;

    /**
     * Same single-slot pattern as setLoginListener.
     */
    public static void setDataj(PassDataj dataj) {
        passDataj = dataj;
    }

    public interface PassDataj {
        void passDataj(String onSucce);
    }

    /**
     * PassDataj2 through PassDataj6 follow the same single-slot pattern with no arguments. After
     * either route succeeds they are called in numeric order.
     */
    public static PassDataj2 passDataj2;

    public static void setDataj2(PassDataj2 dataj) {
        passDataj2 = dataj;
    }

    public interface PassDataj2 {
        void passDataj2();
    }

    public static PassDataj3 passDataj3;

    public static void setDataj3(PassDataj3 dataj) {
        passDataj3 = dataj;
    }

    public interface PassDataj3 {
        void passDataj3();
    }

    public static PassDataj4 passDataj4;

    public static void setDataj4(PassDataj4 dataj) {
        passDataj4 = dataj;
    }

    public interface PassDataj4 {
        void passDataj4();
    }

    public static PassDataj5 passDataj5;

    public static void setDataj5(PassDataj5 dataj) {
        passDataj5 = dataj;
    }

    public interface PassDataj5 {
        void passDataj5();
    }

    public static PassDataj6 passDataj6;

    public static void setDataj6(PassDataj6 dataj) {
        passDataj6 = dataj;
    }

    public interface PassDataj6 {
        void passDataj6();
    }

    /**
     * Shared base for every request in this screen. onResponse and onStarted do nothing, so each
     * caller overrides onResponse and may keep this error handling.
     */
    private abstract class RefreshResponseListener implements ResponseListener {
        @Override
        public void onErrorResponse(VolleyError error) {
            // A refused login answers with an empty "data" that does not parse; passData8 shows
            // the server's message for it.
            if (error instanceof ParseError) {
                return;
            }
            // Shown through runOnUiThread so the toast appears on the main thread whichever thread
            // reports the error.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(LoginActivity.this, "网络请求失败，请重试", Toast.LENGTH_LONG).show();
                }
            });
        }

        @Override
        public void onResponse(Object response) {
        }

        @Override
        public void onStarted() {
        }
    }
}
