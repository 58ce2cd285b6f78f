/*
 * Loads the patient's stored health record, fills the form and the two picture grids with it, and
 * sends the edited fields back on save. Both requests answer on a listener that only wraps the
 * reply in a Message for carHandler, so every view change happens in handleMessage: KOBEBRYANTAK
 * fills the form and sets loaded, and KOBEBRYANTAK2 shows the server's message and closes on code
 * 1. Saving is held back until a load has been applied, so the stored picture strings are known
 * before they are sent again. The activity also gives itself to GsonPostUTF8Request as its
 * passData1 receiver, which can send the user to LoginActivity.
 */
package com.jy.patient.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.error.VolleyError;
import com.jy.patient.android.R;
import com.jy.patient.android.adapter.GridAdapter2;
import com.jy.patient.android.http.GsonPostUTF8Request;
import com.jy.patient.android.http.ResponseListener;
import com.jy.patient.android.http.VolleyRequest;
import com.jy.patient.android.model.BianJiFanHuiModel;
import com.jy.patient.android.model.HuoQuHuanZHeXinXiModel;
import com.jy.patient.android.utils.AntiShake;
import com.jy.patient.android.utils.SharePreferencesUtils;
import com.jy.patient.android.utils.StatusBarUtils;
import com.jy.patient.android.utils.ToastUtil;
import com.jy.patient.android.view.MyGridView2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 健康档案：显示并保存性别、年龄、体重、血压、家族病史和个人病史（含图片）、饮食习惯
 */
public class JianKangDangAnActivity extends AppCompatActivity implements GsonPostUTF8Request.passData1 {

    /**
     * Message codes that tell handleMessage which reply it holds: KOBEBRYANTAK for the record
     * load, KOBEBRYANTAK2 for the save.
     */
    private static final int KOBEBRYANTAK = 1;
    private static final int KOBEBRYANTAK2 = 2;
    private NewCarHandler carHandler;
    private String token;
    private RadioGroup xingbie;
    private EditText nianling, tizhong, gaoya, diya, jiazubingshi, gerenbingshi, yinshi;
    /**
     * Picture URLs behind the two grids; setImages clears and refills these same list objects and
     * then notifies the adapter built from each.
     */
    private List<String> jiazuImgList = new ArrayList<>();
    private List<String> gerenImgList = new ArrayList<>();
    private GridAdapter2 jiazuAdapter, gerenAdapter;
    /**
     * The comma-joined picture strings exactly as the load returned them, "" before that; nothing
     * on this screen changes them afterwards, so a save sends them back as they came.
     */
    private String family_history_img = "";
    private String personal_history_img = "";
    /**
     * Becomes true only at the end of a load reply that was applied without an exception; the save
     * button checks it.
     */
    private boolean loaded;

