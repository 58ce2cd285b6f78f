/*
 * Shows a paged, pull-to-refresh list of patch types, each with a cover image and a title. Tapping
 * a type opens SymptomClassificationAct with that type's id and title. Volley replies are passed
 * as Messages to a Handler on the main thread, which fills tiePianList and advances the shared
 * page counter. Refresh sets page to 1 so the next reply replaces the list; load-more requests the
 * current page so the reply is appended.
 */
package com.jy.patient.android.electrotherapy;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.android.volley.error.VolleyError;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.jy.patient.android.R;
import com.jy.patient.android.activity.LoginActivity;
import com.jy.patient.android.http.ResponseListener;
import com.jy.patient.android.http.VolleyRequest;
import com.jy.patient.android.model.TiePianEntity;
import com.jy.patient.android.recycleView.BaseRecyclerAdapter;
import com.jy.patient.android.recycleView.BaseRecyclerHolder;
import com.jy.patient.android.utils.AntiShake;
import com.jy.patient.android.utils.GlideLoader;
import com.jy.patient.android.utils.StatusBarUtils;

import java.util.ArrayList;
import java.util.List;

public class DlyHelpAct extends AppCompatActivity {

    private XRecyclerView dlyHelpXrv;
    private BaseRecyclerAdapter<TiePianEntity.DataBean> adapter;
    private List<TiePianEntity.DataBean> tiePianList = new ArrayList<>();
    private DlyHelpHandle helpHandle;
    private View nodataView;
    private View fanhui;
    /**
     * Next page to request. It advances only when a page comes back non-empty, so an empty
     * load-more leaves it unchanged for the next attempt.
     */
    private int page = 1;
    private int pageSize = 10;
    private static final int TIE_PIAN_TYPE = 1;

    public static void start(Context context) {
        Intent intent = new Intent(context, DlyHelpAct.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dly_help);
        StatusBarUtils.setStatusBarColor(this, getResources().getColor(R.color.white));
        StatusBarUtils.SetStatusBarLightMode(this, true);
        StatusBarUtils.setStatusBarView(this);
        initView();
        initData();
    }

    private void initData() {
        // Created before the first request, because the request's reply sends its Message to this
        // Handler.
        helpHandle = new DlyHelpHandle();
        page = 1;
        getPatchType(String.valueOf(page), String.valueOf(pageSize));
    }

    private void initView() {
        dlyHelpXrv = (XRecyclerView) findViewById(R.id.dlyHelpXrv);
        nodataView = findViewById(R.id.nodataView);
        fanhui = findViewById(R.id.fanhui);
        dlyHelpXrv.setLayoutManager(new LinearLayoutManager(this));
        // Rows bind the cover through GlideLoader and the title. A tap passes the type id as a
        // string to the symptom list screen.
        adapter = new BaseRecyclerAdapter<TiePianEntity.DataBean>(this, tiePianList, R.layout.item_dly_help) {
            @Override
            public void convert(BaseRecyclerHolder holder, final TiePianEntity.DataBean item, int position, boolean isScrolling) {
                GlideLoader.load(DlyHelpAct.this, item.getCover(), (ImageView) holder.getView(R.id.tiepianRiv));
                holder.setText(R.id.typeTv, item.getTitle());
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // AntiShake is keyed on the view id, which every row's itemView likely
                        // shares, so a fast tap on a second row may also be ignored.
                        if (AntiShake.check(view.getId())) {    //判断是否多次点击
                            return;
                        }
                        SymptomClassificationAct.start(DlyHelpAct.this, String.valueOf(item.getElectrotherapy_type_id()), item.getTitle());
                    }
                });
            }
        };
        // Refresh resets page to 1 before requesting, which makes the Handler replace the list.
        // Load-more reuses the current page value.
        dlyHelpXrv.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                page = 1;
                getPatchType(String.valueOf(page), String.valueOf(pageSize));
            }

            @Override
            public void onLoadMore() {
                getPatchType(String.valueOf(page), String.valueOf(pageSize));
            }
        });
        dlyHelpXrv.setAdapter(adapter);
        fanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    /**
     * Requests one page of patch types. No token is sent, and the reply carries no note of which
     * page was asked for.
     */
    private void getPatchType(String page, String pageSize) {
        VolleyRequest.getPatchTypeReq("DlyHelpAct", page, pageSize, new RefreshResponseListener() {

            @Override
            public void onResponse(Object response) {
                super.onResponse(response);
                TiePianEntity tiePianEntity = (TiePianEntity) response;
                Message message = new Message();
                message.what = TIE_PIAN_TYPE;
                message.obj = tiePianEntity;
                helpHandle.sendMessage(message);
            }

        });
    }

    /**
     * Applies each reply against the current page value. Any exception, for example a null data
     * list, is printed and the reply is ignored.
     */
    private class DlyHelpHandle extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case TIE_PIAN_TYPE:
                    try {
                        TiePianEntity tiePianEntity = (TiePianEntity) msg.obj;
                        // A code of 10001 opens LoginActivity and finishes this screen. The
                        // refresh and load-more indicators are not ended on that path.
                        if (tiePianEntity.getCode() == 10001) {
                            Intent intent = new Intent(DlyHelpAct.this, LoginActivity.class);
                            startActivity(intent);
                            finish();
                        } else {
                            dlyHelpXrv.refreshComplete();
                            dlyHelpXrv.loadMoreComplete();
                            // Page 1 either shows the no-data view or replaces the list and sets
                            // page to 2. Later pages append their data or briefly show the no-more
                            // footer.
                            if (page == 1) {
                                if (tiePianEntity.getData().size() == 0) {
                                    nodataView.setVisibility(View.VISIBLE);
                                    dlyHelpXrv.setVisibility(View.GONE);
                                    tiePianList.clear();
                                    adapter.notifyDataSetChanged();
                                } else {
                                    nodataView.setVisibility(View.GONE);
                                    dlyHelpXrv.setVisibility(View.VISIBLE);
                                    page++;
                                    tiePianList.clear();
                                    tiePianList.addAll(tiePianEntity.getData());
                                    adapter.notifyDataSetChanged();
                                }
                            } else {
                                if (tiePianEntity.getData().size() == 0) {
                                    // The no-more footer is cleared after one second so a later
                                    // scroll can trigger load-more again.
                                    dlyHelpXrv.setNoMore(true);
                                    new Handler().postDelayed(new Runnable() {
                                        public void run() {
                                            dlyHelpXrv.setNoMore(false);
                                        }
                                    }, 1000);
                                } else {
                                    page++;
                                    tiePianList.addAll(tiePianEntity.getData());
                                    adapter.notifyDataSetChanged();
                                }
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
     * Empty defaults let each request override only onResponse. A failed request leaves the list
     * unchanged and ends both indicators.
     */
    private abstract class RefreshResponseListener implements ResponseListener {

        @Override
        public void onErrorResponse(VolleyError error) {
            dlyHelpXrv.refreshComplete();
            dlyHelpXrv.loadMoreComplete();
        }

        @Override
        public void onStarted() {

        }

        @Override
        public void onResponse(Object response) {
        }
    }
}
