/*
 * Shows a non-cancelable two-button dialog from its own layout as soon as it is constructed and
 * reports the user's choice through a DisConnectionListener. Each button calls the matching
 * callback when a listener is present and then dismisses the dialog, so each close through a
 * button runs exactly one callback when a listener is set. The listener is assigned after showing,
 * which works because it is read only at click time.
 */
package com.jy.patient.bluetooth.medicineBlt.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.jy.patient.android.R;

public class ReStartPackDialog {
    public Context context;

    public DisConnectionListener getDisConnectionListener() {
        return disConnectionListener;
    }

    public void setDisConnectionListener(DisConnectionListener disConnectionListener) {
        this.disConnectionListener = disConnectionListener;
    }

    public DisConnectionListener disConnectionListener;
    /**
     * The constructor both builds and shows the dialog; keeping the instance matters only for
     * changing the listener later.
     */
    public ReStartPackDialog(Context context, DisConnectionListener disConnectionListener) {
        this.context = context;
        ShouDisConnectionDialog();
        this.disConnectionListener = disConnectionListener;
    }


    public void ShouDisConnectionDialog() {
        AlertDialog.Builder mydialog = new AlertDialog.Builder(context);
        final View view = LayoutInflater.from(context).inflate(R.layout.blt_pack_restart_dia, null);
        TextView tv_sure = view.findViewById(R.id.dialog_btn_sure);
        final TextView tv_cancel = view.findViewById(R.id.dialog_btn_cancel);
        final TextView matching_tv = view.findViewById(R.id.edittext_shuru);
        tv_cancel.setText("取消");
        // With back presses and outside touches unable to cancel, the buttons are the only way the
        // dialog closes.
        mydialog.setCancelable(false);
        final Dialog dialog = mydialog.create();
        dialog.show();
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        dialog.getWindow().setContentView(view);
        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (disConnectionListener != null) {
                    disConnectionListener.confirm();
                }
                dialog.dismiss();
            }
        });

        tv_cancel.setOnClickListener(new View.OnClickListener() {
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
