/*
 * Builds and immediately shows a disconnection prompt from the baocun_dialog layout, with a
 * message, a confirm button and a cancel button. The constructor shows the dialog before it stores
 * the listener. This still works because each click handler reads the listener field at click
 * time, not when the handler is created. Either button calls the matching listener method, if one
 * is set, and then dismisses the dialog; disMissConnectView lets the owner close it from outside.
 */
package com.jy.patient.android.electrotherapy.dlyBluetooth.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.jy.patient.android.R;

public class DisConnectionDialog {
    public DisConnectionListener disConnectionListener;

    public DisConnectionListener getDisConnectionListener() {
        return disConnectionListener;
    }

    public void setDisConnectionListener(DisConnectionListener disConnectionListener) {
        this.disConnectionListener = disConnectionListener;
    }

    public Dialog dialog;
    public Context context;

    public DisConnectionDialog(Context context, DisConnectionListener disConnectionListener) {
        this.context = context;
        ShouDisConnectionDialog();
        this.disConnectionListener = disConnectionListener;
    }

    /**
     * Does nothing when the dialog is null or already hidden, so repeated calls are harmless.
     */
    public void disMissConnectView() {
        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        }
    }

    public void ShouDisConnectionDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        View view =
                LayoutInflater.from(context).inflate(R.layout.baocun_dialog, null);
        TextView dialog_btn_sure = (TextView) view.findViewById(R.id.dialog_btn_sure);
        TextView dialog_btn_cancel = (TextView) view.findViewById(R.id.dialog_btn_cancel);
        TextView edittext_shuru = (TextView) view.findViewById(R.id.edittext_shuru);
        edittext_shuru.setText("设备已断开");
        dialog_btn_cancel.setText("取消");
        dialog = builder.create();
        dialog.show();
        // AlertDialog marks its window as not needing the input method when its content has no
        // text fields; clearing the flag lets the custom view take keyboard input.
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        // Replaces the content AlertDialog installed during show() with the inflated layout, which
        // is why this runs after show().
        dialog.getWindow().setContentView(view);

        dialog_btn_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener may be null; the dialog is dismissed either way.
                if (disConnectionListener != null) {
                    disConnectionListener.confirm();
                }
                dialog.dismiss();
            }
        });
        dialog_btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (disConnectionListener != null) {
                    disConnectionListener.cancel();
                }
                dialog.dismiss();
            }
        });

    }

    public interface DisConnectionListener {
        void confirm();

        void cancel();
    }

}
