/*
 * Shows the user's saved electrotherapy programmes as a paged, pull-to-refresh list, where each
 * programme can be deleted or sent to the Bluetooth device screen. Volley callbacks pass their
 * results as Messages to a Handler, and the Handler updates the list and its views. The page
 * counter, the list and the adapter are shared between these callbacks and the scroll listener.
 * The deletePosition field links a row tap to the later delete reply or to the popup's submit
 * button. An edit toggle switches the adapter into delete mode and rebinds every row, so each
 * delete button shows or hides.
 */
package com.jy.patient.android.electrotherapy;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.android.volley.error.VolleyError;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.jy.patient.android.R;
import com.jy.patient.android.activity.LoginActivity;
import com.jy.patient.android.electrotherapy.dlyBluetooth.BluetoothElectrotherapyAct;
import com.jy.patient.android.http.ResponseListener;
import com.jy.patient.android.http.VolleyRequest;
import com.jy.patient.android.model.BaseModelEntity;
import com.jy.patient.android.model.DlyCollectionEntity;
import com.jy.patient.android.model.PlanDetailEntity;
import com.jy.patient.android.recycleView.BaseRecyclerAdapter;
import com.jy.patient.android.recycleView.BaseRecyclerHolder;
import com.jy.patient.android.utils.AntiShake;
import com.jy.patient.android.utils.PopwindowJavaUtil;
import com.jy.patient.android.utils.SharePreferencesUtils;
import com.jy.patient.android.utils.StatusBarUtils;

import java.util.ArrayList;
import java.util.List;

public class CollectionElectortherapyAct extends AppCompatActivity implements View.OnClickListener {

    private ImageView mFanhui;
    private XRecyclerView mDlyCollectionXrv;
    private TextView editTv;
    private View nodataView;
    private BaseRecyclerAdapter<DlyCollectionEntity.DataBean> adapter;
    /**
     * Backing list handed to the adapter by reference, so the Handler changes it in place and then
     * notifies the adapter.
     */
    private List<DlyCollectionEntity.DataBean> collectionList = new ArrayList<>();
    private DlyHelpHandle helpHandle;
    /**
     * Number of the next page to request. It starts at 1, goes back to 1 on refresh and only moves
     * forward when a page comes back non-empty.
     */
    private int page = 1;
    private int pageSize = 10;
    private static final int COLLETION_LIST = 1;
    private static final int COLLETION_DELETE = 2;
    String token;
    /**
     * Row index saved by the last delete tap or row tap. A delete reply removes this index, and
     * popup submit reads it, so a tap on another row before either finishes moves the target.
     */
    private int deletePosition;
    PopwindowJavaUtil popwindowUtil;
    private String DeivceName;//蓝牙设备名称

