package com.jy.patient.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.error.VolleyError;
import com.jy.patient.android.R;
import com.jy.patient.android.http.ResponseListener;
import com.jy.patient.android.http.VolleyRequest;
import com.jy.patient.android.model.WenZHenDingDanXiangQing;
import com.jy.patient.android.model.ZHenDuanJieGuoModel;
import com.jy.patient.android.utils.AntiShake;
import com.jy.patient.android.utils.GlideLoader;
import com.jy.patient.android.utils.SharePreferencesUtils;
import com.jy.patient.android.utils.StatusBarUtils;
import com.jy.patient.android.view.CircleImageView;

import java.util.ArrayList;

/**
 * 问诊订单详情
 */
public class ZHenDuanDingDanXiangQingActivity extends AppCompatActivity {

    private static final int MSG_ORDER_DETAIL = 1;

    private ImageView fanhui;
    private CircleImageView touxiang;
    private TextView name;//医生
    private TextView yiyuan;//医院
    private TextView keshi;//科室
    private TextView leixin;//问诊方式
    private TextView zhuangtai;//订单状态
    private TextView xiadanshijian;//下单时间
    private TextView yuanjia;//原价
    private TextView shuzizhenjin;//现金诊金
    private TextView quebizhenjin;//金币抵扣
    private TextView miaosu;//病情描述
    private TextView huifu;//诊断结果
    private TextView jinruzhibojian;//进入直播间

    private String interrogation_order_id;
    private WenZHenDingDanXiangQing.DataBean order;
    private NewCarHandler carHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zhen_duan_ding_dan_xiang_qing);
        StatusBarUtils.setStatusBarColor(this, getResources().getColor(R.color.white));
        StatusBarUtils.SetStatusBarLightMode(this, true);
        StatusBarUtils.setStatusBarView(this);

        fanhui = (ImageView) findViewById(R.id.fanhui);
        touxiang = (CircleImageView) findViewById(R.id.touxiang);
        name = (TextView) findViewById(R.id.name);
        yiyuan = (TextView) findViewById(R.id.yiyuan);
        keshi = (TextView) findViewById(R.id.keshi);
        leixin = (TextView) findViewById(R.id.leixin);
        zhuangtai = (TextView) findViewById(R.id.zhuangtai);
        xiadanshijian = (TextView) findViewById(R.id.xiadanshijian);
        yuanjia = (TextView) findViewById(R.id.yuanjia);
        shuzizhenjin = (TextView) findViewById(R.id.shuzizhenjin);
        quebizhenjin = (TextView) findViewById(R.id.quebizhenjin);
        miaosu = (TextView) findViewById(R.id.miaosu);
        huifu = (TextView) findViewById(R.id.huifu);
        jinruzhibojian = (TextView) findViewById(R.id.jinruzhibojian);

        interrogation_order_id = getIntent().getStringExtra("interrogation_order_id");

        fanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        miaosu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AntiShake.check(v.getId()) || order == null) {
                    return;
                }
                Intent intent = new Intent(ZHenDuanDingDanXiangQingActivity.this, BingQingMiaoSuActivity.class);
                intent.putExtra("miaosu", order.getPatient_condition());
                intent.putExtra("shichang", order.getPatient_duration());
                ArrayList<String> imglist = new ArrayList<>();
                if (order.getPatient_img() != null) {
                    imglist.addAll(order.getPatient_img());
                }
                intent.putStringArrayListExtra("imglist", imglist);
                startActivity(intent);
            }
        });

        huifu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AntiShake.check(v.getId()) || order == null) {
                    return;
                }
                ArrayList<ZHenDuanJieGuoModel> jieGuo = new ArrayList<>();
                if (order.getReply() != null) {
                    for (WenZHenDingDanXiangQing.DataBean.ReplyBean reply : order.getReply()) {
                        ZHenDuanJieGuoModel model = new ZHenDuanJieGuoModel();
                        model.setDescribe(reply.getContent());
                        model.setImg(reply.getImg());
                        model.setShijian(reply.getCreate_time());
                        jieGuo.add(model);
                    }
                }
                Intent intent = new Intent(ZHenDuanDingDanXiangQingActivity.this, ZHenDuanJieGuoActivity.class);
                intent.putExtra("doctortouxiang", order.getDoctor().getWx_head());
                intent.putExtra("doctorname", name.getText().toString());
                intent.putExtra("JieGuo", jieGuo);
                startActivity(intent);
            }
        });

        jinruzhibojian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AntiShake.check(v.getId()) || order == null) {
                    return;
                }
                Intent intent = new Intent(ZHenDuanDingDanXiangQingActivity.this, VideoActivity.class);
                intent.putExtra("roomname", order.getRoom_name());
                intent.putExtra("roomid", order.getRoom_id());
                intent.putExtra("doctorname", name.getText().toString());
                intent.putExtra("doctorphone", order.getDoctor().getMobile());
                intent.putExtra("huanzhename", SharePreferencesUtils.getString(ZHenDuanDingDanXiangQingActivity.this, "name"));
                intent.putExtra("huanzhetouxiang", SharePreferencesUtils.getString(ZHenDuanDingDanXiangQingActivity.this, "touxiang"));
                intent.putExtra("order_id", interrogation_order_id);
                startActivity(intent);
            }
        });

        carHandler = new NewCarHandler();
        WenZHenDingDangXiangQing(interrogation_order_id);
    }

    private void WenZHenDingDangXiangQing(String interrogation_order_id) {
        VolleyRequest.WenZHenDingDangXiangQing("ZHenDuanDingDanXiangQing", interrogation_order_id, new RefreshResponseListener() {
            @Override
            public void onResponse(Object model) {
                super.onResponse(model);
                Message msg = new Message();
                msg.what = MSG_ORDER_DETAIL;
                msg.obj = model;
                carHandler.sendMessage(msg);
            }
        });
    }

    private abstract class RefreshResponseListener implements ResponseListener {

        @Override
        public void onStarted() {
        }

        @Override
        public void onResponse(Object model) {
        }

        @Override
        public void onErrorResponse(VolleyError error) {
        }
    }

    private class NewCarHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_ORDER_DETAIL) {
                try {
                    WenZHenDingDanXiangQing response = (WenZHenDingDanXiangQing) msg.obj;
                    order = response.getData();
                    name.setText(TextUtils.isEmpty(order.getDoctor().getTrue_name()) ? order.getDoctor().getNick_name() : order.getDoctor().getTrue_name());
                    GlideLoader.load(ZHenDuanDingDanXiangQingActivity.this, order.getDoctor().getWx_head(), touxiang);
                    yiyuan.setText(order.getDoctor().getHospital());
                    keshi.setText(order.getDoctor().getDepartment());
                    leixin.setText(order.getInterrogation_type().getText());
                    zhuangtai.setText(order.getInterrogation_status().getText());
                    xiadanshijian.setText(order.getCreate_time());
                    yuanjia.setText(order.getTotal() + getResources().getString(R.string.yuan));
                    shuzizhenjin.setText(getResources().getString(R.string.renminbi) + order.getAmount());
                    quebizhenjin.setText(order.getCoin_amount());
                    miaosu.setText(order.getPatient_condition());
                    // 直播问诊在医生接诊（咨询中）后可进入直播间
                    if (order.getInterrogation_type().getValue() == 40 && order.getInterrogation_status().getValue() == 30) {
                        jinruzhibojian.setVisibility(View.VISIBLE);
                    } else {
                        jinruzhibojian.setVisibility(View.GONE);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
    }
}
