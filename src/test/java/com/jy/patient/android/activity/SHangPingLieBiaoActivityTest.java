/*
 * Drives the goods list screen through search, sorting and category filtering in its drawer. After
 * each step the titles are checked in display order with shows(), which waits until the list
 * matches exactly. settle() advances time and draws frames so the drawer's opening or closing can
 * finish before its state is checked. The test ends by opening one goods item's detail screen.
 */
package com.jy.patient.android.activity;

import static com.jy.patient.android.TestSupport.waitFor;
import static com.jy.patient.android.activity.ShopViews.rows;
import static com.jy.patient.android.activity.ShopViews.tap;
import static com.jy.patient.android.activity.ShopViews.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import androidx.drawerlayout.widget.DrawerLayout;

import com.jy.patient.android.R;
import com.jy.patient.android.TestSupport;
import com.jy.patient.android.activity.GoodsDetail.GoodsDetailAct;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SHangPingLieBiaoActivityTest {

    static {
        TestSupport.backend();
    }

    private SHangPingLieBiaoActivity activity;

    @Test
    public void listsSearchesSortsAndFiltersByCategory() {
        activity = Robolectric.buildActivity(SHangPingLieBiaoActivity.class).setup().get();
        shows("家用低频电疗仪", "肩颈按摩器", "艾草热敷药包", "菊花枸杞茶");
        ((EditText) activity.findViewById(R.id.saixuana)).setText("按摩");
        // Searching "按摩" leaves the one matching title. Clearing the text and searching again
        // brings all four back.
        tap(activity.findViewById(R.id.searchTV));
        shows("肩颈按摩器");
        ((EditText) activity.findViewById(R.id.saixuana)).setText("");
        tap(activity.findViewById(R.id.searchTV));
        shows("家用低频电疗仪", "肩颈按摩器", "艾草热敷药包", "菊花枸杞茶");

        tap(activity.findViewById(R.id.xiaoliangl));
        shows("菊花枸杞茶", "家用低频电疗仪", "肩颈按摩器", "艾草热敷药包");
        // A second tap on the sales sort shows exactly the reverse of the order from the first
        // tap.
        tap(activity.findViewById(R.id.xiaoliangl));
        shows("艾草热敷药包", "肩颈按摩器", "家用低频电疗仪", "菊花枸杞茶");
        tap(activity.findViewById(R.id.jiagel));
        shows("菊花枸杞茶", "艾草热敷药包", "肩颈按摩器", "家用低频电疗仪");

        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        View drawerContent = activity.findViewById(R.id.drawer_content);
        tap(activity.findViewById(R.id.shaixuanl));
        settle();
        assertTrue(drawer.isDrawerOpen(drawerContent));
        ListView groups = activity.findViewById(R.id.selection_list2);
        waitFor(() -> groups.getAdapter().getCount() == 3);
        assertEquals(List.of("全部", "理疗器械", "养生保健"), texts(groups, R.id.textv2));
        // Position 2 and id 2 pick 养生保健, whose subcategories are then read from remengridView2
        // without a wait.
        groups.performItemClick(null, 2, 2);
        AdapterView<?> children = activity.findViewById(R.id.remengridView2);
        assertEquals(List.of("药包", "花草茶"), texts(children, R.id.textv));
        // Choosing 花草茶 closes the drawer and narrows the list to its one item.
        children.performItemClick(null, 1, 1);
        settle();
        assertFalse(drawer.isDrawerOpen(drawerContent));
        shows("菊花枸杞茶");

        tap(activity.findViewById(R.id.shaixuanl));
        settle();
        activity.findViewById(R.id.allGoods_ll).performClick();
        // allGoods_ll clears the category, and the four items come back in the price order chosen
        // earlier.
        shows("菊花枸杞茶", "艾草热敷药包", "肩颈按摩器", "家用低频电疗仪");

        // Row 3 is 家用低频电疗仪, last in the price order, and tapping it starts GoodsDetailAct.
        rows(activity, R.id.goods_xrv, R.id.title).get(3).performClick();
        assertEquals(GoodsDetailAct.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /** Lets the drawer's slide run to its end: time passes and frames are drawn. */
    private void settle() {
        // There are five rounds of 200 ms, 1 s of simulated time in all. Each round also reads the
        // list and draws the whole window onto a 720 × 2400 bitmap.
        for (int i = 0; i < 5; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            rows(activity, R.id.goods_xrv, R.id.title);
            activity.getWindow().getDecorView().draw(new Canvas(Bitmap.createBitmap(720, 2400, Bitmap.Config.ARGB_8888)));
        }
    }

    private void shows(String... names) {
        waitFor(() -> {
            List<String> titles = new ArrayList<>();
            for (View row : rows(activity, R.id.goods_xrv, R.id.title)) {
                titles.add(text(row, R.id.title));
            }
            return titles.equals(List.of(names));
        });
    }

    /**
     * Each item view is built anew from the adapter with no view to reuse, so items outside the
     * visible area are read too.
     */
    private static List<String> texts(AdapterView<?> view, int textId) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < view.getAdapter().getCount(); i++) {
            texts.add(text(view.getAdapter().getView(i, null, view), textId));
        }
        return texts;
    }
}
