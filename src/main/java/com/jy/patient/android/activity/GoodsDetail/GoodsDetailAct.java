/*
 * Hosts the goods detail screen: a tabbed ViewPager with a goods page and a comment page, both
 * built from the intent's goods_id. Each page switch releases all video players, stores the
 * selected index and enlarges the selected tab title. The back button finishes the activity.
 */
package com.jy.patient.android.activity.GoodsDetail;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;
import com.jy.patient.android.R;
import com.jy.patient.android.utils.StatusBarUtils;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;

import java.util.ArrayList;
import java.util.List;

public class GoodsDetailAct extends AppCompatActivity {

    private SlidingTabLayout zhuanjia_tablayout;
    private ViewPager zhuanjia_viewpager;
    private List<Fragment> fragments;
    MyPagerAdapter mAdapter;
    private String goods_id;
    String[] titles;
    private int selectCurrent = 0;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_detail);
        StatusBarUtils.setStatusBarColor(GoodsDetailAct.this, getResources().getColor(R.color.white));
        StatusBarUtils.SetStatusBarLightMode(this, true);
        StatusBarUtils.setStatusBarView(this);
        // The same goods_id is passed to both fragments; if the intent lacks the extra, both get
        // null.
        goods_id = getIntent().getStringExtra("goods_id");
        zhuanjia_tablayout = findViewById(R.id.zhuanjia_tablayout);
        zhuanjia_viewpager = findViewById(R.id.zhuanjia_viewpager);
        // The order here has to match the order of the fragments list, since getPageTitle and
        // getItem use the same index.
        titles = new String[]{"商品", "评论"};
        fragments = new ArrayList<>();
        fragments.add(GoodsDetailFragment.newInstance(goods_id));
        fragments.add(GoodsCommentFragment.newInstance(goods_id));
        mAdapter = new MyPagerAdapter(getSupportFragmentManager());
        zhuanjia_viewpager.setAdapter(mAdapter);
        // The tab layout takes its titles from the pager's adapter, so it is wired up only after
        // setAdapter.
        zhuanjia_tablayout.setViewPager(zhuanjia_viewpager);
        zhuanjia_viewpager.setCurrentItem(0);
        zhuanjia_viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                JCVideoPlayer.releaseAllVideos();
                selectCurrent = position;
                // With two tabs and position 1 selected, tab 1's title becomes 18 and tab 0's
                // becomes 16.
                for (int i = 0; i < zhuanjia_tablayout.getTabCount(); i++) {
                    if (position == i) {
                        zhuanjia_tablayout.getTitleView(position).setTextSize(18);
                    } else {
                        zhuanjia_tablayout.getTitleView(i).setTextSize(16);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        findViewById(R.id.fanhui).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    /**
     * Serves the fragments already built in onCreate, so getItem returns those same instances
     * rather than new ones.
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
            return titles[position];
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }
    }

    /**
     * Returns the char's UTF-16 code unit as an int, so 'A' gives 65.
     */
    public int charToInt(char ch) {
        int in = (int) ch;
        return in;
    }
}
