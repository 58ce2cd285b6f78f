/*
 * Runs the order confirmation screen for goods passed in through the "splist" intent extra, and
 * submits the order either as a cart checkout or as a single-item purchase, depending on the
 * "qufen" extra. onCreate reads the first group of that list to build both the goods JSON and the
 * cart id string, then requests the address list. A default address triggers an order preview. A
 * successful preview triggers the order config request, and that config sets the coin deduction
 * the toggle can apply. Every network callback posts a Message to NewCarHandler, so every response
 * is applied on the main thread. The totals, the coin toggle state, the chosen address and the
 * invoice choices are kept in fields that the click listeners, the handler and the invoice dialog
 * all read and write.
 */
package com.jy.patient.android.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.error.VolleyError;
import com.jy.patient.android.R;
import com.jy.patient.android.http.ResponseListener;
import com.jy.patient.android.http.VolleyRequest;
import com.jy.patient.android.model.DiZHiLieBiaoModel;
import com.jy.patient.android.model.DingDanModel;
import com.jy.patient.android.model.LiJiGouMaiModel;
import com.jy.patient.android.model.PresionInvoiceEntity;
import com.jy.patient.android.model.UnitInvoiceEntity;
import com.jy.patient.android.model.XiaDanModel;
import com.jy.patient.android.model.XiaDanPeiZHiModel;
import com.jy.patient.android.model.YuLanDingDanModel;
import com.jy.patient.android.recycleView.BaseRecyclerAdapter;
import com.jy.patient.android.recycleView.BaseRecyclerHolder;
import com.jy.patient.android.recycleView.PullToRefreshRecyclerView;
import com.jy.patient.android.utils.AntiShake;
import com.jy.patient.android.utils.GlideLoader;
import com.jy.patient.android.utils.PopwindowJavaUtil;
import com.jy.patient.android.utils.SharePreferencesUtils;
import com.jy.patient.android.utils.StatusBarUtils;
import com.jy.patient.android.utils.ToastUtil;
import com.jy.patient.android.utils.ToolUtils;
import com.jy.patient.android.utils.Utils;
import com.jy.patient.android.view.ScaleImageView;
import com.netease.nim.uikit.common.ToastHelper;

import java.text.DecimalFormat;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Most fields hold state that outlives one callback: address, totals, deduction amounts and
 * invoice choices are filled in by handler messages or dialogs and read later by the pay button.
 */
public class QueRenShiWuDingDanActivity extends AppCompatActivity {


    /**
     * Outer list with one row per group in jsonListAll; each row holds a nested list of that
     * group's goods.
     */
    private PullToRefreshRecyclerView gouwucheliebiao;
    private BaseRecyclerAdapter<XiaDanModel> adapter;
    /**
     * Comes from the "splist" extra. Goods building, totals and preview updates use only the
     * element at index 0, so the caller must pass at least one group.
     */
    private ArrayList<XiaDanModel> jsonListAll;

    private ImageView xuanze;
    private TextView name;
    private RelativeLayout dizhilayout;
    private NewCarHandler carHandler;

    private ImageView iv_shao;

    private TextView quebi, lijizhifu;
    private TextView gongjian, hejit;
    private TextView dianhua, dizhi;
    private TextView dikou;
    /**
     * "gouwuche" sends a cart checkout and "lijigoumai" sends a single-item purchase. With any
     * other value the pay button sends nothing.
     */
    private String qufen;
    /**
     * JSON array of goods_id, goods_num and spec_sku_id objects built once in onCreate and resent
     * with every preview request.
     */
    private String goodsjsonString;
    private String token;
    /**
     * Percentage cap and coins-per-yuan ratio from the order config, kept as strings and parsed to
     * int where used. Both stay null until MSG_PEIZHI arrives.
     */
    private String shangxian;
    private String bili;
    /**
     * xuanzhong is "yes" or "no" for the coin toggle. use_coin is sent as "1" or "0" and stays
     * empty until the toggle is first used or a preview arrives.
     */
    private String xuanzhong = "no";
    private String use_coin="";
    /**
     * Empty means no address is chosen, and the pay button then refuses to submit. It is set from
     * the default address or the picker result and cleared when the picked address was deleted.
     */
    private String addressid="";
    /**
     * goods_id and sku id joined by "_" for each item and separated by commas, e.g. goods 5/sku 7
     * and goods 9/sku 2 give "5_7,9_2".
     */
    private String cart_ids="";
    private String order_id="";


    /**
     * Holds the popup built by showSolutionPop so that its own listeners can dismiss it.
     */
    PopwindowJavaUtil popwindowUtil;

    private TextView detail_address_tv;
    private BaseRecyclerAdapter<XiaDanModel.LittleData> adapter2;
    /**
     * what-codes for the Messages each request callback posts; NewCarHandler switches on them.
     */
    private static final int MSG_CHECKOUT = 2;
    private static final int MSG_BUY_NOW = 3;
    private static final int MSG_PREVIEW = 5;
    private static final int MSG_PEIZHI = 6;
    private static final int MSG_ADDRESS_LIST = 7;
    /**
     * Coin balance reported by the preview; the toggle refuses to apply a deduction when it is 0
     * or less.
     */
    private int user_coin;
    /**
     * Cash deduction in yuan: floor of subtotal times shangxian percent, set in MSG_PEIZHI. The
     * toggle can lower it to what the user's coins cover. It stays 0 until config arrives, which
     * keeps the toggle from reaching the unparsed bili.
     */
    private double xianjinint;
    /**
     * Coins needed for the full deduction: subtotal × shangxian% × bili, without flooring.
     */
    private double quebiint;
    /**
     * Running float sum of price × quantity over group 0, computed from the intent data in
     * onCreate.
     */
    private float zongjia;
    private float heji = 0;
    /**
     * Goods subtotal from the preview, freight excluded; the deduction is computed from this.
     */
    private double zongjiaint;
    /**
     * Payable total: preview subtotal plus freight, minus the deduction while the toggle is on.
     */
    private double zongjiaintjiayunfei;
    private float quebidikouedu;
    /**
     * Request code for the address picker, matched in onActivityResult.
     */
    private static final int SELECT_ADDRESS = 12;
    /**
     * Account saved in preferences. Saved invoice details are prefilled only when their stored
     * mobile equals this, ignoring case.
     */
    private String mobile;
    private CheckBox checkBoxInvoice;
    /**
     * Set true only by a successful invoice submit and false by unticking the checkbox. The
     * dismiss listeners copy it onto the checkbox.
     */
    boolean isInvoice;
    String invoice,invoice_type,invoice_target,invoice_email,invoice_tax_number;
    /**
     * Last saved personal and unit invoice details, reloaded each time the invoice dialog opens.
     */
    PresionInvoiceEntity entity;
    UnitInvoiceEntity unitInvoiceEntity;

