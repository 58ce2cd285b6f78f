/*
 * Shows goods as a two-column grid loaded one page at a time, with overall, sales and price sort
 * tabs, a keyword search box and a side drawer holding FilterFragment, which reports a category
 * back through data(). Each trigger sets pageNumber and calls SHangPingLieBiao with the current
 * sort_type, sort_price, sort_sales, category_id and keyword. The network callback tags the
 * response with the page it asked for and hands it to NewCarHandler on the main thread. The
 * handler drops responses whose page no longer matches pageNumber, replaces the list for page 1
 * and appends for later pages. It advances pageNumber only when items arrived, so after a
 * non-empty response pageNumber names the next page to load.
 */
package com.jy.patient.android.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.error.VolleyError;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.jy.patient.android.R;
import com.jy.patient.android.activity.GoodsDetail.GoodsDetailAct;
import com.jy.patient.android.fragment.FilterFragment;
import com.jy.patient.android.fragment.homeAdapter.GoodsListMarginDecoration;
import com.jy.patient.android.http.ResponseListener;
import com.jy.patient.android.http.VolleyRequest;
import com.jy.patient.android.model.SHangPinLieBiaoModel;
import com.jy.patient.android.recycleView.BaseRecyclerAdapter;
import com.jy.patient.android.recycleView.BaseRecyclerHolder;
import com.jy.patient.android.utils.AntiShake;
import com.jy.patient.android.utils.GlideLoader;
import com.jy.patient.android.utils.StatusBarUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Implementing FilterFragment.PassData lets the filter drawer deliver its chosen category to
 * data(), once onCreate has registered this activity.
 */
public class SHangPingLieBiaoActivity extends AppCompatActivity implements View.OnClickListener, FilterFragment.PassData {

    private XRecyclerView goods_xrv;
    private LinearLayout zonghel1, xiaoliangl1, jiagel1, shaixuanl1;
    private TextView zonghe1, xiaoliang1, jiage1, shaixuan1, searchTV;
    private ImageView jiageimage1, xiaoliangimage1;
    //抽屉布局
    private DrawerLayout drawerlayout;
    private FrameLayout mDrawerContent;
    private ImageView fanhui;
    private View top_view;
    /**
     * Direction toggle for the sales tab: while it is "shengxu" the next sales tap sends "asc" and
     * flips it to "jiangxu", so taps alternate asc, desc, asc.
     */
    private String jiangsheng = "shengxu";
    /**
     * Same toggle for the price tab: the first tap sends sort_price "0", the next "1", and so on;
     * neither toggle is reset by the overall tab.
     */
    private String jiangsheng2 = "shengxu";
    private EditText saixuana1;
    /**
     * Adapter built over jsonListAll, so every change to that list must be followed by
     * notifyDataSetChanged for the grid to match it.
     */
    private BaseRecyclerAdapter<SHangPinLieBiaoModel.DataBeanX.DataBean> adapter;

