/*
 * Shows an order-confirmation screen for a consultation with one doctor. The doctor's details come
 * from the launching Intent, and three network requests then fetch the order configuration, the
 * doctor's prices and the patient's coin balance. Each request callback posts a message to
 * NewCarHandler, which stores the result in fields on the main thread. The four consultation
 * checkboxes behave as one choice: each sets interrogation_type and uses the stored price together
 * with bili and shangxian to show a coin-deduction line. The condition text and images arrive
 * through the PassData callback from MoreMiaoSuActivity, and the pay button submits the order and
 * routes to the detail or payment screen.
 */
package com.jy.patient.android.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.error.VolleyError;
import com.jy.patient.android.R;
import com.jy.patient.android.http.ResponseListener;
import com.jy.patient.android.http.VolleyRequest;
import com.jy.patient.android.model.HuanZheXinXiModel;
import com.jy.patient.android.model.JiaGeModel;
import com.jy.patient.android.model.MoNiZHiFuModel;
import com.jy.patient.android.model.QueRenDingDanModel;
import com.jy.patient.android.model.XiaDanPeiZHiModel;
import com.jy.patient.android.utils.AntiShake;
import com.jy.patient.android.utils.GlideLoader;
import com.jy.patient.android.utils.SharePreferencesUtils;
import com.jy.patient.android.utils.StatusBarUtils;
import com.jy.patient.android.view.CircleImageView;

import java.util.ArrayList;

public class QueRenWenZhengDingDanActivity extends AppCompatActivity implements MoreMiaoSuActivity.PassData {

    private ImageView fanhui1;

    private RelativeLayout tuwenlayout1;

    private TextView zhifu1;
    private String token;

    /**
     * Empty means no consultation type has been chosen; the checkbox listeners set it to "10",
     * "20", "30" or "40", and the pay button refuses to submit while it is empty.
     */
    private String interrogation_type = "";
    /**
     * Stays empty until data() is called back from MoreMiaoSuActivity, and the pay button blocks
     * submission while it is empty.
     */
    private String patient_condition = "";
    /**
     * Sent as-is with the order; the coin checkbox listener switches it between "10" (checked) and
     * "20" (unchecked).
     */
    private String is_coin = "10";


    private CircleImageView touxaing1;
    private String doctor_id;
    private String name;
    private String yiyuan;
    private String kemu;
    private String touxiang;

    /**
     * Message codes shared by the request callbacks and NewCarHandler.handleMessage, which
     * switches on them.
     */
    private static final int MSG_ORDER_CONFIRMED = 1;//问诊单确认
    private static final int MSG_PRICE = 2;//价格
    private static final int MSG_SIMULATE_PAY = 3;//模拟支付

    private static final int MSG_SIMULATE_PAY_RESULT = 4;//模拟支付结果
    private static final int MSG_COIN = 5; //健康币
    private static final int MSG_CONFIG = 6; //配置接口

    /**
     * Created in onCreate before any request is sent, because every request callback posts to it.
     */
    private NewCarHandler carHandler;

    private TextView zhibo1;
    private TextView yuyin1;
    private TextView tuwen1;
    private TextView mianzhen1;


    private CheckBox mianzhenc1;
    private CheckBox tuwenc1;
    private CheckBox yuyinc1;
    private CheckBox zhiboc1;

    private TextView name1;
    private TextView kemu1;
    private TextView yiyuan1;
    /**
     * Price strings for each consultation type, filled only when the MSG_PRICE message arrives;
     * until then the first three are null.
     */
    private String mianzhenjin;

    private String tuwenjin;

    private String yuyinjin;

    /**
     * Starts at "0" rather than null, so choosing the live option before prices load still parses
     * and shows the below-one text.
     */
    private String zhibojin = "0";

    private TextView qiebizhi1;

    private CheckBox quebic1;

    private TextView dikou;

    private String patient_duration;
    private String patient_img;

    /**
     * Percentage of the price that coins may cover; overwritten from config2 by MSG_CONFIG, and
     * "0" before that, which makes every deduction compute to 0.
     */
    private String shangxian = "0";

