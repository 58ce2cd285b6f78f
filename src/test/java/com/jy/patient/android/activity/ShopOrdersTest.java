/*
 * Robolectric tests that take shop orders through their screens, from confirmation and payment to
 * signing and review, against the backend replacement reached through TestSupport, GoodsApi,
 * OrderApi and OssStore. Each test logs in its own phone number and reads its orders back per
 * user. A test builds a screen, taps it, then builds the next screen from the intent the last one
 * started. Results come back through receiveResult, and waitFor or looper idling lets background
 * replies land before the asserts. The Gallery provider stands in for the media store for the
 * photo picker, and the helpers build confirmation intents, pick pictures and exchange WeChat
 * requests and responses.
 */
package com.jy.patient.android.activity;

import static com.jy.patient.android.TestSupport.waitFor;
import static com.jy.patient.android.activity.OrderTestSupport.address;
import static com.jy.patient.android.activity.OrderTestSupport.item;
import static com.jy.patient.android.activity.OrderTestSupport.post;
import static com.jy.patient.android.activity.OrderTestSupport.text;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.jy.patient.android.R;
import com.jy.patient.android.TestSupport;
import com.jy.patient.android.activity.GoodsDetail.GoodsCommentFragment;
import com.jy.patient.android.activity.goods_order.GoodsOrderAct;
import com.jy.patient.android.http.Constant;
import com.jy.patient.android.model.XiaDanModel;
import com.jy.patient.android.wxapi.WXPayEntryActivity;
import com.jy.patient.stub.backend.GoodsApi;
import com.jy.patient.stub.backend.OrderApi;
import com.jy.patient.stub.backend.OssStore;
import com.jy.patient.stub.backend.State;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Shop orders: confirmation, payment, signing and review through their screens. */
@RunWith(RobolectricTestRunner.class)
public class ShopOrdersTest {

    static {
        // Runs once as the class loads, so TestSupport.backend() has been called before any test
        // method starts.
        TestSupport.backend();
    }

