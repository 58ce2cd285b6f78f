/*
 * Shows a list of doctors in one of two modes chosen by the "from" intent extra: "lishi" lists the
 * user's binding history with paged load-more, and anything else lists recommended doctors
 * filtered by a category picked in a side drawer. Each request goes through VolleyRequest, and its
 * success callback wraps the parsed model in a Message for NewCarHandler. The handler then updates
 * the backing lists, the empty-state view and the shared page counter on the main thread. The page
 * counter is reset to 1 before every first-page request and advanced only when a response carries
 * rows. FilterFragment2 reports the chosen category back through data(), which restarts the
 * recommendation list from page 1.
 */
package com.jy.patient.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.error.VolleyError;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.jy.patient.android.R;
import com.jy.patient.android.fragment.FilterFragment2;
import com.jy.patient.android.http.ResponseListener;
import com.jy.patient.android.http.VolleyRequest;
import com.jy.patient.android.model.BangDingLishiModel;
import com.jy.patient.android.model.TuiJianYiShengModel;
import com.jy.patient.android.recycleView.BaseRecyclerAdapter;
import com.jy.patient.android.recycleView.BaseRecyclerHolder;
import com.jy.patient.android.utils.AntiShake;
import com.jy.patient.android.utils.GlideLoader;
import com.jy.patient.android.utils.SharePreferencesUtils;
import com.jy.patient.android.utils.StatusBarUtils;
import com.jy.patient.android.view.CircleImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 选择医生
 */
public class SiRenYiSHengTuiJianActivity extends AppCompatActivity implements FilterFragment2.PassData {
    private TextView fenlei1, tuijanorlishi1;
    private ImageView fanhui1;
    private XRecyclerView sirenyisheng1;
    /**
     * Created in onCreate with no looper argument, so it runs on the main thread; both success and
     * error results reach the views through it.
     */
    private NewCarHandler carHandler;
    /**
     * Message codes that pick which branch of handleMessage casts and applies msg.obj.
     */
    private static final int MSG_TUIJIAN = 1;
    private static final int MSG_BANGDING_LISHI = 2;
    /**
     * Only one of adapter and adapter2 is created, depending on the mode chosen in onCreate; the
     * other stays null.
     */
    private BaseRecyclerAdapter<TuiJianYiShengModel.DataBean> adapter;
    private BaseRecyclerAdapter<BangDingLishiModel.DataBeanX.DataBean> adapter2;
    /**
     * Next page number to request: set to 1 for a first load or refresh, and incremented by the
     * handler after a response that brings rows.
     */
    private int page;
    private DrawerLayout drawerlayout;
    private FrameLayout mDrawerContent;
    private FragmentManager fm;
    private FragmentTransaction ft;
    private Fragment fragment;
    /**
     * Tag used to find an existing filter fragment, so it is added once and only shown on later
     * openings.
     */
    private String fragment1Tag = "fragment1Tag";
    /**
     * Backing lists are passed to the adapters and read directly by them, so every change here is
     * followed by notifyDataSetChanged.
     */
    private List<TuiJianYiShengModel.DataBean> jsonListAll = new ArrayList<>();
    private List<BangDingLishiModel.DataBeanX.DataBean> jsonListAll2 = new ArrayList<>();
    private int pageSize = 10;
    private View nodata;
    private View top_view;
    /**
     * "no" means no category filter; data() maps the value -2 back to it.
     */
    private String selectType = "no";//进我们平台筛选之前的默认选择的类别
    private String token;
    private String from;

