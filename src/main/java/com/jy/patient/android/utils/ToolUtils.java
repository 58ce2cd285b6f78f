/*
 * Assorted helpers for input checks, network state, screen size, status-bar immersion, keyboard
 * hiding, device-name parsing and local user data. logout clears the login keys through
 * SharePreferencesUtils. Invoice details are stored as objects in ACache under ACEConstant keys,
 * and the getters cast whatever was saved under those keys.
 */
package com.jy.patient.android.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.jy.patient.android.db.ACache;
import com.jy.patient.android.model.PresionInvoiceEntity;
import com.jy.patient.android.model.UnitInvoiceEntity;

import java.util.regex.Pattern;

/**
 * 常用工具
 */
public class ToolUtils {
    private static final Pattern EMAIL_PATTERN = Pattern.compile("^[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}$");

    /**
     * 字符串为null、空或只有空白
     */
    public static boolean isNull(String str) {
        // trim removes only characters up to U+0020, so a string of full-width spaces does not
        // count as empty.
        return str == null || str.trim().length() == 0;
    }

    public static boolean isEmail(String email) {
        return email != null && EMAIL_PATTERN.matcher(email).matches();
    }

    /**
     * 当前是否有可用网络
     */
    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when there is no default network, which counts as not
        // connected.
        return info != null && info.isConnected();
    }

    /**
     * 屏幕宽度（px）
     */
    public static int getWindowsWidth(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        // getMetrics can report less than the physical screen because some system decor is
        // excluded.
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return metrics.widthPixels;
    }

    /**
     * 屏幕高度（px）
     */
    public static int getWindowsHeight(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return metrics.heightPixels;
    }

    /**
     * 顶部沉浸：状态栏透明，页面延伸到状态栏下
     */
    public static void topBarImmerse(Activity activity) {
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        // Same window setup as StatusBarUtils.setImmersiveStatusBar, but the icon color is left
        // alone.
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    }

    /**
     * 关闭软键盘
     */
    public static void closeKeybord(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        View view = activity.getCurrentFocus();
        if (view == null) {
            // Falls back to the decor view's token, so the keyboard is hidden even when no view
            // has focus.
            view = activity.getWindow().getDecorView();
        }
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * 蓝牙设备名中最后一个 "_" 或 "-" 之后的部分，即设备编号；没有分隔符时为整个名称
     */
    public static String subString_end(String bleName) {
        if (bleName == null) {
            return "";
        }
        // Example: "ABC_01-23" gives max(3, 6) = 6 and returns "23". A name with no separator
        // gives −1, so substring(0) returns the whole name.
        int index = Math.max(bleName.lastIndexOf('_'), bleName.lastIndexOf('-'));
        return bleName.substring(index + 1);
    }

    /**
     * 退出登录：清除本地保存的登录信息
     */
    public static void logout(Context context) {
        // Passing null removes each key; each putString applies its own edit.
        SharePreferencesUtils.putString(context, "token", null);
        SharePreferencesUtils.putString(context, "account", null);
        SharePreferencesUtils.putString(context, "name", null);
        SharePreferencesUtils.putString(context, "touxiang", null);
        SharePreferencesUtils.putString(context, "user_id", null);
        SharePreferencesUtils.putString(context, "wyyaccount", null);
        SharePreferencesUtils.putString(context, "wyytoken", null);
    }

    /**
     * 个人开票信息
     */
    public static PresionInvoiceEntity getPresionInvoice(Context context) {
        // The cast expects whatever savePresionInvoice last stored under this key.
        return (PresionInvoiceEntity) ACache.get(context).getAsObject(ACEConstant.ACE_PERSION_INVOICE);
    }

    public static void savePresionInvoice(Context context, PresionInvoiceEntity entity) {
        ACache.get(context).put(ACEConstant.ACE_PERSION_INVOICE, entity);
    }

    /**
     * 企业开票信息
     */
    public static UnitInvoiceEntity getUnitInvoice(Context context) {
        // The cast expects whatever saveUnitInvoice last stored under this key.
        return (UnitInvoiceEntity) ACache.get(context).getAsObject(ACEConstant.ACE_UNIT_INVOICE);
    }

    public static void saveUnitInvoice(Context context, UnitInvoiceEntity entity) {
        ACache.get(context).put(ACEConstant.ACE_UNIT_INVOICE, entity);
    }
}
