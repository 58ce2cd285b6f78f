/*
 * Shows the introduction of a live session: image, title, author, time, access mode, live status
 * and summary text. onCreate inflates the view and fills it from the string arguments that
 * newInstance packed, and onCreateView returns that same prebuilt view. init later refills the
 * same views from a ZHiBoXiangQing.DataBean, so it only works after onCreate has built them. Both
 * fill paths map status 0, 1 and any other value to three string resources.
 */
package com.jy.patient.android.activity.studio;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.jy.patient.android.R;
import com.jy.patient.android.model.ZHiBoXiangQing;
import com.jy.patient.android.utils.GlideLoader;
import com.jy.patient.android.view.RoundedImageView2;

@SuppressLint("ValidFragment")
public class IntroductionFrag extends Fragment implements View.OnClickListener {

    private static final String ARG_COLUMN_COUNT = "column-count";

    //获取标题
    private static final String INTRODUCT_Title = "INTRODUCT_Title";
    //获取图片
    private static final String INTRODUCT_TUPIAN = "INTRODUCT_TUPIAN";
    //获取作者名字
    private static final String INTRODUCT_NAME = "INTRODUCT_NAME";
    //获取时间
    private static final String INTRODUCT_TIME = "INTRODUCT_TIME";
    //获取方式
    private static final String INTRODUCT_FANGSHI = "INTRODUCT_FANGSHI";
    //获取直播状态
    private static final String INTRODUCT_zhibo = "INTRODUCT_zhibo";
    //获取直播简介内容
    private static final String INTRODUCT_neirong = "INTRODUCT_neirong";

    /**
     * Built once in onCreate and returned from every onCreateView call, so the same view object
     * serves each view lifecycle of this fragment.
     */
    private View mMainView;
    private RoundedImageView2 jianjie_Img;
    private TextView jianjie_title, jiaoshou, jianjie_shijian, jianjie_fangshi, jianjie_zhiboor, jianjie_text;

    public IntroductionFrag() {
    }

    /**
     * Stores the seven strings under the keys above. onCreate reads them back by the same keys, so
     * a renamed key must change in both places.
     */
    public static Fragment newInstance(String tupian,String title,String name,String time,String fangshi,String zhibo,String neirong) {

        IntroductionFrag fragment = new IntroductionFrag();
        Bundle args = new Bundle();
        //图片
        args.putString(INTRODUCT_TUPIAN, tupian);
        //标题
        args.putString(INTRODUCT_Title, title);
        //作者名字
        args.putString(INTRODUCT_NAME, name);
        //时间
        args.putString(INTRODUCT_TIME, time);
        //方式
        args.putString(INTRODUCT_FANGSHI, fangshi);
        //状态
        args.putString(INTRODUCT_zhibo, zhibo);
        //内容
        args.putString(INTRODUCT_neirong, neirong);

        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The activity's viewpager is passed as parent with attachToRoot false, which gives the
        // root its layout params without adding it there. If the activity has no such view,
        // findViewById returns null and the view is inflated without params.
        mMainView = getActivity().getLayoutInflater().inflate(R.layout.fragment_zhibo_introduction_list, (ViewGroup) getActivity().findViewById(R.id.viewpager), false);
        jianjie_Img = (RoundedImageView2) mMainView.findViewById(R.id.jianjie_Img);
        jianjie_title = (TextView) mMainView.findViewById(R.id.jianjie_title);
        jiaoshou = (TextView) mMainView.findViewById(R.id.jiaoshou);
        jianjie_shijian = (TextView) mMainView.findViewById(R.id.jianjie_shijian);
        jianjie_fangshi = (TextView) mMainView.findViewById(R.id.jianjie_fangshi);
        jianjie_zhiboor = (TextView) mMainView.findViewById(R.id.jianjie_zhiboor);
        jianjie_text = (TextView) mMainView.findViewById(R.id.jianjie_text);

        // Any exception in this block is caught and ignored, such as getArguments() returning null
        // when the fragment was not made through newInstance. Views set before the failure keep
        // their values and the rest stay as inflated.
        try {
            String tupian = getArguments().getString(INTRODUCT_TUPIAN);
            String title = getArguments().getString(INTRODUCT_Title);
            String name = getArguments().getString(INTRODUCT_NAME);
            String time = getArguments().getString(INTRODUCT_TIME);
            String fangshi = getArguments().getString(INTRODUCT_FANGSHI);
            String zhibo = getArguments().getString(INTRODUCT_zhibo);
            String neirong = getArguments().getString(INTRODUCT_neirong);
            GlideLoader.load(getActivity(), tupian, jianjie_Img);
            jianjie_title.setText(title);
            jiaoshou.setText(name);
            jianjie_shijian.setText(time);
            jianjie_fangshi.setText(fangshi);

            // Status arrives as a string: "0" picks R.string.wks and "1" picks R.string.zbz. Any
            // other value falls to R.string.yjs, including null when the key is missing.
            if ("0".equals(zhibo)) {
                jianjie_zhiboor.setText(getResources().getString(R.string.wks));
            } else if ("1".equals(zhibo)) {
                jianjie_zhiboor.setText(getResources().getString(R.string.zbz));
            } else {
                jianjie_zhiboor.setText(getResources().getString(R.string.yjs));
            }

            jianjie_text.setText(neirong);
        } catch (Exception e) {
        }


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A reused mMainView may still sit in an earlier parent; detaching it from that parent
        // lets it be attached again, leaving the parent's other children in place.
        ViewGroup parent = (ViewGroup) mMainView.getParent();
        if (parent != null) {
            parent.removeView(mMainView);
        }

        return mMainView;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }


    /**
     * Refills the views built in onCreate from a DataBean. Before onCreate the view fields are
     * null, so the resulting exception is swallowed and nothing is shown.
     */
    public void init(ZHiBoXiangQing.DataBean data) {

        try {
            GlideLoader.load(getActivity(), data.getPic(), jianjie_Img);
            jianjie_title.setText(data.getName());//标题
            jiaoshou.setText(data.getUser_nickname());//作者
            jianjie_shijian.setText(data.getStart_time());//时间
            // Authority "pwd" shows a password-verification label in yellow (#FFC800). Any other
            // value, including null, shows a public-course label in green (#00CF7F).
            if ("pwd".equals(data.getAuthority())) {
                jianjie_fangshi.setTextColor(Color.parseColor("#FFC800"));
                jianjie_fangshi.setText("密码验证");//方式
            } else {
                jianjie_fangshi.setText("公开课程");//方式
                jianjie_fangshi.setTextColor(Color.parseColor("#00CF7F"));
            }
            // Here status is compared as an int, not a string, with the same three-way mapping: 0,
            // then 1, then everything else.
            if (data.getStatus() == 0) {
                jianjie_zhiboor.setText(getResources().getString(R.string.wks));//直播状态
            } else if (data.getStatus() == 1) {
                jianjie_zhiboor.setText(getResources().getString(R.string.zbz));//直播状态
            } else {
                jianjie_zhiboor.setText(getResources().getString(R.string.yjs));//直播状态
            }

            jianjie_text.setText(data.getSummary());//简介
        } catch (Exception e) {
        }

    }
}
