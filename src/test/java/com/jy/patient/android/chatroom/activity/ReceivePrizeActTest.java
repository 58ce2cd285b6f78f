/*
 * Robolectric test for claiming a lottery prize. A fresh user wins a one-prize lottery and gets
 * one saved address through a form post to the backend. The test then goes from the winners screen
 * to the claim screen and checks that an empty form is refused. It picks the address from the
 * address book through an activity-for-result round trip, submits, and checks the stored claim.
 */
package com.jy.patient.android.chatroom.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jy.patient.android.R;
import com.jy.patient.android.TestSupport;
import com.jy.patient.android.activity.AddressManagerActivity;
import com.jy.patient.stub.backend.BackendServer;
import com.jy.patient.stub.backend.LiveApi;
import com.jy.patient.stub.backend.State;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class ReceivePrizeActTest {

    static {
        TestSupport.backend();
    }

    @Test
    public void winnerClaimsThePrizeWithAnAddressPickedFromTheBook() throws Exception {
        State.User me = TestSupport.login("13800000017");
        int id = LiveApi.startLottery(3, "领奖抽奖", "口令", "血糖仪", 1, "");
        LiveApi.openSignUp(id);
        LiveApi.enroll(id, me);
        LiveApi.draw(id);
        addAddress(me.token);

        // The winners screen is built from an explicit intent that carries only the lottery id, as
        // a string.
        Intent forDetail = new Intent().setClassName("com.jy.patient.android", LotteryDetailAct.class.getName())
                .putExtra("prizeDrawId", String.valueOf(id));
        ActivityController<LotteryDetailAct> detail = Robolectric.buildActivity(LotteryDetailAct.class, forDetail).setup();
        TextView fill = detail.get().findViewById(R.id.editMessageTv);
        // The click is made only after the fill-in button is shown.
        TestSupport.waitFor(fill::isShown);
        fill.performClick();
        ReceivePrizeAct prize = Robolectric.buildActivity(ReceivePrizeAct.class, shadowOf(detail.get()).getNextStartedActivity()).setup().get();

        prize.findViewById(R.id.confirmTv).performClick();
        assertEquals("请输入名字", ShadowToast.getTextOfLatestToast());
        // A refused submit stores nothing, so the claim for this user stays null.
        assertNull(LiveApi.claim(id, me));

        prize.findViewById(R.id.selectAddrassTv).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(prize).getNextStartedActivityForResult();
        assertEquals(AddressManagerActivity.class.getName(), pick.intent.getComponent().getClassName());
        AddressManagerActivity book = Robolectric.buildActivity(AddressManagerActivity.class, pick.intent).setup().get();
        RecyclerView addresses = book.findViewById(R.id.addresslist);
        // The user has exactly one saved address, so a single row means the list has loaded.
        TestSupport.waitFor(() -> addresses.getChildCount() == 1);
        addresses.getChildAt(0).performClick();
        // The address book's result code and intent are passed by hand to the claim screen's
        // receiveResult, which fills the name field.
        shadowOf(prize).receiveResult(pick.intent, shadowOf(book).getResultCode(), shadowOf(book).getResultIntent());
        assertEquals("张三", ((EditText) prize.findViewById(R.id.inputName_et)).getText().toString());

        prize.findViewById(R.id.confirmTv).performClick();
        TestSupport.waitFor(prize::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        String address = ((EditText) prize.findViewById(R.id.inputAddreassEt)).getText().toString();
        // Only the ending is checked here; the whole shown address is then reused as the expected
        // address in the claim.
        assertTrue(address, address.endsWith("文三路8号"));
        assertEquals(BackendServer.obj("contacts", "张三", "phone", "13700003333", "address", address), LiveApi.claim(id, me));
    }

    private static void addAddress(String token) throws Exception {
        String form = "token=" + token + "&province_id=330000&city_id=330100&region_id=330106&detail="
                + URLEncoder.encode("文三路8号", "UTF-8") + "&name=" + URLEncoder.encode("张三", "UTF-8") + "&phone=13700003333";
        // Calling setDoOutput and writing a body makes HttpURLConnection send the url-encoded form
        // as a POST.
        HttpURLConnection connection = (HttpURLConnection) new URL(BackendServer.get().baseUrl() + "patient/Address/add").openConnection();
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        // Reading the response code sends the request, and any code but 200 stops the test before
        // the lottery screens open.
        assertEquals(200, connection.getResponseCode());
    }
}
