/*
 * Drives the shopping-cart screen against the backend replacement, checking both the screen and
 * the logged-in user's cart on the server. Cart lines are put straight into that user's
 * server-side cart map, and the test then selects rows, changes quantities, checks out and
 * deletes. Row lookups always go through ShopViews.rows on the cart list, so every helper reads
 * the list as it stands at that moment. Steps that depend on a server reply wait with waitFor
 * before asserting.
 */
package com.jy.patient.android.activity;

import static com.jy.patient.android.TestSupport.waitFor;
import static com.jy.patient.android.activity.ShopViews.tap;
import static com.jy.patient.android.activity.ShopViews.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.test.core.app.ApplicationProvider;

import com.jy.patient.android.R;
import com.jy.patient.android.TestSupport;
import com.jy.patient.android.model.XiaDanModel;
import com.jy.patient.stub.backend.GoodsApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class GouWuCheActivityTest {

    static {
        TestSupport.backend();
    }

    private GouWuCheActivity activity;

    @Test
    public void selectsChangesQuantitiesDeletesAndChecksOut() {
        // This map is the backend's own cart for the user. Keys pair the goods id and the SKU id,
        // so "1_101" is goods 1, SKU 101, and later asserts on the map see what the screen sent.
        Map<String, GoodsApi.CartLine> cart = GoodsApi.cart(TestSupport.login("13800000705"));
        cart.put("1_101", new GoodsApi.CartLine(1, "101", 2));
        cart.put("4_401", new GoodsApi.CartLine(4, "401", 1));
        activity = Robolectric.buildActivity(GouWuCheActivity.class).setup().get();
        waitFor(() -> rows().size() == 2);
        assertEquals("家用低频电疗仪", text(row(0), R.id.title));
        assertEquals("罐装", text(row(1), R.id.guige));
        assertEquals("¥199.00", text(row(0), R.id.jiage));

        tap(row(0).findViewById(R.id.dianji));
        // Only row 0 is selected, so the total is 2 × 199.00 = 398.0.
        assertEquals("¥398.0", total());
        tap(activity.findViewById(R.id.quanxuan));
        // Select-all adds row 1, one unit at 25.50, so the total is 398.0 + 25.5 = 423.5. The item
        // count is 2 + 1, which gives "(3件)".
        assertEquals("¥423.5", total());
        assertEquals("(3件)", text((View) activity.findViewById(R.id.xiadanc).getParent(), R.id.jian));

        tap(row(1).findViewById(R.id.jia));
        waitFor(() -> cart.get("4_401").num == 2);
        // Row 1 now has 2 units, so the total is 398.0 + 2 × 25.5 = 449.0.
        assertEquals("¥449.0", total());
        typeQuantity(0, "3");
        waitFor(() -> "3".equals(text(row(0), R.id.shuliang)));
        assertEquals(3, cart.get("1_101").num);

        // more than the stock: refused, and the refused number is not applied by a later reply
        typeQuantity(0, "25");
        waitFor(() -> "库存不足".equals(ShadowToast.getTextOfLatestToast()));
        tap(row(1).findViewById(R.id.jian));
        waitFor(() -> cart.get("4_401").num == 1);
        // Row 0 keeps the accepted 3, so the total is 3 × 199.0 + 1 × 25.5 = 622.5.
        assertEquals("3", text(row(0), R.id.shuliang));
        assertEquals("¥622.5", total());

        tap(activity.findViewById(R.id.xiadanc));
        // Checkout sends both selected lines to the order confirmation, marked "gouwuche" as
        // coming from the cart.
        Intent order = shadowOf(activity).getNextStartedActivity();
        assertEquals(QueRenShiWuDingDanActivity.class.getName(), order.getComponent().getClassName());
        assertEquals("gouwuche", order.getStringExtra("qufen"));
        List<XiaDanModel.LittleData> items = ((List<XiaDanModel>) order.getSerializableExtra("splist")).get(0).getList();
        assertEquals(2, items.size());
        assertEquals("101", items.get(0).getGoods_sku_id());
        assertEquals("3", items.get(0).getShuliang());
        assertEquals("25.50", items.get(1).getJiage());

        // Tapping row 1's checkbox again deselects it, so delete removes only row 0 (1_101). The
        // remaining row is 罐装, under key 4_401.
        tap(row(1).findViewById(R.id.dianji));
        tap(activity.findViewById(R.id.shanchu));
        waitFor(() -> rows().size() == 1 && "罐装".equals(text(row(0), R.id.guige)));
        assertEquals(List.of("4_401"), List.copyOf(cart.keySet()));
    }

    private void typeQuantity(int row, String number) {
        tap(row(row).findViewById(R.id.shuliang));
        // The quantity editor is a popup window, found as the application's latest one rather than
        // through the activity.
        View popup = shadowOf((Application) ApplicationProvider.getApplicationContext()).getLatestPopupWindow().getContentView();
        ((EditText) popup.findViewById(R.id.input_shopping_num_et)).setText(number);
        popup.findViewById(R.id.dialog_btn_sure).performClick();
    }

    private String total() {
        // The rows() result is discarded; the call is made only for its effect on the list before
        // the total is read.
        rows();
        return text(activity.getWindow().getDecorView(), R.id.zongjia);
    }

    private View row(int index) {
        return rows().get(index);
    }

    private List<View> rows() {
        return ShopViews.rows(activity, R.id.gouwucheliebiao, R.id.title);
    }
}
