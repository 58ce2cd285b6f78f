/*
 * Shows a confirmation dialog built from a custom layout the moment it is constructed, and reports
 * which button the user pressed through a DisConnectionListener. The constructor shows the dialog
 * first and stores the listener afterwards. This works because each button handler reads the
 * listener field only when clicked, so whichever listener is stored at that moment is notified,
 * including one set later through the setter. Both buttons dismiss the dialog after the callback.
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

public class DeleteBltDialog {
    public Context context;

    public DisConnectionListener getDisConnectionListener() {
        return disConnectionListener;
    }

    public void setDisConnectionListener(DisConnectionListener disConnectionListener) {
        this.disConnectionListener = disConnectionListener;
    }

    public DisConnectionListener disConnectionListener;
    /**
     * Creating an instance displays the dialog immediately; callers have no separate show call.
     */
    public DeleteBltDialog(Context context, DisConnectionListener disConnectionListener) {
        this.context = context;
        ShouDisConnectionDialog();
        this.disConnectionListener = disConnectionListener;
    }


    public void ShouDisConnectionDialog() {
        AlertDialog.Builder mydialog = new AlertDialog.Builder(context);
        final View view = LayoutInflater.from(context).inflate(R.layout.blt_delete_item, null);
        TextView tv_sure = view.findViewById(R.id.dialog_btn_sure);
        final TextView tv_cancel = view.findViewById(R.id.dialog_btn_cancel);
        final TextView matching_tv = view.findViewById(R.id.edittext_shuru);
        tv_cancel.setText("取消");
        // Non-cancelable, so back presses and outside touches do not close it and the two buttons
        // are the only exits.
        mydialog.setCancelable(false);
        final Dialog dialog = mydialog.create();
        dialog.show();
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        // Set after show so the inflated layout replaces the window's default alert content.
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
