/*
 * Shows a popup for renaming a Bluetooth device. The constructor reads the screen width and builds
 * a full-width PopupWindow from pop_blt_change_name. showPop displays it centered and dims the
 * host activity, and every way of closing it restores the window alpha through the dismiss
 * listener. The confirm button passes a non-empty entered name to IDoAction.cofirm and then closes
 * the popup, while cancel only closes it. The host must be an Activity, because backgroundAlpha
 * casts the stored context to one.
 */
package com.jy.patient.bluetooth.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.jy.patient.android.R;

/**
 * 修改设备名称页面
 */
public class ChangeNameDeviceView {
    public Context context;
    public IDoAction doAction;
    /**
     * Screen size in pixels, read once in the constructor; width sizes the popup so it spans the
     * whole display.
     */
    public int width, height;
    public  PopupWindow popupWindow;
    private TextView dialog_btn_cancel;
    private TextView dialog_btn_sure;
    private EditText inputName_et;


    public interface IDoAction {
        void cancel();
        void cofirm(String name);
    }

    public ChangeNameDeviceView(Activity context, IDoAction doAction) {
        this.context = context;
        this.doAction = doAction;
        WindowManager windowManager = context.getWindowManager();
        DisplayMetrics outMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(outMetrics);
        width = outMetrics.widthPixels;
        height = outMetrics.heightPixels;
        initPopupView();
    }


    private void initPopupView() {
        LayoutInflater inflater = LayoutInflater.from(context);
        View layout = inflater.inflate(R.layout.pop_blt_change_name, null);
        popupWindow = new PopupWindow(layout, width, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setAnimationStyle(R.style.PopMenuAnimation2);
        popupWindow.setBackgroundDrawable(BitmapDrawable.createFromPath(null));
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Undoes the 0.5 dimming applied in showPop, whichever way the popup is closed.
                backgroundAlpha(1f);
            }
        });

        popupWindow.setOutsideTouchable(true);
        // Returning true for ACTION_OUTSIDE consumes taps outside the popup before its default
        // handling sees them, so they do not close it; only the buttons or dismiss() do.
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE)
                    return true;
                return false;
            }
        });


        inputName_et=layout.findViewById(R.id.inputName_et);
        dialog_btn_cancel=layout.findViewById(R.id.dialog_btn_cancel);
        dialog_btn_sure=layout.findViewById(R.id.dialog_btn_sure);
        dialog_btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 取消修改设备名称
                dismiss();
            }
        });
        dialog_btn_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty field shows a toast and keeps the popup open; whitespace-only text is
                // not empty and is passed on as is.
                if (TextUtils.isEmpty(inputName_et.getText().toString())){
                    Toast.makeText(context, "请输入的设备名称", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Dismissal happens inside this check, so with a null doAction the popup stays
                // open after a confirm.
                if (doAction != null) {
                    doAction.cofirm(inputName_et.getText().toString());
                    dismiss();
                }
            }
        });
    }


    /**
     * Returns "---" for a null or empty string and the string itself otherwise.
     */
    public String checkNullData(String str){
        if (TextUtils.isEmpty(str)){
            return "---";
        }
        return str;
    }

    /**
     * 此方法用来设置popupwindow弹出的时候，背景颜色逐渐变暗,
     * 这里暗值0.3-1代表变暗的程度，1-不变暗
     *
     * @param bgAlpha：透明度
     */
    public void backgroundAlpha(float bgAlpha) {
        // Alpha 1 clears FLAG_DIM_BEHIND and any other value sets it, so the 0.5 passed by showPop
        // dims the activity window.
        WindowManager.LayoutParams lp = ((Activity) context).getWindow().getAttributes();
        lp.alpha = bgAlpha;
        if (bgAlpha == 1) {
            ((Activity) context).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        } else {
            ((Activity) context).getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        ((Activity) context).getWindow().setAttributes(lp);
    }

    public void showPop(View parentView) {
        popupWindow.getContentView().measure(0, 0);
        popupWindow.showAtLocation(parentView, Gravity.CENTER, 0, 0);
        popupWindow.setFocusable(true);
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(false);
        // Below API 24, update() applies the focus and touch settings to the window already shown;
        // from API 24 the popup is dismissed and shown again instead.
        if (Build.VERSION.SDK_INT < 24) {
            popupWindow.update();
        } else {
            popupWindow.dismiss();
            popupWindow.showAtLocation(parentView, Gravity.CENTER, 0, 0);
        }
        // Dimming is applied last because the dismiss in the API 24+ branch fires the dismiss
        // listener, which resets alpha to 1.
        backgroundAlpha(0.5f);//0.0-1.0
    }

    /**
     * Does nothing when the popup is absent or not showing.
     */
    public void dismiss() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }
}
