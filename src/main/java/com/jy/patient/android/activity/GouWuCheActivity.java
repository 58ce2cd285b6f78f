package com.jy.patient.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.error.VolleyError;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.jy.patient.android.R;
import com.jy.patient.android.http.ResponseListener;
import com.jy.patient.android.http.VolleyRequest;
import com.jy.patient.android.model.GouWuCHeLieBiaoModel;
import com.jy.patient.android.model.GouWuCHeSHuLiangModel;
import com.jy.patient.android.model.SHanChuGouWuCHeModel;
import com.jy.patient.android.model.XiaDanModel;
import com.jy.patient.android.recycleView.BaseRecyclerAdapter;
import com.jy.patient.android.recycleView.BaseRecyclerHolder;
import com.jy.patient.android.utils.AntiShake;
import com.jy.patient.android.utils.GlideLoader;
import com.jy.patient.android.utils.PopwindowJavaUtil;
import com.jy.patient.android.utils.SharePreferencesUtils;
import com.jy.patient.android.utils.StatusBarUtils;
import com.jy.patient.android.view.ScaleImageView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class GouWuCheActivity extends AppCompatActivity {

    private static  final  int KOBEBRYANTAK =1;
    private static  final  int KOBEBRYANTAK2 =2;
    private static  final  int KOBEBRYANTAK3 =3;
        private String token;
        private NewCarHandler carHandler;
        private ImageView iv_shao1;
        private XRecyclerView gouwucheliebiao;
        private List<GouWuCHeLieBiaoModel.DataBeanX.GoodsListBean.DataBean> jsonListAll =new ArrayList<>();
        private BaseRecyclerAdapter<GouWuCHeLieBiaoModel.DataBeanX.GoodsListBean.DataBean> adapter;
        private int pageNumber;
        private int pageSize  =10;
        private View nodataView;
        private ImageView quanxuan;//全选
        private boolean mSelect;//记录全选按钮的状态
        private String cart_ids ="";//购物车的id（选中的才有）
        private List<GouWuCHeLieBiaoModel.DataBeanX.GoodsListBean.DataBean> Selsctlist =new ArrayList<>();
        private  TextView xiadanc;//下单
        private List<XiaDanModel> list;
        private TextView jian;
        private TextView zongjia;
        private TextView shanchu;


        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_gou_wu_che);
            StatusBarUtils.setStatusBarColor(this, getResources().getColor(R.color.white));
            StatusBarUtils.SetStatusBarLightMode(this, true);
            StatusBarUtils.setStatusBarView(this);
            // The handler is created in onCreate on the main thread. Messages posted from network
            // callbacks are therefore handled on the main looper, where the views are touched.
            carHandler =new NewCarHandler();
            token = SharePreferencesUtils.getString(this,"token");
            gouwucheliebiao = findViewById(R.id.gouwucheliebiao);
            gouwucheliebiao.setLayoutManager(new LinearLayoutManager(this,RecyclerView.VERTICAL, false));
            gouwucheliebiao.setItemViewCacheSize(10);
            iv_shao1 = findViewById(R.id.iv_shao);
            quanxuan =findViewById(R.id.quanxuan);
            xiadanc =findViewById(R.id.xiadanc);
            jian =findViewById(R.id.jian);
            zongjia =findViewById(R.id.zongjia);
            shanchu =findViewById(R.id.shanchu);
            nodataView =findViewById(R.id.nodataView);
            //下单
            xiadanc.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Repeat taps flagged by AntiShake.check are ignored, so one tap opens one
                    // order screen.
                    if(AntiShake.check(v.getId()))
                        return;
                    list =new ArrayList<>();
                    XiaDanModel xiaDanModel =new XiaDanModel();
                    List<XiaDanModel.LittleData> listlittle =new ArrayList<>();
                    for(int i =0;i<jsonListAll.size();i++){
                        if(jsonListAll.get(i).isSelect()) {
                            // A single selected row with quantity 0 cancels the whole order, not
                            // just that row.
                            if(jsonListAll.get(i).getTotal_num()==0){
                                Toast.makeText(GouWuCheActivity.this,getResources().getString(R.string.wl),Toast.LENGTH_LONG).show();
                                return;
                            }
                            XiaDanModel.LittleData littleData =new XiaDanModel.LittleData();
                            littleData.setFengmian(jsonListAll.get(i).getImage());
                            littleData.setGoods_id(jsonListAll.get(i).getGoods_id());
                            littleData.setGoods_name(jsonListAll.get(i).getGoods_name());
                            littleData.setGoods_sku_id(jsonListAll.get(i).getGoods_sku_id());
                            littleData.setShuliang(String.valueOf(jsonListAll.get(i).getTotal_num()));
                            // Price and spec come from the first spec_rel entry. The row display
                            // and the total use the same entry. An empty spec_rel throws here.
                            littleData.setJiage(jsonListAll.get(i).getSpec_rel().get(0).getGoods_price());
                            littleData.setGuige(jsonListAll.get(i).getSpec_rel().get(0).getSpec_value());
                            listlittle.add(littleData);
                        }
                    }
                    xiaDanModel.setList(listlittle);
                    // All selected rows travel in one XiaDanModel inside a one-element list. The
                    // next screen receives it under "splist", with "qufen" set to "gouwuche".
                    list.add(xiaDanModel);
                    if(listlittle.size()==0){
                        Toast.makeText(GouWuCheActivity.this,getResources().getString(R.string.wl),Toast.LENGTH_LONG).show();
                        return;
                    }
                    Intent intent =new Intent(GouWuCheActivity.this,QueRenShiWuDingDanActivity.class);
                    intent.putExtra("qufen","gouwuche");
                    intent.putExtra("splist",(Serializable) list);
                    startActivity(intent);
                }
            });

            //全选按钮
            quanxuan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With an empty cart the button only resets its icon and does not flip
                    // mSelect.
                    if (jsonListAll.size() == 0) {
                        quanxuan.setImageResource(R.drawable.mcz);
                        Toast.makeText(GouWuCheActivity.this, "没有选中的商品", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    mSelect =!mSelect;
                    if (mSelect) {
                        for (int i=0;i<jsonListAll.size();i++) {
                            jsonListAll.get(i).setSelect(true);
                        }
                        quanxuan.setImageResource(R.drawable.xz);
                    } else {
                        for (int i=0;i<jsonListAll.size();i++) {
                            jsonListAll.get(i).setSelect(false);
                        }
                        quanxuan.setImageResource(R.drawable.mcz);
                    }
                    adapter.notifyDataSetChanged();//注意刷新适配器，更新状态

                }
            });

            //删除选中的
            shanchu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Selsctlist is rebuilt only by the adapter's refresh callback; cart_ids is
                    // rebuilt from it on each tap.
                    cart_ids = "";
                    for (int i =0;i<Selsctlist.size();i++){
                        if(i<Selsctlist.size()-1) {
                            // Each selected row becomes "goodsId_skuId", joined with commas and
                            // with no trailing comma. Rows (5, "12") and (7, "3") give "5_12,7_3".
                            cart_ids = cart_ids + Selsctlist.get(i).getGoods_id() + "_" + Selsctlist.get(i).getGoods_sku_id() + ",";
                        }else {
                            cart_ids = cart_ids + Selsctlist.get(i).getGoods_id() + "_" + Selsctlist.get(i).getGoods_sku_id();
                        }
                    }
                    // An empty string means nothing was selected, so no delete request is sent.
                    if(TextUtils.isEmpty(cart_ids)){
                        Toast.makeText(GouWuCheActivity.this,"请先选择要删除的产品",Toast.LENGTH_SHORT).show();
                        return;
                    }
                    SHanCHuGouWuCHe(token,cart_ids);
                    Log.d("kobene",cart_ids);
                }
            });
            //返回上一页面
            iv_shao1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });

            adapter = new BaseRecyclerAdapter<GouWuCHeLieBiaoModel.DataBeanX.GoodsListBean.DataBean>(GouWuCheActivity.this,jsonListAll,R.layout.gouwuche_item,"car") {
                @Override
                public void convert(BaseRecyclerHolder holder, GouWuCHeLieBiaoModel.DataBeanX.GoodsListBean.DataBean item, int position, boolean isScrolling) {
                    holder.setText(R.id.title,item.getGoods_name());
                    holder.setText(R.id.guige,item.getSpec_rel().get(0).getSpec_value());
                    holder.setText(R.id.jiage,getResources().getString(R.string.renminbi)+item.getSpec_rel().get(0).getGoods_price());
                    holder.setText(R.id.shuliang,String.valueOf(item.getTotal_num()));
                    if (!item.getImage().isEmpty()) {
                        // position stays within the list, so pos equals position. The image is
                        // loaded only when its URL is non-empty.
                        int pos = position%jsonListAll.size();
                        ScaleImageView imageView =(ScaleImageView)holder.getView(R.id.tu);
                        imageView.setInitSize(jsonListAll.get(pos).getWidth(), jsonListAll.get(pos).getHeight());
                        GlideLoader.load(GouWuCheActivity.this,jsonListAll.get(pos).getImage(),imageView);
                    } else {
                        ((ScaleImageView) holder.getView(R.id.tu)).setImageDrawable(null);
                    }
                    holder.getView(R.id.shuliang).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            PopwindowJavaUtil popupWindow = new PopwindowJavaUtil.PopupWindowBuilder(GouWuCheActivity.this)
                                    .setView(R.layout.item_shopping_num) //设置弹窗内容
                                    .size(-1, WindowManager.LayoutParams.WRAP_CONTENT) //设置宽高
                                    .setAnimationStyle(R.style.contextMenuAnim)
                                    .setFocusable(true)
                                    .setTouchable(true)
                                    .setOutsideTouchable(true)
                                    .create();
                            View rootview = LayoutInflater.from(GouWuCheActivity.this).inflate(R.layout.activity_gou_wu_che, null); //这个View获取的跟布局的，作用是让弹窗显示在Activity的中央
                            popupWindow.showAtLocation(rootview, 0, 0, 17, 0.6f);
                            popupWindow.getView(R.id.dialog_btn_cancel).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    popupWindow.dissmiss();
                                }
                            });
                            popupWindow.getView(R.id.dialog_btn_sure).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    popupWindow.dissmiss();
                                    positionEdit = position;
                                    // positionEdit, isInputNum and shoppingNum carry this edit
                                    // over to the quantity response in the handler. The flag is
                                    // set before validation and cleared again when the input is
                                    // rejected.
                                    isInputNum = true;
                                    shoppingNum = ((EditText) popupWindow.getView(R.id.input_shopping_num_et)).getText().toString().trim();
                                    // Only empty text and "0" are rejected here. The text is
                                    // parsed with Integer.parseInt in the handler, inside its try
                                    // block.
                                    if(TextUtils.isEmpty(shoppingNum)||"0".equalsIgnoreCase(shoppingNum)) {
                                        Toast.makeText(GouWuCheActivity.this, "请输入正确的数量！", Toast.LENGTH_SHORT).show();
                                        isInputNum = false;
                                        return;
                                    }
                                    GouWuCHeSHuLiang(token, String.valueOf(jsonListAll.get(position).getGoods_id()),jsonListAll.get(position).getGoods_sku_id(), String.valueOf(shoppingNum));
                                }
                            });
                        }
                    });
                }
            };
            adapter.setJiaListener(new BaseRecyclerAdapter.OnJiaListener() {
                @Override
                public void onJia(int position, int buynumn) {
                    // Only the new count is sent. The list entry is not changed here, and the
                    // response handler leaves it alone because isInputNum is false.
                    GouWuCHeSHuLiang(token, String.valueOf(jsonListAll.get(position).getGoods_id()),jsonListAll.get(position).getGoods_sku_id(), String.valueOf(buynumn));
                }
            });
            adapter.setJianListener(new BaseRecyclerAdapter.OnJianListener() {
                @Override
                public void onJian(int position, int buynumn) {
                    // Same as the plus button: the count goes to the server and the list entry is
                    // left unchanged.
                    GouWuCHeSHuLiang(token, String.valueOf(jsonListAll.get(position).getGoods_id()),jsonListAll.get(position).getGoods_sku_id(), String.valueOf(buynumn));
                }
            });

            adapter.setResfreshListener(new BaseRecyclerAdapter.OnResfreshListener() {
                @Override
                public void onResfresh(boolean isAll) {
                    // mSelect follows whether every row is now selected. The selection list and
                    // both totals are rebuilt from jsonListAll on each call.
                    cart_ids = "";
                    mSelect = isAll;
                    if (isAll) {
                        quanxuan.setImageResource(R.drawable.xz);
                    } else {
                        quanxuan.setImageResource(R.drawable.mcz); }
                        Selsctlist.clear();
                        int Xuanzhong = 0;
                        float zongjiacishu =0;
                        for (int j = 0; j < jsonListAll.size(); j++) {
                            if (jsonListAll.get(j).isSelect() == true) {
                                // The total is first-spec price times quantity, summed over
                                // selected rows. "12.5" × 2 plus "3" × 1 gives 28.0, shown as
                                // "¥28.0". A price that is not a number makes Float.valueOf throw.
                                zongjiacishu =zongjiacishu+ (Float.valueOf(jsonListAll.get(j).getSpec_rel().get(0).getGoods_price())*Integer.valueOf(jsonListAll.get(j).getTotal_num()));
                               Selsctlist.add(jsonListAll.get(j));
                            }
                        }
                        for (int k =0;k<Selsctlist.size();k++){
                            // This counts pieces, not rows: quantities 2 and 1 show 3 followed by
                            // the unit, in brackets.
                            Xuanzhong = Xuanzhong + Integer.valueOf(Selsctlist.get(k).getTotal_num());
                            Log.d("sjsjjfff", Selsctlist.get(k).getGoods_name());
                        }

                    zongjia.setText("¥"+String.valueOf(zongjiacishu));
                    jian.setText("("+Xuanzhong+getResources().getString(R.string.jian)+")");
                }
            });
            //子条目选择
            adapter.setXuZHongClickListener(new BaseRecyclerAdapter.OnXuanZHongClickListener() {
                @Override
                public void onXuanZhongClick(int position) {
                    String quan = "yes";
                    // This local shadows the field, so only this row's flag is toggled and the
                    // select-all field keeps its value.
                    boolean mSelect = jsonListAll.get(position).isSelect();
                    if (mSelect) {
                        jsonListAll.get(position).setSelect(false);
                    } else {
                        jsonListAll.get(position).setSelect(true);
                    }
                    int Xuanzhong =0;
                    // Any unselected row turns the select-all icon off. Here jian shows the number
                    // of selected rows, not pieces.
                    for (int j = 0; j < jsonListAll.size(); j++) {
                        if (jsonListAll.get(j).isSelect()==false){
                            quan ="no";
                        }else {
                            Xuanzhong++;
                        }
                    }
                    jian.setText(String.valueOf(Xuanzhong));
                    if ("yes".equals(quan)) {
                        quanxuan.setImageResource(R.drawable.xz);
                    } else {
                        quanxuan.setImageResource(R.drawable.mcz);
                    }

                    adapter.notifyDataSetChanged();
                }

            });

            gouwucheliebiao.setAdapter(adapter);
            gouwucheliebiao.setLoadingListener(new XRecyclerView.LoadingListener() {
                @Override
                public void onRefresh() {
                    // With pageNumber at 1, the handler replaces the list instead of appending to
                    // it.
                    pageNumber = 1;
                    GouWuCHeLieBiao(token, String.valueOf(pageNumber), String.valueOf(pageSize));
                }

                @Override
                public void onLoadMore() {
                    GouWuCHeLieBiao(token, String.valueOf(pageNumber), String.valueOf(pageSize));
                }
            });
        }

        @Override
        protected void onResume() {
            super.onResume();
            //重置总价和件数后重新加载列表
            zongjia.setText("0.0");
            jian.setText("("+"0"+getResources().getString(R.string.jian)+")");
            // pageNumber must be 1 here so the reload replaces the list rather than appending to
            // it.
            pageNumber = 1;
            GouWuCHeLieBiao(token, String.valueOf(pageNumber), String.valueOf(pageSize));
        }

        //购物车列表
        private void GouWuCHeLieBiao(final String token, String page, String pagesize) {
            VolleyRequest.GouWuCHeLieBiao("TieSHiLieBiao", token, page, pagesize, new RefreshResponseListener() {
                @Override
                public void onResponse(Object response) {
                    super.onResponse(response);
                    GouWuCHeLieBiaoModel chuangjianxiao = (GouWuCHeLieBiaoModel) response;
                    Message message = new Message();
                    message.what = KOBEBRYANTAK;
                    message.obj = chuangjianxiao;
                    carHandler.sendMessage(message);
                }

                @Override
                public void onErrorResponse(VolleyError exception) {
                    carHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            gouwucheliebiao.refreshComplete();
                            gouwucheliebiao.loadMoreComplete();
                            Toast.makeText(GouWuCheActivity.this, "网络请求失败", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            });
        }
        //改变购物车数量
    private boolean isInputNum;
    String shoppingNum;
    private int positionEdit;
    private void GouWuCHeSHuLiang(final String token, String sh, String sh2,String shuliang) {
        VolleyRequest.GouWuCHeSHuLiang("fgedeg", token, sh, sh2,shuliang, new RefreshResponseListener() {
            @Override
            public void onResponse(Object response) {
                super.onResponse(response);
                GouWuCHeSHuLiangModel tuBiaoModel = (GouWuCHeSHuLiangModel) response;
                Message message = new Message();
                message.what = KOBEBRYANTAK3;
                message.obj = tuBiaoModel;
                carHandler.sendMessage(message);
            }
        });
    }

    private void SHanCHuGouWuCHe(final String token, String shu) {
        VolleyRequest.SHanCHuGouWuCHe("TieSHiLieBiao", token, shu, new RefreshResponseListener() {
            @Override
            public void onResponse(Object response) {
                super.onResponse(response);
                SHanChuGouWuCHeModel chuangjianxiao = (SHanChuGouWuCHeModel) response;
                Message message = new Message();
                message.what = KOBEBRYANTAK2;
                message.obj = chuangjianxiao;
                carHandler.sendMessage(message);
            }
        });
    }



    private class NewCarHandler extends Handler {
            @Override
            public void handleMessage(Message msg) {
                // The case values 1, 2 and 3 match KOBEBRYANTAK, KOBEBRYANTAK2 and KOBEBRYANTAK3,
                // sent by the list, delete and quantity requests.
                switch (msg.what) {
                    //购物车列表
                    case 1:
                        try {
                            GouWuCHeLieBiaoModel chuangjianxiaoBean = (GouWuCHeLieBiaoModel) msg.obj;
                            // Both indicators are stopped on every list response, because either
                            // pull-to-refresh or load-more may have started this request.
                            gouwucheliebiao.refreshComplete();
                            gouwucheliebiao.loadMoreComplete();
                            //当请求到的数据为空的时候，状态改为false，
                            if(pageNumber == 1 && chuangjianxiaoBean.getData().getGoods_list().getData().size()==0){
                                Toast.makeText(GouWuCheActivity.this, getResources().getString(R.string.mshuju), Toast.LENGTH_LONG).show();
                                quanxuan.setImageResource(R.drawable.mcz);
                                mSelect =false;
                            }
                            if (pageNumber == 1) {
                                if (chuangjianxiaoBean.getData().getGoods_list().getData().size() == 0) {
                                    nodataView.setVisibility(View.VISIBLE);
                                    gouwucheliebiao.setVisibility(View.GONE);
                                    jsonListAll.clear();
                                    Selsctlist.clear();
                                    adapter.notifyDataSetChanged();
                                    Toast.makeText(GouWuCheActivity.this, getResources().getString(R.string.mshuju), Toast.LENGTH_SHORT).show();
                                } else {
                                    nodataView.setVisibility(View.GONE);
                                    gouwucheliebiao.setVisibility(View.VISIBLE);
                                    // pageNumber only advances when a page returns rows, so
                                    // onLoadMore always asks for the first page not yet received.
                                    pageNumber++;
                                    // Page 1 replaces the whole list; later pages are appended.
                                    jsonListAll.clear();
                                    jsonListAll.addAll(chuangjianxiaoBean.getData().getGoods_list().getData());
                                    adapter.notifyDataSetChanged();
                                }
                            } else {
                                if (chuangjianxiaoBean.getData().getGoods_list().getData().size() == 0) {
                                    // An empty later page shows the no-more footer. It is reset
                                    // after one second so load-more can fire again.
                                    gouwucheliebiao.setNoMore(true);
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            gouwucheliebiao.setNoMore(false);
                                        }
                                    }, 1000);

                                } else {
                                    pageNumber++;
                                    jsonListAll.addAll(chuangjianxiaoBean.getData().getGoods_list().getData());
                                    adapter.notifyDataSetChanged();
                                }
                            }
                        } catch (Exception e) {
                            // Any exception while applying a response, including a missing data
                            // field, is only printed. The screen keeps its previous state.
                            e.printStackTrace();
                        }
                        break;
                    //删除
                    case 2:
                        try {
                            SHanChuGouWuCHeModel chuangjianx = (SHanChuGouWuCHeModel) msg.obj;
                            Toast.makeText(GouWuCheActivity.this, chuangjianx.getMsg(), Toast.LENGTH_LONG).show();
                            //删除后将全选和总价数额归零
                            zongjia.setText("0.0");
                            jian.setText("("+"0"+getResources().getString(R.string.jian)+")");
                            quanxuan.setImageResource(R.drawable.mcz);
                            // After a delete the list and totals are cleared and page 1 is fetched
                            // again, instead of removing rows locally. This runs for any code the
                            // delete response carries.
                            jsonListAll.clear();
                            adapter.notifyDataSetChanged();
                            pageNumber = 1;
                            GouWuCHeLieBiao(token, String.valueOf(pageNumber), String.valueOf(pageSize));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        break;
                    //购物车数量
                    case 3:
                        try {
                            GouWuCHeSHuLiangModel chuangjianx = (GouWuCHeSHuLiangModel) msg.obj;
                            Toast.makeText(GouWuCheActivity.this, chuangjianx.getMsg(), Toast.LENGTH_LONG).show();
                            //手动输入的数量修改成功后更新对应条目
                            // The flag is cleared on any reply, so a later response cannot apply
                            // a typed value again, not even one the server refused.
                            boolean typed = isInputNum;
                            isInputNum = false;
                            if (chuangjianx.getCode()== 1) {
                                // Only a confirmed manual entry updates a row here. Responses to
                                // the plus and minus buttons arrive with isInputNum false and
                                // change nothing in the list.
                                if(typed){
                                    jsonListAll.get(positionEdit).setTotal_num(Integer.parseInt(shoppingNum));
                                    // XRecyclerView puts its refresh header ahead of the data
                                    // rows, so the adapter position is the list index plus one.
                                    // The list entry is updated first so the rebind shows the new
                                    // count.
                                    adapter.notifyItemChanged(positionEdit + 1);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                }
            }
        }

        /**
         * These are empty defaults: start and error events are ignored, so a failed request posts
         * no message to the handler.
         */
        private abstract class RefreshResponseListener implements ResponseListener {

            @Override
            public void onStarted() {

            }

            @Override
            public void onResponse(Object response) {

            }

            @Override
            public void onErrorResponse(VolleyError exception) {

            }
        }
}
