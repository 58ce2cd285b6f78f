package com.jy.patient.android.activity;

import android.app.Activity;
import android.app.Application;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.RequestQueue;
import com.jy.patient.android.activity.testAct.DialogActivity;
import com.jy.patient.android.chatroom.DemoCache;
import com.jy.patient.android.evenBus.DemoConnectionResultEvent;
import com.jy.patient.android.evenBus.FinishActEvenbus;
import com.jy.patient.android.utils.SharePreferencesUtils;
import com.jy.patient.android.volley.HttpsVolley;
import com.jy.patient.greendao.sqlcontrol.DbCore;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.avchat.AVChatManager;
import com.netease.nimlib.sdk.avchat.model.AVChatData;
import com.qiyukf.unicorn.api.SDKEvents;
import com.qiyukf.unicorn.api.Unicorn;
import com.qiyukf.unicorn.api.YSFOptions;
import com.qiyukf.unicorn.api.event.EventProcessFactory;
import com.qiyukf.unicorn.api.event.UnicornEventBase;
import com.qiyukf.unicorn.api.event.UnicornEventType;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * The application: holds the app instance for static callers and the list of activities that
 * the order and payment screens register, so that a finished purchase can close them all.
 */
public class MyApplication extends Application {

    private static MyApplication app;
    private static RequestQueue httpQueue;
    private static final List<Activity> activityList = new ArrayList<>();

    @Override
    public void onCreate() {
        super.onCreate();
        app = this;
        httpQueue = HttpsVolley.newRequestQueue(this);
        DbCore.init(this);
        // 云信：用登录时保存的云信账号登录，接收医生的来电
        NIMClient.init(this, nimLoginInfo(), null);
        AVChatManager.getInstance().observeIncomingCall(incomingCallObserver, true);
        getSharedPreferences("config", MODE_PRIVATE).registerOnSharedPreferenceChangeListener(loginStored);
        DemoCache.ysfOptions = ysfOptions();
        Unicorn.init(this, "YOUR_QIYU_APP_KEY", DemoCache.ysfOptions);
    }

    /** QiYu options: the answer to a request for a staff member goes to DemoConnectionResultEvent. */
    private static YSFOptions ysfOptions() {
        YSFOptions options = new YSFOptions();
        options.sdkEvents = new SDKEvents();
        options.sdkEvents.eventProcessFactory = new EventProcessFactory() {
            @Override
            public UnicornEventBase eventOf(int eventType) {
                return eventType == UnicornEventType.CONNECT_STAFF_RESULT ? new DemoConnectionResultEvent() : null;
            }
        };
        return options;
    }

    /**
     * A doctor's call closes the screen of an earlier call, then opens the live-consultation
     * prompt when its extra names a consultation, else the voice-call answer screen.
     */
    private final Observer<AVChatData> incomingCallObserver = new Observer<AVChatData>() {
        @Override
        public void onEvent(AVChatData avChatData) {
            EventBus.getDefault().post(new FinishActEvenbus());
            String consulationID = null;
            try {
                consulationID = JSONObject.parseObject(avChatData.getExtra()).getString("consulationID");
            } catch (Exception e) {
            }
            if (TextUtils.isEmpty(consulationID)) {
                YuYinJieTingActivity.incomingCall(MyApplication.this, avChatData, false);
            } else {
                DialogActivity.incomingCall(MyApplication.this, avChatData);
            }
        }
    };

    /**
     * A login stored while the app runs (by phone, WeChat or phone binding) signs in to NIM with its
     * account, as the start does, when NIM is not signed in.
     */
    private final SharedPreferences.OnSharedPreferenceChangeListener loginStored = new SharedPreferences.OnSharedPreferenceChangeListener() {
        @Override
        public void onSharedPreferenceChanged(SharedPreferences preferences, String key) {
            LoginInfo info = nimLoginInfo();
            if (info != null && (NIMClient.getStatus() == StatusCode.UNLOGIN || NIMClient.getStatus() == StatusCode.KICKOUT)) {
                NIMClient.getService(AuthService.class).login(info);
            }
        }
    };

    /** The NIM account and token that the login stored, null before any login. */
    private LoginInfo nimLoginInfo() {
        String account = SharePreferencesUtils.getString(this, "wyyaccount");
        String token = SharePreferencesUtils.getString(this, "wyytoken");
        if (TextUtils.isEmpty(account) || TextUtils.isEmpty(token)) {
            return null;
        }
        return new LoginInfo(account, token, "YOUR_NIM_APP_KEY");
    }

    public static Application getApp() {
        return app;
    }

    /** The one request queue that every backend call goes through. */
    public static RequestQueue getHttpQueue() {
        return httpQueue;
    }

    public static void addActivity(Activity activity) {
        activityList.add(activity);
    }

    public static int getActivitySize() {
        return activityList.size();
    }

    /** Finishes every registered activity. */
    public static void closeAllActivity() {
        for (Activity activity : activityList) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    public static void clearActivity() {
        activityList.clear();
    }
}
