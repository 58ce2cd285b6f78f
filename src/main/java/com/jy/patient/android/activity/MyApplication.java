package com.jy.patient.android.activity;

import android.app.Activity;
import android.app.Application;

import com.android.volley.RequestQueue;
import com.jy.patient.android.volley.HttpsVolley;
import com.jy.patient.greendao.sqlcontrol.DbCore;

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
