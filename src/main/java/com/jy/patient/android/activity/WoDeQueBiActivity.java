/*
 * Shows the user's coin balance and a paged history of coin entries, with pull-to-refresh and
 * pull-to-load-more. onCreate reads the saved token, wires the list and refresh layout, then
 * starts two Volley requests: page 1 of the history and the patient info. Each response is wrapped
 * in a Message and sent to NewCarHandler, which updates the views. pageNumber is the state shared
 * by all of these: it holds the next page to ask for, is reset to 1 by refresh and only advances
 * when a non-empty page arrives. onDestroy drops any messages still queued on that handler.
 */
package com.jy.patient.android.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.error.VolleyError;
import com.jy.patient.android.R;
import com.jy.patient.android.http.ResponseListener;
import com.jy.patient.android.http.VolleyRequest;
import com.jy.patient.android.model.HuanZheXinXiModel;
import com.jy.patient.android.model.LiuSHuiModel;
import com.jy.patient.android.recycleView.BaseRecyclerAdapter;
import com.jy.patient.android.recycleView.BaseRecyclerHolder;
import com.jy.patient.android.utils.SharePreferencesUtils;
import com.jy.patient.android.utils.StatusBarUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class WoDeQueBiActivity extends AppCompatActivity {
    /**
     * Shows one row per history entry; hidden in favour of nodataView when the first page comes
     * back empty.
     */
    private RecyclerView TeshiRecyclerView1;
    private NewCarHandler carHandler;
    /**
     * what code for a coin-history page response.
     */
    private final static int KOBEBRYANTAK = 1;
    /**
     * what code for a patient-info response, which carries the coin balance.
     */
    private final static int KOBEBRYANTAK5 = 5;

    /**
     * Backing list the adapter was built on; it is mutated in place and followed by
     * notifyDataSetChanged, so it must stay this same instance.
     */
    private List<LiuSHuiModel.DataBeanX.DataBean> jsonListAll = new ArrayList<>();
    private BaseRecyclerAdapter<LiuSHuiModel.DataBeanX.DataBean> adapter;
    private View nodataView;
    private String token;
    private TextView quebi;

    private int pageSize = 10;
    /**
     * Page to request next, starting at 1; read by both listeners and the handler, all on the main
     * thread.
     */
    private int pageNumber;

    private SmartRefreshLayout healthPoint_srl;
    private ImageView fanhui;

    private String jifen;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wo_de_que_bi);
        StatusBarUtils.setImmersiveStatusBar(WoDeQueBiActivity.this, false);

        fanhui = (ImageView) findViewById(R.id.fanhui);
        quebi = (TextView) findViewById(R.id.quebi);
        nodataView = findViewById(R.id.nodataView);
        healthPoint_srl = (SmartRefreshLayout) findViewById(R.id.healthPoint_srl);
        token = SharePreferencesUtils.getString(WoDeQueBiActivity.this, "token");


        fanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        TeshiRecyclerView1 = (RecyclerView) this.findViewById(R.id.shangpingrecyclerView);
        TeshiRecyclerView1.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // Keeps up to 10 off-screen rows attached instead of recycling them at once.
        TeshiRecyclerView1.setItemViewCacheSize(10);

        // Created on the main thread in onCreate, so handleMessage runs there and may touch views
        // even though Volley callbacks deliver through it.
        carHandler = new NewCarHandler();


        adapter = new BaseRecyclerAdapter<LiuSHuiModel.DataBeanX.DataBean>(WoDeQueBiActivity.this, jsonListAll, R.layout.jifen_item) {
            @Override
            public void convert(BaseRecyclerHolder holder, LiuSHuiModel.DataBeanX.DataBean item, int position, boolean isScrolling) {
                // Each row shows the entry's create_time and its coin amount.
                holder.setText(R.id.riqi, item.getCreate_time());

                holder.setText(R.id.jifen, item.getCoin());

            }
        };
        TeshiRecyclerView1.setAdapter(adapter);

        pageNumber = 1;
        // First page load; the response path turns pageNumber into 2 if the page has entries.
        JiFenLiuSHui(token, String.valueOf(pageSize), String.valueOf(pageNumber));

        // Fetches the coin balance shown in the header, independently of the history paging.
        HuanZHeXinXi(token);


        healthPoint_srl.setRefreshHeader(new ClassicsHeader(WoDeQueBiActivity.this));
        healthPoint_srl.setRefreshFooter(new ClassicsFooter(WoDeQueBiActivity.this));

        healthPoint_srl.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {

                // Asks for the current pageNumber, which the handler already advanced after the
                // previous non-empty page, e.g. 2 after the first load.
                JiFenLiuSHui(token, String.valueOf(pageSize), String.valueOf(pageNumber));

            }
        });

        /**
         * 加载最新
         */
        healthPoint_srl.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Reset before the request so the handler treats the reply as a first page and
                // replaces the list instead of appending.
                pageNumber = 1;
                JiFenLiuSHui(token, String.valueOf(pageSize), String.valueOf(pageNumber));

            }
        });


    }


    private void HuanZHeXinXi(String token) {
        // The reply is handed to carHandler rather than applied here, so the view update goes
        // through the main-thread handler.
        VolleyRequest.HuanZHeXinXi("RegisterActivity", token,
                new RefreshResponseListener() {
                    @Override
                    public void onResponse(Object response) {
                        super.onResponse(response);

                        HuanZheXinXiModel mode = (HuanZheXinXiModel) response;

                        Message message = new Message();
                        message.what = KOBEBRYANTAK5;
                        message.obj = mode;
                        carHandler.sendMessage(message);
                    }
                });

    }

    /**
     * Parameters are passed as strings; pageNumber here shadows the field, so this method does not
     * change paging state.
     */
    private void JiFenLiuSHui(String token, String pagesize, String pageNumber) {
        VolleyRequest.JiFenLiuSHui("TieSHiLieBiao", token, pagesize, pageNumber,
                new RefreshResponseListener() {
                    @Override
                    public void onResponse(Object response) {
                        super.onResponse(response);

                        LiuSHuiModel mode = (LiuSHuiModel) response;

                        Message message = new Message();
                        message.what = KOBEBRYANTAK;
                        message.obj = mode;
                        carHandler.sendMessage(message);
                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        super.onErrorResponse(error);
                        carHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                healthPoint_srl.finishRefresh();
                                healthPoint_srl.finishLoadMore();
                            }
                        });
                    }
                });

    }


    /**
     * Applies network results to the views; exceptions from a response without the expected data
     * are printed and that message is dropped.
     */
    private class NewCarHandler extends Handler {
        public void handleMessage(Message message) {
            switch (message.what) {
                case KOBEBRYANTAK:
                    try {
                        LiuSHuiModel kobeBryantModel = (LiuSHuiModel) message.obj;
                        // Both spinners are stopped before the payload is read, so they end even
                        // if reading the data then throws.
                        healthPoint_srl.finishRefresh();
                        healthPoint_srl.finishLoadMore();
                        // The empty placeholder is used only when page 1 is empty; an empty later
                        // page means the end of the history instead.
                        if (kobeBryantModel.getData().getData().size() == 0 && pageNumber == 1) {
                            nodataView.setVisibility(View.VISIBLE);
                            TeshiRecyclerView1.setVisibility(View.GONE);
                            Toast.makeText(WoDeQueBiActivity.this, getResources().getString(R.string.mshuju), Toast.LENGTH_LONG).show();
                        } else {
                            nodataView.setVisibility(View.GONE);
                            TeshiRecyclerView1.setVisibility(View.VISIBLE);

                            if (pageNumber == 1) {
                                // Example: page 1 with 10 entries replaces the list and sets
                                // pageNumber to 2, so the next load-more requests page 2.
                                pageNumber++;

                                jsonListAll.clear();
                                jsonListAll.addAll(kobeBryantModel.getData().getData());
                                adapter.notifyDataSetChanged();
                            } else {
                                if (kobeBryantModel.getData().getData().size() == 0) {
                                    // Marks the footer as finished with no more data, then
                                    // re-enables it after 1000 ms so the user can pull again
                                    // later.
                                    healthPoint_srl.finishLoadMoreWithNoMoreData();

                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            healthPoint_srl.setNoMoreData(false);
                                        }
                                    }, 1000);


                                } else {
                                    // Example: page 2 with 5 entries appends them and sets
                                    // pageNumber to 3.
                                    pageNumber++;
                                    jsonListAll.addAll(kobeBryantModel.getData().getData());
                                    adapter.notifyDataSetChanged();
                                }


                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case KOBEBRYANTAK5:
                    try {
                        HuanZheXinXiModel hhumodel = (HuanZheXinXiModel) message.obj;
                        // The balance number is turned into text with String.valueOf before
                        // display.
                        quebi.setText(String.valueOf(hhumodel.getData().getCoin()));

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    }


    /**
     * Gives every ResponseListener callback an empty body so the anonymous listeners above
     * override only what they need; their super calls do nothing.
     */
    private abstract class RefreshResponseListener implements ResponseListener {
        @Override
        public void onStarted() {

        }

        @Override
        public void onErrorResponse(VolleyError error) {
        }

        @Override
        public void onResponse(Object response) {
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes every pending message and posted runnable on carHandler so no view update runs
        // after the screen is gone.
        if (carHandler != null) {
            carHandler.removeCallbacksAndMessages(null);
        }
    }
}
