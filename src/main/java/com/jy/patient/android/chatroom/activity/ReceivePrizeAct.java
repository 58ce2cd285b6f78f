/*
 * Collects a winner's name, phone and address and submits them for the prize id passed in through
 * start. The fields can be typed by hand or filled from the result of AddressManagerActivity,
 * requested with SELECT_ADDRESS and read back in onActivityResult. Tapping confirm checks that all
 * three fields are filled, then calls getSubmitPrize. Its listener forwards the SubmitPrizeEntity
 * to NewCarHandler, which toasts the server message and closes the page when the code is 1.
 * Closing returns to LotteryDetailAct, whose onResume fetches the draw again.
 */
package com.jy.patient.android.chatroom.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.error.VolleyError;
import com.jy.patient.android.R;
import com.jy.patient.android.activity.AddressManagerActivity;
import com.jy.patient.android.chatroom.entity.SubmitPrizeEntity;
import com.jy.patient.android.http.ResponseListener;
import com.jy.patient.android.http.VolleyRequest;
import com.jy.patient.android.model.DiZHiLieBiaoModel;
import com.jy.patient.android.utils.SharePreferencesUtils;
import com.jy.patient.android.utils.StatusBarUtils;

public class ReceivePrizeAct extends AppCompatActivity implements View.OnClickListener {
    private RelativeLayout mComeBackImg;//返回
    private EditText mInputNameEt;//名字
    private EditText mInputMobileEt;//电话号码
    private EditText mInputAddreassEt;//详细地址
    private TextView mConfirmTv;//确定
    private TextView selectAddrassTv;//选择地址
    /**
     * Message code for a submit response; the handler ignores any other code.
     */
    private static final int RECEIVE_PRIZE = 1;
    private String prizeId;
    private NewCarHandler carHandler;
    /**
     * Extra key read in onCreate; launching through start guarantees the matching key.
     */
    private static final String PRIZE_ID = "prizeID";

    public static void start(Context context, String prizeId) {
        Intent intent = new Intent();
        intent.setClass(context, ReceivePrizeAct.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra(PRIZE_ID, prizeId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_receive_prize);
        StatusBarUtils.setStatusBarColor(this, getResources().getColor(R.color.white));
        StatusBarUtils.SetStatusBarLightMode(this, true);
        StatusBarUtils.setStatusBarView(this);
        Intent intent = getIntent();
        prizeId = intent.getStringExtra(PRIZE_ID);
        carHandler = new NewCarHandler();
        initView();
    }

    private void initView() {
        mComeBackImg = (RelativeLayout) findViewById(R.id.comeBack_img);
        mComeBackImg.setOnClickListener(this);
        mInputNameEt = (EditText) findViewById(R.id.inputName_et);
        mInputMobileEt = (EditText) findViewById(R.id.inputMobileEt);
        mInputAddreassEt = (EditText) findViewById(R.id.inputAddreassEt);
        mConfirmTv = (TextView) findViewById(R.id.confirmTv);
        selectAddrassTv = (TextView) findViewById(R.id.selectAddrassTv);//添加地址
        mConfirmTv.setOnClickListener(this);
        selectAddrassTv.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Intent intent = null;
        switch (v.getId()) {
            case R.id.selectAddrassTv://添加地址
                intent = new Intent(this, AddressManagerActivity.class);
                intent.putExtra("choujiagn", true);
                // The result comes back to onActivityResult under SELECT_ADDRESS.
                startActivityForResult(intent, SELECT_ADDRESS);
                break;
            case R.id.comeBack_img://返回
                finish();
                break;
            case R.id.confirmTv://确定
                // Trimmed so that whitespace-only input counts as empty in the checks below.
                String name = mInputNameEt.getText().toString().trim();
                String telephone = mInputMobileEt.getText().toString().trim();
                String address = mInputAddreassEt.getText().toString().trim();
                // Read at tap time, so the token current at submission is sent.
                String token = SharePreferencesUtils.getString(this, "token");
                // Checked in order name, phone, address; the first empty one shows its toast and
                // returns, so no request is sent.
                if (TextUtils.isEmpty(name)) {
                    Toast.makeText(this, "请输入名字", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (TextUtils.isEmpty(telephone)) {
                    Toast.makeText(this, "请输入电话号码", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (TextUtils.isEmpty(address)) {
                    Toast.makeText(this, "请输入地址", Toast.LENGTH_SHORT).show();
                    return;
                }
                getSubmitPrize(token, name, telephone, address, prizeId);
                break;
        }
    }

    /**
     * 提交领奖信息
     */
    private void getSubmitPrize(String token, String name, String telephone, String address, String prizeId) {
        String tag = "ReceivePrizeAct";
        VolleyRequest.getSubmitPrize(tag, token, name, telephone, address, prizeId, new RefreshResponseListener() {
            @Override
            public void onResponse(Object response) {
                super.onResponse(response);
                // Handed to carHandler rather than touching views inside the listener.
                SubmitPrizeEntity submitPrizeEntity = (SubmitPrizeEntity) response;
                Message msg = new Message();
                msg.what = RECEIVE_PRIZE;
                msg.obj = submitPrizeEntity;
                carHandler.sendMessage(msg);
            }
        });
    }

    private abstract class RefreshResponseListener implements ResponseListener {
        @Override
        public void onStarted() {
        }

        @Override
        public void onErrorResponse(VolleyError error) {
        }

        @Override
        public void onResponse(Object response) {
        }
    }

    private class NewCarHandler extends Handler {
        @Override
        public void handleMessage(@NonNull Message msg) {
            if (msg.what == RECEIVE_PRIZE) {
                try {
                    SubmitPrizeEntity submitPrizeEntity = (SubmitPrizeEntity) msg.obj;
                    // The server message is shown whether or not the submission succeeded.
                    Toast.makeText(ReceivePrizeAct.this, submitPrizeEntity.getMsg(), Toast.LENGTH_SHORT).show();
                    // Only code 1 closes the page; on any other code the form stays open with its
                    // input so the user can retry.
                    if (submitPrizeEntity.getCode() == 1) {
                        finish();
                    }
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * Request code shared by the startActivityForResult call and the check in onActivityResult.
     */
    private static final int SELECT_ADDRESS = 12;

    /**
     * 返回地址
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or a missing result intent leaves the fields as they are.
        if (requestCode == SELECT_ADDRESS && resultCode == RESULT_OK && data != null) {
            DiZHiLieBiaoModel.DataBean.ListBean address = (DiZHiLieBiaoModel.DataBean.ListBean) data.getSerializableExtra("ADDRESS_RESULT");
            if (address != null) {
                mInputNameEt.setText(address.getName());
                mInputMobileEt.setText(address.getPhone());
                // Province, city, region and detail are joined with no separator, and the result
                // replaces whatever was typed.
                mInputAddreassEt.setText(address.getRegion().getProvince() + address.getRegion().getCity() + address.getRegion().getRegion() + address.getDetail());
            }
        }
    }
}
