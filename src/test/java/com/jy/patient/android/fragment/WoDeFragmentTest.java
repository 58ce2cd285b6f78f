/*
 * Drives MainActivity's mine tab under Robolectric against a shared stub backend. It checks that
 * each entry starts the expected screen with the expected extras, and that those screens show what
 * was seeded. Before each test a new user with its own phone number is logged in, MainActivity is
 * built, the mine tab is checked and the test waits for the logout entry. Data is seeded by
 * changing SERVER.state under its lock or by posting through OrderTestSupport. A resume, or a
 * newly opened screen, then makes the app read it. The open, page and texts helpers serve the
 * tests.
 */
package com.jy.patient.android.fragment;

import static com.jy.patient.android.TestSupport.login;
import static com.jy.patient.android.activity.OrderTestSupport.item;
import static com.jy.patient.android.activity.OrderTestSupport.text;
import static com.jy.patient.android.TestSupport.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;
import androidx.viewpager.widget.ViewPager;

import com.jy.patient.android.R;
import com.jy.patient.android.TestSupport;
import com.jy.patient.android.activity.AddressManagerActivity;
import com.jy.patient.android.activity.DingDanQianSHouActivity;
import com.jy.patient.android.activity.LoginActivity;
import com.jy.patient.android.activity.MainActivity;
import com.jy.patient.android.activity.OrderTestSupport;
import com.jy.patient.android.activity.SHiYongSHuoMingActivity;
import com.jy.patient.android.activity.SiRenYiSHengTuiJianActivity;
import com.jy.patient.android.activity.TieSHiDetailActivity;
import com.jy.patient.android.activity.TouXiangActivity;
import com.jy.patient.android.activity.WoDeQueBiActivity;
import com.jy.patient.android.activity.XiaoXiTongZHiActivity;
import com.jy.patient.android.activity.XinZengSHouHuoDiZHiActivity;
import com.jy.patient.android.activity.YiJianJianYiActivity;
import com.jy.patient.android.activity.GoodsDetail.GoodsDetailAct;
import com.jy.patient.android.activity.conllection.CollectionAct;
import com.jy.patient.android.activity.consultation_order.ZHenDuanDingDanActivity;
import com.jy.patient.android.activity.YiSHengXiangQingActivity;
import com.jy.patient.android.activity.ZHenDuanDingDanXiangQingActivity;
import com.jy.patient.android.activity.goods_order.GoodsOrderAct;
import com.jy.patient.android.chatroom.activity.LotteryDetailAct;
import com.jy.patient.android.utils.SharePreferencesUtils;
import com.jy.patient.stub.backend.BackendServer;
import com.jy.patient.stub.backend.LiveApi;
import com.jy.patient.stub.backend.MineApi;
import com.jy.patient.stub.backend.OrderApi;
import com.jy.patient.stub.backend.OssStore;
import com.jy.patient.stub.backend.State;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** The mine tab of MainActivity and the screens its entries open. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1000dp")
public class WoDeFragmentTest {

    /**
     * The backend the app talks to in these tests. Where a test changes SERVER.state over several
     * calls it holds the lock on that state, so the changes are applied as one block.
     */
    private static final BackendServer SERVER = TestSupport.backend();
    /**
     * Incremented before each login, so the first test logs in as "1370015" + "0001" =
     * "13700150001" and later ones as …0002 and so on. %04d keeps the number at eleven digits for
     * up to 9999 logins.
     */
    private static int nextPhone;

    /**
     * The backend record of the logged-in user. Tests set its doctorId and coin fields to seed
     * state, and read nickname, avatar and token back after the app saves.
     */
    private State.User user;
    private ActivityController<MainActivity> mainController;
    private MainActivity main;

    @Before
    public void openMineTab() {
        user = login("1370015" + String.format("%04d", ++nextPhone));
        // setup() takes the activity through create, start and resume, so the tabs exist and can
        // be switched at once.
        mainController = Robolectric.buildActivity(MainActivity.class).setup();
        main = mainController.get();
        ((RadioGroup) main.findViewById(R.id.main_tabs)).check(R.id.tab_mine);
        // The logout entry shows only while a user is logged in (the last test sees it GONE after
        // logging out), so this waits until the tab has taken in the logged-in user.
        waitFor(() -> main.findViewById(R.id.wode_tuichu).isShown());
    }

