/*
 * Robolectric test for the goods order list. It places three buy-now orders for one new user and
 * pays one of them through the WeChat pay flow. It then checks the unpaid and to-ship lists,
 * cancels an unpaid order through its confirm dialog and finds it on the cancelled tab. Last, it
 * opens the remaining unpaid order on the pay screen.
 */
package com.jy.patient.android.activity.goods_order;

import static com.jy.patient.android.TestSupport.waitFor;
import static com.jy.patient.android.activity.OrderTestSupport.address;
import static com.jy.patient.android.activity.OrderTestSupport.buyNow;
import static com.jy.patient.android.activity.OrderTestSupport.item;
import static com.jy.patient.android.activity.OrderTestSupport.orderList;
import static com.jy.patient.android.activity.OrderTestSupport.post;
import static com.jy.patient.android.activity.OrderTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.jy.patient.android.R;
import com.jy.patient.android.TestSupport;
import com.jy.patient.android.activity.DingDanZhiFuActivity;
import com.jy.patient.stub.backend.OrderApi;
import com.jy.patient.stub.backend.State;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GoodsOrderActTest {

    static {
        TestSupport.backend();
    }

    @Test
    public void listsOrdersByStateCancelsOneAndOpensAnotherToPay() throws Exception {
        State.User user = TestSupport.login("13700000804");
        String home = address(user.token, "赵六");
        String first = buyNow(user.token, home, 3, "301", 2);
        buyNow(user.token, home, 4, "401", 1);
        String paid = buyNow(user.token, home, 2, "201", 1);
        // The pay call returns a prepay id under data, and passing that id to wechatPaid marks
        // this third order as paid, which is why it shows on the delivery list and not on the
        // unpaid one.
        String prepayId = post("order/wechatPay", "order_id", paid).getAsJsonObject("data").get("prepay_id").getAsString();
        OrderApi.wechatPaid(TestSupport.backend().state, prepayId);

        GoodsOrderAct orders = Robolectric.buildActivity(GoodsOrderAct.class).setup().get();
        RecyclerView unpaid = orderList(orders, "payment");
        waitFor(() -> text(item(unpaid, 2), R.id.order_no_tv) != null);
        // The unpaid list puts the newest order first: row 1 holds the second order placed and row
        // 2 holds the first.
        assertEquals("艾草热敷药包", text(item(unpaid, 2), R.id.shangpingming));
        assertEquals("菊花枸杞茶", text(item(unpaid, 1), R.id.shangpingming));
        assertEquals("¥33.50", text(item(unpaid, 1), R.id.zhifushuzijine));
        RecyclerView toShip = orderList(orders, "delivery");
        waitFor(() -> text(item(toShip, 1), R.id.order_no_tv) != null);
        assertEquals("肩颈按摩器", text(item(toShip, 1), R.id.shangpingming));

        // cancel the newest unpaid order
        item(unpaid, 1).findViewById(R.id.cancelOrderTv).performClick();
        // Cancelling takes effect only through the confirm button of the dialog that the cancel
        // click opens.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_btn_sure).performClick();
        waitFor(() -> "订单已取消".equals(ShadowToast.getTextOfLatestToast()));
        // The list shrinks only after it reloads, so waiting for row 2 to lose its order number
        // means one order is left, and that is the first one placed.
        waitFor(() -> text(item(unpaid, 2), R.id.order_no_tv) == null);
        assertEquals("艾草热敷药包", text(item(unpaid, 1), R.id.shangpingming));
        // The test expects the cancelled order at index 1 of the backend's order list for this
        // user.
        assertEquals(OrderApi.CANCELLED, OrderApi.orders(user).get(1).status);

        ((ViewPager) orders.findViewById(R.id.zhuanjia_viewpager)).setCurrentItem(4);
        RecyclerView cancelled = orderList(orders, "is_cancelled");
        waitFor(() -> "已取消".equals(text(item(cancelled, 1), R.id.shiwudingdanzhuangtai)));
        assertEquals("菊花枸杞茶", text(item(cancelled, 1), R.id.shangpingming));

        // an unpaid order opens the pay screen
        item(unpaid, 1).performClick();
        Intent pay = shadowOf(orders).getNextStartedActivity();
        assertEquals(DingDanZhiFuActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals(first, pay.getStringExtra("order_id"));
        assertEquals("ddlb", pay.getStringExtra("qufen"));
    }
}
