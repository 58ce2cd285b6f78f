/*
 * A home screen fragment that builds its view once, wires its buttons to other screens or a bottom
 * dialog, and loads data through VolleyRequest calls. Each request callback casts its result to
 * the expected model and posts it as a Message to NewCarHandler, whose switch on the KOBEBRYANTAK
 * codes updates the views. The goods, banner and tip image responses are also written to ACache so
 * onResume can rebuild them when offline. The fragment hands itself to several other classes'
 * static setters so they can call back into it. Those callbacks read the shared fields token,
 * qufen and yaoqingma to decide which request to replay, and page drives the goods paging.
 */
package com.jy.patient.android.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.error.VolleyError;
import com.google.gson.Gson;
import com.jy.patient.android.R;
import com.jy.patient.android.activity.BangDingSHouJiHaoActivity;
import com.jy.patient.android.activity.JianKangDangAnActivity;
import com.jy.patient.android.activity.JianKangTieSHi;
import com.jy.patient.android.activity.LoginActivity;
import com.jy.patient.android.activity.SHangPingLieBiaoActivity;
import com.jy.patient.android.activity.SiRenYiSHengTuiJianActivity;
import com.jy.patient.android.activity.YiSHengXiangQingActivity;
import com.jy.patient.android.adapter.MyGridViewAdapter3;
import com.jy.patient.android.db.ACache;
import com.jy.patient.android.fragment.homeAdapter.HomeGoodsAdapter;
import com.jy.patient.android.fragment.homeAdapter.MarginDecoration;
import com.jy.patient.android.fragment.zhuanjiaListFragment.MyBannerViewHolder;
import com.jy.patient.android.http.GsonPostUTF8Request;
import com.jy.patient.android.http.ResponseListener;
import com.jy.patient.android.http.VolleyRequest;
import com.jy.patient.android.model.BangDingModel2;
import com.jy.patient.android.model.BangDingYiShengModel;
import com.jy.patient.android.model.HuanZheXinXiModel;
import com.jy.patient.android.model.LunBoBannerModel;
import com.jy.patient.android.model.QiaanDaoModel;
import com.jy.patient.android.model.SHangPinLieBiaoModel;
import com.jy.patient.android.model.SHiFouQianDaoModel;
import com.jy.patient.android.model.TieKangTieSHiRuKouTuModel;
import com.jy.patient.android.model.YiSHengXiangQing;
import com.jy.patient.android.utils.AntiShake;
import com.jy.patient.android.utils.GlideLoader;
import com.jy.patient.android.utils.SharePreferencesUtils;
import com.jy.patient.android.utils.StatusBarUtils;
import com.jy.patient.android.utils.ToastUtil;
import com.jy.patient.android.utils.ToolUtils;
import com.jy.patient.android.view.CircleImageView;
import com.jy.patient.android.view.EditActPopupwindow3;
import com.jy.patient.android.view.FreeView;
import com.jy.patient.android.view.banner.Banner;
import com.jy.patient.android.view.banner.Transformer;
import com.jy.patient.bluetooth.searchBle.ConsumptionBlueToothAct;
import com.netease.nim.uikit.common.ToastHelper;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.tencent.map.geolocation.TencentLocation;
import com.tencent.map.geolocation.TencentLocationListener;
import com.tencent.map.geolocation.TencentLocationManager;
import com.tencent.map.geolocation.TencentLocationRequest;

import java.util.ArrayList;
import java.util.List;

public class HomeFragment extends Fragment implements BangDingSHouJiHaoActivity.PassDatajb4, LoginActivity.PassDataj, LoginActivity.PassDataj4, GsonPostUTF8Request.PassData5, GsonPostUTF8Request.passData, WoDeFragment.PassData, EditActPopupwindow3.PassData {
    /**
     * Message codes that tell NewCarHandler which model a Message carries: 1 tip image, 2 banner,
     * 3 check-in query, 4 check-in, 5 patient info, 6 doctor detail, 7 goods page, 8 bind result.
     * Each code is posted by exactly one request method below.
     */
    private static final int KOBEBRYANTAK = 1;
    private static final int KOBEBRYANTAK2 = 2;
    private static final int KOBEBRYANTAK3 = 3;
    private static final int KOBEBRYANTAK4 = 4;
    private static final int KOBEBRYANTAK5 = 5;
    private static final int KOBEBRYANTAK6 = 6;
    private static final int KOBEBRYANTAK7 = 7;
    private static final int KOBEBRYANTAK8 = 8;
    private Banner banner1;
    private NewCarHandler carHandler;
    /**
     * Starts at 0 and is only set by the patient info case of the handler when the response holds
     * a nonzero id. Until then, requests and the doctor detail screen receive "0".
     */
    private int doctor_id;
    private TextView wodeyisheng21;
    private TextView kemu1;
    private CircleImageView yishengimg1;
    private LinearLayout wodeyisheng1;
    private LinearLayout weibangdingyisheng1;
    /**
     * Inflated once in onCreate and returned again by every onCreateView call, so the found views
     * and listeners survive view recreation.
     */
    private View mMainView;
    /**
     * Reread from SharePreferencesUtils in onResume, onHiddenChanged and most callbacks. An empty
     * value is treated as logged out, and the guarded clicks open LoginActivity instead.
     */
    private String token;

