/*
 * Builds the profile tab and keeps it in step with the login stored in SharedPreferences. showUser
 * re-reads the token on resume, on becoming visible and on two EventBus events; with a token it
 * asks the server for the unread count, whose reply goes through carHandler to the mark. onClick
 * drops flagged taps, opens three entries for anyone and sends the rest to login while the token
 * last read is empty. logout clears the stored login, signs out of Unicorn and NIM in one case,
 * tells the static PassData listener and redraws the anonymous state.
 */
package com.jy.patient.android.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.android.volley.error.VolleyError;
import com.jy.patient.android.R;
import com.jy.patient.android.activity.AddressManagerActivity;
import com.jy.patient.android.activity.LoginActivity;
import com.jy.patient.android.activity.SHiYongSHuoMingActivity;
import com.jy.patient.android.activity.SiRenYiSHengTuiJianActivity;
import com.jy.patient.android.activity.TouXiangActivity;
import com.jy.patient.android.activity.WoDeQueBiActivity;
import com.jy.patient.android.activity.XiaoXiTongZHiActivity;
import com.jy.patient.android.activity.YiJianJianYiActivity;
import com.jy.patient.android.activity.conllection.CollectionAct;
import com.jy.patient.android.activity.consultation_order.ZHenDuanDingDanActivity;
import com.jy.patient.android.activity.goods_order.GoodsOrderAct;
import com.jy.patient.android.db.ACache;
import com.jy.patient.android.evenBus.NoReadNewsEvenbus;
import com.jy.patient.android.evenBus.XiaoxiEvenbus;
import com.jy.patient.android.http.ResponseListener;
import com.jy.patient.android.http.VolleyRequest;
import com.jy.patient.android.model.NoReadNewsModel;
import com.jy.patient.android.utils.AntiShake;
import com.jy.patient.android.utils.GlideLoader;
import com.jy.patient.android.utils.SharePreferencesUtils;
import com.jy.patient.android.utils.ToolUtils;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.AuthService;
import com.qiyukf.unicorn.api.Unicorn;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 我的: the user's avatar and name as the login stored them, the unread-message mark, and the
 * entries to messages, collections, coins, orders, addresses, binding history, instructions,
 * feedback and logout. Entries that need a user send an anonymous one to login.
 */
public class WoDeFragment extends Fragment implements View.OnClickListener {

    /**
     * Callback for whatever must react to a logout; data() is called once per logout, after the
     * stored login is cleared.
     */
    public interface PassData {
        void data();
    }

    /**
     * Static, so one listener is shared by every instance of this fragment and outlives any one of
     * them; setting another replaces it.
     */
    private static PassData passData;

    public static void setDataLis(PassData passData) {
        WoDeFragment.passData = passData;
    }

    private static final int KOBEBRYANTAK = 1;

