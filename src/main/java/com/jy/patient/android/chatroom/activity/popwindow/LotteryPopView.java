/*
 * Builds and shows a lottery popup for a chat room. The popup's behavior comes either from a
 * CustomizeInfoEntity status or, through the second constructor, from a winning result. Each
 * constructor inflates the given layout once into view and measures it. An init method then wraps
 * that view in a PopwindowJavaUtil popup kept in popwindowUtil, binds texts, countdowns and the
 * prize list, and wires the buttons. Callers then use showPop to display it and dismiss to close
 * it, while button taps go to whichever of the three listener interfaces has been set.
 */
package com.jy.patient.android.chatroom.activity.popwindow;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jy.patient.android.R;
import com.jy.patient.android.chatroom.entity.CheckPrizeResultEntity;
import com.jy.patient.android.recycleView.BaseRecyclerAdapter;
import com.jy.patient.android.recycleView.BaseRecyclerHolder;
import com.jy.patient.android.utils.AntiShake;
import com.jy.patient.android.utils.DateTimeUtil;
import com.jy.patient.android.utils.GlideLoader;
import com.jy.patient.android.utils.PopwindowJavaUtil;
import com.jy.patient.android.utils.Utils;
import com.jy.patient.android.view.CircleImageView;
import com.jy.patient.android.view.CountdownView;
import com.netease.nim.uikit.business.chatroom.entity.CustomizeInfoEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 抽奖活动Pop
 * 1.预热
 * 2.可参加
 * 3.查看中奖
 * 4.中奖
 */
public class LotteryPopView {
    /**
     * Receives the check-winners tap from the popup built by initNoLotteryPop.
     */
    private LotteryClickListener lotteryClickListener;
    /**
     * Receives the two action taps of the winning popup: check the winners list, or edit the
     * message.
     */
    private WinningPrizeListener winningPrizeListener;
    /**
     * Receives the join tap from the join popup, only when the user has not already taken part.
     */
    private JoinPrizeListener joinPrizeListener;
    /**
     * The popup currently built; each init method replaces it, and dismiss and showPop do nothing
     * while it is null.
     */
    PopwindowJavaUtil popwindowUtil;
    Context context;
    View view;
    private BaseRecyclerAdapter<CustomizeInfoEntity.PrizeBean> loteryAdapter;
    /**
     * Rows for the prize adapter; the first constructor replaces this empty list with the entity's
     * own prize list, which the adapter then holds.
     */
    List<CustomizeInfoEntity.PrizeBean> lotteryGoods = new ArrayList<>();
    private CustomizeInfoEntity entity;
    /**
     * Which pane the join popup shows: false for the command pane, true for the prize list;
     * flipped by each tap on checkPrizeOrKoulingTv.
     */
    boolean isCheckPrize = false;

    /**
     * layoutId must fit the status, because the chosen init method looks up its own view ids in
     * the inflated layout.
     */
    public LotteryPopView(Context context, int layoutId, CustomizeInfoEntity entity) {
        this.context = context;
        this.entity = entity;
        lotteryGoods = entity.getPrize();
        if (popwindowUtil != null)popwindowUtil.closHistoryPopup();
        view = null;
        view = LayoutInflater.from(context).inflate(layoutId, null);
        // Measuring with two zero specs (UNSPECIFIED) yields the layout's natural size, which
        // initPreheatPop reads to cap the popup height.
        view.measure(0, 0);
        // Status "1" builds the join popup, "2" the cannot-join popup and "5" the preheat popup;
        // any other value builds nothing, so showPop and dismiss stay no-ops. A null status throws
        // NullPointerException in this string switch.
        String status = entity.getStatus();
        switch (status) {
            case "1":
                //可参加
                initJoinLotteryPop(context);
                break;
            case "2":
                //无法参加
                initNoLotteryPop(context);
                break;
            case "5":
                //预热
                initPreheatPop(context);
                break;
        }
    }

    /**
     * Stores no entity and builds no popup; dateWinningTips, or initNoLotteryPop, which reads
     * nothing from entity, must be called before showPop has any effect.
     */
    public LotteryPopView(Context context, int layoutId) {
        this.context = context;
        view = null;
        view = LayoutInflater.from(context).inflate(layoutId, null);
        view.measure(0, 0);
    }

    public LotteryClickListener getLotteryClickListener() {
        return lotteryClickListener;
    }

