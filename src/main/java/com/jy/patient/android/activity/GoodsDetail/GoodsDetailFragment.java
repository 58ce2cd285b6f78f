/*
 * Shows one product's detail page and lets the user collect it, add it to the cart or buy it now.
 * onCreate inflates and caches the view and registers this fragment as the callback target on
 * several classes. If a token is stored, it requests the product detail; otherwise it sends the
 * user to login. Each request's listener wraps the response in a Message for carHandler, which
 * fills the views, builds the banner list and records the first SKU as the default choice. A
 * 4-second CountDownTimer posts to mHandler, which moves the banner ViewPager and restarts the
 * timer. Both purchase buttons open an EditActPopupwindow that shares clickListener and the num,
 * spec_sku_id, guige and jiage selection fields.
 */
package com.jy.patient.android.activity.GoodsDetail;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.error.VolleyError;
import com.jy.patient.android.R;
import com.jy.patient.android.activity.BangDingSHouJiHaoActivity;
import com.jy.patient.android.activity.GouWuCheActivity;
import com.jy.patient.android.activity.LoginActivity;
import com.jy.patient.android.activity.PhotoViewActivity;
import com.jy.patient.android.activity.QueRenShiWuDingDanActivity;
import com.jy.patient.android.adapter.BannerViewAdapter;
import com.jy.patient.android.chatroom.DemoCache;
import com.jy.patient.android.http.GsonPostUTF8Request;
import com.jy.patient.android.http.ResponseListener;
import com.jy.patient.android.http.VolleyRequest;
import com.jy.patient.android.model.AddCarSuccessModel;
import com.jy.patient.android.model.BannerModel;
import com.jy.patient.android.model.PingJiaModel;
import com.jy.patient.android.model.SHangPingXiangQingModel;
import com.jy.patient.android.model.SHouCangModel;
import com.jy.patient.android.model.XiaDanModel;
import com.jy.patient.android.recycleView.BaseRecyclerAdapter;
import com.jy.patient.android.utils.AntiShake;
import com.jy.patient.android.utils.SharePreferencesUtils;
import com.jy.patient.android.utils.ToolUtils;
import com.jy.patient.android.view.EditActPopupwindow;
import com.netease.nim.uikit.common.ToastHelper;
import com.qiyukf.unicorn.api.ConsultSource;
import com.qiyukf.unicorn.api.UICustomization;
import com.qiyukf.unicorn.api.Unicorn;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

/**
 * The callback interfaces below are wired up in onCreate through static setters on
 * BannerViewAdapter, GsonPostUTF8Request, EditActPopupwindow, BangDingSHouJiHaoActivity and
 * LoginActivity, using this instance as the target.
 */
public class GoodsDetailFragment extends Fragment implements BannerViewAdapter.PassState, BangDingSHouJiHaoActivity.PassDatajb5, LoginActivity.PassDataj5, GsonPostUTF8Request.PassData6, BannerViewAdapter.PassState2, EditActPopupwindow.PassData2, EditActPopupwindow.PassData{

    private WebView fwbweb1;
    private LinearLayout kefu,shoppingCarLL;
    public ViewPager mViewPager;
    private LinearLayout shoucang1;
    private TextView lijigoumai1;
    private TextView jiarugouwuche;
    private ScrollView scrollView;
    private TextView xiaoliang1;
    private TextView title1;
    private ImageView shoucangi1, pinglunhen;
    private String token;
    private String goods_id;
    private TextView jiage1;
    private TextView biaoqian1;
    private RelativeLayout layout1;
    private String tu;
    private String jiage;
    private String collection;
    private String shengyu;
    /**
     * These are the Message.what codes for carHandler, one per request type. Each request method
     * posts its parsed response under its own code, and handleMessage picks the cast and view
     * update by that code.
     */
    private final static int KOBEBRYANTAK = 1; //商品详情
    private final static int KOBEBRYANTAK2 = 2; //添加到购物车
    private final static int KOBEBRYANTAK3 = 3; //收藏商品
    private final static int KOBEBRYANTAK4 = 4; //取消收藏商品
    private NewCarHandler carHandler;
    //获取弹出框对象
    private EditActPopupwindow editActPopupwindow;
    private LinearLayout dibu;
    /**
     * Set to "lijigoumai" or "jiarugouwuche" by whichever button opened the popup. The popup's
     * addgouwuche button reads it to choose between building an order and sending an add-to-cart
     * request.
     */
    private String qufen;//用户区分是点击立即购买还是加入购物车
    /**
     * Quantity shown in the popup. It is reset to 1 each time a popup opens, stepped by the jia
     * and jian buttons, and overwritten by setData2.
     */
    private int num = 1;
    /**
     * "no" means no spec is chosen. It is set to the first SKU after the detail loads, reset to
     * "no" whenever a popup opens, and replaced by setData when the user picks a spec.
     */
    private String spec_sku_id = "no";
    private String guige = "no";
    private String jiage2 = "no";

