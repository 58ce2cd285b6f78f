/*
 * Adjusts the status bar of an Activity's window: a solid color, light or dark icons, a
 * transparent bar with content beneath it, and root-layout padding that keeps content clear of the
 * bar. setImmersiveStatusBar combines the transparency and layout flags with
 * SetStatusBarLightMode. setStatusBarView is the counterpart for pages whose content must not sit
 * under the bar.
 */
package com.jy.patient.android.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

/**
 * 状态栏工具：颜色、黑色字体、占位视图、沉浸式
 */
public class StatusBarUtils {
    /**
     * 设置状态栏颜色
     */
    public static void setStatusBarColor(Activity activity, int color) {
        Window window = activity.getWindow();
        // The translucent flag has to be cleared and the system-bar-background flag set, or
        // setStatusBarColor has no visible effect.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
    }

    /**
     * 设置状态栏字体颜色，dark为true时黑色字体图标，false时白色
     */
    public static void SetStatusBarLightMode(Activity activity, boolean dark) {
        // The light-status-bar flag exists from API 23, so below M this call leaves the icons
        // unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decorView = activity.getWindow().getDecorView();
            // Only the light bit is toggled on the current flags, so layout flags set earlier are
            // kept.
            int flags = decorView.getSystemUiVisibility();
            if (dark) {
                flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            } else {
                flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            }
            decorView.setSystemUiVisibility(flags);
        }
    }

    /**
     * 添加占位视图：页面根布局让出状态栏的高度（内容延伸到状态栏下时生效）
     */
    public static void setStatusBarView(Activity activity) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        View rootView = content.getChildAt(0);
        if (rootView != null) {
            // fitsSystemWindows pads the root by the system insets. requestApplyInsets
            // re-dispatches them in case the view has already received them.
            rootView.setFitsSystemWindows(true);
            rootView.requestApplyInsets();
        }
    }

    /**
     * 沉浸式状态栏：状态栏透明，页面内容延伸到状态栏下；fontIconDark为true时黑色字体图标
     */
    public static void setImmersiveStatusBar(Activity activity, boolean fontIconDark) {
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        View decorView = window.getDecorView();
        // This replaces all visibility flags, so the light-icon bit is set afterwards; swapping
        // the two calls would drop it.
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        SetStatusBarLightMode(activity, fontIconDark);
    }

    /**
     * 状态栏高度（px）
     */
    public static int getStatusBarHeight(Context context) {
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // Returns 0 when the platform dimen cannot be found.
        return resourceId > 0 ? context.getResources().getDimensionPixelSize(resourceId) : 0;
    }
}