    @Test
    public void messagesOpenTheirTargetsAndReadingClearsTheUnreadMark() throws Exception {
        // Binds the user to doctor 1 in the backend state; the binding letter and consultation()
        // both refer to this doctor.
        user.doctorId = 1;
        String consultation = consultation();
        // A goods order paid and shipped for this user; its id is the target of the shipping
        // letter.
        String goodsOrder = OrderTestSupport.paidAndShipped(user.token, 3, "301");
        // Starting, opening sign-up, enrolling the user and drawing gives a drawn lottery that the
        // win letter can point at.
        int lottery = LiveApi.startLottery(1, "春季抽奖", "康复", "电疗仪", 1, "");
        LiveApi.openSignUp(lottery);
        LiveApi.enroll(lottery, user);
        LiveApi.draw(lottery);
        synchronized (SERVER.state) {
            // The second argument of each letter is its type. The targets table below pairs each
            // type with a screen: 21 with the lottery, 13 with the goods order, 5 with the
            // consultation and 1 with the doctor. The third argument is the id that screen
            // receives.
            MineApi.letter(user, 1, "1", "绑定成功", "您已绑定王建国医生");
            MineApi.letter(user, 5, consultation, "医生已接诊", "您的图文问诊已被接诊");
            MineApi.letter(user, 13, goodsOrder, "订单已发货", "您购买的艾草热敷药包已发货");
            MineApi.letter(user, 21, String.valueOf(lottery), "恭喜中奖", "您在春季抽奖中抽中电疗仪");
        }
        // The test relies on this pause and resume to make the tab fetch the new letters and show
        // the unread mark.
        mainController.pause().resume();
        View mark = main.findViewById(R.id.wode_xiaoxi_dian);
        waitFor(mark::isShown);

        XiaoXiTongZHiActivity messages = open(R.id.wode_xiaoxi, XiaoXiTongZHiActivity.class);
        // Page 0 of the message pager holds these letters; page 1 holds the system notices checked
        // further down.
        ViewGroup notices = page(messages, R.id.zhuanjia_viewpager, 0).findViewById(R.id.xiaoxi_xrv);
        // Titles come newest first, the reverse of the order the letters were sent in.
        waitFor(() -> texts(notices, R.id.title).equals(Arrays.asList("恭喜中奖", "订单已发货", "医生已接诊", "绑定成功")));
        // Opening the list is enough to clear the mark on the mine tab; no letter has been tapped
        // yet.
        waitFor(() -> !mark.isShown());
        // Each row holds the target class, the extra key and the expected extra value, in the
        // order the letters are listed.
        String[][] targets = {{LotteryDetailAct.class.getName(), "prizeDrawId", String.valueOf(lottery)},
                {DingDanQianSHouActivity.class.getName(), "order_id", goodsOrder},
                {ZHenDuanDingDanXiangQingActivity.class.getName(), "interrogation_order_id", consultation},
                {YiSHengXiangQingActivity.class.getName(), "doctor_id", "1"}};
        for (int row = 0; row < targets.length; row++) {
            // Lets a second pass on the main looper before each tap, so taps on the list are at
            // least a second apart.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            // Child 0 of the list is not a letter row, so letter n sits at child n + 1.
            notices.getChildAt(row + 1).performClick();
            Intent target = shadowOf(messages).getNextStartedActivity();
            assertEquals(targets[row][0], target.getComponent().getClassName());
            assertEquals(targets[row][2], target.getStringExtra(targets[row][1]));
        }

        // system notices: a long one is folded until its link is tapped
        ViewGroup system = page(messages, R.id.zhuanjia_viewpager, 1).findViewById(R.id.xiaoxi_xrv);
        // Three rows on the system page carry a title. The long notice is child 2, with the same
        // one-child offset.
        waitFor(() -> texts(system, R.id.title).size() == 3);
        TextView folded = system.getChildAt(2).findViewById(R.id.spanna);
        String whole = "儿童须在成人看护下使用。";
        // While folded, the text ends with the link "点击展开" and lacks the notice's last sentence.
        // Tapping the link's ClickableSpan replaces it with the whole text, which then ends with
        // that sentence.
        assertTrue(folded.getText().toString().endsWith("点击展开"));
        assertFalse(folded.getText().toString().contains(whole));
        ((Spanned) folded.getText()).getSpans(0, folded.length(), ClickableSpan.class)[0].onClick(folded);
        assertTrue(folded.getText().toString().endsWith(whole));
    }

