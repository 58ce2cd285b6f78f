/*
 * Shows the plan detail of one therapy category. On creation it reads the category id from the
 * intent and the saved token, then requests the plan detail; the Volley callback passes the reply
 * as a message to a Handler created in onCreate. For a reply that is not expired, the handler
 * builds one PlanDetailFrag and one tab title per plan entry and attaches them to the ViewPager
 * and the sliding tab strip. Each page switch updates dataBean, the acupoint image, the collection
 * icon and the programme id used by the two buttons. Collection replies come back through the same
 * Handler and toggle the current entry's flag. A code of 10001 in either reply opens login and
 * closes this screen.
 */
package com.jy.patient.android.electrotherapy;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.error.VolleyError;
import com.flyco.tablayout.SlidingTabLayout;
import com.jy.patient.android.R;
import com.jy.patient.android.activity.LoginActivity;
import com.jy.patient.android.electrotherapy.dlyBluetooth.BluetoothElectrotherapyAct;
import com.jy.patient.android.electrotherapy.fragment.PlanDetailFrag;
import com.jy.patient.android.http.ResponseListener;
import com.jy.patient.android.http.VolleyRequest;
import com.jy.patient.android.model.PlanDetailEntity;
import com.jy.patient.android.model.QiaanDaoModel;
import com.jy.patient.android.utils.GlideLoader;
import com.jy.patient.android.utils.SharePreferencesUtils;
import com.jy.patient.android.utils.StatusBarUtils;
import com.jy.patient.android.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class PlanDetailAct extends AppCompatActivity {

    /**
     * Intent extra key. start stores the id as a String, so initData must read it back with
     * getStringExtra.
     */
    private static final String PLANDETAIL_ID = "plan_detail_id";
    /**
     * Message codes that let the shared Handler tell a plan-detail reply from a collection reply.
     */
    private static final int PLAN_DETAIL_MSG = 1;
    private static final int COLLECTION_MSG = 2;


    private TextView configurationTv;  //理疗配置
    private SlidingTabLayout planDetailStl;
    private ViewPager planDetail_viewpager;
    private ImageView acupointImg;
    private ImageView collectionImg;
    MyPagerAdapter mAdapter;
    private String electrotherapy_type_child_id; //类别详情id
    /**
     * Stays null until the first setViewStatus, and the collection click does nothing while it is
     * null, so no request goes out before data has loaded.
     */
    private String electrotherapy_type_child_programme_id; //项目id
    String token;

    /**
     * Index of the page on screen. Only onPageSelected sets it, so it keeps its default 0 until
     * the user changes page, which matches setCurrentItem(0).
     */
    private int selectPosition;

    private DlyHelpHandle helpHandle;

    /**
     * title and fragments are parallel lists: index i in each belongs to planList entry i, and
     * MyPagerAdapter reads both by the same position.
     */
    private List<String> title = new ArrayList<>();
    List<PlanDetailEntity.DataBean> planList;
    /**
     * Entry of the page on screen. It is null until the first detail reply, and the configuration
     * click is ignored while it is null.
     */
    PlanDetailEntity.DataBean dataBean;
    List<Fragment> fragments = new ArrayList<>();

    /**
     * @param context    context
     * @param planDetailId   类别详情id
     */
    public static void start(Context context, int planDetailId) {
        Intent intent = new Intent(context, PlanDetailAct.class);
        // The int id is turned into a String here because the request API and initData both handle
        // it as text.
        intent.putExtra(PLANDETAIL_ID, String.valueOf(planDetailId));
        context.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dly_plan_detail);
        StatusBarUtils.setImmersiveStatusBar(this, true);
        // initView runs first because the detail reply ends in setViewData and setViewStatus,
        // which use the views found there.
        initView();
        initData();
    }

    private void initData() {
        // The Handler must exist before the request goes out, since the response callback sends
        // its message to it.
        helpHandle = new DlyHelpHandle();
        electrotherapy_type_child_id = getIntent().getStringExtra(PLANDETAIL_ID);

        // The same stored token is sent with both the detail request and the collection request.
        token = SharePreferencesUtils.getString(this, "token");
        getPlanDetail(electrotherapy_type_child_id, token);

    }

    private void initView() {
        collectionImg = findViewById(R.id.collectionImg);
        configurationTv = findViewById(R.id.configurationTv);
        planDetailStl = findViewById(R.id.planDetailStl);
        planDetail_viewpager = findViewById(R.id.planDetail_viewpager);
        acupointImg = findViewById(R.id.acupointImg);
        findViewById(R.id.planDetailFinishIV).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        collectionImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (electrotherapy_type_child_programme_id != null) {
                    subCollection(electrotherapy_type_child_programme_id, token);
                }
            }
        });

        configurationTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dataBean != null) {
                    BluetoothElectrotherapyAct.start(PlanDetailAct.this, dataBean);
                }
            }
        });
    }

    /**
     * Reads the outer fragments and title lists directly, so both lists must be filled before
     * setAdapter is called.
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
            return title.get(position);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }
    }

    private void setViewData() {
        mAdapter = new MyPagerAdapter(getSupportFragmentManager());
        planDetail_viewpager.setAdapter(mAdapter);
        planDetailStl.setViewPager(planDetail_viewpager);
        planDetail_viewpager.setCurrentItem(0);
        // The page listener is only added below, so the first page's data and tab style are
        // applied here by hand. With an empty planList, planList.get(0) throws, and the exception
        // is caught and printed in handleMessage.
        setViewStatus(0);
        planDetailStl.getTitleView(0).setTextSize(14);
        planDetailStl.getTitleView(0).setBackground(getResources().getDrawable(R.drawable.shape_f6f8ff_4));
        planDetailStl.getTitleView(0).setPadding(20, 20, 20, 20);

        planDetail_viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

                selectPosition = position;

                // Guards setViewStatus, which indexes planList with the page position.
                if (fragments != null && fragments.size() > 0) {
                    setViewStatus(position);
                }

                // Restyles every tab: the selected one gets shape_f6f8ff_4 and 20 px padding, the
                // others get shape_ffffff_4.
                for (int i = 0; i < planDetailStl.getTabCount(); i++) {
                    if (position == i) {
                        planDetailStl.getTitleView(position).setTextSize(14);
                        planDetailStl.getTitleView(position).setBackground(getResources().getDrawable(R.drawable.shape_f6f8ff_4));
                        planDetailStl.getTitleView(position).setPadding(20, 20, 20, 20);
                    } else {
                        planDetailStl.getTitleView(i).setTextSize(14);
                        planDetailStl.getTitleView(i).setBackground(getResources().getDrawable(R.drawable.shape_ffffff_4));
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * position must be a valid planList index. For example, position 2 loads the third entry's
     * image at dp_280 width, sets the icon's selected state from its is_collection flag and stores
     * its programme id as text.
     */
    private void setViewStatus(int position) {
        dataBean = planList.get(position);
        GlideLoader.loadIntoUseFitWidth(PlanDetailAct.this, dataBean.getImg(), acupointImg, getResources().getDimensionPixelSize(R.dimen.dp_280));
        collectionImg.setSelected(dataBean.isIs_collection());
        electrotherapy_type_child_programme_id = String.valueOf(dataBean.getElectrotherapy_type_child_programme_id());
    }

    /**
     * volley请求 理疗计划详情
     *
     * @param electrotherapy_type_child_id
     */
    private void getPlanDetail(String electrotherapy_type_child_id, String token) {

        // The reply is cast to PlanDetailEntity and forwarded as a message, so all view work
        // happens in handleMessage. The base listener's error callback is empty, so a failed
        // request leaves the screen unchanged.
        VolleyRequest.getPlanDetailReq("DlyHelpAct", electrotherapy_type_child_id, token, new PlanDetailAct.RefreshResponseListener() {
            @Override
            public void onResponse(Object object) {
                super.onResponse(object);
                PlanDetailEntity planDetailEntity = (PlanDetailEntity) object;
                Message message = new Message();
                message.what = PLAN_DETAIL_MSG;
                message.obj = planDetailEntity;
                helpHandle.sendMessage(message);
            }
        });
    }

    /**
     * volley请求 收藏
     *
     * @param programmeId
     */
    private void subCollection(String programmeId, String token) {

        // Sends a collection request for the current programme id. Its reply also goes through the
        // Handler, under COLLECTION_MSG.
        VolleyRequest.getsubCollectionReq("DlyHelpAct", programmeId, token, new PlanDetailAct.RefreshResponseListener() {
            @Override
            public void onResponse(Object object) {
                super.onResponse(object);
                QiaanDaoModel qiaanDaoModel = (QiaanDaoModel) object;
                Message message = new Message();
                message.what = COLLECTION_MSG;
                message.obj = qiaanDaoModel;
                helpHandle.sendMessage(message);
            }
        });
    }

    private class DlyHelpHandle extends Handler {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case PLAN_DETAIL_MSG:
                    try {
                        PlanDetailEntity data = (PlanDetailEntity) msg.obj;
                        // planList is assigned before the code is checked, so it holds the reply's
                        // data even when the user is sent to login.
                        planList = data.getData();

                        //10001:token过期
                        if (data.getCode() == 10001) {
                            // Login is opened and this screen finished, so the user does not come
                            // back to a page built from an expired session.
                            Intent intent = new Intent(PlanDetailAct.this, LoginActivity.class);
                            startActivity(intent);
                            finish();
                        } else {
                            // Builds pages in reply order, so tab i, fragment i and planList entry
                            // i always line up.
                            for (int i = 0; i < planList.size(); i++) {
                                PlanDetailEntity.DataBean billListBean = planList.get(i);

                                fragments.add(PlanDetailFrag.newInstance(billListBean.getContent()));
                                title.add(billListBean.getTitle());
                            }

                            // Runs only after both lists are filled, because the adapter reads
                            // them as soon as it is set.
                            setViewData();
                        }
                    } catch (Exception e) {
                        // Any exception here, such as a null data list, is printed and leaves the
                        // pager without pages.
                        e.printStackTrace();
                    }

                    break;
                case COLLECTION_MSG:
                    try {
                        QiaanDaoModel qiaanDaoModel = (QiaanDaoModel) msg.obj;
                        // The server message is shown whatever the code is, before the code is
                        // checked.
                        Toast.makeText(PlanDetailAct.this, qiaanDaoModel.getMsg(), Toast.LENGTH_SHORT).show();
                        //10001:token过期
                        if (qiaanDaoModel.getCode() == 10001) {
                            Intent intent = new Intent(PlanDetailAct.this, LoginActivity.class);
                            startActivity(intent);
                            finish();
                        } else if (qiaanDaoModel.getCode() == 1) {
                            if (collectionImg.isSelected()) {
                                collectionImg.setSelected(false);
                                planList.get(selectPosition).setIs_collection(false);
                            } else {
                                planList.get(selectPosition).setIs_collection(true);
                                collectionImg.setSelected(true);
                            }

                        }
                    } catch (Exception e) {
                    }

                    break;

            }
        }
    }

    /**
     * Base listener with no-op callbacks. Callers override only onResponse, so start and error
     * events are ignored.
     */
    private abstract class RefreshResponseListener implements ResponseListener {
        @Override
        public void onStarted() {

        }

        @Override
        public void onResponse(Object response) {

        }

        @Override
        public void onErrorResponse(VolleyError error) {

        }
    }
}