    /**
     * Binds views, reads intent extras and stored credentials, wires every listener, derives
     * cart_ids, goodsjsonString and zongjia from group 0, and finally starts the address request.
     * That request is the start of the address → preview → config chain.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_que_ren_shi_wu_ding_dan);
        StatusBarUtils.setStatusBarColor(this, getResources().getColor(R.color.white));
        StatusBarUtils.SetStatusBarLightMode(this, true);
        StatusBarUtils.setStatusBarView(this);
        gouwucheliebiao = (PullToRefreshRecyclerView) findViewById(R.id.recyclerView);
        dizhilayout = (RelativeLayout) findViewById(R.id.dizhilayout);
        name = (TextView) findViewById(R.id.name);
        MyApplication.addActivity(this);
        xuanze = findViewById(R.id.xuanze);

        iv_shao = (ImageView) this.findViewById(R.id.iv_shao);
        dianhua = (TextView) this.findViewById(R.id.dianhua);
        dizhi = (TextView) this.findViewById(R.id.dizhi);

        quebi = (TextView) this.findViewById(R.id.quebi);
        lijizhifu = (TextView) this.findViewById(R.id.lijizhifu);
        gongjian = (TextView) this.findViewById(R.id.gongjian);
        hejit = (TextView) this.findViewById(R.id.heji);
        dikou = (TextView) this.findViewById(R.id.dikou);
        detail_address_tv = this.findViewById(R.id.detail_address_tv);
        checkBoxInvoice = this.findViewById(R.id.checkBoxInvoice);

        // Decides which submit call the pay button makes.
        qufen = getIntent().getStringExtra("qufen");
        token = SharePreferencesUtils.getString(QueRenShiWuDingDanActivity.this, "token");

        mobile = SharePreferencesUtils.getString(QueRenShiWuDingDanActivity.this, "account");


        gouwucheliebiao.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // Pull-to-refresh and load-more are off because the list content is fixed by the intent.
        gouwucheliebiao.setPullRefreshEnabled(false);
        gouwucheliebiao.setLoadingMoreEnabled(false);
        gouwucheliebiao.setItemViewCacheSize(10);
        gouwucheliebiao.setNestedScrollingEnabled(false);

        // Cast from the Serializable extra; without a "splist" extra this is null and the next
        // line throws.
        jsonListAll = (ArrayList<XiaDanModel>) getIntent().getSerializableExtra("splist");
        // Shows the number of groups here; the goods count per group is written into group 0 by
        // the preview handler.
        gongjian.setText(QueRenShiWuDingDanActivity.this.getResources().getString(R.string.g) + String.valueOf(jsonListAll.size()) + QueRenShiWuDingDanActivity.this.getResources().getString(R.string.j));



        // Pay button: needs a chosen address, then picks the submit call from qufen and passes the
        // current coin and invoice state.
        lijizhifu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(addressid)) {
                    // The checkbox is only left ticked after a successful invoice submit, so a
                    // ticked box means invoice already holds "10" or "20". An unticked box sends
                    // "30".
                    if (!checkBoxInvoice.isChecked()){
                        invoice="30";
                    }
                    if ("gouwuche".equals(qufen)) {

                        GouWuCHeJieSuan(token, cart_ids, use_coin, addressid,invoice,
                        invoice_target,invoice_tax_number,invoice_email,invoice_type);

                    }
                    else if("lijigoumai".equals(qufen)){

                        // The single-item purchase uses only the first item of group 0, with its
                        // goods id, quantity and sku id.
                        LiJiGouMai(String.valueOf(jsonListAll.get(0).getList().get(0).getGoods_id()),token,
                                jsonListAll.get(0).getList().get(0).getShuliang(),
                                jsonListAll.get(0).getList().get(0).getGoods_sku_id(),
                                use_coin,addressid,invoice,
                                invoice_target,invoice_tax_number,invoice_email,invoice_type);
                    }
                } else {
                    Toast.makeText(QueRenShiWuDingDanActivity.this, QueRenShiWuDingDanActivity.this.getResources().getString(R.string.sh), Toast.LENGTH_LONG).show();
                }

            }
        });

        // The handler is built on the main thread here, before the first request goes out at the
        // end of onCreate, so every posted Message is handled on that thread.
        carHandler = new NewCarHandler();
        // The click has already toggled the checkbox. Ticking opens the invoice dialog, whose
        // dismiss listener then sets the box from isInvoice. Unticking drops the invoice.
        checkBoxInvoice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkBoxInvoice.isChecked()){
                    ShouAlertDialog();
                }else {
                    isInvoice=false;
                }
            }
        });


        iv_shao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        // Coin toggle. It refuses while no deduction is known or the user has no coins, and
        // otherwise flips xuanzhong and use_coin and updates the shown total.
        xuanze.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // xianjinint is still 0 before MSG_PEIZHI and also when the floored cap is
                    // below 1 yuan, so both cases stop here.
                    if (xianjinint <= 0) {

                        ToastHelper.showToast(QueRenShiWuDingDanActivity.this, "抵扣金额为0");
                        return;
                    }

                    if (user_coin <= 0) {
                        Toast.makeText(QueRenShiWuDingDanActivity.this, "积分不足", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // With too few coins the deduction shrinks to what they cover, e.g. bili
                    // "100", 250 coins against 500 needed gives 2.5 yuan. This overwrites
                    // xianjinint until the next config message.
                    if (user_coin > 0 && user_coin < quebiint) {
                        xianjinint = (user_coin / Double.valueOf(Integer.valueOf(bili)));
                    }
                    // zongjiaintjiayunfei is changed in place. Switching on subtracts the
                    // deduction and switching off adds the same amount back. A later preview
                    // resets it to the undiscounted total and switches the deduction off.
                    if ("no".equals(xuanzhong)) {
                        xuanzhong = "yes";
                        xuanze.setImageDrawable(QueRenShiWuDingDanActivity.this.getResources().getDrawable(R.drawable.xz));


                        if (xianjinint >= 0) {
                            // Two fixed decimals, e.g. 27.5 shows as "27.50".
                            DecimalFormat df1 = new DecimalFormat("###0.00");
                            hejit.setText(QueRenShiWuDingDanActivity.this.getResources().getString(R.string.renminbi) + df1.format(Utils.sub(zongjiaintjiayunfei, xianjinint)));
                            zongjiaintjiayunfei = zongjiaintjiayunfei - xianjinint;
                            use_coin = "1";
                        } else {
                            use_coin = "0";
                        }


                    } else {
                        xuanzhong = "no";
                        use_coin = "0";
                        xuanze.setImageDrawable(QueRenShiWuDingDanActivity.this.getResources().getDrawable(R.drawable.mcz));
                        if (xianjinint >= 0) {
                            DecimalFormat df1 = new DecimalFormat("###0.00");
                            hejit.setText(QueRenShiWuDingDanActivity.this.getResources().getString(R.string.renminbi) +  df1.format(Utils.add(zongjiaintjiayunfei, xianjinint)));
                            zongjiaintjiayunfei = zongjiaintjiayunfei + xianjinint;
                        }


                    }
                }

            });

        // Walks the items of group 0 once to build cart_ids, the goods JSON array and the float
        // total together.
        JSONArray jsonArray = new JSONArray();
        for (int i = 0; i < jsonListAll.get(0).getList().size(); i++) {
                // Every item but the last gets a trailing comma, so the string has no separator at
                // its end.
                if (i < jsonListAll.get(0).getList().size() - 1) {
                    cart_ids = cart_ids+jsonListAll.get(0).getList().get(i).getGoods_id() + "_" +jsonListAll.get(0).getList().get(i).getGoods_sku_id()+ ",";
                } else {
                    cart_ids = cart_ids+jsonListAll.get(0).getList().get(i).getGoods_id() + "_" +jsonListAll.get(0).getList().get(i).getGoods_sku_id();
                }
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("goods_id", jsonListAll.get(0).getList().get(i).getGoods_id());
                    jsonObject.put("goods_num", jsonListAll.get(0).getList().get(i).getShuliang());
                    jsonObject.put("spec_sku_id", jsonListAll.get(0).getList().get(i).getGoods_sku_id());
                    // Indexed put at i, matching the loop order.
                    jsonArray.put(i, jsonObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // Price and quantity must parse as numbers; NumberFormatException is not caught by
                // the JSONException handler above.
                float jiage = Float.valueOf(jsonListAll.get(0).getList().get(i).getJiage());
                int sl = Integer.valueOf(jsonListAll.get(0).getList().get(i).getShuliang());
                zongjia = zongjia + jiage * sl;
                // Written on every pass, so after the loop group 0 holds the full sum. The preview
                // later replaces it with subtotal plus freight.
                jsonListAll.get(0).setXiaoji(String.valueOf(zongjia));
        }
        goodsjsonString = jsonArray.toString();


        // Opens the address picker with the current address id; the chosen address comes back
        // through onActivityResult under SELECT_ADDRESS.
        dizhilayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(QueRenShiWuDingDanActivity.this, AddressManagerActivity.class);
                intent.putExtra("qufen", "queren");
                intent.putExtra("AddressId", addressid);
                startActivityForResult(intent, SELECT_ADDRESS);
            }
        });

        // Each bind of a group row builds a fresh nested adapter over that group's items and
        // attaches it to the row's inner RecyclerView.
        adapter = new BaseRecyclerAdapter<XiaDanModel>(this, jsonListAll, R.layout.shopping_cart_item) {
            @Override
            public void convert(final BaseRecyclerHolder holder, XiaDanModel item, final int pos, boolean isScrolling) {
                // yunfei and xiaoji are filled in by the preview handler, so before a preview
                // arrives they show whatever the intent data held.
                holder.setText(R.id.yunfei, item.getYunfei());
                if (item.getXiaoji() != null) {
                    holder.setText(R.id.xiaoji, item.getXiaoji()+ QueRenShiWuDingDanActivity.this.getResources().getString(R.string.yuan));
                }
                if (item.getGongjian() != null) {
                    holder.setText(R.id.gongjian, QueRenShiWuDingDanActivity.this.getResources().getString(R.string.g) + item.getGongjian() + QueRenShiWuDingDanActivity.this.getResources().getString(R.string.j));
                }
                // The field is replaced on each bind; every inner RecyclerView keeps its own
                // adapter instance.
                adapter2 = new BaseRecyclerAdapter<XiaDanModel.LittleData>(QueRenShiWuDingDanActivity.this, item.getList(), R.layout.shopping_cart_itemlittle) {
                    @Override
                    public void convert(BaseRecyclerHolder holder, final XiaDanModel.LittleData data, final int pos, boolean isScrolling) {
                        holder.setText(R.id.title, data.getGoods_name());
                        holder.setText(R.id.guige, data.getGuige());
                        holder.setText(R.id.jiage, "￥ " + data.getJiage());
                        holder.setText(R.id.shuliang, "x" + data.getShuliang());
                        // Hides the divider under the last item of the group only.
                        if (pos == item.getList().size() - 1) {
                            holder.getView(R.id.shopping_line).setVisibility(View.GONE);
                        } else {
                            holder.getView(R.id.shopping_line).setVisibility(View.VISIBLE);
                        }
                        String fengmian = data.getFengmian();
                        GlideLoader.load(QueRenShiWuDingDanActivity.this, fengmian, (ScaleImageView) holder.getView(R.id.tu));
                    }
                };
                RecyclerView lirecyclerView = (RecyclerView) holder.getView(R.id.lirecyclerView);
                lirecyclerView.setItemViewCacheSize(10);
                lirecyclerView.setLayoutManager(new LinearLayoutManager(QueRenShiWuDingDanActivity.this, LinearLayoutManager.VERTICAL, false));
                lirecyclerView.setAdapter(adapter2);



            }
        };
        gouwucheliebiao.setAdapter(adapter);
        // Starts the chain: address list, then preview for the default address, then order config.
        SHiWuSHouHuoDiZHiLieBiao(token);
    }


    /**
     * 购物车结算
     */
    private void GouWuCHeJieSuan(String token, String cart_ids, String use_coin, String addressid,String invoice,
                                 String invoice_target,String invoice_tax_number,String invoice_email,String invoice_type) {


        // Passes the cart id string, coin flag, address and invoice fields. The response is cast
        // to DingDanModel and handled under MSG_CHECKOUT. Error and start callbacks are left
        // empty, so a failed request posts nothing.
        VolleyRequest.GouWuCHeJieSuan("RegisterActivity", token, cart_ids, use_coin, addressid,invoice,
        invoice_target,invoice_tax_number,invoice_email,invoice_type, new RefreshResponseListener() {
            @Override
            public void onResponse(Object object) {
                super.onResponse(object);
                DingDanModel jsonBeanRequest = (DingDanModel) object;
                Message msg = new Message();
                msg.what = MSG_CHECKOUT;
                msg.obj = jsonBeanRequest;
                carHandler.sendMessage(msg);
            }
        });


    }


