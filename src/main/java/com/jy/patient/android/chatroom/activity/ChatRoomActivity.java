/*
 * An activity for one live room. It shows the live's introduction, documents and chat as pager
 * tabs, enters the NIM chat room and lists its online members. It also turns each lottery message
 * into a pop-up. onCreate registers the message observer, enters the room and posts the detail
 * request. A successful entry chains two member queries. A lottery message leads to a server
 * check, and its answer chooses the pop-up. onDestroy unregisters the observer and leaves the
 * room, so each room entered here is also exited.
 */
package com.jy.patient.android.chatroom.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.error.VolleyError;
import com.flyco.tablayout.SlidingTabLayout;
import com.google.gson.Gson;
import com.jy.patient.android.R;
import com.jy.patient.android.activity.studio.IntroductionFrag;
import com.jy.patient.android.activity.studio.ZhiboChatListFrag;
import com.jy.patient.android.chatroom.activity.popwindow.LotteryPopView;
import com.jy.patient.android.chatroom.adapter.ChatRoomOnlinePeopleAdapter;
import com.jy.patient.android.chatroom.chatroomSetting.ChatRoomOpinionAct;
import com.jy.patient.android.chatroom.entity.CheckPrizeResultEntity;
import com.jy.patient.android.chatroom.entity.RefPrizeEvent;
import com.jy.patient.android.chatroom.fragment.DocFragment;
import com.jy.patient.android.http.ResponseListener;
import com.jy.patient.android.http.VolleyRequest;
import com.jy.patient.android.model.ZHiBoXiangQing;
import com.jy.patient.android.model.ZhiFyModel;
import com.jy.patient.android.utils.SharePreferencesUtils;
import com.jy.patient.android.utils.StatusBarUtils;
import com.netease.nim.uikit.business.chatroom.entity.CustomizeInfoEntity;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.chatroom.ChatRoomService;
import com.netease.nimlib.sdk.chatroom.ChatRoomServiceObserver;
import com.netease.nimlib.sdk.chatroom.constant.MemberQueryType;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomData;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomResultData;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 直播间: the live's introduction, documents and chat in tabs, the members online, and the
 * lottery notices that the room's creator sends (custom messages whose attachment is the lottery).
 */
public class ChatRoomActivity extends AppCompatActivity {
    private static final String EXTRA_ROOM_ID = "ROOM_ID";
    private static final String EXTRA_TYPE = "TYPE";
    private static final String EXTRA_LIVE_ID = "LIVE_ID";
    /**
     * Each of the two member queries, normal and guest, asks for at most this many, so the online
     * count shown tops out at twice this value.
     */
    private static final int MEMBER_LIMIT = 100;

    /**
     * The token comes from shared preferences and is sent only with the lottery check, to ask
     * whether this user won.
     */
    private String roomId, liveId, token;
    private TextView titleTv, onlineCountTv;
    private IntroductionFrag introductionFrag;
    private DocFragment docFragment;
    /**
     * This list is shared with onlineAdapter, so it is filled in place and then followed by
     * notifyDataSetChanged rather than replaced.
     */
    private final List<ChatRoomMember> members = new ArrayList<>();
    private ChatRoomOnlinePeopleAdapter onlineAdapter;
    /**
     * Holds at most one pop-up; showLottery dismisses the previous one before creating the next.
     */
    private LotteryPopView lotteryPopView;

