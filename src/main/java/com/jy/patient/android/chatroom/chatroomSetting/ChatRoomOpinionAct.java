/*
 * Feedback screen for a live room: the user picks exactly one of ten problem checkboxes, writes a
 * description, and submits both with the saved login token through VolleyRequest. The checkbox
 * listener keeps the choice single, the submit click turns it into a 1-based category number, and
 * the server reply is posted to a Handler that shows the server message and closes the screen when
 * the reply code is 1.
 */
package com.jy.patient.android.chatroom.chatroomSetting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.error.VolleyError;
import com.jy.patient.android.R;
import com.jy.patient.android.http.ResponseListener;
import com.jy.patient.android.http.VolleyRequest;
import com.jy.patient.android.model.ReportModel;
import com.jy.patient.android.utils.SharePreferencesUtils;
import com.jy.patient.android.utils.StatusBarUtils;

/**
 * 直播间意见反馈界面
 */
public class ChatRoomOpinionAct extends AppCompatActivity implements CompoundButton.OnCheckedChangeListener {
    private TextView opinionSubmit_tv;
    /**
     * Filled in initView from check1 to check10, in that order, so index i is category i+1.
     */
    private CheckBox[] checkBoxes=new CheckBox[10];
    private EditText input_edit_opinion;
    private String inputContent;
    private String token;
    /**
     * Chosen category, 1 to 10, or -1 when nothing is checked; it is recomputed on every submit.
     */
    private int selectStatus=-1;
    private static final int KOBEBRYANTAK3=3;
    /**
     * Created in onCreate on the main thread, so messages it receives are handled there.
     */
    private NewCarHandler carHandler;
    public static void start(Context context) {
        context.startActivity(new Intent(context,ChatRoomOpinionAct.class));
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_room_opinion);
        StatusBarUtils.setStatusBarColor(this,getResources().getColor(R.color.white));
        StatusBarUtils.SetStatusBarLightMode(this,true);
        StatusBarUtils.setStatusBarView(this);
        carHandler=new NewCarHandler();
        initData();
        initView();
    }

    private void initData() {
        // The stored login token is read once at creation and sent with the feedback.
        token = SharePreferencesUtils.getString(this, "token");
    }

    private void initView() {
        opinionSubmit_tv=findViewById(R.id.opinionSubmit_tv);
        input_edit_opinion=findViewById(R.id.input_edit_opinion);
        checkBoxes[0]=findViewById(R.id.check1);
        checkBoxes[1]=findViewById(R.id.check2);
        checkBoxes[2]=findViewById(R.id.check3);
        checkBoxes[3]=findViewById(R.id.check4);
        checkBoxes[4]=findViewById(R.id.check5);
        checkBoxes[5]=findViewById(R.id.check6);
        checkBoxes[6]=findViewById(R.id.check7);
        checkBoxes[7]=findViewById(R.id.check8);
        checkBoxes[8]=findViewById(R.id.check9);
        checkBoxes[9]=findViewById(R.id.check10);
        for(int i=0;i<10;i++){
            checkBoxes[i].setOnCheckedChangeListener(this);
        }
        opinionSubmit_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Scans all ten boxes; the last checked one wins, for example check3 alone gives
                // 3.
                selectStatus=-1;
                for(int i=0;i<10;i++){
                    if( checkBoxes[i].isChecked()){
                        selectStatus=i+1;
                    }
                }
                if(selectStatus==-1){
                    Toast.makeText(ChatRoomOpinionAct.this,"请选择需要反馈的问题",Toast.LENGTH_SHORT).show();
                    return;
                }
                // Whitespace-only text counts as empty and blocks the submit.
                if(TextUtils.isEmpty(input_edit_opinion.getText().toString().trim())){
                    Toast.makeText(ChatRoomOpinionAct.this,"请描述您遇到的问题",Toast.LENGTH_SHORT).show();
                    return;
                }
                subOpinion();

            }
        });
        findViewById(R.id.comeBack_Rl).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
    private void subOpinion(){
        if(TextUtils.isEmpty(input_edit_opinion.getText().toString().trim())){
            Toast.makeText(this,"请描述您遇到的问题",Toast.LENGTH_SHORT).show();
            return;
        }
        // Sends the category as a string and the trimmed description; only onResponse is
        // overridden, so start and error callbacks do nothing.
        VolleyRequest.subPoinion("subPoinion",token,String.valueOf(selectStatus),input_edit_opinion.getText().toString().trim(),new RefreshResponseListener(){
            @Override
            public void onResponse(Object response) {
                super.onResponse(response);
                final ReportModel lineModel = (ReportModel) response;
                // The reply is posted as a message with what set to KOBEBRYANTAK3 so the handler
                // can pick it out.
                Message message = new Message();
                message.what = KOBEBRYANTAK3;
                message.obj = lineModel;
                carHandler.sendMessage(message);

            }
        });
    }
    private class NewCarHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == KOBEBRYANTAK3) {
                try {
                    ReportModel lineModel = (ReportModel) msg.obj;
                    // Only code 1 shows the message and finishes; other codes leave the screen
                    // open with no notice, and a bad cast is caught and printed.
                    if(lineModel.getCode()==1){
                        Toast.makeText(ChatRoomOpinionAct.this,lineModel.getMsg(),Toast.LENGTH_LONG).show();
                        finish();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            }

    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        // Makes the boxes act as a single choice: when one is checked, every box whose label
        // matches it is checked and all others are unchecked. Unchecking calls back here with
        // false, which does nothing, so the loop does not recurse.
        if(b){
            selectStatus=-1;
            for(int i=0;i<checkBoxes.length;i++){
                if(checkBoxes[i].getText().toString().equals(compoundButton.getText().toString())){
                    checkBoxes[i].setChecked(true);
                }else {
                    checkBoxes[i].setChecked(false);
                }
            }
        }



    }

    /**
     * Base listener with empty bodies, letting the request callback override just onResponse.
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
