/*
 * Shows a short Toast; despite its name, getToast displays it at once and returns nothing.
 */
package com.jy.patient.android.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * 短时间Toast提示
 */
public class ToastUtil {

    public static void getToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}