    /**
     * Rebuilt on every banner tap from the image entries of list only, in list order, and passed
     * to the photo viewer.
     */
    private ArrayList<String> bannertuList;
    //轮播图
    private BannerViewAdapter mAdapter;
    /**
     * Indicator dots, one per banner entry, so index i matches ViewPager page i.
     */
    private ImageView[] tips;
    private ViewGroup group;
    private static final int UPTATE_VIEWPAGER = 0;
    /**
     * Index of the banner page currently shown. onPageSelected updates it, and the timer reads it
     * to choose the next page.
     */
    private int autoCurrIndex = 0;
    private List<XiaDanModel> list2;
    private BaseRecyclerAdapter<String> adapter2;
    /**
     * Stays null until a detail response is handled without error, and is set back to null when
     * handling throws. Both purchase buttons refuse to open the popup while it is null.
     */
    private SHangPingXiangQingModel sHangPingXiangQingModel;
    /**
     * Banner entries: an optional video entry first, then one entry per product image.
     */
    private List<BannerModel> list;
    private String express_price;
    private RelativeLayout viewpagerTopRl;

    private String diyici="yes";
    private List<PingJiaModel.DataBeanX.DataBean> jsonListAll = new ArrayList<>();
    private int pageSize=10;
    private  int pageNumber=1;
    /**
     * Inflated once in onCreate and handed back by every onCreateView call.
     */
    private View mMainView;
    /**
     * File_path, Goods_id and Goods_name are copied from the detail response and become the single
     * order item built on the buy-now path.
     */
    private String File_path;
    private String Goods_id;
    private String Goods_name;

