/*
 * Stand-in for the NetEase NIM UIKit's UI: the UIKit's base activity, an AppCompatActivity with a
 * Handler on the main looper.
 */
package com.netease.nim.uikit.common.activity;

import android.os.Handler;

import androidx.appcompat.app.AppCompatActivity;

public abstract class UI extends AppCompatActivity {

    private Handler handler;

    protected final Handler getHandler() {
        if (handler == null) {
            handler = new Handler(getMainLooper());
        }
        return handler;
    }
}