    @Test
    public void confirmsTheCartWithAnotherAddressCoinsAndAnInvoice() throws Exception {
        // The user object is the backend's live record, so setting coin here changes what the
        // server reports, and the test reads coin back after ordering.
        State.User user = TestSupport.login("13700000801");
        user.coin = 500;
        address(user.token, "张三");
        address(user.token, "李四");
        // The cart is filled on the server first; the confirmation screen is then opened with
        // matching lines, the way the cart screen would open it.
        post("Cart/add", "token", user.token, "goods_id", "1", "spec_sku_id", "101", "goods_num", "2");
        post("Cart/add", "token", user.token, "goods_id", "4", "spec_sku_id", "401", "goods_num", "1");
        QueRenShiWuDingDanActivity confirm = confirm("gouwuche", line(1, "101", "199.00", "2"), line(4, "401", "25.50", "1"));
        View screen = confirm.getWindow().getDecorView();
        // The coin line is filled only after the server preview answers, so waiting on it also
        // means the name and total below are loaded.
        waitFor(() -> text(screen, R.id.dikou).startsWith("可用"));
        assertEquals("张三", text(screen, R.id.name));
        // The lines alone come to 2 × 199.00 + 25.50 = 423.50; the asserted total is 8.00 above
        // that.
        assertEquals("¥431.5", text(screen, R.id.heji));
        // coins switched on here are switched off by the next address's preview, total and toggle alike
        confirm.findViewById(R.id.xuanze).performClick();
        // With coins on, 431.50 drops by 5 to 426.50.
        assertEquals("¥426.50", text(screen, R.id.heji));

        // another address, picked in the address book
        confirm.findViewById(R.id.dizhilayout).performClick();
        // Tapping the address row starts the address book for a result; that same intent is needed
        // again to hand the result back.
        Intent pick = shadowOf(confirm).getNextStartedActivity();
        AddressManagerActivity book = Robolectric.buildActivity(AddressManagerActivity.class, pick).setup().get();
        RecyclerView addresses = book.findViewById(R.id.addresslist);
        waitFor(() -> item(addresses, 1) != null);
        item(addresses, 1).performClick();
        // Delivers the address book's result intent to the confirmation screen as if it had
        // returned, through its onActivityResult.
        shadowOf(confirm).receiveResult(pick, Activity.RESULT_OK, shadowOf(book).getResultIntent());
        assertEquals("李四", text(screen, R.id.name));
        TestSupport.settle(); // the preview and settings for this address
        // 500 coins at 100 a yuan take 5 yuan off
        confirm.findViewById(R.id.xuanze).performClick();
        // Landing on 426.50 again means this tap turned coins on, so the address change must have
        // reset the toggle to off.
        assertEquals("¥426.50", text(screen, R.id.heji));

        // Ticking the invoice box opens a dialog; the box counts as checked only once the dialog's
        // submit accepts the form.
        confirm.findViewById(R.id.checkBoxInvoice).performClick();
        Dialog invoice = ShadowDialog.getLatestDialog();
        ((EditText) invoice.findViewById(R.id.PersonNameEt)).setText("张三");
        ((EditText) invoice.findViewById(R.id.emailEt)).setText("zhangsan@");
        invoice.findViewById(R.id.submitTv).performClick();
        assertEquals("请填写正确的发票接收邮箱", ShadowToast.getTextOfLatestToast());
        // Two seconds pass before the second submit, so it is not dropped as a repeated tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        ((EditText) invoice.findViewById(R.id.emailEt)).setText("zhangsan@example.com");
        invoice.findViewById(R.id.submitTv).performClick();
        assertTrue(((CheckBox) confirm.findViewById(R.id.checkBoxInvoice)).isChecked());

        // Submitting places the order and finishes the screen, so isFinishing is the signal that
        // the server answered.
        confirm.findViewById(R.id.lijizhifu).performClick();
        waitFor(confirm::isFinishing);
        // This user has placed exactly one order, so index 0 is it.
        OrderApi.Order order = OrderApi.orders(user).get(0);
        assertEquals(OrderApi.UNPAID, order.status);
        assertEquals("426.50", order.payPrice.toPlainString());
        // All 500 coins went into the 5-yuan discount.
        assertEquals(0, user.coin);
        assertEquals("李四", order.address.get("name"));
        // The order came from the cart, so the ordered lines are removed from it.
        assertTrue(GoodsApi.cart(user).isEmpty());
        // The pay screen is built from the intent the confirmation screen started as it finished.
        DingDanZhiFuActivity pay = Robolectric.buildActivity(DingDanZhiFuActivity.class,
                shadowOf(confirm).getNextStartedActivity()).setup().get();
        waitFor(() -> "未付款".equals(text(pay.getWindow().getDecorView(), R.id.zhuangtai)));
        // The invoice name and email entered in the dialog travel with the order and show on the
        // pay screen.
        assertEquals("张三", text(pay.getWindow().getDecorView(), R.id.companyNameTv));
        assertEquals("zhangsan@example.com", text(pay.getWindow().getDecorView(), R.id.invoiceEmailTv));
    }

    @Test
    public void aRefusedCartCheckoutShowsWhyAndStays() throws Exception {
        State.User user = TestSupport.login("13700000806");
        address(user.token, "张三");
        post("Cart/add", "token", user.token, "goods_id", "4", "spec_sku_id", "401", "goods_num", "1");
        QueRenShiWuDingDanActivity confirm = confirm("gouwuche", line(4, "401", "25.50", "1"));
        // Settling first lets the screen load while the sku still has stock; only the submit then
        // meets the sold-out sku.
        TestSupport.settle();
        GoodsApi.Sku sku = GoodsApi.goods(4).sku("401");
        int stock = sku.stock;
        sku.stock = 0; // sold out in the meantime
        // The stock is put back in finally, even when an assert fails, because later tests use the
        // same sku.
        try {
            confirm.findViewById(R.id.lijizhifu).performClick();
            waitFor(() -> "库存不足".equals(ShadowToast.getTextOfLatestToast()));
            assertFalse(confirm.isFinishing());
        } finally {
            sku.stock = stock;
        }
    }

