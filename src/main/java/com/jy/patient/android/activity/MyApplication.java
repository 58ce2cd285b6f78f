package com.jy.patient.android.activity;

import android.app.Activity;
import android.app.Application;

import com.android.volley.RequestQueue;
import com.jy.patient.android.chatroom.DemoCache;
import com.jy.patient.android.evenBus.DemoConnectionResultEvent;
import com.jy.patient.android.volley.HttpsVolley;
import com.qiyukf.unicorn.api.SDKEvents;
import com.qiyukf.unicorn.api.Unicorn;
import com.qiyukf.unicorn.api.YSFOptions;
import com.qiyukf.unicorn.api.event.EventProcessFactory;
import com.qiyukf.unicorn.api.event.UnicornEventBase;
import com.qiyukf.unicorn.api.event.UnicornEventType;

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
