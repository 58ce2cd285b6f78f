/*
 * Shows a one-button message dialog that cannot be closed with back or an outside tap, so the
 * confirm button is the only way out. That button then runs the optional callback.
 */
package com.jy.patient.android.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * 提示弹窗
 */
public class DialogUtils {

    /**
     * 只有一个“确定”按钮的提示框，关闭时回调 closeFinsh
     */
    public static void ShouAlertDialog(Context context, String msg, final CloseTipsListener listener) {
        new AlertDialog.Builder(context)
                .setMessage(msg)
                .setCancelable(false)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The dialog is dismissed before the callback runs, so it is already gone
                        // if the callback, for example, finishes the page.
                        dialog.dismiss();
                        if (listener != null) {
                            listener.closeFinsh();
                        }
                    }
                })
                .show();
    }

    public interface CloseTipsListener {
        void closeFinsh();
    }
}