    /**
     * 实物收货地址列表
     */
    private void SHiWuSHouHuoDiZHiLieBiao(String token) {


        // The address list result is handled under MSG_ADDRESS_LIST; only an entry with is_default
        // 1 leads to a preview.
        VolleyRequest.SHiWuSHouHuoDiZHiLieBiao("TieSHiLieBiao", token, new RefreshResponseListener() {
            @Override
            public void onResponse(Object object) {
                super.onResponse(object);
                DiZHiLieBiaoModel jsonBeanRequest = (DiZHiLieBiaoModel) object;
                Message msg = new Message();
                msg.what = MSG_ADDRESS_LIST;
                msg.obj = jsonBeanRequest;
                carHandler.sendMessage(msg);
            }
        });

    }

    /**
     * 获取下单配置
     */
    private void HuoQuXiaDanPeiZHi() {


        // Only called after a successful preview, so zongjiaint is already set when MSG_PEIZHI
        // computes the deduction.
        VolleyRequest.HuoQuXiaDanPeiZHi("RegisterActivity", new RefreshResponseListener() {
            @Override

            public void onResponse(Object object) {
                super.onResponse(object);
                XiaDanPeiZHiModel jsonBeanRequest = (XiaDanPeiZHiModel) object;
                Message msg = new Message();
                msg.what = MSG_PEIZHI;
                msg.obj = jsonBeanRequest;
                carHandler.sendMessage(msg);
            }
        });




    }