    @Test
    public void collectionsListWhatWasCollectedElsewhereAndOpenIt() throws Exception {
        // Collects a doctor, a goods item and a tip through the endpoints the other screens post
        // to, so the collections screen only has to read them back.
        OrderTestSupport.post("collection/collectionDoctor", "token", user.token, "doctor_id", "3");
        OrderTestSupport.post("collection/collectionGoods", "token", user.token, "goods_id", "2");
        OrderTestSupport.post("collection/collectionTips", "token", user.token, "tips_id", "4");
        CollectionAct collections = open(R.id.wode_shoucang, CollectionAct.class);
        ViewPager pager = collections.findViewById(R.id.collection_viewpager);
        // One row per pager tab: the id of the text view that holds the name, the expected name,
        // the screen a tap opens, the extra key and the expected id.
        Object[][] tabs = {{R.id.name, "张伟", YiSHengXiangQingActivity.class, "doctor_id", "3"},
                {R.id.title, "肩颈按摩器", GoodsDetailAct.class, "goods_id", "2"},
                {R.id.title, "腰肌劳损的康复训练", TieSHiDetailActivity.class, "tips_id", "4"}};
        for (int tab = 0; tab < tabs.length; tab++) {
            pager.setCurrentItem(tab);
            // Gives the pager a second to settle on the tab before its page's view is looked up.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            // Every tab's page uses the same list id, so only the fragment that page() finds tells
            // them apart.
            ViewGroup list = page(collections, R.id.collection_viewpager, tab).findViewById(R.id.collectionDoctor_rxv);
            Object[] expected = tabs[tab];
            // The page lists exactly the one item collected above.
            waitFor(() -> texts(list, (Integer) expected[0]).equals(Collections.singletonList(expected[1])));
            // Child 1 is the first item row, as in the message list.
            list.getChildAt(1).performClick();
            Intent opened = shadowOf(collections).getNextStartedActivity();
            assertEquals(((Class<?>) expected[2]).getName(), opened.getComponent().getClassName());
            assertEquals(expected[4], opened.getStringExtra((String) expected[3]));
        }
    }

    @Test
    public void walletShowsTheBalanceAndPagesTheCoinFlow() {
        synchronized (SERVER.state) {
            // Twelve recorded credits of 1 to 12 coins add up to 78.
            for (int coins = 1; coins <= 12; coins++) {
                MineApi.addCoins(user, coins);
            }
            // another area credits coins without addCoins (as the daily sign-in does)
            user.coin += 10;
        }
        WoDeQueBiActivity wallet = open(R.id.wode_quebi, WoDeQueBiActivity.class);
        TextView balance = wallet.findViewById(R.id.quebi);
        RecyclerView list = wallet.findViewById(R.id.shangpingrecyclerView);
        // The balance is 78 + 10 = 88. The flow has 13 rows: the twelve credits plus one for the
        // 10 coins credited outside addCoins. The first page shows 10 of them.
        waitFor(() -> "88".equals(balance.getText().toString()) && list.getAdapter().getItemCount() == 10);
        // The 10-coin credit is listed first, then the newest recorded credit, +12.
        assertEquals("+10", texts(list, R.id.jifen).get(0));
        assertEquals("+12", texts(list, R.id.jifen).get(1));

        ((SmartRefreshLayout) wallet.findViewById(R.id.healthPoint_srl)).autoLoadMore();
        // Loading more brings the remaining three rows: 10 + 3 = 13.
        waitFor(() -> list.getAdapter().getItemCount() == 13);
    }

