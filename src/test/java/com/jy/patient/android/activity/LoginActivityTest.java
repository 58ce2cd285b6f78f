/*
 * Exercises phone-and-code login against the backend replacement, reading issued codes from its
 * state and checking what ends up in SharePreferencesUtils. Each test starts from setUp, which
 * brings the backend up and settles pending work before a fresh LoginActivity is built. Every
 * click goes through click(), which advances simulated time first. Steps that need a server reply
 * wait on a toast, on the activity finishing, or on a callback flag.
 */
package com.jy.patient.android.activity;

import static com.jy.patient.android.TestSupport.backend;
import static com.jy.patient.android.TestSupport.settle;
import static com.jy.patient.android.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.android.volley.error.VolleyError;
import com.jy.patient.android.R;
import com.jy.patient.android.TestSupport;
import com.jy.patient.android.http.ResponseListener;
import com.jy.patient.android.http.VolleyRequest;
import com.jy.patient.android.utils.SharePreferencesUtils;
import com.jy.patient.stub.backend.State;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import android.os.Looper;
import android.text.Spanned;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    private final Context context = ApplicationProvider.getApplicationContext();
    private LoginActivity activity;

    @Before
    public void setUp() {
        backend();
        settle();
        activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    private void type(int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    private void click(int id) {
        // Moves the main looper's clock 1.1 s ahead before every click, so two clicks in a test
        // are never closer than that in simulated time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        activity.findViewById(id).performClick();
    }

    private String requestCode(String phone) {
        type(R.id.phone, phone);
        click(R.id.duanxin);
        waitFor(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        // The issued code is looked up under the number with a "+86-" prefix, so "13800000001"
        // becomes "+86-13800000001".
        return backend().state.lastCode("+86-" + phone);
    }

    @Test
    public void logsInWithPhoneAndCode() {
        click(R.id.agree_protocol_ll);
        String code = requestCode("13800000001");
        type(R.id.yanzhengma, code);
        click(R.id.denglu);
        // A successful login finishes the activity, and the stored values are checked only after
        // that.
        waitFor(activity::isFinishing);

        State.User user = backend().state.userByPhone("+86-13800000001");
        assertEquals(user.token, SharePreferencesUtils.getString(context, "token"));
        // The account is stored without the prefix, while token and wyyaccount must equal the
        // backend user's token and accid.
        assertEquals("13800000001", SharePreferencesUtils.getString(context, "account"));
        assertEquals(user.accid, SharePreferencesUtils.getString(context, "wyyaccount"));
    }

    @Test
    public void wrongCodeShowsTheServerMessage() {
        click(R.id.agree_protocol_ll);
        requestCode("13800000002");
        // The backend did not issue this code, so the reply is an error whose message becomes the
        // toast.
        type(R.id.yanzhengma, "000000x");
        click(R.id.denglu);
        waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isFinishing());
        assertNull(SharePreferencesUtils.getString(context, "token"));
    }

    @Test
    public void refusesEmptyPhoneAndUntickedAgreement() {
        type(R.id.yanzhengma, "123456");
        click(R.id.denglu);
        // The agreement is checked before the phone. While the agreement is unticked the empty
        // phone is not reported; only after ticking does haomaweikong appear.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("请阅读并勾选"));
        click(R.id.agree_protocol_ll);
        click(R.id.denglu);
        assertEquals(activity.getString(R.string.haomaweikong), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void anUnknownTokenClearsTheStoredLogin() {
        TestSupport.login("13800000003");
        SharePreferencesUtils.putString(context, "token", "expired");
        // This is a one-element array because the anonymous listener can only change state reached
        // through an effectively final reference.
        boolean[] answered = {false};
        // The request is sent directly with the stale token. The flag is set on both success and
        // error, so the wait ends either way.
        VolleyRequest.HuanZHeXinXi("HuanZHeXinXi", "expired", new ResponseListener<Object>() {
            public void onResponse(Object o) {
                answered[0] = true;
            }

            public void onStarted() {
            }

            public void onErrorResponse(VolleyError volleyError) {
                answered[0] = true;
            }
        });
        waitFor(() -> answered[0]);
        assertNull(SharePreferencesUtils.getString(context, "token"));
        assertNull(SharePreferencesUtils.getString(context, "wyyaccount"));
    }

    @Test
    public void agreementLinksOpenTheAgreement() {
        TextView protocol = activity.findViewById(R.id.see_protocol_tv);
        ClickableSpan[] links = ((Spanned) protocol.getText()).getSpans(0, protocol.length(), ClickableSpan.class);
        assertEquals(2, links.length);
        // The second of the two spans is the privacy statement. Its intent carries type
        // "statement", and ProtocolAct is built from that intent.
        links[1].onClick(protocol);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals("statement", started.getStringExtra("type"));

        ProtocolAct protocolAct = Robolectric.buildActivity(ProtocolAct.class, started).setup().get();
        TextView title = protocolAct.findViewById(R.id.title);
        waitFor(() -> title.getText().length() > 0);
        assertEquals("隐私声明", title.getText().toString());
    }
}
