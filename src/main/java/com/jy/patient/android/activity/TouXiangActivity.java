package com.jy.patient.android.activity;

import android.os.Environment;

import androidx.appcompat.app.AppCompatActivity;

/**
 * 头像昵称. The review screen only asks it whether external storage is mounted before picking
 * pictures.
 */
public class TouXiangActivity extends AppCompatActivity {

    /**
     * 判断是否有SD卡
     */
    public static boolean hasSdcard() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}
