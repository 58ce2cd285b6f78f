/*
 * Shows the details of one prize draw, fetched by draw id: each prize with its picture, count and
 * participant list, plus an optional winner popup and a button for entering prize-claim details.
 * The draw id arrives through start and the intent extra, and the token comes from shared
 * preferences. onResume and pull-to-refresh both call getLotteryDetail, whose listener posts the
 * parsed entity as a Message to NewCarHandler. The handler refills the shared list, builds the
 * adapter the first time, and stores is_fill. Only on the first handled response does it decide
 * the popup and the address button's visibility. The is_fill and isFrist fields are shared between
 * the handler and the click listeners, and onDestroy drops any messages still queued.
 */
package com.jy.patient.android.chatroom.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.error.VolleyError;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.jy.patient.android.R;
import com.jy.patient.android.chatroom.entity.LotteryDetailEntity;
import com.jy.patient.android.http.ResponseListener;
import com.jy.patient.android.http.VolleyRequest;
import com.jy.patient.android.recycleView.BaseRecyclerAdapter;
import com.jy.patient.android.recycleView.BaseRecyclerHolder;
import com.jy.patient.android.utils.AntiShake;
import com.jy.patient.android.utils.GlideLoader;
import com.jy.patient.android.utils.PopwindowJavaUtil;
import com.jy.patient.android.utils.SharePreferencesUtils;
import com.jy.patient.android.utils.StatusBarUtils;
import com.jy.patient.android.view.CircleImageView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 抽奖详情页面
 */
public class LotteryDetailAct extends AppCompatActivity {
    /**
     * Message code for a detail response; the handler ignores messages with any other code.
     */
    private static final int GET_LOTTERY_DETAIL = 1;
    /**
     * Created in onCreate without a Looper argument, so it is bound to the main thread's looper
     * and its handleMessage can update views.
     */
    private NewCarHandler carHandler;
    private XRecyclerView lottery_xrv;
    /**
     * Intent extra key written by start and read back in initData.
     */
    private static final String PRIXE_DRAW_ID = "prizeDrawId";
    /**
     * Backing list handed to the adapter once; it is cleared and refilled in place so the adapter
     * keeps seeing the same list object.
     */
    private List<LotteryDetailEntity.DataBean.ListBean> loteryDetailList = new ArrayList<>();
    private BaseRecyclerAdapter<LotteryDetailEntity.DataBean.ListBean> loteryAdapter;
    private String prizeDrawId, token;
    /**
     * Latest is_fill from the server; it stays 0 until a response arrives, so a tap on the address
     * button before then hits the not-20 branch and shows the toast.
     */
    private int is_fill;
    private TextView editMessageTv;//填写地址
    /**
     * False until the first response is handled, then true for good; pull-to-refresh also sets it
     * before requesting, so after a refresh no popup is shown and the button visibility is not
     * recomputed.
     */
    private boolean isFrist;

