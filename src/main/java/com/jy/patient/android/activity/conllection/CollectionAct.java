/*
 * Shows the user's saved items in three swipeable tabs: experts, goods and information. Each tab
 * is a fragment in a ViewPager that is bound to a SlidingTabLayout. onCreate sets the layout and a
 * white, light-mode status bar, then runs initView before iniData, because iniData uses the views
 * that initView finds. The title array and the fragment list are read by the inner pager adapter
 * at the same index, so both must keep the same length and order. A page listener records the
 * selected index and enlarges that tab's title.
 */
package com.jy.patient.android.activity.conllection;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;
import com.jy.patient.android.R;
import com.jy.patient.android.activity.conllection.fragment.ConllectionDoctorFragment;
import com.jy.patient.android.activity.conllection.fragment.ConllectionGoodsFragment;
import com.jy.patient.android.activity.conllection.fragment.ConllectionInformationFragment;
import com.jy.patient.android.utils.StatusBarUtils;

import java.util.ArrayList;
import java.util.List;

public class CollectionAct extends AppCompatActivity{
    private ImageView fanhui;
    private SlidingTabLayout collection_tablayout;
    private ViewPager collection_viewpager;
    /**
     * Index of the selected page. It starts at 0 and is updated by onPageSelected.
     */
    private int selectCurrent=0;
    MyPagerAdapter mAdapter;
    String[] title;
    /**
     * Filled once in iniData. The fragment at index i is shown under title[i].
     */
    List<Fragment> fragments=new ArrayList<>();

    /**
     * Opens this screen from any context without passing extras.
     */
    public static void start(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, CollectionAct.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collection);
        StatusBarUtils.setStatusBarColor(this, getResources().getColor(R.color.white));
        StatusBarUtils.SetStatusBarLightMode(this,true);
        StatusBarUtils.setStatusBarView(this);
        // initView must run before iniData: iniData calls setAdapter and setViewPager on fields
        // that stay null until initView has run.
        initView();
        iniData();
    }

    private void iniData() {
        // The order here must match the fragment order below: 0 is experts, 1 is goods and 2 is
        // information.
        title=new String[]{"专家","商品","资讯"};
        //关联Fragment
        fragments.add(ConllectionDoctorFragment.newInstance());
        fragments.add(ConllectionGoodsFragment.newInstance());
        fragments.add(ConllectionInformationFragment.newInstance());
        // 实例化FragmentPagerAdapter
        mAdapter = new MyPagerAdapter(getSupportFragmentManager());
        // 绑定适配器
        collection_viewpager.setAdapter(mAdapter);
        // 绑定SlidingTabLayout和ViewPager关系
        collection_tablayout.setViewPager(collection_viewpager);
        // The listener is registered after this call, so selecting page 0 here does not run the
        // title-size code below. Tab titles keep their layout size until the user first changes
        // page.
        collection_viewpager.setCurrentItem(0);
        // ViewPager页面的切换
        collection_viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // 改变tab
                selectCurrent = position;
                // Every tab title is resized on each selection. For example, selecting page 2 sets
                // tab 2 to 18sp and tabs 0 and 1 to 16sp, which resets whichever tab was enlarged
                // before.
                for (int i = 0; i < collection_tablayout.getTabCount(); i++) {
                    if (position == i) {
                        collection_tablayout.getTitleView(position).setTextSize(18);
                    } else {
                        collection_tablayout.getTitleView(i).setTextSize(16);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void initView() {
        collection_tablayout=findViewById(R.id.collection_tablayout);
        collection_viewpager=findViewById(R.id.collection_viewpager);
        fanhui=findViewById(R.id.fanhui);
        // The back icon closes this activity and returns to the previous screen.
        fanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Serves the prebuilt fragments from the outer list. getCount follows fragments.size() and
     * getPageTitle indexes title, so a fragment without a matching title would throw
     * ArrayIndexOutOfBoundsException.
     */
    private class MyPagerAdapter extends FragmentPagerAdapter {

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }
        @Override
        public int getCount() {
            return fragments.size();
        }
        @Override
        public CharSequence getPageTitle(int position) {
            return title[position];
        }
        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }
    }
}
