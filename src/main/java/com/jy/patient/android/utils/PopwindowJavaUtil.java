/*
 * Wraps a PopupWindow that is configured through the nested builder and dims the host Activity
 * while it is shown. The builder owns a single wrapper from its constructor. create takes or
 * inflates the content view, builds the PopupWindow and installs a dismiss listener that restores
 * full window alpha and then calls the optional custom listener. getView and the show and dismiss
 * methods depend on create having run, because mPopupWindow is only set there. Dimming happens
 * only when the context is an Activity.
 */
package com.jy.patient.android.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.PopupWindow;

/**
 * PopupWindow 封装：Builder 设置内容和属性，显示时背景变暗，关闭时恢复
 */
public class PopwindowJavaUtil {
    private Context mContext;
    private View mContentView;
    private PopupWindow mPopupWindow;
    private CoustomDismissListener mDismissListener;

    private PopwindowJavaUtil(Context context) {
        mContext = context;
    }

    public <T extends View> T getView(int viewId) {
        // The cast is unchecked, so a wrong target type fails with ClassCastException where the
        // caller assigns the result.
        return (T) mContentView.findViewById(viewId);
    }

    /**
     * 显示在窗口中，gravity 为对齐方式（如 Gravity.CENTER、Gravity.BOTTOM），x、y 为偏移，bgAlpha 为背景透明度。
     * parent 只用来取窗口，还没有加到窗口上时使用当前Activity的窗口
     */
    public PopwindowJavaUtil showAtLocation(View parent, int x, int y, int gravity, float bgAlpha) {
        View windowView = parent;
        // A view that is not yet attached has no window token, so the Activity's decor view
        // supplies the window to show in.
        if (parent.getWindowToken() == null && mContext instanceof Activity) {
            windowView = ((Activity) mContext).getWindow().getDecorView();
        }
        // The dim is applied before showing and is undone only by the dismiss listener installed
        // in create.
        setBackgroundAlpha(bgAlpha);
        mPopupWindow.showAtLocation(windowView, gravity, x, y);
        return this;
    }

    /**
     * 同上，关闭时回调 DismissSuccess
     */
    public PopwindowJavaUtil showAtLocation(View parent, int x, int y, int gravity, float bgAlpha, CoustomDismissListener dismissListener) {
        // The listener stays on the wrapper, so it also fires on later dismissals shown through
        // the other overload.
        mDismissListener = dismissListener;
        return showAtLocation(parent, x, y, gravity, bgAlpha);
    }

    public void dissmiss() {
        if (mPopupWindow != null) {
            // Dismissing goes through the listener from create, which restores the alpha.
            mPopupWindow.dismiss();
        }
    }

    /**
     * 关闭之前还在显示的弹窗
     */
    public void closHistoryPopup() {
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
    }

    private void setBackgroundAlpha(float alpha) {
        if (mContext instanceof Activity) {
            Window window = ((Activity) mContext).getWindow();
            WindowManager.LayoutParams params = window.getAttributes();
            // Alpha applies to the whole Activity window: 1f is fully opaque, and 0.5f makes the
            // page behind the popup half transparent.
            params.alpha = alpha;
            window.setAttributes(params);
        }
    }

    public interface CoustomDismissListener {
        void DismissSuccess();
    }

    public static class PopupWindowBuilder {
        /**
         * The wrapper is created once per builder, so calling create twice returns the same
         * wrapper with its PopupWindow replaced.
         */
        private PopwindowJavaUtil mPopwindow;
        private int mLayoutId;
        private int mWidth = WindowManager.LayoutParams.WRAP_CONTENT;
        private int mHeight = WindowManager.LayoutParams.WRAP_CONTENT;
        /**
         * −1 means the style is left at the PopupWindow default; mSoftInputMode uses the same
         * convention.
         */
        private int mAnimationStyle = -1;
        private boolean mFocusable = true;
        private boolean mOutsideTouchable = true;
        private boolean mTouchable = true;
        private int mSoftInputMode = -1;

        public PopupWindowBuilder(Context context) {
            mPopwindow = new PopwindowJavaUtil(context);
        }

        public PopupWindowBuilder setView(int layoutId) {
            mLayoutId = layoutId;
            // Clearing the content view makes create inflate mLayoutId; when both setView
            // overloads are used, the last call wins.
            mPopwindow.mContentView = null;
            return this;
        }

        public PopupWindowBuilder setView(View view) {
            mPopwindow.mContentView = view;
            mLayoutId = 0;
            return this;
        }

        public PopupWindowBuilder size(int width, float height) {
            mWidth = width;
            // The cast truncates, so 300.7f becomes 300. Negative size constants such as
            // WRAP_CONTENT pass through unchanged.
            mHeight = (int) height;
            return this;
        }

        public PopupWindowBuilder setAnimationStyle(int animationStyle) {
            mAnimationStyle = animationStyle;
            return this;
        }

        public PopupWindowBuilder setFocusable(boolean focusable) {
            mFocusable = focusable;
            return this;
        }

        public PopupWindowBuilder setOutsideTouchable(boolean outsideTouchable) {
            mOutsideTouchable = outsideTouchable;
            return this;
        }

        public PopupWindowBuilder setTouchable(boolean touchable) {
            mTouchable = touchable;
            return this;
        }

        public PopupWindowBuilder setSoftInputMode(int softInputMode) {
            mSoftInputMode = softInputMode;
            return this;
        }

        public PopwindowJavaUtil create() {
            final PopwindowJavaUtil popwindow = mPopwindow;
            if (popwindow.mContentView == null) {
                // The layout is inflated with no parent, so its root size attributes are not
                // applied; the popup size comes from mWidth and mHeight.
                popwindow.mContentView = LayoutInflater.from(popwindow.mContext).inflate(mLayoutId, null);
            }
            PopupWindow popupWindow = new PopupWindow(popwindow.mContentView, mWidth, mHeight);
            if (mAnimationStyle != -1) {
                popupWindow.setAnimationStyle(mAnimationStyle);
            }
            popupWindow.setFocusable(mFocusable);
            popupWindow.setTouchable(mTouchable);
            popupWindow.setOutsideTouchable(mOutsideTouchable);
            // 有背景时点击外部才能关闭
            popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            if (mSoftInputMode != -1) {
                popupWindow.setSoftInputMode(mSoftInputMode);
            }
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    // Alpha is restored before the custom callback, so the callback already sees
                    // an undimmed window.
                    popwindow.setBackgroundAlpha(1f);
                    if (popwindow.mDismissListener != null) {
                        popwindow.mDismissListener.DismissSuccess();
                    }
                }
            });
            popwindow.mPopupWindow = popupWindow;
            return popwindow;
        }
    }
}
