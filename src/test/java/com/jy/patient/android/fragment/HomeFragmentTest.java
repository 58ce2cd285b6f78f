/*
 * Drives the home page of MainActivity against the stub backend. It covers the banner, daily
 * sign-in, the doctor card and invitation-code binding, health tips, the health record,
 * recommended goods and the offline cache. Every screen opened through open is kept in screens,
 * and after each test these are closed, pending work is settled and the static callbacks on
 * LoginActivity, BangDingSHouJiHaoActivity and GsonPostUTF8Request are set to null. Before each
 * test, settle lets any request left over finish. Replies arrive asynchronously, so most checks
 * wait with waitFor.
 */
package com.jy.patient.android.fragment;

import static com.jy.patient.android.TestSupport.login;
import static com.jy.patient.android.TestSupport.settle;
import static com.jy.patient.android.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.request.SingleRequest;
import com.jy.patient.android.R;
import com.jy.patient.android.TestSupport;
import com.jy.patient.android.activity.BangDingSHouJiHaoActivity;
import com.jy.patient.android.activity.JianKangDangAnActivity;
import com.jy.patient.android.activity.JianKangTieSHi;
import com.jy.patient.android.activity.LoginActivity;
import com.jy.patient.android.activity.MainActivity;
import com.jy.patient.android.activity.SHangPingLieBiaoActivity;
import com.jy.patient.android.activity.SiRenYiSHengTuiJianActivity;
import com.jy.patient.android.activity.TieSHiDetailActivity;
import com.jy.patient.android.activity.YiSHengXiangQingActivity;
import com.jy.patient.android.activity.GoodsDetail.GoodsDetailAct;
import com.jy.patient.android.http.GsonPostUTF8Request;
import com.jy.patient.android.utils.SharePreferencesUtils;
import com.jy.patient.android.view.banner.Banner;
import com.jy.patient.bluetooth.searchBle.ConsumptionBlueToothAct;
import com.jy.patient.stub.backend.BackendServer;
import com.jy.patient.stub.backend.HomeApi;
import com.jy.patient.stub.backend.State;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1000dp")
public class HomeFragmentTest {

    /**
     * One backend serves the whole class; tests read its base URL and state and reroute its
     * handlers.
     */
    private static final BackendServer SERVER = TestSupport.backend();

    /** The screens a test opened, closed after it. */
    private final List<ActivityController<?>> screens = new ArrayList<>();

    @Before
    public void noRequestUnderway() {
        settle();
    }

    @After
    public void forgetTheScreens() {
        for (ActivityController<?> screen : screens) {
            screen.close();
        }
        settle();
        // the screens' static hooks outlive the test and would call its finished screens later
        LoginActivity.setDataj(null);
        LoginActivity.setDataj4(null);
        LoginActivity.setDataj6(null);
        BangDingSHouJiHaoActivity.setDatajb4(null);
        BangDingSHouJiHaoActivity.setDatajb6(null);
        GsonPostUTF8Request.setData(null);
        GsonPostUTF8Request.setData2(null);
        GsonPostUTF8Request.setData5(null);
        GsonPostUTF8Request.setData7(null);
    }

    private <T extends Activity> T open(Class<T> screen, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        screens.add(controller);
        return controller.get();
    }

    private MainActivity home() {
        return open(MainActivity.class, null);
    }

