/*
 * Robolectric tests for the consultation order detail screen, backed by orders made with
 * createOrder, which posts the same form the confirmation screen sends straight to the backend
 * replacement. The tests then move the order along on the server with InterrogationApi and open
 * the detail screen on its id. One follows the condition and diagnosis screens the detail screen
 * starts, including the photo viewer; the other checks that the live-room entry shows only once
 * the order is accepted and what the room intent carries. createOrder is public and static so the
 * pay screen tests reuse it.
 */
package com.jy.patient.android.activity;

import static com.jy.patient.android.TestSupport.backend;
import static com.jy.patient.android.TestSupport.login;
import static com.jy.patient.android.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jy.patient.android.R;
import com.jy.patient.stub.backend.InterrogationApi;
import com.jy.patient.stub.backend.State;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ZHenDuanDingDanXiangQingActivityTest {

    static {
        // Runs once as the class loads, before any test and before createOrder reads
        // backend().baseUrl().
        backend();
    }

    /** An order as QueRenWenZhengDingDanActivity sends it, straight to the backend replacement. */
    public static int createOrder(State.User user, String type, String isCoin, String img) throws Exception {
        // Chinese text and the image list are URL-encoded as UTF-8 so the form body stays valid;
        // img holds comma-separated urls.
        String form = "token=" + user.token + "&interrogation_type=" + type + "&is_coin=" + isCoin + "&patient_duration="
                + URLEncoder.encode("三天", "UTF-8") + "&patient_condition=" + URLEncoder.encode("腰痛，久坐加重", "UTF-8")
                + "&patient_img=" + URLEncoder.encode(img, "UTF-8");
        // The request goes over plain HttpURLConnection to the backend's base url, outside the
        // app's own client.
        HttpURLConnection connection = (HttpURLConnection) new URL(backend().baseUrl()
                + "patient/Interrogation/createInterrogationOrder").openConnection();
        // setDoOutput makes the request a POST; writing the body before reading the response is
        // required.
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = connection.getInputStream()) {
            String body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            // The id is cut out of the JSON body as text: a body holding
            // "interrogation_order_id":"12" yields 12.
            return Integer.parseInt(body.replaceAll(".*\"interrogation_order_id\":\"(\\d+)\".*", "$1"));
        }
    }

    /**
     * Reads the intent the screen started, checks it targets the expected class, then builds that
     * screen from it.
     */
    private static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    @Test
    public void showsTheConditionWithPicturesAndTheDiagnosis() throws Exception {
        State.User user = login("13700000091");
        user.doctorId = 1;
        // Two comma-separated picture urls, which later become the condition screen's two grid
        // cells.
        int id = createOrder(user, "20", "20", "https://demo-bucket.example/a.jpg,https://demo-bucket.example/b.jpg");
        // Accepting and then replying moves the order on, so the detail screen loads it as done
        // with a reply.
        InterrogationApi.accept(backend().state, id);
        InterrogationApi.reply(backend().state, id, "腰肌劳损，注意休息，配合理疗。",
                Arrays.asList("https://demo-bucket.example/r.jpg"));

        // The detail screen takes the id under "interrogation_order_id" as a string.
        Intent intent = new Intent().putExtra("interrogation_order_id", String.valueOf(id));
        ZHenDuanDingDanXiangQingActivity detail =
                Robolectric.buildActivity(ZHenDuanDingDanXiangQingActivity.class, intent).setup().get();
        TextView name = detail.findViewById(R.id.name);
        waitFor(() -> name.getText().length() > 0);
        assertEquals("王建国", name.getText().toString());
        assertEquals("已完成", ((TextView) detail.findViewById(R.id.zhuangtai)).getText().toString());
        assertEquals("图文问诊", ((TextView) detail.findViewById(R.id.leixin)).getText().toString());

        // the condition: text, duration and pictures; a picture opens the photo viewer
        detail.findViewById(R.id.miaosu).performClick();
        // The condition screen gets the order's text, duration and pictures through the intent the
        // detail screen started.
        BingQingMiaoSuActivity condition = next(detail, BingQingMiaoSuActivity.class);
        assertEquals("腰痛，久坐加重", ((TextView) condition.findViewById(R.id.miaosu)).getText().toString());
        assertEquals("三天", ((TextView) condition.findViewById(R.id.shichang)).getText().toString());
        GridView grid = condition.findViewById(R.id.jiazuGridView);
        assertEquals(2, grid.getAdapter().getCount());
        // Clicking position 1 starts the photo viewer with all urls and that position as the
        // string "1".
        grid.performItemClick(null, 1, 1);
        Intent photo = shadowOf(condition).getNextStartedActivity();
        assertEquals(PhotoViewActivity.class.getName(), photo.getComponent().getClassName());
        assertEquals("https://demo-bucket.example/b.jpg", photo.getStringArrayListExtra("imageurl").get(1));
        assertEquals("1", photo.getStringExtra("position1"));

        // the diagnosis: the doctor's reply
        detail.findViewById(R.id.huifu).performClick();
        ZHenDuanJieGuoActivity result = next(detail, ZHenDuanJieGuoActivity.class);
        assertEquals("王建国回复：", ((TextView) result.findViewById(R.id.huifu)).getText().toString());
        // The no-data panel is hidden because the reply exists.
        assertEquals(View.GONE, result.findViewById(R.id.nodata_lr).getVisibility());
        RecyclerView replies = result.findViewById(R.id.recyclerView);
        // A RecyclerView creates its rows only during layout, so it is measured and laid out at
        // 720×1280 before getChildAt(0) can return a row.
        replies.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        replies.layout(0, 0, 720, 1280);
        assertTrue(((TextView) replies.getChildAt(0).findViewById(R.id.miaosu))
                .getText().toString().startsWith("腰肌劳损"));
    }

    @Test
    public void aLiveConsultationInProgressEntersTheRoom() throws Exception {
        State.User user = login("13700000092");
        user.doctorId = 2;
        // No image argument, so the order has no pictures.
        int id = createOrder(user, "40", "20", "");
        Intent intent = new Intent().putExtra("interrogation_order_id", String.valueOf(id));
        ZHenDuanDingDanXiangQingActivity unpaid =
                Robolectric.buildActivity(ZHenDuanDingDanXiangQingActivity.class, intent).setup().get();
        TextView status = unpaid.findViewById(R.id.zhuangtai);
        // Waiting for the status proves the order has loaded, so the hidden live-room button is
        // the loaded state, not the starting one.
        waitFor(() -> status.getText().length() > 0);
        assertEquals(View.GONE, unpaid.findViewById(R.id.jinruzhibojian).getVisibility());

        // The order is accepted on the server, and a fresh detail screen is built, because the
        // first one already loaded the old status.
        InterrogationApi.accept(backend().state, id);
        ZHenDuanDingDanXiangQingActivity detail =
                Robolectric.buildActivity(ZHenDuanDingDanXiangQingActivity.class, intent).setup().get();
        View enter = detail.findViewById(R.id.jinruzhibojian);
        waitFor(() -> enter.getVisibility() == View.VISIBLE);
        enter.performClick();
        Intent room = shadowOf(detail).getNextStartedActivity();
        assertEquals(VideoActivity.class.getName(), room.getComponent().getClassName());
        assertEquals("interrogation" + id, room.getStringExtra("roomname"));
        // The room id is 100000 plus the order id, e.g. order 5 gives "100005"; the room name is
        // "interrogation" plus the id.
        assertEquals(String.valueOf(100000 + id), room.getStringExtra("roomid"));
        assertEquals("李秀梅", room.getStringExtra("doctorname"));
        assertEquals(user.nickname, room.getStringExtra("huanzhename"));
        assertEquals(String.valueOf(id), room.getStringExtra("order_id"));
    }
}
