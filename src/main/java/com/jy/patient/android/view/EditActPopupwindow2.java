/*
 * Bottom popup that shows two given strings and a close icon that dismisses it. It spans the full
 * width, wraps its content's height and slides with the AnimBottom style.
 */
package com.jy.patient.android.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jy.patient.android.R;

public class EditActPopupwindow2 extends PopupWindow {
    private TextView shijian,dizhi;
    private ImageView guanbi;
    private View mMenuView;
    /**
     * data1 fills shijian and data3 fills dizhi.
     */
    public EditActPopupwindow2(Context context, String data1, String data3) {
        super(context);
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mMenuView = inflater.inflate(R.layout.pop_layout2, null);
        setContentView(mMenuView);
        guanbi=(ImageView)mMenuView.findViewById(R.id.guanbi);
        shijian=(TextView)mMenuView.findViewById(R.id.shijian);
        dizhi=(TextView)mMenuView.findViewById(R.id.dizhi);
        shijian.setText(data1);
        dizhi.setText(data3);
        //设置SelectPicPopupWindow弹出窗体的宽
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        //设置SelectPicPopupWindow弹出窗体的高
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        //设置SelectPicPopupWindow弹出窗体可点击
        this.setFocusable(true);
        //设置SelectPicPopupWindow弹出窗体动画效果
        this.setAnimationStyle(R.style.AnimBottom);
        //实例化一个ColorDrawable颜色为半透明
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        //设置SelectPicPopupWindow弹出窗体的背景
        this.setBackgroundDrawable(dw);


       guanbi.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
               EditActPopupwindow2.this.dismiss();
           }
       });
    }
}
