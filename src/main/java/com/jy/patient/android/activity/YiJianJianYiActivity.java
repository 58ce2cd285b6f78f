/*
 * Collects free-text feedback, sends it with the stored login token through VolleyRequest, and
 * reports the result. The network reply is wrapped in a Message and posted to NewCarHandler, so
 * the toast and the finish() run on the main thread. A reply with code 1 shows a success toast and
 * closes the screen. Any other code shows an error toast and leaves the screen open so the user
 * can edit and resend.
 */
package com.jy.patient.android.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.error.VolleyError;
import com.jy.patient.android.R;
import com.jy.patient.android.http.ResponseListener;
import com.jy.patient.android.http.VolleyRequest;
import com.jy.patient.android.model.YiJianFanKuiModel;
import com.jy.patient.android.utils.AntiShake;
import com.jy.patient.android.utils.SharePreferencesUtils;
import com.jy.patient.android.utils.StatusBarUtils;

public class YiJianJianYiActivity extends AppCompatActivity {
    private String token;
    /**
     * Message.what tag that marks a feedback reply; handleMessage ignores any other value.
     */
    private static final int KOBEBRYANTAK = 1;

    /**
     * Built in onCreate with the no-argument Handler constructor, so it is bound to the main
     * thread's Looper and handleMessage may touch views.
     */
    private NewCarHandler carHandler;
    private ImageView fanhui1;
    private EditText editText1;
    private TextView tijiao1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yi_jian_jian_yi);
        StatusBarUtils.setStatusBarColor(this, getResources().getColor(R.color.white));
        StatusBarUtils.SetStatusBarLightMode(this, true);
        StatusBarUtils.setStatusBarView(this);
        carHandler = new NewCarHandler();
        fanhui1 = findViewById(R.id.fanhui);
        editText1 = findViewById(R.id.yijian);
        tijiao1 = findViewById(R.id.tijiao);
        // Read once at creation and not refreshed later; an empty or missing token is still sent
        // as is.
        token = SharePreferencesUtils.getString(this, "token");
        fanhui1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tijiao1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When AntiShake reports a repeated click on the same view id, the tap is dropped
                // so the same feedback is not sent twice.
                if (AntiShake.check(v.getId()))
                    return;
                // Only the trimmed text is tested, so whitespace-only input counts as empty; the
                // untrimmed text is what gets sent, e.g. "  hi " goes out with its spaces.
                if (!"".equals(editText1.getText().toString().trim())) {
                    YiJianFanKui(token, editText1.getText().toString());
                } else {
                    Toast.makeText(YiJianJianYiActivity.this, getResources().getString(R.string.yijian), Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    private class NewCarHandler extends Handler {
        public NewCarHandler() {
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == KOBEBRYANTAK) {
                try {
                    YiJianFanKuiModel modell = (YiJianFanKuiModel) msg.obj;
                    // An empty server msg falls back to a local string resource in both branches.
                    if (modell.getCode() == 1) {
                        Toast.makeText(YiJianJianYiActivity.this, TextUtils.isEmpty(modell.getMsg()) ? getResources().getString(R.string.tijaio) : modell.getMsg(), Toast.LENGTH_LONG).show();
                        finish();
                    } else {
                        Toast.makeText(YiJianJianYiActivity.this, TextUtils.isEmpty(modell.getMsg()) ? getResources().getString(R.string.tijaio2) : modell.getMsg(), Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    //意见反馈
    private void YiJianFanKui(String token, String back) {
        // onErrorResponse keeps the empty default, so a failed request shows nothing to the user.
        VolleyRequest.YiJianFanKui("RegisterActivity", token, back, new RefreshResponseListener() {
            @Override
            public void onResponse(Object response) {
                super.onResponse(response);
                YiJianFanKuiModel settingModel = (YiJianFanKuiModel) response;
                Message message = new Message();
                message.what = KOBEBRYANTAK;
                message.obj = settingModel;
                carHandler.sendMessage(message);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops any reply still queued, so a late reply cannot toast or call finish() on a
        // destroyed activity.
        if (carHandler != null) {
            carHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Gives empty bodies for all three callbacks so each request only overrides onResponse.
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
