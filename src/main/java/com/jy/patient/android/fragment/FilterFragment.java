/*
 * Builds a two-level category picker shown inside the host activity's drawer: a list of top-level
 * categories beside a grid of the chosen category's children. onCreate inflates the view, wires
 * the click listeners and starts the category request. NewCarHandler receives the response, fills
 * list, puts an all-categories entry first and shows its children in the grid. Picking that first
 * entry, the all-goods row or any grid child closes the drawer and hands a category id string to
 * the static PassData callback, which must be set through setDataLis before any click. Selection
 * state lives as "yes"/"no" flags on the model objects themselves.
 */
package com.jy.patient.android.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import com.android.volley.error.VolleyError;
import com.jy.patient.android.R;
import com.jy.patient.android.adapter.ListViewAdapter;
import com.jy.patient.android.adapter.MyGridViewAdapter2;
import com.jy.patient.android.http.ResponseListener;
import com.jy.patient.android.http.VolleyRequest;
import com.jy.patient.android.model.SHangPingFenLeiModel;
import com.jy.patient.android.utils.AntiShake;
import com.jy.patient.android.view.MyGridView2;

import java.util.ArrayList;
import java.util.List;

/**
 * 过滤控制碎片
 */
public class FilterFragment extends Fragment {

    /**
     * Inflated once in onCreate and returned by every onCreateView call.
     */
    private View mMainView;
    private DrawerLayout mDrawerLayout;
    private FrameLayout mDrawerContent;

    /**
     * Message code the handler switches on for the category response.
     */
    private static final int KOBEBRYANTAK = 1;
    private NewCarHandler carHandler;

    //数据回传接口
    private static PassData passData;