    /**
     * Multiplier from a cash amount to a coin count; overwritten from config1 by MSG_CONFIG.
     */
    private String bili = "0";
    /**
     * Coin balance from MSG_COIN; while it is 0 or below, the coin checkbox cannot stay checked.
     */
    private int coin;
    /**
     * Last coin and cash deduction computed by a consultation checkbox listener, kept only for
     * building the dikou text.
     */
    private double quebiint;
    private double xianjinint;

    private ImageView gengduomiaoshu1;

    private TextView miaoshu1;
    /**
     * Owned copy of the local image paths from the description screen; data() clears and refills
     * it, and it is passed back to MoreMiaoSuActivity when that screen is reopened.
     */
    private ArrayList<String> bendiimageurl = new ArrayList<>();



    /**
     * PassData callback registered in onCreate: it replaces the stored description fields and
     * image list with what the description screen returns, then sets miaoshu1's hint to mark the
     * description as filled in.
     */
    @Override
    public void data(String patient_duration, String patient_condition, String patient_img, ArrayList<String> bendiimageurl) {
        this.bendiimageurl.clear();
        this.patient_condition = patient_condition;
        this.patient_duration = patient_duration;
        this.patient_img = patient_img;
        if (bendiimageurl.size() != 0) {
            this.bendiimageurl.addAll(bendiimageurl);
        }

        miaoshu1.setHint(getResources().getString(R.string.yitianxie));


    }

    @Override
    protected void onResume() {
        super.onResume();


    }

