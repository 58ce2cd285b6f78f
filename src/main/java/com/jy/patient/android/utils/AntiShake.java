/*
 * Suppresses repeated clicks by keeping, for each key, the time of the last accepted click on the
 * elapsed-realtime clock. A call that comes within the interval returns true and is not recorded,
 * so the window is measured from the last accepted click. Every public overload ends in one
 * synchronized method that works on a static map.
 */
package com.jy.patient.android.utils;

import android.app.Application;
import android.os.SystemClock;

import com.jy.patient.android.activity.MyApplication;

import java.util.HashMap;
import java.util.Map;

/**
 * 防止重复点击：同一个控件id在时间间隔内的再次点击返回true，调用方忽略这次点击
 */
public class AntiShake {
    private static final int DEFAULT_INTERVAL = 1000;
    /**
     * Integer ids are boxed, so equal int ids share one entry no matter which overload recorded
     * them.
     */
    private static final Map<Object, Long> lastClickTimes = new HashMap<>();
    private static Application app;

    /**
     * 默认间隔1秒
     */
    public static boolean check(Object viewId) {
        return check(DEFAULT_INTERVAL, viewId);
    }

    public static boolean check(int interval, int viewId) {
        return check(interval, (Object) viewId);
    }

    private static synchronized boolean check(int interval, Object viewId) {
        // 点击记录只属于当前的Application实例
        if (app != MyApplication.getApp()) {
            app = MyApplication.getApp();
            lastClickTimes.clear();
        }
        long now = SystemClock.elapsedRealtime();
        Long lastTime = lastClickTimes.get(viewId);
        // Example: a click is accepted at 5000 ms. A call at 5600 with interval 1000 gives 600 <
        // 1000, so it returns true and 5000 stays stored. A call at 6000 gives 1000, which is not
        // less than 1000, so it is accepted.
        if (lastTime != null && now - lastTime < interval) {
            return true;
        }
        lastClickTimes.put(viewId, now);
        return false;
    }
}
