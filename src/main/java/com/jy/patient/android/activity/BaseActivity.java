/*
 * A base activity that runs runtime permission requests and reports the outcome through a
 * RequestPermissionCallBack. requestPermissions grants at once when every permission is already
 * held; otherwise it asks the system, first showing a rationale dialog when Android says one is
 * due. onRequestPermissionsResult then calls granted() or denied() for results tagged with the
 * same request code, and when the system will no longer prompt, it offers to open the app's
 * settings page. It also keeps a list of activities that CleanActivity finishes together.
 */
package com.jy.patient.android.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.jy.patient.android.R;

import java.util.ArrayList;
import java.util.List;

public class BaseActivity extends AppCompatActivity {

    /**
     * Replaced on every requestPermissions call, so only the latest caller hears about results,
     * and nothing is reported while it is null.
     */
    private RequestPermissionCallBack mRequestPermissionCallBack;

    /**
     * Every request sent from here uses this code, and results that carry any other code are
     * ignored.
     */
    private final int mRequestCode = 1024;

    /**
     * A per-instance list: entries are never removed, so an activity that was added stays in it
     * after it has finished.
     */
    private List<Activity> listActivity = new ArrayList<>();

    public void AddActivity(Activity activity){
        listActivity.add(activity);
    }
    /**
     * Calls finish on every added activity in the order they were added, but leaves the list as it
     * is.
     */
    public void CleanActivity(){
         for(int i=0;i<listActivity.size();i++){
             listActivity.get(i).finish();
         }
    }
    /**
     * 动态申请权限的回调接口
     */
    public interface RequestPermissionCallBack {
        //同意授权
        void granted();

        //拒绝授权
        void denied();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        boolean hasPermissionDismiss = false;
        int deniedIndex = 0;
        StringBuilder perssionssb = new StringBuilder();
        for (String perssion : permissions) {
            perssionssb.append(perssion + "\r\n");
        }
        if (mRequestCode == requestCode && mRequestPermissionCallBack != null) {
            // Finds the first denied result, since -1 is PackageManager.PERMISSION_DENIED; with
            // results [0, -1, -1], deniedIndex is 1, and only that permission is checked for a
            // rationale.
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] == -1) {
                    hasPermissionDismiss = true;
                    deniedIndex = i;
                    break;
                }
            }
            if (hasPermissionDismiss) {//如果有没有被允许的权限
                boolean shouldShowRequestRationale = ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[deniedIndex]);
                //选择"不再询问"后,以后就不会再弹出系统授权弹窗
                if (shouldShowRequestRationale == false) {
                    AlertDialog dialog = new AlertDialog.Builder(BaseActivity.this).setTitle(getResources().getString(R.string.ts))
                            .setMessage(getResources().getString(R.string.hq))
                            .setPositiveButton(getResources().getString(R.string.sq), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Opens this app's details page in system settings so the user
                                    // can grant the permission there.
                                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                    Uri uri = Uri.fromParts("package", BaseActivity.this.getApplicationContext().getPackageName(), null);
                                    intent.setData(uri);
                                    startActivity(intent);
                                    // Cancelling right after the settings page opens sends the
                                    // flow through onCancel, so denied() is reported even if the
                                    // user grants the permission later in settings.
                                    dialog.cancel();
                                }
                            })
                            .setNegativeButton(getResources().getString(R.string.qx), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.cancel();
                                }
                            })
                            .setOnCancelListener(new DialogInterface.OnCancelListener() {
                                // Cancelling the dialog with back, an outside touch or either
                                // button reports denied().
                                @Override
                                public void onCancel(DialogInterface dialog) {
                                    // mRequestPermissionCallBack was non-null when this dialog was
                                    // built, so the call can proceed here.
                                    mRequestPermissionCallBack.denied();
                                }
                            }).show();
                } else {
                    // The system can still show its prompt, so the denial is reported without the
                    // settings dialog.
                    this.mRequestPermissionCallBack.denied();
                }
            } else {
                //允许权限，有一个权限被拒绝就会执行失败方法
                this.mRequestPermissionCallBack.granted();
            }
        }
    }

    /**
     * 申请权限
     *
     * @param requestPermission
     * @param requestPermissionCallBack
     */
    public void requestPermissions(final Context context, final String[] requestPermission, RequestPermissionCallBack requestPermissionCallBack) {
        // context must be an Activity, since it is cast to Activity below for the rationale check
        // and for the request.
        this.mRequestPermissionCallBack = requestPermissionCallBack;
        boolean hasPermissionDismiss = false;
        String deniedPermission = null;
        StringBuilder perssionssb = new StringBuilder();
        for (String perssion : requestPermission) {
            perssionssb.append(perssion + "\r\n");
        }
        // Stops at the first permission not yet held, and that one alone decides whether a
        // rationale dialog is shown.
        for (String permission : requestPermission) {
            if (ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED) {
                //已经同意
            } else {
                //申请权限
                hasPermissionDismiss = true;
                deniedPermission = permission;
                break;
            }
        }
        if (hasPermissionDismiss) {//如果有没有被允许的权限
            // 启动权限申请
            if (ActivityCompat.shouldShowRequestPermissionRationale((Activity) context, deniedPermission)) {
                // The message names every requested permission, one per line from perssionssb, and
                // only the positive button goes on to the system request.
                AlertDialog dialog = new AlertDialog.Builder(this)
                        .setTitle(getResources().getString(R.string.hq))
                        .setMessage(getResources().getString(R.string.a1) + perssionssb + getResources().getString(R.string.a2))
                        .setPositiveButton(getResources().getString(R.string.qd), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                ActivityCompat.requestPermissions((Activity) context, requestPermission, mRequestCode);
                            }
                        }).show();
            } else {
                // The whole array is requested, including permissions already held, and the answer
                // comes back through onRequestPermissionsResult.
                ActivityCompat.requestPermissions((Activity) context, requestPermission, mRequestCode);
            }
        } else {
            //说明所有权限都已经通过，可以做你想做的事情去
            this.mRequestPermissionCallBack.granted();
        }
    }
}
