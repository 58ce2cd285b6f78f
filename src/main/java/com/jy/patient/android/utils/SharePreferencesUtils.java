/*
 * Stores string values in the private SharedPreferences file "config" and always reaches it
 * through the application context.
 */
package com.jy.patient.android.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences 存取（登录信息 token、account、name、touxiang、user_id、wyyaccount、wyytoken 等）
 */
public class SharePreferencesUtils {
    private static final String SP_NAME = "config";

    private static SharedPreferences getSp(Context context) {
        // Because the application context is used, any Context reaches the same file.
        return context.getApplicationContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    /**
     * 保存字符串，value为null时清除该key
     */
    public static void putString(Context context, String key, String value) {
        SharedPreferences.Editor editor = getSp(context).edit();
        if (value == null) {
            editor.remove(key);
        } else {
            editor.putString(key, value);
        }
        // apply writes to disk in the background, while getString sees the new value right away.
        editor.apply();
    }

    /**
     * 读取字符串，没有保存时返回null
     */
    public static String getString(Context context, String key) {
        return getSp(context).getString(key, null);
    }
}