    private FragmentTransaction ft;
    private FragmentManager fm;
    private Fragment fragment;
    private String fragment1Tag = "fragment1Tag";
    private String category_id;
    /**
     * One of "all", "sales" or "price", set by the tab clicks in onClick.
     */
    private String sort_type = "all";
    /**
     * Single backing list shared by the adapter, the item click handler and NewCarHandler; it is
     * only changed on the main thread.
     */
    private List<SHangPinLieBiaoModel.DataBeanX.DataBean> jsonListAll = new ArrayList<>();
    private int pageSize = 10;
    /**
     * Until a tab is tapped, sort_sales, sort_price and category_id are null, and search, refresh
     * and load-more send them as null; only the first request in onCreate sends empty strings.
     */
    private String sort_sales;// asc:升序;desc:降序
    private String sort_price;
    private View nodataView;
    /**
     * Page the screen expects next: every new query resets it to 1, and the handler raises it by
     * one per non-empty page.
     */
    private int pageNumber;
    private NewCarHandler carHandler;
    /**
     * The only message code NewCarHandler acts on; other codes fall through to default and are
     * ignored.
     */
    private final static int KOBEBRYANTAK = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shang_ping_lie_biao);
        StatusBarUtils.setImmersiveStatusBar(this, true);
        // Created on the main thread so its messages run there, and before the first request at
        // the end of onCreate, since responses are posted to it.
        carHandler = new NewCarHandler();
        mDrawerContent = (FrameLayout) findViewById(R.id.drawer_content);
        zonghel1 = (LinearLayout) findViewById(R.id.zonghel);
        xiaoliangl1 = (LinearLayout) findViewById(R.id.xiaoliangl);
        jiagel1 = (LinearLayout) findViewById(R.id.jiagel);
        shaixuanl1 = (LinearLayout) findViewById(R.id.shaixuanl);
        zonghe1 = (TextView) findViewById(R.id.zonghe);
        xiaoliang1 = (TextView) findViewById(R.id.xiaoliang);
        jiage1 = (TextView) findViewById(R.id.jiage);
        shaixuan1 = (TextView) findViewById(R.id.shaixuan);
        xiaoliangimage1 = (ImageView) findViewById(R.id.xiaoliangimage);
        jiageimage1 = (ImageView) findViewById(R.id.jiageimage);

        drawerlayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        top_view = findViewById(R.id.top_view);
        goods_xrv = (XRecyclerView) findViewById(R.id.goods_xrv);
        saixuana1 = (EditText) findViewById(R.id.saixuana);
        fanhui = (ImageView) findViewById(R.id.fanhui);
        searchTV = (TextView) findViewById(R.id.searchTV);
        nodataView = (View) findViewById(R.id.nodataView);
        fanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        searchTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When AntiShake.check returns true for this view id the tap is ignored, so rapid
                // repeats do not send duplicate queries.
                if (AntiShake.check(view.getId())) return;
                pageNumber = 1;
                // Unlike the keyboard search below, the list is not cleared here; the old items
                // stay visible until the page-1 response replaces them.
                SHangPingLieBiao(sort_type, String.valueOf(pageSize), String.valueOf(pageNumber), sort_price, "", "", category_id, sort_sales, saixuana1.getText().toString().trim());
            }
        });

        // Two items per row; GoodsListMarginDecoration adds the spacing between cells.
        goods_xrv.setLayoutManager(new GridLayoutManager(this, 2));
        GoodsListMarginDecoration goodsListMarginDecoration = new GoodsListMarginDecoration(this);
        goods_xrv.addItemDecoration(goodsListMarginDecoration);
        zonghel1.setOnClickListener(this);
        xiaoliangl1.setOnClickListener(this);
        jiagel1.setOnClickListener(this);
        shaixuanl1.setOnClickListener(this);
        // Registers this activity through a static setter on FilterFragment, before any fragment
        // instance is created by FirstFragment.
        FilterFragment.setDataLis(this);

        saixuana1.setOnEditorActionListener(new TextView.OnEditorActionListener(){

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                //点击软键盘的搜索键时触发
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    //隐藏键盘
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE); imm.toggleSoftInput(0,InputMethodManager.HIDE_NOT_ALWAYS);

                    // The keyboard search empties the grid immediately, so stale results are not
                    // shown while the new query is in flight.
                    jsonListAll.clear();
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }

                    pageNumber = 1;
                    SHangPingLieBiao(sort_type, String.valueOf(pageSize), String.valueOf(pageNumber), sort_price, "", "", category_id, sort_sales, saixuana1.getText().toString().trim());
                }
                // Returning false lets the editor continue its default handling of the action
                // after the search is sent.
                return false;
            }
        });

        adapter = new BaseRecyclerAdapter<SHangPinLieBiaoModel.DataBeanX.DataBean>(this, jsonListAll, R.layout.chanpingitem_layout) {
            @Override
            public void convert(BaseRecyclerHolder holder, SHangPinLieBiaoModel.DataBeanX.DataBean model, final int position, boolean enabled) {
                holder.setText(R.id.title, model.getGoods_name());
                holder.setText(R.id.xiaoshoujia, model.getGoods_min_price());
                holder.setText(R.id.yueshou, getResources().getString(R.string.yueshou) + model.getGoods_sales());
                // Only the first image is used as the cover; an empty path clears the ImageView so
                // a recycled holder does not keep an earlier item's picture.
                if (!model.getImage().get(0).getFile_path().isEmpty()) {
                    // For any position below the list size the modulo leaves it unchanged, for
                    // example 3 % 10 = 3.
                    int index = position % jsonListAll.size();
                    final ImageView image = (ImageView) holder.getView(R.id.fengmian);
                    GlideLoader.load(SHangPingLieBiaoActivity.this, jsonListAll.get(index).getImage().get(0).getFile_path(), image);
                } else {
                    ((ImageView) holder.getView(R.id.fengmian)).setImageDrawable(null);
                }

            }
        };
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView parent, View view, int position) {
                try {
                    Intent intent = new Intent(SHangPingLieBiaoActivity.this, GoodsDetailAct.class);
                    // The clicked position is shifted down by one before indexing, so position 1
                    // opens the first item; any exception, such as an out-of-range index, is
                    // swallowed and the tap does nothing.
                    intent.putExtra("goods_id", String.valueOf(jsonListAll.get(position - 1).getGoods_id()));
                    startActivity(intent);
                } catch (Exception e) {
                }
            }
        });

        LinearLayout.LayoutParams linearParams1 = (LinearLayout.LayoutParams) top_view.getLayoutParams(); //取控件当前的布局参数
        linearParams1.height = StatusBarUtils.getStatusBarHeight(this);// 高度设为状态栏高度
        top_view.setLayoutParams(linearParams1); //应用设置好的布局参数

        top_view.setVisibility(View.GONE);
        goods_xrv.setAdapter(adapter);
        // Pull-to-refresh restarts at page 1; load-more sends the current pageNumber, which after
        // pages 1 and 2 have loaded is 3.
        goods_xrv.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                pageNumber = 1;
                SHangPingLieBiao(sort_type, String.valueOf(pageSize), String.valueOf(pageNumber), sort_price, "", "", category_id, sort_sales, saixuana1.getText().toString().trim());
            }

            @Override
            public void onLoadMore() {
                SHangPingLieBiao(sort_type, String.valueOf(pageSize), String.valueOf(pageNumber), sort_price, "", "", category_id, sort_sales, saixuana1.getText().toString().trim());
            }
        });
        zonghe1.setTextColor(getResources().getColor(R.color.lan));
        pageNumber = 1;
        // The first load sends empty strings for every sort, price, category and keyword value,
        // and the overall tab is highlighted to match sort_type "all".
        SHangPingLieBiao(sort_type, String.valueOf(pageSize), String.valueOf(pageNumber), "", "", "", "", "", "");
    }

    @Override
    public void onClick(View view) {
        if (AntiShake.check(view.getId())) return;
        switch (view.getId()) {
            case R.id.zonghel:
                zonghe1.setTextColor(getResources().getColor(R.color.lan));
                xiaoliang1.setTextColor(getResources().getColor(R.color.hui));
                jiage1.setTextColor(getResources().getColor(R.color.hui));

                jiageimage1.setImageResource(R.drawable.px);
                xiaoliangimage1.setImageResource(R.drawable.px);
                // Overall clears both sort directions but leaves the jiangsheng toggles as they
                // were, so a later sales or price tap continues their alternation.
                sort_type = "all";
                sort_price = "";
                sort_sales = "";
                pageNumber = 1;
                // This call always sends an empty sort_price in that slot; the list is not
                // cleared, so the page-1 response replaces it.
                SHangPingLieBiao(sort_type, String.valueOf(pageSize), String.valueOf(pageNumber), "", "", "", category_id, sort_sales, saixuana1.getText().toString().trim());
                break;
            case R.id.xiaoliangl:
                zonghe1.setTextColor(getResources().getColor(R.color.hui));
                xiaoliang1.setTextColor(getResources().getColor(R.color.lan));
                jiage1.setTextColor(getResources().getColor(R.color.hui));

                jiageimage1.setImageResource(R.drawable.px);
                // Choosing sales clears sort_price so only one sort key is sent; the price tab
                // below clears sort_sales the same way.
                sort_type = "sales";
                sort_price = "";
                if ("shengxu".equals(jiangsheng)) {
                    xiaoliangimage1.setImageResource(R.drawable.sx);
                    jiangsheng = "jiangxu";
                    sort_sales = "asc";

                } else {
                    jiangsheng = "shengxu";
                    sort_sales = "desc";
                    xiaoliangimage1.setImageResource(R.drawable.jx);
                }
                pageNumber = 1;
                // Sends the direction just chosen; for example, the first sales tap requests page
                // 1 with sort_type "sales" and sort_sales "asc".
                SHangPingLieBiao(sort_type, String.valueOf(pageSize), String.valueOf(pageNumber), sort_price, "", "", category_id, sort_sales, saixuana1.getText().toString().trim());
                break;

            case R.id.jiagel:

                zonghe1.setTextColor(getResources().getColor(R.color.hui));
                xiaoliang1.setTextColor(getResources().getColor(R.color.hui));
                jiage1.setTextColor(getResources().getColor(R.color.lan));

                xiaoliangimage1.setImageResource(R.drawable.px);
                sort_type = "price";
                sort_sales = "";
                if ("shengxu".equals(jiangsheng2)) {
                    // "0" goes with the sx icon and "1" with the jx icon, matching "asc" and
                    // "desc" in the sales branch.
                    sort_price = "0";
                    jiageimage1.setImageResource(R.drawable.sx);
                    jiangsheng2 = "jiangxu";
                } else {
                    sort_price = "1";
                    jiangsheng2 = "shengxu";
                    jiageimage1.setImageResource(R.drawable.jx);
                }
                pageNumber = 1;
                SHangPingLieBiao(sort_type, String.valueOf(pageSize), String.valueOf(pageNumber), sort_price, "", "", category_id, sort_sales, saixuana1.getText().toString().trim());
                break;
            case R.id.shaixuanl:
                // The fragment is attached before the drawer opens, so the drawer slides in with
                // its content.
                FirstFragment();
                drawerlayout.openDrawer(mDrawerContent);
                break;
        }
    }


    /**
     * Reuses the FilterFragment found by its tag, so opening the drawer again shows the same
     * instance instead of adding another; only the first time is it placed into drawer_content
     * with replace.
     */
    private void FirstFragment() {

        fm = getSupportFragmentManager();
        ft = fm.beginTransaction();
        fragment = fm.findFragmentByTag(fragment1Tag);
        if (fragment == null) {
            fragment = new FilterFragment();
            ft.replace(R.id.drawer_content, fragment, fragment1Tag);
        } else {
            ft.show(fragment);
        }
        // commit schedules the transaction rather than running it at once, which is why the drawer
        // can be opened straight after.
        ft.commit();
    }


    //回调
    @Override
    public void data(String text) {
        // The category is kept in the field so later sorts, searches, refreshes and load-more
        // pages keep filtering by it.
        category_id = text;
        pageNumber = 1;
        // The grid is emptied at once, so the old category's items are gone before the new results
        // arrive.
        jsonListAll.clear();
        adapter.notifyDataSetChanged();
        SHangPingLieBiao(sort_type, String.valueOf(pageSize), String.valueOf(pageNumber), sort_price, "", "", text, sort_sales, saixuana1.getText().toString().trim());
    }

    /**
     * Sends one list request with every argument as a string; the response is not used here but
     * forwarded to NewCarHandler with the page it was for.
     */
    private void SHangPingLieBiao(String sort_type, String pageSize, String pageNumber, String sort_price, String min_price, String max_price, String category_id, String sort_sales, String keyword) {
        // pageNumber always comes from String.valueOf of an int, so this parse succeeds; the page
        // is captured now because the field may change before the response arrives.
        final int requestedPage = Integer.parseInt(pageNumber);
        VolleyRequest.SHangPingLieBiao("TieSHiLieBiao", sort_type, pageSize, pageNumber, sort_price, min_price, max_price, category_id, sort_sales, keyword,
                new RefreshResponseListener() {
                    @Override
                    public void onResponse(Object obj) {
                        super.onResponse(obj);
                        SHangPinLieBiaoModel responseBean = (SHangPinLieBiaoModel) obj;
                        Message msg1 = new Message();
                        msg1.what = KOBEBRYANTAK;
                        // arg1 carries the requested page so the handler can tell stale responses
                        // from current ones.
                        msg1.arg1 = requestedPage;
                        msg1.obj = responseBean;
                        carHandler.sendMessage(msg1);
                    }
                });
    }


    /**
     * Runs on the main thread, so the views, the adapter and jsonListAll are only touched there.
     */
    private class NewCarHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case KOBEBRYANTAK:
                    try {
                        SHangPinLieBiaoModel responseBean = (SHangPinLieBiaoModel) msg.obj;
                        // Both indicators are stopped before the stale check, so even a dropped
                        // response ends any refresh or load-more spinner.
                        goods_xrv.refreshComplete();
                        goods_xrv.loadMoreComplete();
                        // A response for a page other than the one now expected belongs to an
                        // earlier query and is dropped.
                        if (msg.arg1 != pageNumber) {
                            break;
                        }
                        // On page 1 with no items the no-data view replaces the grid and
                        // pageNumber stays 1, so the next refresh asks for page 1 again.
                        if (pageNumber == 1) {
                            if (responseBean.getData().getData().size() == 0) {
                                Toast.makeText(SHangPingLieBiaoActivity.this, getResources().getString(R.string.mshuju), Toast.LENGTH_SHORT).show();
                                nodataView.setVisibility(View.VISIBLE);
                                goods_xrv.setVisibility(View.GONE);
                            } else {
                                nodataView.setVisibility(View.GONE);
                                goods_xrv.setVisibility(View.VISIBLE);
                                // Example: page 1 brings 10 items, so pageNumber becomes 2, the
                                // list is replaced by those 10 and the next load-more asks for
                                // page 2.
                                pageNumber++;
                                jsonListAll.clear();
                                jsonListAll.addAll(responseBean.getData().getData());
                                adapter.notifyDataSetChanged();
                            }

                        } else {
                            // An empty later page shows the no-more footer for one second and then
                            // re-enables loading; pageNumber is unchanged, so the next load-more
                            // asks for the same page.
                            if (responseBean.getData().getData().size() == 0) {
                                goods_xrv.setNoMore(true);
                                // Created inside handleMessage, so this handler is also on the
                                // main thread and the runnable can touch goods_xrv.
                                new Handler().postDelayed(new Runnable() {
                                    public void run() {
                                        goods_xrv.setNoMore(false);
                                    }
                                }, 1000);
                            } else {
                                pageNumber++;
                                // Later pages are appended to the items already shown rather than
                                // replacing them.
                                jsonListAll.addAll(responseBean.getData().getData());
                                adapter.notifyDataSetChanged();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * Gives empty defaults so a caller only overrides onResponse. Errors end the refresh and
     * load-more indicators; the start callback does nothing here.
     */
    private abstract class RefreshResponseListener implements ResponseListener {

        @Override
        public void onResponse(Object object) {

        }

        @Override
        public void onErrorResponse(VolleyError error) {
            // Posting to carHandler moves the view calls onto the main thread whatever thread
            // reports the error; pageNumber is untouched, so a retry asks for the same page.
            carHandler.post(new Runnable() {
                public void run() {
                    goods_xrv.refreshComplete();
                    goods_xrv.loadMoreComplete();
                }
            });
        }

        @Override
        public void onStarted() {
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Discards messages and runnables still queued on carHandler, so a response already posted
        // does not update views after the activity is destroyed.
        if (carHandler != null) {
            //清除所有消息
            carHandler.removeCallbacksAndMessages(null);
        }
    }
}
