/*
 * Bottom sheet for choosing one option of a product and a quantity, sized to the host Activity's
 * screen. The constructor fills in the image, price and stock text, and turns the items of the
 * first spec attribute into single-select labels. Choosing a label looks up the matching spec_list
 * entry and shows its price and stock. The selection is reported through the static passData, and
 * each non-empty quantity edit goes to the static passData2. show and the dismiss listener fade
 * the host window's alpha between 1.0 and 0.6 over 500 ms, reusing one cancelable animator.
 */
package com.jy.patient.android.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.RequiresApi;

import com.jy.patient.android.R;
import com.jy.patient.android.model.SHangPingXiangQingModel;
import com.jy.patient.android.utils.GlideLoader;
import com.jy.patient.android.utils.ToolUtils;

import java.util.List;

public class EditActPopupwindow extends PopupWindow {
    private TextView jia1,jian1,addgouwuche1,jiege1,shengyu1;
    private ImageView guanbi1;
    private EditText shuru1;
    private Context context;
    private View mMenuView;
    LabelsView labelsView;
    private List<SHangPingXiangQingModel.DataBean.SpecDataBean.SpecAttrBean.SpecItemsBean> list;
    /**
     * Static, so every instance reports to the callback from the latest setDataa call.
     */
    public static EditActPopupwindow.PassData passData;
    public static EditActPopupwindow.PassData2 passData2;
    private ScaleImageView tu1;
    /**
     * Alpha of the latest animation frame, also written to the host window.
     */
    float    mCurrentAlpha;
    /**
     * Current fade animator, kept so a later backgroundAlpha call can cancel it.
     */
    ValueAnimator animation ;

    public EditActPopupwindow() {
    }