    private ImageView jiankangtieshi1;
    private List<String> bannertuList;
    private LinearLayout qiandao1;
    private FreeView bangding;

    private TextView quanbusp1;
    private TextView yiyuan1;

    private RelativeLayout search_rl;
    /**
     * Filled by setData or by the bottom dialog and sent as the third argument of BangDingYiSheng.
     * While it is "", every bind path shows the R.string.sre message instead of sending a request.
     */
    private String yaoqingma = "";
    @Override
    public void setData(String yaoqingma) {
        this.yaoqingma = yaoqingma;
    }
    private String bangdingstring;

    @Override
    public void passData(String bangdingstring5) {
        if (!",".equals(bangdingstring5.substring(9,10))) {
            startActivity(new Intent(getActivity(), LoginActivity.class));

        }
    }
    @Override
    public void passDataj(String qiandao) {

        token = SharePreferencesUtils.getString(getActivity(), "token");
        SHiFouQianDao(token);
    }
    /**
     * Records which action to repeat: "bd" is set by the bind clicks and "qd" by the check-in
     * click. passDatajb4 replays the matching request and does nothing while the value is still
     * the initial "".
     */
    private String qufen = "";

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // A click that AntiShake.check reports for this view id is dropped, so quick repeated
            // taps do not send duplicate requests.
            if (AntiShake.check(v.getId())) {
                return;
            }
            if (v.getId() == R.id.sousuo) {
                qufen = "bd";
                if (!"".equals(yaoqingma)) {
                    // Registering first lets LoginActivity call passDataj4 to retry the bind after
                    // a login.
                    LoginActivity.setDataj4(HomeFragment.this);
                    BangDingYiSheng(token, "", yaoqingma);
                } else {
                    ToastHelper.showToast(getActivity(), getResources().getString(R.string.sre));
                }
            }
        }
    };

    @Override
    public void passData5(String bangdingstring) {
        this.bangdingstring = bangdingstring;
        if (!",".equals(bangdingstring.substring(9,10))) {
            startActivity(new Intent(getActivity(), LoginActivity.class));
        }
    }

    @Override
    public void passDataj4() {
        if (!"".equals(yaoqingma)) {
            token = SharePreferencesUtils.getString(getActivity(), "token");
            BangDingYiSheng(token, "", yaoqingma);
        } else {
            Toast.makeText(getActivity(), getResources().getString(R.string.sre), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void passDatajb4() {
        token = SharePreferencesUtils.getString(getActivity(), "token");
        if ("bd".equals(qufen)) {
            BangDingYiSheng(token, "", yaoqingma);
        } else if ("qd".equals(qufen)) {
            SHiFouQianDao(token);
        }
    }

    @Override
    public void data() {
        bangding.setVisibility(View.VISIBLE);
    }

    /**
     * Single static listener whose refresh is called after a check-in response arrives, in the
     * KOBEBRYANTAK4 case.
     */
    public interface PassDatad {
        /**
         * 刷新
         */
        void refresh();
    }

    /**
     * Static, so it is shared by every instance and keeps the last listener passed to setLisd.
     */
    private static PassDatad passDatad;

    public static void setLisd(PassDatad passDatad) {
        HomeFragment.passDatad = passDatad;
    }

    private LinearLayout wenzhenliebiao1;
    private TextView weizhi1;

    private LinearLayout dangan1;

    private View top_view;

    private RelativeLayout layout;
    private LinearLayout blt_ll;

    private View nodataView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflated with the activity's viewpager as the parent for layout parameters but not
        // attached (false). onCreateView attaches it later.
        mMainView = getActivity().getLayoutInflater().inflate(R.layout.fragment_home, (ViewGroup) getActivity().findViewById(R.id.viewpager), false);
        // The following static setters give this instance to other classes so that their calls to
        // the matching interface methods land here.
        WoDeFragment.setDataLis(this);
        EditActPopupwindow3.setDataa(this);
        GsonPostUTF8Request.setData(this);
        GsonPostUTF8Request.setData5(this);
        BangDingSHouJiHaoActivity.setDatajb4(this);
        bannertuList = new ArrayList<>();
        dangan1 = (LinearLayout) mMainView.findViewById(R.id.dangan);
        scrollView =  mMainView.findViewById(R.id.scrollView);
        blt_ll =  mMainView.findViewById(R.id.blt_ll);
        nodataView =  mMainView.findViewById(R.id.nodataView);
        wenzhenliebiao1 = (LinearLayout) mMainView.findViewById(R.id.wenzhengliebiao);
        carHandler = new NewCarHandler();
        token = SharePreferencesUtils.getString(getActivity(), "token");


        jiankangtieshi1 =  mMainView.findViewById(R.id.jiankangtieshi);
        qiandao1 =  mMainView.findViewById(R.id.qiandao);
        bangding =  mMainView.findViewById(R.id.bangding);
        quanbusp1 =  mMainView.findViewById(R.id.quanbusp);
        search_rl =  mMainView.findViewById(R.id.search_rl);
        wodeyisheng21 =  mMainView.findViewById(R.id.wodeyisheng2);
        kemu1 =  mMainView.findViewById(R.id.kemu);
        top_view =  mMainView.findViewById(R.id.top_view);
        yiyuan1 =  mMainView.findViewById(R.id.yiyuan);

        yishengimg1 =  mMainView.findViewById(R.id.yishengimg);
        wodeyisheng1 =  mMainView.findViewById(R.id.wodeyisheng);
        weibangdingyisheng1 =  mMainView.findViewById(R.id.tuijianyisheng);
        layout =  mMainView.findViewById(R.id.layout);


        good_list = mMainView.findViewById(R.id.good_list);
        // A two column grid with nested scrolling turned off, so the goods scroll together with
        // the SmartRefreshLayout around them rather than on their own.
        GridLayoutManager manager = new GridLayoutManager(getActivity(), 2);
        good_list.addItemDecoration(new MarginDecoration(getActivity()));
        good_list.setNestedScrollingEnabled(false);
        manager.setSmoothScrollbarEnabled(true);
        manager.setAutoMeasureEnabled(true);
        good_list.setLayoutManager(manager);
        good_list.setHasFixedSize(true);
        // The adapter holds the same list object that setGoodsInfo clears and fills. Replacing
        // tuijianlistAll with a new list would leave the adapter showing stale data.
        homeGoodsAdapter = new HomeGoodsAdapter(getActivity(), tuijianlistAll);
        good_list.setAdapter(homeGoodsAdapter);


        // The style and animation set here are applied again in setBannerInfo when pages arrive;
        // the delay is in milliseconds.
        banner1 =  mMainView.findViewById(R.id.banner);
        //设置banner样式
        banner1.setBannerStyle(1);
        //设置banner动画效果
        banner1.setBannerAnimation(Transformer.Scale);
        //设置轮播时间

        banner1.setDelayTime(3000);

        bangding.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AntiShake.check(v.getId())) {
                    return;
                }
                // bangding is a draggable FreeView; when isDrag reports that the touch was a drag,
                // it is not treated as a tap.
                if (bangding.isDrag()) {
                    return;
                }
                if (TextUtils.isEmpty(token)) {
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    startActivity(intent);
                    return;
                }

                // Logged-in users get the bottom dialog for entering the code; everyone else was
                // sent to login just above.
                ShouAlertDialog(getActivity());
            }
        });
        mMainView.findViewById(R.id.check_health_info_TV).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AntiShake.check(v.getId())) {
                    return;
                }
                Intent intent = new Intent(getActivity(), JianKangTieSHi.class);
                startActivity(intent);
            }
        });
        qiandao1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AntiShake.check(v.getId())) {
                    return;
                }
                if (TextUtils.isEmpty(token)) {
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    startActivity(intent);
                    return;
                }
                // The check-in click registers for passDataj and sets qufen to "qd", so a login or
                // phone bind that follows repeats the check-in query.
                LoginActivity.setDataj(HomeFragment.this);
                qufen = "qd";

                // Only the query is sent here; the KOBEBRYANTAK3 case decides from its message
                // whether to call QianDao.
                SHiFouQianDao(token);
            }
        });
        quanbusp1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                if (AntiShake.check(v.getId())) {
                    return;
                }
                Intent intent = new Intent(getActivity(), SHangPingLieBiaoActivity.class);


                startActivity(intent);
            }
        });
        search_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (AntiShake.check(v.getId())) {
                    return;
                }
                Intent intent = new Intent(getActivity(), SHangPingLieBiaoActivity.class);


                startActivity(intent);
            }
        });
        jiankangtieshi1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AntiShake.check(v.getId())) {
                    return;
                }
                Intent intent = new Intent(getActivity(), JianKangTieSHi.class);

                startActivity(intent);
            }
        });
        weibangdingyisheng1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (AntiShake.check(v.getId())) {
                    return;
                }
                Intent intent = new Intent(getActivity(), SiRenYiSHengTuiJianActivity.class);
                // Passes "from" with the value "no" to the recommendation screen.
                intent.putExtra("from", "no");
                startActivity(intent);
            }
        });
        dangan1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AntiShake.check(v.getId())) {
                    return;
                }

                if (TextUtils.isEmpty(token)) {
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    startActivity(intent);
                    return;
                }
                Intent intent = new Intent(getActivity(), JianKangDangAnActivity.class);
                startActivity(intent);
            }
        });
        wodeyisheng1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AntiShake.check(v.getId())) {
                    return;
                }

                if (TextUtils.isEmpty(token)) {
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    startActivity(intent);
                    return;
                }
                Intent intent = new Intent(getActivity(), YiSHengXiangQingActivity.class);
                // Sent as a string; it is "0" if no patient info response with a doctor has been
                // handled yet.
                intent.putExtra("doctor_id", String.valueOf(doctor_id));
                startActivity(intent);
            }
        });
        // Unlike the other handlers, this one has no AntiShake or login check and only shows a
        // toast.
        wenzhenliebiao1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToastUtil.getToast(getActivity(),"敬请期待");
            }
        });
        blt_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AntiShake.check(v.getId())) {
                    return;
                }
                if (TextUtils.isEmpty(token)) {
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    startActivity(intent);
                    return;
                }
                ConsumptionBlueToothAct.start(getActivity());
            }
        });
        //动态修改title的高度和状态栏等高
        RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) top_view.getLayoutParams();

        // Makes the top spacer as tall as the status bar, so the content below it starts under the
        // status bar.
        layoutParams1.height = StatusBarUtils.getStatusBarHeight(getActivity());
        top_view.setLayoutParams(layoutParams1);

        scrollView.setRefreshHeader(new ClassicsHeader(getActivity()));
        scrollView.setRefreshFooter(new ClassicsFooter(getActivity()));

        // Asks for the current page number. setGoodsInfo has already advanced page after the last
        // page that held items, so this fetches the next one.
        scrollView.setOnLoadMoreListener(new OnLoadMoreListener() {
                @Override
                public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                    SHangPingLieBiao("all", String.valueOf(pageSize), String.valueOf(page), "", "", "", "");
                }
            });
        scrollView.setOnRefreshListener(new OnRefreshListener() {
                @Override
                public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                    // Reloads the patient info and resets page to 1 before the fetch, so
                    // setGoodsInfo replaces the list instead of appending to it.
                    getHuanZHeXinXi(token);
                    page =1;
                    SHangPingLieBiao("all", String.valueOf(pageSize), String.valueOf(page), "", "", "", "");
                }
            });


    }

    public boolean isHidden = true;
    /**
     * Set to false at the end of every onResume.
     */
    public boolean isFirstResume = true;

    /**
     * Builds a bottom dialog whose content is set on the window only after show(), once the window
     * exists. Its close button dismisses it, and its confirm button sends the entered code to
     * BangDingYiSheng.
     */
    public void ShouAlertDialog(Context context) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
        View view1 = LayoutInflater.from(context).inflate(R.layout.pop_layout3, null);
        ImageView guanbi = (ImageView) view1.findViewById(R.id.guanbi);
        final EditText yaoqingmaEt = (EditText) view1.findViewById(R.id.yaoqingma);
        TextView sousuo = (TextView) view1.findViewById(R.id.sousuo);


        final Dialog dialog = alertDialog.create();
        dialog.show();
        // Clearing FLAG_ALT_FOCUSABLE_IM lets the EditText in a custom AlertDialog window bring up
        // the soft keyboard.
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        dialog.getWindow().getDecorView().setBackgroundColor(getResources().getColor(R.color.transparent));
        dialog.getWindow().getDecorView().setPadding(0, 0, 0, 0);/*获取Window层的DecorView后，调用 setPadding()方法设置它的内边距为0*/
        dialog.getWindow().setContentView(view1);  //设置对话框所显示的内容
        dialog.getWindow().setWindowAnimations(R.style.AnimBottom);//自定义动画
        dialog.getWindow().setGravity(Gravity.BOTTOM);  //设置窗口在底部
        guanbi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        sousuo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimmed input is required. A non-empty code is stored in yaoqingma, qufen
                // becomes "bd" and LoginActivity is given this fragment for a retry. An empty code
                // only shows the R.string.sre message. The dialog closes in both cases.
                if (!"".equals(yaoqingmaEt.getText().toString().trim())) {
                    yaoqingma = yaoqingmaEt.getText().toString().trim();
                    qufen = "bd";
                    LoginActivity.setDataj4(HomeFragment.this);
                    BangDingYiSheng(token, "", yaoqingma);
                } else {
                    ToastHelper.showToast(getActivity(), getResources().getString(R.string.sre));
                }
                dialog.dismiss();
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // mMainView may still be attached to the container from an earlier onCreateView. Detaching
        // it first avoids returning a view that already has a parent, which Android rejects.
        ViewGroup parent = (ViewGroup) mMainView.getParent();
        if (parent != null) {
            parent.removeView(mMainView);
        }
        return mMainView;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            TencentLocationListener mLocationListener = new TencentLocationListener() {
                @Override
                public void onLocationChanged(TencentLocation location, int error, String reason) {
                    //定位失败（0 表示成功）
                    if (error != 0) {
                        Toast.makeText(getContext(), "shibai", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onStatusUpdate(String name, int status, String desc) {
                }
            };
            TencentLocationRequest locationRequest = TencentLocationRequest.create();
            locationRequest.setRequestLevel(1);
// 位置信息更新周期，单位 ms
            locationRequest.setInterval(60000);
            TencentLocationManager manager = TencentLocationManager.getInstance(getContext());
            manager.requestLocationUpdates(locationRequest, mLocationListener);

        } else {
            Toast.makeText(getContext(), "wuquanxian", Toast.LENGTH_SHORT).show();
        }

    }

    private TencentLocationManager locationManager;

    private HomeGoodsAdapter homeGoodsAdapter;
    private MyGridViewAdapter3 ma2;
    private RecyclerView good_list;
    /**
     * Backing list of the goods adapter; setGoodsInfo is the only method that changes it.
     */
    private List<SHangPinLieBiaoModel.DataBeanX.DataBean> tuijianlistAll = new ArrayList<>();
    /**
     * A 1-based page number, reset to 1 in onResume and onRefresh and increased only after a page
     * that held items. Example: onResume sets 1, a first page with items makes it 2, and load more
     * then sends "2". An empty page 2 leaves it at 2.
     */
    private int page;
    private int pageSize = 10;

    //绑定医生
    private void BangDingYiSheng(String token, String code2, String code3) {
        VolleyRequest.BangDingYiSheng("BangDingYiShengKobe", token, code2, code3, new RefreshResponseListener() {
            @Override
            public void onResponse(Object jsonObject) {


                // Like every callback below, this one only casts and posts a new Message.
                // NewCarHandler was created on the main thread in onCreate, so the view work
                // happens there.
                super.onResponse(jsonObject);
                BangDingYiShengModel login = (BangDingYiShengModel) jsonObject;

                Message msg = new Message();
                msg.what = KOBEBRYANTAK8;
                msg.obj = login;
                carHandler.sendMessage(msg);

            }
        });
    }

    /**
     * Loads the tip image URL; handled as KOBEBRYANTAK.
     */
    private void JianKangTieSHiRuKouTu() {

        VolleyRequest.JianKangTieSHiRuKouTu("RegisterActivity", new RefreshResponseListener() {
            @Override
            public void onResponse(Object jsonObject) {


                super.onResponse(jsonObject);

                TieKangTieSHiRuKouTuModel response = (TieKangTieSHiRuKouTuModel) jsonObject;
                Message msg = new Message();
                msg.what = KOBEBRYANTAK;
                msg.obj = response;
                carHandler.sendMessage(msg);

            }
        });
    }

    /**
     * Loads the banner list; handled as KOBEBRYANTAK2, which also caches it for offline use.
     */
    private void getBanner() {

        VolleyRequest.SHouYeBanner("RegisterActivity", new RefreshResponseListener() {
            @Override
            public void onResponse(Object jsonObject) {


                super.onResponse(jsonObject);
                LunBoBannerModel response = (LunBoBannerModel) jsonObject;
                Message msg = new Message();
                msg.what = KOBEBRYANTAK2;
                msg.obj = response;
                carHandler.sendMessage(msg);

            }
        });

    }

    /**
     * Only queries the check-in state; the KOBEBRYANTAK3 case may follow it with QianDao.
     */
    private void SHiFouQianDao(String token) {
        VolleyRequest.SHiFouQianDao("qiandaochaxun", token, new RefreshResponseListener() {
            @Override
            public void onResponse(Object jsonObject) {


                super.onResponse(jsonObject);
                SHiFouQianDaoModel response = (SHiFouQianDaoModel) jsonObject;
                Message msg = new Message();
                msg.what = KOBEBRYANTAK3;
                msg.obj = response;
                carHandler.sendMessage(msg);

            }
        });
    }

    /**
     * Sends the check-in itself; the KOBEBRYANTAK4 case shows the returned message and calls
     * passDatad.refresh.
     */
    private void QianDao(String token) {
        VolleyRequest.QianDao("qiandao", token, new RefreshResponseListener() {
            @Override
            public void onResponse(Object jsonObject) {


                super.onResponse(jsonObject);
                QiaanDaoModel response = (QiaanDaoModel) jsonObject;
                Message msg = new Message();
                msg.what = KOBEBRYANTAK4;
                msg.obj = response;
                carHandler.sendMessage(msg);

            }
        });
    }

    /**
     * Its result decides in KOBEBRYANTAK5 whether the bound doctor section or the unbound section
     * is shown.
     */
    private void getHuanZHeXinXi(String token) {
        VolleyRequest.HuanZHeXinXi("RegisterActivity", token, new RefreshResponseListener() {
            @Override
            public void onResponse(Object jsonObject) {


                super.onResponse(jsonObject);
                HuanZheXinXiModel response = (HuanZheXinXiModel) jsonObject;
                Message msg = new Message();
                msg.what = KOBEBRYANTAK5;
                msg.obj = response;
                carHandler.sendMessage(msg);
            }
        });
    }

    /**
     * Handled as KOBEBRYANTAK6, which fills the doctor name, department, hospital and avatar.
     */
    private void getYiShengXiangQing(String doctor_id, String token) {
        VolleyRequest.YiShengXiangQing("RegisterActivity", doctor_id, token, new RefreshResponseListener() {
            @Override
            public void onResponse(Object jsonObject) {


                super.onResponse(jsonObject);
                YiSHengXiangQing response = (YiSHengXiangQing) jsonObject;
                Message msg = new Message();
                msg.what = KOBEBRYANTAK6;
                msg.obj = response;
                carHandler.sendMessage(msg);
            }
        });
    }

    /**
     * Every caller passes "all", pageSize and page as strings with empty filters. Two further
     * empty strings are appended to the request, and the result arrives as KOBEBRYANTAK7.
     */
    private void SHangPingLieBiao(String is_discount_today, String page_size, String page, String brand_id, String class_id, String search1, String is_vip) {
        VolleyRequest.SHangPingLieBiao("RegisterActivity", is_discount_today, page_size, page, brand_id, class_id, search1, is_vip, "", "", new RefreshResponseListener() {
            @Override
            public void onResponse(Object jsonObject) {


                super.onResponse(jsonObject);
                SHangPinLieBiaoModel response = (SHangPinLieBiaoModel) jsonObject;
                Message msg = new Message();
                msg.what = KOBEBRYANTAK7;
                msg.obj = response;
                carHandler.sendMessage(msg);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            page = 1;
            token = SharePreferencesUtils.getString(getActivity(), "token");
            if (TextUtils.isEmpty(token)) {
                weibangdingyisheng1.setVisibility(View.VISIBLE);
                bangding.setVisibility(View.VISIBLE);
                wodeyisheng1.setVisibility(View.GONE);
            }
            if (ToolUtils.isNetworkConnected(getActivity())) {
                // doctor_id may still be 0 here; KOBEBRYANTAK5 requests the details again once it
                // learns the real id.
                getYiShengXiangQing(String.valueOf(doctor_id), token);
                getHuanZHeXinXi(token);
                JianKangTieSHiRuKouTu();
                getBanner();
                SHangPingLieBiao("all", String.valueOf(pageSize), String.valueOf(page), "", "", "", "");
            } else {
                // With no cached entry this cast yields null and setGoodsInfo throws. The catch
                // below then skips the banner, image and toast steps.
                SHangPinLieBiaoModel response2922 = (SHangPinLieBiaoModel) ACache.get(getActivity()).getAsObject("HOME_DATA");
                setGoodsInfo(response2922);
                LunBoBannerModel response293 = (LunBoBannerModel) ACache.get(getActivity()).getAsObject("HOME_BANNER");
                setBannerInfo(response293);
                String url = ACache.get(getActivity()).getAsString("HOME_TieSHI");

                GlideLoader.load(getActivity(), url, jiankangtieshi1);

                ToastHelper.showToast(getActivity(), "没有网络，请检查网络");

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        isFirstResume = false;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        if (banner1 != null) {
            if (!hidden) {
                banner1.startAutoPlay();
            } else {
                banner1.stopAutoPlay();
            }

        }
        if (!hidden) {
            //fragment显示时执行
            token = SharePreferencesUtils.getString(getActivity(), "token");
            if (TextUtils.isEmpty(token)) {
                weibangdingyisheng1.setVisibility(View.VISIBLE);
                bangding.setVisibility(View.VISIBLE);
                wodeyisheng1.setVisibility(View.GONE);
            }
            getYiShengXiangQing(String.valueOf(doctor_id), token);
            getHuanZHeXinXi(token);
            getBanner();
            JianKangTieSHiRuKouTu();
        }
    }

    private void setBannerInfo(LunBoBannerModel response1) {

        bannertuList.clear();
        for (int i = 0; i < response1.getData().getData().size(); i++

                ) {
            bannertuList.add(response1.getData().getData().get(i).getImg());
        }
        banner1.setAutoPlay(true).setPages(bannertuList, new MyBannerViewHolder()).setBannerStyle(1)
                .setBannerAnimation(Transformer.Scale).start();

    }

    private void setGoodsInfo(SHangPinLieBiaoModel response29) {
        // On page 1, an empty result shows nodataView and does not advance page, so load more asks
        // for page 1 again. Otherwise the list is replaced and page moves to 2. On later pages,
        // items are appended and page advances. An empty result ends loading with no more data,
        // and 1000 ms later setNoMoreData(false) lets a new pull retry.
        if (page == 1) {
            if (response29.getData().getData().size() == 0) {
                nodataView.setVisibility(View.VISIBLE);
                good_list.setVisibility(View.GONE);
            } else {
                nodataView.setVisibility(View.GONE);
                good_list.setVisibility(View.VISIBLE);

                page++;
                tuijianlistAll.clear();
                tuijianlistAll.addAll(response29.getData().getData());
                homeGoodsAdapter.notifyDataSetChanged();
            }
        } else {
            if (response29.getData().getData().size() == 0) {
                scrollView.finishLoadMoreWithNoMoreData();//将不会再次触发加载更多事件
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        scrollView.setNoMoreData(false);//恢复上拉状态 1秒钟延时
                    }
                }, 1000);

            } else {
                page++;
                tuijianlistAll.addAll(response29.getData().getData());
                homeGoodsAdapter.notifyDataSetChanged();
            }


        }

    }

    private SmartRefreshLayout scrollView;

    /**
     * Receives the Messages posted by the request callbacks. Each case casts msg.obj to the model
     * matching its code, and each is wrapped in try/catch, so a response missing fields or a
     * detached fragment only prints a stack trace.
     */
    private class NewCarHandler extends Handler {


        @Override
        public void handleMessage(final Message msg) {


            switch (msg.what) {
                case KOBEBRYANTAK:

                    try {
                        TieKangTieSHiRuKouTuModel response1 = (TieKangTieSHiRuKouTuModel) msg.obj;
                        // Only the image URL string is cached, under HOME_TieSHI, which onResume
                        // reads when offline.
                        ACache.get(HomeFragment.this.getActivity()).put("HOME_TieSHI", response1.getData().getValue());
                        GlideLoader.load(getActivity(),response1.getData().getValue(), jiankangtieshi1);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case KOBEBRYANTAK2:

                    try

                    {

                        LunBoBannerModel response1 = (LunBoBannerModel) msg.obj;
                        // The whole banner model is cached under HOME_BANNER before it is shown.
                        ACache.get(HomeFragment.this.getActivity()).put("HOME_BANNER", response1);
                        setBannerInfo(response1);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case KOBEBRYANTAK3:

                    try

                    {

                        SHiFouQianDaoModel response1 = (SHiFouQianDaoModel) msg.obj;

                        // A message equal to R.string.weiqiandao leads to the check-in request.
                        // Any other message only shows R.string.yiqiandao2.
                        if (response1.getMsg().equals(getResources().getString(R.string.weiqiandao))) {
                            QianDao(token);
                        } else {
                            ToastUtil.getToast(getActivity(), getResources().getString(R.string.yiqiandao2));
                        }


                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case KOBEBRYANTAK4:

                    try

                    {

                        QiaanDaoModel response1 = (QiaanDaoModel) msg.obj;

                        Toast.makeText(getActivity(), response1.getMsg(), Toast.LENGTH_LONG).show();
                        // If setLisd was never called, passDatad is null; the exception thrown
                        // here is caught just below.
                        passDatad.refresh();

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case KOBEBRYANTAK5:

                    try

                    {

                        HuanZheXinXiModel response1 = (HuanZheXinXiModel) msg.obj;
                        // A doctor id of 0 shows the unbound section and the bind button. Any
                        // other id is stored, the doctor section is shown and its details are
                        // requested.
                        if (response1.getData().getDoctor_id() == 0) {
                            weibangdingyisheng1.setVisibility(View.VISIBLE);
                            bangding.setVisibility(View.VISIBLE);
                            wodeyisheng1.setVisibility(View.GONE);
                        } else {
                            doctor_id = response1.getData().getDoctor_id();

                            weibangdingyisheng1.setVisibility(View.GONE);
                            wodeyisheng1.setVisibility(View.VISIBLE);
                            bangding.setVisibility(View.GONE);
                            getYiShengXiangQing(String.valueOf(doctor_id), token);
                        }


                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case KOBEBRYANTAK6:

                    try

                    {

                        YiSHengXiangQing response1 = (YiSHengXiangQing) msg.obj;

                        // true_name is shown unless ToolUtils.isNull reports it empty, in which
                        // case nick_name is used. The hospital line is hidden only when the value
                        // is exactly "".
                        wodeyisheng21.setText(ToolUtils.isNull(response1.getData().getTrue_name()) ? response1.getData().getNick_name() : response1.getData().getTrue_name());
                        kemu1.setText(response1.getData().getDepartment());
                        if (!"".equals(response1.getData().getHospital())) {
                            yiyuan1.setVisibility(View.VISIBLE);
                            yiyuan1.setText(response1.getData().getHospital());
                        } else {
                            yiyuan1.setVisibility(View.GONE);
                        }

                        GlideLoader.load(getActivity(),response1.getData().getWx_head(), yishengimg1);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case KOBEBRYANTAK7:

                    try

                    {

                        SHangPinLieBiaoModel response1 = (SHangPinLieBiaoModel) msg.obj;
                        // Both the refresh and the load-more indicators are finished whichever
                        // gesture started the request. Only the latest page is cached under
                        // HOME_DATA. Example: after page 3 loads, an offline onResume shows page
                        // 3's items as the first page.
                        scrollView.finishRefresh();
                        scrollView.finishLoadMore();
                        ACache.get(HomeFragment.this.getActivity()).put("HOME_DATA", response1);

                        setGoodsInfo(response1);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case KOBEBRYANTAK8:

                    try

                    {

                        BangDingYiShengModel response1 = (BangDingYiShengModel) msg.obj;
                        // A code of 1 shows the R.string.bd message; any other code shows the
                        // server's msg.
                        if (response1.getCode() == 1) {
                            ToastHelper.showToast(getActivity(), getResources().getString(R.string.bd));

                        } else {
                            ToastHelper.showToast(getActivity(), response1.getMsg());
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;

            }


        }

    }

    /**
     * Base for every request callback above. onStarted and onResponse do nothing, and subclasses
     * call super.onResponse before their own work.
     */
    private abstract class RefreshResponseListener implements ResponseListener {

        @Override
        public void onStarted() {

        }

        @Override
        public void onErrorResponse(VolleyError error) {
            if (bangdingstring != null) {

                BangDingModel2 response = new Gson().fromJson(bangdingstring, BangDingModel2.class);

                Toast.makeText(getActivity(), response.getMsg(), Toast.LENGTH_LONG).show();
            }
        }

        @Override
        public void onResponse(Object jsonObject) {

        }
    }


}