    /**
     * Launches this page for one draw id; FLAG_ACTIVITY_SINGLE_TOP reuses the instance when it is
     * already on top instead of stacking a copy.
     */
    public static void start(Context context, String prizeDrawId) {
        Intent intent = new Intent();
        intent.setClass(context, LotteryDetailAct.class);
        intent.putExtra(PRIXE_DRAW_ID, prizeDrawId);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lottery_detail);
        StatusBarUtils.setStatusBarColor(this, getResources().getColor(R.color.white));
        StatusBarUtils.SetStatusBarLightMode(this, true);
        StatusBarUtils.setStatusBarView(this);
        carHandler = new NewCarHandler();
        initView();
        // initData runs after initView, but the listeners read prizeDrawId and token only at tap
        // time, so they see the loaded values.
        initData();
    }

    private void initData() {
        prizeDrawId = getIntent().getStringExtra(PRIXE_DRAW_ID);
        token = SharePreferencesUtils.getString(this, "token");

    }

    @Override
    protected void onResume() {
        super.onResume();
        // onCreate makes no request, so the first fetch happens here; it repeats on every return,
        // for example after ReceivePrizeAct finishes, which refreshes is_fill.
        if (!TextUtils.isEmpty(prizeDrawId)) {
            getLotteryDetail(prizeDrawId, token);
        }
    }

    /**
     * 初始化布局
     */
    private void initView() {
        editMessageTv = findViewById(R.id.editMessageTv);//填写地址
        lottery_xrv = findViewById(R.id.lottery_xrv);
        // The whole list comes back in one response, so only pull-to-refresh is kept.
        lottery_xrv.setLoadingMoreEnabled(false);
        lottery_xrv.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                isFrist = true;
                // Unlike onResume, this call does not check prizeDrawId for emptiness.
                getLotteryDetail(prizeDrawId, token);
                // The request is asynchronous, so the refresh indicator is closed right after
                // sending it, not when the data arrives.
                lottery_xrv.refreshComplete();
            }

            @Override
            public void onLoadMore() {
            }
        });
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        lottery_xrv.setLayoutManager(layoutManager);
        /**
         * 返回
         */
        findViewById(R.id.backImg).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        /**
         * 填写地址
         */
        editMessageTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When AntiShake.check returns true for this view id, the tap is dropped.
                if (AntiShake.check(v.getId())) {
                    return;
                }
                // Only an is_fill of exactly 20 opens the claim form; any other value, including
                // the initial 0, shows the toast instead.
                if (is_fill != 20) {
                    Toast.makeText(LotteryDetailAct.this, "您已填写过领奖信息", Toast.LENGTH_SHORT).show();
                    return;
                }
                ReceivePrizeAct.start(LotteryDetailAct.this, prizeDrawId);
            }
        });
    }

    /**
     * 显示中奖弹窗
     */
    private void showPopup(String loteryPrizeCover, String lotteryName, int winningNum, boolean isWon) {
        PopwindowJavaUtil popwindowUtil = new PopwindowJavaUtil.PopupWindowBuilder(this)
                .setView(R.layout.item_lottery_tips)
                .size(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
                .setAnimationStyle(R.style.PopMenuAnimation2)
                .setFocusable(true)
                .setTouchable(true)
                .setOutsideTouchable(true)
                .create();
        CircleImageView prizeImg = (CircleImageView) popwindowUtil.getView(R.id.prizeImg);
        TextView prizeNameTv = (TextView) popwindowUtil.getView(R.id.prizeNameTv);
        TextView winningNumTv = (TextView) popwindowUtil.getView(R.id.lotteryWinningNumTv);
        View editMessageTv = popwindowUtil.getView(R.id.writeMessageTv);//填写领奖信息
        View laterMessageTv = popwindowUtil.getView(R.id.laterMessageTv);//稍后填写
        // The page's own window decor view serves as the anchor passed to showAtLocation.
        View showView = getWindow().getDecorView();
        prizeNameTv.setText(lotteryName);
        // Converted to a string because TextView.setText(int) would treat the number as a resource
        // id.
        winningNumTv.setText(winningNum + "");
        GlideLoader.load(this, loteryPrizeCover, prizeImg);
        laterMessageTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popwindowUtil.dissmiss();
            }
        });
        editMessageTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AntiShake.check(v.getId())) {
                    return;
                }
                ReceivePrizeAct.start(LotteryDetailAct.this, prizeDrawId);
                popwindowUtil.dissmiss();
            }
        });
        // Uses the decor view fetched above as the window token for the popup.
        popwindowUtil.showAtLocation(showView, Gravity.NO_GRAVITY, 0, Gravity.CENTER, 0.6f);
    }

    /**
     * 请求详情接口
     */
    private void getLotteryDetail(String prixeDrawId, String token) {
        String tag = "LotteryDetailAct";
        VolleyRequest.getLotteryDetail(tag, prixeDrawId, token, new RefreshResponseListener() {
            @Override
            public void onResponse(Object response) {
                super.onResponse(response);
                // The result is not applied to views here but handed to carHandler, which applies
                // it in handleMessage.
                LotteryDetailEntity loteryDetailEntity = (LotteryDetailEntity) response;
                Message msg = new Message();
                msg.what = GET_LOTTERY_DETAIL;
                msg.obj = loteryDetailEntity;
                carHandler.sendMessage(msg);
            }
        });
    }

    private class NewCarHandler extends Handler {
        @Override
        public void handleMessage(@NonNull Message msg) {
            if (msg.what == GET_LOTTERY_DETAIL) {
                try {
                    LotteryDetailEntity loteryDetailEntity = (LotteryDetailEntity) msg.obj;
                    // Clearing first keeps each response a full replacement, so repeated fetches
                    // do not duplicate rows.
                    loteryDetailList.clear();
                    loteryDetailList.addAll(loteryDetailEntity.getData().getList());
                    // The adapter is built on the first response and bound to lottery_xrv; later
                    // responses only notify it, since it already holds loteryDetailList.
                    if (loteryAdapter == null) {
                        loteryAdapter = new BaseRecyclerAdapter<LotteryDetailEntity.DataBean.ListBean>(LotteryDetailAct.this, loteryDetailList, R.layout.item_detail_lottery) {
                            @Override
                            public void convert(BaseRecyclerHolder holder, LotteryDetailEntity.DataBean.ListBean item, int position, boolean isScrolling) {
                                holder.setText(R.id.prizeNameTv, item.getName());
                                CircleImageView mImageView = (CircleImageView) holder.getView(R.id.prizeImg);
                                GlideLoader.load(LotteryDetailAct.this, item.getCover(), mImageView);
                                RecyclerView lottery_item_xrv = (RecyclerView) holder.getView(R.id.lottery_item_xrv);
                                TextView noLotteryTv = (TextView) holder.getView(R.id.noLotteryTv);//暂未开奖
                                holder.setText(R.id.numberTv, String.format("共%1$s份", item.getNum()));
                                // Each bind gives the inner list a new layout manager and a
                                // participant adapter for this item.
                                LinearLayoutManager mmm = new LinearLayoutManager(LotteryDetailAct.this);
                                lottery_item_xrv.setLayoutManager(mmm);
                                // Inner scrolling is turned off so the participant list moves with
                                // the outer list.
                                lottery_item_xrv.setNestedScrollingEnabled(false);
                                BaseRecyclerAdapter<LotteryDetailEntity.DataBean.ListBean.ParticipantData> partiAdapter = new BaseRecyclerAdapter<LotteryDetailEntity.DataBean.ListBean.ParticipantData>(LotteryDetailAct.this, item.getParticipant(), R.layout.item_item_detail_lottery) {
                                    @Override
                                    public void convert(BaseRecyclerHolder holder, LotteryDetailEntity.DataBean.ListBean.ParticipantData partiItem, int partrisition, boolean isScrolling) {
                                        holder.setText(R.id.positionTV, partiItem.getParticipant_id() + "");
                                        holder.setText(R.id.name_tv, partiItem.getMember_name());
                                        holder.setText(R.id.mobile_tv, partiItem.getMember_mobile());
                                    }
                                };
                                // A null or empty participant list hides the inner list and shows
                                // the noLotteryTv view; both views are set in every branch so
                                // recycled rows do not keep an earlier row's state.
                                if (item.getParticipant() == null || item.getParticipant().size() <= 0) {
                                    lottery_item_xrv.setVisibility(View.GONE);
                                    noLotteryTv.setVisibility(View.VISIBLE);
                                } else {
                                    lottery_item_xrv.setVisibility(View.VISIBLE);
                                    noLotteryTv.setVisibility(View.GONE);
                                }
                                lottery_item_xrv.setAdapter(partiAdapter);
                                /**
                                 * 奖品图
                                 */
                                if (TextUtils.isEmpty(item.getCover())) {
                                    mImageView.setOnClickListener(null);
                                    return;
                                }
                                // Single-element list, so the pager opens at index 0 showing just
                                // this cover.
                                List<String> image_urls = new ArrayList<>();
                                image_urls.add(item.getCover());
                                mImageView.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if (AntiShake.check(v.getId())) {
                                            return;
                                        }
                                        Intent intent = new Intent(LotteryDetailAct.this, ImagePagerActivity.class);
                                        intent.putExtra("image_urls", (Serializable) image_urls);
                                        intent.putExtra("image_index", 0);
                                        startActivity(intent);
                                    }
                                });
                            }
                        };
                        lottery_xrv.setAdapter(loteryAdapter);
                    } else {
                        loteryAdapter.notifyDataSetChanged();
                    }
                    // Stored before the isFrist check so that the address button always uses the
                    // latest value, even on later responses.
                    is_fill = loteryDetailEntity.getData().getIs_fill();
                    if (isFrist) {
                        return;
                    }
                    isFrist = true;
                    // The popup needs both is_prize equal to 10 and is_fill equal to 20;
                    // participant_id is what gets shown as the number.
                    if (loteryDetailEntity.getData().getIs_prize() == 10 && loteryDetailEntity.getData().getIs_fill() == 20) {
                        showPopup(loteryDetailEntity.getData().getPrize_cover(), loteryDetailEntity.getData().getPrize_name(), loteryDetailEntity.getData().getParticipant_id(), true);
                    }
                    // is_prize 10 shows the address button and any other value hides it; this only
                    // runs on the first handled response.
                    if (loteryDetailEntity.getData().getIs_prize() == 10) {
                        editMessageTv.setVisibility(View.VISIBLE);
                    } else {
                        editMessageTv.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * Empty callbacks, so start and error events are ignored and callers override only onResponse.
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

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (carHandler != null) {
            // Passing null removes every pending message and callback, so a queued detail result
            // is not handled after the page is gone.
            carHandler.removeCallbacksAndMessages(null);
        }
    }
}