    /**
     * context must be an Activity, since it is cast for the screen height and window attributes.
     * itemsOnClick handles the plus, minus and action buttons, and name is the action button's
     * text.
     */
    public EditActPopupwindow(final Context context, final SHangPingXiangQingModel data, final String tu, final String jiage,
                              final String shengyu, View.OnClickListener itemsOnClick, String name) {
        super(context);
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mMenuView = inflater.inflate(R.layout.pop_layout, null);
        mMenuView.measure(0,0);
        this.context=context;
        setContentView(mMenuView);
        // Only the first spec attribute is used. Any exception while reading it is swallowed and
        // list stays null, so the check before setLabels skips the labels.
        if(data.getData().getSpecData()!=null){
            try {
                list = data.getData().getSpecData().getSpec_attr().get(0).getSpec_items();
            }catch (Exception e){

            }
        }
       guanbi1=(ImageView)mMenuView.findViewById(R.id.guanbi);
       jia1=(TextView)mMenuView.findViewById(R.id.jia);
       jian1=(TextView)mMenuView.findViewById(R.id.jian);
       shuru1=(EditText)mMenuView.findViewById(R.id.shuru);
        // The phone input type brings up a numeric dial-style keypad for the quantity.
        shuru1.setInputType(InputType.TYPE_CLASS_PHONE);
       addgouwuche1=(TextView)mMenuView.findViewById(R.id.addgouwuche);
        addgouwuche1.setText(name);
       tu1=(ScaleImageView)mMenuView.findViewById(R.id.tu);
       jiege1=(TextView)mMenuView.findViewById(R.id.jiage);
       shengyu1=(TextView)mMenuView.findViewById(R.id.shengyu);
        GlideLoader.load(context,tu,tu1);
        jiege1.setText(jiage);
     shengyu1.setText(context.getResources().getString(R.string.shengyu)+shengyu);
       jia1.setOnClickListener(itemsOnClick);
       jian1.setOnClickListener(itemsOnClick);
       addgouwuche1.setOnClickListener(itemsOnClick);

        addgouwuche1.setOnClickListener(itemsOnClick);
        int windowsHeight = ToolUtils.getWindowsHeight((Activity) context);//获取屏幕高度
        //设置SelectPicPopupWindow弹出窗体的宽
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        //设置SelectPicPopupWindow弹出窗体的高
        this.setHeight(windowsHeight *6/ 7);
        //设置SelectPicPopupWindow弹出窗体可点击
        this.setFocusable(true);
        //设置SelectPicPopupWindow弹出窗体动画效果
        this.setAnimationStyle(R.style.AnimBottom);
        //实例化一个ColorDrawable颜色为透明
        ColorDrawable dw = new ColorDrawable(0x00000000);
        //设置SelectPicPopupWindow弹出窗体的背景
        this.setBackgroundDrawable(dw);

        labelsView = (LabelsView) mMenuView.findViewById(R.id.labels);


        // SINGLE mode allows at most one selected label, so the deselect branch below clears the
        // reported option.
        labelsView.setSelectType(LabelsView.SelectType.SINGLE);
        labelsView.setOnLabelSelectChangeListener(new LabelsView.OnLabelSelectChangeListener() {
            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
            @Override
            public void onLabelSelectChange(TextView label, Object data2, boolean isSelect, int position) {

                if (isSelect) {

                    label.setTextColor(context.getResources().getColor(R.color.white));
                    label.setBackground(context.getResources().getDrawable(R.drawable.edittext_background_chengbian));
                    // Linear search of spec_list for entries whose spec_sku_id, parsed as an
                    // Integer, equals the chosen item's item_id. For example, item_id 12 matches
                    // spec_sku_id "12". Every match updates the price and stock and calls
                    // passData.
                    for (int i = 0; i < data.getData().getSpecData().getSpec_list().size(); i++) {

                        if (list.get(position).getItem_id() == Integer.valueOf(data.getData().getSpecData().getSpec_list().get(i).getSpec_sku_id())) {
                             jiege1.setText(data.getData().getSpecData().getSpec_list().get(i).getForm().getGoods_price());
                             shengyu1.setText(context.getResources().getString(R.string.shengyu) + String.valueOf(data.getData().getSpecData().getSpec_list().get(i).getForm().getStock_num()));
                             // Reports the sku id, the label's spec value and that entry's price.
                             passData.setData(String.valueOf(data.getData().getSpecData().getSpec_list().get(i).getSpec_sku_id()), list.get(position).getSpec_value(), data.getData().getSpecData().getSpec_list().get(i).getForm().getGoods_price());

                        }
                    }
                } else {
                    label.setTextColor(context.getResources().getColor(R.color.main_black_text));
                    label.setBackground(context.getResources().getDrawable(R.drawable.edittext_background_hui));

                    // "no" with empty spec and price tells the receiver that no option is chosen.
                    passData.setData("no","","");

                }
            }
        });
        if (list != null&&list.size()>0) {


            labelsView.setLabels(list,
                    new LabelsView.LabelTextProvider<SHangPingXiangQingModel.DataBean.SpecDataBean.SpecAttrBean.SpecItemsBean>() {

                        @Override
                        public CharSequence getLabelText(TextView label, int position, SHangPingXiangQingModel.DataBean.SpecDataBean.SpecAttrBean.SpecItemsBean data) {

                            return data.getSpec_value();

                        }


                    });

        }
        // Preselects the first label.
        labelsView.setSelects(0);
        guanbi1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EditActPopupwindow.this.dismiss();
            }
        });
        shuru1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // An empty field is not forwarded, so the receiver keeps the last non-empty
                // quantity.
                if (!("".equals(s.toString()))) {
                    passData2.setData2(s.toString());
                    Log.d("kkodd", s.toString());

                }


            }
        });


        setOnDismissListener ( new OnDismissListener() {
            @Override
            public void onDismiss() {
                // Fades the host window from 0.6 back to full opacity when the popup closes.
                backgroundAlpha( 0.6f,false);
            }
        });



    }
    /**
     * True while an alpha animation runs. A backgroundAlpha call made during that time cancels the
     * running animation and starts its own.
     */
    private boolean isStarted = false;

    /**
     * 阴影处理
     */
    public    void show(boolean isopen) {
        // Only animates the host window's alpha and does not display the popup. true fades from
        // 1.0 to 0.6, and false fades from 0.6 to 1.0.
        backgroundAlpha(  0.6f,isopen);
    }

    private void backgroundAlpha(float alpha,boolean isopen) {

        if (isStarted && animation != null) {
            // Canceling a ValueAnimator also fires onAnimationEnd, which clears isStarted, so it
            // is set again right after.
            animation.cancel();
        }
        isStarted = true;
        ValueAnimator animator;
        if (isopen) {
             animator = ValueAnimator.ofFloat(1.0f, alpha).setDuration(500);
        } else {
             animator = ValueAnimator.ofFloat(alpha, 1.0f).setDuration(500);
        }

        ValueAnimator.AnimatorUpdateListener animatorUpdateListener = new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mCurrentAlpha = (float) animation.getAnimatedValue();
                EditActPopupwindow.this.animation = animation;
                // Each frame copies the window attributes, changes alpha and writes them back,
                // because the change only takes effect through setAttributes.
                WindowManager.LayoutParams lp = ((Activity) context).getWindow().getAttributes();
                lp.alpha = mCurrentAlpha;
                ((Activity) context).getWindow().setAttributes(lp);
            }
        };


        AnimatorListenerAdapter animatorListenerAdapter = new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Runs on normal end and after cancel.
                isStarted = false;
            }
        };
        animator.addUpdateListener(animatorUpdateListener);
        animator.addListener(animatorListenerAdapter);
        // Stored before start, so a call made before the first frame can still cancel it.
        animation = animator;
        animator.start();
    }


    public   void setData(String data){
       // Setting the text fires the TextWatcher, so a non-empty value also reaches passData2.
       shuru1.setText(data);


    }
    public interface PassData{
          void setData(String bianhao,String guige,String price);
}
    public interface PassData2{
        void setData2(String shuru);
    }

    public static void setDataa(EditActPopupwindow.PassData passData1){
        passData=passData1;
    }
    public static void setData2(EditActPopupwindow.PassData2 passData3){
        passData2=passData3;
    }
 }
