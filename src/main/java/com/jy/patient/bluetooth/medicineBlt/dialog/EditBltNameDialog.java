/*
 * Shows a non-cancelable dialog with a text field as soon as it is constructed, and passes the
 * trimmed text back through an EditBltNameListener when the user confirms. The confirm button
 * refuses empty input by showing a toast and leaving the dialog open; cancel always notifies and
 * closes. The listener is stored after the dialog is shown, which works because the handlers read
 * the field only at click time.
 */
package com.jy.patient.bluetooth.medicineBlt.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.jy.patient.android.R;
import com.jy.patient.android.utils.ToastUtil;

public class EditBltNameDialog {
    public Context context;

    public EditBltNameListener getDisConnectionListener() {
        return editBltNameListener;
    }

    public void setDisConnectionListener(EditBltNameListener editBltNameListener) {
        this.editBltNameListener = editBltNameListener;
    }

    public EditBltNameListener editBltNameListener;
    public EditBltNameDialog(Context context, EditBltNameListener editBltNameListener) {
        this.context = context;
        ShouDisConnectionDialog();
        this.editBltNameListener = editBltNameListener;
    }


    public void ShouDisConnectionDialog() {
        AlertDialog.Builder mydialog = new AlertDialog.Builder(context);
        final View view = LayoutInflater.from(context).inflate(R.layout.edit_blt_name_dialog, null);
        TextView tv_sure = view.findViewById(R.id.dialog_btn_sure);
        final TextView tv_cancel = view.findViewById(R.id.dialog_btn_cancel);
        final EditText edittext_shuru = view.findViewById(R.id.edittext_shuru);
        tv_cancel.setText("取消");
        mydialog.setCancelable(false);
        final Dialog dialog = mydialog.create();
        dialog.show();
        // AlertDialog keeps this flag set when its content has no input-capable view, which would
        // stop the soft keyboard from appearing for the text field; clearing it lets typing work.
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        dialog.getWindow().setContentView(view);
        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Input is trimmed before the check, so whitespace-only text counts as empty; for
                // example "  bed 2 " passes and is delivered as "bed 2".
                if(TextUtils.isEmpty(edittext_shuru.getText().toString().trim())){
                    ToastUtil.getToast(context,"请输入备注");
                }else {
                    if (editBltNameListener != null) {
                        editBltNameListener.confirm(edittext_shuru.getText().toString().trim());
                    }
                    // Dismissal happens only on valid input, so an empty entry keeps the dialog up
                    // for another try.
                    dialog.dismiss();
                }
            }
        });

        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (editBltNameListener != null) {
                    editBltNameListener.cancel();
                }
                dialog.dismiss();
            }
        });

    }

    public interface EditBltNameListener {
        void confirm(String bltName);
        void cancel();
    }
}
