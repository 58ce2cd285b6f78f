/*
 * Walks the consultation confirmation screen the way a user reaches it, from home through the
 * doctor's page. It then fills the condition form, submits, and checks the order that the backend
 * replacement recorded. The backend user is changed directly before open(), because doctorId and
 * coin decide which doctor, prices and coin offer the screen loads. submit() waits until the
 * confirmation finishes, and the next started activity then shows whether the order still needs
 * paying. The tests cover paying with coins turned off, paying fully by coins, and a doctor
 * without prices.
 */
package com.jy.patient.android.activity;

import static com.jy.patient.android.TestSupport.backend;
import static com.jy.patient.android.TestSupport.login;
import static com.jy.patient.android.TestSupport.waitFor;
import static com.jy.patient.android.electrotherapy.ElectrotherapyTestSupport.click;
import static com.jy.patient.android.electrotherapy.ElectrotherapyTestSupport.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.jy.patient.android.R;
import com.jy.patient.android.http.Constant;
import com.jy.patient.stub.backend.InterrogationApi;
import com.jy.patient.stub.backend.OssStore;
import com.jy.patient.stub.backend.State;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class QueRenWenZhengDingDanActivityTest {

    static {
        backend();
    }

    /** The confirmation as the user reaches it: home → my doctor → the doctor's page → 我要问诊. */
    private static QueRenWenZhengDingDanActivity open() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The doctor entry is clicked only once it has become visible on the loaded home page.
        waitFor(() -> home.findViewById(R.id.wodeyisheng).getVisibility() == View.VISIBLE);
        click(home.findViewById(R.id.wodeyisheng));
        YiSHengXiangQingActivity doctor = next(home, YiSHengXiangQingActivity.class);
        waitFor(() -> doctor.findViewById(R.id.woyaowenzheng).getVisibility() == View.VISIBLE);
        click(doctor.findViewById(R.id.woyaowenzheng));
        return next(doctor, QueRenWenZhengDingDanActivity.class);
    }

    /** Fills in the condition in MoreMiaoSuActivity, with a picture if one is given, which hands it back. */
    private static void describe(QueRenWenZhengDingDanActivity confirm, File picture) {
        confirm.findViewById(R.id.tuwenlayout).performClick();
        // Robolectric only records the started intent, so the form is built from that intent by
        // hand.
        Intent intent = shadowOf(confirm).getNextStartedActivity();
        MoreMiaoSuActivity form = Robolectric.buildActivity(MoreMiaoSuActivity.class, intent).setup().get();
        ((EditText) form.findViewById(R.id.shichang)).setText("一周");
        ((EditText) form.findViewById(R.id.miaosu)).setText("右膝疼痛，上下楼加重");
        if (picture != null) {
            // the add cell opens the picker; the picker answers with the picture chosen
            GridView grid = form.findViewById(R.id.jiazuGridView);
            grid.getAdapter().getView(0, null, grid).findViewById(R.id.click).performClick();
            // The picker is started for a result, and the test answers it itself with the chosen
            // path under intent_selected_picture.
            Intent pick = shadowOf(form).getNextStartedActivityForResult().intent;
            assertEquals(SelectPictureActivity.class.getName(), pick.getComponent().getClassName());
            ArrayList<String> chosen = new ArrayList<>(Collections.singletonList(picture.getPath()));
            shadowOf(form).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("intent_selected_picture", chosen));
            // After one picture has been chosen, the grid holds two cells.
            assertEquals(2, grid.getAdapter().getCount());
            // picked again: the picker shows it chosen and hands it back; the form keeps one copy
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            grid.getAdapter().getView(1, null, grid).findViewById(R.id.click).performClick();
            pick = shadowOf(form).getNextStartedActivityForResult().intent;
            // The picker is told which pictures the form already holds, so the same path arrives
            // as allSelectedPicture.
            assertEquals(chosen, pick.getStringArrayListExtra("allSelectedPicture"));
            shadowOf(form).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("intent_selected_picture", chosen));
            assertEquals(2, grid.getAdapter().getCount());
        }
        form.findViewById(R.id.baocun).performClick();
        waitFor(form::isFinishing);
        // Back on the confirmation, the miaoshu hint reads "已填写" once the form has handed its text
        // back.
        assertEquals("已填写", ((TextView) confirm.findViewById(R.id.miaoshu)).getHint().toString());
    }

    private static void submit(QueRenWenZhengDingDanActivity confirm) {
        // Simulated time moves 1.1 s first, so the pay tap comes at least that long after any
        // earlier click.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        confirm.findViewById(R.id.zhifu2).performClick();
        waitFor(confirm::isFinishing);
    }

    @Test
    public void createsAnOrderWithoutCoinsAndOpensThePayScreen() throws Exception {
        State.User user = login("13700000093");
        // doctorId chooses which doctor's page open() reaches, and coin is the balance that
        // qiebizhi shows.
        user.doctorId = 1;
        user.coin = 500;
        QueRenWenZhengDingDanActivity confirm = open();
        // the doctor as the page had it
        assertEquals("王建国", ((TextView) confirm.findViewById(R.id.name)).getText().toString());
        assertEquals("市第一人民医院", ((TextView) confirm.findViewById(R.id.yiyuan)).getText().toString());
        TextView dikou = confirm.findViewById(R.id.dikou);
        CheckBox mianzhen = confirm.findViewById(R.id.mianzhenc);
        CheckBox tuwen = confirm.findViewById(R.id.tuwenc);
        // the coin offer for the chosen type, once price, coins and settings have come
        waitFor(() -> {
            // Both boxes are set inside the condition, so they are set again on every check rather
            // than once before the replies arrive.
            mianzhen.setChecked(true);
            tuwen.setChecked(true);
            // The text-consultation price is 30.00, so the offer is 3000 coins for 30.0 yuan, 100
            // coins per yuan. The user's 500 coins show in qiebizhi.
            return dikou.getText().toString().matches("可用3000金币抵扣.*30\\.0元")
                    && "500".equals(((TextView) confirm.findViewById(R.id.qiebizhi)).getText().toString());
        });
        assertEquals("30.00元", ((TextView) confirm.findViewById(R.id.tuwen)).getText().toString());

        confirm.findViewById(R.id.zhifu2).performClick();
        // Paying without a condition description is refused at once, and nothing is submitted.
        assertEquals("请填写病情描述", ShadowToast.getTextOfLatestToast());
        File picture = new File(confirm.getCacheDir(), "knee.jpg");
        // A 40 × 30 JPEG written to the cache directory is the picture that the picker hands back.
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        describe(confirm, picture);
        ((CheckBox) confirm.findViewById(R.id.quebic)).setChecked(false);
        submit(confirm);

        Intent pay = shadowOf(confirm).getNextStartedActivity();
        assertEquals(WenZHenDingDanZhiFuActivity.class.getName(), pay.getComponent().getClassName());
        List<InterrogationApi.Order> orders = InterrogationApi.orders(user);
        InterrogationApi.Order order = orders.get(orders.size() - 1);
        assertEquals(String.valueOf(order.id), pay.getStringExtra("Interrogation_order_id"));
        assertEquals(20, order.type);
        assertEquals(InterrogationApi.UNPAID, order.status);
        assertEquals("右膝疼痛，上下楼加重", order.condition);
        assertEquals("一周", order.duration);
        assertEquals("30.00", order.amount.toPlainString());
        // the picture went to the OSS replacement and the order holds its address
        assertEquals(1, order.img.size());
        assertTrue(order.img.get(0).startsWith(Constant.aliyunurl));
        // The OSS key is the URL with the Constant.aliyunurl prefix removed, and the object stored
        // under that key must not be empty.
        assertTrue(OssStore.object(order.img.get(0).substring(Constant.aliyunurl.length())).length > 0);
        assertEquals(500, user.coin);
    }

    @Test
    public void anOrderPaidInFullByCoinsOpensTheOrderDetail() {
        State.User user = login("13700000094");
        user.doctorId = 1;
        user.coin = 6000;
        QueRenWenZhengDingDanActivity confirm = open();
        TextView qiebizhi = confirm.findViewById(R.id.qiebizhi);
        waitFor(() -> "6000".equals(qiebizhi.getText().toString()));
        ((CheckBox) confirm.findViewById(R.id.yuyinc)).setChecked(true);
        describe(confirm, null);
        submit(confirm);

        Intent detail = shadowOf(confirm).getNextStartedActivity();
        // With nothing left to pay, the screen opens the order detail instead of the pay screen
        // and the order is WAITING. Its extra is interrogation_order_id with a lower-case i,
        // unlike the pay screen's Interrogation_order_id.
        assertEquals(ZHenDuanDingDanXiangQingActivity.class.getName(), detail.getComponent().getClassName());
        InterrogationApi.Order order = InterrogationApi.orders(user).get(0);
        assertEquals(String.valueOf(order.id), detail.getStringExtra("interrogation_order_id"));
        assertEquals(InterrogationApi.WAITING, order.status);
        // Coins cover the whole 50.00 at 100 coins per yuan: 5000 coins are spent and 6000 − 5000
        // = 1000 remain.
        assertEquals("50.00", order.coinAmount.toPlainString());
        assertEquals(1000, user.coin);
    }

    @Test
    public void aDoctorWithoutPricesShowsTheDialogAndCloses() {
        login("13700000095").doctorId = 4;
        QueRenWenZhengDingDanActivity confirm = open();
        // The dialog appears only after open() returns, so the test waits until the latest dialog
        // contains edittext_shuru.
        waitFor(() -> ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.edittext_shuru)) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("专家还未设置价格，请稍后再来咨询",
                ((TextView) dialog.findViewById(R.id.edittext_shuru)).getText().toString());
        dialog.findViewById(R.id.dialog_btn_sure).performClick();
        // Confirming the dialog finishes the confirmation screen at once, with no wait needed.
        assertTrue(confirm.isFinishing());
    }
}