    public void setLotteryClickListener(LotteryClickListener lotteryClickListener) {
        this.lotteryClickListener = lotteryClickListener;
    }

    public WinningPrizeListener getWinningPrizeListener() {
        return winningPrizeListener;
    }

    public void setWinningPrizeListener(WinningPrizeListener winningPrizeListener) {
        this.winningPrizeListener = winningPrizeListener;
    }

    public JoinPrizeListener getJoinPrizeListener() {
        return joinPrizeListener;
    }

    public void setJoinPrizeListener(JoinPrizeListener joinPrizeListener) {
        this.joinPrizeListener = joinPrizeListener;
    }

    /**
     * Popup for a lottery the user cannot join: close only dismisses, while the check-winners
     * button dismisses and then calls the LotteryClickListener if one is set.
     */
    public void initNoLotteryPop(Context context) {
        popwindowUtil = new PopwindowJavaUtil.PopupWindowBuilder(context).setView(view).size(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)//显示大小
                .setAnimationStyle(R.style.PopMenuAnimation2).setFocusable(false)//是否获取焦点
                .setTouchable(true)//是否PopupWindow可以点击
                .setOutsideTouchable(true)
                .create();

        popwindowUtil.getView(R.id.close_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popwindowUtil.dissmiss();
            }
        });
        popwindowUtil.getView(R.id.checkLuckTv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When AntiShake.check returns true for this view's id the tap is dropped before
                // the popup or the listener is touched.
                if (AntiShake.check(v.getId())) {
                    return;
                }
                popwindowUtil.dissmiss();
                if (getLotteryClickListener() != null) {
                    getLotteryClickListener().checkLuckList();
                }
            }
        });
    }

    /**
     * Join popup: shows the title and command text, counts down to the sign-up end, toggles
     * between the command pane and the prize list, and forwards the join tap.
     */
    private void initJoinLotteryPop(Context context) {
        popwindowUtil = new PopwindowJavaUtil.PopupWindowBuilder(context).setView(view).size(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)//显示大小
                .setAnimationStyle(R.style.PopMenuAnimation2).setFocusable(false)//是否获取焦点
                .setTouchable(true)//是否PopupWindow可以点击
                .setOutsideTouchable(true)
                .create();
        TextView titleTv = popwindowUtil.getView(R.id.title_prize_tv);
        CountdownView chatRoomPrizeTime_cv = popwindowUtil.getView(R.id.chatRoomPrizeTime_cv);
        TextView prizeCommonTv = popwindowUtil.getView(R.id.prizeCommonTv);
        TextView joinPrizeTv = popwindowUtil.getView(R.id.joinPrizeTv);
        TextView checkPrizeOrKoulingTv = popwindowUtil.getView(R.id.checkPrizeOrKoulingTv);
        LinearLayout kouling_LL = popwindowUtil.getView(R.id.kouling_LL);
        RecyclerView prize_rlv = popwindowUtil.getView(R.id.prize_rlv);
        prize_rlv.setLayoutManager(new LinearLayoutManager(context));
        titleTv.setText(entity.getTitle());
        prizeCommonTv.setText(entity.getCommand());
        // The countdown length is what DateTimeUtil.towTimeMillisDif returns for the sign-up end
        // time; when it runs out the popup closes itself.
        chatRoomPrizeTime_cv.start(DateTimeUtil.towTimeMillisDif(entity.getSign_end_time()));
        chatRoomPrizeTime_cv.setOnCountdownEndListener(new CountdownView.OnCountdownEndListener() {
            @Override
            public void onEnd(CountdownView cv) {
                popwindowUtil.dissmiss();
            }
        });
        popwindowUtil.getView(R.id.close_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chatRoomPrizeTime_cv.stop();
                popwindowUtil.dissmiss();
            }
        });
        // Users who already took part get a different background; the button stays clickable, but
        // its tap then only shows a toast instead of calling the listener.
        if (entity.getIs_participate()) joinPrizeTv.setBackground(context.getResources().getDrawable(R.drawable.shape_hui_29));
        joinPrizeTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AntiShake.check(v.getId())) {
                    return;
                }
                // The popup closes before the participation check, so both outcomes leave it
                // dismissed.
                popwindowUtil.dissmiss();
                if (entity.getIs_participate()) {
                    Toast.makeText(context, "你已经参与了本次抽奖", Toast.LENGTH_SHORT).show();
                } else {
                    if (getJoinPrizeListener() != null) {
                        getJoinPrizeListener().nowJoin();
                    }
                }
            }
        });
        checkPrizeOrKoulingTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AntiShake.check(v.getId())) {
                    return;
                }
                // Starting from false, the first tap hides kouling_LL, shows the prize list and
                // relabels the button to point back to the command pane; the next tap reverses all
                // three.
                if (isCheckPrize) {
                    isCheckPrize = false;
                    checkPrizeOrKoulingTv.setText("点击查看奖品");
                    kouling_LL.setVisibility(View.VISIBLE);
                    prize_rlv.setVisibility(View.GONE);
                } else {
                    isCheckPrize = true;
                    checkPrizeOrKoulingTv.setText("点击查看口令");
                    kouling_LL.setVisibility(View.GONE);
                    prize_rlv.setVisibility(View.VISIBLE);
                }

            }
        });
        // The adapter is created once per instance over lotteryGoods; each row shows the cover
        // image, the name and a count text, e.g. num 3 gives "共3份".
        if (loteryAdapter == null) {
            loteryAdapter = new BaseRecyclerAdapter<CustomizeInfoEntity.PrizeBean>(context, lotteryGoods, R.layout.item_preheat_pop) {
                @Override
                public void convert(BaseRecyclerHolder holder, CustomizeInfoEntity.PrizeBean bean, int i, boolean b) {
                    GlideLoader.load(context, bean.getCover(), (ImageView) holder.getView(R.id.prizeImg));
                    holder.setText(R.id.prize_name_tv, bean.getName());
                    holder.setText(R.id.prizeNumberTv, String.format("共%1$s份", bean.getNum()));
                }
            };
            prize_rlv.setAdapter(loteryAdapter);
            loteryAdapter.notifyDataSetChanged();
        } else {
            loteryAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 中奖信息弹窗
     */
    public void dateWinningTips(CheckPrizeResultEntity.DataBean bean) {
        // Builds the winning popup from bean; showPop must be called afterwards to display it.
        initWinningTipsPop(bean);

    }

    /**
     * Winning popup: shows the result's title, prize image, prize name and participant id, and
     * forwards check-winners and write-message taps to the WinningPrizeListener.
     */
    private void initWinningTipsPop(CheckPrizeResultEntity.DataBean bean) {
        popwindowUtil = new PopwindowJavaUtil.PopupWindowBuilder(context).setView(view).size(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)//显示大小
                .setAnimationStyle(R.style.PopMenuAnimation2).setFocusable(false)//是否获取焦点
                .setTouchable(true)//是否PopupWindow可以点击
                .setOutsideTouchable(true)
                .create();
        // With a null bean the popup is still built, but no texts or click handlers are set on it.
        if (bean == null) return;
        TextView titleTv = popwindowUtil.getView(R.id.title_prize_tv);
        CircleImageView prizeImgCiv = popwindowUtil.getView(R.id.prizeImg_civ);
        //奖品名称
        TextView prizeNameTv = popwindowUtil.getView(R.id.prizeNameTv);
        //填写消息
        TextView writeMessageTv = popwindowUtil.getView(R.id.writeMessageTv);
        //稍后填写
        TextView laterMessageTv = popwindowUtil.getView(R.id.laterMessageTv);
        TextView winningNumTv = popwindowUtil.getView(R.id.lotteryWinningNumTv);
        TextView checkLuckTv = popwindowUtil.getView(R.id.checkLuckTv);
        titleTv.setText(bean.getTitle());
        GlideLoader.load(context, bean.getPrize_cover(), prizeImgCiv);
        prizeNameTv.setText(bean.getPrize_name());
        // Appending an empty string turns the participant id into text, so setText cannot take it
        // as a string resource id if the getter returns an int.
        winningNumTv.setText(bean.getParticipant_id() + "");
        popwindowUtil.getView(R.id.close_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Close and the later button only dismiss, without calling any listener.
                dismiss();
            }
        });
        laterMessageTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        popwindowUtil.getView(R.id.checkLuckTv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AntiShake.check(v.getId())) {
                    return;
                }
                // Each listener button closes the popup before forwarding the tap.
                popwindowUtil.dissmiss();
                if (getWinningPrizeListener() != null) {
                    getWinningPrizeListener().checkLuckList();
                }
            }
        });
        writeMessageTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AntiShake.check(v.getId())) {
                    return;
                }
                popwindowUtil.dissmiss();
                if (getWinningPrizeListener() != null) {
                    getWinningPrizeListener().editMessage();
                }
            }
        });
    }

    /**
     * Preheat popup: title, a countdown to the preheat end that closes the popup when it finishes,
     * and the prize list, with the height limited by getPopHeight.
     */
    private void initPreheatPop(Context context) {
        // Natural content height from the constructor's measure(0, 0) call.
        int measuredHeight = view.getMeasuredHeight();
        popwindowUtil = new PopwindowJavaUtil.PopupWindowBuilder(context).setView(view).size(WindowManager.LayoutParams.MATCH_PARENT, getPopHeight(measuredHeight))//显示大小
                .setAnimationStyle(R.style.PopMenuAnimation2).setFocusable(false)//是否获取焦点
                .setTouchable(true)//是否PopupWindow可以点击
                .setOutsideTouchable(true)
                .create();
        CountdownView chatRoomPrizeTime_cv = popwindowUtil.getView(R.id.chatRoomPrizeTime_cv);
        RecyclerView prizeRlv = popwindowUtil.getView(R.id.prize_rlv);
        TextView titleTv = popwindowUtil.getView(R.id.title_prize_tv);
        titleTv.setText(entity.getTitle());
        prizeRlv.setLayoutManager(new LinearLayoutManager(context));
        popwindowUtil.getView(R.id.close_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chatRoomPrizeTime_cv.stop();
                popwindowUtil.dissmiss();
            }
        });
        // Counts down the value DateTimeUtil.towTimeMillisDif gives for the preheat end time.
        chatRoomPrizeTime_cv.start(DateTimeUtil.towTimeMillisDif(entity.getPreheat_end_time()));
        chatRoomPrizeTime_cv.setOnCountdownEndListener(new CountdownView.OnCountdownEndListener() {
            @Override
            public void onEnd(CountdownView cv) {
                popwindowUtil.dissmiss();
            }
        });
        if (loteryAdapter == null) {
            loteryAdapter = new BaseRecyclerAdapter<CustomizeInfoEntity.PrizeBean>(context, lotteryGoods, R.layout.item_preheat_pop) {
                @Override
                public void convert(BaseRecyclerHolder holder, CustomizeInfoEntity.PrizeBean bean, int i, boolean b) {
                    GlideLoader.load(context, bean.getCover(), (ImageView) holder.getView(R.id.prizeImg));
                    holder.setText(R.id.prize_name_tv, bean.getName());
                    holder.setText(R.id.prizeNumberTv, String.format("共%1$s份", bean.getNum()));
                }
            };
            prizeRlv.setAdapter(loteryAdapter);
            loteryAdapter.notifyDataSetChanged();
        } else {
            loteryAdapter.notifyDataSetChanged();
        }
    }


    /**
     * Returns a fixed pixel height only when the content is taller than 600dp, otherwise
     * WRAP_CONTENT; e.g. if dp2px scales by 3, the cap is 1800, so a 2000px layout gets 1800 while
     * a 1200px layout wraps.
     */
    private float getPopHeight(int height) {
        int maxHeight = Utils.dp2px(context, 600);
        if (height > maxHeight) {
            return maxHeight;
        } else return WindowManager.LayoutParams.WRAP_CONTENT;
    }

    public void dismiss() {
        // Does nothing when no popup was built, e.g. after a status the constructor does not
        // handle.
        if (popwindowUtil == null) return;
        popwindowUtil.dissmiss();
    }

    public void showPop(View view) {
        if (popwindowUtil == null) return;
        // Posting to the anchor's queue defers showing until the anchor has been attached and laid
        // out, since a popup needs the anchor's window token.
        view.post(new Runnable() {
            @Override
            public void run() {
                popwindowUtil.showAtLocation(view, Gravity.NO_GRAVITY, 0, Gravity.CENTER, 0.6f);
            }
        });
    }

    /**
     * Callback of the cannot-join popup.
     */
    public interface LotteryClickListener {
        void checkLuckList();
    }

    public interface WinningPrizeListener {
        void checkLuckList();

        void editMessage();
    }

    public interface JoinPrizeListener {
        void nowJoin();
    }
}