    @Override
    public void data(int types) {
        // Example: types 3 gives selectType "3" and a request for page 1 with size 10, while types
        // -2 gives "no". The list is cleared first so old results vanish while the filtered page
        // loads.
        page = 1;
        if (types != -2) {
            selectType = String.valueOf(types);
        } else {
            selectType = "no";
        }
        jsonListAll.clear();
        adapter.notifyDataSetChanged();
        TuiJianYiSHeng(selectType, String.valueOf(page), String.valueOf(pageSize));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_si_ren_yisheng_tuijian);
        StatusBarUtils.setImmersiveStatusBar(this, true);
        carHandler = new NewCarHandler();
        // Decides the mode below; a missing extra gives null and falls into the recommendation
        // branch.
        from = getIntent().getStringExtra("from");
        // Registers this activity with FilterFragment2 through a static setter, so category
        // choices made in the drawer arrive in data().
        FilterFragment2.setDataListener(this);
        // Read again in onResume, so a token saved after logging in is picked up on return.
        token = SharePreferencesUtils.getString(this, "token");
        fenlei1 = findViewById(R.id.fenlei);
        tuijanorlishi1 = findViewById(R.id.tuijanorlishi);
        top_view = findViewById(R.id.top_view);
        fanhui1 = findViewById(R.id.fanhui);
        sirenyisheng1 = findViewById(R.id.sirenyisheng);
        sirenyisheng1.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        sirenyisheng1.setItemViewCacheSize(10);
        drawerlayout = findViewById(R.id.drawer_layout);
        // Blocks swipe gestures on the drawer; the filter button still opens it in code.
        drawerlayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        mDrawerContent = findViewById(R.id.drawer_content);
        nodata = findViewById(R.id.nodata);
        fanhui1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        fenlei1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When AntiShake.check returns true the tap is ignored, so the fragment
                // transaction and drawer opening are not repeated.
                if (AntiShake.check(v.getId())) {
                    return;
                }
                // The filter fragment is added or re-shown before the drawer slides open.
                FirstFragment();
                drawerlayout.openDrawer(mDrawerContent);
            }
        });
        if ("lishi".equals(from)) {
            adapter2 = new BaseRecyclerAdapter<BangDingLishiModel.DataBeanX.DataBean>(this, jsonListAll2, R.layout.yishengtuijian_item) {
                @Override
                public void convert(final BaseRecyclerHolder holder, BangDingLishiModel.DataBeanX.DataBean item, int position, boolean isScrolling) {
                    // A value of 10 shows the dangqianbangding badge; any other value hides it,
                    // which also resets recycled rows.
                    if (item.getCurrent_binding() == 10) {
                        holder.getView(R.id.dangqianbangding).setVisibility(View.VISIBLE);
                    } else {
                        holder.getView(R.id.dangqianbangding).setVisibility(View.GONE);
                    }
                    holder.setText(R.id.name, item.getDoctor().getTrue_name());
                    // TextUtils.isEmpty treats null as empty, so a missing tag hides the view
                    // instead of showing blank text.
                    if (!TextUtils.isEmpty(item.getDoctor().getDoctor_tag().getTag())) {
                        holder.getView(R.id.kemu).setVisibility(View.VISIBLE);
                        holder.setText(R.id.kemu, item.getDoctor().getDoctor_tag().getTag());
                    } else {
                        holder.getView(R.id.kemu).setVisibility(View.GONE);
                    }
                    holder.setText(R.id.yiyuan, item.getDoctor().getHospital());
                    holder.setText(R.id.jieshao, item.getDoctor().getSynopsis());
                    // getWx_head() must be non-null here; an empty string clears the image so a
                    // recycled row does not keep an earlier avatar.
                    if (!item.getDoctor().getWx_head().isEmpty()) {
                        // The position is reduced modulo the list size before indexing, e.g. size
                        // 5 and position 7 give index 2.
                        position = position % jsonListAll2.size();
                        CircleImageView imageView = (CircleImageView) holder.getView(R.id.touxiang);
                        GlideLoader.load(SiRenYiSHengTuiJianActivity.this, jsonListAll2.get(position).getDoctor().getWx_head(), imageView);
                    } else {
                        ((CircleImageView) holder.getView(R.id.touxiang)).setImageDrawable(null);
                    }
                }
            };
            adapter2.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(RecyclerView parent, View view, int position) {
                    Intent intent = new Intent(SiRenYiSHengTuiJianActivity.this, YiSHengXiangQingActivity.class);
                    // The click position is one ahead of the list index: position 1 maps to
                    // jsonListAll2 element 0.
                    intent.putExtra("doctor_id", String.valueOf(jsonListAll2.get(position - 1).getDoctor_id()));
                    startActivity(intent);
                }
            });
            sirenyisheng1.setAdapter(adapter2);
            // Starting at page 1 makes the handler replace the list rather than append to it.
            page = 1;
            // The category filter applies only to recommendations, so its button is hidden in
            // history mode.
            fenlei1.setVisibility(View.INVISIBLE);
            tuijanorlishi1.setText(getResources().getString(R.string.qubie1));
            BangDingJiLu(token, String.valueOf(page), String.valueOf(pageSize));
            sirenyisheng1.setLoadingListener(new XRecyclerView.LoadingListener() {
                @Override
                public void onRefresh() {
                    // Resetting to 1 routes the response into the replace branch of handleMessage.
                    page = 1;
                    BangDingJiLu(token, String.valueOf(page), String.valueOf(pageSize));
                }

                @Override
                public void onLoadMore() {
                    // Requests the current page, which the last non-empty response already
                    // advanced; e.g. after page 1 returned rows, this asks for page 2.
                    BangDingJiLu(token, String.valueOf(page), String.valueOf(pageSize));
                }
            });
        } else {
            adapter = new BaseRecyclerAdapter<TuiJianYiShengModel.DataBean>(this, jsonListAll, R.layout.yishengtuijian_item) {
                @Override
                public void convert(final BaseRecyclerHolder holder, final TuiJianYiShengModel.DataBean item, int position, boolean isScrolling) {
                    // The current-binding badge never shows in recommendation mode.
                    holder.getView(R.id.dangqianbangding).setVisibility(View.GONE);
                    holder.setText(R.id.name, item.getTrue_name());
                    if (!TextUtils.isEmpty(item.getDoctor_tag().getTag())) {
                        holder.getView(R.id.kemu).setVisibility(View.VISIBLE);
                        holder.setText(R.id.kemu, item.getDoctor_tag().getTag());
                    } else {
                        holder.getView(R.id.kemu).setVisibility(View.GONE);
                    }
                    holder.setText(R.id.yiyuan, item.getHospital());
                    holder.setText(R.id.jieshao, item.getSynopsis());
                    if (!item.getWx_head().isEmpty()) {
                        position = position % jsonListAll.size();
                        CircleImageView imageView = (CircleImageView) holder.getView(R.id.touxiang);
                        GlideLoader.load(SiRenYiSHengTuiJianActivity.this, jsonListAll.get(position).getWx_head(), imageView);
                    } else {
                        ((CircleImageView) holder.getView(R.id.touxiang)).setImageDrawable(null);
                    }
                }
            };
            adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(RecyclerView parent, View view, int position) {
                    // Without a token the tap opens login instead of the details screen; onResume
                    // rereads the token, so a tap after logging in opens details.
                    if (TextUtils.isEmpty(token)) {
                        Intent intent = new Intent(SiRenYiSHengTuiJianActivity.this, LoginActivity.class);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(SiRenYiSHengTuiJianActivity.this, YiSHengXiangQingActivity.class);
                        intent.putExtra("doctor_id", String.valueOf(jsonListAll.get(position - 1).getDoctor_id()));
                        startActivity(intent);
                    }
                }
            });
            sirenyisheng1.setAdapter(adapter);
            fenlei1.setVisibility(View.VISIBLE);
            tuijanorlishi1.setText(getResources().getString(R.string.qubie2));
            page = 1;
            TuiJianYiSHeng(selectType, String.valueOf(page), String.valueOf(pageSize));
            // Only one page of up to pageSize rows is ever shown here; the handler still
            // increments page, but every request in this mode first sets it back to 1.
            sirenyisheng1.setLoadingMoreEnabled(false);
            sirenyisheng1.setLoadingListener(new XRecyclerView.LoadingListener() {
                @Override
                public void onRefresh() {
                    page = 1;
                    // Refresh keeps the category last chosen in the filter.
                    TuiJianYiSHeng(selectType, String.valueOf(page), String.valueOf(pageSize));
                }

                @Override
                public void onLoadMore() {
                }
            });
        }
        // The spacer is sized to the status bar height and then hidden, so it takes no space in
        // the layout.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) top_view.getLayoutParams();
        layoutParams.height = StatusBarUtils.getStatusBarHeight(this);
        top_view.setLayoutParams(layoutParams);
        top_view.setVisibility(View.GONE);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Keeps the token current after another screen, such as login, has stored one.
        token = SharePreferencesUtils.getString(this, "token");
    }

    /**
     * The first call replaces the drawer content with a new FilterFragment2 under fragment1Tag;
     * later calls find it by that tag and only show it, each through its own new transaction.
     */
    private void FirstFragment() {
        fm = getSupportFragmentManager();
        ft = fm.beginTransaction();
        fragment = fm.findFragmentByTag(fragment1Tag);
        if (fragment == null) {
            fragment = new FilterFragment2();
            ft.replace(R.id.drawer_content, fragment, fragment1Tag);
        } else {
            ft.show(fragment);
        }
        ft.commit();
    }

    /**
     * 推荐医生
     */
    private void TuiJianYiSHeng(String types, String pages, String sizes) {
        // The listener's base onResponse is empty; the parsed model is handed to carHandler as
        // MSG_TUIJIAN so list and view changes happen on the main thread.
        VolleyRequest.TuiJianYiSHeng("RegisterActivity", types, pages, sizes, new RefreshResponseListener() {
            @Override
            public void onResponse(Object response) {
                super.onResponse(response);
                TuiJianYiShengModel tuiJianYiShengModel = (TuiJianYiShengModel) response;
                Message message = new Message();
                message.what = MSG_TUIJIAN;
                message.obj = tuiJianYiShengModel;
                carHandler.sendMessage(message);
            }
        });
    }

    /**
     * 绑定记录
     */
    private void BangDingJiLu(String token, String pages, String sizes) {
        // Same flow as TuiJianYiSHeng, but sends the stored token and reports MSG_BANGDING_LISHI.
        VolleyRequest.BangDingJiLu("RegisterActivity", token, pages, sizes, new RefreshResponseListener() {
            @Override
            public void onResponse(Object response) {
                super.onResponse(response);
                BangDingLishiModel bangDingLishiModel = (BangDingLishiModel) response;
                Message message = new Message();
                message.what = MSG_BANGDING_LISHI;
                message.obj = bangDingLishiModel;
                carHandler.sendMessage(message);
            }
        });
    }

    /**
     * Gives empty defaults for the listener callbacks, so each request only overrides onResponse.
     * Errors stop the refresh and load-more indicators and show a short message; start events are
     * ignored.
     */
    private abstract class RefreshResponseListener implements ResponseListener {
        @Override
        public void onErrorResponse(final VolleyError error) {
            // Posted to carHandler so the views are touched on the main thread; both indicators
            // are stopped because either a refresh or a load-more may be pending.
            carHandler.post(new Runnable() {
                @Override
                public void run() {
                    sirenyisheng1.refreshComplete();
                    sirenyisheng1.loadMoreComplete();
                    // The toast appears only when the error carries a non-empty message.
                    if (error != null && !TextUtils.isEmpty(error.getMessage())) {
                        Toast.makeText(SiRenYiSHengTuiJianActivity.this, error.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }

        @Override
        public void onStarted() {
        }

        @Override
        public void onResponse(Object response) {
        }
    }

    /**
     * Applies each response model to the list of the current mode and decides, from the page
     * counter, whether rows replace or extend the list.
     */
    private class NewCarHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_TUIJIAN:
                    // Any exception while applying a response, such as a missing data list, is
                    // caught and printed, leaving the screen as it was.
                    try {
                        TuiJianYiShengModel tuiJianYiShengModel = (TuiJianYiShengModel) msg.obj;
                        // Both indicators are stopped before the data is checked, so an empty
                        // result also ends the spinner.
                        sirenyisheng1.refreshComplete();
                        sirenyisheng1.loadMoreComplete();
                        // An empty result shows a toast and the nodata view and hides the list,
                        // clearing rows from any earlier filter.
                        if (tuiJianYiShengModel.getData().size() == 0) {
                            Toast.makeText(SiRenYiSHengTuiJianActivity.this, getResources().getString(R.string.mshuju), Toast.LENGTH_SHORT).show();
                            jsonListAll.clear();
                            nodata.setVisibility(View.VISIBLE);
                            sirenyisheng1.setVisibility(View.GONE);
                            adapter.notifyDataSetChanged();
                        } else {
                            nodata.setVisibility(View.GONE);
                            sirenyisheng1.setVisibility(View.VISIBLE);
                            // Every recommendation response replaces the whole list, so page
                            // moving to 2 here never leads to appending.
                            page++;
                            jsonListAll.clear();
                            jsonListAll.addAll(tuiJianYiShengModel.getData());
                            adapter.notifyDataSetChanged();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case MSG_BANGDING_LISHI:
                    try {
                        BangDingLishiModel bangDingLishiModel = (BangDingLishiModel) msg.obj;
                        sirenyisheng1.refreshComplete();
                        sirenyisheng1.loadMoreComplete();
                        // Page 1 means a first load or refresh and the rows replace the list.
                        // Example: page 1 returns 10 rows and page becomes 2, load-more returns 10
                        // more that are appended and page becomes 3, and an empty page 3 leaves
                        // page at 3.
                        if (page == 1) {
                            if (bangDingLishiModel.getData().getData().size() == 0) {
                                Toast.makeText(SiRenYiSHengTuiJianActivity.this, getResources().getString(R.string.mshuju), Toast.LENGTH_SHORT).show();
                                jsonListAll2.clear();
                                nodata.setVisibility(View.VISIBLE);
                                sirenyisheng1.setVisibility(View.GONE);
                                adapter2.notifyDataSetChanged();
                            } else {
                                page++;
                                nodata.setVisibility(View.GONE);
                                sirenyisheng1.setVisibility(View.VISIBLE);
                                jsonListAll2.clear();
                                jsonListAll2.addAll(bangDingLishiModel.getData().getData());
                                adapter2.notifyDataSetChanged();
                            }
                        } else {
                            if (bangDingLishiModel.getData().getData().size() == 0) {
                                // An empty later page shows the no-more footer and clears it after
                                // 1000 ms, so load-more can be tried again for the same page.
                                sirenyisheng1.setNoMore(true);
                                Handler handler = new Handler();
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        sirenyisheng1.setNoMore(false);
                                    }
                                }, 1000);
                            } else {
                                // Non-empty later pages are appended and advance the counter for
                                // the next load-more.
                                page++;
                                jsonListAll2.addAll(bangDingLishiModel.getData().getData());
                                adapter2.notifyDataSetChanged();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    }
}
