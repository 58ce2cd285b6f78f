/*
 * Shows the static layout activity_shi_yong_shuo_ming under a white, light-mode status bar; it
 * loads no data and handles no input of its own.
 */
package com.jy.patient.android.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.jy.patient.android.R;
import com.jy.patient.android.utils.StatusBarUtils;

public class SHiYongSHuoMing extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shi_yong_shuo_ming);
        StatusBarUtils.setStatusBarColor(SHiYongSHuoMing.this, getResources().getColor(R.color.white));
        StatusBarUtils.SetStatusBarLightMode(SHiYongSHuoMing.this, true);
        StatusBarUtils.setStatusBarView(SHiYongSHuoMing.this);
    }
}