    /**
     * Blocking notice used when the doctor has no price set: it cannot be cancelled from outside,
     * the cancel button is hidden, and the confirm button closes the whole activity as well as the
     * dialog.
     */
    public void ShouAlertDialog(final Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        LayoutInflater inflater = LayoutInflater.from(context);
        View viewdialog = inflater.inflate(R.layout.baocun_dialog, null); //获取自定义布局
        TextView sure = viewdialog.findViewById(R.id.dialog_btn_sure);     //获取Dialog布局中的控件
        TextView cancel = viewdialog.findViewById(R.id.dialog_btn_cancel);

        TextView shuru = viewdialog.findViewById(R.id.edittext_shuru);
        shuru.setText("专家还未设置价格，请稍后再来咨询");
        cancel.setVisibility(View.GONE);
        builder.setCancelable(false);   //点击对话框以外的区域是否让对话框消失
        final Dialog dialog = builder.create(); //创建对话框
        dialog.show(); //显示对话框

        // Clearing this flag lets the soft keyboard attach to views inside the custom layout,
        // which AlertDialog would otherwise block.
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        // The custom layout replaces the dialog's window content, so this must come after show(),
        // once the window has been set up.
        dialog.getWindow().setContentView(viewdialog);


        //确定按钮点击事件
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
                dialog.dismiss(); //对话框关闭
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                //对话框关闭
            }
        });


    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_que_ren_wen_zheng_ding_dan);
        StatusBarUtils.setStatusBarColor(this, getResources().getColor(R.color.white));
        StatusBarUtils.SetStatusBarLightMode(this, true);
        StatusBarUtils.setStatusBarView(this);

        // Registers this activity statically as the receiver of MoreMiaoSuActivity's data, so
        // data() is called when that screen passes back the description.
        MoreMiaoSuActivity.setDataLis(QueRenWenZhengDingDanActivity.this);


        MyApplication.addActivity(this);


        touxaing1 = (CircleImageView) findViewById(R.id.touxaing);

        fanhui1 = (ImageView) findViewById(R.id.fanhui);

        gengduomiaoshu1 = (ImageView) findViewById(R.id.gengduomiaoshu);

        tuwenlayout1 = (RelativeLayout) findViewById(R.id.tuwenlayout);

        name1 = (TextView) findViewById(R.id.name);
        kemu1 = (TextView) findViewById(R.id.kemu);
        yiyuan1 = (TextView) findViewById(R.id.yiyuan);
        qiebizhi1 = (TextView) findViewById(R.id.qiebizhi);
        dikou = (TextView) findViewById(R.id.dikou);

        zhifu1 = (TextView) findViewById(R.id.zhifu2);

        mianzhen1 = (TextView) findViewById(R.id.mianzhen);
        tuwen1 = (TextView) findViewById(R.id.tuwen);
        yuyin1 = (TextView) findViewById(R.id.yuyin);
        zhibo1 = (TextView) findViewById(R.id.zhibo);

        miaoshu1 = (TextView) findViewById(R.id.miaoshu);

        mianzhenc1 = (CheckBox) findViewById(R.id.mianzhenc);
        tuwenc1 = (CheckBox) findViewById(R.id.tuwenc);
        yuyinc1 = (CheckBox) findViewById(R.id.yuyinc);
        zhiboc1 = (CheckBox) findViewById(R.id.zhiboc);

        quebic1 = (CheckBox) findViewById(R.id.quebic);


        doctor_id = getIntent().getStringExtra("doctor_id");
        name = getIntent().getStringExtra("name");
        yiyuan = getIntent().getStringExtra("yiyuan");
        kemu = getIntent().getStringExtra("kemu");
        touxiang = getIntent().getStringExtra("touxiang");

        GlideLoader.load(this, touxiang, touxaing1);


        name1.setText(name);

        // An empty department hides its label instead of leaving a blank line.
        if (TextUtils.isEmpty(kemu)) {
            kemu1.setVisibility(View.GONE);
        } else {
            kemu1.setText(kemu);
        }

        yiyuan1.setText(yiyuan);

        tuwenlayout1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When AntiShake.check reports true for this view id, the click is dropped, which
                // guards against opening the screen twice from a double tap.
                if (AntiShake.check(v.getId())) {
                    return;
                }

                Intent intent = new Intent(QueRenWenZhengDingDanActivity.this, MoreMiaoSuActivity.class);
                // Current values go along so the description screen can show what was already
                // entered; on the first visit these are null and the list is empty.
                intent.putExtra("patient_duration", patient_duration);
                intent.putExtra("patient_condition", patient_condition);
                intent.putExtra("patient_img", patient_img);
                intent.putStringArrayListExtra("bendiimageurl", bendiimageurl);

                startActivity(intent);

            }
        });

        fanhui1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The four consultation checkboxes work as a radio group: checking one unchecks the other
        // three, whose listeners then run with b false and do nothing.
        mianzhenc1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    interrogation_type = "10";
                    tuwenc1.setChecked(false);
                    yuyinc1.setChecked(false);
                    zhiboc1.setChecked(false);

                    try {

                        // Cash the coins may cover is price × shangxian percent; for example,
                        // price "100" with shangxian "20" gives 100 × 20 × 0.01 = 20.0.
                        xianjinint = Double.parseDouble(mianzhenjin) * Integer.parseInt(shangxian) * 0.01;

                        // A deduction under one unit shows the q5 text instead; for example, price
                        // "3" with shangxian "20" gives 0.6.
                        if (xianjinint >= 1) {

                            // Coins needed are that cash times bili; with the 20.0 above and bili
                            // "10" this is 200, shown as an int with the cash 20.0 next to it.
                            quebiint = Double.parseDouble(mianzhenjin) * Integer.parseInt(shangxian) * 0.01 * Integer.valueOf(bili);

                            dikou.setText(getResources().getString(R.string.q1) + String.valueOf((int) quebiint) + getResources().getString(R.string.q2) + getResources().getString(R.string.q3) + getResources().getString(R.string.renminbi) + xianjinint + getResources().getString(R.string.q4));
                        } else {
                            dikou.setText(getResources().getString(R.string.q5));
                        }

                    } catch (Exception e) {
                        // 价格或配置尚未加载或格式不对时不显示抵扣信息
                    }


                }
            }
        });

        // Same deduction rule as the in-person option, using the image-text price and type "20".
        tuwenc1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    interrogation_type = "20";
                    mianzhenc1.setChecked(false);
                    yuyinc1.setChecked(false);
                    zhiboc1.setChecked(false);

                    try {
                        xianjinint = Double.parseDouble(tuwenjin) * Integer.parseInt(shangxian) * 0.01;

                        if (xianjinint >= 1) {

                            quebiint = Double.parseDouble(tuwenjin) * Integer.parseInt(shangxian) * 0.01 * Integer.valueOf(bili);

                            dikou.setText(getResources().getString(R.string.q1) + String.valueOf((int) quebiint) + getResources().getString(R.string.q2) + getResources().getString(R.string.q3) + getResources().getString(R.string.renminbi) + xianjinint + getResources().getString(R.string.q4));
                        } else {
                            dikou.setText(getResources().getString(R.string.q5));
                        }
                    } catch (Exception e) {
                        // 价格或配置尚未加载或格式不对时不显示抵扣信息
                    }


                }
            }
        });

        // Same deduction rule, using the voice price and type "30".
        yuyinc1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    interrogation_type = "30";
                    mianzhenc1.setChecked(false);
                    tuwenc1.setChecked(false);
                    zhiboc1.setChecked(false);

                    try {
                        xianjinint = Double.parseDouble(yuyinjin) * Integer.parseInt(shangxian) * 0.01;

                        if (xianjinint >= 1) {

                            quebiint = Double.parseDouble(yuyinjin) * Integer.parseInt(shangxian) * 0.01 * Integer.valueOf(bili);

                            dikou.setText(getResources().getString(R.string.q1) + String.valueOf((int) quebiint) + getResources().getString(R.string.q2) + getResources().getString(R.string.q3) + getResources().getString(R.string.renminbi) + xianjinint + getResources().getString(R.string.q4));
                        } else {
                            dikou.setText(getResources().getString(R.string.q5));
                        }
                    } catch (Exception e) {
                        // 价格或配置尚未加载或格式不对时不显示抵扣信息
                    }
                }
            }
        });

        // Same deduction rule, using the live price and type "40"; zhibojin starts at "0", so
        // before prices load this shows the q5 text.
        zhiboc1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    interrogation_type = "40";
                    mianzhenc1.setChecked(false);
                    tuwenc1.setChecked(false);
                    yuyinc1.setChecked(false);


                    try {
                        xianjinint = Double.parseDouble(zhibojin) * Integer.parseInt(shangxian) * 0.01;

                        if (xianjinint >= 1) {

                            quebiint = Double.parseDouble(zhibojin) * Integer.parseInt(shangxian) * 0.01 * Integer.valueOf(bili);

                            dikou.setText(getResources().getString(R.string.q1) + String.valueOf((int) quebiint) + getResources().getString(R.string.q2) + getResources().getString(R.string.q3) + getResources().getString(R.string.renminbi) + xianjinint + getResources().getString(R.string.q4));
                        } else {
                            dikou.setText(getResources().getString(R.string.q5));
                        }
                    } catch (Exception e) {
                        // 价格或配置尚未加载或格式不对时不显示抵扣信息
                    }


                }
            }
        });

        quebic1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

                // With no coins, the box is forced back to unchecked and is_coin keeps its current
                // value; setChecked(false) re-enters this listener with b false.
                if (coin <= 0) {
                    Toast.makeText(QueRenWenZhengDingDanActivity.this, "健康积分为0", Toast.LENGTH_SHORT).show();
                    quebic1.setChecked(false);
                    return;
                }

                if (b) {
                    is_coin = "10";
                } else {
                    is_coin = "20";
                }
            }
        });


        // Read once here; the same token is reused for the patient-info request and for every
        // order submission from this screen.
        token = SharePreferencesUtils.getString(this, "token");

        zhifu1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (AntiShake.check(v.getId())) {
                    return;
                }

                // Checks run in order: a consultation type must be chosen first, then a
                // description must exist; each failure shows its own long toast.
                if (!"".equals(interrogation_type)) {
                    if (!"".equals(patient_condition)) {
                        QueRenDingDan(token, interrogation_type, patient_condition, is_coin, patient_duration, patient_img);
                    } else {
                        Toast.makeText(QueRenWenZhengDingDanActivity.this, getResources().getString(R.string.ms), Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(QueRenWenZhengDingDanActivity.this, getResources().getString(R.string.q), Toast.LENGTH_LONG).show();
                }

            }
        });

        // Must exist before the three requests below, since their callbacks post to it; the
        // no-argument Handler binds to this thread's Looper, so handleMessage runs on the main
        // thread.
        carHandler = new NewCarHandler();

        // The three requests are independent, and their replies can arrive in any order, so the
        // deduction text only reflects data that has already arrived when a checkbox is ticked.
        HuoQuXiaDanPeiZHi();

        WenZhenJiaGe(doctor_id);

        HuanZHeXinXi(token);
        showFloatingView(QueRenWenZhengDingDanActivity.this);
    }

    /**
     * 检查悬浮窗权限，未开启时弹出提示
     */
    private void showFloatingView(Context context) {
        // Overlay permission is granted at runtime only from API 23 (above LOLLIPOP_MR1), and
        // Settings.canDrawOverlays exists only there, so older devices skip the check.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
            if (!Settings.canDrawOverlays(this)) {
                showDialog();
            }
        }
    }

    /**
     * 显示提示对话框
     */
    private void showDialog() {
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setMessage("请开启悬浮窗权限，用以接听电话");
        dialog.setPositiveButton("去开启", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
                // The package: URI opens the overlay setting for this app directly instead of the
                // full app list.
                intent.setData(Uri.parse("package:" + getPackageName()));
                startActivity(intent);
            }
        });
        dialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    private void HuoQuXiaDanPeiZHi() {
        // Fetches the order configuration; only successful replies are handled, and the base
        // listener ignores errors.
        VolleyRequest.HuoQuXiaDanPeiZHi("RegisterActivity", new RefreshResponseListener() {
            @Override
            public void onResponse(Object response) {
                super.onResponse(response);
                XiaDanPeiZHiModel xiaDanPeiZHiModel = (XiaDanPeiZHiModel) response;
                Message msg = new Message();
                msg.what = MSG_CONFIG;
                msg.obj = xiaDanPeiZHiModel;
                carHandler.sendMessage(msg);

            }
        });
    }

    /**
     * Submits the order with the chosen type, the description fields and is_coin; only this
     * request shows a toast on a network error.
     */
    private void QueRenDingDan(String token, String interrogation_type, String patient_condition, String is_coin, String patient_duration, String patient_img) {
        VolleyRequest.QueRenDingDan("QueRenDingDanModel", token, interrogation_type, patient_condition, is_coin, patient_duration, patient_img, new RefreshResponseListener() {
            @Override
            public void onResponse(Object response) {
                super.onResponse(response);
                QueRenDingDanModel queRenDingDanModel = (QueRenDingDanModel) response;

                Message msg = new Message();
                msg.what = MSG_ORDER_CONFIRMED;
                msg.obj = queRenDingDanModel;
                carHandler.sendMessage(msg);
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(QueRenWenZhengDingDanActivity.this, "提交失败，请检查网络后重试", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Requests a simulated payment for an order id; the reply is posted as MSG_SIMULATE_PAY.
     */
    private void MoNiZHiFu(String token, String interrogation_order_id) {
        VolleyRequest.MoNiZHiFu("QueRenDingDanModel", token, interrogation_order_id, new RefreshResponseListener() {
            @Override
            public void onResponse(Object response) {
                super.onResponse(response);
                MoNiZHiFuModel moNiZHiFuModel = (MoNiZHiFuModel) response;

                Message msg = new Message();
                msg.what = MSG_SIMULATE_PAY;
                msg.obj = moNiZHiFuModel;
                carHandler.sendMessage(msg);
            }
        });
    }

    /**
     * Fetches the four prices and the is_set flag for the doctor from the launching Intent.
     */
    private void WenZhenJiaGe(String doctor_id) {
        VolleyRequest.WenZhenJiaGe("QueRenDingDanModel", doctor_id, new RefreshResponseListener() {
            @Override
            public void onResponse(Object response) {
                super.onResponse(response);
                JiaGeModel jiaGeModel = (JiaGeModel) response;

                Message msg = new Message();
                msg.what = MSG_PRICE;
                msg.obj = jiaGeModel;
                carHandler.sendMessage(msg);
            }
        });
    }

    /**
     * Fetches patient info for the token; only its coin count is used, via MSG_COIN.
     */
    private void HuanZHeXinXi(String token) {
        VolleyRequest.HuanZHeXinXi("RegisterActivity", token, new RefreshResponseListener() {
            @Override
            public void onResponse(Object response) {
                super.onResponse(response);
                HuanZheXinXiModel huanZheXinXiModel = (HuanZheXinXiModel) response;

                Message msg = new Message();
                msg.what = MSG_COIN;
                msg.obj = huanZheXinXiModel;
                carHandler.sendMessage(msg);

            }
        });
    }

    /**
     * Every case casts msg.obj and reads nested data inside try/catch, so a null data object or a
     * wrong type is printed and skipped instead of crashing the screen.
     */
    private class NewCarHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_ORDER_CONFIRMED:   //问诊单确认
                    try {
                        QueRenDingDanModel queRenDingDanModel = (QueRenDingDanModel) msg.obj;
                        Toast.makeText(QueRenWenZhengDingDanActivity.this, queRenDingDanModel.getMsg(), Toast.LENGTH_LONG).show();

                        // Pay status "10" opens the order detail; any other status opens the
                        // payment screen, whose extra key begins with a capital I.
                        if ("10".equals(queRenDingDanModel.getData().getPay_status())) {
                            Intent intent = new Intent(QueRenWenZhengDingDanActivity.this, ZHenDuanDingDanXiangQingActivity.class);
                            intent.putExtra("interrogation_order_id", queRenDingDanModel.getData().getInterrogation_order_id());
                            startActivity(intent);
                        } else {
                            Intent intent = new Intent(QueRenWenZhengDingDanActivity.this, WenZHenDingDanZhiFuActivity.class);
                            intent.putExtra("Interrogation_order_id", queRenDingDanModel.getData().getInterrogation_order_id());
                            startActivity(intent);
                        }

                        // The screen stays open unless the server code is exactly 1, even though
                        // the next screen has already been started.
                        if (queRenDingDanModel.getCode() == 1) {
                            finish();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    break;
                case MSG_PRICE:  //问诊价格
                    try {

                        JiaGeModel jiaGeModel = (JiaGeModel) msg.obj;

                        // "20" shows the blocking no-price dialog, but the prices below are still
                        // stored and displayed.
                        if ("20".equals(jiaGeModel.getData().getIs_set())) {
                            ShouAlertDialog(QueRenWenZhengDingDanActivity.this);
                        }

                        // These strings feed the deduction formula in the checkbox listeners; a
                        // consultation type already ticked keeps its old dikou text until it is
                        // ticked again.
                        mianzhenjin = jiaGeModel.getData().getFace_price();
                        tuwenjin = jiaGeModel.getData().getImage_price();
                        yuyinjin = jiaGeModel.getData().getVoice_price();
                        zhibojin = jiaGeModel.getData().getLive_price();


                        mianzhen1.setText(jiaGeModel.getData().getFace_price() + getResources().getString(R.string.x));
                        tuwen1.setText(jiaGeModel.getData().getImage_price() +getResources().getString(R.string.x));
                        yuyin1.setText(jiaGeModel.getData().getVoice_price() + getResources().getString(R.string.x));
                        zhibo1.setText(jiaGeModel.getData().getLive_price() + getResources().getString(R.string.x));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    break;
                case MSG_SIMULATE_PAY:  //模拟支付
                    try {
                        MoNiZHiFuModel moNiZHiFuModel = (MoNiZHiFuModel) msg.obj;
                        Toast.makeText(QueRenWenZhengDingDanActivity.this, moNiZHiFuModel.getData(), Toast.LENGTH_LONG).show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case MSG_SIMULATE_PAY_RESULT:  //模拟支付结果
                    try {
                        MoNiZHiFuModel moNiZHiFuModel = (MoNiZHiFuModel) msg.obj;

                        Toast.makeText(QueRenWenZhengDingDanActivity.this, moNiZHiFuModel.getData(), Toast.LENGTH_LONG).show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    break;
                case MSG_COIN:  //健康币
                    try {
                        HuanZheXinXiModel huanZheXinXiModel = (HuanZheXinXiModel) msg.obj;

                        // The coin checkbox listener reads this value to decide whether coins can
                        // be used.
                        coin = huanZheXinXiModel.getData().getCoin();
                        qiebizhi1.setText(String.valueOf(coin));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    break;
                case MSG_CONFIG:  //配置接口
                    try {
                        XiaDanPeiZHiModel xiaDanPeiZHiModel = (XiaDanPeiZHiModel) msg.obj;

                        // Both values stay strings and are parsed with Integer.parseInt or valueOf
                        // on each checkbox change, so a decimal value here makes that parse throw
                        // and leaves dikou unchanged.
                        bili = xiaDanPeiZHiModel.getData().getConfig1().getValue();
                        shangxian = xiaDanPeiZHiModel.getData().getConfig2().getValue();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    break;
            }
        }
    }


    /**
     * Empty defaults for all three callbacks, so each request overrides only what it needs; errors
     * are ignored unless overridden, as in QueRenDingDan.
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
