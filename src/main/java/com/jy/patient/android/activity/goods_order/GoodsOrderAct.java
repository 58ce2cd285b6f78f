/*
 * Shows the goods order screen as five GoodsOrderDetailFrag pages, one per order type string, in a
 * ViewPager tied to a SlidingTabLayout. The selected tab's title is drawn at 18 and the others at
 * 16. onCreate registers this activity as the callback target of four other classes. A login or
 * phone binding reloads the token, a pay callback closes every activity that MyApplication tracks,
 * and a response that fails the comma test sends the user to login. The BUY_SUCCESS extra, read
 * once in onCreate, opens the second tab and makes both back paths start MainActivity before
 * finishing.
 */
package com.jy.patient.android.activity.goods_order;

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

/*
* 商品订单主页面
* */
public class GoodsOrderAct extends AppCompatActivity implements BangDingSHouJiHaoActivity.PassDatajb2, GsonPostUTF8Request.PassData3,
        LoginActivity.PassDataj2, WXPayEntryActivity.OnTellRefreshData5 {

    /**
     * Pager and tab bar are found in onCreate, and the tab bar takes its titles from the pager's
     * adapter.
     */
    private ViewPager zhuanjia_viewpager;
    private SlidingTabLayout zhuanjia_tablayout;
    private ImageView fanhui1;
    private String token;
    /**
     * fragments and title are parallel by index, and MyPagerAdapter reads both, so they must stay
     * the same length.
     */
    List<Fragment> fragments;
    String[] title;
    MyPagerAdapter mAdapter;
    private String fromrefreshorloadmore = "no";


    /**
     * Called with a response string. When its tenth character is not a comma, the login screen
     * opens and this page finishes.
     */
    @Override
    public void passData3(String data) {
        if (!",".equals(data.substring(9, 10))) {
            Intent intent = new Intent(this, LoginActivity.class);
            startActivity(intent);
            finish();
        }
    }

    /**
     * Called through LoginActivity; re-reads the token from shared preferences so the cached copy
     * matches the stored one.
     */
    @Override
    public void passDataj2() {
        token = SharePreferencesUtils.getString(this, "token");
    }

    /**
     * Same refresh as passDataj2, reached through BangDingSHouJiHaoActivity.
     */
    @Override
    public void passDatajb2() {
        token = SharePreferencesUtils.getString(this, "token");
    }

    /**
     * Called through WXPayEntryActivity. It closes every tracked activity, this one included, and
     * ignores its string argument.
     */
    @Override
    public void OnTell6(String string) {
        // 判读是否有Activity正在运行，有的话才清理
        if (MyApplication.getActivitySize() != 0) {
            MyApplication.closeAllActivity();
        }
    }


    //手机物理按键返回
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {// 发现点击了返回键 （手机物理按键返回）
            // 判读是否有Activity正在运行，有的话才清理
            if (MyApplication.getActivitySize() != 0) {
                // 关闭全部页面，返回初始页
                MyApplication.closeAllActivity();
                // 然后清楚ActivityList里面的记录
                MyApplication.clearActivity();
            }
            // The back key returns false here without reaching super, so Activity's own handling
            // of this key press is skipped.
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    private boolean isSuccessBuy = false;       // 先判断是不是从商品购物流程中支付成功跳转过来的
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_order);
        // Without the extra this stays false, so the first tab is kept and back only finishes this
        // page.
        isSuccessBuy =  getIntent().getBooleanExtra("BUY_SUCCESS", false);
        StatusBarUtils.setStatusBarColor(this, getResources().getColor(R.color.white));
        StatusBarUtils.SetStatusBarLightMode(this, true);
        StatusBarUtils.setStatusBarView(this);
        fanhui1 = (ImageView) findViewById(R.id.fanhui);
        // Being in MyApplication's list lets the back key and the pay callback close this page
        // along with the others.
        MyApplication.addActivity(this);    // 当前Activity进入栈堆
        WXPayEntryActivity.setOnTellRefresh5(this);             //微信支付回调
        GsonPostUTF8Request.setData3(this);     //多登检测回调
        LoginActivity.setDataj2(this);     //获取token信息
        BangDingSHouJiHaoActivity.setDatajb2(this);     //获取token信息
        zhuanjia_tablayout = (SlidingTabLayout) findViewById(R.id.zhuanjia_tablayout);
        zhuanjia_viewpager = (ViewPager) findViewById(R.id.zhuanjia_viewpager);
        token = SharePreferencesUtils.getString(this, "token");

        fanhui1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A true result from AntiShake.check drops this click.
                if (AntiShake.check(v.getId())) {
                    return;
                }

                if (isSuccessBuy) {
                    Intent intent = new Intent(GoodsOrderAct.this, MainActivity.class);
                    // CLEAR_TOP removes the activities above an existing MainActivity in its task
                    // and brings it forward, so the purchase screens behind this page go too.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                }
                finish();
            }
        });
        zhuanjia_viewpager = (ViewPager) findViewById(R.id.zhuanjia_viewpager);
        // Tab index 1 (待发货) pairs with the "delivery" fragment, which the BUY_SUCCESS branch
        // selects.
        title = new String[]{"待付款", "待发货", "待签收", "已完成", "已取消"};
        fragments = new ArrayList<>();
        fragments.add(GoodsOrderDetailFrag.newInstance("payment"));   //待付款
        fragments.add(GoodsOrderDetailFrag.newInstance("delivery"));        //待发货
        fragments.add(GoodsOrderDetailFrag.newInstance("received"));        //待签收
        fragments.add(GoodsOrderDetailFrag.newInstance("complete"));        //已完成
        fragments.add(GoodsOrderDetailFrag.newInstance("is_cancelled"));        //已取消
        mAdapter = new MyPagerAdapter(getSupportFragmentManager());
        zhuanjia_viewpager.setAdapter(mAdapter);
        zhuanjia_tablayout.setViewPager(zhuanjia_viewpager);//实现滑动tab
        // This runs before the listener below is added, so the first page's title keeps its layout
        // size until a page change fires.
        zhuanjia_viewpager.setCurrentItem(0);

        zhuanjia_viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }

            @Override
            public void onPageSelected(int arg0) {
                // Only the chosen title is enlarged. For example, selecting page 2 sets title 2 to
                // 18 and titles 0, 1, 3 and 4 to 16.
                for (int i = 0; i < zhuanjia_tablayout.getTabCount(); i++) {
                    if (arg0 == i) {
                        zhuanjia_tablayout.getTitleView(arg0).setTextSize(18);
                    } else {
                        zhuanjia_tablayout.getTitleView(i).setTextSize(16);
                    }
                }
            }
        });

        // 支付成功跳转到待发货页面
        if (isSuccessBuy) {
            // Because the listener is already attached, this also enlarges the second title.
            zhuanjia_viewpager.setCurrentItem(1);
        }
    }

    @Override
    public void onBackPressed() {
        // Same exit rule as the back icon, but with no AntiShake check.
        if (isSuccessBuy) {
            Intent intent = new Intent(GoodsOrderAct.this, MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
        finish();
    }

    /**
     * Hands out the prebuilt fragments and titles by position; the count comes from the fragment
     * list.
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