    /**
     * Plain launcher that takes no extras. Pass an Activity context, because a non-Activity
     * context would need FLAG_ACTIVITY_NEW_TASK.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, CollectionElectortherapyAct.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collection_electortherapy);
        StatusBarUtils.setStatusBarColor(this, getResources().getColor(R.color.white));
        StatusBarUtils.SetStatusBarLightMode(this, true);
        StatusBarUtils.setStatusBarView(this);
        // The Handler is made here on the main thread, so it binds to the main Looper and all UI
        // updates from network replies run there.
        helpHandle = new DlyHelpHandle();
        initView();
        initData();
    }

    private void initData() {
        // The saved token is read once and reused by refresh, load-more and delete requests.
        token = SharePreferencesUtils.getString(this, "token");
        getCollectionList(token, String.valueOf(page), String.valueOf(pageSize));
    }

    private void initView() {
        mFanhui = (ImageView) findViewById(R.id.fanhui);
        nodataView = findViewById(R.id.nodataView);
        mDlyCollectionXrv = (XRecyclerView) findViewById(R.id.dlyCollectionXrv);
        mDlyCollectionXrv.setLayoutManager(new LinearLayoutManager(this));
        editTv = (TextView) findViewById(R.id.editTv);
        // Rows bind from collectionList. Each bind sets the title, acupoint, duration in minutes
        // and a combined mode/strength label.
        adapter = new BaseRecyclerAdapter<DlyCollectionEntity.DataBean>(this, collectionList, R.layout.item_dly_collection) {
            @Override
            public void convert(BaseRecyclerHolder holder, final DlyCollectionEntity.DataBean item, final int position, boolean isScrolling) {

                holder.setText(R.id.collectionTitleTv, item.getName());
                holder.setText(R.id.collectionNameTv, item.getAcupoint());
                holder.setText(R.id.anmoTimeTv, item.getTime() + "分钟");
                StringBuilder stringBuilder = new StringBuilder();
                // Each mode digit found anywhere in the mode string adds its label. For example,
                // mode "13" with strength 5 gives "针灸/推拿/中".
                if (item.getMode().contains("1")) {
                    stringBuilder.append("针灸/");
                }
                if (item.getMode().contains("2")) {
                    stringBuilder.append("锤击/");
                }
                if (item.getMode().contains("3")) {
                    stringBuilder.append("推拿/");
                }
                if (item.getMode().contains("4")) {
                    stringBuilder.append("按摩/");
                }
                if (item.getMode().contains("5")) {
                    stringBuilder.append("揉捏/");
                }
                if (item.getMode().contains("6")) {
                    stringBuilder.append("刮痧/");
                }
                // Strength 3 or less maps to 弱, 4 to 6 maps to 中, and anything above 6 maps to 强.
                if (item.getStrength() <= 3){
                    stringBuilder.append("弱");
                } else if (item.getStrength() > 3 && item.getStrength() <= 6) {
                    stringBuilder.append("中");
                } else {
                    stringBuilder.append("强");
                }
                holder.setText(R.id.anmoTypeTv, stringBuilder.toString());

                // A child-programme id of 0 marks a row the user built, and only those rows show
                // the custom tag.
                if (item.getElectrotherapy_type_child_programme_id() == 0){
                    holder.getView(R.id.coustormTv).setVisibility(View.VISIBLE);
                } else {
                    holder.getView(R.id.coustormTv).setVisibility(View.GONE);
                }

                holder.getView(R.id.deleteCollectionTv).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (AntiShake.check(view.getId())) {    //判断是否多次点击
                            return;
                        }
                        deletePosition = position;
                        // This is the two-argument overload, which sends a delete request for this
                        // programme's user-programme id rather than fetching a page.
                        getCollectionList(token, String.valueOf(item.getElectrotherapy_user_programme_id()));
                    }
                });
                // The delete button follows the adapter's edit mode, so toggling edit takes effect
                // only after the rows are rebound.
                if (isCanDelete()) {
                    holder.getView(R.id.deleteCollectionTv).setVisibility(View.VISIBLE);
                } else {
                    holder.getView(R.id.deleteCollectionTv).setVisibility(View.GONE);
                }
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (AntiShake.check(view.getId())) {    //判断是否多次点击
                            return;
                        }
                        deletePosition = position;
                        // The popup reads collectionList at deletePosition when it is submitted,
                        // so the position must be saved before it opens.
                        showSolutionPop(item.getName());
                    }
                });

            }

        };

        mDlyCollectionXrv.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Refresh restarts at page 1. The Handler then replaces the list instead of
                // appending to it.
                page = 1;
                getCollectionList(token, String.valueOf(page), String.valueOf(pageSize));
            }

            @Override
            public void onLoadMore() {
                // Load-more asks for the current page value, which already points past the last
                // page that came back non-empty.
                getCollectionList(token, String.valueOf(page), String.valueOf(pageSize));
            }
        });
        mDlyCollectionXrv.setAdapter(adapter);
        mFanhui.setOnClickListener(this);
        editTv.setOnClickListener(this);
    }

    @Override
    public void onClick(final View v) {
        if (AntiShake.check(v.getId())) {    //判断是否多次点击
            return;
        }
        switch (v.getId()) {
            case R.id.fanhui:
                finish();
                break;
            case R.id.editTv:
                if (adapter == null) {
                    return;
                }
                // Toggles edit mode and swaps the label between 编辑 and 完成. A full notify is needed
                // so every visible row re-runs convert and shows or hides its delete button.
                if (adapter.isCanDelete()) {
                    adapter.setCanDelete(false);
                    editTv.setText("编辑");
                } else {
                    editTv.setText("完成");
                    adapter.setCanDelete(true);
                }
                adapter.notifyDataSetChanged();
                break;
        }
    }

    /**
     * Fetches one page of saved programmes. The requested page number travels in arg1, so the
     * Handler can drop replies that no longer match.
     */
    private void getCollectionList(String token, String page, String pageSize) {

        VolleyRequest.getDlyCollection("DlyHelpAct", token, page, pageSize, new RefreshResponseListener() {
            @Override
            public void onResponse(Object response) {
                super.onResponse(response);
                DlyCollectionEntity dlyCollectionEntity = (DlyCollectionEntity) response;
                Message message = new Message();
                message.what = COLLETION_LIST;
                // The String page parameter shadows the field here, so this records the page that
                // was requested and not the current counter.
                message.arg1 = Integer.parseInt(page);
                message.obj = dlyCollectionEntity;
                helpHandle.sendMessage(message);
            }

        });
    }

