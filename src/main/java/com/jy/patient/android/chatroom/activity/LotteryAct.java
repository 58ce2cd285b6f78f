/*
 * Shows the lottery draws of one live session, whose ID arrives as an intent extra, as a
 * pull-to-refresh list. getLotteryList requests the list through VolleyRequest. Its callback wraps
 * the response in a Message for NewCarHandler, which rebuilds the outer adapter. Each outer row
 * holds a nested RecyclerView of that draw's prizes. A RefPrizeEvent from EventBus or a pull-down
 * gesture fetches again with the stored liveID. onDestroy unregisters from EventBus and drops
 * queued messages.
 */
package com.jy.patient.android.chatroom.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.error.VolleyError;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.jy.patient.android.R;
import com.jy.patient.android.chatroom.entity.LotteryListEntity;
import com.jy.patient.android.chatroom.entity.RefPrizeEvent;
import com.jy.patient.android.http.ResponseListener;
import com.jy.patient.android.http.VolleyRequest;
import com.jy.patient.android.recycleView.BaseRecyclerAdapter;
import com.jy.patient.android.recycleView.BaseRecyclerHolder;
import com.jy.patient.android.utils.AntiShake;
import com.jy.patient.android.utils.GlideLoader;
import com.jy.patient.android.utils.StatusBarUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LotteryAct extends AppCompatActivity {

    private XRecyclerView lottery_xrv;
    private BaseRecyclerAdapter<LotteryListEntity.DataBean> loteryAdapter;
    /**
     * Extra key shared by start, which writes the ID, and initData, which reads it back.
     */
    private static final String LIVE_ID = "live_id";
    /**
     * Set only in initData. It stays null when the extra is absent, and refresh and events still
     * pass that value on.
     */
    private String liveID;
    private NewCarHandler carHandler;
    /**
     * Message.what code that marks a lottery list response for NewCarHandler.
     */
    private static final int GET_LOTTERY_LIST = 0;

    public static void start(Context context, String liveID) {
        Intent intent = new Intent();
        intent.setClass(context, LotteryAct.class);
        // With FLAG_ACTIVITY_SINGLE_TOP, an instance already at the top of the task is reused
        // instead of a new one being created.
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra(LIVE_ID, liveID);
        context.startActivity(intent);
    }

    /**
     * Backs the outer adapter and is replaced by the response data on every successful fetch.
     */
    private List<LotteryListEntity.DataBean> lotteryList = new ArrayList<>();

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lottery);
        StatusBarUtils.setStatusBarColor(this, getResources().getColor(R.color.white));
        StatusBarUtils.SetStatusBarLightMode(this, true);
        StatusBarUtils.setStatusBarView(this);
        // Registered here and unregistered in onDestroy, so events reach refresh only while the
        // activity exists.
        EventBus.getDefault().register(this);
        // Must exist before initData, because the request callback posts to it. Created on the
        // main thread, so it handles messages on the main looper.
        carHandler = new NewCarHandler();
        initView();
        initData();
    }

    /**
     * MAIN thread mode lets refresh show a Toast and start a request no matter which thread posted
     * the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refresh(RefPrizeEvent msg) {
        Toast.makeText(this, "抽奖信息有变更，正在刷新", Toast.LENGTH_SHORT).show();
        getLotteryList(liveID);
    }

    private void initData() {
        Intent intent = getIntent();
        liveID = intent.getStringExtra(LIVE_ID);
        // A null or empty ID skips the first request and leaves the list empty.
        if (TextUtils.isEmpty(liveID)) {
            return;
        }
        getLotteryList(liveID);
    }

    private void initView() {
        lottery_xrv = findViewById(R.id.lottery_xrv);
        lottery_xrv.setLayoutManager(new LinearLayoutManager(this));
        // The whole list comes in one response, so only pull-to-refresh is active and onLoadMore
        // does nothing.
        lottery_xrv.setLoadingMoreEnabled(false);
        lottery_xrv.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Ends the refresh indicator at once instead of waiting for the request to finish.
                lottery_xrv.refreshComplete();
                getLotteryList(liveID);
            }

            @Override
            public void onLoadMore() {

            }
        });
        findViewById(R.id.comeBack_img).setOnClickListener(v -> finish());
    }

    private void getLotteryList(String liveID) {
        VolleyRequest.getLotteryListUrl("LotteryAct", liveID, new RefreshResponseListener() {
            @Override
            public void onResponse(Object response) {
                super.onResponse(response);
                LotteryListEntity lotteryListEntity = (LotteryListEntity) response;
                // Passes the parsed entity to the handler, so the list is rebuilt in handleMessage
                // and not in the callback.
                Message msg = new Message();
                msg.what = GET_LOTTERY_LIST;
                msg.obj = lotteryListEntity;
                carHandler.sendMessage(msg);
            }
        });
    }

    private class NewCarHandler extends Handler {
        public void handleMessage(Message msg) {
            if (msg.what == GET_LOTTERY_LIST) {
                try {
                    final LotteryListEntity lotteryListEntity = (LotteryListEntity) msg.obj;
                    // Empties the old list before the field is pointed at the new response data,
                    // around which a fresh adapter is then built.
                    lotteryList.clear();
                    lotteryList = lotteryListEntity.getData();
                    loteryAdapter = new BaseRecyclerAdapter<LotteryListEntity.DataBean>(LotteryAct.this, lotteryList, R.layout.item_lottery) {
                        @Override
                        public void convert(BaseRecyclerHolder holder, final LotteryListEntity.DataBean items, final int position, boolean isScrolling) {
                            holder.setText(R.id.lottery_title_tv, items.getTitle());
                            TextView check_detail_tv = holder.getView(R.id.check_detail_tv);
                            LinearLayout ll = holder.getView(R.id.lottery_top_ll);
                            // Any value other than 10 is shown as not drawn yet.
                            if (items.getIs_implement() == 10) {  //已开奖
                                check_detail_tv.setText("查看中奖名单");
                            } else {
                                check_detail_tv.setText("未开始抽奖");
                            }
                            // Only the last row gets 50 px of bottom padding; with 3 draws that is
                            // position 2. Rows are recycled, so the else branch resets the padding
                            // to 0.
                            if (position == lotteryList.size() - 1) {
                                ll.setPadding(0, 0, 0, 50);
                            } else {
                                ll.setPadding(0, 0, 0, 0);
                            }
                            // Set again on every bind so the listener captures the item now bound
                            // to this row.
                            check_detail_tv.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // When AntiShake.check reports true for this view ID, the
                                    // click is dropped.
                                    if (AntiShake.check(v.getId())) {
                                        return;
                                    }
                                    if (items.getIs_implement() == 10) {
                                        // The detail screen receives prize_draw_id as a String.
                                        LotteryDetailAct.start(LotteryAct.this, String.valueOf(items.getPrize_draw_id()));
                                    } else {
                                        Toast.makeText(LotteryAct.this, "该活动还未开奖！", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            });
                            RecyclerView lottery_item_xrv = holder.getView(R.id.lottery_item_xrv);
                            lottery_item_xrv.setLayoutManager(new LinearLayoutManager(LotteryAct.this));
                            // Stops the inner list from taking scroll gestures away from the outer
                            // list.
                            lottery_item_xrv.setNestedScrollingEnabled(false);
                            // The copy keeps the entity's own prize list unchanged. With 2 prizes
                            // the inner list has 3 entries, and only positions 1 and 2 are bound.
                            List<LotteryListEntity.DataBean.PrizeBean> prize = new ArrayList<>(lotteryList.get(position).getPrize());
                            // Puts an empty PrizeBean at index 0 of this copy so the inner list's
                            // first row is a header row; the inner convert leaves position 0 unfilled.
                            prize.add(0, new LotteryListEntity.DataBean.PrizeBean());
                            BaseRecyclerAdapter<LotteryListEntity.DataBean.PrizeBean> adapter = new BaseRecyclerAdapter<LotteryListEntity.DataBean.PrizeBean>(LotteryAct.this, prize, R.layout.item_item_lottery) {
                                @Override
                                public void convert(BaseRecyclerHolder holder, LotteryListEntity.DataBean.PrizeBean prize, int position, boolean isScrolling) {
                                    if (position != 0) {
                                        holder.setText(R.id.prize_tv, prize.getName());
                                        // Shows the prize count, for example a num of 5 becomes
                                        // 共5份.
                                        holder.setText(R.id.prizeNumber_tv, String.format("共%1$s份", prize.getNum()));
                                        ImageView prizeImg = holder.getView(R.id.prizeImg);
                                        // Visibility is set in both branches because recycled
                                        // holders may keep the state of an earlier prize.
                                        if (TextUtils.isEmpty(prize.getCover())) {
                                            prizeImg.setVisibility(View.GONE);
                                        } else {
                                            prizeImg.setVisibility(View.VISIBLE);
                                            GlideLoader.load(LotteryAct.this, prize.getCover(), prizeImg);
                                            // The pager gets a one-image list, so image_index 0 is
                                            // the only valid index.
                                            List<String> img = new ArrayList<>();
                                            img.add(prize.getCover());
                                            prizeImg.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    if (AntiShake.check(v.getId())) {
                                                        return;
                                                    }
                                                    Intent intent2 = new Intent(LotteryAct.this, ImagePagerActivity.class);
                                                    // ArrayList is Serializable, so the cast lets the
                                                    // list go through putExtra.
                                                    intent2.putExtra("image_urls", (Serializable) img);
                                                    intent2.putExtra("image_index", 0);
                                                    startActivity(intent2);
                                                }
                                            });
                                        }
                                    }
                                }
                            };
                            lottery_item_xrv.setAdapter(adapter);
                        }
                    };
                    lottery_xrv.setAdapter(loteryAdapter);
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(LotteryAct.this, "获取抽奖列表失败", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (carHandler != null) {
            // A null token removes every queued message, so a response already queued cannot
            // rebuild the list after destruction.
            carHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Gives no-op defaults so callers override only onResponse. Errors and start notifications are
     * ignored, so a failed request changes nothing on screen.
     */
    private abstract class RefreshResponseListener implements ResponseListener {

        @Override
        public void onErrorResponse(VolleyError error) {

        }

        @Override
        public void onStarted() {

        }

        @Override
        public void onResponse(Object obj) {

        }
    }
}
