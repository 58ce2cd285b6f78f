/*
 * Shows two message tabs, notices and system notices, as fragments in a ViewPager driven by a
 * SlidingTabLayout, under a white light-mode status bar. Switching pages enlarges the chosen tab's
 * title and records its index. When the screen is created, an XiaoxiEvenbus event built with false
 * is posted on the default EventBus. A main-thread handler that appends a page of message entries
 * to a list, and a ResponseListener base with empty callbacks, are also declared.
 */
package com.jy.patient.android.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.error.VolleyError;
import com.flyco.tablayout.SlidingTabLayout;
import com.jy.patient.android.R;
import com.jy.patient.android.evenBus.XiaoxiEvenbus;
import com.jy.patient.android.fragment.xiaoxi.XiaoXiNoticeFragment;
import com.jy.patient.android.fragment.xiaoxi.XiaoXiSystemFragment;
import com.jy.patient.android.http.ResponseListener;
import com.jy.patient.android.model.XiaoXiLieBiaoModel;
import com.jy.patient.android.recycleView.BaseRecyclerAdapter;
import com.jy.patient.android.recycleView.PullToRefreshRecyclerView;
import com.jy.patient.android.utils.SharePreferencesUtils;
import com.jy.patient.android.utils.StatusBarUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class XiaoXiTongZHiActivity extends AppCompatActivity implements View.OnClickListener {
    private PullToRefreshRecyclerView TeshiRecyclerView1;
    /**
     * Created in onCreate on the main thread, so its messages are handled there.
     */
    private NewCarHandler carHandler;
    private final static int KOBEBRYANTAK = 1;
    private List<XiaoXiLieBiaoModel.DataBeanX.DataBean> jsonListAll = new ArrayList<>();
    private BaseRecyclerAdapter<XiaoXiLieBiaoModel.DataBeanX.DataBean> adapter;
    private String token;
    private int pageSize = 10;
    /**
     * Starts at 1.
     */
    private int pageNumber = 1;
    private SlidingTabLayout zhuanjia_tablayout;
    private ViewPager zhuanjia_viewpager;
    private List<Fragment> fragments;

    /**
     * Index of the page last selected, set on each page change; 0 matches the first page shown.
     */
    private int selectCurrent = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xiao_xi_tong_zhi);

        /**状态栏*/
        StatusBarUtils.setStatusBarColor(XiaoXiTongZHiActivity.this, this.getResources().getColor(R.color.white));
        StatusBarUtils.SetStatusBarLightMode(XiaoXiTongZHiActivity.this, true);
        StatusBarUtils.setStatusBarView(XiaoXiTongZHiActivity.this);

        carHandler = new NewCarHandler();

        token = SharePreferencesUtils.getString(XiaoXiTongZHiActivity.this, "token");

        zhuanjia_tablayout = (SlidingTabLayout) findViewById(R.id.zhuanjia_tablayout);
        zhuanjia_viewpager = (ViewPager) findViewById(R.id.zhuanjia_viewpager);

        // Tab titles; their order must match the fragments list, index 0 notices and index 1
        // system notices.
        String[] mTitles = {getString(R.string.xiaoxi_notice_string), getString(R.string.xiaoxi_system_noticd_string)};


        fragments = new ArrayList<>();
        fragments.add(XiaoXiNoticeFragment.newInstance());
        fragments.add(XiaoXiSystemFragment.newInstance());

        // fragments was built as an ArrayList, so this cast succeeds.
        zhuanjia_tablayout.setViewPager(zhuanjia_viewpager, mTitles, XiaoXiTongZHiActivity.this, (ArrayList<Fragment>) fragments);
        // Opens on the notice tab; the listener is attached after this call, so title sizes change
        // only on later page switches.
        zhuanjia_viewpager.setCurrentItem(0);
        zhuanjia_viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int i) {
                selectCurrent = i;
                // Example with two tabs: selecting page 1 sets tab 1's title to 18 and tab 0's to
                // 16.
                for (int j = 0; j < zhuanjia_tablayout.getTabCount(); j++) {
                    if (i == j) {
                        zhuanjia_tablayout.getTitleView(i).setTextSize(18);
                    } else {
                        zhuanjia_tablayout.getTitleView(j).setTextSize(16);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });


        XiaoxiEvenbus xiaoxiEvenbus = new XiaoxiEvenbus(false);
        // Subscribers to XiaoxiEvenbus receive an event built with false each time this screen is
        // created.
        EventBus.getDefault().post(xiaoxiEvenbus);


    }


    /**
     * Ends the load-more state, then appends the received entries or shows a no-data toast if the
     * page is empty; any exception is printed and the message ignored.
     */
    private class NewCarHandler extends Handler {
        public void handleMessage(Message message) {
            switch (message.what) {
                case KOBEBRYANTAK:
                    try {
                        XiaoXiLieBiaoModel kobeBryantModel = (XiaoXiLieBiaoModel) message.obj;
                        TeshiRecyclerView1.loadMoreEnd();
                        if (kobeBryantModel.getData().getData().size() == 0) {
                            Toast.makeText(XiaoXiTongZHiActivity.this, getResources().getString(R.string.mshuju), Toast.LENGTH_LONG).show();
                        } else {
                            // Entries are appended and never cleared here, so the list keeps
                            // growing with each message.
                            jsonListAll.addAll(kobeBryantModel.getData().getData());
                            adapter.notifyDataSetChanged();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;

            }
        }
    }

    /**
     * 点击
     */
    @Override
    public void onClick(View v) {

    }


    /**
     * Supplies empty ResponseListener callbacks so a subclass overrides only the ones it needs.
     */
    private abstract class RefreshResponseListener implements ResponseListener {
        @Override
        public void onStarted() {

        }

        @Override
        public void onErrorResponse(VolleyError error) {
        }

        @Override
        public void onResponse(Object response) {
        }
    }


}
