/*
 * Walks WeChat login through both of its outcomes against the stub backend. A new WeChat user is
 * sent to bind a phone number; after that, the same WeChat user logs straight in. The test plays
 * WeChat's side itself. It installs a package under WeChat's name and builds the SDK's SendAuth
 * response. It sends that response with MMessageActV2 from a context posing as WeChat, then hands
 * the resulting intent to WXEntryActivity. Each test taps the login button before WeChat answers.
 */
package com.jy.patient.android.wxapi;

import static com.jy.patient.android.TestSupport.backend;
import static com.jy.patient.android.TestSupport.settle;
import static com.jy.patient.android.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Looper;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.jy.patient.android.R;
import com.jy.patient.android.activity.BangDingSHouJiHaoActivity;
import com.jy.patient.android.activity.LoginActivity;
import com.jy.patient.android.utils.SharePreferencesUtils;
import com.jy.patient.stub.backend.AuthApi;
import com.jy.patient.stub.backend.State;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class WeChatLoginTest {

    /**
     * The Robolectric application; the test controls its package manager and reads its started
     * intents.
     */
    private final Application app = ApplicationProvider.getApplicationContext();

    @Before
    public void setUp() {
        backend();
        settle();
        // A package under WeChat's name, with a signature, is installed so the app finds WeChat
        // present.
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        weChat.signatures = new android.content.pm.Signature[] {new android.content.pm.Signature("0102")};
        shadowOf(app.getPackageManager()).installPackage(weChat);
    }

    /** WeChat's part: the user authorizes, and WeChat answers the app's SendAuth.Req. */
    private void weChatAnswers(String nickname) {
        SendAuth.Resp resp = new SendAuth.Resp();
        // errCode 0 reports success. The code comes from the backend stub and is tied to a WeChat
        // user with this nickname.
        resp.errCode = 0;
        resp.code = AuthApi.wxAuthorize(nickname);
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        MMessageActV2.Args args = new MMessageActV2.Args();
        // The response is addressed to this app's package.
        args.targetPkgName = app.getPackageName();
        args.bundle = bundle;
        args.content = "weixin://sendresp?appid=YOUR_WECHAT_APP_ID";
        // Clears earlier started intents, so the next one read is the one send starts.
        shadowOf(app).clearNextStartedActivities();
        // The wrapper reports WeChat's package name, so the message reads as sent from WeChat.
        MMessageActV2.send(new ContextWrapper(app) {
            @Override
            public String getPackageName() {
                return "com.tencent.mm";
            }
        }, args);
        Intent fromWeChat = shadowOf(app).getNextStartedActivity();
        fromWeChat.putExtra("wx_token_key", "com.tencent.mm.openapi.token");
        // WXEntryActivity is built from the captured intent, as WeChat would launch it, and takes
        // the response from there.
        Robolectric.buildActivity(WXEntryActivity.class, fromWeChat).setup();
    }

    private LoginActivity tapWeChatLogin() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The protocol must be agreed before the WeChat button acts. 1.1 seconds of looper time
        // keeps the two taps more than a second apart.
        login.findViewById(R.id.agree_protocol_ll).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        login.findViewById(R.id.weixindenglu).performClick();
        return login;
    }

    @Test
    public void newWeChatUserBindsAPhoneThenLogsInWithWeChat() {
        LoginActivity login = tapWeChatLogin();
        weChatAnswers("小王");
        // A code for an unknown WeChat user ends LoginActivity and starts the phone-binding
        // screen, which carries the WeChat nickname.
        waitFor(login::isFinishing);
        Intent bind = shadowOf(login).getNextStartedActivity();
        assertEquals(BangDingSHouJiHaoActivity.class.getName(), bind.getComponent().getClassName());
        assertEquals("小王", bind.getStringExtra("nickName"));

        BangDingSHouJiHaoActivity bindPhone = Robolectric.buildActivity(BangDingSHouJiHaoActivity.class, bind).setup().get();
        ((TextView) bindPhone.findViewById(R.id.phone)).setText("13900000001");
        bindPhone.findViewById(R.id.duanxin).performClick();
        waitFor(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        ((TextView) bindPhone.findViewById(R.id.yanzhengma)).setText(backend().state.lastCode("+86-13900000001"));
        // The code typed in is the last one the backend issued for "+86-13900000001", the form in
        // which it keys phone numbers.
        bindPhone.findViewById(R.id.denglu).performClick();
        waitFor(bindPhone::isFinishing);
        // Binding creates the user with the WeChat nickname and stores its token as the logged-in
        // token.
        State.User user = backend().state.userByPhone("+86-13900000001");
        assertEquals("小王", user.nickname);
        assertEquals(user.token, SharePreferencesUtils.getString(app, "token"));

        // Clearing the token logs out, so the second WeChat login starts from scratch.
        SharePreferencesUtils.putString(app, "token", null);
        LoginActivity again = tapWeChatLogin();
        // The same nickname yields a code for the same WeChat user, who is now bound.
        // LoginActivity therefore finishes with the success string and stores that user's token.
        weChatAnswers("小王");
        waitFor(again::isFinishing);
        assertEquals(app.getString(R.string.chenggong), ShadowToast.getTextOfLatestToast());
        assertNotNull(SharePreferencesUtils.getString(app, "token"));
        assertEquals(backend().state.userByPhone("+86-13900000001").token, SharePreferencesUtils.getString(app, "token"));
    }
}
