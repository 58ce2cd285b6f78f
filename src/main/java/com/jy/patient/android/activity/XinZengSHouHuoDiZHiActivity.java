/*
 * Lets the user enter a contact name, phone, a three-level region picked from a wheel and a
 * detailed address, then sends them to the server either as a new address or as an edit of an
 * existing one, depending on the "from" intent extra. Every server call goes through VolleyRequest
 * with a RefreshResponseListener subclass that wraps the reply in a Message and posts it to
 * NewCarHandler. All screen updates therefore happen in handleMessage, picked by the KOBEBRYANTAK
 * codes. The region tree is requested once in onCreate, and the picker opens only after the
 * handler has filled its lists. After a successful add or edit, the static RefreshData listener is
 * called and the activity finishes.
 */
package com.jy.patient.android.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.error.VolleyError;
import com.bigkoo.pickerview.OptionsPickerView;
import com.jy.patient.android.R;
import com.jy.patient.android.http.ResponseListener;
import com.jy.patient.android.http.VolleyRequest;
import com.jy.patient.android.model.AddDiZhimodel;
import com.jy.patient.android.model.AddressXiangQingModel;
import com.jy.patient.android.model.BianjiModel;
import com.jy.patient.android.model.DiZHiModel2;
import com.jy.patient.android.model.DiZHiModel5;
import com.jy.patient.android.utils.AntiShake;
import com.jy.patient.android.utils.SharePreferencesUtils;
import com.jy.patient.android.utils.StatusBarUtils;
import com.jy.patient.android.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class XinZengSHouHuoDiZHiActivity extends AppCompatActivity {

    private ImageView fanhui, kaiguan;
    private RelativeLayout shengshiqu1, morenlayout;

    private EditText name1, xiangxidizhi1, phone1;
    private TextView shengshiqute1, baocun1, delete_address_tv;


    /**
     * Static, so a caller can register it through setRefreshListener before this activity starts;
     * it stays set across instances and is invoked after a successful add or edit.
     */
    private static RefreshData refreshData;

    private NewCarHandler carHandler;
    /**
     * Each request method stores its own code in Message.what so NewCarHandler can tell which
     * reply type msg.obj holds and cast it accordingly.
     */
    private static final int KOBEBRYANTAK_ADDRESS = 0x01;
    private static final int KOBEBRYANTAK2 = 0x02;
    private static final int KOBEBRYANTAK3 = 0x03;
    private static final int KOBEBRYANTAK4 = 0x04;
    private static final int KOBEBRYANTAK5 = 0x05;
    private static final int KOBEBRYANTAK_DELETE_ADDRESS = 0x06;


    /**
     * from selects the mode: "bianji" loads and edits address_id, "xz" adds a new address; with
     * any other value the save button validates but sends nothing.
     */
    private String token, from, address_id;
    private OptionsPickerView optionsPickerView;

    /**
     * The picker data is kept as parallel name/ID structures: yijilist and yijiidlist per
     * first-level index, cityListAll and cityidListAll per first-level index, and quListAll and
     * quidListAll per (first, second) index pair; the names and IDs must stay aligned because
     * onOptionsSelect reads IDs at the same positions as the chosen names. citylist, qulist and
     * the other non-"All" lists are scratch lists rebuilt by the handler for each entry.
     */
    private List<String> citylist;
    private List<String> cityidlist;
    private ArrayList<String> qulist;
    private ArrayList<String> quidlist;
    private ArrayList<String> yijilist = new ArrayList<String>();
    private ArrayList<String> yijiidlist = new ArrayList<String>();
    private ArrayList<List<String>> qulist2;
    private ArrayList<List<String>> quidlist2;
    private ArrayList<List<String>> cityListAll = new ArrayList<List<String>>();
    private ArrayList<List<String>> cityidListAll = new ArrayList<List<String>>();
    private ArrayList<List<List<String>>> quListAll = new ArrayList<List<List<String>>>();
    private ArrayList<List<List<String>>> quidListAll = new ArrayList<List<List<String>>>();

    /**
     * IDs of the three chosen region levels, set either by the picker or by the loaded address
     * detail; save refuses to proceed unless all three are non-empty.
     */
    private String yijiid, erjiid, sanjiid;
    /**
     * Parsed from the "moren" extra in edit mode and left at 0 in add mode; a value of 1 locks the
     * default toggle in its on image.
     */
    private int moren;

    /**
     * Copies of the loaded detail: the contact name, the phone, and the province, city and region
     * text joined with the detailed address.
     */
    private String name, dianhua, dizhizhongwen;

    /**
     * Toggle state, either "no" or "yes"; it starts at "no" and is read only on save in edit mode,
     * where "yes" triggers the set-default request.
     */
    private String morens = "no";


    /**
     * Replaces any previously registered listener, since only one static slot exists.
     */
    public static void setRefreshListener(RefreshData refreshData) {
        XinZengSHouHuoDiZHiActivity.refreshData = refreshData;
    }


    /**
     * 刷新接口
     */
    public interface RefreshData {
        void shuaxin();
    }

    @Override
    protected void onCreate(Bundle saveInstanceBundle) {
        super.onCreate(saveInstanceBundle);
        setContentView(R.layout.activity_xin_zeng_shou_huo_di_zhi);
        StatusBarUtils.setStatusBarColor(this, getResources().getColor(R.color.white));
        StatusBarUtils.SetStatusBarLightMode(this, true);
        StatusBarUtils.setStatusBarView(this);
        carHandler = new NewCarHandler();
        shengshiqu1 = (RelativeLayout) findViewById(R.id.shengshiqu);
        fanhui = (ImageView) findViewById(R.id.fanhui);
        kaiguan = (ImageView) findViewById(R.id.kaiguan);
        morenlayout = (RelativeLayout) findViewById(R.id.morenlayout);
        fanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();

            }
        });
        // Each tap flips morens and swaps the image between kai and guan2 so the picture always
        // matches the flag.
        kaiguan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ("no".equals(morens)) {
                    kaiguan.setImageDrawable(getResources().getDrawable(R.drawable.kai));
                    morens = "yes";
                } else {
                    kaiguan.setImageDrawable(getResources().getDrawable(R.drawable.guan2));
                    morens = "no";
                }

            }

        });


        shengshiqute1 = (TextView) findViewById(R.id.shengshiqute);
        delete_address_tv = (TextView) findViewById(R.id.delete_address_tv);
        baocun1 = (TextView) findViewById(R.id.baocun);
        name1 = (EditText) findViewById(R.id.name);
        phone1 = (EditText) findViewById(R.id.phone);
        xiangxidizhi1 = (EditText) findViewById(R.id.xiangxidizhi);

        // The stored token is passed to every request except the region tree request.
        token = SharePreferencesUtils.getString(this, "token");
        from = getIntent().getStringExtra("from");
        if ("bianji".equals(from)) {
            address_id = getIntent().getStringExtra("address_id");
            // The "moren" extra must be a decimal integer string; Integer.parseInt throws on null
            // or non-numeric text, which aborts onCreate.
            moren = Integer.parseInt(getIntent().getStringExtra("moren"));
            morenlayout.setVisibility(View.VISIBLE);
            delete_address_tv.setVisibility(View.VISIBLE);
            HuoQuDiZHiXiangQing(token, address_id);
        }
        // Only edit mode can reach this, since moren stays 0 otherwise. The toggle shows on and
        // stops taking taps, but morens remains "no", so no set-default request is sent for such
        // an address.
        if (moren == 1) {
            kaiguan.setImageDrawable(getResources().getDrawable(R.drawable.kai));
            kaiguan.setClickable(false);
        }

        baocun1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns without saving whenever AntiShake.check reports true for this button's
                // id.
                if(AntiShake.check(v.getId())) return ;
                // The three text fields are trimmed before the emptiness test, so input made only
                // of spaces counts as empty and shows the shuur message.
                if (!TextUtils.isEmpty(yijiid) && !TextUtils.isEmpty(erjiid) && !TextUtils.isEmpty(sanjiid)
                        && !TextUtils.isEmpty(name1.getText().toString().trim())
                        && !TextUtils.isEmpty(phone1.getText().toString().trim())
                        && !TextUtils.isEmpty(xiangxidizhi1.getText().toString().trim())) {
                    if ("bianji".equals(from)) {
                        // The set-default request is sent before the edit request and neither
                        // waits for the other; their replies arrive independently and are handled
                        // by cases KOBEBRYANTAK5 and KOBEBRYANTAK4.
                        if ("yes".equals(morens)) {
                            SHeZHiMoRenDiZHi(token, address_id);
                        }
                        BianJiDiZHi(token, address_id, yijiid, erjiid, sanjiid, xiangxidizhi1.getText().toString().trim(), name1.getText().toString().trim(), phone1.getText().toString().trim());
                    } else if ("xz".equals(from)) {
                        TianJiaSHouHuoDiZHi(token, yijiid, erjiid, sanjiid, xiangxidizhi1.getText().toString().trim(), name1.getText().toString().trim(), phone1.getText().toString().trim());
                    }
                } else {
                    ToastUtil.getToast(XinZengSHouHuoDiZHiActivity.this, getResources().getString(R.string.shuur));
                }
            }
        });
        shengshiqu1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //隐藏输入法
                InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                // Until the region tree reply has been processed these lists are empty and only
                // the loading toast appears; the picker is handed the lists again on every open.
                if (yijilist.size() > 0 && cityListAll.size() > 0 && quListAll.size() > 0) {
                    optionsPickerView.setPicker(yijilist, cityListAll, quListAll, true);

                    optionsPickerView.setCyclic(false);
                    optionsPickerView.show();
                }
                else {
                    Toast.makeText(XinZengSHouHuoDiZHiActivity.this, "数据加载中，请稍后", Toast.LENGTH_SHORT).show();
                }

            }
        });

        // The click listeners read optionsPickerView only when tapped, so constructing it after
        // they are registered, still inside onCreate, is enough.
        optionsPickerView = new OptionsPickerView(this);

        optionsPickerView.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                // The selected indexes map back through the parallel ID lists. For example,
                // options 2, 0, 3 give yijiidlist[2], cityidListAll[2][0] and
                // quidListAll[2][0][3], and the label joins the three names with the dian string.
                yijiid = yijiidlist.get(options1);
                erjiid = cityidListAll.get(options1).get(option2);
                sanjiid = quidListAll.get(options1).get(option2).get(options3);
                shengshiqute1.setText(yijilist.get(options1) + getResources().getString(R.string.dian) + cityListAll.get(options1).get(option2) + getResources().getString(R.string.dian) + quListAll.get(options1).get(option2).get(options3));


            }
        });
        delete_address_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShouAlertDialog();
            }
        });
        // The region tree is requested in both modes, because the picker is needed for adding and
        // for changing an edited address.
        QunBuHuoQuDiZHi();
    }

    //删除地址确认弹框
    public void ShouAlertDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View view = LayoutInflater.from(this).inflate(R.layout.baocun_dialog, null);
        TextView queding2 = (TextView) view.findViewById(R.id.dialog_btn_sure);
        TextView quxiao2 = (TextView) view.findViewById(R.id.dialog_btn_cancel);
        TextView tishi2 = (TextView) view.findViewById(R.id.edittext_shuru);
        tishi2.setText("确认删除该地址？");
        quxiao2.setText(getString(R.string.quxiao2));
        final Dialog dialog = builder.create();
        // The custom view is installed on the window after show(). Clearing FLAG_ALT_FOCUSABLE_IM
        // lets the dialog window interact with the input method.
        dialog.show();
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        dialog.getWindow().setContentView(view);
        queding2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sends the delete for the current address_id and dismisses at once, without
                // waiting for the reply.
                deleteAddress(token, address_id);
                dialog.dismiss();
            }
        });
        quxiao2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
    }

    /**
     * The reply is cast to BianjiModel and routed to the KOBEBRYANTAK_DELETE_ADDRESS case.
     */
    private void deleteAddress(String token, String address_id) {
        VolleyRequest.deleteAddress("XinZengSHouHuoDiZHiActivity", token, address_id, new RefreshResponseListener() {
            @Override
            public void onResponse(Object response) {
                super.onResponse(response);
                BianjiModel bianjiModel = (BianjiModel) response;
                Message akmsg = new Message();
                akmsg.what = KOBEBRYANTAK_DELETE_ADDRESS;
                akmsg.obj = bianjiModel;
                carHandler.sendMessage(akmsg);
            }
        });
    }

    /**
     * Requests the full region tree; no token is passed, and the reply is handled by the
     * KOBEBRYANTAK_ADDRESS case.
     */
    private void QunBuHuoQuDiZHi() {
        VolleyRequest.QunBuHuoQuDiZHi("TieSHiLieBiao", new RefreshResponseListener() {
            @Override
            public void onResponse(Object response) {
                super.onResponse(response);
                DiZHiModel2 diZHiModel2 = (DiZHiModel2) response;
                Message akmsg = new Message();
                akmsg.what = KOBEBRYANTAK_ADDRESS;
                akmsg.obj = diZHiModel2;
                carHandler.sendMessage(akmsg);
            }
        });
    }

    /**
     * Marks address_id as the default address; the reply only produces a toast in the
     * KOBEBRYANTAK5 case.
     */
    private void SHeZHiMoRenDiZHi(String token, String address_id) {
        VolleyRequest.SHeZHiMoRenDiZHi("TieSHiLieBiao", token, address_id, new RefreshResponseListener() {
            @Override
            public void onResponse(Object response) {
                super.onResponse(response);
                DiZHiModel5 diZHiModel5 = (DiZHiModel5) response;
                Message akmsg = new Message();
                akmsg.what = KOBEBRYANTAK5;
                akmsg.obj = diZHiModel5;
                carHandler.sendMessage(akmsg);
            }
        });
    }

    /**
     * Creates a new address from the three region IDs and the trimmed form fields; the reply goes
     * to the KOBEBRYANTAK2 case.
     */
    private void TianJiaSHouHuoDiZHi(String token, String yijiid, String erjiid, String sanjiid, String xiangxidizhi, String name, String phone) {
        VolleyRequest.TianJiaSHouHuoDiZHi("TieSHiLieBiao", token, yijiid, erjiid, sanjiid, xiangxidizhi, name, phone, new RefreshResponseListener() {
            @Override
            public void onResponse(Object response) {
                super.onResponse(response);
                AddDiZhimodel addDiZhimodel = (AddDiZhimodel) response;
                Message akmsg = new Message();
                akmsg.what = KOBEBRYANTAK2;
                akmsg.obj = addDiZhimodel;
                carHandler.sendMessage(akmsg);
            }
        });
    }

    /**
     * Loads the stored address so the form can be pre-filled; the reply goes to the KOBEBRYANTAK3
     * case.
     */
    private void HuoQuDiZHiXiangQing(String token, String address_id) {
        VolleyRequest.HuoQuDiZHiXiangQing("TieSHiLieBiao", token, address_id, new RefreshResponseListener() {
            @Override
            public void onResponse(Object response) {
                super.onResponse(response);
                AddressXiangQingModel addressXiangQingModel = (AddressXiangQingModel) response;
                Message akmsg = new Message();
                akmsg.what = KOBEBRYANTAK3;
                akmsg.obj = addressXiangQingModel;
                carHandler.sendMessage(akmsg);
            }
        });
    }

    /**
     * Updates address_id with the form values; the reply goes to the KOBEBRYANTAK4 case.
     */
    private void BianJiDiZHi(String token, String address_id, String yijiid, String erjiid, String sanjiid, String xiangxidizhi1, String name, String phone) {
        VolleyRequest.BianJiDiZHi("TieSHiLieBiao", token, address_id, yijiid, erjiid, sanjiid, xiangxidizhi1, name, phone, new RefreshResponseListener() {
            @Override
            public void onResponse(Object response) {
                super.onResponse(response);
                BianjiModel bianjiModel = (BianjiModel) response;
                Message akmsg = new Message();
                akmsg.what = KOBEBRYANTAK4;
                akmsg.obj = bianjiModel;
                carHandler.sendMessage(akmsg);
            }
        });
    }


    /**
     * Base listener with no-op callbacks. Start events are ignored, and a failed request leaves the
     * screen unchanged with a network message.
     */
    private abstract class RefreshResponseListener implements ResponseListener {

        @Override
        public void onErrorResponse(VolleyError error) {
            // On failure only a toast is shown: no Message is posted, so the form and the region
            // lists stay as they were.
            Toast.makeText(XinZengSHouHuoDiZHiActivity.this, "网络请求失败，请稍后重试", Toast.LENGTH_LONG).show();
        }

        @Override
        public void onStarted() {

        }

        /**
         * Subclasses call this through super, where it does nothing, and then cast the reply to
         * their own model type.
         */
        @Override
        public void onResponse(Object response) {


        }
    }

    /**
     * Created in onCreate with the no-argument constructor, so it is bound to the main thread's
     * looper and handleMessage may touch views directly.
     */
    private class NewCarHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Walks the region tree three levels deep and appends to the parallel lists. For
                // example, one first-level entry with two second-level entries, the first having
                // three third-level entries, adds one name to yijilist, a two-name list to
                // cityListAll, and to quListAll a list whose first element holds three names.
                case KOBEBRYANTAK_ADDRESS:
                    try {
                        DiZHiModel2 diZHiModel = (DiZHiModel2) msg.obj;
                        for (int i = 0; i < diZHiModel.getData().size(); i++) {
                            yijilist.add(diZHiModel.getData().get(i).getName());
                            yijiidlist.add(String.valueOf(diZHiModel.getData().get(i).getId()));
                            citylist = new ArrayList<String>();
                            cityidlist = new ArrayList<String>();
                            qulist2 = new ArrayList<List<String>>();
                            quidlist2 = new ArrayList<List<String>>();
                            for (int j = 0; j < diZHiModel.getData().get(i).getTwo().size(); j++) {
                                citylist.add(diZHiModel.getData().get(i).getTwo().get(j).getName());
                                cityidlist.add(String.valueOf(diZHiModel.getData().get(i).getTwo().get(j).getId()));
                                qulist = new ArrayList<String>();
                                quidlist = new ArrayList<String>();
                                for (int z = 0; z < diZHiModel.getData().get(i).getTwo().get(j).getThree().size(); z++) {
                                    qulist.add(diZHiModel.getData().get(i).getTwo().get(j).getThree().get(z).getName());
                                    quidlist.add(String.valueOf(diZHiModel.getData().get(i).getTwo().get(j).getThree().get(z).getId()));
                                }
                                qulist2.add(qulist);
                                quidlist2.add(quidlist);
                            }
                            quidListAll.add(quidlist2);
                            quListAll.add(qulist2);
                            cityListAll.add(citylist);
                            cityidListAll.add(cityidlist);
                        }


                        // Logs the second-level count of the last first-level entry; when the data
                        // list is empty, citylist is still null and the call throws, which the
                        // catch below absorbs.
                        Log.d("shuju", String.valueOf(citylist.size()));

                    } catch (Exception e) {
                        // Any exception here, such as null data, leaves the lists holding whatever
                        // entries were appended before it.
                        e.printStackTrace();
                    }
                    break;

                case KOBEBRYANTAK2:
                    try {
                        AddDiZhimodel addDiZhimodel = (AddDiZhimodel) msg.obj;
                        // When the code is 1, the registered listener is notified and the activity
                        // finishes; the server message is toasted in either case.
                        if (addDiZhimodel.getCode() == 1) {
                            refreshData.shuaxin();
                            finish();
                        }
                        Toast.makeText(XinZengSHouHuoDiZHiActivity.this, addDiZhimodel.getMsg(), Toast.LENGTH_LONG).show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;

                case KOBEBRYANTAK3:
                    try {
                        final AddressXiangQingModel addressXiangQingModel = (AddressXiangQingModel) msg.obj;
                        name1.setText(addressXiangQingModel.getData().getDetail().getName());
                        phone1.setText(addressXiangQingModel.getData().getDetail().getPhone());
                        // The region label joins province, city and region without a separator,
                        // unlike the label the picker builds.
                        shengshiqute1.setText(addressXiangQingModel.getData().getDetail().getRegion().getProvince() + addressXiangQingModel.getData().getDetail().getRegion().getCity() + addressXiangQingModel.getData().getDetail().getRegion().getRegion());
                        xiangxidizhi1.setText(addressXiangQingModel.getData().getDetail().getDetail());
                        // Storing the loaded IDs lets an edit be saved without reopening the
                        // picker.
                        yijiid = String.valueOf(addressXiangQingModel.getData().getDetail().getProvince_id());
                        erjiid = String.valueOf(addressXiangQingModel.getData().getDetail().getCity_id());
                        sanjiid = String.valueOf(addressXiangQingModel.getData().getDetail().getRegion_id());
                        name = addressXiangQingModel.getData().getDetail().getName();
                        dianhua = addressXiangQingModel.getData().getDetail().getPhone();
                        dizhizhongwen = addressXiangQingModel.getData().getDetail().getRegion().getProvince() + addressXiangQingModel.getData().getDetail().getRegion().getCity() + addressXiangQingModel.getData().getDetail().getRegion().getRegion() + addressXiangQingModel.getData().getDetail().getDetail();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case KOBEBRYANTAK4:
                    try {
                        BianjiModel bianjiModel = (BianjiModel) msg.obj;
                        // Same outcome rule as for adding: a code of 1 notifies the listener and
                        // finishes, and the message is always toasted.
                        if (bianjiModel.getCode() == 1) {
                            refreshData.shuaxin();
                            finish();
                        }
                        Toast.makeText(XinZengSHouHuoDiZHiActivity.this, bianjiModel.getMsg(), Toast.LENGTH_LONG).show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;

                case KOBEBRYANTAK5:
                    try {
                        final DiZHiModel5 diZHiModel5 = (DiZHiModel5) msg.obj;
                        // The set-default reply only shows its message; it neither finishes the
                        // screen nor notifies the listener.
                        Toast.makeText(XinZengSHouHuoDiZHiActivity.this, diZHiModel5.getMsg(), Toast.LENGTH_LONG).show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case KOBEBRYANTAK_DELETE_ADDRESS:
                    try {
                        final BianjiModel bianjiModel = (BianjiModel) msg.obj;
                        Toast.makeText(XinZengSHouHuoDiZHiActivity.this, bianjiModel.getMsg(), Toast.LENGTH_LONG).show();
                        // A successful delete finishes the screen, but unlike add and edit it does
                        // not call refreshData.
                        if (bianjiModel.getCode() == 1) {
                            finish();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }

    }

}