    @Test
    public void alipayAndAWeChatCancelLeaveItUnpaidThenWeChatPaysIt() throws Exception {
        State.User user = TestSupport.login("13700000802");
        address(user.token, "王五");
        QueRenShiWuDingDanActivity confirm = confirm("lijigoumai", line(2, "201", "89.90", "1"));
        // A single buy-now line of 89.90 shows as 97.9, again 8.00 above the goods.
        waitFor(() -> "¥97.9".equals(text(confirm.getWindow().getDecorView(), R.id.heji)));
        confirm.findViewById(R.id.lijizhifu).performClick();
        waitFor(confirm::isFinishing);
        OrderApi.Order order = OrderApi.orders(user).get(0);
        assertEquals(30, order.invoice);
        DingDanZhiFuActivity pay = Robolectric.buildActivity(DingDanZhiFuActivity.class,
                shadowOf(confirm).getNextStartedActivity()).setup().get();
        waitFor(() -> "¥97.9".equals(text(pay.getWindow().getDecorView(), R.id.heji)));

        // Alipay (installed: something opens alipays:// links) answers unpaid, the screen stays
        ResolveInfo alipay = new ResolveInfo();
        alipay.activityInfo = new ActivityInfo();
        alipay.activityInfo.packageName = "com.eg.android.AlipayGphone";
        alipay.activityInfo.name = "com.alipay.Launcher";
        shadowOf(pay.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_VIEW, Uri.parse("alipays://platformapi/startApp")), alipay);
        pay.findViewById(R.id.zhifubaoimg).performClick();
        pay.findViewById(R.id.lijizhifu).performClick();
        // The success toast comes first; the loop then idles the main looper ten times 200 ms with
        // 50 ms sleeps, so any late callback runs before the asserts that nothing else happened.
        waitFor(() -> "操作成功".equals(ShadowToast.getTextOfLatestToast()));
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            Thread.sleep(50);
        }
        assertFalse(pay.isFinishing());
        assertNull(shadowOf(pay).getNextStartedActivity());
        assertEquals("未付款", text(pay.getWindow().getDecorView(), R.id.zhuangtai));
        assertEquals(OrderApi.UNPAID, order.status);

        OrderTestSupport.installWeChat();
        pay.findViewById(R.id.weixinimg).performClick();

        // WeChat is asked, the user leaves without paying
        PayReq sent = askWeChat(pay);
        // The request carries the prepay id the backend stored on the order.
        assertEquals(order.prepayId, sent.prepayId);
        // A cancel answer finishes the entry screen at once, starts nothing and leaves the order
        // unpaid.
        WXPayEntryActivity entry = Robolectric.buildActivity(WXPayEntryActivity.class,
                OrderTestSupport.weChatAnswers(payResp(sent, BaseResp.ErrCode.ERR_USER_CANCEL))).setup().get();
        assertTrue(entry.isFinishing());
        assertNull(shadowOf(entry).getNextStartedActivity());
        assertEquals(OrderApi.UNPAID, order.status);

        // asked again, the user pays: WeChat's server tells the backend, WeChat answers the app
        sent = askWeChat(pay);
        // The backend is told of the payment before the app hears of it, as WeChat's server would
        // do; the call returns true here.
        assertTrue(OrderApi.wechatPaid(TestSupport.backend().state, sent.prepayId));
        entry = Robolectric.buildActivity(WXPayEntryActivity.class,
                OrderTestSupport.weChatAnswers(payResp(sent, BaseResp.ErrCode.ERR_OK))).setup().get();
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        // After a successful payment the entry screen starts the orders screen, built here from
        // that intent.
        GoodsOrderAct orders = Robolectric.buildActivity(GoodsOrderAct.class, shadowOf(entry).getNextStartedActivity()).setup().get();
        RecyclerView toShip = OrderTestSupport.orderList(orders, "delivery");
        // The order list loads asynchronously, so the wait ends once the row at position 1 holds
        // this order's number.
        waitFor(() -> order.orderNo.equals(text(item(toShip, 1), R.id.order_no_tv)));
        assertEquals("待发货", text(item(toShip, 1), R.id.shiwudingdanzhuangtai));
        // after a purchase, back goes to the main screen
        orders.findViewById(R.id.fanhui).performClick();
        Intent main = shadowOf(orders).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // The flag is tested with a mask because other flags may be set on the same intent.
        assertTrue((main.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }

    /** The device's media store: the pictures on the phone. */
    public static class Gallery extends ContentProvider {
        /**
         * Static and never cleared in this file, so paths added by a test stay listed for the rest
         * of the run, in the order added.
         */
        static final List<String> PICTURES = new ArrayList<>();

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // Every query gets the same single DATA column with one row per listed path, whatever
            // the uri, projection, selection or order asked.
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            PICTURES.forEach(picture -> cursor.addRow(new Object[]{picture}));
            return cursor;
        }

        // @formatter:off
        @Override public boolean onCreate() { return true; }
        /**
         * The other operations do nothing; onCreate returning true marks the provider as loaded.
         */
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] selectionArgs) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) { return 0; }
        // @formatter:on
    }

    @Test
    public void signsAShippedOrderAndReviewsItWithAPhotoThatTheCommentListShows() throws Exception {
        State.User user = TestSupport.login("13700000805");
        // Returns the order id as a string; it also feeds the tracking number check below.
        String orderId = OrderTestSupport.paidAndShipped(user.token, 3, "301");
        GoodsOrderAct orders = Robolectric.buildActivity(GoodsOrderAct.class).setup().get();
        ((androidx.viewpager.widget.ViewPager) orders.findViewById(R.id.zhuanjia_viewpager)).setCurrentItem(2);
        // The pager is moved to page 2 first so the "received" list is the one on screen.
        RecyclerView shipped = OrderTestSupport.orderList(orders, "received");
        waitFor(() -> "待签收".equals(text(item(shipped, 1), R.id.shiwudingdanzhuangtai)));
        item(shipped, 1).performClick();
        DingDanQianSHouActivity detail = Robolectric.buildActivity(DingDanQianSHouActivity.class,
                shadowOf(orders).getNextStartedActivity()).setup().get();
        View screen = detail.getWindow().getDecorView();
        // onResume's reload too: answered after the signing, it would show the review button early
        TestSupport.settle();
        // After settle, every pending load has answered, so the sign button shows and the review
        // button does not.
        assertTrue(detail.findViewById(R.id.qianshou).isShown());
        assertEquals("微信支付", text(screen, R.id.zhifufangshi));
        // The tracking number is "SF" plus 1000000000 + the order id, e.g. order id 7 gives
        // SF1000000007.
        assertEquals("SF" + (1000000000L + Integer.parseInt(orderId)), text(screen, R.id.danhao));
        assertFalse(detail.findViewById(R.id.pingjia).isShown());

        detail.findViewById(R.id.qianshou).performClick();
        // Signing needs the confirm dialog's sure button; the status and buttons change only after
        // the server answers.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_btn_sure).performClick();
        waitFor(() -> detail.findViewById(R.id.pingjia).isShown());
        assertEquals("签收成功", ShadowToast.getTextOfLatestToast());
        assertEquals("待评价", text(screen, R.id.zhuangtai));
        assertFalse(detail.findViewById(R.id.qianshou).isShown());

        // review: stars, text and a photo from the phone
        Application app = ApplicationProvider.getApplicationContext();
        // The photo flow runs with external storage mounted and camera and storage permissions
        // granted.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // A real JPEG is written to app storage so its bytes can be compared with the uploaded
        // object at the end.
        File photo = new File(app.getExternalFilesDir(null), "photo.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        Gallery.PICTURES.add(photo.getPath());
        // Registers Gallery under the media store's authority, so the picker's media queries read
        // Gallery.PICTURES.
        Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);
        detail.findViewById(R.id.pingjia).performClick();
        SHangPingPinJiaActivity review = Robolectric.buildActivity(SHangPingPinJiaActivity.class,
                shadowOf(detail).getNextStartedActivity()).setup().get();
        RecyclerView goods = review.findViewById(R.id.pingjiarecyclerView);
        assertEquals("艾草热敷药包", text(item(goods, 0), R.id.title));
        ((EditText) item(goods, 0).findViewById(R.id.gerenbinshi)).setText("热敷很舒服");
        assertEquals("完成(1/6)", pickPicture(review, goods, 0));
        // Two cells: the picked photo plus the trailing cell that pickPicture taps to add more.
        assertEquals(2, ((GridView) item(goods, 0).findViewById(R.id.gerenGridView)).getAdapter().getCount());
        // the picker opened again comes back with the same photo: it is not added twice
        assertEquals("完成(1/6)", pickPicture(review, goods, -1));
        assertEquals(2, ((GridView) item(goods, 0).findViewById(R.id.gerenGridView)).getAdapter().getCount());
        // OssStore counts puts across the whole run, so the count is taken here and later compared
        // as a difference.
        int uploads = OssStore.puts();
        review.findViewById(R.id.bianji).performClick();
        // A submit without a star rating is refused with a toast and the screen stays open.
        waitFor(() -> "请为商品评分".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(review.isFinishing());

        // stars and a second photo, then sent again: each photo goes up once a submit, and both reach the comment
        File photo2 = new File(app.getExternalFilesDir(null), "photo2.jpg");
        try (FileOutputStream out = new FileOutputStream(photo2)) {
            Bitmap.createBitmap(32, 32, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        Gallery.PICTURES.add(photo2.getPath());
        // Index 1 is the second photo, since Gallery lists paths in the order they were added.
        assertEquals("完成(2/6)", pickPicture(review, goods, 1));
        ((RatingBar) item(goods, 0).findViewById(R.id.fuwu)).setRating(4);
        // One second passes before the submit button is tapped again, so the tap is not dropped as
        // a repeat.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        review.findViewById(R.id.bianji).performClick();
        waitFor(review::isFinishing);
        // The refused submit uploaded one photo and this one uploaded both: uploads + 1 + 2.
        assertEquals(uploads + 1 + 2, OssStore.puts());
        assertEquals("评价成功", ShadowToast.getTextOfLatestToast());
        assertEquals(OrderApi.DONE, OrderApi.orders(user).get(0).status);

        // the goods' comment list shows it, with the uploaded photo
        FragmentActivity goodsPage = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        goodsPage.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, GoodsCommentFragment.newInstance("3")).commitNow();
        RecyclerView comments = goodsPage.findViewById(R.id.xiaoxi_xrv);
        waitFor(() -> "热敷很舒服".equals(text(item(comments, 1), R.id.text)));
        // Taps the first picture in the comment row's own picture list, which opens the photo
        // viewer with every url.
        item(item(comments, 1).findViewById(R.id.recyclerView), 0).performClick();
        List<String> urls = shadowOf(goodsPage).getNextStartedActivity().getStringArrayListExtra("imageurl");
        assertEquals(2, urls.size());
        String url = urls.get(0);
        assertTrue(url.startsWith(Constant.aliyunurl));
        // Stripping Constant.aliyunurl leaves the OssStore key, whose stored bytes must equal the
        // file that was picked.
        assertArrayEquals(Files.readAllBytes(photo.toPath()), OssStore.object(url.substring(Constant.aliyunurl.length())));
        assertArrayEquals(Files.readAllBytes(photo2.toPath()), OssStore.object(urls.get(1).substring(Constant.aliyunurl.length())));
    }

    /** Taps the row's add-picture cell, ticks the gallery's picture at index (none when negative), and returns what done read. */
    private static String pickPicture(SHangPingPinJiaActivity review, RecyclerView goods, int index) {
        // Pictures are picked twice in a row, so the wait comes first.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // a tap within a second of the last is dropped
        GridView pictures = item(goods, 0).findViewById(R.id.gerenGridView);
        // The grid's last child is the add cell, so this works however many photos are already
        // shown.
        pictures.getChildAt(pictures.getChildCount() - 1).findViewById(R.id.click).performClick();
        Intent pick = shadowOf(review).getNextStartedActivity();
        SelectPictureActivity picker = Robolectric.buildActivity(SelectPictureActivity.class, pick).setup().get();
        // The picker's views have no ids to look up, so they are reached by position: the
        // content's first child is the page, its child 1 the grid and its child 0 a bar whose
        // child 2 is the done button.
        ViewGroup page = (ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        // A negative index ticks nothing, which checks what reopening the picker brings back on
        // its own.
        if (index >= 0) {
            ((GridView) page.getChildAt(1)).performItemClick(null, index, 0);
        }
        TextView done = (TextView) ((ViewGroup) page.getChildAt(0)).getChildAt(2);
        // The label is read before tapping done, so it shows the count the picker held at that
        // moment.
        String count = done.getText().toString();
        done.performClick();
        // Hands the picker's result to the review screen through its onActivityResult, using the
        // intent that started the picker.
        shadowOf(review).receiveResult(pick, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        return count;
    }

    /** The confirmation screen as the cart ("gouwuche") or "buy now" ("lijigoumai") opens it. */
    private static QueRenShiWuDingDanActivity confirm(String from, XiaDanModel.LittleData... lines) {
        // All lines go into one XiaDanModel group, the single entry of the "splist" extra.
        XiaDanModel group = new XiaDanModel();
        group.setList(List.of(lines));
        // "qufen" tells the screen which caller opened it; the ArrayList carries the groups.
        return Robolectric.buildActivity(QueRenShiWuDingDanActivity.class, new Intent()
                .putExtra("qufen", from).putExtra("splist", new ArrayList<>(List.of(group)))).setup().get();
    }

    /**
     * Price and quantity are strings because the model keeps them as strings.
     */
    private static XiaDanModel.LittleData line(int goodsId, String skuId, String price, String num) {
        XiaDanModel.LittleData line = new XiaDanModel.LittleData();
        line.setGoods_id(goodsId);
        line.setGoods_sku_id(skuId);
        line.setJiage(price);
        line.setShuliang(num);
        return line;
    }

    /** Taps pay and returns the request the app hands to WeChat. */
    private static PayReq askWeChat(DingDanZhiFuActivity pay) {
        // The pay button is tapped more than once in a test, so two seconds pass first to keep
        // this tap from being dropped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        pay.findViewById(R.id.lijizhifu).performClick();
        // A one-element array lets the lambda store the intent, since a captured local must be
        // effectively final.
        Intent[] request = new Intent[1];
        waitFor(() -> (request[0] = shadowOf(pay).getNextStartedActivity()) != null);
        assertEquals("com.tencent.mm", request[0].getComponent().getPackageName());
        PayReq sent = new PayReq();
        // fromBundle rebuilds the PayReq from the extras the SDK put on the intent, so the test
        // sees the request as WeChat would.
        sent.fromBundle(request[0].getExtras());
        return sent;
    }

    /**
     * The response copies the request's prepay id, so the answer refers to the same payment.
     */
    private static PayResp payResp(PayReq request, int errCode) {
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        resp.prepayId = request.prepayId;
        return resp;
    }
}
