/*
 * Lists the symptom sub-categories of one therapy type in a paged XRecyclerView that supports
 * pull-to-refresh and load-more. Each request captures the current refreshGen; its reply reaches
 * the Handler with that generation in arg1, and replies older than the latest refresh are dropped.
 * page is the next page to fetch: a refresh resets it to 1, and only a non-empty reply advances
 * it, so page 1 replaces the list and later pages append to it. Tapping a row opens PlanDetailAct
 * with that row's child id.
 */
package com.jy.patient.android.electrotherapy;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.android.volley.error.VolleyError;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.jy.patient.android.R;
import com.jy.patient.android.http.ResponseListener;
import com.jy.patient.android.http.VolleyRequest;
import com.jy.patient.android.model.SymptomEntity;
import com.jy.patient.android.recycleView.BaseRecyclerAdapter;
import com.jy.patient.android.recycleView.BaseRecyclerHolder;
import com.jy.patient.android.utils.StatusBarUtils;

import java.util.ArrayList;
import java.util.List;

public class SymptomClassificationAct extends AppCompatActivity {

    private static final String TYPE_ID = "type_id";
    private static final int SYMPTOMCLASS_DATA = 1;
    private static final String TITLE = "title";

    private XRecyclerView dlyHelpXrv; //列表
    private View nodataView;
    private BaseRecyclerAdapter<SymptomEntity.DataBean> adapter;
    private List<SymptomEntity.DataBean> symptomList = new ArrayList<>();

    private DlyHelpHandle helpHandle;
    /**
     * Next page to request. It starts at 1 and increases only after a reply that contains rows.
     */
    private int page = 1;
    /**
     * Sent as a string with each request. Every page asks for 10 rows.
     */
    private int pageSize = 10;
    private int refreshGen = 0;   //每次下拉刷新递增,用于丢弃旧请求的回复
    private String electortherapyId;   //主页面id
    private TextView symTitleTv;  //主页面标题
    private String title;



    /**
     * @param context    context
     * @param typeId 主页面id
     */
    public static void start(Context context, String typeId,String title) {
        Intent intent = new Intent(context, SymptomClassificationAct.class);
        intent.putExtra(TYPE_ID, typeId);
        intent.putExtra(TITLE, title);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_symptom);

        //沉浸式状态栏
        StatusBarUtils.setStatusBarColor(SymptomClassificationAct.this, getResources().getColor(R.color.white));
        StatusBarUtils.SetStatusBarLightMode(SymptomClassificationAct.this, true);
        StatusBarUtils.setStatusBarView(SymptomClassificationAct.this);

