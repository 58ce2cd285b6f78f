/*
 * Shows a paged list of comments for one goods item, each row with a nickname, spec, date, text, a
 * row of stars and a three-column picture grid that opens a full-screen viewer. The view and its
 * adapter are built once in onCreate, and every page request goes through VolleyRequest with the
 * reply handed to a Handler as a message tagged with the page number it asked for. The handler
 * treats pageNumber as the next page to fetch: page 1 replaces the list and later pages are
 * appended. Pull-to-refresh and being unhidden reset to page 1, load-more reuses pageNumber, and
 * becoming invisible to the user releases all video players.
 */
package com.jy.patient.android.activity.GoodsDetail;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.error.VolleyError;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.jy.patient.android.R;
import com.jy.patient.android.activity.PhotoViewActivity;
import com.jy.patient.android.http.ResponseListener;
import com.jy.patient.android.http.VolleyRequest;
import com.jy.patient.android.model.PingJiaModel;
import com.jy.patient.android.recycleView.BaseRecyclerAdapter;
import com.jy.patient.android.recycleView.BaseRecyclerHolder;
import com.jy.patient.android.utils.GlideLoader;
import com.jy.patient.android.utils.SharePreferencesUtils;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class GoodsCommentFragment extends Fragment implements View.OnClickListener {
    private View mMainView;
    private XRecyclerView xiaoxi_xrv;
    private BaseRecyclerAdapter<PingJiaModel.DataBeanX.DataBean> adapter;
    private BaseRecyclerAdapter<String> adapter2;
    private int pageSize = 10;
    /**
     * Starts at 1 and grows only when a non-empty page arrives, so after an empty or failed load
     * the next load-more asks for the same page again.
     */
    private int pageNumber = 1;
    /**
     * Backing list of the outer adapter; it is filled and cleared only on the handler's thread and
     * then followed by notifyDataSetChanged.
     */
    private List<PingJiaModel.DataBeanX.DataBean> jsonListAll = new ArrayList<PingJiaModel.DataBeanX.DataBean>();
    //数据加载完成
    private static final int MSG_DATA_LOADED = 1;
    private NewCarHandler carHandler;
    private String goods_id;
    private View nodataView;
    private String token;

    /**
     * onCreate reads goods_id back from these arguments, so the fragment has to be created here
     * for getArguments() to hold it.
     */
    public static Fragment newInstance(String goods_id) {
        GoodsCommentFragment fragment = new GoodsCommentFragment();
        Bundle data = new Bundle();
        data.putString("goods_id", goods_id);
        fragment.setArguments(data);
        return fragment;
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflated once here rather than in onCreateView, with attachToRoot false, so the same
        // view and list outlive the fragment's view and are handed back each time onCreateView
        // runs.
        mMainView = getActivity().getLayoutInflater().inflate(R.layout.fragment_goods_comment,
                (ViewGroup) getActivity().findViewById(R.id.viewpager), false);
        goods_id = getArguments().getString("goods_id");
        xiaoxi_xrv = mMainView.findViewById(R.id.xiaoxi_xrv);
        nodataView = mMainView.findViewById(R.id.nodataView);
        adapter = new BaseRecyclerAdapter<PingJiaModel.DataBeanX.DataBean>(getActivity(), jsonListAll, R.layout.pinglun_item2) {
            @Override
            public void convert(BaseRecyclerHolder holder, PingJiaModel.DataBeanX.DataBean item, int position, boolean isScrolling) {
                holder.setText(R.id.name, item.getUser().getNickName());
                holder.setText(R.id.guige, item.getGoods_attr());
                holder.setText(R.id.riqi, item.getCreate_time());
                holder.setText(R.id.text, item.getContent());
                // All stars are hidden first; only scores 1 to 5 then show stars.
                holder.getView(R.id.x1).setVisibility(View.GONE);
                holder.getView(R.id.x2).setVisibility(View.GONE);
                holder.getView(R.id.x3).setVisibility(View.GONE);
                holder.getView(R.id.x4).setVisibility(View.GONE);
                holder.getView(R.id.x5).setVisibility(View.GONE);
                // Each score n shows the first n stars: a score of 3 shows x1, x2 and x3, and 0 or
                // 6 leaves all five hidden.
                if (item.getScore() == 1) {
                    holder.getView(R.id.x1).setVisibility(View.VISIBLE);
                } else if (item.getScore() == 2) {
                    holder.getView(R.id.x1).setVisibility(View.VISIBLE);
                    holder.getView(R.id.x2).setVisibility(View.VISIBLE);
                } else if (item.getScore() == 3) {
                    holder.getView(R.id.x1).setVisibility(View.VISIBLE);
                    holder.getView(R.id.x2).setVisibility(View.VISIBLE);
                    holder.getView(R.id.x3).setVisibility(View.VISIBLE);
                } else if (item.getScore() == 4) {
                    holder.getView(R.id.x1).setVisibility(View.VISIBLE);
                    holder.getView(R.id.x2).setVisibility(View.VISIBLE);
                    holder.getView(R.id.x3).setVisibility(View.VISIBLE);
                    holder.getView(R.id.x4).setVisibility(View.VISIBLE);
                } else if (item.getScore() == 5) {
                    holder.getView(R.id.x1).setVisibility(View.VISIBLE);
                    holder.getView(R.id.x2).setVisibility(View.VISIBLE);
                    holder.getView(R.id.x3).setVisibility(View.VISIBLE);
                    holder.getView(R.id.x4).setVisibility(View.VISIBLE);
                    holder.getView(R.id.x5).setVisibility(View.VISIBLE);
                }
                GlideLoader.load(getActivity(), item.getUser().getAvatarUrl(), (ImageView) holder.getView(R.id.touxiang));
                RecyclerView recyclerView = (RecyclerView) holder.getView(R.id.recyclerView);
                // Every bound row gets a fresh layout manager and a fresh inner adapter, so a
                // recycled row never keeps the previous comment's pictures.
                recyclerView.setItemViewCacheSize(10);
                GridLayoutManager manager = new GridLayoutManager(getActivity(), 3);//每行3个
                recyclerView.setLayoutManager(manager);
                String picture = item.getPicture();
                if (TextUtils.isEmpty(picture)) {
                    recyclerView.setVisibility(View.GONE);
                } else {
                    recyclerView.setVisibility(View.VISIBLE);
                }
                // picture holds comma-separated image URLs: "a.jpg,b.jpg" gives two grid cells,
                // while an empty or null value gives an empty list and the grid stays hidden.
                final List<String> list = TextUtils.isEmpty(picture) ? new ArrayList<String>() : Arrays.asList(picture.split(","));
                // The field is overwritten on every bind and holds only the most recently built
                // inner adapter; each grid keeps its own through setAdapter.
                adapter2 = new BaseRecyclerAdapter<String>(getActivity(), list, R.layout.jieguo_little, "li") {
                    @Override
                    public void convert(BaseRecyclerHolder holder, String item, int position, boolean isScrolling) {
                        GlideLoader.load(getActivity(), item, (ImageView) holder.getView(R.id.img));
                    }
                };
                adapter2.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(RecyclerView parent, View view, int position) {
                        // The row's URLs are copied into an ArrayList so the whole set goes to the
                        // viewer as one extra.
                        ArrayList<String> imgurls = new ArrayList<>();
                        imgurls.addAll(list);
                        Intent intent = new Intent(getActivity(), PhotoViewActivity.class);
                        intent.putExtra("imageurl", imgurls);
                        // The tapped index is sent as a string under "position1", next to the list
                        // under "imageurl"; PhotoViewActivity has to read the same keys and types.
                        intent.putExtra("position1", String.valueOf(position));
                        startActivity(intent);
                    }
                });
                recyclerView.setAdapter(adapter2);
            }
        };
        xiaoxi_xrv.setLayoutManager(new LinearLayoutManager(getActivity()));
        xiaoxi_xrv.setAdapter(adapter);
        carHandler = new NewCarHandler();
        token = SharePreferencesUtils.getString(getActivity(), "token");
        xiaoxi_xrv.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                pageNumber = 1;
                SHangPingPingJiaLieBiao(goods_id, String.valueOf(pageNumber), String.valueOf(pageSize));
            }

            @Override
            public void onLoadMore() {
                // pageNumber already points past the last loaded page, because the handler raised
                // it when that page arrived.
                SHangPingPingJiaLieBiao(goods_id, String.valueOf(pageNumber), String.valueOf(pageSize));
            }
        });
        // First page is requested as soon as the fragment is created, before its view is shown.
        SHangPingPingJiaLieBiao(goods_id, String.valueOf(pageNumber), String.valueOf(pageSize));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // mMainView outlives the fragment's view. If an old parent still holds it, it is removed
        // from that parent so the view can be returned again.
        ViewGroup parent = (ViewGroup) mMainView.getParent();
        if (parent != null) {
            parent.removeView(mMainView);
        }
        return mMainView;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            default:
                break;
        }
    }

    /**
     * Created in onCreate on the main thread, so its messages and posted runnables run on the main
     * looper, where the views and jsonListAll may be touched.
     */
    private class NewCarHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_DATA_LOADED) {
                try {
                    PingJiaModel model = (PingJiaModel) msg.obj;
                    // A reply for a page other than the one now expected is outdated and dropped.
                    if (msg.arg1 != pageNumber) {
                        // Only the load-more footer is closed here; the refresh indicator stays
                        // until the reply for the current page arrives. For example, a refresh
                        // sets pageNumber to 1 while a page 3 reply is still pending, so that
                        // reply with arg1 3 is dropped.
                        xiaoxi_xrv.loadMoreComplete();
                        return;
                    }
                    xiaoxi_xrv.refreshComplete();
                    xiaoxi_xrv.loadMoreComplete();
                    // An empty first page switches to nodataView, and a non-empty one replaces the
                    // whole list.
                    if (pageNumber == 1) {
                        if (model.getData().getData().size() == 0) {
                            nodataView.setVisibility(View.VISIBLE);
                            xiaoxi_xrv.setVisibility(View.GONE);
                        } else {
                            nodataView.setVisibility(View.GONE);
                            xiaoxi_xrv.setVisibility(View.VISIBLE);
                            // After page 1 arrives with items, pageNumber becomes 2, so the next
                            // load-more asks for page 2.
                            pageNumber++;
                            jsonListAll.clear();
                            jsonListAll.addAll(model.getData().getData());
                            adapter.notifyDataSetChanged();
                        }
                    } else {
                        if (model.getData().getData().size() == 0) {
                            // An empty later page shows the no-more footer for 1000 ms and then
                            // clears it, so the user can try load-more again; pageNumber is left
                            // unchanged.
                            xiaoxi_xrv.setNoMore(true);
                            Handler handler = new Handler();
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    xiaoxi_xrv.setNoMore(false);
                                }
                            }, 1000);
                        } else {
                            pageNumber++;
                            jsonListAll.addAll(model.getData().getData());
                            adapter.notifyDataSetChanged();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Gives empty defaults for all three ResponseListener callbacks, so the request below
     * overrides only onResponse and onErrorResponse.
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

    /**
     * Requests one page of comments for the goods id; pageNo is made final so the reply can be
     * tagged with the page it answers.
     */
    private void SHangPingPingJiaLieBiao(String cailiaoID, final String pageNo, String pageSize) {
        VolleyRequest.SHangPingPingJiaLieBiao("TieSHiLieBiao", cailiaoID, pageNo, pageSize, new RefreshResponseListener() {
            @Override
            public void onResponse(Object response) {
                super.onResponse(response);
                PingJiaModel model = (PingJiaModel) response;
                Message msg = new Message();
                msg.what = MSG_DATA_LOADED;
                msg.obj = model;
                // pageNo always comes from String.valueOf(int) in this class, so it parses back to
                // the same number the handler compares with pageNumber.
                msg.arg1 = Integer.parseInt(pageNo);
                carHandler.sendMessage(msg);
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                super.onErrorResponse(error);
                // The error work is posted to carHandler so it runs on the main looper; already
                // loaded comments stay visible, and nodataView appears only when the list is still
                // empty.
                carHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        xiaoxi_xrv.refreshComplete();
                        xiaoxi_xrv.loadMoreComplete();
                        if (jsonListAll.isEmpty()) {
                            nodataView.setVisibility(View.VISIBLE);
                            xiaoxi_xrv.setVisibility(View.GONE);
                        }
                    }
                });
            }
        });
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            try {
                // Showing the fragment again reloads from page 1, and the reply replaces the list
                // instead of appending to it.
                pageNumber = 1;
                SHangPingPingJiaLieBiao(goods_id, String.valueOf(pageNumber), String.valueOf(pageSize));
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);//用户不可见时释放视频
        if (!isVisibleToUser) {
            JCVideoPlayer.releaseAllVideos();
        }
    }
}
