/*
 * Shows a paged list of tips in an XRecyclerView and opens TieSHiDetailActivity with an item's id
 * when it is tapped. A pull to refresh sets page to 1 before asking, and a load-more asks for page
 * as it stands; each reply goes through carHandler to the main thread. page always holds the next
 * page to ask for and moves on only when a reply brings items. Each request tags its reply with
 * the page it asked for, so a reply overtaken by a refresh is dropped, and only the first page
 * decides between the list and the no-data view.
 */
package com.jy.patient.android.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.error.VolleyError;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.jy.patient.android.R;
import com.jy.patient.android.http.ResponseListener;
import com.jy.patient.android.http.VolleyRequest;
import com.jy.patient.android.model.TieSHiLieBiaoModel;
import com.jy.patient.android.utils.AntiShake;
import com.jy.patient.android.utils.GlideLoader;
import com.jy.patient.android.utils.SharePreferencesUtils;
import com.jy.patient.android.utils.StatusBarUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 健康贴士列表：分页加载，点击打开贴士详情
 */
public class JianKangTieSHi extends AppCompatActivity {

    /**
     * Message code for a list reply in handleMessage.
     */
    private static final int KOBEBRYANTAK = 1;
    private NewCarHandler carHandler;
    private XRecyclerView tieshiRecyclerView;
    private View nodataView;
    private TieSHiAdapter adapter;
    private String token;
    /**
     * Next page to request, starting at 1; it grows by one for each reply that brings items and
     * drops back to 1 on refresh.
     */
    private int page = 1;
    /**
     * Items asked for per page, sent as a string.
     */
    private int pageSize = 10;
    /**
     * The adapter keeps this same list reference, so clearing or appending here plus
     * notifyDataSetChanged is enough to redraw.
     */
    private List<TieSHiLieBiaoModel.DataBeanX.DataBean> tieshiListAll = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jian_kang_tie_shi);
        StatusBarUtils.setStatusBarColor(this, getResources().getColor(R.color.white));
        StatusBarUtils.SetStatusBarLightMode(this, true);
        StatusBarUtils.setStatusBarView(this);
        carHandler = new NewCarHandler();
        token = SharePreferencesUtils.getString(this, "token");
        findViewById(R.id.fanhui).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        nodataView = findViewById(R.id.nodataView);
        tieshiRecyclerView = findViewById(R.id.recyclerView);
        tieshiRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new TieSHiAdapter(this, tieshiListAll);
        tieshiRecyclerView.setAdapter(adapter);
        tieshiRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Resetting first makes the reply carry 1, which matches page and so clears the
                // old items.
                page = 1;
                TieSHiLieBiao();
            }

            @Override
            public void onLoadMore() {
                // page already points past the last page that held items, so this asks for the
                // following one.
                TieSHiLieBiao();
            }
        });
        TieSHiLieBiao();
    }

    private void TieSHiLieBiao() {
        // Captured now because page can change before the reply arrives: with a page-3 request in
        // flight a refresh sets page to 1, the page-3 reply carries 3, and the handler drops it.
        final int requestedPage = page;
        VolleyRequest.TieSHiLieBiao("TieSHiLieBiao", token, String.valueOf(pageSize), String.valueOf(page), new RefreshResponseListener() {
            @Override
            public void onResponse(Object response) {
                Message message = new Message();
                message.what = KOBEBRYANTAK;
                message.arg1 = requestedPage;
                message.obj = response;
                carHandler.sendMessage(message);
            }
        });
    }

    private class NewCarHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case KOBEBRYANTAK:
                    try {
                        TieSHiLieBiaoModel response = (TieSHiLieBiaoModel) msg.obj;
                        // Both spinners are stopped before the stale check, so a dropped reply
                        // still ends the loading display.
                        tieshiRecyclerView.refreshComplete();
                        tieshiRecyclerView.loadMoreComplete();
                        // a reply from before a refresh is dropped
                        if (msg.arg1 != page) {
                            break;
                        }
                        List<TieSHiLieBiaoModel.DataBeanX.DataBean> list = response.getData().getData();
                        // Only the first page clears the list and picks between nodataView and the
                        // list, so an empty later page keeps the items already shown.
                        if (page == 1) {
                            tieshiListAll.clear();
                            nodataView.setVisibility(list.size() == 0 ? View.VISIBLE : View.GONE);
                            tieshiRecyclerView.setVisibility(list.size() == 0 ? View.GONE : View.VISIBLE);
                        }
                        // an empty page ends loading more until the list is refreshed
                        tieshiRecyclerView.setNoMore(list.size() == 0);
                        // If page 2 brings 10 items, page becomes 3 and they are appended; if it
                        // brings none, page stays 2 and setNoMore above stops further load-mores.
                        if (list.size() > 0) {
                            page++;
                            tieshiListAll.addAll(list);
                        }
                        adapter.notifyDataSetChanged();
                    } catch (Exception e) {
                        // A reply missing its data throws here; the spinners were already stopped
                        // and the list is left as it was.
                        e.printStackTrace();
                    }
                    break;
            }
        }
    }

    /**
     * Shared base for the list request: on an error both spinners stop so the user can pull again,
     * and page is untouched, so the retry asks for the same page.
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
            tieshiRecyclerView.refreshComplete();
            tieshiRecyclerView.loadMoreComplete();
        }
    }

    /**
     * Static so it holds no reference to the activity beyond the context it is given, which it
     * uses both to inflate rows and to start the detail screen.
     */
    private static class TieSHiAdapter extends RecyclerView.Adapter<TieSHiAdapter.MyViewHolder> {
        private Context context;
        private List<TieSHiLieBiaoModel.DataBeanX.DataBean> tieshiList;

        TieSHiAdapter(Context context, List<TieSHiLieBiaoModel.DataBeanX.DataBean> tieshiList) {
            this.context = context;
            this.tieshiList = tieshiList;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.jiankangtieshi_item, parent, false));
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, int position) {
            // Final so the click listener below can read it.
            final TieSHiLieBiaoModel.DataBeanX.DataBean dataBean = tieshiList.get(position);
            holder.title.setText(dataBean.getName());
            holder.touwen.setText(dataBean.getDescribe());
            holder.riqi.setText(dataBean.getCreate_time());
            // Turned into a string because setText with an int would look it up as a resource id.
            holder.yueduliang.setText(String.valueOf(dataBean.getReading_volume()));
            GlideLoader.load(context, dataBean.getImg(), holder.logo);
            // Rebound on every bind, so a recycled row opens the item it now shows.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (AntiShake.check(v.getId())) {
                        return;
                    }
                    Intent intent = new Intent(context, TieSHiDetailActivity.class);
                    // The detail screen gets the id as a string under "tips_id".
                    intent.putExtra("tips_id", String.valueOf(dataBean.getPatient_page_info_id()));
                    context.startActivity(intent);
                }
            });
        }

        @Override
        public int getItemCount() {
            return tieshiList.size();
        }

        class MyViewHolder extends RecyclerView.ViewHolder {
            TextView title, touwen, riqi, yueduliang;
            ImageView logo;

            MyViewHolder(View itemView) {
                super(itemView);
                title = itemView.findViewById(R.id.title);
                touwen = itemView.findViewById(R.id.touwen);
                riqi = itemView.findViewById(R.id.riqi);
                yueduliang = itemView.findViewById(R.id.yueduliang);
                logo = itemView.findViewById(R.id.logo);
            }
        }
    }
}