    public static void start(Context context, String roomId, int type, String liveId) {
        Intent intent = new Intent(context, ChatRoomActivity.class);
        intent.putExtra(EXTRA_ROOM_ID, roomId);
        intent.putExtra(EXTRA_TYPE, type);
        intent.putExtra(EXTRA_LIVE_ID, liveId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_room);
        StatusBarUtils.setStatusBarColor(this, getResources().getColor(R.color.white));
        StatusBarUtils.SetStatusBarLightMode(this, true);
        StatusBarUtils.setStatusBarView(this);
        roomId = getIntent().getStringExtra(EXTRA_ROOM_ID);
        liveId = getIntent().getStringExtra(EXTRA_LIVE_ID);
        // The nickname and avatar read below are used twice: as this user's identity on entering
        // the room, and as arguments for the chat tab.
        token = SharePreferencesUtils.getString(this, "token");
        String nickname = SharePreferencesUtils.getString(this, "name");
        String avatar = SharePreferencesUtils.getString(this, "touxiang");

        titleTv = findViewById(R.id.chat_room_title);
        onlineCountTv = findViewById(R.id.chat_room_online_count);
        findViewById(R.id.chat_room_back).setOnClickListener(v -> finish());
        findViewById(R.id.chat_room_lottery).setOnClickListener(v -> LotteryAct.start(this, liveId));
        findViewById(R.id.chat_room_feedback).setOnClickListener(v -> ChatRoomOpinionAct.start(this));
        RecyclerView onlineRv = findViewById(R.id.chat_room_online_rv);
        onlineRv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        onlineAdapter = new ChatRoomOnlinePeopleAdapter(onlineRv, members);
        onlineRv.setAdapter(onlineAdapter);

        introductionFrag = new IntroductionFrag();
        docFragment = new DocFragment();
        ArrayList<Fragment> fragments = new ArrayList<>();
        fragments.add(introductionFrag);
        fragments.add(docFragment);
        fragments.add(ZhiboChatListFrag.newInstance(roomId, nickname, avatar));
        ViewPager viewPager = findViewById(R.id.viewpager);
        // All tabs stay alive: the chat keeps receiving while another tab is shown.
        viewPager.setOffscreenPageLimit(fragments.size() - 1);
        SlidingTabLayout tabs = findViewById(R.id.chat_room_tabs);
        tabs.setViewPager(viewPager, new String[]{"简介", "文档", "聊天"}, this, fragments);

        // The same observer instance is passed with false in onDestroy; a different instance there
        // would leave this one registered.
        NIMClient.getService(ChatRoomServiceObserver.class).observeReceiveMessage(lotteryObserver, true);
        enterRoom(nickname, avatar);
        // Asked once the pager has made the tabs: the documents tab takes the files into its views.
        viewPager.post(this::liveDetail);
    }