    /**
     * Deletes one saved programme by id. The reply is sent as COLLETION_DELETE, and the row to
     * remove is taken from deletePosition when the reply arrives.
     */
    private void getCollectionList(String token, String id) {

        VolleyRequest.deleteCollection("DlyHelpAct", token, id, new RefreshResponseListener() {
            @Override
            public void onResponse(Object response) {
                super.onResponse(response);
                BaseModelEntity baseModelEntity = (BaseModelEntity) response;
                Message message = new Message();
                message.what = COLLETION_DELETE;
                message.obj = baseModelEntity;
                helpHandle.sendMessage(message);
            }

        });
    }

    /**
     * Runs on the main thread and applies list and delete replies. Any exception while handling,
     * for example a null data list, is printed and the message is dropped.
     */
    private class DlyHelpHandle extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case COLLETION_LIST:
                    try {
                        DlyCollectionEntity dlyCollectionEntity = (DlyCollectionEntity) msg.obj;
                        // Both indicators are ended before the stale-page check, so a dropped
                        // reply still stops the spinner.
                        mDlyCollectionXrv.refreshComplete();
                        mDlyCollectionXrv.loadMoreComplete();
                        // A reply for another page than the one now expected is from before a
                        // refresh and is dropped.
                        if (msg.arg1 != page) {
                            break;
                        }
                        // A code of 10001 sends the user to LoginActivity and closes this screen
                        // without touching the list.
                        if (dlyCollectionEntity.getCode() == 10001) {
                            Intent intent = new Intent(CollectionElectortherapyAct.this, LoginActivity.class);
                            startActivity(intent);
                            finish();
                        } else {
                            // On page 1, an empty result shows the no-data view and hides the edit
                            // button. A non-empty result replaces the list and moves page to 2.
                            if (page == 1) {
                                if (dlyCollectionEntity.getData().size() == 0) {
                                    nodataView.setVisibility(View.VISIBLE);
                                    mDlyCollectionXrv.setVisibility(View.GONE);
                                    collectionList.clear();
                                    editTv.setVisibility(View.GONE);
                                    adapter.notifyDataSetChanged();
                                } else {
                                    editTv.setVisibility(View.VISIBLE);
                                    nodataView.setVisibility(View.GONE);
                                    mDlyCollectionXrv.setVisibility(View.VISIBLE);
                                    page++;
                                    collectionList.clear();
                                    collectionList.addAll(dlyCollectionEntity.getData());
                                    adapter.notifyDataSetChanged();
                                }
                            } else {
                                if (dlyCollectionEntity.getData().size() == 0) {
                                    // An empty later page shows the no-more footer, then clears it
                                    // after one second so load-more can fire again on the next
                                    // scroll.
                                    mDlyCollectionXrv.setNoMore(true);
                                    new Handler().postDelayed(new Runnable() {
                                        public void run() {
                                            mDlyCollectionXrv.setNoMore(false);
                                        }
                                    }, 1000);
                                } else {
                                    page++;
                                    collectionList.addAll(dlyCollectionEntity.getData());
                                    adapter.notifyDataSetChanged();
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;

                case COLLETION_DELETE:
                    try {
                        BaseModelEntity baseModelEntity = (BaseModelEntity) msg.obj;
                        Toast.makeText(CollectionElectortherapyAct.this, baseModelEntity.getMsg(), Toast.LENGTH_SHORT).show();

                        // The server message is toasted whatever the result, but the row is
                        // removed only when the code is 1.
                        if (baseModelEntity.getCode() == 1) {
                            collectionList.remove(deletePosition);
                            adapter.notifyItemRemoved(deletePosition);
                            adapter.notifyDataSetChanged();
                            adapter.notifyItemRangeChanged(deletePosition, adapter.getItemCount());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;

            }
        }
    }

    /**
     * Empty defaults for start and response let each request override only onResponse. A failed
     * request leaves the list unchanged and ends the refresh and load-more indicators.
     */
    private abstract class RefreshResponseListener implements ResponseListener {

        @Override
        public void onErrorResponse(VolleyError error) {
            mDlyCollectionXrv.refreshComplete();
            mDlyCollectionXrv.loadMoreComplete();
        }

        @Override
        public void onStarted() {

        }

        @Override
        public void onResponse(Object response) {
        }
    }

    /**
     * 收藏方案弹窗
     */
    public void showSolutionPop(String name) {
        // A new popup is built on every row tap. Its cancel button only dismisses it.
        popwindowUtil = new PopwindowJavaUtil.PopupWindowBuilder(this)
                .setView(R.layout.pop_solution_collection)
                .size(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                .setAnimationStyle(R.style.PopMenuAnimation2)
                .setFocusable(false)
                .setTouchable(true)
                .setOutsideTouchable(true)
                .create();
        //界面在popwindow的view里面，不放在popwindow里面就不能获取到View
        popwindowUtil.getView(R.id.cancelTv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popwindowUtil.dissmiss();
            }
        });
        TextView titleNameTv = (TextView) popwindowUtil.getView(R.id.titleNameTv);
        titleNameTv.setText(name);
        popwindowUtil.getView(R.id.submitTv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (AntiShake.check(v.getId())) {    //判断是否多次点击
                    return;
                }
                // Only image, mode, strength and time are copied into the plan passed to the
                // Bluetooth screen. Name and acupoint are left out.
                DlyCollectionEntity.DataBean dataBean = collectionList.get(deletePosition);
                PlanDetailEntity.DataBean planDetailEntity = new PlanDetailEntity.DataBean();
                planDetailEntity.setImg(dataBean.getImg());
                planDetailEntity.setMode(dataBean.getMode());
                planDetailEntity.setStrength(dataBean.getStrength());
                planDetailEntity.setTime(dataBean.getTime());
                BluetoothElectrotherapyAct.start(CollectionElectortherapyAct.this, planDetailEntity);
                popwindowUtil.dissmiss();

            }
        });

        // The new TextView serves only as the anchor that showAtLocation requires, and the popup
        // is centred on screen.
        popwindowUtil.showAtLocation(new TextView(this), 0, 0, Gravity.CENTER, 0.6f);


    }

}
