/*
 * Shows a centered popup with a Bluetooth device's details and two actions, renaming and deleting.
 * The constructor stores the strings to display and the screen width, then initPopupView inflates
 * popup_blt_device_info, fills the text views and wires the listeners. The strings must be set
 * before that call because it reads them. showPop displays the popup and dims the activity, and
 * every way of closing it restores the window alpha through the dismiss listener. Both action rows
 * close the popup before calling the matching IDoAction method.
 */
package com.jy.patient.bluetooth.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.jy.patient.android.R;

/**
 * 蓝牙设备信息提示框
 */
public class DeviceDetailBLTView {
    public Context                      context;
    public DeviceDetailBLTView.IDoAction doAction;
    public int width, height;
    public PopupWindow popupWindow;
    private LinearLayout changeDevice_ll;
    private LinearLayout delete_device_ll;
    private TextView     device_name_tv;
    private TextView     device_type_tv;

    private TextView upDataTime_tv;

    private TextView RunningTimeTV;
    private TextView PowerTv;
    private TextView my_device_TV;

    private String deviceType;

    private String deviceModel;

    private String power;

    private String runTime;

    private String updateTime;


    public interface IDoAction {
        void changeDeviceName();

        void deleteDevice();
    }

    public DeviceDetailBLTView(Activity context, String deviceType, String deviceModel, String power, String runTime, String updateTime, DeviceDetailBLTView.IDoAction doAction) {
        this.deviceType = deviceType;
        this.deviceModel = deviceModel;
        this.power = power;
        this.runTime = runTime;
        this.updateTime = updateTime;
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
        View layout = inflater.inflate(R.layout.popup_blt_device_info, null);

        popupWindow = new PopupWindow(layout, width, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setAnimationStyle(R.style.PopMenuAnimation2);
        changeDevice_ll = layout.findViewById(R.id.changeDevice_ll);
        delete_device_ll = layout.findViewById(R.id.delete_device_ll);
        device_name_tv = layout.findViewById(R.id.device_name_tv);
        device_type_tv = layout.findViewById(R.id.device_type_tv);
        PowerTv = layout.findViewById(R.id.PowerTv);
        RunningTimeTV = layout.findViewById(R.id.RunningTimeTV);
        upDataTime_tv = layout.findViewById(R.id.upDataTime_tv);
        my_device_TV = layout.findViewById(R.id.my_device_TV);

        // Empty or null values are shown as "---"; the power value gets a percent sign even then,
        // giving "---%".
        device_name_tv.setText(checkNullData(deviceType));
        device_type_tv.setText(checkNullData(deviceModel));
        PowerTv.setText(checkNullData(power) + "%");
        upDataTime_tv.setText(checkNullData(updateTime));

        // An empty runTime only raises a toast. The parse below then throws, and the catch leaves
        // the running-time text as the layout defines it.
        if (TextUtils.isEmpty(runTime)) {
            Toast.makeText(context, "获取数据失败，请返回下拉刷新", Toast.LENGTH_SHORT).show();
        }
        try {
            // runTime is a count of minutes: 135 becomes 2 hours 15 minutes, while 45 shows only
            // minutes because hour is 0. Non-numeric text lands in the catch the same way as empty
            // text.
            int total = Integer.parseInt(runTime);
            int hour = (int) Math.floor(total / 60);
            int minunt = total % 60;

            if (hour > 0) {
                RunningTimeTV.setText(hour + "小时" + minunt +"分钟");
            } else {
                RunningTimeTV.setText(minunt +"分钟");
            }
        } catch (Exception e) {

        }

        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1f);
            }
        });
        popupWindow.setOutsideTouchable(true);
        // An outside touch closes this popup explicitly, and the event is consumed.
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    dismiss();
                    return true;
                }

                return false;
            }
        });

        // The back key closes the popup when this view receives key events; true is returned for
        // each back-key event, so none goes further.
        my_device_TV.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int i, KeyEvent keyEvent) {
                if (i == KeyEvent.KEYCODE_BACK) {
                    if (popupWindow != null) {
                        popupWindow.dismiss();
                    }
                    return true;
                }
                return false;
            }


        });

        changeDevice_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismissing first restores the window alpha through the dismiss listener before
                // the callback runs.
                dismiss();
                if (doAction != null) {
                    doAction.changeDeviceName();
                }
            }
        });
        delete_device_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                if (doAction != null) {
                    doAction.deleteDevice();
                }
            }
        });
    }

    /**
     * Maps null or empty strings to "---" for display.
     */
    public String checkNullData(String str) {
        if (TextUtils.isEmpty(str)) {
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
        // Alpha 1 clears FLAG_DIM_BEHIND and any other value sets it; the cast holds because the
        // constructor only accepts an Activity.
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
        popupWindow.setOutsideTouchable(true);
        // Below API 24, update() applies the new focus and touch settings in place; from API 24
        // the popup is closed and reopened instead. That close triggers the alpha reset, which is
        // why dimming comes after this branch.
        if (Build.VERSION.SDK_INT < 24) {
            popupWindow.update();
        } else {
            popupWindow.dismiss();
            popupWindow.showAtLocation(parentView, Gravity.CENTER, 0, 0);
        }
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