    @Override
    public void passData1(String pass) {
        // As on the other screens: anything but a comma at index 9 is not a code-1 reply.
        if (!",".equals(pass.substring(9, 10))) {
            startActivity(new Intent(this, LoginActivity.class));
            // Finishing removes the form, so Back from the login screen does not return to it.
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jian_kang_dang_an);
        StatusBarUtils.setStatusBarColor(this, getResources().getColor(R.color.white));
        StatusBarUtils.SetStatusBarLightMode(this, true);
        StatusBarUtils.setStatusBarView(this);
        carHandler = new NewCarHandler();
        // From here on passData1 of this activity is the receiver GsonPostUTF8Request calls.
        GsonPostUTF8Request.setData2(this);
        // Read once; the load and the save both send this token.
        token = SharePreferencesUtils.getString(this, "token");

        xingbie = findViewById(R.id.home_gender);
        nianling = findViewById(R.id.home_age);
        tizhong = findViewById(R.id.home_weight);
        gaoya = findViewById(R.id.home_pressure_max);
        diya = findViewById(R.id.home_pressure_min);
        jiazubingshi = findViewById(R.id.home_family_history);
        gerenbingshi = findViewById(R.id.home_personal_history);
        yinshi = findViewById(R.id.home_diet);
        jiazuAdapter = new GridAdapter2(this, jiazuImgList);
        ((MyGridView2) findViewById(R.id.jiazuGridView)).setAdapter(jiazuAdapter);
        gerenAdapter = new GridAdapter2(this, gerenImgList);
        ((MyGridView2) findViewById(R.id.gerenGridView)).setAdapter(gerenAdapter);

        findViewById(R.id.fanhui).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.baocun).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A click that AntiShake.check flags for this view id does nothing, so a double
                // tap sends one save.
                if (AntiShake.check(v.getId())) {
                    return;
                }
                // Without an applied load the save would send "" for both picture strings and
                // whatever the form holds, so it toasts and asks for the record again instead.
                if (!loaded) {
                    ToastUtil.getToast(JianKangDangAnActivity.this, "档案加载失败，请稍后重试");
                    HuoQuHuanZHeXinXi();
                    return;
                }
                // "1" and "2" mirror the mapping used when the record is loaded; with neither
                // button checked the gender goes out as "".
                String gender = "";
                if (xingbie.getCheckedRadioButtonId() == R.id.home_male) {
                    gender = "1";
                } else if (xingbie.getCheckedRadioButtonId() == R.id.home_female) {
                    gender = "2";
                }
                BianJiHuanZheXinXi(gender);
            }
        });
        // First load; its reply reaches the form through carHandler.
        HuoQuHuanZHeXinXi();
    }

    /**
     * Any request error falls into the empty onErrorResponse of RefreshResponseListener, so a
     * failed load leaves loaded false and the form empty.
     */
    private void HuoQuHuanZHeXinXi() {
        VolleyRequest.HuoQuHuanZHeXinXi("HuoQuHuanZHeXinXi", token, new RefreshResponseListener() {
            @Override
            public void onResponse(Object response) {
                Message message = new Message();
                message.what = KOBEBRYANTAK;
                message.obj = response;
                carHandler.sendMessage(message);
            }
        });
    }

    private void BianJiHuanZheXinXi(String gender) {
        // Texts are trimmed by text(); the two stored picture strings go in after the family
        // history text and after the diet text.
        VolleyRequest.BianJiHuanZheXinXi("BianJiHuanZheXinXi", token, gender, text(nianling), text(tizhong),
                text(gaoya), text(diya), text(jiazubingshi), family_history_img, text(gerenbingshi), text(yinshi),
                personal_history_img, new RefreshResponseListener() {
                    @Override
                    public void onResponse(Object response) {
                        Message message = new Message();
                        message.what = KOBEBRYANTAK2;
                        message.obj = response;
                        carHandler.sendMessage(message);
                    }
                });
    }

    /**
     * Trimmed, so a field holding only spaces is sent as "".
     */
    private static String text(EditText editText) {
        return editText.getText().toString().trim();
    }

    /**
     * The pictures come as one comma-joined string of URLs, "" for none.
     */
    private static void setImages(String urls, List<String> list, GridAdapter2 adapter) {
        // Clearing first lets a reload replace the grid; "a.jpg,b.jpg" gives two entries, while ""
        // or null leaves it empty, as TextUtils.isEmpty covers both.
        list.clear();
        if (!TextUtils.isEmpty(urls)) {
            list.addAll(Arrays.asList(urls.split(",")));
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Built with the no-argument Handler constructor in onCreate, so it runs on the main thread
     * and may touch the views.
     */
    private class NewCarHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case KOBEBRYANTAK:
                    try {
                        // A null data object or a reply of another type throws here and is caught
                        // below, leaving loaded false so saving stays blocked.
                        HuoQuHuanZHeXinXiModel.DataBean data = ((HuoQuHuanZHeXinXiModel) msg.obj).getData();
                        // Any gender other than "1" or "2" leaves the group's check as it was.
                        if ("1".equals(data.getGender())) {
                            xingbie.check(R.id.home_male);
                        } else if ("2".equals(data.getGender())) {
                            xingbie.check(R.id.home_female);
                        }
                        nianling.setText(data.getAge());
                        tizhong.setText(data.getPatient_weight());
                        gaoya.setText(data.getBlood_pressure_max());
                        diya.setText(data.getBlood_pressure_min());
                        jiazubingshi.setText(data.getFamily_history());
                        gerenbingshi.setText(data.getPersonal_history());
                        yinshi.setText(data.getDietary_habit());
                        family_history_img = data.getFamily_history_img();
                        personal_history_img = data.getPersonal_history_img();
                        setImages(family_history_img, jiazuImgList, jiazuAdapter);
                        setImages(personal_history_img, gerenImgList, gerenAdapter);
                        // Set last, so it turns true only after every field and both grids were
                        // filled.
                        loaded = true;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case KOBEBRYANTAK2:
                    try {
                        BianJiFanHuiModel response = (BianJiFanHuiModel) msg.obj;
                        // The server's message is shown whatever the code; only code 1 closes the
                        // screen, any other keeps the form open for another try.
                        ToastUtil.getToast(JianKangDangAnActivity.this, response.getMsg());
                        if (response.getCode() == 1) {
                            finish();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    }

    /**
     * Each method is empty and callers override only onResponse, so the start and error callbacks
     * do nothing on this screen.
     */
    private abstract class RefreshResponseListener implements ResponseListener {
        @Override
        public void onStarted() {

        }

        @Override
        public void onResponse(Object response) {

        }

        @Override
        public void onErrorResponse(VolleyError error) {

        }
    }
}
