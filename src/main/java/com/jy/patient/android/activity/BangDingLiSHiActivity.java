/*
 * Shows the activity_bang_ding_li_shi layout with no behaviour beyond setup. The same three
 * StatusBarUtils calls used by the address screen give it a white status bar with dark text.
 */
package com.jy.patient.android.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.jy.patient.android.R;
import com.jy.patient.android.utils.StatusBarUtils;

public class BangDingLiSHiActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bang_ding_li_shi);

        StatusBarUtils.setStatusBarColor(this, ContextCompat.getColor(this, R.color.white));
        //设置状态栏黑色字体
        StatusBarUtils.SetStatusBarLightMode(this, true);
        //添加占位视图
        StatusBarUtils.setStatusBarView(this);
    }

}