    /** Clicks past AntiShake's one second and returns the screen the click started. */
    private static Intent click(Activity activity, int id) {
        // Two seconds clear the one-second AntiShake window. The returned intent is null when the
        // click started nothing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        activity.findViewById(id).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    private static void assertOpens(Class<?> screen, Intent intent) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The URL that Glide was asked to load into the view. */
    private static Object loaded(View view) throws Exception {
        // Glide keeps its request in this view tag. The request's private model field holds what
        // was asked to load and is read by reflection.
        Object request = view.getTag(com.bumptech.glide.R.id.glide_custom_view_target_tag);
        Field model = SingleRequest.class.getDeclaredField("model");
        model.setAccessible(true);
        return model.get(request);
    }

    /**
     * Returns the first ClassicsFooter among the layout's direct children.
     */
    private static TextView footer(SmartRefreshLayout refresh) {
        for (int i = 0; ; i++) {
            if (refresh.getChildAt(i) instanceof ClassicsFooter) {
                return (TextView) refresh.getChildAt(i);
            }
        }
    }

    private static RecyclerView goods(Activity activity) {
        return activity.findViewById(R.id.good_list);
    }

    @Test
    public void bannerShowsTheServersImagesAndTurns() throws Exception {
        MainActivity activity = home();
        // The Banner's first child is its ViewPager, and its page count must reach the number of
        // banners the backend serves.
        ViewPager pages = (ViewPager) ((Banner) activity.findViewById(R.id.banner)).getChildAt(0);
        waitFor(() -> pages.getAdapter() != null && pages.getAdapter().getCount() == HomeApi.BANNERS.size());
        // each banner reply (onResume's and the shown tab's) starts the banner over
        settle();
        assertEquals(0, pages.getCurrentItem());
        assertEquals(SERVER.baseUrl() + "upload/banner/1.jpg", loaded(pages.getChildAt(0)));
        // the backend's placeholder picture arrives and is shown
        waitFor(() -> ((ImageView) pages.getChildAt(0)).getDrawable() != null);
        // After three seconds the banner turns to the second page by itself.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        assertEquals(1, pages.getCurrentItem());
    }

    @Test
    public void signsInOnceADayAndSendsAGuestToLogin() {
        State.User user = login("13900001401");
        MainActivity activity = home();
        // The first sign-in of the day adds HomeApi.SIGN_COINS. The second gets the already-signed
        // message, and the coins stay the same.
        activity.findViewById(R.id.qiandao).performClick();
        waitFor(() -> ("签到成功，获得" + HomeApi.SIGN_COINS + "积分").equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(HomeApi.SIGN_COINS, user.coin);
        click(activity, R.id.qiandao);
        waitFor(() -> activity.getString(R.string.yiqiandao2).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(HomeApi.SIGN_COINS, user.coin);

        // the session ends on the server (a login elsewhere): the sign-in reply sends the user to login
        SERVER.state.issueToken(user);
        click(activity, R.id.qiandao);
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertOpens(LoginActivity.class, shadowOf(activity).getNextStartedActivity());

        // click reads the started screen right after the tap. With an empty stored token,
        // LoginActivity is therefore opened without waiting for any reply.
        SharePreferencesUtils.putString(activity, "token", "");
        assertOpens(LoginActivity.class, click(home(), R.id.qiandao));
    }

    @Test
    public void myDoctorOpensTheDoctorOrTheRecommendedList() {
        State.User user = login("13900001402");
        MainActivity activity = home();
        // With no doctor bound, only the recommendation entry shows, and it opens the list with
        // from set to no.
        waitFor(() -> activity.findViewById(R.id.tuijianyisheng).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, activity.findViewById(R.id.wodeyisheng).getVisibility());
        Intent recommend = click(activity, R.id.tuijianyisheng);
        assertOpens(SiRenYiSHengTuiJianActivity.class, recommend);
        assertEquals("no", recommend.getStringExtra("from"));

        // A doctor bound on the server is seen by a newly opened home page. That page shows the
        // doctor's name, department and hospital and passes the id as the string 2.
        user.doctorId = 2;
        MainActivity bound = home();
        waitFor(() -> "李秀梅".equals(text(bound, R.id.wodeyisheng2)));
        assertEquals(View.GONE, bound.findViewById(R.id.tuijianyisheng).getVisibility());
        assertEquals("骨科", text(bound, R.id.kemu));
        assertEquals("市中医院", text(bound, R.id.yiyuan));
        Intent doctor = click(bound, R.id.wodeyisheng);
        assertOpens(YiSHengXiangQingActivity.class, doctor);
        assertEquals("2", doctor.getStringExtra("doctor_id"));
    }

    @Test
    public void bindsADoctorByInvitationCode() {
        State.User user = login("13900001403");
        MainActivity activity = home();
        // Three cases are paired by index with their toasts: an empty code, an unknown one, and a
        // valid one that binds doctor 3.
        String[] codes = {"", "NOPE", "ZW003"};
        String[] toasts = {activity.getString(R.string.sre), "邀请码不正确", activity.getString(R.string.bd)};
        for (int i = 0; i < codes.length; i++) {
            // Two seconds pass before each tap so AntiShake lets it through. The dialog closes
            // after every answer, failed or not.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            activity.findViewById(R.id.bangding).performClick();
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            ((EditText) dialog.findViewById(R.id.yaoqingma)).setText(codes[i]);
            dialog.findViewById(R.id.sousuo).performClick();
            String toast = toasts[i];
            waitFor(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
            assertFalse(dialog.isShowing());
        }
        assertEquals(3, user.doctorId);
    }

    @Test
    public void healthTipsOpenTheirDetailAndAreCollected() {
        State.User user = login("13900001404");
        MainActivity activity = home();
        // Both check_health_info_TV and the tips entry open the tips list; the second one is
        // actually opened.
        assertOpens(JianKangTieSHi.class, click(activity, R.id.check_health_info_TV));
        JianKangTieSHi list = open(JianKangTieSHi.class, click(activity, R.id.jiankangtieshi));
        RecyclerView rows = list.findViewById(R.id.recyclerView);
        waitFor(() -> rows.getChildCount() > 2);
        // row 0 is the list's refresh header
        assertEquals("电疗仪使用注意事项", ((TextView) rows.getChildAt(2).findViewById(R.id.title)).getText().toString());
        // The tapped tip carries tips_id 2 into the detail screen.
        rows.getChildAt(2).performClick();
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals("2", next.getStringExtra("tips_id"));

        TieSHiDetailActivity detail = open(TieSHiDetailActivity.class, next);
        waitFor(() -> "电疗仪使用注意事项".equals(text(detail, R.id.title)));
        // The collect button toggles: the first tap collects tip 2 on the backend and the second
        // removes it.
        detail.findViewById(R.id.shoucang).performClick();
        waitFor(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(HomeApi.collectedTips(user).containsKey(2));
        detail.findViewById(R.id.shoucang).performClick();
        waitFor(() -> "取消收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(HomeApi.collectedTips(user).containsKey(2));
    }

    @Test
    public void healthRecordIsSavedAndShownAgain() {
        State.User user = login("13900001405");
        MainActivity activity = home();
        Intent next = click(activity, R.id.dangan);
        assertOpens(JianKangDangAnActivity.class, next);
        // The server's record is changed before the screen opens, so the loaded age shows the
        // screen reads the backend.
        HomeApi.record(user).put("age", "51");
        JianKangDangAnActivity record = open(JianKangDangAnActivity.class, next);
        waitFor(() -> text(record, R.id.home_age).equals("51"));
        ((RadioGroup) record.findViewById(R.id.home_gender)).check(R.id.home_female);
        ((EditText) record.findViewById(R.id.home_age)).setText("52");
        ((EditText) record.findViewById(R.id.home_pressure_max)).setText("135");
        ((EditText) record.findViewById(R.id.home_diet)).setText("少盐少油");
        // A successful save finishes the screen and stores the edited fields on the backend, and a
        // fresh screen loads them back.
        record.findViewById(R.id.baocun).performClick();
        waitFor(record::isFinishing);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        assertEquals("135", HomeApi.record(user).get("blood_pressure_max"));

        JianKangDangAnActivity again = open(JianKangDangAnActivity.class, next);
        waitFor(() -> text(again, R.id.home_age).equals("52"));
        assertEquals(R.id.home_female, ((RadioGroup) again.findViewById(R.id.home_gender)).getCheckedRadioButtonId());
        assertEquals("少盐少油", text(again, R.id.home_diet));

        // A record that failed to load is not saved over the stored one.
        BackendServer.Handler details = TestSupport.backend().handler("user/getUserDetails");
        TestSupport.backend().route("user/getUserDetails", call -> {
            throw new IllegalStateException("the record could not be read"); // answered as HTTP 500
        });
        try {
            JianKangDangAnActivity failed = open(JianKangDangAnActivity.class, next);
            settle();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // a second since the last save
            // With the load failed, the save is refused with a toast, the screen stays open and
            // the stored age is still 52.
            failed.findViewById(R.id.baocun).performClick();
            settle();
            assertEquals("档案加载失败，请稍后重试", ShadowToast.getTextOfLatestToast());
            assertFalse(failed.isFinishing());
            assertEquals("52", HomeApi.record(user).get("age"));
        } finally {
            TestSupport.backend().route("user/getUserDetails", details);
        }
    }

    @Test
    public void recommendedGoodsLoadRefreshAndOpenTheShop() {
        login("13900001406");
        MainActivity activity = home();
        RecyclerView grid = goods(activity);
        // The first page holds four goods, and both the adapter count and the laid-out children
        // are awaited.
        waitFor(() -> grid.getAdapter().getItemCount() == 4 && grid.getChildCount() == 4);
        assertEquals("家用低频电疗仪", ((TextView) grid.getChildAt(0).findViewById(R.id.title)).getText().toString());
        assertEquals(activity.getString(R.string.yueshou) + "120", ((TextView) grid.getChildAt(0).findViewById(R.id.yueshou)).getText().toString());

        SmartRefreshLayout refresh = activity.findViewById(R.id.scrollView);
        refresh.autoRefresh();
        // loading more starts once the refresh is done; the next page is empty
        waitFor(refresh::autoLoadMore);
        TextView footer = footer(refresh);
        waitFor(() -> "没有更多数据了".equals(footer.getText().toString()));
        assertEquals(4, grid.getAdapter().getItemCount());

        // The second cell opens the goods detail with goods_id 2. The search bar and the all-goods
        // link open the goods list, and blt_ll opens the device search.
        grid.getChildAt(1).performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertOpens(GoodsDetailAct.class, detail);
        assertEquals("2", detail.getStringExtra("goods_id"));
        assertOpens(SHangPingLieBiaoActivity.class, click(activity, R.id.search_rl));
        assertOpens(SHangPingLieBiaoActivity.class, click(activity, R.id.quanbusp));
        assertOpens(ConsumptionBlueToothAct.class, click(activity, R.id.blt_ll));
        // This entry opens no screen and only shows a toast.
        activity.findViewById(R.id.wenzhengliebiao).performClick();
        assertEquals("敬请期待", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void offlineShowsTheCachedPage() throws Exception {
        login("13900001407");
        MainActivity online = home();
        waitFor(() -> goods(online).getChildCount() == 4);
        settle(); // the other home requests (banner, tips picture) are answered and cached too
        ConnectivityManager connectivity = (ConnectivityManager) ApplicationProvider.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the app see itself as offline.
        shadowOf(connectivity).setActiveNetworkInfo(null);

        // Offline, the home page warns with a toast and fills the goods, banner and tips picture
        // from what the online visit cached.
        MainActivity offline = home();
        assertEquals("没有网络，请检查网络", ShadowToast.getTextOfLatestToast());
        waitFor(() -> goods(offline).getChildCount() == 4);
        ViewPager pages = (ViewPager) ((Banner) offline.findViewById(R.id.banner)).getChildAt(0);
        assertEquals(HomeApi.BANNERS.size(), pages.getAdapter().getCount());
        assertEquals(SERVER.baseUrl() + "upload/tips/entry.jpg", loaded(offline.findViewById(R.id.jiankangtieshi)));
    }
}