    private void enterRoom(String nickname, String avatar) {
        EnterChatRoomData data = new EnterChatRoomData(roomId);
        data.setNick(nickname);
        data.setAvatar(avatar);
        NIMClient.getService(ChatRoomService.class).enterChatRoom(data).setCallback(new RequestCallback<EnterChatRoomResultData>() {
            @Override
            public void onSuccess(EnterChatRoomResultData param) {
                // Members are fetched only after entry succeeds; a failed entry just shows a toast
                // and leaves the list empty.
                fetchMembers();
            }

            @Override
            public void onFailed(int code) {
                Toast.makeText(ChatRoomActivity.this, "进入直播间失败" + code, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onException(Throwable exception) {
                Toast.makeText(ChatRoomActivity.this, "进入直播间失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * The creator and admins first, then the guests.
     */
    private void fetchMembers() {
        final ChatRoomService service = NIMClient.getService(ChatRoomService.class);
        // If this normal query fails, MembersCallback's empty onFailed leaves the list and count
        // as they were.
        service.fetchRoomMembers(roomId, MemberQueryType.NORMAL, 0, MEMBER_LIMIT).setCallback(new MembersCallback() {
            @Override
            public void onSuccess(List<ChatRoomMember> normal) {
                // Clearing before adding keeps a repeated fetch from listing members twice.
                members.clear();
                members.addAll(normal);
                service.fetchRoomMembers(roomId, MemberQueryType.GUEST, 0, MEMBER_LIMIT).setCallback(new MembersCallback() {
                    @Override
                    public void onSuccess(List<ChatRoomMember> guests) {
                        // Guests are appended after the normal members, giving the order described
                        // above.
                        members.addAll(guests);
                        onlineAdapter.notifyDataSetChanged();
                        onlineCountTv.setText("在线 " + members.size() + " 人");
                    }

                    @Override
                    public void onFailed(int code) {
                        // A failed guest query counts as zero guests, so the normal members are
                        // still shown and counted. For example, 3 normal members with a failed
                        // guest query display "在线 3 人".
                        onSuccess(new ArrayList<>());
                    }
                });
            }
        });
    }

    private void liveDetail() {
        VolleyRequest.ZHuanJiaZHiBoXiangQing("ChatRoomActivity", liveId, new RefreshResponseListener() {
            @Override
            public void onResponse(Object response) {
                ZHiBoXiangQing model = (ZHiBoXiangQing) response;
                // Only code 1 fills the title and tabs; any other code leaves them as laid out.
                if (model.getCode() == 1) {
                    titleTv.setText(model.getData().getName());
                    introductionFrag.init(model.getData());
                    // The live id is sent to the documents tab as a number, so a liveId that is
                    // not a decimal integer makes Integer.parseInt throw here. For example, "42"
                    // becomes 42.
                    docFragment.init(model.getData().getFiles(), Integer.parseInt(liveId));
                }
            }
        });
    }

    private final Observer<List<ChatRoomMessage>> lotteryObserver = new Observer<List<ChatRoomMessage>>() {
        @Override
        public void onEvent(List<ChatRoomMessage> messages) {
            for (ChatRoomMessage message : messages) {
                // A message counts as a lottery notice only if it belongs to this room, is a
                // custom message and has a non-empty attachment string; all other messages are
                // ignored.
                if (roomId.equals(message.getSessionId()) && message.getMsgType() == MsgTypeEnum.custom
                        && !TextUtils.isEmpty(message.getAttachStr())) {
                    CustomizeInfoEntity entity = new Gson().fromJson(message.getAttachStr(), CustomizeInfoEntity.class);
                    // The refresh event is posted before the win check, so subscribers reload the
                    // lottery list even if the check request fails.
                    EventBus.getDefault().post(new RefPrizeEvent());
                    checkLottery(entity);
                }
            }
        }
    };

    /**
     * A winner of the lottery gets the winning pop; everyone else the pop of the lottery's status.
     */
    private void checkLottery(final CustomizeInfoEntity entity) {
        // The response's data decides the pop-up in showLottery: non-null means this user won.
        VolleyRequest.checkRulestLottery("ChatRoomActivity", String.valueOf(entity.getPrize_draw_id()), token, new RefreshResponseListener() {
            @Override
            public void onResponse(Object response) {
                showLottery(entity, ((CheckPrizeResultEntity) response).getData());
            }
        });
    }

    private void showLottery(CustomizeInfoEntity entity, CheckPrizeResultEntity.DataBean won) {
        // The check answers asynchronously, so the activity may already be closing; no pop-up is
        // shown then.
        if (isFinishing()) {
            return;
        }
        // Only one lottery pop-up is visible at a time. Several notices in one batch each trigger
        // a check, and the later answer replaces the earlier pop-up.
        if (lotteryPopView != null) {
            lotteryPopView.dismiss();
        }
        // The id is captured as a string for the listeners below, which open screens or join after
        // the pop-up is shown.
        final String prizeDrawId = String.valueOf(entity.getPrize_draw_id());
        if (won != null) {
            lotteryPopView = new LotteryPopView(this, R.layout.pop_lottery_winning);
            lotteryPopView.dateWinningTips(won);
            lotteryPopView.setWinningPrizeListener(new LotteryPopView.WinningPrizeListener() {
                @Override
                public void checkLuckList() {
                    LotteryDetailAct.start(ChatRoomActivity.this, prizeDrawId);
                }

                @Override
                public void editMessage() {
                    ReceivePrizeAct.start(ChatRoomActivity.this, prizeDrawId);
                }
            });
        } else {
            // The layout follows the notice's status string. "5" gives the preheat pop-up, "1" the
            // join pop-up, and any other value, including null, the no-join pop-up. For example,
            // status "1" shows pop_lottery_join, whose join action calls joinLottery.
            int layoutId = "5".equals(entity.getStatus()) ? R.layout.pop_lottery_preheat
                    : "1".equals(entity.getStatus()) ? R.layout.pop_lottery_join : R.layout.pop_lottery_no_join;
            lotteryPopView = new LotteryPopView(this, layoutId, entity);
            lotteryPopView.setJoinPrizeListener(() -> joinLottery(prizeDrawId));
            lotteryPopView.setLotteryClickListener(() -> LotteryAct.start(this, liveId));
        }
        // The view pager is passed as the pop-up's anchor view.
        lotteryPopView.showPop(findViewById(R.id.viewpager));
    }

    private void joinLottery(String prizeDrawId) {
        VolleyRequest.joinPrizeReq("ChatRoomActivity", prizeDrawId, new RefreshResponseListener() {
            @Override
            public void onResponse(Object response) {
                // The server's message is shown whatever the join result; errors go to
                // RefreshResponseListener's empty handler and show nothing.
                Toast.makeText(ChatRoomActivity.this, ((ZhiFyModel) response).getMsg(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (lotteryPopView != null) {
            lotteryPopView.dismiss();
        }
        NIMClient.getService(ChatRoomServiceObserver.class).observeReceiveMessage(lotteryObserver, false);
        // Leaving the room here pairs with the enterChatRoom call made in onCreate.
        NIMClient.getService(ChatRoomService.class).exitChatRoom(roomId);
    }

    /**
     * Failures and exceptions are ignored by default; subclasses supply onSuccess and may override
     * onFailed, as the guest query does.
     */
    private abstract class MembersCallback implements RequestCallback<List<ChatRoomMember>> {
        @Override
        public void onFailed(int code) {
        }

        @Override
        public void onException(Throwable exception) {
        }
    }

    /**
     * Start and error callbacks do nothing, so the requests using this listener react only to a
     * response.
     */
    private abstract class RefreshResponseListener implements ResponseListener {
        @Override
        public void onStarted() {
        }

        @Override
        public void onErrorResponse(VolleyError error) {
        }
    }
}