    private ImageView touxiang;
    private TextView name;
    private View xiaoxiDian;
    private View tuichu;
    /**
     * The token as of the last showUser call; onClick decides on it without reading storage again.
     */
    private String token;
    /**
     * Made in onCreateView on the main thread, so its handleMessage, and the view changes there,
     * run on the main thread.
     */
    private NewCarHandler carHandler;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_wode, container, false);
        carHandler = new NewCarHandler();
        touxiang = view.findViewById(R.id.touxiang);
        name = view.findViewById(R.id.name);
        xiaoxiDian = view.findViewById(R.id.wode_xiaoxi_dian);
        tuichu = view.findViewById(R.id.wode_tuichu);
        int[] entries = {R.id.wode_header, R.id.wode_xiaoxi, R.id.wode_shoucang, R.id.wode_quebi,
                R.id.wode_wenzhen_dingdan, R.id.wode_shangcheng_dingdan, R.id.wode_dizhi,
                R.id.wode_bangding_lishi, R.id.wode_shuoming, R.id.wode_yijian, R.id.wode_tuichu};
        for (int id : entries) {
            view.findViewById(id).setOnClickListener(this);
        }
        // Paired with the unregister in onDestroyView, so the subscription follows the view;
        // EventBus throws if the same object registers twice.
        EventBus.getDefault().register(this);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        // Drops queued replies so none touches the views after they are destroyed.
        carHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onResume() {
        super.onResume();
        showUser();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // Showing a hidden fragment does not call onResume, so this refreshes the user when
            // the tab is shown again.
            showUser();
        }
    }

    /**
     * Name, avatar and unread mark of the stored login; an anonymous user sees the login prompt.
     */
    private void showUser() {
        token = SharePreferencesUtils.getString(getActivity(), "token");
        if (TextUtils.isEmpty(token)) {
            name.setText("点击登录");
            // Cleared so a previous user's avatar does not stay after logout or an expired login.
            touxiang.setImageDrawable(null);
            tuichu.setVisibility(View.GONE);
            // No unread request is made without a token, so the mark is hidden here instead.
            xiaoxiDian.setVisibility(View.GONE);
            return;
        }
        name.setText(SharePreferencesUtils.getString(getActivity(), "name"));
        String url = SharePreferencesUtils.getString(getActivity(), "touxiang");
        if (!TextUtils.isEmpty(url)) {
            GlideLoader.load(getActivity(), url, touxiang);
        } else {
            touxiang.setImageDrawable(null);
        }
        tuichu.setVisibility(View.VISIBLE);
        // Every call with a token sends a new request, so each resume, unhide and event asks
        // again.
        GetNewMessage();
    }

    /**
     * The message screen posts these when it opens and after it has read the notices, and login
     * when it is left: the unread count is asked again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onXiaoxiEvent(XiaoxiEvenbus event) {
        showUser();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNoReadNewsEvent(NoReadNewsEvenbus event) {
        showUser();
    }

    @Override
    public void onClick(View v) {
        // Any click that AntiShake.check flags is ignored before any screen opens.
        if (AntiShake.check(v.getId())) {
            return;
        }
        int id = v.getId();
        // The order screens send an anonymous user to login themselves.
        if (id == R.id.wode_shuoming) {
            startActivity(new Intent(getActivity(), SHiYongSHuoMingActivity.class));
            return;
        } else if (id == R.id.wode_wenzhen_dingdan) {
            startActivity(new Intent(getActivity(), ZHenDuanDingDanActivity.class));
            return;
        } else if (id == R.id.wode_shangcheng_dingdan) {
            startActivity(new Intent(getActivity(), GoodsOrderAct.class));
            return;
        }
        // Every entry below needs a login; the check uses the token from the last showUser.
        if (TextUtils.isEmpty(token)) {
            startActivity(new Intent(getActivity(), LoginActivity.class));
            return;
        }
        if (id == R.id.wode_header) {
            startActivity(new Intent(getActivity(), TouXiangActivity.class));
        } else if (id == R.id.wode_xiaoxi) {
            startActivity(new Intent(getActivity(), XiaoXiTongZHiActivity.class));
        } else if (id == R.id.wode_shoucang) {
            CollectionAct.start(getActivity());
        } else if (id == R.id.wode_quebi) {
            startActivity(new Intent(getActivity(), WoDeQueBiActivity.class));
        } else if (id == R.id.wode_dizhi) {
            startActivity(new Intent(getActivity(), AddressManagerActivity.class));
        } else if (id == R.id.wode_bangding_lishi) {
            Intent intent = new Intent(getActivity(), SiRenYiSHengTuiJianActivity.class);
            intent.putExtra("from", "lishi");
            startActivity(intent);
        } else if (id == R.id.wode_yijian) {
            startActivity(new Intent(getActivity(), YiJianJianYiActivity.class));
        } else if (id == R.id.wode_tuichu) {
            logout();
        }
    }

    /**
     * Clears the login as an expired session does (GsonPostUTF8Request), and lets the home tab
     * show its bind button again.
     */
    private void logout() {
        // The stored login is cleared first so the showUser at the end reads an empty token and
        // shows the anonymous state.
        SharePreferencesUtils.putString(getActivity(), "account", null);
        SharePreferencesUtils.putString(getActivity(), "token", null);
        SharePreferencesUtils.putString(getActivity(), "wyyaccount", null);
        SharePreferencesUtils.putString(getActivity(), "wyytoken", null);
        ToolUtils.logout(getActivity());
        // The Unicorn and NIM sign-outs run only when the cached IS_FRIST_START string equals 1,
        // ignoring case; any other value, or none, skips them.
        if ("1".equalsIgnoreCase(ACache.get(getActivity()).getAsString("IS_FRIST_START"))) {
            Unicorn.logout();
            NIMClient.getService(AuthService.class).logout();
        }
        if (passData != null) {
            passData.data();
        }
        showUser();
    }

    private void GetNewMessage() {
        // The reply is handed to carHandler instead of touching views here, so the mark is set on
        // the main thread whatever thread calls back.
        VolleyRequest.GetNewMessage("GetNewMessage", token, new ResponseListener() {
            @Override
            public void onStarted() {
            }

            @Override
            public void onResponse(Object response) {
                Message message = new Message();
                message.what = KOBEBRYANTAK;
                message.obj = response;
                carHandler.sendMessage(message);
            }

            // Errors are ignored, so the mark keeps whatever it showed before.
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
    }

    /**
     * The unread count in data: the mark shows while it is above 0.
     */
    private class NewCarHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == KOBEBRYANTAK) {
                try {
                    NoReadNewsModel model = (NoReadNewsModel) msg.obj;
                    // data goes through String.valueOf and then parseDouble, so 3, 3.0 and "3" all
                    // count. Code 1 with data 2 shows the mark, data 0 or any other code hides it,
                    // and null data fails to parse.
                    boolean unread = model.getCode() == 1 && Double.parseDouble(String.valueOf(model.getData())) > 0;
                    xiaoxiDian.setVisibility(unread ? View.VISIBLE : View.GONE);
                } catch (Exception e) {
                    // A failed cast or parse only logs, so the mark keeps its previous state.
                    e.printStackTrace();
                }
            }
        }
    }
}