    /**
     * 立即购买
     */
    private void LiJiGouMai(String goods_id, String token, String shuliang, String sku_id, String use_coin, String addressid,
                            String invoice,String invoice_target,String invoice_tax_number,String invoice_email,String invoice_type) {


        // Sends one goods id, quantity and sku with the coin and invoice state; the result is
        // handled under MSG_BUY_NOW.
        VolleyRequest.LiJiGouMai("RegisterActivity", goods_id, token, shuliang, sku_id, use_coin, addressid,
                invoice, invoice_target, invoice_tax_number, invoice_email, invoice_type, new RefreshResponseListener() {

            public void onResponse(Object object) {
                super.onResponse(object);
                LiJiGouMaiModel jsonBeanRequest = (LiJiGouMaiModel) object;
                Message msg = new Message();
                msg.what = MSG_BUY_NOW;
                msg.obj = jsonBeanRequest;
                carHandler.sendMessage(msg);
            }
        });

    }


    /**
     * 预览订单
     */
    private void YuLanDingDan(String specs_json, String token, String address_id) {


        // Re-run every time the address changes, since the preview returns the freight and coin
        // balance for that address.
        VolleyRequest.YuLanDingDan("RegisterActivity", specs_json, token, address_id, new RefreshResponseListener() {
            @Override
            public void onResponse(Object object) {
                super.onResponse(object);
                YuLanDingDanModel jsonBeanRequest = (YuLanDingDanModel) object;
                Message msg = new Message();
                msg.what = MSG_PREVIEW;
                msg.obj = jsonBeanRequest;
                carHandler.sendMessage(msg);
            }
        });

    }
    /**
     * Invoice form shown as a bottom dialog. It starts on the electronic type with a personal
     * title, prefills saved data when its mobile matches, and on a valid submit stores the choice
     * in the invoice fields and saves it for next time.
     */
    public void ShouAlertDialog() {
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        LayoutInflater inflater = LayoutInflater.from(this);//获取LayoutInflater来加载用户布局
        View view = inflater.inflate(R.layout.pop_invoice_view, null);
        final Dialog d = dialog.create();
        d.show();
        // AlertDialog sets this flag when its builder holds no text input, which would keep the
        // soft keyboard from the custom layout's EditTexts; clearing it lets them take input.
        d.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        d.getWindow().getDecorView().setBackgroundColor(getResources().getColor(R.color.transparent));
        d.getWindow().getDecorView().setPadding(0, 0, 0, 0);

        // The custom layout is set after show(), so it replaces the dialog's built content in its
        // window.
        d.getWindow().setContentView(view);
        d.getWindow().setWindowAnimations(R.style.AnimBottom);
        d.getWindow().setGravity(Gravity.BOTTOM);

        TextView dianziInvoiceTv = view.findViewById(R.id.dianziInvoiceTv);
        TextView zhengzhiInvoiceTv = view.findViewById(R.id.zhengzhiInvoiceTv);
        TextView personInvoiceTv= view.findViewById(R.id.personInvoiceTv);
        TextView danweiInvoiceTv= view.findViewById(R.id.danweiInvoiceTv);
        EditText PersonNameEt= view.findViewById(R.id.PersonNameEt);
        EditText DanweiNameEt= view.findViewById(R.id.DanweiNameEt);
        EditText InvoiceNumberEt= view.findViewById(R.id.InvoiceNumberEt);
        EditText emailEt= view.findViewById(R.id.emailEt);
        LinearLayout personLL=view.findViewById(R.id.personLL);
        LinearLayout danweiLL=view.findViewById(R.id.danweiLL);
        LinearLayout invoiceLL=view.findViewById(R.id.invoiceLL);

        // Defaults: electronic type and personal title, so the unit name, tax number and unit
        // block start hidden.
        dianziInvoiceTv.setSelected(true);
        personInvoiceTv.setSelected(true);
        danweiLL.setVisibility(View.GONE);
        invoiceLL.setVisibility(View.GONE);
        // Loading saved details can throw; the form then just stays empty.
        try {
             entity = ToolUtils.getPresionInvoice(this);
             unitInvoiceEntity=ToolUtils.getUnitInvoice(this);
            if (entity!=null&&entity.getInvoice_target()!=null&&entity.getMobile()!=null&&entity.getMobile().equalsIgnoreCase(mobile)){
                emailEt.setText(entity.getInvoice_email());
                PersonNameEt.setText(entity.getInvoice_target());
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        // Reset on every open so that the type follows the buttons chosen in this dialog.
        invoice_type="10";
        // Choosing the other invoice type also switches the title to unit, because the personal
        // title cannot take it; the toast is shown when the personal title was active.
        zhengzhiInvoiceTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (personInvoiceTv.isSelected()){
                    ToastUtil.getToast(QueRenShiWuDingDanActivity.this,"个人发票不支持增值税");
                }
                zhengzhiInvoiceTv.setSelected(true);
                dianziInvoiceTv.setSelected(false);
                personInvoiceTv.setSelected(false);
                danweiInvoiceTv.setSelected(true);
                danweiLL.setVisibility(View.VISIBLE);
                invoiceLL.setVisibility(View.VISIBLE);
                personLL.setVisibility(View.GONE);
                if (unitInvoiceEntity!=null&&unitInvoiceEntity.getInvoice_target()!=null&&unitInvoiceEntity.getMobile()!=null&&unitInvoiceEntity.getMobile().equalsIgnoreCase(mobile)){

                    emailEt.setText(unitInvoiceEntity.getInvoice_email());
                    InvoiceNumberEt.setText(unitInvoiceEntity.getInvoice_tax_number());
                    DanweiNameEt.setText(unitInvoiceEntity.getInvoice_target());
                }

            }
        });