    /**
     * Handles the timer's advance message, where arg1 is the target page. Page 0 is set without
     * animation, so wrapping from the last page jumps straight to the first instead of scrolling
     * back through every page. The handler then restarts the timer for the next step.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case UPTATE_VIEWPAGER:
                    if (msg.arg1 != 0) {
                        mViewPager.setCurrentItem(msg.arg1);
                    } else {
                        mViewPager.setCurrentItem(msg.arg1, false);

                    }
                    startTime();
                    break;
            }
        }
    };

    /**
     * Shared by the jia, jian and addgouwuche buttons inside the popup, which receives it through
     * its constructor. A click returns early when AntiShake.check reports it for that view id.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (AntiShake.check(v.getId())) {
                return;
            }
            switch (v.getId()) {
                case R.id.jian:
                    // The minus button stops at 1. Quantity never goes below 1.
                    if (num > 1) {
                        num = num - 1;
                        editActPopupwindow.setData(String.valueOf(num));
                    }
                    break;
                case R.id.jia:
                    num = num + 1;
                    //弹出框数量变化
                    editActPopupwindow.setData(String.valueOf(num));
                    break;
                // On the buy-now path it builds a list with one XiaDanModel holding one
                // LittleData, which carries the chosen spec, quantity, price and product fields.
                // That list is passed as a Serializable extra to the order confirmation screen. On
                // the cart path it closes the popup and sends the add-to-cart request. Both paths
                // show R.string.tishi and do nothing more while spec_sku_id still holds the "no"
                // value set when the popup opened.
                case R.id.addgouwuche:
                    if ("lijigoumai".equals(qufen)) {
                        list2 = new ArrayList<>();
                        List<XiaDanModel.LittleData> listlittle = new ArrayList<>();
                        XiaDanModel tw = new XiaDanModel();
                        XiaDanModel.LittleData littleData = new XiaDanModel.LittleData();
                        littleData.setFengmian(File_path);
                        littleData.setGoods_id(Integer.parseInt(Goods_id));
                        littleData.setGoods_name(Goods_name);
                        littleData.setGoods_sku_id(spec_sku_id);
                        littleData.setShuliang(String.valueOf(num));
                        littleData.setJiage(jiage);
                        littleData.setGuige(guige);
                        listlittle.add(littleData);
                        tw.setList(listlittle);
                        list2.add(tw);
                        if (spec_sku_id != "no" ) {
                            Intent intent = new Intent(getActivity(), QueRenShiWuDingDanActivity.class);
                            intent.putExtra("qufen","lijigoumai");
                            intent.putExtra("splist", (Serializable) list2);
                            startActivity(intent);
                        } else {
                            Toast.makeText(getActivity(),getResources().getString(R.string.tishi), Toast.LENGTH_LONG).show();
                        }
                    } else if ("jiarugouwuche".equals(qufen)) {
                        if (spec_sku_id != "no" ) {
                            editActPopupwindow.dismiss();
                            AddGouWuCHe(goods_id,token,String.valueOf(num),spec_sku_id);
                        }else{
                            Toast.makeText(getActivity(),getResources().getString(R.string.tishi), Toast.LENGTH_LONG).show();
                        }

                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * The goods id travels in the arguments Bundle, which the fragment framework keeps when the
     * fragment is recreated; onCreate reads it back from there.
     */
    public static Fragment newInstance(String goods_id) {
        Bundle args = new Bundle();
        args.putString("goods_id",goods_id);
        Fragment fragment = new GoodsDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }
    /**
     * Popup callback with the chosen spec. It replaces the SKU id, spec text and price that
     * addgouwuche later puts into the order item or cart request.
     */
    @Override
    public void setData(String spec_sku_id,String guige,String jiage) {
        this.spec_sku_id = spec_sku_id;
        this.guige = guige;
        this.jiage = jiage;
    }
    @Override
    public void passData6(String msc) {// a response without ',' at index 9 sends the user back to login
        // For example, a body starting {"code":1, has ',' at index 9 and is let through, while one
        // starting {"code":10, has '0' there and leads to the login screen.
        if (",".equals(msc.substring(9,10))){
        }else{
            startActivity(new Intent(getActivity(), LoginActivity.class));
            getActivity().finish();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The view is inflated once in onCreate and returned every time the view is recreated. A
        // View can have only one parent, so it is detached from its old container first.
        ViewGroup parent = (ViewGroup) mMainView.getParent();
        if (parent != null) {
            parent.removeView(mMainView);
        }
        return mMainView;
    }

    /**
     * 回调
     * 绑定手机号完成
     */
    @Override
    public void passDatajb5() {
        token = SharePreferencesUtils.getString(getActivity(),"token");
        SHangPingXiangQing(goods_id,token);
    }
    /**
     * 回调
     * 登录完成
     */
    @Override
    public void passDataj5() {
        token = SharePreferencesUtils.getString(getActivity(),"token");
        SHangPingXiangQing(goods_id,token);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // From Android P on, a WebView used in a process other than the main one needs its own
        // data directory suffix. It is only set when running outside the main package process,
        // before this fragment's WebView is created.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            String processName = getProcessName(getActivity());
            if (processName != null && !getActivity().getPackageName().equals(processName)) {
                WebView.setDataDirectorySuffix(processName);
            }
        }
        // The activity's viewpager is passed only so the inflater can build layout params;
        // attachToRoot is false, so the view is not added there.
        mMainView=getActivity().getLayoutInflater().inflate(R.layout.frag_goods_detail, (ViewGroup)getActivity().findViewById(R.id.viewpager) , false);
        viewpagerTopRl = mMainView.findViewById(R.id.viewpagerTopRl);
        // Makes the banner area square: its height is set to the window width from ToolUtils, so a
        // 1080-pixel-wide window gives a 1080-pixel-tall banner. The cast needs the banner's
        // parent in the layout to be a LinearLayout.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) viewpagerTopRl.getLayoutParams();
        layoutParams.height = ToolUtils.getWindowsWidth(getActivity());
        viewpagerTopRl.setLayoutParams(layoutParams);
        // Registration happens before any request is sent, so responses, popup events and login or
        // binding results all reach this instance.
        BannerViewAdapter.setPassStateListener(this);
        BannerViewAdapter.setPassStateListener2(this);
        GsonPostUTF8Request.setData6(this);
        EditActPopupwindow.setDataa(this);
        BangDingSHouJiHaoActivity.setDatajb5(this);
        LoginActivity.setDataj5(this);

        carHandler = new NewCarHandler();
        EditActPopupwindow.setData2(this);
        goods_id = getArguments().getString("goods_id");
        token = SharePreferencesUtils.getString(getActivity(),"token");

        mViewPager = mMainView.findViewById(R.id.viewPager);
        layout1 = mMainView.findViewById(R.id.layout);
        shoucangi1 = mMainView.findViewById(R.id.shoucangi);
        lijigoumai1 = mMainView.findViewById(R.id.lijigoumai);
        jiarugouwuche = mMainView.findViewById(R.id.jiarugouwuche);
        jiage1 = mMainView.findViewById(R.id.jiage);
        biaoqian1 = mMainView.findViewById(R.id.biaoqian);
        shoucang1 = mMainView.findViewById(R.id.shoucang);
        kefu = mMainView.findViewById(R.id.kefu);
        dibu = mMainView.findViewById(R.id.dibu);
        scrollView = mMainView.findViewById(R.id.scrollView);
        xiaoliang1 = mMainView.findViewById(R.id.xiaoliang);
        title1 = mMainView.findViewById(R.id.title);
        fwbweb1 = mMainView.findViewById(R.id.fwbweb);
        shoppingCarLL = mMainView.findViewById(R.id.shoppingCarLL);

        // The description WebView lays content out in one column and runs JavaScript. Zoom is
        // allowed, but the built-in zoom controls are hidden.
        WebSettings webSettings = fwbweb1.getSettings();
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setBuiltInZoomControls(false);
        // 设置支持缩放
        webSettings.setSupportZoom(true); //支持缩放

        // Opens the customer-service chat. The avatar customization is stored in the shared
        // DemoCache options first, so the chat screen opened next uses it.
        kefu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AntiShake.check(v.getId())) {
                    return;
                }
                DemoCache.ysfOptions.uiCustomization=uiCustomization();
                ConsultSource source = new ConsultSource("https://shop-support.example/", "kefu2", "custom information string");
                Unicorn.openServiceActivity(getActivity(), //上下文
                        getResources().getString(R.string.kf), // 聊天窗口的标题
                        source//跳转来源
                );
            }
        });
        shoucang1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AntiShake.check(v.getId())) {
                    return;
                }
                // "10" is the value set after a successful collect and "20" after a successful
                // cancel, so a click toggles the state. Any other value, including null before the
                // detail loads, makes the click do nothing.
                if ("10".equals(collection)) {
                    //取消收藏
                    QuXiaoSHouCangShangPing(goods_id,token);
                } else if ("20".equals(collection)) {
                    //收藏
                    SHouCangShangPing(goods_id,token);
                }
            }
        });
        shoppingCarLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AntiShake.check(v.getId())) {
                    return;
                }
                Intent intent = new Intent(getActivity(), GouWuCheActivity.class);
                startActivity(intent);
            }
        });
        // Before opening the popup it resets quantity to 1 and the spec to "no", so choices from
        // an earlier popup never carry over. The popup receives the model, the first image, the
        // default price and the stock.
        lijigoumai1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AntiShake.check(v.getId())) {
                    return;
                }
                if(sHangPingXiangQingModel==null){
                    Toast.makeText(getActivity(), "暂无商品信息", Toast.LENGTH_SHORT).show();
                    return;
                }
                num = 1;
                qufen = "lijigoumai";
                spec_sku_id = "no";
                //创建弹出框布局
                editActPopupwindow = new EditActPopupwindow(getActivity(),sHangPingXiangQingModel,tu,jiage,shengyu, clickListener,getResources().getString(R.string.lijigoumai));
                //展示框的位置
                editActPopupwindow.showAtLocation(layout1, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                editActPopupwindow.setFocusable(false);
                editActPopupwindow.setOutsideTouchable(false);
                editActPopupwindow.show(true);
            }
        });
        // Same flow as buy-now, except qufen sends addgouwuche down the add-to-cart path.
        jiarugouwuche.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AntiShake.check(v.getId())) {
                    return;
                }
                if(sHangPingXiangQingModel==null){
                    Toast.makeText(getActivity(), "暂无商品信息", Toast.LENGTH_SHORT).show();
                    return;
                }
                num = 1;
                qufen = "jiarugouwuche";
                spec_sku_id = "no";
                //创建布局
                editActPopupwindow = new EditActPopupwindow(getActivity(),sHangPingXiangQingModel,tu,jiage,shengyu, clickListener,getResources().getString(R.string.jiarugouwuche));
                //展示框的位置
                editActPopupwindow.showAtLocation(layout1, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                editActPopupwindow.setFocusable(false);
                editActPopupwindow.setOutsideTouchable(false);
                editActPopupwindow.show(true);
            }
        });
        //轮播图 小圆点容器
        group = mMainView.findViewById(R.id.viewGroup);

        // The token is checked only after the views and listeners are set up. With no token the
        // user goes to login, the host activity is finished, and no detail request is sent.
        if(ToolUtils.isNull(token)){
            startActivity(new Intent(getActivity(), LoginActivity.class));
            getActivity().finish();
            return;
        }
        SHangPingXiangQing(goods_id,token);
    }

    /**
     * Empty defaults, so each request overrides only onResponse. Errors are ignored: on failure no
     * message reaches carHandler and the views keep their previous content.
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
     * Finds the entry whose pid matches this process and returns its name. It returns null for a
     * null context or when no entry matches.
     */
    public static String getProcessName(Context context) {
        if (context == null) return null;
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo processInfo : manager.getRunningAppProcesses()) {
            if (processInfo.pid == android.os.Process.myPid()) {
                return processInfo.processName;
            }
        }
        return null;
    }

    /**
     * 界面定制，定制通用属性
     */
    private UICustomization uiCustomization() {
        UICustomization uiCustomization = new UICustomization();
        uiCustomization.rightAvatar = SharePreferencesUtils.getString(getActivity(),"touxiang");//设置用户头像

        return uiCustomization;
    }

    /**
     * One indicator dot per banner entry, with the first one highlighted. Earlier dots are removed
     * and new ones are added to group; sizes and margins are raw pixels.
     */
    private void setDianDian(int nums) {
        group.removeAllViews();
        tips = new ImageView[nums];
        for (int i = 0; i < tips.length; i++) {
            ImageView imageView = new ImageView(getActivity());
            imageView.setLayoutParams(new ViewGroup.LayoutParams(10, 10));
            if (i == 0) {
                imageView.setBackgroundResource(R.drawable.lan);
            } else {
                imageView.setBackgroundResource(R.drawable.bai);
            }
            tips[i] = imageView;

            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT));
            layoutParams.leftMargin = 15;
            layoutParams.rightMargin = 15;
            layoutParams.bottomMargin = 40;
            group.addView(imageView, layoutParams);
        }
    }

    /**
     * 处理图片自适应
     * @param htmlStr
     * @return
     */
    public static String getNewContent(String htmlStr) {
        try {
            Document doc = Jsoup.parse(htmlStr);
            Elements elements = doc.getElementsByTag("img");
            for (Element element : elements) {
                element.attr("width","100%").attr("height","auto");
            }
            return doc.toString();
        } catch (Exception e) {
            return htmlStr;
        }
    }

    /**
     * Builds a new adapter over the current list, hooks up tap and page-change handling, and
     * starts the auto-advance timer.
     */
    private void autoBanner() {
        mViewPager.setOffscreenPageLimit(0);
        mAdapter = new BannerViewAdapter(getActivity(),list);
        mAdapter.setPassStateListener3(new BannerViewAdapter.PassState3() {
            @Override
            public void data3(int position) {
                // Only image entries (urlType 0) go to the photo viewer. The video entry is left
                // out of the list, so the page's picture index is its position less the video
                // entry before it.
                bannertuList = new ArrayList<String>();
                for (int i=0;i<list.size();i++){
                    if (list.get(i).getUrlType()==0){
                        bannertuList.add(list.get(i).getBannerUrl());
                    }

                }
                Intent intent = new Intent(getActivity(), PhotoViewActivity.class);
                intent.putExtra("imageurl", bannertuList);
                // For example, list [video, img0, img1, img2] has size 4 and bannertuList size 3;
                // tapping page 2 (img1) gives 2 - (4 - 3) = 1, the index of img1. With no video
                // the offset is 0.
                intent.putExtra("position1", String.valueOf(position - (list.size() - bannertuList.size())));
                startActivity(intent);
            }
        });
        mViewPager.setAdapter(mAdapter);
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int pos) {
                setImageBackground(pos);
                JCVideoPlayer.releaseAllVideos();
                autoCurrIndex = pos;
                startTime();
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        });
        startTime();
    }

    /**
     * The single auto-advance timer shared by startTime, data and onDestroy.
     */
    CountDownTimer countDownTimer;

    /**
     * Cancels any running timer first, so repeated calls leave only one. After 4000 ms onFinish
     * posts the next index; the 1000 ms ticks do nothing.
     */
    private void startTime() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        countDownTimer = new CountDownTimer(4000, 1000) {
            @Override
            public void onTick(long l) {

            }

            @Override
            public void onFinish() {
                Message msg = new Message();
                msg.what = UPTATE_VIEWPAGER;
                // Wraps after the last page. With 3 entries and autoCurrIndex 2, it becomes -1 and
                // arg1 is 0, so the handler jumps to page 0. With autoCurrIndex 0, arg1 is 1.
                if (autoCurrIndex == (list.size() - 1)) {
                    autoCurrIndex = -1;
                }
                msg.arg1 = autoCurrIndex + 1;
                mHandler.sendMessage(msg);
            }
        };

        countDownTimer.start();
    }
    /**
     * Banner callback. Type 0 cancels the timer and drops any advance message already queued, so
     * the banner stays put; other types are ignored here. data2 starts it again.
     */
    @Override
    public void data(int type) {
        if(type == 0 ){
            if(countDownTimer != null){
                countDownTimer.cancel();
                mHandler.removeCallbacksAndMessages(null);
            }
        }
    }

    @Override
    public void data2(int type) {
        startTime();
    }


    /**
     * 设置选中的tip的背景
     *
     * @param selectItems
     */
    private void setImageBackground(int selectItems) {
        for (int i = 0; i < tips.length; i++) {
            if (i == selectItems) {
                tips[i].setBackgroundResource(R.drawable.lan);
            } else {
                tips[i].setBackgroundResource(R.drawable.bai);
            }
        }
    }

    /**
     * Stops banner video playback whenever the fragment leaves the foreground.
     */
    @Override
    public void onPause() {
        super.onPause();
        JCVideoPlayer.releaseAllVideos();
    }

    /**
     * Every request listener posts here, and each case casts msg.obj to the model for its code.
     * Each case is wrapped in try/catch, so a bad or missing field is printed and stops only the
     * rest of that case.
     */
    private class NewCarHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case KOBEBRYANTAK:
                    try {
                        sHangPingXiangQingModel = (SHangPingXiangQingModel) msg.obj;
                        // Code 0 shows the server's message and finishes the host activity.
                        if (sHangPingXiangQingModel.getCode() == 0){
                            ToastHelper.showToast(getActivity(),sHangPingXiangQingModel.getMsg());
                            getActivity().finish();
                        }
                        // isCollection becomes "10" or "20", which sets the icon and later tells
                        // the collect button which way to toggle.
                        collection = String.valueOf(sHangPingXiangQingModel.getData().getIsCollection());
                        if ("10".equals(collection)) {
                            shoucangi1.setImageDrawable(getResources().getDrawable(R.drawable.ysc));
                        } else if ("20".equals(collection)) {
                            shoucangi1.setImageDrawable(getResources().getDrawable(R.drawable.shca));
                        }
                        // The first image and first SKU give the popup defaults and the displayed
                        // price. An empty image or SKU list makes get(0) throw; the catch then
                        // nulls the model, so the purchase buttons show 暂无商品信息.
                        tu = sHangPingXiangQingModel.getData().getDetail().getImage().get(0).getFile_path();
                        jiage = sHangPingXiangQingModel.getData().getDetail().getSku().get(0).getGoods_price();
                        shengyu = String.valueOf(sHangPingXiangQingModel.getData().getDetail().getSku().get(0).getStock_num());
                        jiage1.setText(sHangPingXiangQingModel.getData().getDetail().getSku().get(0).getGoods_price());
                        biaoqian1.setText(sHangPingXiangQingModel.getData().getDetail().getCategory().getName());
                        title1.setText(sHangPingXiangQingModel.getData().getDetail().getGoods_name());
                        xiaoliang1.setText(String.valueOf(sHangPingXiangQingModel.getData().getDetail().getGoods_sales()));
                        // The description HTML goes through getNewContent and is loaded as UTF-8
                        // text/html with no base URL.
                        fwbweb1.loadDataWithBaseURL(null, getNewContent(sHangPingXiangQingModel.getData().getDetail().getContent()), "text/html", "utf-8", null);

                        // Builds the banner list: the video entry first (urlType 1, name holding
                        // the cover), then each image (urlType 0). The dots are made before
                        // autoBanner so tips exists when page changes highlight them.
                        list = new ArrayList<>();
                        if (!TextUtils.isEmpty(sHangPingXiangQingModel.getData().getDetail().getVideo())){
                            BannerModel bannerModel = new BannerModel();
                            bannerModel.setBannerName(sHangPingXiangQingModel.getData().getDetail().getVideo_cover());
                            bannerModel.setBannerUrl(sHangPingXiangQingModel.getData().getDetail().getVideo());
                            bannerModel.setPlayTime(3000);
                            bannerModel.setUrlType(1);
                            list.add(bannerModel);
                        }
                        for (int i=0;i<sHangPingXiangQingModel.getData().getDetail().getImage().size();i++){
                            BannerModel bannerModel = new BannerModel();
                            bannerModel.setBannerName("");
                            bannerModel.setBannerUrl(sHangPingXiangQingModel.getData().getDetail().getImage().get(i).getFile_path());
                            bannerModel.setPlayTime(3000);
                            bannerModel.setUrlType(0);
                            list.add(bannerModel);
                        }
                        setDianDian(list.size());
                        autoBanner();
                        File_path = sHangPingXiangQingModel.getData().getDetail().getImage().get(0).getFile_path();
                        Goods_id = String.valueOf(sHangPingXiangQingModel.getData().getDetail().getGoods_id());
                        Goods_name = sHangPingXiangQingModel.getData().getDetail().getGoods_name();
                        // This default SKU holds only until a popup opens, which resets
                        // spec_sku_id to "no".
                        spec_sku_id = sHangPingXiangQingModel.getData().getDetail().getSku().get(0).getSpec_sku_id();
                    } catch (Exception e) {
                        e.printStackTrace();
                        sHangPingXiangQingModel = null;
                    }
                    break;
                // Shows the server's message for the add-to-cart result, whatever its code.
                case KOBEBRYANTAK2:
                    //添加到购物车成功
                    try {
                        AddCarSuccessModel resultMode1 = (AddCarSuccessModel) msg.obj;
                        Toast.makeText(getActivity(), resultMode1.getMsg(), Toast.LENGTH_LONG).show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case KOBEBRYANTAK3:
                    //收藏商品
                    try {
                        SHouCangModel sHouCangModel = (SHouCangModel) msg.obj;
                        // Only code 1 switches the icon to collected and sets collection to "10";
                        // any other code leaves both unchanged.
                        if (sHouCangModel.getCode() == 1) {
                            Toast.makeText(getActivity(), sHouCangModel.getMsg(), Toast.LENGTH_LONG).show();
                            shoucangi1.setImageDrawable(getResources().getDrawable(R.drawable.ysc));
                            collection = "10";
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case KOBEBRYANTAK4:
                    //取消收藏商品
                    try {
                        SHouCangModel sHouCangModel1 = (SHouCangModel) msg.obj;
                        // Only code 1 switches the icon back and sets collection to "20", so the
                        // next click collects again.
                        if (sHouCangModel1.getCode() == 1) {
                            Toast.makeText(getActivity(), sHouCangModel1.getMsg(), Toast.LENGTH_LONG).show();
                            shoucangi1.setImageDrawable(getResources().getDrawable(R.drawable.shca));
                            collection = "20";
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }


    }
    /**
     * 商品请求接口
     *
     * @param shangpinid
     * @param token
     */
    private void SHangPingXiangQing(String shangpinid, String token) {
        VolleyRequest.SHangPingXiangQing("SHangPingXiangQing", shangpinid, token, new RefreshResponseListener() {
            @Override
            public void onResponse(Object response) {
                super.onResponse(response);
                SHangPingXiangQingModel resultModel = (SHangPingXiangQingModel) response;
                Message message = new Message();
                message.what = KOBEBRYANTAK;
                message.obj = resultModel;
                carHandler.sendMessage(message);
            }
        });
    }
    /**
     * 添加购物车
     *
     * @param token
     */
    private void AddGouWuCHe(String id, String token,String number, String specSkuid) {
        VolleyRequest.AddGouWuCHe("TieSHiLieBiao", id, token, number, specSkuid, new RefreshResponseListener() {
            @Override
            public void onResponse(Object response) {
                super.onResponse(response);
                AddCarSuccessModel resultModel = (AddCarSuccessModel) response;
                Message message = new Message();
                message.what = KOBEBRYANTAK2;
                message.obj = resultModel;
                carHandler.sendMessage(message);
            }
        });
    }

    /**
     * 收藏商品
     *
     * @param goodsId
     */
    private void SHouCangShangPing(String goodsId, String token) {
        VolleyRequest.SHouCangShangPing("TieSHiLieBiao", goodsId, token, new RefreshResponseListener() {
            @Override
            public void onResponse(Object response) {
                super.onResponse(response);
                SHouCangModel resultModel = (SHouCangModel) response;
                Message message = new Message();
                message.what = KOBEBRYANTAK3;
                message.obj = resultModel;
                carHandler.sendMessage(message);
            }
        });
    }
    /**
     * 取消收藏商品
     *
     * @param goodsId
     */
    private void QuXiaoSHouCangShangPing(String goodsId, String token) {
        VolleyRequest.QuXiaoSHouCangShangPing("TieSHiLieBiao", goodsId, token, new RefreshResponseListener() {
            @Override
            public void onResponse(Object response) {
                super.onResponse(response);
                SHouCangModel resultModel = (SHouCangModel) response;
                Message message = new Message();
                message.what = KOBEBRYANTAK4;
                message.obj = resultModel;
                carHandler.sendMessage(message);
            }

        });
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        if(countDownTimer != null){
            countDownTimer.cancel();
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Popup callback with the typed quantity. A non-numeric string makes Integer.valueOf throw
     * NumberFormatException.
     */
    @Override
    public void setData2(String number) {
        num = Integer.valueOf(number);
    }
}
