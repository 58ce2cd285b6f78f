/*
 * Checks the goods detail screen against the shared backend. A guest without a token is sent to
 * login. A logged-in user sees the price, sales, label, HTML description, banner pictures and
 * comments, and can collect, pick a spec, add to the cart, buy now and open customer service.
 * openAs logs a phone in, builds the screen for a goods id and waits until the title is filled,
 * which marks the detail load as finished. Results are checked on views, started intents, popup
 * windows and the backend's GoodsApi records for that user.
 */
package com.jy.patient.android.activity.GoodsDetail;

import static com.jy.patient.android.TestSupport.waitFor;
import static com.jy.patient.android.activity.ShopViews.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;
import androidx.viewpager.widget.ViewPager;

import com.jy.patient.android.R;
import com.jy.patient.android.TestSupport;
import com.jy.patient.android.activity.LoginActivity;
import com.jy.patient.android.activity.PhotoViewActivity;
import com.jy.patient.android.activity.QueRenShiWuDingDanActivity;
import com.jy.patient.android.activity.ShopViews;
import com.jy.patient.android.chatroom.DemoCache;
import com.jy.patient.android.model.XiaDanModel;
import com.jy.patient.android.utils.SharePreferencesUtils;
import com.jy.patient.stub.backend.GoodsApi;
import com.jy.patient.stub.backend.State;
import com.qiyukf.unicorn.api.Unicorn;
import com.qiyukf.unicorn.api.msg.MessageService;
import com.qiyukf.unicorn.api.msg.UnicornMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GoodsDetailActTest {

    static {
        // Starts the backend when the class loads, before any test builds the screen.
        TestSupport.backend();
    }

    private final Application app = ApplicationProvider.getApplicationContext();
    private GoodsDetailAct activity;

    @Test
    public void anAnonymousUserIsSentToLogin() {
        // With no token the screen starts LoginActivity and finishes during setup, without loading
        // the goods.
        SharePreferencesUtils.putString(app, "token", null);
        activity = Robolectric.buildActivity(GoodsDetailAct.class, intent("1")).setup().get();
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void showsTheGoodsAndItsCommentsWithPictures() {
        openAs("13800000701", "1");
        assertEquals("199.00", text(R.id.jiage));
        assertEquals("120", text(R.id.xiaoliang));
        assertEquals("电疗仪", text(R.id.biaoqian));
        String html = shadowOf((WebView) activity.findViewById(R.id.fwbweb)).getLastLoadDataWithBaseURL().data;
        // The loaded HTML must carry both the description text and a width="100%" attribute.
        assertTrue(html.contains("低频脉冲理疗") && html.contains("width=\"100%\""));
        assertEquals(2, ((ViewPager) activity.findViewById(R.id.viewPager)).getAdapter().getCount());
        // Two banner pages, and two children in viewGroup next to them.
        assertEquals(2, ((ViewGroup) activity.findViewById(R.id.viewGroup)).getChildCount());
        // goods without a video: the first banner picture opens the first photo
        tap(((ViewPager) activity.findViewById(R.id.viewPager)).getChildAt(0));
        Intent banner = shadowOf(activity).getNextStartedActivity();
        assertEquals(2, banner.getStringArrayListExtra("imageurl").size());
        assertEquals("0", banner.getStringExtra("position1"));

        ((ViewPager) activity.findViewById(R.id.zhuanjia_viewpager)).setCurrentItem(1);
        waitFor(() -> comments().size() == 2);
        View withPictures = comments().get(1);
        assertEquals("王先生", ShopViews.text(withPictures, R.id.name));
        assertEquals("标准版", ShopViews.text(withPictures, R.id.guige));
        assertEquals(View.VISIBLE, withPictures.findViewById(R.id.x5).getVisibility());
        // The first comment has no pictures, so its picture list is hidden, while the second shows
        // x5 and two pictures.
        assertEquals(View.GONE, comments().get(0).findViewById(R.id.recyclerView).getVisibility());
        RecyclerView pictures = withPictures.findViewById(R.id.recyclerView);
        assertEquals(2, pictures.getChildCount());
        // Tapping the second picture opens PhotoViewActivity at position "1" with both URLs.
        pictures.getChildAt(1).performClick();
        Intent photos = shadowOf(activity).getNextStartedActivity();
        assertEquals(PhotoViewActivity.class.getName(), photos.getComponent().getClassName());
        assertEquals(2, photos.getStringArrayListExtra("imageurl").size());
        assertEquals("1", photos.getStringExtra("position1"));
    }

    @Test
    public void collectsPicksASpecAddsToTheCartAndBuysNow() {
        State.User user = openAs("13800000702", "1");
        ImageView star = activity.findViewById(R.id.shoucangi);
        tap(activity.findViewById(R.id.shoucang));
        // The star's drawable resource switches to ysc after collecting and back to shca after
        // uncollecting, matching GoodsApi's record.
        waitFor(() -> shadowOf(star.getDrawable()).getCreatedFromResId() == R.drawable.ysc);
        assertTrue(GoodsApi.collectedGoods(user).contains(1));
        tap(activity.findViewById(R.id.shoucang));
        waitFor(() -> shadowOf(star.getDrawable()).getCreatedFromResId() == R.drawable.shca);
        assertTrue(GoodsApi.collectedGoods(user).isEmpty());

        tap(activity.findViewById(R.id.jiarugouwuche));
        View popup = shadowOf(app).getLatestPopupWindow().getContentView();
        ((ViewGroup) popup.findViewById(R.id.labels)).getChildAt(1).performClick();
        assertEquals("299.00", ShopViews.text(popup, R.id.jiage));
        assertEquals("库存：5", ShopViews.text(popup, R.id.shengyu));
        tap(popup.findViewById(R.id.jia));
        assertEquals("2", ShopViews.text(popup, R.id.shuru));
        tap(popup.findViewById(R.id.addgouwuche));
        waitFor(() -> "加入购物车成功".equals(ShadowToast.getTextOfLatestToast()));
        // The cart entry "1_102" holds the quantity 2 chosen in the popup.
        assertEquals(2, GoodsApi.cart(user).get("1_102").num);

        tap(activity.findViewById(R.id.lijigoumai));
        // The buy-now popup starts again at the default spec and quantity 1, so jian leaves it at
        // 1.
        View buy = shadowOf(app).getLatestPopupWindow().getContentView();
        tap(buy.findViewById(R.id.jian)); // minus stops at 1
        assertEquals("1", ShopViews.text(buy, R.id.shuru));
        tap(buy.findViewById(R.id.addgouwuche));
        Intent order = shadowOf(activity).getNextStartedActivity();
        assertEquals(QueRenShiWuDingDanActivity.class.getName(), order.getComponent().getClassName());
        assertEquals("lijigoumai", order.getStringExtra("qufen"));
        // The order screen receives a serialized list; its first group's first item is the one
        // bought.
        XiaDanModel.LittleData item = ((List<XiaDanModel>) order.getSerializableExtra("splist")).get(0).getList().get(0);
        assertEquals(1, item.getGoods_id());
        assertEquals("101", item.getGoods_sku_id());
        assertEquals("标准版", item.getGuige());
        assertEquals("199.00", item.getJiage());
        assertEquals("1", item.getShuliang());
    }

    @Test
    public void opensCustomerServiceAndHearsTheDesk() {
        // The avatar stored in preferences is passed on as the customer service's right-hand
        // avatar.
        SharePreferencesUtils.putString(app, "touxiang", "https://avatar.example/me.png");
        openAs("13800000703", "2");
        tap(activity.findViewById(R.id.kefu));
        assertEquals("在线客服", Unicorn.getServiceTitle());
        // The consult source title is built from the goods id, here kefu2 for goods 2.
        assertEquals("kefu2", Unicorn.getConsultSource().sourceTitle);
        assertEquals("https://avatar.example/me.png", DemoCache.ysfOptions.uiCustomization.rightAvatar);

        // Answering the staff request with 200 and type 1 shows a toast naming type 1, and the
        // screen then sends "nihao" as its latest message.
        assertTrue(Unicorn.answerStaffRequest(200, 1));
        assertEquals("请求客服成功，请求到的客服类型为:1", ShadowToast.getTextOfLatestToast());
        List<UnicornMessage> sent = MessageService.getSentMessages();
        assertEquals("nihao", sent.get(sent.size() - 1).getContent());
    }

    private State.User openAs(String phone, String goodsId) {
        State.User user = TestSupport.login(phone);
        activity = Robolectric.buildActivity(GoodsDetailAct.class, intent(goodsId)).setup().get();
        // An empty title means the detail has not loaded yet, so waitFor polls until it is filled.
        waitFor(() -> !text(R.id.title).isEmpty());
        return user;
    }

    private Intent intent(String goodsId) {
        return new Intent(app, GoodsDetailAct.class).putExtra("goods_id", goodsId);
    }

    private String text(int id) {
        // Searches the whole decor view, so views outside the content layout are found too.
        return ShopViews.text(activity.getWindow().getDecorView(), id);
    }

    private List<View> comments() {
        // Comment rows are the children of xiaoxi_xrv that hold an R.id.name view.
        return ShopViews.rows(activity, R.id.xiaoxi_xrv, R.id.name);
    }
}
