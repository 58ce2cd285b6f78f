/*
 * Lists the user's delivery addresses and lets the user delete one, pick one to return to the
 * caller, or open it in the address editor. The list request and the delete request both hand
 * their parsed model to NewCarHandler. The handler updates jsonListAll, the default-address id and
 * the empty view on the main thread. The adapter and the handler share jsonListAll. A delete
 * depends on addressPosition and selectAddress, which the row's delete click sets before the
 * confirm dialog sends the request. Each exit path sets RESULT_OK with an ADDRESS_RESULT extra,
 * which is null unless a row was picked.
 */
package com.jy.patient.android.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.error.VolleyError;
import com.jy.patient.android.R;
import com.jy.patient.android.http.ResponseListener;
import com.jy.patient.android.http.VolleyRequest;
import com.jy.patient.android.model.BianjiModel;
import com.jy.patient.android.model.DiZHiLieBiaoModel;
import com.jy.patient.android.recycleView.BaseRecyclerAdapter;
import com.jy.patient.android.recycleView.BaseRecyclerHolder;
import com.jy.patient.android.utils.SharePreferencesUtils;
import com.jy.patient.android.utils.StatusBarUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AddressManagerActivity extends AppCompatActivity implements XinZengSHouHuoDiZHiActivity.RefreshData{
    private RecyclerView TeshiRecyclerView1;
    private ImageView fanhui1;
    private View nodataView;
    private SmartRefreshLayout selectAddress_srl;
    private BaseRecyclerAdapter<DiZHiLieBiaoModel.DataBean.ListBean> adapter;
    /**
     * Backing list shared with the adapter. It is cleared before each reload, refilled by the
     * handler's list case, and shrunk by the handler's delete case.
     */
    private List<DiZHiLieBiaoModel.DataBean.ListBean> jsonListAll = new ArrayList<>();
    private TextView zjshdz1;
    private String token;
    private NewCarHandler carHandler;
    /**
     * Default address id from the last list response. convert compares each row's address_id with
     * it to show or hide the default badge.
     */
    private int moremdizhi;
    /**
     * Caller's mode extra. When it equals "queren", a row tap returns that address instead of
     * opening the editor.
     */
    private String qufen;
    /**
     * Id of the address last chosen for deletion. ShouAlertDialog sets it, and the delete case
     * compares it with addressId.
     */
    private String selectAddress;
    /**
     * Id the caller passed under "AddressId". It may be null, which the delete case checks with
     * TextUtils.isEmpty.
     */
    private String addressId;

    /**
     * Set to true only after a successful delete of the caller's address. It is returned as
     * IS_DELETE on back, on the back icon and on a queren pick.
     */
    private boolean isDeleteSelectAddress = false;
    /**
     * Adapter position of the row whose delete button was tapped last. The delete case removes
     * jsonListAll at this index.
     */
    private int addressPosition;

    /**
     * Message codes that tell NewCarHandler whether msg.obj is a list response or a delete
     * response.
     */
    private static final int KOBEBRYANTAK = 1;
    private static final int KOBEBRYANTAK_DELETE_ADDRESS = 6;
    private boolean isFromPrize;


    @Override
    protected void onResume() {
        super.onResume();
        jsonListAll.clear();
        adapter.notifyDataSetChanged();
        token = SharePreferencesUtils.getString(AddressManagerActivity.this, "token");

        SHiWuSHouHuoDiZHiLieBiao(token);
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        // The cast selects the Serializable overload of putExtra, because a bare null would match
        // several overloads. The caller therefore receives no address.
        intent.putExtra("ADDRESS_RESULT",(Serializable)null);
        intent.putExtra("IS_DELETE",isDeleteSelectAddress);
        setResult(Activity.RESULT_OK, intent);
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xuan_ze_shou_huo_di_zhi);

        StatusBarUtils.setStatusBarColor(this, ContextCompat.getColor(this, R.color.white));
        //设置状态栏黑色字体
        StatusBarUtils.SetStatusBarLightMode(this, true);
        //添加占位视图
        StatusBarUtils.setStatusBarView(this);

        // Prize-flow flag. When it is true, a row tap returns the address at once, ahead of the
        // qufen check and without IS_DELETE.
        isFromPrize = getIntent().getBooleanExtra("choujiagn", false);
        //地址id
        addressId= getIntent().getStringExtra("AddressId");


        fanhui1 = (ImageView) findViewById(R.id.fanhui);
        selectAddress_srl = (SmartRefreshLayout) findViewById(R.id.selectAddress_srl);

        nodataView = findViewById(R.id.nodataView);
        // Registers this instance through a static setter on the editor activity. shuaxin is the
        // callback, but it is empty, so reloading relies on onResume.
        XinZengSHouHuoDiZHiActivity.setRefreshListener(this);
        qufen = getIntent().getStringExtra("qufen");
        TeshiRecyclerView1 = (RecyclerView) findViewById(R.id.addresslist);
        TeshiRecyclerView1.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        TeshiRecyclerView1.setItemViewCacheSize(10);
        // Created on the main thread, so the no-argument Handler uses the main looper and
        // handleMessage can change views.
        carHandler = new NewCarHandler();

        token = SharePreferencesUtils.getString(AddressManagerActivity.this, "token");

        zjshdz1 = (TextView) findViewById(R.id.zjshdz);
        zjshdz1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AddressManagerActivity.this, XinZengSHouHuoDiZHiActivity.class);
                intent.putExtra("from", "xz");
                startActivity(intent);
            }
        });
        fanhui1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("IS_DELETE",isDeleteSelectAddress);
                intent.putExtra("ADDRESS_RESULT",(Serializable)null);
                setResult(Activity.RESULT_OK, intent);

                finish();
            }
        });


        // convert fills each row and captures position in the delete listener. Rows after a
        // removal must be rebound to keep that captured position current.
        adapter = new BaseRecyclerAdapter<DiZHiLieBiaoModel.DataBean.ListBean>(this, jsonListAll, R.layout.shouhuo_item, "bianji") {
            @Override
            public void convert(final BaseRecyclerHolder holder, final DiZHiLieBiaoModel.DataBean.ListBean item, final int position, boolean isScrolling) {

                holder.setText(R.id.name, item.getName());
                holder.setText(R.id.phone, item.getPhone());
                holder.setText(R.id.detail_address_tv, item.getDetail());
                // The area line joins province, city and region with no separator.
                holder.setText(R.id.dizhi, item.getRegion().getProvince() + item.getRegion().getCity() + item.getRegion().getRegion());
                if (item.getAddress_id()==moremdizhi){
                    holder.getView(R.id.moren).setVisibility(View.VISIBLE);
                }else {
                    holder.getView(R.id.moren).setVisibility(View.GONE);
                }
                holder.getView(R.id.delete_address_tv).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Saves the row index before the dialog opens. The delete case later
                        // removes the list entry at this index, whichever address id was sent.
                        addressPosition=position;
                        ShouAlertDialog(String.valueOf(item.getAddress_id()));
                    }
                });

            }

        };
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView parent, View itemView, int position) {
                if (isFromPrize){//奖品抽奖页面，点了直接返回
                    Intent intent = new Intent();
                    intent.putExtra("ADDRESS_RESULT", (Serializable) jsonListAll.get(position));
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                    return;
                }

                if ("queren".equals(qufen)) {
                    DiZHiLieBiaoModel.DataBean.ListBean listBean = jsonListAll.get(position);
                    Intent intent = new Intent();
                    intent.putExtra("IS_DELETE",isDeleteSelectAddress);
                    intent.putExtra("ADDRESS_RESULT", (Serializable) jsonListAll.get(position));
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                } else {
                    // In any other mode, the tap opens the editor with from=bianji, plus the row's
                    // is_default and address_id as strings.
                    Intent intent = new Intent(AddressManagerActivity.this, XinZengSHouHuoDiZHiActivity.class);
                    intent.putExtra("from", "bianji");
                    intent.putExtra("moren", String.valueOf(jsonListAll.get(position).getIs_default()));
                    intent.putExtra("address_id", String.valueOf(jsonListAll.get(position).getAddress_id()));
                    startActivity(intent);
                }
            }
        });
        // A second adapter callback that opens the same editor with the same extras as a normal
        // row tap.
        adapter.setOnThListener3(new BaseRecyclerAdapter.OnThListener3() {
            @Override
            public void onThClick3(RecyclerView parent, int position) {

                Intent intent = new Intent(AddressManagerActivity.this, XinZengSHouHuoDiZHiActivity.class);
                intent.putExtra("from", "bianji");
                intent.putExtra("moren", String.valueOf(jsonListAll.get(position).getIs_default()));
                intent.putExtra("address_id", String.valueOf(jsonListAll.get(position).getAddress_id()));

                startActivity(intent);
            }
        });

        // Load-more is off, and each pull re-requests the full list.
        selectAddress_srl.setEnableLoadMore(false);
        selectAddress_srl.setRefreshHeader(new ClassicsHeader(this));
        selectAddress_srl.setRefreshFooter(new ClassicsFooter(this));
        selectAddress_srl.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                jsonListAll.clear();
                adapter.notifyDataSetChanged();
                token = SharePreferencesUtils.getString(AddressManagerActivity.this, "token");
                SHiWuSHouHuoDiZHiLieBiao(token);
                // Closes the header after 1000 ms, whether or not the response has arrived.
                selectAddress_srl.finishRefresh(1000);

            }
        });
        TeshiRecyclerView1.setAdapter(adapter);
    }

    /**
     * Fetches the full address list and hands the model to NewCarHandler as KOBEBRYANTAK. Errors
     * reach the empty onErrorResponse, so the cleared list stays empty with no message.
     */
    private void SHiWuSHouHuoDiZHiLieBiao(final String token) {
        VolleyRequest.SHiWuSHouHuoDiZHiLieBiao("TieSHiLieBiao", token, new RefreshResponseListener() {
            @Override
            public void onResponse(Object tag) {
                super.onResponse(tag);
                DiZHiLieBiaoModel zouModel = (DiZHiLieBiaoModel) tag;
                Message message = new Message();
                message.what = KOBEBRYANTAK;
                message.obj = zouModel;
                carHandler.sendMessage(message);
            }
        });
    }

    /**
     * Shows the delete confirmation for one address and records its id in selectAddress. Only the
     * confirm button sends the delete; cancel just dismisses.
     */
    public void ShouAlertDialog(final String addressId) {
        selectAddress=addressId;
        final AlertDialog.Builder builder = new AlertDialog.Builder(AddressManagerActivity.this);
        //    获取要嵌入的布局
        View view = LayoutInflater.from(AddressManagerActivity.this).inflate(R.layout.baocun_dialog, null);
        TextView baocun;
        TextView quxiao;
        baocun = (TextView) view.findViewById(R.id.dialog_btn_sure);
        quxiao = (TextView) view.findViewById(R.id.dialog_btn_cancel);
        TextView editText = (TextView) view.findViewById(R.id.edittext_shuru);
        editText.setText("确认删除该地址？");
        quxiao.setText(AddressManagerActivity.this.getString(R.string.quxiao2));
        final Dialog dialog = builder.create();
        dialog.show();
        // The custom view is set on the window after show(), so it replaces the dialog's built-in
        // content. Clearing FLAG_ALT_FOCUSABLE_IM lets the window take input-method focus.
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);

        dialog.getWindow().setContentView(view);
        baocun.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Uses the token field last read in onCreate, onResume or refresh.
                deleteAddress(token, addressId);
                dialog.dismiss();
            }
        });
        quxiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Sends the delete and hands the BianjiModel to NewCarHandler as KOBEBRYANTAK_DELETE_ADDRESS.
     * Only code 1 changes the list there.
     */
    private void deleteAddress(final String token, final String addressId) {
        VolleyRequest.deleteAddress("XinZengSHouHuoDiZHiActivity", token,addressId,new RefreshResponseListener() {
            @Override

            public void onResponse(Object tag) {
                super.onResponse(tag);
                BianjiModel bianjiModel = (BianjiModel) tag;
                Message message = new Message();
                message.what = KOBEBRYANTAK_DELETE_ADDRESS;
                message.obj = bianjiModel;
                carHandler.sendMessage(message);
            }
        });
    }

    @Override
    public void shuaxin() {
    }

    private class NewCarHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case KOBEBRYANTAK:
                    try {
                        DiZHiLieBiaoModel zouModel = (DiZHiLieBiaoModel) msg.obj;
                        int size = zouModel.getData().getList().size();
                        // An empty list shows the no-data view and a toast, then returns early.
                        // jsonListAll stays empty because every caller clears it before
                        // requesting.
                        if (size == 0) {
                            nodataView.setVisibility(View.VISIBLE);
                            TeshiRecyclerView1.setVisibility(View.GONE);
                            Toast.makeText(AddressManagerActivity.this, AddressManagerActivity.this.getResources().getString(R.string.mshuju), Toast.LENGTH_LONG).show();
                            return;
                        } else {
                            nodataView.setVisibility(View.GONE);
                            TeshiRecyclerView1.setVisibility(View.VISIBLE);
                        }
                        // Replaces rather than appends, so two overlapping reload responses do not
                        // duplicate rows.
                        jsonListAll.clear();
                        jsonListAll.addAll(zouModel.getData().getList());

                        for (int i = 0; i < jsonListAll.size(); i++) {
                            // Resets each item's dianji field to "no" before display.
                            jsonListAll.get(i).setDianji("no");
                        }
                        adapter.notifyDataSetChanged();
                        // Updating the default id here affects the badge for rows bound from this
                        // point on.
                        moremdizhi=zouModel.getData().getDefault_id();

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case KOBEBRYANTAK_DELETE_ADDRESS:
                    try {
                        BianjiModel bianjiModel = (BianjiModel) msg.obj;
                        Toast.makeText(AddressManagerActivity.this, bianjiModel.getMsg(), Toast.LENGTH_LONG).show();
                        // Only code 1 counts as success; the server message is toasted in either
                        // case.
                        if (bianjiModel.getCode()==1){
                            // Flags the deletion when the removed id matches the caller's
                            // AddressId. For example, AddressId "12" with a deleted id of "12"
                            // sets isDeleteSelectAddress.
                            if (!TextUtils.isEmpty(addressId) && addressId.equalsIgnoreCase(selectAddress)){
                                isDeleteSelectAddress = true;
                            }
                            // Example with three rows and addressPosition 0: the entry is removed
                            // and row 0 animates out. notifyItemRangeChanged(0, 2) then rebinds
                            // the two remaining rows so their delete listeners capture positions 0
                            // and 1.
                            jsonListAll.remove(addressPosition);
                            adapter.notifyItemRemoved(addressPosition);
                            adapter.notifyItemRangeChanged(addressPosition, jsonListAll.size());
                            // Deleting the last row switches to the no-data view without a new
                            // request.
                            if (jsonListAll.isEmpty()) {
                                nodataView.setVisibility(View.VISIBLE);
                                TeshiRecyclerView1.setVisibility(View.GONE);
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
     * Gives ResponseListener empty defaults, so each request overrides only onResponse; start and
     * error events are ignored.
     */
    private abstract class RefreshResponseListener implements ResponseListener {
        @Override
        public void onResponse(Object tag) {
        }

        @Override
        public void onStarted() {
        }

        @Override
        public void onErrorResponse(VolleyError error) {
        }
    }
}
