/*
 * Tests the doctor recommendation list, the binding history and the doctor detail screen against
 * the shared backend, logging in a different phone in each test so that favourites and bindings
 * stay apart. Rows are read from the list ViewGroup by their R.id.name child, and waitFor polls
 * until network results show. Effects are checked both on the views and in the backend's
 * State.User and DoctorApi records. Binding history is seeded by direct form POSTs. The share test
 * installs a WeChat package carrying the SDK's expected signature, then sends a reply back through
 * the SDK's channel into WXEntryActivity.
 */
package com.jy.patient.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.jy.patient.android.TestSupport.login;
import static com.jy.patient.android.TestSupport.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.test.core.app.ApplicationProvider;

import com.jy.patient.android.R;
import com.jy.patient.android.TestSupport;
import com.jy.patient.android.utils.SharePreferencesUtils;
import com.jy.patient.android.wxapi.WXEntryActivity;
import com.jy.patient.stub.backend.BackendServer;
import com.jy.patient.stub.backend.DoctorApi;
import com.jy.patient.stub.backend.State;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1000dp")
public class DoctorScreensTest {

    /**
     * Started when the class loads; its baseUrl is used for the POSTs and for the expected share
     * link.
     */
    private static final BackendServer SERVER = TestSupport.backend();

    @Test
    public void filtersRecommendedDoctorsByTagAndResets() {
        login("13900000501");
        SiRenYiSHengTuiJianActivity activity = Robolectric.buildActivity(SiRenYiSHengTuiJianActivity.class,
                new Intent().putExtra("from", "no")).setup().get();
        ViewGroup list = activity.findViewById(R.id.sirenyisheng);
        // With from=no the list shows all four recommended doctors before any filter is applied.
        waitFor(() -> names(list).size() == 4);

        activity.findViewById(R.id.fenlei).performClick();
        // The label list exists only after the fenlei click and must hold three labels before the
        // test picks one.
        waitFor(() -> activity.findViewById(R.id.selection_list) != null
                && ((ViewGroup) activity.findViewById(R.id.selection_list)).getChildCount() == 3);
        ViewGroup labels = activity.findViewById(R.id.selection_list);
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        // The drawer opens with an animation, so frames must be drawn before isDrawerOpen reports
        // true.
        settle(activity.getWindow().getDecorView());
        assertTrue(drawer.isDrawerOpen(activity.findViewById(R.id.drawer_content)));
        assertEquals("骨科", ((TextView) labels.getChildAt(1)).getText().toString());
        labels.getChildAt(1).performClick();
        // The R.id.a click applies the chosen label, which narrows the list to one doctor and
        // closes the drawer.
        activity.findViewById(R.id.a).performClick();
        waitFor(() -> names(list).equals(Arrays.asList("李秀梅")));
        settle(activity.getWindow().getDecorView());
        assertFalse(drawer.isDrawerOpen(activity.findViewById(R.id.drawer_content)));

        // reset: the chosen label released, then confirmed
        activity.findViewById(R.id.fenlei).performClick();
        // Tapping the same label again releases it, so confirming shows all four doctors again.
        labels.getChildAt(1).performClick();
        activity.findViewById(R.id.a).performClick();
        waitFor(() -> names(list).size() == 4);
    }

