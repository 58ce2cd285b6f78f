package com.jy.patient.android.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.error.VolleyError;
import com.jy.patient.android.R;
import com.jy.patient.android.http.ResponseListener;
import com.jy.patient.android.http.VolleyRequest;
import com.jy.patient.android.model.ProtocalModel;
import com.jy.patient.android.utils.StatusBarUtils;

/**
 * 协议: shows the agreement that the server returns for type "patient_register" (the user
 * agreement) or "statement" (legal statement and privacy policy).
 */
public class ProtocolAct extends AppCompatActivity {

    private TextView title;
    private WebView content;

    public static void start(Context context, String type) {
        Intent intent = new Intent(context, ProtocolAct.class);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_protocol);
        StatusBarUtils.setStatusBarColor(this, getResources().getColor(R.color.white));
        StatusBarUtils.SetStatusBarLightMode(this, true);
        title = findViewById(R.id.title);
        content = findViewById(R.id.content);
        ImageView fanhui = findViewById(R.id.fanhui);
        fanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        VolleyRequest.getProtocal("ProtocolAct", getIntent().getStringExtra("type"), new ResponseListener<ProtocalModel>() {
            @Override
            public void onResponse(ProtocalModel model) {
                if (model.getData() != null) {
                    title.setText(model.getData().getTitle());
                    content.loadDataWithBaseURL(null, SHiYongSHuoMingActivity.getNewContent(model.getData().getContent()),
                            "text/html", "utf-8", null);
                }
            }

            @Override
            public void onStarted() {
            }

            @Override
            public void onErrorResponse(VolleyError volleyError) {
            }
        });
    }
}
