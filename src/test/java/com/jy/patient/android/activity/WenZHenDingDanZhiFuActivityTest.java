/*
 * Robolectric tests for the consultation pay screen, each starting from an order created straight
 * on the backend replacement through createOrder from ZHenDuanDingDanXiangQingActivityTest. One
 * test makes WeChat look installed, pays, reports the payment to the backend and then sends
 * WeChat's answer through the SDK's own message path, checking the screen that follows and the
 * order's status. The other picks Alipay and checks that nothing moves on and the order stays
 * unpaid.
 */
package com.jy.patient.android.activity;

import static com.jy.patient.android.TestSupport.backend;
import static com.jy.patient.android.TestSupport.login;
import static com.jy.patient.android.TestSupport.waitFor;
import static com.jy.patient.android.activity.ZHenDuanDingDanXiangQingActivityTest.createOrder;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Looper;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.jy.patient.android.R;
import com.jy.patient.android.activity.consultation_order.ZHenDuanDingDanActivity;
import com.jy.patient.android.wxapi.WXPayEntryActivity;
import com.jy.patient.stub.backend.InterrogationApi;
import com.jy.patient.stub.backend.State;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class WenZHenDingDanZhiFuActivityTest {

    static {
        // Runs once as the class loads, before either test.
        backend();
    }

    /**
     * Shared setup: sets the user's doctor, creates an order and opens the pay screen on it,
     * waiting for the total to load before checking it.
     */
    private static WenZHenDingDanZhiFuActivity payScreen(State.User user) throws Exception {
        user.doctorId = 2;
        int id = createOrder(user, "20", "20", "");
        // The order id goes in the extra under "Interrogation_order_id", with a capital I, as a
        // string.
        Intent intent = new Intent().putExtra("Interrogation_order_id", String.valueOf(id));
        WenZHenDingDanZhiFuActivity pay =
                Robolectric.buildActivity(WenZHenDingDanZhiFuActivity.class, intent).setup().get();
        TextView heji = pay.findViewById(R.id.heji);
        // The total fills only after the server answers, so the wait ends when it is non-empty.
        waitFor(() -> heji.getText().length() > 0);
        assertEquals("¥40.00", heji.getText().toString());
        assertEquals("李秀梅", ((TextView) pay.findViewById(R.id.name)).getText().toString());
        return pay;
    }

    @Test
    public void paysByWeChatAndLandsOnTheOrderList() throws Exception {
        State.User user = login("13700000096");
        WenZHenDingDanZhiFuActivity pay = payScreen(user);
        InterrogationApi.Order order = InterrogationApi.orders(user).get(0);
        Application app = ApplicationProvider.getApplicationContext();
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        weChat.applicationInfo = new ApplicationInfo();
        weChat.applicationInfo.packageName = weChat.packageName;
        weChat.applicationInfo.metaData = new Bundle();
        weChat.applicationInfo.metaData.putString("com.tencent.mm.BuildInfo.OPEN_SDK_PAY_ENTRY_CLASSNAME",
                "com.tencent.mm.plugin.base.stub.WXPayEntryActivity");
        // Installing a package with the pay entry class in its metadata makes the WeChat SDK treat
        // WeChat as present and route the PayReq to that class.
        shadowOf(app.getPackageManager()).installPackage(weChat);

        pay.findViewById(R.id.lijizhifu).performClick();
        // Paying before choosing a method only shows a toast.
        assertEquals("请选择支付方式", ShadowToast.getTextOfLatestToast());
        pay.findViewById(R.id.weixinimg).performClick();
        // 1.1 seconds pass so the second pay tap is not dropped as a repeat.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        pay.findViewById(R.id.lijizhifu).performClick();
        // the PayReq goes to WeChat with the order's prepay id
        waitFor(() -> order.prepayId != null && shadowOf(app).peekNextStartedActivity() != null);
        Intent toWeChat = shadowOf(app).getNextStartedActivity();
        assertEquals("com.tencent.mm", toWeChat.getComponent().getPackageName());
        // The SDK puts the prepay id in this extra of the intent it sends to WeChat.
        assertEquals(order.prepayId, toWeChat.getStringExtra("_wxapi_payreq_prepayid"));

        // WeChat: the payment reaches the server, then WeChat answers the app
        assertTrue(InterrogationApi.wechatPaid(backend().state, order.prepayId));
        PayResp resp = new PayResp();
        resp.errCode = 0;
        resp.prepayId = order.prepayId;
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.targetClassName = WXPayEntryActivity.class.getName();
        args.bundle = new Bundle();
        resp.toBundle(args.bundle);
        args.bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        // MMessageActV2.send starts WXPayEntryActivity from the application with the response
        // bundle, which the next line picks up and builds.
        MMessageActV2.send(app, args);
        WXPayEntryActivity entry = Robolectric.buildActivity(WXPayEntryActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();

        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        Intent list = shadowOf(entry).getNextStartedActivity();
        assertEquals(ZHenDuanDingDanActivity.class.getName(), list.getComponent().getClassName());
        // The order list is opened with BUY_SUCCESS set, and the order has moved from unpaid to
        // WAITING.
        assertTrue(list.getBooleanExtra("BUY_SUCCESS", false));
        assertEquals(InterrogationApi.WAITING, order.status);
    }

    @Test
    public void alipayLeavesTheOrderUnpaid() throws Exception {
        State.User user = login("13700000097");
        WenZHenDingDanZhiFuActivity pay = payScreen(user);
        pay.findViewById(R.id.zhifubaoimg).performClick();
        pay.findViewById(R.id.lijizhifu).performClick();
        // No Alipay handler is registered here; the loop idles and sleeps fifty times 20 ms so
        // background replies land before the asserts.
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertNull(shadowOf(pay).getNextStartedActivity());
        assertFalse(pay.isFinishing());
        assertEquals(InterrogationApi.UNPAID, InterrogationApi.orders(user).get(0).status);
    }
}
