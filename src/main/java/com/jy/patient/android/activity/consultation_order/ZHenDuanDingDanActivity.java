/*
 * Hosts five order-list tabs in a ViewPager with a sliding tab strip, one
 * ConsultionOrderDetailFrag for each status code from 10 to 50. In onCreate it registers itself
 * through the static setters of WXPayEntryActivity, GsonPostUTF8Request, LoginActivity and
 * BangDingSHouJiHaoActivity, and it is later called back through the matching interface methods.
 * Those callbacks reread the token, send the user to login, or close every activity tracked by
 * MyApplication. When it is opened with BUY_SUCCESS set, the back arrow and the back button both
 * relaunch MainActivity with CLEAR_TOP before finishing.
 */
package com.jy.patient.android.activity.consultation_order;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;
import com.jy.patient.android.R;
import com.jy.patient.android.activity.BangDingSHouJiHaoActivity;
import com.jy.patient.android.activity.LoginActivity;
import com.jy.patient.android.activity.MainActivity;
import com.jy.patient.android.activity.MyApplication;
import com.jy.patient.android.http.GsonPostUTF8Request;
import com.jy.patient.android.utils.AntiShake;
import com.jy.patient.android.utils.SharePreferencesUtils;
import com.jy.patient.android.utils.StatusBarUtils;
import com.jy.patient.android.wxapi.WXPayEntryActivity;

import java.util.ArrayList;
import java.util.List;

public class ZHenDuanDingDanActivity extends AppCompatActivity implements BangDingSHouJiHaoActivity.PassDatajb2, GsonPostUTF8Request.PassData3, LoginActivity.PassDataj2, WXPayEntryActivity.OnTellRefreshData5 {

    private String token;
    List<Fragment> fragments;
    MyPagerAdapter mAdapter;
    String[] title;
    private ViewPager zhuanjia_viewpager;
    private SlidingTabLayout zhuanjia_tablayout;
    private ImageView fanhui;
    private String fromrefreshorloadmore = "no";

    @Override
    public void passData3(String test1) {
        // Reads the single character at index 9, so test1 must be at least ten characters long;
        // any character other than a comma there opens LoginActivity and finishes this screen.
        String comepage = test1.substring(9, 10);
        if (!",".equals(comepage)) {
            Intent intent = new Intent(ZHenDuanDingDanActivity.this, LoginActivity.class);
            startActivity(intent);
            ZHenDuanDingDanActivity.this.finish();
        }
    }

    @Override
    public void passDataj2() {
        // The token is read again from preferences after login so it matches the stored value.
        token = SharePreferencesUtils.getString(this, "token");
    }

    @Override
    public void passDatajb2() {
        token = SharePreferencesUtils.getString(this, "token");
    }

    @Override
    public void OnTell6(String tellOrder) {
        // The payment callback closes every activity registered with MyApplication, this one
        // included, since onCreate adds it.
        if (MyApplication.getActivitySize() != 0) {
            MyApplication.closeAllActivity();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes and then clears every tracked activity, and returning false reports the key
        // as not handled.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (MyApplication.getActivitySize() != 0) {
                MyApplication.closeAllActivity();
                MyApplication.clearActivity();
            }
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    private boolean isSuccessBuy;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zhenduan_dingdan);
        // Set when this screen is opened after a purchase; it decides whether leaving the screen
        // goes back to MainActivity.
        isSuccessBuy = getIntent().getBooleanExtra("BUY_SUCCESS", false);
        StatusBarUtils.setStatusBarColor(this, getResources().getColor(R.color.white));
        StatusBarUtils.SetStatusBarLightMode(this, true);
        StatusBarUtils.setStatusBarView(this);
        fanhui = (ImageView) findViewById(R.id.fanhui);
        MyApplication.addActivity(this);
        WXPayEntryActivity.setOnTellRefresh5(this);
        GsonPostUTF8Request.setData3(this);
        LoginActivity.setDataj2(this);
        BangDingSHouJiHaoActivity.setDatajb2(this);

        zhuanjia_tablayout = (SlidingTabLayout) findViewById(R.id.zhuanjia_tablayout);
        zhuanjia_viewpager = (ViewPager) findViewById(R.id.zhuanjia_viewpager);
        token = SharePreferencesUtils.getString(this, "token");
        fanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click is ignored when AntiShake.check reports true for this view id.
                if (AntiShake.check(v.getId())){
                    return;
                }
                if (isSuccessBuy) {
                    Intent intent = new Intent(ZHenDuanDingDanActivity.this, MainActivity.class);
                    // CLEAR_TOP makes the launch return to an existing MainActivity in the task
                    // and removes the activities above it.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                }
                finish();
            }
        });

        zhuanjia_viewpager = (ViewPager) findViewById(R.id.zhuanjia_viewpager);
        // Titles and fragments are paired by index, so getPageTitle relies on both having five
        // entries in the same status order; the trailing comma adds no sixth element.
        title = new String[]{"待付款", "待咨询","咨询中", "已完成", "已退回",};
        fragments = new ArrayList<>();
        fragments.add(ConsultionOrderDetailFrag.newInstance("10"));
        fragments.add(ConsultionOrderDetailFrag.newInstance("20"));
        fragments.add(ConsultionOrderDetailFrag.newInstance("30"));
        fragments.add(ConsultionOrderDetailFrag.newInstance("40"));
        fragments.add(ConsultionOrderDetailFrag.newInstance("50"));//10待付款 20待咨询 30咨询中 40已完成 50已退回
        mAdapter = new MyPagerAdapter(getSupportFragmentManager());
        zhuanjia_viewpager.setAdapter(mAdapter);
        zhuanjia_tablayout.setViewPager(zhuanjia_viewpager);
        // Tab 0, the awaiting-payment list, is shown first.
        zhuanjia_viewpager.setCurrentItem(0);
        //选中标签的文字放大
        zhuanjia_viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Sets the chosen tab's title to 18 and every other title to 16, so only one tab
                // title is enlarged at a time.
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
    }
    @Override
    public void onBackPressed() {
        // Same exit as the back arrow, but without the repeated-tap check.
        if (isSuccessBuy) {
            Intent intent = new Intent(ZHenDuanDingDanActivity.this, MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
        finish();
    }

    /**
     * Serves the prebuilt fragments list by position, so the pager always shows the same five
     * instances.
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
