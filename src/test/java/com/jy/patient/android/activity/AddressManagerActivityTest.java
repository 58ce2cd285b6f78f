/*
 * Drives the address screens under Robolectric against the local backend replacement. Each test
 * logs in a user, works the list activity and the editor activity, and checks both what the
 * screens show and, through direct HTTP calls, what the backend stored. The covered paths are
 * adding an address with a region picked from the picker dialog, editing an address and moving the
 * default flag, deleting an address, and returning a picked address to a caller. Tests build each
 * activity by hand from the intent the previous one started.
 */
package com.jy.patient.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.jy.patient.android.TestSupport.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.jy.patient.android.R;
import com.jy.patient.android.TestSupport;
import com.jy.patient.android.model.DiZHiLieBiaoModel;
import com.jy.patient.stub.backend.BackendServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class AddressManagerActivityTest {

    static {
        // Runs when the class loads, so the backend is started before any activity class is
        // touched.
        TestSupport.backend();
    }

    /**
     * Static counter that gives each login a distinct phone number; %04d pads it so the number
     * keeps 11 digits, e.g. the first call gives 13600060001.
     */
    private static int nextPhone;
    private String token;

    @Before
    public void logIn() {
        // login creates the user when the phone is new, so a fresh number starts with an empty
        // address list; the token is kept for the direct backend calls.
        token = TestSupport.login("1360006" + String.format("%04d", ++nextPhone)).token;
    }

    @Test
    public void addsAnAddressWithThePickedRegionAndRefusesAnEmptyField() throws Exception {
        ActivityController<AddressManagerActivity> manager = Robolectric.buildActivity(AddressManagerActivity.class).setup();
        // A new user has no addresses, so the list's empty view becoming visible shows that the
        // first load has finished.
        waitFor(() -> manager.get().findViewById(R.id.nodataView).getVisibility() == View.VISIBLE);
        manager.get().findViewById(R.id.zjshdz).performClick();
        // The add button only starts the editor; the test reads the started intent and builds the
        // editor from it itself.
        Intent next = shadowOf(manager.get()).getNextStartedActivity();
        assertEquals("xz", next.getStringExtra("from"));
        XinZengSHouHuoDiZHiActivity editor = Robolectric.buildActivity(XinZengSHouHuoDiZHiActivity.class, next).setup().get();

        ((EditText) editor.findViewById(R.id.name)).setText("张三");
        ((EditText) editor.findViewById(R.id.phone)).setText("13800001111");
        // The detail field is still empty here, so saving must be refused with a toast and no
        // request.
        editor.findViewById(R.id.baocun).performClick();
        assertEquals("请填写完整信息", ShadowToast.getTextOfLatestToast());

        ((EditText) editor.findViewById(R.id.xiangxidizhi)).setText("科技园1号");
        View picker = editor.getWindow().getDecorView();
        // Clicks again on each poll until a view tagged options1 is in the window, which shows
        // that the region picker is open.
        waitFor(() -> {
            editor.findViewById(R.id.shengshiqu).performClick();
            return picker.findViewWithTag("options1") != null;
        });
        // Picks the third province, then the second city and the second district, which together
        // give the region asserted just below.
        pick(picker, "options1", 2);
        pick(picker, "options2", 1);
        pick(picker, "options3", 1);
        picker.findViewWithTag("submit").performClick();
        assertEquals("广东省-深圳市-南山区", ((TextView) editor.findViewById(R.id.shengshiqute)).getText().toString());

        // a save that the server fails says so, and the screen stays for another try
        BackendServer.Handler add = TestSupport.backend().handler("Address/add");
        // The handler throws on every call, so the save reaches the backend and fails.
        TestSupport.backend().route("Address/add", call -> {
            throw new IllegalStateException("the address could not be stored"); // answered as HTTP 500
        });
        try {
            // Advances main-looper time by 2 s before the repeated save click, as is done before
            // each repeated click in these tests.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            editor.findViewById(R.id.baocun).performClick();
            waitFor(() -> "网络请求失败，请稍后重试".equals(ShadowToast.getTextOfLatestToast()));
            // A failed save must leave the editor open.
            assertFalse(editor.isFinishing());
        } finally {
            // In finally, so later calls and tests get the normal handler even if an assertion
            // above fails.
            TestSupport.backend().route("Address/add", add);
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        editor.findViewById(R.id.baocun).performClick();
        waitFor(editor::isFinishing);
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
        JsonObject data = post("Address/lists", "token", token).getAsJsonObject("data");
        JsonObject saved = data.getAsJsonArray("list").get(0).getAsJsonObject();
        // The only address the user has must also be the default one.
        assertEquals(saved.get("address_id").getAsInt(), data.get("default_id").getAsInt());
        assertEquals("南山区", saved.getAsJsonObject("region").get("region").getAsString());

        // Pausing and resuming makes the list screen load again, so it shows the address added in
        // the editor.
        manager.pause().resume();
        waitFor(() -> rows(manager.get()) == 1);
        assertEquals("张三", text(row(manager.get(), 0), R.id.name));
        // The list joins province, city and district without the dashes shown in the editor.
        assertEquals("广东省深圳市南山区", text(row(manager.get(), 0), R.id.dizhi));
    }

    @Test
    public void editsAnAddressMakesItTheOnlyDefaultAndDeletesIt() throws Exception {
        // Both addresses are added directly over HTTP; the first one becomes the default, which
        // the wait below checks.
        addAddress("李四");
        addAddress("王五");
        ActivityController<AddressManagerActivity> manager = Robolectric.buildActivity(AddressManagerActivity.class).setup();
        waitFor(() -> rows(manager.get()) == 2 && row(manager.get(), 0).findViewById(R.id.moren).isShown());
        assertFalse(row(manager.get(), 1).findViewById(R.id.moren).isShown());

        row(manager.get(), 1).findViewById(R.id.bianji).performClick();
        Intent next = shadowOf(manager.get()).getNextStartedActivity();
        // The second address is not the default, and the edit intent carries that as "0".
        assertEquals("0", next.getStringExtra("moren"));
        XinZengSHouHuoDiZHiActivity editor = Robolectric.buildActivity(XinZengSHouHuoDiZHiActivity.class, next).setup().get();
        waitFor(() -> "王五".equals(text(editor.getWindow().getDecorView(), R.id.name)));
        ((EditText) editor.findViewById(R.id.phone)).setText("13900002222");
        // Switches the default flag on for the edited address before saving.
        editor.findViewById(R.id.kaiguan).performClick();
        editor.findViewById(R.id.baocun).performClick();
        waitFor(editor::isFinishing);
        JsonObject data = post("Address/lists", "token", token).getAsJsonObject("data");
        JsonObject edited = data.getAsJsonArray("list").get(1).getAsJsonObject();
        assertEquals("13900002222", edited.get("phone").getAsString());
        assertEquals(edited.get("address_id").getAsInt(), data.get("default_id").getAsInt());
        // Making the second address default must clear the flag on the first, so only one default
        // remains.
        assertEquals(0, data.getAsJsonArray("list").get(0).getAsJsonObject().get("is_default").getAsInt());

        manager.pause().resume();
        waitFor(() -> rows(manager.get()) == 2 && row(manager.get(), 1).findViewById(R.id.moren).isShown());
        assertFalse(row(manager.get(), 0).findViewById(R.id.moren).isShown());

        // Deletes the default address; the assertions below show that the remaining one becomes
        // the default.
        deleteRow(manager.get(), 1);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        data = post("Address/lists", "token", token).getAsJsonObject("data");
        assertEquals(1, data.getAsJsonArray("list").size());
        assertEquals("李四", data.getAsJsonArray("list").get(0).getAsJsonObject().get("name").getAsString());
        assertEquals(1, data.getAsJsonArray("list").get(0).getAsJsonObject().get("is_default").getAsInt());
    }

    @Test
    public void returnsThePickedAddressToItsCaller() throws Exception {
        // The first address's id is passed as the one the caller had chosen.
        String chosenId = addAddress("李四");
        addAddress("王五");
        Intent forOrder = new Intent(ApplicationProvider.getApplicationContext(), AddressManagerActivity.class)
                .putExtra("qufen", "queren").putExtra("AddressId", chosenId);
        AddressManagerActivity manager = Robolectric.buildActivity(AddressManagerActivity.class, forOrder).setup().get();
        waitFor(() -> rows(manager) == 2);
        // Deletes the address the caller passed in, so the result must report that deletion.
        deleteRow(manager, 0);
        row(manager, 0).performClick();
        assertTrue(manager.isFinishing());
        Intent result = shadowOf(manager).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(manager).getResultCode());
        assertEquals("王五", ((DiZHiLieBiaoModel.DataBean.ListBean) result.getSerializableExtra("ADDRESS_RESULT")).getName());
        // IS_DELETE is true because the address named by AddressId was deleted while the screen
        // was open.
        assertTrue(result.getBooleanExtra("IS_DELETE", false));

        Intent forPrize = new Intent(ApplicationProvider.getApplicationContext(), AddressManagerActivity.class)
                .putExtra("choujiagn", true);
        AddressManagerActivity prizeManager = Robolectric.buildActivity(AddressManagerActivity.class, forPrize).setup().get();
        // Same user as above, so only the remaining address is listed.
        waitFor(() -> rows(prizeManager) == 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        row(prizeManager, 0).performClick();
        result = shadowOf(prizeManager).getResultIntent();
        assertEquals("王五", ((DiZHiLieBiaoModel.DataBean.ListBean) result.getSerializableExtra("ADDRESS_RESULT")).getName());
        // This caller passed no AddressId, and the result carries no deletion flag.
        assertFalse(result.hasExtra("IS_DELETE"));
    }

    /**
     * Adds through the backend directly and returns the id of the last listed address, relying on
     * the list keeping the newest address last.
     */
    private String addAddress(String name) throws Exception {
        assertEquals(1, post("Address/add", "token", token, "province_id", "330000", "city_id", "330100",
                "region_id", "330106", "detail", "文三路8号", "name", name, "phone", "13700003333").get("code").getAsInt());
        JsonObject data = post("Address/lists", "token", token).getAsJsonObject("data");
        return data.getAsJsonArray("list").get(data.getAsJsonArray("list").size() - 1).getAsJsonObject().get("address_id").getAsString();
    }

    /**
     * Confirms the delete dialog and waits until the list has one row fewer than before.
     */
    private static void deleteRow(AddressManagerActivity manager, int position) throws Exception {
        int before = rows(manager);
        row(manager, position).findViewById(R.id.delete_address_tv).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_btn_sure).performClick();
        waitFor(() -> rows(manager) == before - 1);
    }

    /**
     * Clicks a row of the picker column whose view carries the given tag.
     */
    private static void pick(View picker, String list, int position) {
        ((ListView) picker.findViewWithTag(list)).performItemClick(null, position, position);
    }

    /**
     * Counts the row views the RecyclerView currently holds, which matches the item count only
     * while every row fits on screen.
     */
    private static int rows(Activity activity) {
        return ((RecyclerView) activity.findViewById(R.id.addresslist)).getChildCount();
    }

    private static View row(Activity activity, int position) {
        return ((RecyclerView) activity.findViewById(R.id.addresslist)).getChildAt(position);
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /**
     * params holds key and value pairs; an odd count fails on params[i + 1].
     */
    private static JsonObject post(String path, String... params) throws Exception {
        StringBuilder form = new StringBuilder();
        for (int i = 0; i < params.length; i += 2) {
            // Values are URL-encoded and pairs joined with &, e.g. ("token", "t1", "name", "a b")
            // gives token=t1&name=a+b.
            form.append(i == 0 ? "" : "&").append(params[i]).append('=')
                    .append(URLEncoder.encode(params[i + 1], StandardCharsets.UTF_8.name()));
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(BackendServer.get().baseUrl() + "patient/" + path).openConnection();
        // Writing a request body makes HttpURLConnection send the request as a POST.
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(form.toString().getBytes(StandardCharsets.UTF_8));
        }
        // An error status makes getInputStream throw, so any failing call fails the test.
        return JsonParser.parseReader(new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8)).getAsJsonObject();
    }
}
