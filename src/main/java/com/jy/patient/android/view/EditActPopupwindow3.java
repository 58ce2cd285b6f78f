/*
 * Builds the popup from pop_layout3 and gives the caller's click listener to the sousuo button,
 * while the close icon dismisses the window. The popup does not read the field on click. The text
 * reaches the caller only through the static passData, which the TextWatcher calls after every
 * edit. The window setup (full width, content height, AnimBottom, translucent black) matches the
 * other bottom popups in this package.
 */
package com.jy.patient.android.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jy.patient.android.R;

/**
 * Bottom popup with a text field and a button. Each edit of the field is forwarded
 * through the static passData.
 */
public class EditActPopupwindow3 extends PopupWindow {

    private EditText yaoqingma;
    private TextView sousuo;
    private ImageView guanbi;
    private View mMenuView;
    /**
     * Static, so all instances share one receiver, the one from the latest setDataa call.
     */
    public static EditActPopupwindow3.PassData passData;
    public EditActPopupwindow3(Context context, View.OnClickListener itemsOnClick) {
        super(context);
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mMenuView = inflater.inflate(R.layout.pop_layout3, null);
        setContentView(mMenuView);
       guanbi=(ImageView)mMenuView.findViewById(R.id.guanbi);
       yaoqingma=(EditText)mMenuView.findViewById(R.id.yaoqingma);
       sousuo=(TextView)mMenuView.findViewById(R.id.sousuo);
       // Clicks are handled entirely by the caller's listener.
       sousuo.setOnClickListener(itemsOnClick);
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
              dismiss();
           }
       });
       yaoqingma.addTextChangedListener(new TextWatcher() {
           @Override
           public void beforeTextChanged(CharSequence s, int start, int count, int after) {

           }

           @Override
           public void onTextChanged(CharSequence s, int start, int before, int count) {

           }

           @Override
           public void afterTextChanged(Editable s) {
               // Clearing the field sends an empty string, so the receiver does not keep stale text.
               if (!("".equals(s.toString()))) {
                  passData.setData(s.toString());
               } else {
                  passData.setData("");
               }
           }
       });

    }

    public interface PassData{
        void setData(String yaoqingma);
    }
    /**
     * Replaces the shared receiver for every existing and future popup of this class.
     */
    public static void setDataa(EditActPopupwindow3.PassData passData1){
        passData=passData1;
    }
}