        initView();
        initData();
    }

    private void initData() {
        helpHandle = new DlyHelpHandle();
        electortherapyId = getIntent().getStringExtra(TYPE_ID);
        title = getIntent().getStringExtra(TITLE);
        symTitleTv.setText(title);
        page = 1;
        getSymptomClassification(electortherapyId,String.valueOf(page), String.valueOf(pageSize));
    }

    private void initView() {
        nodataView = findViewById(R.id.nodataView);
        symTitleTv = findViewById(R.id.symTitleTv);

        dlyHelpXrv = findViewById(R.id.dlyHelpXrv);
        LinearLayoutManager layoutManager = new LinearLayoutManager(SymptomClassificationAct.this);
        dlyHelpXrv.setLayoutManager(layoutManager);
        // The adapter holds this same symptomList instance. The handler changes that list in place
        // with clear and addAll, then calls notifyDataSetChanged.
        adapter = new BaseRecyclerAdapter<SymptomEntity.DataBean>(SymptomClassificationAct.this, symptomList, R.layout.item_symptomclass) {
            @Override
            public void convert(BaseRecyclerHolder holder, SymptomEntity.DataBean item, int position, boolean isScrolling) {
                String str;
                // One-based row number padded to two digits: position 0 gives "01", and position
                // 11 gives "12".
                int num = position + 1;
                if (num < 10) {
                    str = "0" + num;
                } else {
                    str = num + "";
                }
                holder.setText(R.id.symptomTitle, str + "  " + item.getTitle());

                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PlanDetailAct.start(SymptomClassificationAct.this, item.getElectrotherapy_type_child_id());
                    }
                });
            }
        };

        dlyHelpXrv.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // page is reset and the generation raised before the request is sent, so replies
                // still in flight from earlier requests are discarded.
                page = 1;
                refreshGen++;
                getSymptomClassification(electortherapyId,String.valueOf(page), String.valueOf(pageSize));

            }
            @Override
            public void onLoadMore() {

                // Reuses page as it stands, since it already points past the last page that
                // loaded.
                getSymptomClassification(electortherapyId,String.valueOf(page), String.valueOf(pageSize));

            }
        });
        dlyHelpXrv.setAdapter(adapter);

        findViewById(R.id.fanhui).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * volley请求
     *
     * @param electrotherapyId
     * @param page
     * @param pgSize
     */
    private void getSymptomClassification(String electrotherapyId,String page, String pgSize) {
        // Captured when the request is sent, then carried in arg1 so the handler can compare it
        // with the current refreshGen.
        final int gen = refreshGen;

        VolleyRequest.getSymptomClassificationReq("DlyHelpAct",electrotherapyId,page, pgSize, new SymptomClassificationAct.RefreshResponseListener() {
            @Override
            public void onResponse(Object object) {
                super.onResponse(object);
                SymptomEntity symptomEntity = (SymptomEntity) object;
                Message message = new Message();
                message.what = SYMPTOMCLASS_DATA;
                message.arg1 = gen;
                message.obj = symptomEntity;
                helpHandle.sendMessage(message);
            }
        });
    }


    private class DlyHelpHandle extends Handler {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SYMPTOMCLASS_DATA:
                    // Example: a load-more is sent with gen 0, and a refresh then raises
                    // refreshGen to 1. The load-more reply carries 0 and is skipped, so it cannot
                    // append to the refreshed list.
                    if (msg.arg1 != refreshGen) {
                        break;
                    }
                    try {
                        SymptomEntity data = (SymptomEntity) msg.obj;
                        // Both indicators are stopped, because this code cannot tell whether the
                        // reply came from a refresh or a load-more.
                        dlyHelpXrv.refreshComplete();
                        dlyHelpXrv.loadMoreComplete();
                        if (page == 1) {  //加载第一页数据时
                            // An empty first page shows the no-data view, hides the list and
                            // clears any rows left from before.
                            if (data.getData().size() == 0) {
                                nodataView.setVisibility(View.VISIBLE);
                                dlyHelpXrv.setVisibility(View.GONE);
                                symptomList.clear();
                                adapter.notifyDataSetChanged();
                            } else {
                                nodataView.setVisibility(View.GONE);
                                dlyHelpXrv.setVisibility(View.VISIBLE);
                                // page is advanced only here and in the append branch, after rows
                                // have actually arrived.
                                page = page + 1;
                                symptomList.clear();
                                symptomList.addAll(data.getData());
                                adapter.notifyDataSetChanged();
                            }
                        } else {
                            if (data.getData().size() == 0) {

                                // An empty later page shows the no-more footer, then clears it
                                // after 1000 ms so load-more can be triggered again. page is
                                // unchanged, so the next try asks for the same page.
                                dlyHelpXrv.setNoMore(true);
                                // Created while handleMessage runs, so the delayed reset is posted
                                // to the same thread that owns the list views.
                                Handler handler = new Handler();
                                Runnable runnable = new Runnable() {

                                    @Override
                                    public void run() {
                                        dlyHelpXrv.setNoMore(false);
                                    }
                                };
                                handler.postDelayed(runnable, 1000);
                            } else {
                                page = page + 1;
                                symptomList.addAll(data.getData());
                                adapter.notifyDataSetChanged();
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
     * Only onResponse is overridden by callers. Errors stop the refresh and load-more indicators,
     * and show the empty view when no rows are loaded.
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
            // Posted through helpHandle so the view changes run on the Handler's thread rather
            // than in the network callback.
            helpHandle.post(new Runnable() {
                @Override
                public void run() {
                    dlyHelpXrv.refreshComplete();
                    dlyHelpXrv.loadMoreComplete();
                    // The empty view is shown only when no rows are loaded, so a failed load-more
                    // keeps the rows already on screen.
                    if (symptomList.isEmpty()) {
                        nodataView.setVisibility(View.VISIBLE);
                        dlyHelpXrv.setVisibility(View.GONE);
                    }
                }
            });
        }
    }
}