    /**
     * Index in list of the category whose children the grid shows; starts at 0, matching the all
     * entry the handler selects first.
     */
    private int pos;
    /**
     * Index of the last clicked grid child within list.get(pos).getChild().
     */
    private int pos2;
    /**
     * Top-level categories; once loaded, index 0 is the all entry and the rest follow the response
     * order.
     */
    private List<SHangPingFenLeiModel.MsgBean.ListBean> list = new ArrayList<>();
    /**
     * Children of every category gathered into one list for the all entry; it holds the same
     * objects, so a flag set through either list shows in both.
     */
    private List<SHangPingFenLeiModel.MsgBean.ListBean.ChildBean> allChildbean = new ArrayList<>();
    private ListView selection_list1;
    private LinearLayout allGoods_ll;
    private MyGridView2 remengGridView;
    private MyGridViewAdapter2 gridAdapter;
    private ListViewAdapter listAdapter;

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflated here rather than in onCreateView so listeners and the request are set up once;
        // attachToRoot false leaves attaching to the fragment machinery.
        mMainView = getActivity().getLayoutInflater().inflate(R.layout.fragment_patrol_filter, (ViewGroup) getActivity().findViewById(R.id.viewpager), false);
        // The drawer views come from the host activity, so its layout must contain drawer_layout
        // and drawer_content.
        mDrawerLayout = (DrawerLayout) getActivity().findViewById(R.id.drawer_layout);
        mDrawerContent = (FrameLayout) getActivity().findViewById(R.id.drawer_content);
        selection_list1 = (ListView) mMainView.findViewById(R.id.selection_list2);
        selection_list = (ListView) mMainView.findViewById(R.id.selection_list);
        allGoods_ll = (LinearLayout) mMainView.findViewById(R.id.allGoods_ll);
        remengGridView = (MyGridView2) mMainView.findViewById(R.id.remengridView2);
        listAdapter = new ListViewAdapter(getActivity(), list);
        selection_list1.setAdapter(listAdapter);
        selection_list1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Single-select: every category flag is cleared, then the clicked one is marked,
                // so exactly one row reads yes.
                pos = position;
                for (int i = 0; i < list.size(); i++) {
                    list.get(i).setDianji("no");
                }
                list.get(position).setDianji("yes");
                listAdapter.notifyDataSetChanged();
                // The grid gets a fresh list holding the same child objects; a category with null
                // children shows an empty grid.
                List<SHangPingFenLeiModel.MsgBean.ListBean.ChildBean> childlist = new ArrayList<>();
                if (list.get(position).getChild() != null) {
                    childlist.addAll(list.get(position).getChild());
                    gridAdapter = new MyGridViewAdapter2(getActivity(), childlist);
                    remengGridView.setAdapter(gridAdapter);
                } else {
                    gridAdapter = new MyGridViewAdapter2(getActivity(), childlist);
                    remengGridView.setAdapter(gridAdapter);
                }
                // The all entry acts at once: it closes the drawer and reports "0", the category
                // id the handler gives that entry.
                if (pos == 0) {
                    mDrawerLayout.closeDrawer(mDrawerContent);
                    passData.data("0");
                }

            }
        });
        remengGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Flags are cleared across all categories, not only the shown one, because the all
                // entry shares its child objects with the real categories, so at most one child
                // ends up flagged.
                pos2 = position;
                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i).getChild() != null) {
                        for (int j = 0; j < list.get(i).getChild().size(); j++) {
                            list.get(i).getChild().get(j).setDianji("no");
                        }
                    }
                }
                // pos is the category the grid is showing, so position indexes the same children
                // the adapter was built from.
                list.get(pos).getChild().get(position).setDianji("yes");
                gridAdapter.notifyDataSetChanged();
                mDrawerLayout.closeDrawer(mDrawerContent);
                // Reports the chosen child's category id as a string; a child with id 12 sends
                // "12".
                passData.data(String.valueOf(list.get(pos).getChild().get(pos2).getCategory_id()));
            }
        });

        allGoods_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The click is ignored when AntiShake.check returns true for this view's id.
                if (AntiShake.check(v.getId())) {
                    return;
                }
                mDrawerLayout.closeDrawer(mDrawerContent);
                // The all-goods row reports "0", the same as choosing the all entry.
                passData.data("0");
            }
        });

        // A no-argument Handler binds to the looper of the thread running onCreate, so messages
        // are handled there.
        carHandler = new NewCarHandler();

        // Started after the handler exists, since the response listener posts to it.
        SHangPingFenLei();

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The same view object is returned on every view recreation; detaching it from a previous
        // parent first avoids adding a view that already has one.
        ViewGroup parent = (ViewGroup) mMainView.getParent();
        if (parent != null) {
            parent.removeView(mMainView);
        }
        return mMainView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private ListView selection_list;

    /**
     * 数据接口
     */
    private void SHangPingFenLei() {

        // The response is cast to SHangPingFenLeiModel and passed to the handler instead of
        // touching the views here.
        VolleyRequest.SHangPingFenLei("RegisterActivity", new RefreshResponseListener() {

            @Override
            public void onResponse(Object object) {
                super.onResponse(object);
                SHangPingFenLeiModel model = (SHangPingFenLeiModel) object;
                Message msg = new Message();
                msg.what = KOBEBRYANTAK;
                msg.obj = model;
                carHandler.sendMessage(msg);

            }
        });
    }

    /**
     * 数据回传接口
     */
    public static void setDataLis(PassData pData) {
        // Static, so one callback serves every instance of this fragment and stays set until
        // replaced.
        FilterFragment.passData = pData;
    }

    /**
     * 数据刷新接口
     */
    private abstract class RefreshResponseListener implements ResponseListener {

        /**
         * Empty defaults let callers override only onResponse; start and error do nothing, so a
         * failed request leaves the list and grid empty.
         */
        @Override
        public void onStarted() {
        }

        @Override
        public void onErrorResponse(VolleyError errorResponse) {

        }

        @Override
        public void onResponse(Object object) {

        }
    }


    /**
     * 数据回传接口
     */
    public interface PassData {
        /**
         * Receives "0" for all goods or a child's category id as a decimal string.
         */
        void data(String data);
    }


    /**
     * 接受信息
     */
    private class NewCarHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case KOBEBRYANTAK:
                    try {

                        SHangPingFenLeiModel huHanBean = (SHangPingFenLeiModel) msg.obj;
                        // Appends to the existing list, so a response adds its categories after
                        // any already present.
                        list.addAll(huHanBean.getMsg().getList());
                        for (int i = 0; i < list.size(); i++) {
                            if (list.get(i).getChild() != null) {
                                // Categories with null children add nothing to allChildbean.
                                allChildbean.addAll(list.get(i).getChild());
                            }
                        }
                        // The all entry is named 全部 with id 0 and all gathered children, inserted
                        // at index 0; categories A(a1,a2) and B(no children) give list [全部(a1,a2),
                        // A, B].
                        SHangPingFenLeiModel.MsgBean.ListBean listBean = new SHangPingFenLeiModel.MsgBean.ListBean();
                        listBean.setName("全部");
                        listBean.setCategory_id(0);
                        listBean.setChild(allChildbean);
                        list.add(0, listBean);
                        // Only the all entry is marked selected, matching the initial pos of 0.
                        for (int i = 0; i < list.size(); i++) {
                            if (i == 0) {
                                list.get(i).setDianji("yes");
                            } else {
                                list.get(i).setDianji("no");
                            }
                        }
                        listAdapter.notifyDataSetChanged();
                        // The grid first shows the all entry's children.
                        List<SHangPingFenLeiModel.MsgBean.ListBean.ChildBean> childlist = new ArrayList<>();
                        if (list.get(0).getChild() != null) {
                            childlist.addAll(list.get(0).getChild());
                            gridAdapter = new MyGridViewAdapter2(getActivity(), childlist);
                            remengGridView.setAdapter(gridAdapter);
                        } else {
                            gridAdapter = new MyGridViewAdapter2(getActivity(), childlist);
                            remengGridView.setAdapter(gridAdapter);
                        }
                        // Every child starts unselected; the grid adapter shares these child
                        // objects, so it sees the same flags.
                        for (int i = 0; i < list.size(); i++) {
                            if (list.get(i).getChild() == null) {
                                continue;
                            }
                            for (int j = 0; j < list.get(i).getChild().size(); j++) {
                                list.get(i).getChild().get(j).setDianji("no");
                            }

                        }
                    } catch (Exception e) {
                        // Any exception while unpacking the response is printed and the remaining
                        // steps are skipped.
                        e.printStackTrace();
                    }
                    break;
            }
        }
    }
}