    @Test
    public void bindingHistoryMarksTheCurrentDoctor() throws Exception {
        String token = login("13900000502").token;
        // First binds doctor 2 by id, then binds by invitation code; that second binding belongs
        // to doctor 3, so doctor 3 is listed first and marked as current.
        post("bind/bindDoctor", "doctor_id=2&token=" + token);
        post("bind/bindDoctor", "invitation_code=ZW003&token=" + token);
        SiRenYiSHengTuiJianActivity activity = Robolectric.buildActivity(SiRenYiSHengTuiJianActivity.class,
                new Intent().putExtra("from", "lishi")).setup().get();
        ViewGroup list = activity.findViewById(R.id.sirenyisheng);
        // binding another doctor ends the binding before
        waitFor(() -> names(list).equals(Arrays.asList("张伟", "李秀梅")));
        assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.dangqianbangding).getVisibility());
        assertEquals(View.GONE, row(list, 1).findViewById(R.id.dangqianbangding).getVisibility());

        // Tapping the second row opens the detail screen with the doctor_id "2" of the earlier
        // binding.
        row(list, 1).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(YiSHengXiangQingActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("2", next.getStringExtra("doctor_id"));
    }

    @Test
    public void detailShowsTheProfileAndSendsAGuestToLogin() {
        login("13900000503");
        YiSHengXiangQingActivity activity = detail("1");
        waitFor(() -> "王建国".equals(text(activity, R.id.name)));
        assertEquals("疼痛康复", text(activity, R.id.kemu));
        assertEquals("市第一人民医院", text(activity, R.id.yiyuan));
        assertEquals("从事疼痛康复二十年，擅长颈肩腰腿痛的理疗与电疗。", text(activity, R.id.jianjie));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.shengqingbangding).getVisibility());

        // Clearing the token makes the next detail screen treat the user as a guest, so it starts
        // LoginActivity and finishes.
        SharePreferencesUtils.putString(activity, "token", null);
        YiSHengXiangQingActivity guest = detail("1");
        waitFor(guest::isFinishing);
        assertEquals(LoginActivity.class.getName(),
                shadowOf(guest).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void collectsUncollectsBindsAndUnbinds() {
        // The returned user object is live backend state, so the doctorId checks see changes the
        // screen makes.
        State.User user = login("13900000504");
        YiSHengXiangQingActivity first = detail("3");
        waitFor(() -> "张伟".equals(text(first, R.id.name)));
        first.findViewById(R.id.shoucang).performClick();
        waitFor(() -> "取消收藏".equals(text(first, R.id.shoucang)));
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
        assertTrue(DoctorApi.collectedDoctors(user).contains(3));
        // The second tap must come after the double-tap guard's interval, or it would be dropped.
        passTime();
        first.findViewById(R.id.shoucang).performClick();
        waitFor(() -> "收藏".equals(text(first, R.id.shoucang)));
        assertTrue(DoctorApi.collectedDoctors(user).isEmpty());

        first.findViewById(R.id.shengqingbangding).performClick();
        // A successful binding finishes the detail screen; reopening it shows the bound state.
        waitFor(first::isFinishing);
        assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());
        assertEquals(3, user.doctorId);

        YiSHengXiangQingActivity activity = detail("3");
        // For the bound doctor the screen shows jiebangyisheng and woyaowenzheng and hides
        // shengqingbangding; unbinding flips this back and resets doctorId to 0.
        waitFor(() -> activity.findViewById(R.id.jiebangyisheng).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, activity.findViewById(R.id.shengqingbangding).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.woyaowenzheng).getVisibility());
        activity.findViewById(R.id.jiebangyisheng).performClick();
        waitFor(() -> activity.findViewById(R.id.shengqingbangding).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, activity.findViewById(R.id.jiebangyisheng).getVisibility());
        assertEquals("解绑成功", ShadowToast.getTextOfLatestToast());
        assertEquals(0, user.doctorId);
    }

    @Test
    public void sharesTheDoctorToWeChat() throws Exception {
        login("13900000505");
        Context app = ApplicationProvider.getApplicationContext();
        // WeChat installed, with the signature the SDK checks
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        // Reads the signature constant from the SDK by reflection, so the installed package
        // carries exactly the signature the SDK compares against.
        Field signature = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm")
                .getDeclaredField("WX_APP_SIGNATURE");
        signature.setAccessible(true);
        weChat.signatures = new Signature[]{new Signature((String) signature.get(null))};
        shadowOf(app.getPackageManager()).installPackage(weChat);
        YiSHengXiangQingActivity activity = detail("2");
        waitFor(() -> "李秀梅".equals(text(activity, R.id.name)));

        activity.findViewById(R.id.fenxiang).performClick();
        // Sharing starts an activity in the com.tencent.mm package; the request is rebuilt from
        // its extras to check the title and the link.
        Intent request = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.tencent.mm", request.getComponent().getPackageName());
        SendMessageToWX.Req sent = new SendMessageToWX.Req(request.getExtras());
        assertEquals("李秀梅", sent.message.title);
        // The link is the backend's base URL plus wap/liveInfo with the doctor id, here
        // doctor_id=2.
        assertEquals(SERVER.baseUrl() + "wap/liveInfo?doctor_id=2",
                ((WXWebpageObject) sent.message.mediaObject).webpageUrl);

        // WeChat answers through the SDK's channel, as the sender "com.tencent.mm"
        SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        // The reply carries the request's transaction so it matches the share that was sent.
        resp.transaction = sent.transaction;
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.content = "weixin://sendresp";
        args.bundle = new Bundle();
        resp.toBundle(args.bundle);
        // Overriding getPackageName makes the reply come from com.tencent.mm rather than from this
        // app.
        MMessageActV2.send(new ContextWrapper(app) {
            @Override
            public String getPackageName() {
                return "com.tencent.mm";
            }
        }, args);
        // The SDK's send starts an activity in this app; the intent is taken from the application
        // shadow and passed on.
        Intent reply = shadowOf((Application) app).getNextStartedActivity();
        // Sets the wx_token_key extra on the reply before WXEntryActivity reads it.
        reply.putExtra("wx_token_key", "com.tencent.mm.openapi.token");
        Robolectric.buildActivity(WXEntryActivity.class, reply).setup();
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
    }

    private static YiSHengXiangQingActivity detail(String doctorId) {
        return Robolectric.buildActivity(YiSHengXiangQingActivity.class,
                new Intent().putExtra("doctor_id", doctorId)).setup().get();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** A form POST to the backend replacement, as the user's earlier actions in the app. */
    private static String post(String path, String form) throws Exception {
        // Form fields go to the backend under patient/ with the body written as UTF-8.
        HttpURLConnection connection = (HttpURLConnection) new URL(SERVER.baseUrl() + "patient/" + path)
                .openConnection();
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        // HttpURLConnection throws IOException on an error status, so a failed bind fails the test
        // instead of returning a body.
        return new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }

    /** Lets the drawer's slide end: time passes and frames are drawn, as on the screen. */
    private static void settle(View view) {
        // The decor view must already be laid out; createBitmap throws when the width or height is
        // 0.
        Bitmap frame = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        // Three rounds of 2 s plus a drawn frame let the drawer's slide reach its end.
        for (int i = 0; i < 3; i++) {
            passTime();
            view.draw(new Canvas(frame));
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the double-tap guard's interval pass. */
    private static void passTime() {
        // Two seconds is longer than the guard's interval, so the next tap counts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    private static View row(ViewGroup list, int index) {
        int found = 0;
        for (int i = 0; i < list.getChildCount(); i++) {
            // Only children holding R.id.name count, and index is counted among those; null means
            // fewer such rows.
            if (list.getChildAt(i).findViewById(R.id.name) != null && found++ == index) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    private static List<String> names(ViewGroup list) {
        List<String> names = new ArrayList<>();
        // A hidden list yields no names, so waitFor cannot pass on rows that are not shown.
        if (list.getVisibility() != View.VISIBLE) {
            return names;
        }
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.name);
            if (name != null) {
                names.add(name.getText().toString());
            }
        }
        return names;
    }
}