    @Test
    public void feedbackIsSentAndABlankTextRefused() {
        YiJianJianYiActivity feedback = open(R.id.wode_yijian, YiJianJianYiActivity.class);
        EditText text = feedback.findViewById(R.id.yijian);
        // Text made only of spaces counts as blank; the screen refuses it with a toast and stays
        // open.
        text.setText("   ");
        feedback.findViewById(R.id.tijiao).performClick();
        assertEquals("请输入意见", ShadowToast.getTextOfLatestToast());

        // A second passes before the next tap on the submit button.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        text.setText("希望增加夜间模式");
        feedback.findViewById(R.id.tijiao).performClick();
        // On success the screen finishes, and the backend holds exactly the one feedback text that
        // was sent.
        waitFor(feedback::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        assertEquals(Collections.singletonList("希望增加夜间模式"), MineApi.feedback(user));
    }

    @Test
    public void ordersAddressesBindingHistoryAndInstructionsOpenFromTheTab() throws Exception {
        // The first address, 王芳, is the one the address list is checked for; the goods order uses
        // a second address, 孙八.
        OrderTestSupport.address(user.token, "王芳");
        // Binds doctor 2 through the endpoint. The consultation below goes to this doctor, whose
        // name 李秀梅 is shown both in the consultation list and in the binding history.
        OrderTestSupport.post("bind/bindDoctor", "token", user.token, "doctor_id", "2");
        OrderTestSupport.buyNow(user.token, OrderTestSupport.address(user.token, "孙八"), 3, "301", 1);
        consultation();

        GoodsOrderAct goodsOrders = open(R.id.wode_shangcheng_dingdan, GoodsOrderAct.class);
        // The goods order tab for unpaid orders. Its first item row must carry the order number
        // the backend lists first for the user.
        RecyclerView unpaidGoods = OrderTestSupport.orderList(goodsOrders, "payment");
        waitFor(() -> OrderApi.orders(user).get(0).orderNo.equals(text(item(unpaidGoods, 1), R.id.order_no_tv)));
        ZHenDuanDingDanActivity consultations = open(R.id.wode_wenzhen_dingdan, ZHenDuanDingDanActivity.class);
        // Page 0 of the consultation pager is the list where the unpaid consultation appears.
        RecyclerView unpaid = page(consultations, R.id.zhuanjia_viewpager, 0).findViewById(R.id.zhibo_xrl);
        waitFor(() -> "李秀梅".equals(text(item(unpaid, 1), R.id.name)));

        AddressManagerActivity addresses = open(R.id.wode_dizhi, AddressManagerActivity.class);
        RecyclerView addressList = addresses.findViewById(R.id.addresslist);
        waitFor(() -> texts(addressList, R.id.name).contains("王芳"));
        // managing: a tap opens the address for editing instead of returning it
        addressList.getChildAt(0).performClick();
        // Opened from the mine tab, the address list edits on a tap instead of returning the
        // address. The started screen is the add-address screen with "from" set to "bianji".
        Intent edit = shadowOf(addresses).getNextStartedActivity();
        assertEquals(XinZengSHouHuoDiZHiActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals("bianji", edit.getStringExtra("from"));

        // The binding history screen lists only the bound doctor and shows the title "绑定历史".
        SiRenYiSHengTuiJianActivity history = open(R.id.wode_bangding_lishi, SiRenYiSHengTuiJianActivity.class);
        ViewGroup doctors = history.findViewById(R.id.sirenyisheng);
        waitFor(() -> texts(doctors, R.id.name).equals(Collections.singletonList("李秀梅")));
        assertEquals("绑定历史", ((TextView) history.findViewById(R.id.tuijanorlishi)).getText().toString());

        SHiYongSHuoMingActivity instructions = open(R.id.wode_shuoming, SHiYongSHuoMingActivity.class);
        WebView content = instructions.findViewById(R.id.content);
        // The instructions arrive as HTML through loadDataWithBaseURL. The test waits for that
        // call, then checks that the content contains the instruction title.
        waitFor(() -> shadowOf(content).getLastLoadDataWithBaseURL() != null);
        assertTrue(shadowOf(content).getLastLoadDataWithBaseURL().data.contains("电疗仪使用说明"));
    }

    @Test
    public void changesTheAvatarAndNicknameAndLogsOut() throws Exception {
        // Binding doctor 1 in state and resuming MainActivity makes the home tab hide its bind
        // button. The same button is checked again after logout.
        user.doctorId = 1;
        mainController.pause().resume();
        View bindButton = main.findViewById(R.id.bangding);
        waitFor(() -> bindButton.getVisibility() == View.GONE);
        TouXiangActivity profile = open(R.id.wode_header, TouXiangActivity.class);
        EditText nickname = profile.findViewById(R.id.name);
        // The profile screen starts with the backend's nickname.
        assertEquals(user.nickname, nickname.getText().toString());
        // A nickname of one space is refused with a toast, and the screen stays open.
        nickname.setText(" ");
        profile.findViewById(R.id.baocun).performClick();
        waitFor(() -> "昵称不能为空".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(profile.isFinishing());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        nickname.setText("康复中的小王");
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        profile.findViewById(R.id.touxiang).performClick();
        Intent pick = shadowOf(profile).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // A small file with five known bytes. After saving, the object stored under the avatar's
        // key must hold exactly these bytes.
        File picture = File.createTempFile("avatar", ".jpg");
        Files.write(picture.toPath(), new byte[]{(byte) 0xFF, (byte) 0xD8, 1, 2, 3});
        // Hands the file's URI back as the picker's OK result, as a gallery would.
        shadowOf(profile).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        // Saving uploads the picture, updates the nickname and finishes with a success toast.
        profile.findViewById(R.id.baocun).performClick();
        waitFor(profile::isFinishing);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        assertEquals("康复中的小王", user.nickname);
        // The storage key is the last path segment of the avatar URL; for example, ".../a1.jpg"
        // gives "a1.jpg".
        String key = user.avatar.substring(user.avatar.lastIndexOf('/') + 1);
        assertArrayEquals(Files.readAllBytes(picture.toPath()), OssStore.object(key));
        // The new avatar URL is also kept in SharedPreferences under "touxiang".
        assertEquals(user.avatar, SharePreferencesUtils.getString(ApplicationProvider.getApplicationContext(), "touxiang"));
        // After a resume the mine tab shows the saved nickname.
        mainController.pause().resume();
        assertEquals("康复中的小王", ((TextView) main.findViewById(R.id.name)).getText().toString());

        // Logging out takes effect at once. The token is gone from SharedPreferences, the name
        // reads "点击登录", the logout entry hides and the home tab's bind button shows again.
        main.findViewById(R.id.wode_tuichu).performClick();
        assertNull(SharePreferencesUtils.getString(ApplicationProvider.getApplicationContext(), "token"));
        assertEquals("点击登录", ((TextView) main.findViewById(R.id.name)).getText().toString());
        assertEquals(View.GONE, main.findViewById(R.id.wode_tuichu).getVisibility());
        // the home tab offers binding a doctor again
        assertEquals(View.VISIBLE, bindButton.getVisibility());
        // While logged out, the wallet entry opens LoginActivity instead of the wallet.
        main.findViewById(R.id.wode_quebi).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    /** Taps an entry of the mine tab and starts the screen it asks for. */
    private <T extends Activity> T open(int entry, Class<T> type) {
        // Taps the entry and checks that the intent MainActivity started names type. It then
        // builds that screen from the same intent, so the screen sees the extras the tab put in.
        main.findViewById(entry).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The view of a FragmentPagerAdapter's page, found by the tag the adapter gives it. */
    private static View page(FragmentActivity activity, int pagerId, int position) {
        // FragmentPagerAdapter tags each page "android:switcher:" + pager id + ":" + position. If
        // that page has not been created yet, no fragment is found and the getView call throws.
        return activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + pagerId + ":" + position).getView();
    }

    /** The texts of the view with this id in each shown row. */
    private static List<String> texts(ViewGroup list, int id) {
        List<String> texts = new ArrayList<>();
        // Rows without a view of this id are skipped. While the list itself is not VISIBLE nothing
        // is collected, so a hidden list reads as empty.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = list.getChildAt(i).findViewById(id);
            if (text != null && list.getVisibility() == View.VISIBLE) {
                texts.add(text.getText().toString());
            }
        }
        return texts;
    }

    /** A consultation order with the bound doctor, as QueRenWenZhengDingDanActivity sends it; its id. */
    private String consultation() throws Exception {
        // Posts a consultation order (type "20", "is_coin" "20") with a duration, a condition and
        // no image. It returns data.interrogation_order_id from the reply as a string.
        return OrderTestSupport.post("Interrogation/createInterrogationOrder", "token", user.token, "interrogation_type", "20",
                "is_coin", "20", "patient_duration", "三天", "patient_condition", "腰痛", "patient_img", "")
                .getAsJsonObject("data").get("interrogation_order_id").getAsString();
    }
}