        // Only switches the type buttons; the personal/unit title choice is left as it is.
        dianziInvoiceTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                zhengzhiInvoiceTv.setSelected(false);
                dianziInvoiceTv.setSelected(true);
            }
        });
        // A personal title forces the electronic type back on. The email is cleared and then
        // refilled from saved personal details if they match.
        personInvoiceTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (zhengzhiInvoiceTv.isSelected()){
                    ToastUtil.getToast(QueRenShiWuDingDanActivity.this,"个人发票不支持增值税");
                }
                danweiInvoiceTv.setSelected(false);
                personInvoiceTv.setSelected(true);
                dianziInvoiceTv.setSelected(true);
                zhengzhiInvoiceTv.setSelected(false);
                danweiLL.setVisibility(View.GONE);
                invoiceLL.setVisibility(View.GONE);
                personLL.setVisibility(View.VISIBLE);
                emailEt.setText("");
                if (entity!=null&&entity.getInvoice_target()!=null&&entity.getMobile()!=null&&entity.getMobile().equalsIgnoreCase(mobile)){

                    emailEt.setText(entity.getInvoice_email());
                    PersonNameEt.setText(entity.getInvoice_target());
                }

            }
        });
        // Switches to the unit title and refills email, tax number and name from saved unit
        // details if they match.
        danweiInvoiceTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                danweiInvoiceTv.setSelected(true);
                personInvoiceTv.setSelected(false);
                danweiLL.setVisibility(View.VISIBLE);
                invoiceLL.setVisibility(View.VISIBLE);
                personLL.setVisibility(View.GONE);
                emailEt.setText("");
                if (unitInvoiceEntity!=null&&unitInvoiceEntity.getInvoice_target()!=null&&unitInvoiceEntity.getMobile()!=null&&unitInvoiceEntity.getMobile().equalsIgnoreCase(mobile)){

                    emailEt.setText(unitInvoiceEntity.getInvoice_email());
                    InvoiceNumberEt.setText(unitInvoiceEntity.getInvoice_tax_number());
                    DanweiNameEt.setText(unitInvoiceEntity.getInvoice_target());
                }

            }
        });

        // Returns early when AntiShake flags a repeated click on the same view id.
        view.findViewById(R.id.submitTv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AntiShake.check(v.getId())) {
                    return;
                }

                // personal title gives invoice "20" and the unit title "10". invoice_type is "20"
                // only when the other type button is selected, else "10".
                invoice_email=emailEt.getText().toString().trim();
                invoice_tax_number=InvoiceNumberEt.getText().toString().trim();
                if (personInvoiceTv.isSelected()){
                    invoice="20";
                    invoice_target=PersonNameEt.getText().toString().trim();
                }else {
                    invoice="10";
                    invoice_target=DanweiNameEt.getText().toString().trim();
                }
                if (zhengzhiInvoiceTv.isSelected()){
                    invoice_type="20";
                }else {
                    invoice_type="10";
                }
                // Checks run in order: name, then tax number (unit title only), then email, each
                // stopping on the first failure.
                if (TextUtils.isEmpty(invoice_target)){
                    ToastUtil.getToast(QueRenShiWuDingDanActivity.this,"请填写名称");
                    return;
                }

                if (danweiInvoiceTv.isSelected()&&TextUtils.isEmpty(invoice_tax_number)){
                    ToastUtil.getToast(QueRenShiWuDingDanActivity.this,"请填写纳税人识别号");
                    return;
                }
                if (!ToolUtils.isEmail(invoice_email)){
                    ToastUtil.getToast(QueRenShiWuDingDanActivity.this,"请填写正确的发票接收邮箱");
                    return;
                }

                // Saves the entered details with the current mobile so the next dialog can prefill
                // them for this account.
                if (danweiInvoiceTv.isSelected()){
                   UnitInvoiceEntity entity=new UnitInvoiceEntity();
                    entity.setInvoice_email(invoice_email);
                    entity.setInvoice_target(invoice_target);
                    entity.setInvoice_tax_number(invoice_tax_number);
                    entity.setMobile(mobile);
                    ToolUtils.saveUnitInvoice(QueRenShiWuDingDanActivity.this,entity);
                }else {
                    PresionInvoiceEntity entity=new PresionInvoiceEntity();
                    entity.setInvoice_email(invoice_email);
                    entity.setInvoice_target(invoice_target);
                    entity.setMobile(mobile);
                    ToolUtils.savePresionInvoice(QueRenShiWuDingDanActivity.this,entity);
                }
                // Set before dismiss so the dismiss listener leaves the checkbox ticked.
                isInvoice=true;
                d.dismiss();
            }
        });

        // Runs on submit, cancel, back or outside tap alike; the checkbox ends up ticked only if a
        // submit succeeded.
        d.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                ToolUtils.closeKeybord(QueRenShiWuDingDanActivity.this);
                if (isInvoice){
                    checkBoxInvoice.setChecked(true);
                }else {
                    checkBoxInvoice.setChecked(false);
                }
            }
        });
        view.findViewById(R.id.cancelTv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                d.dismiss();
            }
        });
    }
    /**
     * Same invoice form and rules as ShouAlertDialog, built with PopwindowJavaUtil instead of a
     * dialog; its dismiss callback syncs the checkbox in the same way.
     */
    public void showSolutionPop() {
        popwindowUtil = new PopwindowJavaUtil.PopupWindowBuilder(this)
                .setView(R.layout.pop_invoice_view)
                .size(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)//显示大小
                .setAnimationStyle(R.style.AnimBottom)
                .setFocusable(true)
                .setTouchable(true)
                .setOutsideTouchable(true)
                .create();

        popwindowUtil.getView(R.id.cancelTv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popwindowUtil.dissmiss();
            }
        });

        TextView dianziInvoiceTv = (TextView)popwindowUtil.getView(R.id.dianziInvoiceTv);
        TextView zhengzhiInvoiceTv = (TextView)popwindowUtil.getView(R.id.zhengzhiInvoiceTv);
        TextView personInvoiceTv= (TextView)popwindowUtil.getView(R.id.personInvoiceTv);
        TextView danweiInvoiceTv= (TextView)popwindowUtil.getView(R.id.danweiInvoiceTv);
        EditText PersonNameEt= (EditText)popwindowUtil.getView(R.id.PersonNameEt);
        EditText DanweiNameEt=(EditText) popwindowUtil.getView(R.id.DanweiNameEt);
        EditText InvoiceNumberEt= (EditText)popwindowUtil.getView(R.id.InvoiceNumberEt);
        EditText emailEt= (EditText)popwindowUtil.getView(R.id.emailEt);
        LinearLayout personLL=(LinearLayout) popwindowUtil.getView(R.id.personLL);
        LinearLayout danweiLL=(LinearLayout) popwindowUtil.getView(R.id.danweiLL);
        LinearLayout invoiceLL=(LinearLayout) popwindowUtil.getView(R.id.invoiceLL);

        dianziInvoiceTv.setSelected(true);
        personInvoiceTv.setSelected(true);
        danweiLL.setVisibility(View.GONE);
        invoiceLL.setVisibility(View.GONE);
        try {
            entity = ToolUtils.getPresionInvoice(this);
            unitInvoiceEntity=ToolUtils.getUnitInvoice(this);
            if (entity!=null&&entity.getInvoice_target()!=null&&entity.getMobile()!=null&&entity.getMobile().equalsIgnoreCase(mobile)){
                emailEt.setText(entity.getInvoice_email());
                PersonNameEt.setText(entity.getInvoice_target());
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        invoice_type="10";
        zhengzhiInvoiceTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (personInvoiceTv.isSelected()){
                    ToastUtil.getToast(QueRenShiWuDingDanActivity.this,"个人发票不支持增值税");
                }
                zhengzhiInvoiceTv.setSelected(true);
                dianziInvoiceTv.setSelected(false);
                personInvoiceTv.setSelected(false);
                danweiInvoiceTv.setSelected(true);
                danweiLL.setVisibility(View.VISIBLE);
                invoiceLL.setVisibility(View.VISIBLE);
                personLL.setVisibility(View.GONE);
                if (unitInvoiceEntity!=null&&unitInvoiceEntity.getInvoice_target()!=null&&unitInvoiceEntity.getMobile()!=null&&unitInvoiceEntity.getMobile().equalsIgnoreCase(mobile)){

                    emailEt.setText(unitInvoiceEntity.getInvoice_email());
                    InvoiceNumberEt.setText(unitInvoiceEntity.getInvoice_tax_number());
                    DanweiNameEt.setText(unitInvoiceEntity.getInvoice_target());
                }

            }
        });

        dianziInvoiceTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                zhengzhiInvoiceTv.setSelected(false);
                dianziInvoiceTv.setSelected(true);
            }
        });
        personInvoiceTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (zhengzhiInvoiceTv.isSelected()){
                    ToastUtil.getToast(QueRenShiWuDingDanActivity.this,"个人发票不支持增值税");
                }
                danweiInvoiceTv.setSelected(false);
                personInvoiceTv.setSelected(true);
                dianziInvoiceTv.setSelected(true);
                zhengzhiInvoiceTv.setSelected(false);
                danweiLL.setVisibility(View.GONE);
                invoiceLL.setVisibility(View.GONE);
                personLL.setVisibility(View.VISIBLE);
                emailEt.setText("");
                if (entity!=null&&entity.getInvoice_target()!=null&&entity.getMobile()!=null&&entity.getMobile().equalsIgnoreCase(mobile)){

                    emailEt.setText(entity.getInvoice_email());
                    PersonNameEt.setText(entity.getInvoice_target());
                }

            }
        });
        danweiInvoiceTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                danweiInvoiceTv.setSelected(true);
                personInvoiceTv.setSelected(false);
                danweiLL.setVisibility(View.VISIBLE);
                invoiceLL.setVisibility(View.VISIBLE);
                personLL.setVisibility(View.GONE);
                emailEt.setText("");
                if (unitInvoiceEntity!=null&&unitInvoiceEntity.getInvoice_target()!=null&&unitInvoiceEntity.getMobile()!=null&&unitInvoiceEntity.getMobile().equalsIgnoreCase(mobile)){

                    emailEt.setText(unitInvoiceEntity.getInvoice_email());
                    InvoiceNumberEt.setText(unitInvoiceEntity.getInvoice_tax_number());
                    DanweiNameEt.setText(unitInvoiceEntity.getInvoice_target());
                }

            }
        });

        popwindowUtil.getView(R.id.submitTv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AntiShake.check(v.getId())) {
                    return;
                }

                invoice_email=emailEt.getText().toString().trim();
                invoice_tax_number=InvoiceNumberEt.getText().toString().trim();
                if (personInvoiceTv.isSelected()){
                    invoice="20";
                    invoice_target=PersonNameEt.getText().toString().trim();
                }else {
                    invoice="10";
                    invoice_target=DanweiNameEt.getText().toString().trim();
                }
                if (zhengzhiInvoiceTv.isSelected()){
                    invoice_type="20";
                }else {
                    invoice_type="10";
                }
                if (TextUtils.isEmpty(invoice_target)){
                    ToastUtil.getToast(QueRenShiWuDingDanActivity.this,"请填写名称");
                    return;
                }

                if (danweiInvoiceTv.isSelected()&&TextUtils.isEmpty(invoice_tax_number)){
                    ToastUtil.getToast(QueRenShiWuDingDanActivity.this,"请填写纳税人识别号");
                    return;
                }
                if (!ToolUtils.isEmail(invoice_email)){
                    ToastUtil.getToast(QueRenShiWuDingDanActivity.this,"请填写正确的发票接收邮箱");
                    return;
                }

                if (danweiInvoiceTv.isSelected()){
                    UnitInvoiceEntity entity=new UnitInvoiceEntity();
                    entity.setInvoice_email(invoice_email);
                    entity.setInvoice_target(invoice_target);
                    entity.setInvoice_tax_number(invoice_tax_number);
                    entity.setMobile(mobile);
                    ToolUtils.saveUnitInvoice(QueRenShiWuDingDanActivity.this,entity);
                }else {
                    PresionInvoiceEntity entity=new PresionInvoiceEntity();
                    entity.setInvoice_email(invoice_email);
                    entity.setInvoice_target(invoice_target);
                    entity.setMobile(mobile);
                    ToolUtils.savePresionInvoice(QueRenShiWuDingDanActivity.this,entity);
                }
                isInvoice=true;
                popwindowUtil.dissmiss();
            }
        });

        // A new TextView serves only as the anchor view that showAtLocation requires.
        TextView textView = new TextView(this);
        popwindowUtil.showAtLocation(textView, Gravity.NO_GRAVITY, 0, Gravity.BOTTOM, 0.6f, new PopwindowJavaUtil.CoustomDismissListener() {
            @Override
            public void DismissSuccess() {
                ToolUtils.closeKeybord(QueRenShiWuDingDanActivity.this);
                if (isInvoice){
                    checkBoxInvoice.setChecked(true);
                }else {
                    checkBoxInvoice.setChecked(false);
                }
            }
        });

    }
    /**
     * Applies every network result on the main thread. Each case casts msg.obj to its model, and
     * any exception is printed, so a malformed response leaves the screen unchanged.
     */
    private class NewCarHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {

                // Code 1 opens the payment screen with the new order id and closes this one; any
                // other code shows the server message.
                case MSG_CHECKOUT:
                    try {

                        DingDanModel dingDanModel = (DingDanModel) msg.obj;

                        // Only code 1 moves to payment and closes this screen. Any other code
                        // shows the server's message.
                        if (dingDanModel.getCode() == 1) {

                            order_id=dingDanModel.getData().getOrder_id();
                            Intent intent=new Intent(QueRenShiWuDingDanActivity.this,DingDanZhiFuActivity.class);
                            intent.putExtra("qufen","a");
                            intent.putExtra("order_id",order_id);
                            intent.putExtra("from","qrswdd");
                            startActivity(intent);
                            QueRenShiWuDingDanActivity.this.finish();
                        } else {
                            Toast.makeText(QueRenShiWuDingDanActivity.this, dingDanModel.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    break;


                // An empty list leaves the address fields and addressid untouched, so the pay
                // button keeps asking for an address.
                case MSG_ADDRESS_LIST:
                    try {
                        DiZHiLieBiaoModel diZHiLieBiaoModel = (DiZHiLieBiaoModel) msg.obj;
                        if (diZHiLieBiaoModel.getData().getList().size() == 0) {
                            return;
                        }
                        // Each default entry fills the address views and starts a preview. A
                        // non-default entry shows the placeholder only while no address id is set,
                        // so a default found later in the list still replaces the placeholder.
                        for (int i = 0; i < diZHiLieBiaoModel.getData().getList().size(); i++) {


                            if (diZHiLieBiaoModel.getData().getList().get(i).getIs_default() == 1) {

                                name.setText(diZHiLieBiaoModel.getData().getList().get(i).getName());
                                detail_address_tv.setText(diZHiLieBiaoModel.getData().getList().get(i).getDetail());
                                dianhua.setText(diZHiLieBiaoModel.getData().getList().get(i).getPhone());
                                dizhi.setText(diZHiLieBiaoModel.getData().getList().get(i).getRegion().getProvince() +
                                        diZHiLieBiaoModel.getData().getList().get(i).getRegion().getCity() + diZHiLieBiaoModel.getData().getList().get(i).getRegion().getRegion() + diZHiLieBiaoModel.getData().getList().get(i).getStreet());
                                addressid = String.valueOf(diZHiLieBiaoModel.getData().getList().get(i).getAddress_id());
                                YuLanDingDan(goodsjsonString, token,addressid);


                            } else if (TextUtils.isEmpty(addressid)) {
                                // 已选中默认地址时不再覆盖为提示文字
                                dizhi.setText("请选择收货地址");

                            }
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;

                // Code 1 goes to payment like the cart checkout; code 0 shows the server message,
                // and other codes do nothing.
                case MSG_BUY_NOW:
                    try {
                        LiJiGouMaiModel lijigoumai = (LiJiGouMaiModel) msg.obj;
                        if (lijigoumai.getCode() == 1) {


                            order_id=lijigoumai.getData().getOrder_id();
                            Intent intent=new Intent(QueRenShiWuDingDanActivity.this,DingDanZhiFuActivity.class);
                            intent.putExtra("qufen","a");
                            intent.putExtra("order_id",order_id);
                            intent.putExtra("from","qrswdd");
                            startActivity(intent);
                            QueRenShiWuDingDanActivity.this.finish();

                        } else if (lijigoumai.getCode()==0){
                            Toast.makeText(QueRenShiWuDingDanActivity.this,lijigoumai.getMsg(),Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                // Rebuilds totals from the server's goods instead of the intent data. E.g. 2 ×
                // "10.5" and 1 × "3" with freight 6: gongjian 3, subtotal 24, and xiaoji and the
                // payable total hold subtotal plus freight, 30.
                case MSG_PREVIEW:
                    try {


                        YuLanDingDanModel yuLanDingDanModel = (YuLanDingDanModel) msg.obj;
                        if (yuLanDingDanModel.getCode() == 1) {
                            user_coin = yuLanDingDanModel.getData().getUser_coin();
                            quebi.setText(String.valueOf(yuLanDingDanModel.getData().getUser_coin()));
                            jsonListAll.get(0).setYunfei(String.valueOf(yuLanDingDanModel.getData().getExpress_price()));
                            double zongjiaintgs = 0;
                            int gongjianint=0;
                            for (int i = 0; i < yuLanDingDanModel.getData().getGoods().size(); i++) {
                                gongjianint=gongjianint+Integer.valueOf(yuLanDingDanModel.getData().getGoods().get(i).getGoods_num());
                                zongjiaintgs = zongjiaintgs +Integer.valueOf(yuLanDingDanModel.getData().getGoods().get(i).getGoods_num()) * Double.parseDouble(yuLanDingDanModel.getData().getGoods().get(i).getGood_sku().getGoods_price());
                            }
                            double freight = yuLanDingDanModel.getData().getExpress_price();
                            jsonListAll.get(0).setGongjian(String.valueOf(gongjianint));
                            jsonListAll.get(0).setXiaoji( ""+Utils.add(zongjiaintgs, freight));
                            jsonListAll.get(0).setYunfei(String.valueOf(freight));

                            zongjiaint = zongjiaintgs;
                            zongjiaintjiayunfei=Utils.add(zongjiaintgs,freight);
                            // The payable total was just recomputed without any deduction, so the
                            // toggle is reset to off to match it.
                            xuanzhong = "no";
                            use_coin = "0";
                            xuanze.setImageDrawable(QueRenShiWuDingDanActivity.this.getResources().getDrawable(R.drawable.mcz));
                            // Written unformatted, e.g. 30.0 shows as "¥30.0"; the toggle later
                            // formats with two decimals.
                            hejit.setText("¥" + zongjiaintjiayunfei);
                            // Config is requested only after the subtotal is known, because
                            // MSG_PEIZHI computes the deduction from it.
                            HuoQuXiaDanPeiZHi();

                        } else {
                            Toast.makeText(QueRenShiWuDingDanActivity.this, yuLanDingDanModel.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                        // Runs on failure too, so the list always shows what group 0 holds now.
                        adapter.notifyDataSetChanged();
                    } catch (Exception e) {
                        e.printStackTrace();

                    }
                    break;

                // E.g. subtotal 24, shangxian "50", bili "100": xianjinint = floor(12.0) = 12 yuan
                // and quebiint = 1200 coins. A subtotal of 1.5 at 50% floors to 0, which shows the
                // other text and keeps the toggle disabled.
                case MSG_PEIZHI:
                    try {
                        XiaDanPeiZHiModel xiaDanPeiZHiModel = (XiaDanPeiZHiModel) msg.obj;
                        bili = xiaDanPeiZHiModel.getData().getConfig1().getValue();
                        shangxian = xiaDanPeiZHiModel.getData().getConfig2().getValue();

                        // Recomputed on every config message, which also discards any earlier
                        // coin-limited reduction.
                        xianjinint = Math.floor(zongjiaint * Integer.parseInt(shangxian) * 0.01);
                        if (xianjinint >= 1) {
                            quebiint = zongjiaint * Integer.parseInt(shangxian) * 0.01 * Integer.valueOf(bili);

                            dikou.setText(QueRenShiWuDingDanActivity.this.getResources().getString(R.string.q1) + String.valueOf((int) quebiint) + QueRenShiWuDingDanActivity.this.getResources().getString(R.string.q2) + QueRenShiWuDingDanActivity.this.getResources().getString(R.string.q3)+ QueRenShiWuDingDanActivity.this.getResources().getString(R.string.renminbi) + xianjinint + QueRenShiWuDingDanActivity.this.getResources().getString(R.string.q4));
                        } else {

                            dikou.setText(QueRenShiWuDingDanActivity.this.getResources().getString(R.string.q5));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;

            }
        }
    }


    /**
     * Empty defaults so each request overrides only onResponse; failures and start events are
     * ignored, and no Message is posted for them.
     */
    private abstract class RefreshResponseListener implements ResponseListener {
        @Override
        public void onResponse(Object object) {

        }

        @Override
        public void onErrorResponse(VolleyError error) {

        }

        @Override
        public void onStarted() {
        }
    }


    /**
     * Handles the picker result. A returned address fills the views (province, city and region,
     * without the street the list path adds) and starts a new preview. A deletion with no address
     * clears the selection so payment is blocked.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)  {
        super.onActivityResult(requestCode, resultCode, data) ;
        if(requestCode == SELECT_ADDRESS) {
            if (resultCode== Activity.RESULT_OK && data != null) {
                //从AddressManagerActivity 传递的地址数据
                selectAddress= (DiZHiLieBiaoModel.DataBean.ListBean) data.getSerializableExtra("ADDRESS_RESULT");
                boolean isDelete = data.getBooleanExtra("IS_DELETE",false);
                if(selectAddress!=null){
                    name.setText(selectAddress.getName());

                    dianhua.setText(selectAddress.getPhone());
                    dizhi.setText(selectAddress.getRegion().getProvince() + selectAddress.getRegion().getCity() +
                            selectAddress.getRegion().getRegion());
                    detail_address_tv.setText(selectAddress.getDetail());
                    addressid = String.valueOf(selectAddress.getAddress_id());
                    YuLanDingDan(goodsjsonString, token,addressid);

                }else if(isDelete){
                    dizhi.setText("请选择收货地址");
                    addressid="";
                    name.setText("");
                    dianhua.setText("");
                    detail_address_tv.setText("");
                }
            }
        }
    }

    /**
     * Last address returned by the picker; it is read only in onActivityResult.
     */
    DiZHiLieBiaoModel.DataBean.ListBean selectAddress;
}
