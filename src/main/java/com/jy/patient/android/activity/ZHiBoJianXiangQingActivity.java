/*
 * Fetches one live entry's details by the "live_id" intent extra each time the screen resumes, and
 * shows them. The entry button then checks the ban status and the password before opening
 * ChatRoomActivity with the room id and live id. The network callback does not touch views; it
 * wraps the response in a Message, and NewCarHandler fills the views, starts the countdown to the
 * start time, and stores leixin, isHasPwd, pwd and roomid. The click listener reads those same
 * fields. Until the first response is handled, roomid is null, isHasPwd is false, and leixin holds
 * the intent's "leixin" value.
 */
package com.jy.patient.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.error.VolleyError;
import com.jy.patient.android.R;
import com.jy.patient.android.chatroom.DemoCache;
import com.jy.patient.android.chatroom.activity.ChatRoomActivity;
import com.jy.patient.android.http.ResponseListener;
import com.jy.patient.android.http.VolleyRequest;
import com.jy.patient.android.model.ZHiBoXiangQing;
import com.jy.patient.android.utils.AntiShake;
import com.jy.patient.android.utils.GlideLoader;
import com.jy.patient.android.utils.SharePreferencesUtils;
import com.jy.patient.android.utils.StatusBarUtils;
import com.jy.patient.android.utils.TimeUtils;
import com.jy.patient.android.view.CountdownView;
import com.jy.patient.android.view.RoundedImageView2;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class ZHiBoJianXiangQingActivity extends AppCompatActivity {
    /**
     * The message code that links the request callback to NewCarHandler; other codes are ignored.
     */
    private static final int KOBEBRYANTAK2 = 2;
    private NewCarHandler carHandler;
    private ImageView fanhui;
    private String live_id, Rtmp_lurl, roomid, pwd, tus, zhibo, neirong, kecheng, leixin, title2, name, time2, start_time;
    private TextView title,gongkai, mima, jiaoshou, kaibo, shijian, jianjie;
    private boolean isHasPwd;
    private ZHiBoXiangQing.DataBean liveDetailEntity;
    private EditText shuurmima;
    private RoundedImageView2 tu;
    private CountdownView time;
    private TextView zhibokaishi;
    private TextView jinruzhibojian, StartPlaying_tv;
    /**
     * Appended to on each handled response and never read in this class.
     */
    private ArrayList<ZHiBoXiangQing.DataBean.VideoListBean> huifanglist=new ArrayList<ZHiBoXiangQing.DataBean.VideoListBean>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zhi_bo_jian_xiang_qing);
        StatusBarUtils.setStatusBarColor(this, getResources().getColor(R.color.white));
        StatusBarUtils.SetStatusBarLightMode(this, true);
        StatusBarUtils.setStatusBarView(this);
        tu = (RoundedImageView2) findViewById(R.id.tu);
        fanhui = (ImageView) findViewById(R.id.fanhui);
        title = (TextView) findViewById(R.id.title);
        mima = (TextView) findViewById(R.id.mima);
        gongkai = (TextView) findViewById(R.id.gongkai);
        jiaoshou = (TextView) findViewById(R.id.jiaoshou);
        kaibo = (TextView) findViewById(R.id.kaibo);
        shijian = (TextView) findViewById(R.id.shijian);
        jianjie = (TextView) findViewById(R.id.jianjie);
        StartPlaying_tv = (TextView) findViewById(R.id.StartPlaying_tv);
        time = (CountdownView) findViewById(R.id.time);
        zhibokaishi = (TextView) findViewById(R.id.zhibokaishi);
        jinruzhibojian = (TextView) findViewById(R.id.jinruzhibojian);
        leixin = getIntent().getStringExtra("leixin");

        //0是未开始，1直播中，2回放
        if ("0".equals(leixin)) {
            StartPlaying_tv.setVisibility(View.GONE);
            kaibo.setText("未开始");
        } else if ("2".equals(leixin)) {
            jinruzhibojian.setText(getResources().getString(R.string.hfd));
            zhibokaishi.setVisibility(View.GONE);
            time.setVisibility(View.GONE);
            StartPlaying_tv.setVisibility(View.GONE);
            kaibo.setText("回放");
        } else if ("1".equals(leixin)) {
            StartPlaying_tv.setVisibility(View.VISIBLE);
            zhibokaishi.setVisibility(View.GONE);
            time.setVisibility(View.GONE);
            kaibo.setText("直播中");
        }

        jinruzhibojian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When AntiShake.check reports true for this view id, the tap is dropped.
                if (AntiShake.check(v.getId())) {
                    return;
                }
                // leixin may be the intent's value or, once a response is handled, the server
                // status; "-1" blocks entry.
                if (("-1").equals(leixin)) {
                    Toast.makeText(ZHiBoJianXiangQingActivity.this, "该直播间已被封禁", Toast.LENGTH_SHORT).show();
                } else {
                    // shuurmima is looked up only after this listener is registered, which works
                    // because it is read at click time, not at setup.
                    String s = shuurmima.getText().toString().trim();
                    // The password is compared only for rooms marked "pwd", as an exact match
                    // after trimming the input.
                    if (isHasPwd&&!s.equals(pwd)) {
                        Toast.makeText(ZHiBoJianXiangQingActivity.this, "请输入正确的密码", Toast.LENGTH_SHORT).show();
                    } else {
                        final String account = SharePreferencesUtils.getString(ZHiBoJianXiangQingActivity.this, "wyyaccount");
                        // A login runs only in the UNLOGIN or KICKOUT states; any other status
                        // opens the chat room straight away.
                        if (NIMClient.getStatus() == StatusCode.UNLOGIN || NIMClient.getStatus() == StatusCode.KICKOUT) {
                            String token = SharePreferencesUtils.getString(ZHiBoJianXiangQingActivity.this, "wyytoken");
                            // The account and token come from shared preferences under the keys
                            // "wyyaccount" and "wyytoken".
                            LoginInfo info = new LoginInfo(account, token, "YOUR_NIM_APP_KEY");
                            RequestCallback callback =
                                    new RequestCallback<LoginInfo>() {
                                        @Override
                                        public void onSuccess(LoginInfo param) {
                                            // The account is cached only when the login result
                                            // carries a non-empty account, but the chat room opens
                                            // in either case.
                                            if (!TextUtils.isEmpty(param.getAccount())) {
                                                DemoCache.setAccount(account);
                                            }
                                            ChatRoomActivity.start(ZHiBoJianXiangQingActivity.this, roomid, 1,live_id);
                                        }

                                        @Override
                                        public void onFailed(int code) {
                                            // The failure code is appended to the message so that
                                            // different login failures can be told apart.
                                            Toast.makeText(ZHiBoJianXiangQingActivity.this, "进入失败" + code, Toast.LENGTH_SHORT).show();
                                        }

                                        @Override
                                        public void onException(Throwable exception) {
                                            Toast.makeText(ZHiBoJianXiangQingActivity.this, "进入失败", Toast.LENGTH_SHORT).show();
                                        }
                                    };

                            NIMClient.getService(AuthService.class).login(info)
                                    .setCallback(callback);
                        } else {
                            ChatRoomActivity.start(ZHiBoJianXiangQingActivity.this, roomid, 1,live_id);
                        }

                    }
                }
            }
        });

        fanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        shuurmima = (EditText) findViewById(R.id.shuurmima);

        carHandler = new NewCarHandler();
        live_id = getIntent().getStringExtra("live_id");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Details are fetched on every resume, so returning from the chat room or the login screen
        // reloads them.
        ZHiBoLieBiaoXiangQing(live_id);
    }

    /**
     * Computes the countdown length by passing the parsed start time and the current time to
     * TimeUtils.getTime, then starts the countdown with the result. If either parse fails, that
     * date stays null and is still passed on.
     */
    public void setTime2(String nowTime) {
        Date date = new Date();
        // The current time is formatted and parsed again with the same pattern, so both dates have
        // whole-second precision; nowTime must follow this pattern to parse.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss");
        String now = simpleDateFormat.format(date);
        Date start_date = null;
        Date end_date = null;
        try {
            start_date = TimeUtils.stringToDate(now, "yyyy-MM-dd HH:mm:ss");
        } catch (ParseException e) {
            e.printStackTrace();
        }
        try {
            end_date = TimeUtils.stringToDate(nowTime, "yyyy-MM-dd HH:mm:ss");
        } catch (ParseException e) {
            e.printStackTrace();
        }
        long between_time = TimeUtils.getTime(end_date, start_date);
        time.start(between_time);
        // Nothing happens when the countdown finishes; the status labels are not updated.
        time.setOnCountdownEndListener(new CountdownView.OnCountdownEndListener() {
            @Override
            public void onEnd(CountdownView cv) {

            }
        });
    }

    /**
     * Base listener: onStarted and onResponse do nothing, and any Volley error shows a
     * load-failure toast, so callers override only onResponse.
     */
    private abstract class RefreshResponseListener implements ResponseListener {

        @Override
        public void onStarted() {

        }

        @Override
        public void onResponse(Object object) {

        }

        @Override
        public void onErrorResponse(VolleyError error) {
            Toast.makeText(ZHiBoJianXiangQingActivity.this, "加载失败", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the countdown view's timer so it does not keep running after the screen is gone.
        if (time != null) {
            time.stop();
        }
    }

    private void ZHiBoLieBiaoXiangQing(String id) {
        VolleyRequest.ZHuanJiaZHiBoXiangQing("RegisterActivity", id, new RefreshResponseListener() {
            @Override
            public void onResponse(Object response) {
                super.onResponse(response);
                ZHiBoXiangQing o = (ZHiBoXiangQing) response;
                // The Handler was created in onCreate with no looper argument, so it is tied to
                // the main thread's looper, and handleMessage runs there.
                Message msg = new Message();
                msg.what = KOBEBRYANTAK2;
                msg.obj = o;
                carHandler.sendMessage(msg);
            }
        });
    }

    private class NewCarHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            // Any failure while reading the response, such as a missing data object, is caught and
            // printed, and the view keeps its previous content.
            if (msg.what == KOBEBRYANTAK2) {
                try {
                    ZHiBoXiangQing model = (ZHiBoXiangQing) msg.obj;
                    // A response code of 10001 opens LoginActivity, and none of the fields below
                    // are updated.
                    if (model.getCode() == 10001) {
                        Intent intent = new Intent(ZHiBoJianXiangQingActivity.this, LoginActivity.class);
                        startActivity(intent);
                    } else {
                        // Overwrites the status that the entry button checks, so a "-1" from the
                        // server blocks entry even when the intent said otherwise.
                        leixin = String.valueOf(model.getData().getStatus());
                        GlideLoader.load(ZHiBoJianXiangQingActivity.this, model.getData().getPic(), tu);
                        title.setText(model.getData().getName());
                        model.getData().getStatus();
                        // Only the authority value "pwd" shows the password input and requires a
                        // password; any other value shows the public label instead.
                        if ("pwd".equals(model.getData().getAuthority())) {
                            shuurmima.setVisibility(View.VISIBLE);
                            isHasPwd=true;
                            mima.setVisibility(View.VISIBLE);
                        } else {
                            isHasPwd=false;
                            gongkai.setVisibility(View.VISIBLE);
                        }
                        liveDetailEntity = model.getData();
                        pwd = model.getData().getPwd();
                        jiaoshou.setText(model.getData().getUser_nickname());
                        shijian.setText(model.getData().getStart_time());
                        jianjie.setText(model.getData().getSummary());
                        start_time = model.getData().getStart_time();
                        // The countdown is restarted with each handled response, which happens on
                        // every resume.
                        setTime2(start_time);
                        Rtmp_lurl = model.getData().getRtmp_lurl();
                        roomid = String.valueOf(model.getData().getRoomid());
                        tus = model.getData().getPic();
                        title2 = model.getData().getName();
                        // The host name falls back to the live entry's name when the nickname is
                        // empty.
                        name = TextUtils.isEmpty(liveDetailEntity.getUser_nickname()) ? liveDetailEntity.getName() : liveDetailEntity.getUser_nickname();
                        time2 = model.getData().getStart_time();
                        kecheng = model.getData().getAuthority();
                        zhibo = String.valueOf(model.getData().getStatus());
                        neirong = model.getData().getSummary();
                        // A null video list throws here, and the catch below swallows it, after
                        // every field above has already been set.
                        if(model.getData().getVideoList().size()!=0){
                            huifanglist.addAll(model.getData().getVideoList());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
