/*
 * Builds and queues POST requests to the app's backend, with one static method per endpoint and no
 * per-instance state. Each public method calls listener.onStarted() first and then fills a fresh
 * HashMap of string parameters. Most methods add device_type "android" and, where the endpoint
 * needs it, a token. The map goes with a result class to a private factory, usually
 * createGsonPostUTF8Request. The request is then tagged with the caller's tag and added to the
 * queue returned by MyApplication.getHttpQueue(). The factories wrap the caller's ResponseListener
 * in Volley listeners that log and then forward either the parsed object or the VolleyError, so
 * results always arrive later through the listener and never as a return value.
 */
package com.jy.patient.android.http;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.android.volley.Response;
import com.android.volley.error.AuthFailureError;
import com.android.volley.error.VolleyError;
import com.jy.patient.android.activity.MyApplication;
import com.jy.patient.android.chatroom.entity.CheckPrizeResultEntity;
import com.jy.patient.android.chatroom.entity.LotteryDetailEntity;
import com.jy.patient.android.chatroom.entity.LotteryListEntity;
import com.jy.patient.android.chatroom.entity.SubmitPrizeEntity;
import com.jy.patient.android.model.AccessTokenModel;
import com.jy.patient.android.model.AddCarSuccessModel;
import com.jy.patient.android.model.AddDiZhimodel;
import com.jy.patient.android.model.AddressXiangQingModel;
import com.jy.patient.android.model.BangDingLishiModel;
import com.jy.patient.android.model.BangDingShouJiHaoModel;
import com.jy.patient.android.model.BangDingYiShengModel;
import com.jy.patient.android.model.BaseModelEntity;
import com.jy.patient.android.model.BianJiFanHuiModel;
import com.jy.patient.android.model.BianjiModel;
import com.jy.patient.android.model.BindBltDeviceEntity;
import com.jy.patient.android.model.DiZHiLieBiaoModel;
import com.jy.patient.android.model.DiZHiModel;
import com.jy.patient.android.model.DiZHiModel2;
import com.jy.patient.android.model.DiZHiModel5;
import com.jy.patient.android.model.DingDanLieBiaoModel;
import com.jy.patient.android.model.DingDanModel;
import com.jy.patient.android.model.DingDanXiangQingModel;
import com.jy.patient.android.model.DlyCollectionEntity;
import com.jy.patient.android.model.GouWuCHeLieBiaoModel;
import com.jy.patient.android.model.GouWuCHeSHuLiangModel;
import com.jy.patient.android.model.HuanZheXinXiModel;
import com.jy.patient.android.model.HuoQuHuanZHeXinXiModel;
import com.jy.patient.android.model.JiaGeModel;
import com.jy.patient.android.model.JieBangModel;
import com.jy.patient.android.model.LiJiGouMaiModel;
import com.jy.patient.android.model.LiuSHuiModel;
import com.jy.patient.android.model.LoginModel;
import com.jy.patient.android.model.LunBoBannerModel;
import com.jy.patient.android.model.MoNiModel;
import com.jy.patient.android.model.MoNiZHiFuModel;
import com.jy.patient.android.model.MsgModel;
import com.jy.patient.android.model.NoReadNewsModel;
import com.jy.patient.android.model.ObjKeyModel;
import com.jy.patient.android.model.PJModel;
import com.jy.patient.android.model.PingJiaModel;
import com.jy.patient.android.model.PlanDetailEntity;
import com.jy.patient.android.model.ProtocalModel;
import com.jy.patient.android.model.QiaanDaoModel;
import com.jy.patient.android.model.QianSHouModel;
import com.jy.patient.android.model.QueBiModel;
import com.jy.patient.android.model.QueRenDingDanModel;
import com.jy.patient.android.model.ReportModel;
import com.jy.patient.android.model.SHanChuGouWuCHeModel;
import com.jy.patient.android.model.SHangPinLieBiaoModel;
import com.jy.patient.android.model.SHangPingFenLeiModel;
import com.jy.patient.android.model.SHangPingSHouCangModel;
import com.jy.patient.android.model.SHangPingXiangQingModel;
import com.jy.patient.android.model.SHangPingXiangQingModel3;
import com.jy.patient.android.model.SHiFouQianDaoModel;
import com.jy.patient.android.model.SHouCangModel;
import com.jy.patient.android.model.SHouCangYiShengLieBiaoModel;
import com.jy.patient.android.model.SHuoMingModel;
import com.jy.patient.android.model.ShouCangYiSHengModel;
import com.jy.patient.android.model.SymptomEntity;
import com.jy.patient.android.model.SystemXiaoXiLieBiaoModel;
import com.jy.patient.android.model.TieKangTieSHiRuKouTuModel;
import com.jy.patient.android.model.TiePianEntity;
import com.jy.patient.android.model.TieSHiDetail;
import com.jy.patient.android.model.TieSHiLieBiaoModel;
import com.jy.patient.android.model.TieSHiLieBiaoModel2;
import com.jy.patient.android.model.TieSHiSHouCangModel;
import com.jy.patient.android.model.TouXiangModel;
import com.jy.patient.android.model.TuiJianYiShengModel;
import com.jy.patient.android.model.WangYiYunZhuCeModel;
import com.jy.patient.android.model.WeiXinUserInformation;
import com.jy.patient.android.model.WeiXinUserModel;
import com.jy.patient.android.model.WeiXinZHiFuModel;
import com.jy.patient.android.model.WenZHenDingDanModel;
import com.jy.patient.android.model.WenZHenDingDanXiangQing;
import com.jy.patient.android.model.XiaDanPeiZHiModel;
import com.jy.patient.android.model.XiaoXiLieBiaoModel;
import com.jy.patient.android.model.YiJianFanKuiModel;
import com.jy.patient.android.model.YiSHengBiaoQianModel;
import com.jy.patient.android.model.YiSHengXiangQing;
import com.jy.patient.android.model.YuLanDingDanModel;
import com.jy.patient.android.model.ZHiBoXiangQing;
import com.jy.patient.android.model.ZHiFuBaoZhiFuModel;
import com.jy.patient.android.model.ZHuanJiaZHiBoModel;
import com.jy.patient.android.model.ZhiFyModel;
import com.jy.patient.android.utils.SharePreferencesUtils;
import com.jy.patient.android.utils.ToolUtils;

import java.util.HashMap;
import java.util.Map;

public class VolleyRequest {
    /**
     * Log tag for most debug lines in this class. createGsonGetRequest and
     * createGsonGetUTF8Request write their header lines under the literal "APIClient" instead, so
     * a logcat filter on this value does not show those lines.
     */
    public static final String TAG = "ApiClient";
    public static String uuid;

    /**
     * 1.获取验证码
     */
    public static void YanZHengMa(final String tag, String zhanghao, final ResponseListener listener) {
        // The account string goes out under the key "target", the same key Login and
        // BangDingShouJiHao use for the number being verified. The reply is parsed into MsgModel
        // and handed to listener.onResponse.
        final String url = Constant.yanzhengma;
        // onStarted() runs synchronously on the caller's thread before the request object exists.
        // The caller's loading state therefore begins even if building or queueing the request
        // later throws. Every public method in this class keeps this same first step.
        listener.onStarted();
        Map<String, String> params = new HashMap<String, String>();
        params.put("target", zhanghao);
        params.put("device_type", "android");
        GsonPostUTF8Request<MsgModel> request = createGsonPostUTF8Request(url, params, MsgModel.class,
                listener);
        // Volley matches RequestQueue.cancelAll(tag) against this tag. A screen that passes its
        // own tag can drop all of its pending calls at once, and a cancelled request delivers to
        // neither listener callback.
        request.setTag(tag);
        // Queueing is the only step that sends anything. The method returns immediately, and the
        // outcome reaches the caller only through listener.onResponse or listener.onErrorResponse.
        MyApplication.getHttpQueue().add(request);
    }


    /**
     * 2.获取协议
     */
    public static void getProtocal(final String tag, String type, final ResponseListener listener) {
        // The type argument is put into the map exactly as given, and nothing on the client checks
        // its value. The reply is parsed into ProtocalModel.
        final String url = Constant.protocol_url;

        listener.onStarted();
        Map<String, String> params = new HashMap<String, String>();
        params.put("type", type);
        params.put("device_type", "android");

        GsonPostUTF8Request<ProtocalModel> request = createGsonPostUTF8Request(url, params, ProtocalModel.class,
                listener);
        request.setTag(tag);
        MyApplication.getHttpQueue().add(request);
    }

    /**
     * 3.登录
     */
    @SuppressLint("MissingPermission")
    public static void Login(Context context, final String tag, String phoneNum, String yanzhengma, final
    ResponseListener listener) {
        final String url = Constant.login;

        listener.onStarted();
        Map<String, String> params = new HashMap<String, String>();
        // The phone number and the code go out as target and verification_code. The target key is
        // the same one YanZHengMa uses, so both calls carry the number under one name.
        params.put("target", phoneNum);
        params.put("verification_code", yanzhengma);
        params.put("device_type", "android");
        // JPushInterface.getRegistrationID reads this install's push registration id from the push
        // SDK, and it is sent with the login as registration_id. The @SuppressLint on the method
        // only silences lint's permission check around this call; it grants no permission.
        params.put("registration_id", JPushInterface.getRegistrationID(context));
        GsonPostUTF8Request<LoginModel> request = createGsonPostUTF8Request(url, params, LoginModel.class,
                listener);

        request.setTag(tag);
        MyApplication.getHttpQueue().add(request);

    }

    /**
     * 4.健康贴士入口图
     */

    public static void JianKangTieSHiRuKouTu(final String tag, final ResponseListener listener) {
        // Takes no user input. The body holds only device_type, so every call of this method sends
        // an identical request and gets a TieKangTieSHiRuKouTuModel back.
        final String url = Constant.jiankangtieshirukoutu;

        listener.onStarted();
        Map<String, String> params = new HashMap<String, String>();
        params.put("device_type", "android");
        GsonPostUTF8Request<TieKangTieSHiRuKouTuModel> request = createGsonPostUTF8Request(url, params, TieKangTieSHiRuKouTuModel.class,
                listener);
        request.setTag(tag);
        MyApplication.getHttpQueue().add(request);
    }

    /**
     * 5.首页轮播和icon
     */

    public static void SHouYeBanner(final String tag, final ResponseListener listener) {
        final String url = Constant.shouyebannertu;

        listener.onStarted();
        Map<String, String> params = new HashMap<String, String>();
        params.put("device_type", "android");
        // Paging is fixed here rather than taken from the caller. Only page "1" with page_size
        // "20" is ever requested, and this method offers no way to ask for a later page.
        params.put("page_size", "20");
        params.put("page", "1");
        GsonPostUTF8Request<LunBoBannerModel> request = createGsonPostUTF8Request(url, params, LunBoBannerModel.class,
                listener);
        request.setTag(tag);
        MyApplication.getHttpQueue().add(request);


    }

    /**
     * 6.健康贴示列表
     */

    public static void TieSHiLieBiao(String tag, String token, String pageSize, String page, final ResponseListener
            listener) {
        // Argument order is pageSize then page, the same as XiaoXiLieBiao and JiFenLiuSHui.
        // BangDingJiLu and several other list methods take page first. Both are plain Strings, so
        // swapping them compiles and asks for the wrong slice, for example page "10" of size "2"
        // instead of page "2" of size "10".
        final String url = Constant.tieshiliebiao;

        listener.onStarted();

        Map<String, String> params = new HashMap<String, String>();

        params.put("token", token);
        params.put("device_type", "android");
        params.put("page_size", pageSize);
        params.put("page", page);

        GsonPostUTF8Request<TieSHiLieBiaoModel> request = createGsonPostUTF8Request(url, params, TieSHiLieBiaoModel
                .class, listener);
        request.setTag(tag);
        MyApplication.getHttpQueue().add(request);
    }

    /**
     * 7.意见反馈
     */

    public static void subPoinion(String tag, String token, String problemType, String feedbackContent, final
    ResponseListener listener) {
        // Sends problem_type and feedback_content together with the token. The reply is parsed
        // into ReportModel, the same class submitReportRequest uses, so one handler shape fits
        // both.
        final String url = Constant.submit_opinion_url;

        listener.onStarted();

        Map<String, String> params = new HashMap<String, String>();

        params.put("device_type", "android");
        params.put("problem_type", problemType);
        params.put("feedback_content", feedbackContent);
        params.put("token", token);


        GsonPostUTF8Request<ReportModel> request = createGsonPostUTF8Request(url, params, ReportModel.class,
                listener);
        request.setTag(tag);
        MyApplication.getHttpQueue().add(request);
    }

    /**
     * 8.消息列表
     */
    public static void XiaoXiLieBiao(String tag, String token, String pageSize, String page, final ResponseListener
            listener) {
        // Same shape as TieSHiLieBiao: the token plus pageSize and page in that argument order,
        // passed through unchanged. The caller keeps the page counter and raises it for each
        // further page.
        final String url = Constant.xiaoxi;

        listener.onStarted();

        Map<String, String> params = new HashMap<String, String>();

        params.put("token", token);
        params.put("device_type", "android");
        params.put("page_size", pageSize);
        params.put("page", page);

        GsonPostUTF8Request<XiaoXiLieBiaoModel> request = createGsonPostUTF8Request(url, params,
                XiaoXiLieBiaoModel.class,
                listener);
        request.setTag(tag);
        MyApplication.getHttpQueue().add(request);
    }

    /**
     * 9.系统消息列表
     */
    public static void SystemXiaoXiLieBiao(String tag, String pageSize, String page, final ResponseListener
            listener) {
        // Unlike XiaoXiLieBiao, no token is put into the map. Apart from paging, the request is
        // therefore the same for every user.
        final String url = Constant.xiaoxi_system_url;

        listener.onStarted();

        Map<String, String> params = new HashMap<String, String>();

        params.put("device_type", "android");
        params.put("page_size", pageSize);
        params.put("page", page);

        GsonPostUTF8Request<SystemXiaoXiLieBiaoModel> request = createGsonPostUTF8Request(url, params,
                SystemXiaoXiLieBiaoModel.class,
                listener);
        request.setTag(tag);
        MyApplication.getHttpQueue().add(request);
    }

    /**
     * 10.收获地址列表
     */

    public static void SHouHuoDiZHiLieBiao(String tag, String token, final ResponseListener listener) {
        // The reply is parsed into TieSHiLieBiaoModel. SHiWuSHouHuoDiZHiLieBiao takes the same two
        // arguments but posts to another URL and parses into DiZHiLieBiaoModel. The object handed
        // to listener.onResponse is always of the class named at the factory call, so the caller
        // must cast to the matching one.
        final String url = Constant.shouhuodizhiliebiao;

        listener.onStarted();

        Map<String, String> params = new HashMap<String, String>();

        params.put("token", token);
        params.put("device_type", "android");

        GsonPostUTF8Request<TieSHiLieBiaoModel> request = createGsonPostUTF8Request(url, params, TieSHiLieBiaoModel.class,
                listener);
        request.setTag(tag);
        MyApplication.getHttpQueue().add(request);

    }

    /**
     * 10.收获地址列表2
     */

    public static void SHiWuSHouHuoDiZHiLieBiao(String tag, String token, final ResponseListener listener) {
        final String url = Constant.shiwushouhuodizhiliebiao;

        listener.onStarted();

        Map<String, String> params = new HashMap<String, String>();

        params.put("token", token);
        params.put("device_type", "android");

        GsonPostUTF8Request<DiZHiLieBiaoModel> request = createGsonPostUTF8Request(url, params, DiZHiLieBiaoModel.class,
                listener);
        request.setTag(tag);
        MyApplication.getHttpQueue().add(request);

    }

    /**
     * 11.获取地址接口
     */

    public static void HuoQuDiZHi(String tag, String parent_id, final ResponseListener
            listener) {
        // parent_id is sent exactly as given, and no token is added. The reply is parsed into
        // DiZHiModel.
        final String url = Constant.huoqudizhi;

        listener.onStarted();
        Map<String, String> params = new HashMap<String, String>();
        params.put("parent_id", parent_id);
        params.put("device_type", "android");
        GsonPostUTF8Request<DiZHiModel> request = createGsonPostUTF8Request(url, params, DiZHiModel.class,
                listener);
        request.setTag(tag);

        MyApplication.getHttpQueue().add(request);

    }

    /**
     * 12.全部获取地址接口
     */

    public static void QunBuHuoQuDiZHi(String tag, final ResponseListener listener) {
        // Sends only device_type. The result class is DiZHiModel2, which differs from HuoQuDiZHi's
        // DiZHiModel, so the two replies need separate handling.
        final String url = Constant.quanbuhuoqudizhi;
        listener.onStarted();
        Map<String, String> params = new HashMap<String, String>();
        params.put("device_type", "android");
        GsonPostUTF8Request<DiZHiModel2> request = createGsonPostUTF8Request(url, params, DiZHiModel2.class, listener);
        request.setTag(tag);

        MyApplication.getHttpQueue().add(request);

    }

    /**
     * 13.删除地址接口
     */

    public static void deleteAddress(String tag, String token, String addressId, final ResponseListener
            listener) {
        // address_id identifies the entry to remove. The reply uses BianjiModel, the same class as
        // BianJiDiZHi, so one response handler can serve both the edit and the delete path.
        final String url = Constant.deleteAddress_url;
        listener.onStarted();
        Map<String, String> params = new HashMap<String, String>();
        params.put("device_type", "android");
        params.put("address_id", addressId);
        params.put("token", token);
        GsonPostUTF8Request<BianjiModel> request = createGsonPostUTF8Request(url, params, BianjiModel.class,
                listener);
        request.setTag(tag);

        MyApplication.getHttpQueue().add(request);
    }


    /**
     * 14. 获取地址详情接口
     */

    public static void HuoQuDiZHiXiangQing(String tag, String token, String addressId, final ResponseListener
            listener) {
        // The token and address_id are both required by the map as built. A null in either is
        // still put into the HashMap, because HashMap accepts null values.
        final String url = Constant.dizhixiangiqing;
        listener.onStarted();
        Map<String, String> params = new HashMap<String, String>();
        params.put("token", token);
        params.put("device_type", "android");
        params.put("address_id", addressId);
        GsonPostUTF8Request<AddressXiangQingModel> request = createGsonPostUTF8Request(url, params,
                AddressXiangQingModel.class,
                listener);
        request.setTag(tag);
        MyApplication.getHttpQueue().add(request);
    }

    /**
     * 15. 编辑地址接口
     */

    public static void BianJiDiZHi(String tag, String token, String addressId, String
            province_id, String city_id, String region_id, String detail, String name, String phone, final
                                   ResponseListener listener) {
        // Every field is put on each edit, including ones the user did not change, so the caller
        // must supply the current values for untouched fields. Apart from the extra address_id,
        // URL and BianjiModel result, the body matches TianJiaSHouHuoDiZHi key for key.
        final String url = Constant.bianjidizhi;
        listener.onStarted();
        Map<String, String> params = new HashMap<String, String>();
        params.put("token", token);
        params.put("address_id", addressId);
        params.put("device_type", "android");
        params.put("province_id", province_id);
        params.put("city_id", city_id);
        params.put("region_id", region_id);
        params.put("detail", detail);
        params.put("name", name);
        params.put("phone", phone);
        GsonPostUTF8Request<BianjiModel> request = createGsonPostUTF8Request(url, params, BianjiModel.class,
                listener);
        request.setTag(tag);
        MyApplication.getHttpQueue().add(request);

    }

    /**
     * 16. 添加收货地址
     */

    public static void TianJiaSHouHuoDiZHi(String tag, String token, String
            province_id, String city_id, String region_id, String detail, String name, String phone, final
                                           ResponseListener listener) {
        // Same eight keys as BianJiDiZHi minus address_id. Creating and editing an address
        // therefore share one field layout, and the reply here is AddDiZhimodel.
        final String url = Constant.tianjiahuoqudizhi;
        listener.onStarted();
        Map<String, String> params = new HashMap<String, String>();
        params.put("token", token);
        params.put("device_type", "android");
        params.put("province_id", province_id);
        params.put("city_id", city_id);
        params.put("region_id", region_id);
        params.put("detail", detail);
        params.put("name", name);
        params.put("phone", phone);
        GsonPostUTF8Request<AddDiZhimodel> request = createGsonPostUTF8Request(url, params, AddDiZhimodel.class,
                listener);
        request.setTag(tag);
        MyApplication.getHttpQueue().add(request);

    }

    /**
     * 17.贴士详情
     */

    public static void TieSHiLieBiaoDetail(String tag, String tips_id, String token, final ResponseListener
            listener) {
        // Argument order is tips_id then token, the reverse of SHouCangTieSHi and
        // QuXiaoSHouCangTieSHi, which take token first. Mixing them up compiles and sends the
        // token as the tip id.
        final String url = Constant.tieshiliebiaoxiangqing;
        listener.onStarted();
        Map<String, String> params = new HashMap<String, String>();
        params.put("device_type", "android");
        params.put("tips_id", tips_id);
        params.put("token", token);
        GsonPostUTF8Request<TieSHiDetail> request = createGsonPostUTF8Request(url, params,
                TieSHiDetail.class,
                listener);
        request.setTag(tag);
        MyApplication.getHttpQueue().add(request);
    }

    /**
     * 18.是否已签到
     */

    public static void SHiFouQianDao(String tag, String token, final ResponseListener
            listener) {
        // The body is the same as QianDao's, with only token and device_type. Only the URL and the
        // result class, SHiFouQianDaoModel, differ.
        final String url = Constant.shifouqiandao;
        listener.onStarted();
        Map<String, String> params = new HashMap<String, String>();
        params.put("device_type", "android");
        params.put("token", token);

        GsonPostUTF8Request<SHiFouQianDaoModel> request = createGsonPostUTF8Request(url, params,
                SHiFouQianDaoModel.class,
                listener);
        request.setTag(tag);
        MyApplication.getHttpQueue().add(request);
    }

    /**
     * 19.签到
     */

    public static void QianDao(String tag, String token, final ResponseListener
            listener) {
        // The result class QiaanDaoModel is shared with getsubCollectionReq, editBltDeviceName,
        // deleteBltDevice and addBltDevice. A handler written for one of them receives the same
        // type from the others.
        final String url = Constant.qiandao;
        listener.onStarted();
        Map<String, String> params = new HashMap<String, String>();
        params.put("device_type", "android");
        params.put("token", token);

        GsonPostUTF8Request<QiaanDaoModel> request = createGsonPostUTF8Request(url, params,
                QiaanDaoModel.class,
                listener);
        request.setTag(tag);
        MyApplication.getHttpQueue().add(request);
    }

    /**
     * 20.意见反馈接口
     */

    public static void YiJianFanKui(String tag, String token, String feedback, final ResponseListener
            listener) {
        // Sends a single feedback text field, while subPoinion sends problem_type and
        // feedback_content. The two methods post to different URLs with different key names.
        final String url = Constant.yijianfankui;
        listener.onStarted();
        Map<String, String> params = new HashMap<String, String>();
        params.put("device_type", "android");
        params.put("token", token);
        params.put("feedback", feedback);

        GsonPostUTF8Request<YiJianFanKuiModel> request = createGsonPostUTF8Request(url, params,
                YiJianFanKuiModel.class,
                listener);
        request.setTag(tag);
        MyApplication.getHttpQueue().add(request);
    }

    /**
     * 21.帮助说明接口
     */

    public static void SHuoMing(String tag, final ResponseListener
            listener) {
        // Sends only device_type. Every call is identical, and the reply is SHuoMingModel.
        final String url = Constant.shuoming;
        listener.onStarted();
        Map<String, String> params = new HashMap<String, String>();
        params.put("device_type", "android");


        GsonPostUTF8Request<SHuoMingModel> request = createGsonPostUTF8Request(url, params,
                SHuoMingModel.class,
                listener);
        request.setTag(tag);
        MyApplication.getHttpQueue().add(request);
    }

    /**
     * 22.获取患者信息
     */

    public static void HuanZHeXinXi(String tag, String token, final ResponseListener
            listener) {
        // Sends the same token and device_type body as HuoQuHuanZHeXinXi but to another URL,
        // parsing into HuanZheXinXiModel instead of HuoQuHuanZHeXinXiModel.
        final String url = Constant.haunzhexinxi;
        listener.onStarted();
        Map<String, String> params = new HashMap<String, String>();
        params.put("device_type", "android");
        params.put("token", token);


        GsonPostUTF8Request<HuanZheXinXiModel> request = createGsonPostUTF8Request(url, params,
                HuanZheXinXiModel.class,
                listener);
        request.setTag(tag);
        MyApplication.getHttpQueue().add(request);
    }

    /**
     * 23.医生详情
     */

    public static void YiShengXiangQing(String tag, String doctor_id, String token, final ResponseListener
            listener) {
        // doctor_id comes before token in the argument list, the same order as SHangPingXiangQing
        // uses with goods_id.
        final String url = Constant.yishengxaingqing;
        listener.onStarted();
        Map<String, String> params = new HashMap<String, String>();
        params.put("device_type", "android");
        params.put("doctor_id", doctor_id);
        params.put("token", token);


        GsonPostUTF8Request<YiSHengXiangQing> request = createGsonPostUTF8Request(url, params,
                YiSHengXiangQing.class,
                listener);
        request.setTag(tag);
        MyApplication.getHttpQueue().add(request);
    }

    /**
     * 24.获取下单配置数据
     */

    public static void HuoQuXiaDanPeiZHi(String tag, final ResponseListener
            listener) {
        // Sends only device_type, and the reply is parsed into XiaDanPeiZHiModel.
        final String url = Constant.huoquxaidanshuju;
        listener.onStarted();
        Map<String, String> params = new HashMap<String, String>();
        params.put("device_type", "android");

        GsonPostUTF8Request<XiaDanPeiZHiModel> request = createGsonPostUTF8Request(url, params,
                XiaDanPeiZHiModel.class,
                listener);
        request.setTag(tag);
        MyApplication.getHttpQueue().add(request);
    }

    /**
     * 25.确认订单
     */

    public static void QueRenDingDan(String tag, String token, String interrogation_type,
                                     String patient_condition, String is_coin, String patient_duration, String
                                             patient_img, final ResponseListener
                                             listener) {
        // All six order fields, is_coin included, are plain strings put into the map unchanged.
        // Nothing is validated here, so an empty patient_img or patient_condition is sent as an
        // empty value.
        final String url = Constant.querendingdan;
        listener.onStarted();
        Map<String, String> params = new HashMap<String, String>();
        params.put("token", token);
        params.put("device_type", "android");
        params.put("interrogation_type", interrogation_type);
        params.put("patient_condition", patient_condition);
        params.put("is_coin", is_coin);
        params.put("patient_duration", patient_duration);
        params.put("patient_img", patient_img);


        GsonPostUTF8Request<QueRenDingDanModel> request = createGsonPostUTF8Request(url, params,
                QueRenDingDanModel.class,
                listener);
        request.setTag(tag);
        MyApplication.getHttpQueue().add(request);
    }

    /**
     * 26.获取医生问诊价格
     */

    public static void WenZhenJiaGe(String tag, String doctor_id, final ResponseListener listener) {
        // Needs only doctor_id, with no token, and the reply is parsed into JiaGeModel.
        final String url = Constant.huoquyishengwenzhengjiage;
        listener.onStarted();
        Map<String, String> params = new HashMap<String, String>();
        params.put("device_type", "android");
        params.put("doctor_id", doctor_id);

        GsonPostUTF8Request<JiaGeModel> request = createGsonPostUTF8Request(url, params,
                JiaGeModel.class,
                listener);
        request.setTag(tag);
        MyApplication.getHttpQueue().add(request);
    }

    /**
     * 27.专家直播列表
     */

    public static void ZHuanJiaZHiBoLieBiao(String tag, String type, String page, String page_size, String serach_name, final ResponseListener
            listener) {
        // Argument order is type, page, page_size, then the search text. The parameter is spelled
        // serach_name, but its value goes out under the key search_name.
        final String url = Constant.zhuanjiazhibolieiao;
        listener.onStarted();
        Map<String, String> params = new HashMap<String, String>();
        params.put("device_type", "android");
        params.put("page", page);

        params.put("page_size", page_size);
        params.put("type", type);
        params.put("search_name", serach_name);


        GsonPostUTF8Request<ZHuanJiaZHiBoModel> request = createGsonPostUTF8Request(url, params,
                ZHuanJiaZHiBoModel.class,
                listener);
        request.setTag(tag);
        MyApplication.getHttpQueue().add(request);
    }

    /**
     * 28.专家直播详情
     */

    public static void ZHuanJiaZHiBoXiangQing(String tag, String live_id, final ResponseListener
            listener) {
        // Reads the token from shared preferences under the key "token" instead of taking it as an
        // argument. Whatever SharePreferencesUtils.getString returns is sent as is, so the request
        // reflects the last stored login.
        String token = SharePreferencesUtils.getString(MyApplication.getApp(), "token");
        final String url = Constant.zhuanjiazhiboxiangqing;
        listener.onStarted();
        Map<String, String> params = new HashMap<String, String>();
        params.put("device_type", "android");
        params.put("live_id", live_id);
        params.put("token", token);

        GsonPostUTF8Request<ZHiBoXiangQing> request = createGsonPostUTF8Request(url, params,
                ZHiBoXiangQing.class,
                listener);
        request.setTag(tag);
        MyApplication.getHttpQueue().add(request);
    }

    /**
     * 29.参与抽奖接口
     */

    public static void joinPrizeReq(String tag, String prize_draw_id, final ResponseListener
            listener) {
        // Like ZHuanJiaZHiBoXiangQing, this reads the stored token itself. The reply uses
        // ZhiFyModel, the same class ZHiFu parses into.
        String token = SharePreferencesUtils.getString(MyApplication.getApp(), "token");
        final String url = Constant.join_prize_url;
        listener.onStarted();
        Map<String, String> params = new HashMap<String, String>();
        params.put("device_type", "android");
        params.put("prize_draw_id", prize_draw_id);
        params.put("token", token);

        GsonPostUTF8Request<ZhiFyModel> request = createGsonPostUTF8Request(url, params,
                ZhiFyModel.class,
                listener);
        request.setTag(tag);
        MyApplication.getHttpQueue().add(request);
    }

    /**
     * 37.记算所需雀币的数量
     */

    public static void JiSuanQueBiHuoDeLiang(String tag, String money, final ResponseListener
            listener) {
        // The body holds only money. Unlike most methods here, it adds neither device_type nor a
        // token.
        final String url = Constant.quebihuodeliang;
        listener.onStarted();
        Map<String, String> params = new HashMap<String, String>();
        params.put("money", money);


        GsonPostUTF8Request<QueBiModel> request = createGsonPostUTF8Request(url, params,
                QueBiModel.class,
                listener);
        request.setTag(tag);
        MyApplication.getHttpQueue().add(request);
    }

    /**
     * 38.模拟支付
     */

    public static void MoNiZHiFu(String tag, String token, String interrogation_order_id, final ResponseListener
            listener) {
        // Posts interrogation_order_id with the token and parses into MoNiZHiFuModel.
        final String url = Constant.zhendanmonizhifu;
        listener.onStarted();
        Map<String, String> params = new HashMap<String, String>();
        params.put("token", token);
        params.put("device_type", "android");
        params.put("interrogation_order_id", interrogation_order_id);

        GsonPostUTF8Request<MoNiZHiFuModel> request = createGsonPostUTF8Request(url, params,
                MoNiZHiFuModel.class,
                listener);
        request.setTag(tag);
        MyApplication.getHttpQueue().add(request);
    }

    /**
     * 39.模拟支付
     */

    public static void MoNiZHiFu2(String tag, String token, String interrogation_order_id, final ResponseListener
            listener) {
        // Same URL, keys and values as MoNiZHiFu; only the result class, MoNiModel, differs. Which
        // of the two to call depends on which object shape the caller reads in onResponse.
        final String url = Constant.zhendanmonizhifu;
        listener.onStarted();
        Map<String, String> params = new HashMap<String, String>();
        params.put("token", token);
        params.put("device_type", "android");
        params.put("interrogation_order_id", interrogation_order_id);

        GsonPostUTF8Request<MoNiModel> request = createGsonPostUTF8Request(url, params,
                MoNiModel.class,
                listener);
        request.setTag(tag);
        MyApplication.getHttpQueue().add(request);
    }

    /**
     * 40.删除购物车
     */

    public static void SHanCHuGouWuCHe(String tag, String token, String cart_ids, final ResponseListener
            listener) {
        // cart_ids is a single string, and any joining of several ids is done by the caller and
        // passed through untouched.
        final String url = Constant.shanchugouwuche;
        listener.onStarted();
        Map<String, String> params = new HashMap<String, String>();
        params.put("token", token);
        params.put("device_type", "android");
        params.put("cart_ids", cart_ids);

        GsonPostUTF8Request<SHanChuGouWuCHeModel> request = createGsonPostUTF8Request(url, params,
                SHanChuGouWuCHeModel.class,
                listener);
        request.setTag(tag);
        MyApplication.getHttpQueue().add(request);
    }

    /**
     * 41.更改头像
     */

    public static void GengGaiTouXiang(String tag, String token, String nick_name, String head, final ResponseListener
            listener) {
        // nick_name and head are both put on every call. This method cannot send one without the
        // other, so the caller passes the current value for the field it is not changing.
        final String url = Constant.genggaitouxaing;
        listener.onStarted();
        Map<String, String> params = new HashMap<String, String>();
        params.put("token", token);
        params.put("device_type", "android");
        params.put("nick_name", nick_name);
        params.put("head", head);

        GsonPostUTF8Request<TouXiangModel> request = createGsonPostUTF8Request(url, params,
                TouXiangModel.class,
                listener);
        request.setTag(tag);
        MyApplication.getHttpQueue().add(request);
    }

    /**
     * 42.购物车结算接口
     */

    public static void GouWuCHeJieSuan(String tag, String token, String cart_ids, String use_coin, String address_id, String
            invoice, String invoice_target, String invoice_tax_number, String invoice_email, String invoice_type, final
                                       ResponseListener
                                               listener) {
        // Carries the cart ids, use_coin, address_id and six invoice fields. LiJiGouMai sends the
        // same use_coin, address and invoice keys for a single product, so invoice handling on the
        // caller side can be shared between the two checkout paths.
        final String url = Constant.gouwuchejiesuan;
        listener.onStarted();
        Map<String, String> params = new HashMap<String, String>();
        params.put("token", token);
        params.put("device_type", "android");
        params.put("cart_ids", cart_ids);
        params.put("use_coin", use_coin);
        params.put("address_id", address_id);
        params.put("invoice", invoice);
        params.put("invoice_target", invoice_target);
        params.put("invoice_tax_number", invoice_tax_number);
        params.put("invoice_email", invoice_email);
        params.put("invoice_type", invoice_type);

        GsonPostUTF8Request<DingDanModel> request = createGsonPostUTF8Request(url, params,
                DingDanModel.class,
                listener);
        request.setTag(tag);
        MyApplication.getHttpQueue().add(request);
    }

    /**
     * 43.获取实物模块订单详情
     */

    public static void SHiWuDingDanXiangQing(String tag, String token, String order_id, final ResponseListener
            listener) {
        // Posts order_id with the token and parses into DingDanXiangQingModel.
        final String url = Constant.shiwudingdanxiangqing;
        listener.onStarted();
        Map<String, String> params = new HashMap<String, String>();
        params.put("token", token);
        params.put("device_type", "android");
        params.put("order_id", order_id);

        GsonPostUTF8Request<DingDanXiangQingModel> request = createGsonPostUTF8Request(url, params,
                DingDanXiangQingModel.class,
                listener);
        request.setTag(tag);
        MyApplication.getHttpQueue().add(request);
    }

    /**
     * 44.商品评价接口
     */

    public static void PinJia(String tag, String token, String order_item_id, String comment, final ResponseListener
            listener) {
        final String url = Constant.pinjia;
        listener.onStarted();
        Map<String, String> params = new HashMap<String, String>();
        params.put("token", token);
        params.put("device_type", "android");
        // The order_item_id argument is sent under the key order_id.
        params.put("order_id", order_item_id);
        params.put("comment", comment);

        GsonPostUTF8Request<PJModel> request = createGsonPostUTF8Request(url, params,
                PJModel.class,
                listener);
        request.setTag(tag);
        MyApplication.getHttpQueue().add(request);
    }

    /**
     * 45.收藏贴士接口
     */

    public static void SHouCangTieSHi(String tag, String token, String tips_id, final ResponseListener
            listener) {
        // Sends the same keys and result class as QuXiaoSHouCangTieSHi; only the URL decides
        // whether the tip is added or removed.
        final String url = Constant.shoucangtieshi;
        listener.onStarted();
        Map<String, String> params = new HashMap<String, String>();
        params.put("token", token);
        params.put("device_type", "android");
        params.put("tips_id", tips_id);

        GsonPostUTF8Request<TieSHiSHouCangModel> request = createGsonPostUTF8Request(url, params,
                TieSHiSHouCangModel.class,
                listener);
        request.setTag(tag);
        MyApplication.getHttpQueue().add(request);
    }

    /**
     * 46.取消收藏贴士接口
     */

    public static void QuXiaoSHouCangTieSHi(String tag, String token, String tips_id, final ResponseListener
            listener) {
        // Sends the same tips_id and token as SHouCangTieSHi and uses the same
        // TieSHiSHouCangModel. A toggle screen can handle both replies with one code path.
        final String url = Constant.quxiaoshoucangtieshi;
        listener.onStarted();
        Map<String, String> params = new HashMap<String, String>();
        params.put("token", token);
        params.put("device_type", "android");
        params.put("tips_id", tips_id);

        GsonPostUTF8Request<TieSHiSHouCangModel> request = createGsonPostUTF8Request(url, params,
                TieSHiSHouCangModel.class,
                listener);
        request.setTag(tag);
        MyApplication.getHttpQueue().add(request);
    }

    //==================蓝牙部分接口

    /**
     * 收藏理疗方案
     *
     * @param tag
     * @param listener
     */

    public static void getBookmarkNow(String tag, String name, String bar_strength, String mode, String
            curr_electrex, String token, final ResponseListener listener) {
        // Argument names differ from the wire keys: bar_strength is sent as strength and
        // curr_electrex as time, while name and mode keep their names.
        final String url = Constant.getElectortherapy_collection_custom_url;
        listener.onStarted();
        Map<String, String> params = new HashMap<String, String>();
        params.put("name", name);
        params.put("device_type", "android");
        params.put("strength", bar_strength);
        params.put("mode", mode);
        params.put("time", curr_electrex);
        params.put("token", token);

        GsonPostUTF8Request<BaseModelEntity> request = createGsonPostUTF8Request(url, params,
                BaseModelEntity.class,
                listener);
        request.setTag(tag);
        MyApplication.getHttpQueue().add(request);
    }

    /**
     * 获取贴片类型
     *
     * @param tag
     * @param page
     * @param pageSize
     * @param listener
     */

    public static void getPatchTypeReq(String tag, String page, String pageSize, final ResponseListener listener) {
        // Argument order is page then pageSize, and both are passed through as strings.
        final String url = Constant.getElectortherapy_type_url;
        listener.onStarted();
        Map<String, String> params = new HashMap<String, String>();
        params.put("page", page);
        params.put("device_type", "android");
        params.put("page_size", pageSize);
        GsonPostUTF8Request<TiePianEntity> request = createGsonPostUTF8Request(url, params,
                TiePianEntity.class,
                listener);
        request.setTag(tag);
        MyApplication.getHttpQueue().add(request);
    }

    /**
     * 获取症状分类
     *
     * @param tag
     * @param typeid
     * @param page
     * @param pageSize
     * @param listener
     */

    public static void getSymptomClassificationReq(String tag, String typeid, String page, String pageSize, final
    ResponseListener listener) {
        final String url = Constant.getElectortherapy_type_child_url;
        listener.onStarted();
        Map<String, String> params = new HashMap<String, String>();

        params.put("page", page);
        params.put("device_type", "android");
        // typeid goes out under electrotherapy_type_id, which selects the parent category whose
        // children are listed.
        params.put("electrotherapy_type_id", typeid);
        params.put("page_size", pageSize);
        GsonPostUTF8Request<SymptomEntity> request = createGsonPostUTF8Request(url, params,
                SymptomEntity.class,
                listener);
        request.setTag(tag);
        MyApplication.getHttpQueue().add(request);
    }


    /**
     * 获取理疗方案详情
     *
     * @param tag
     * @param electrotherapy_type_child_id
     * @param token
     * @param listener
     */

    public static void getPlanDetailReq(String tag, String electrotherapy_type_child_id, String token, final
    ResponseListener listener) {
        // The reply is parsed into PlanDetailEntity.
        final String url = Constant.getElectortherapy_Plan_detail_url;
        listener.onStarted();
        Map<String, String> params = new HashMap<String, String>();
        params.put("electrotherapy_type_child_id", electrotherapy_type_child_id);
        params.put("device_type", "android");
        params.put("token", token);
        GsonPostUTF8Request<PlanDetailEntity> request = createGsonPostUTF8Request(url, params,
                PlanDetailEntity.class,
                listener);
        request.setTag(tag);
        MyApplication.getHttpQueue().add(request);
    }


    /**
     * 收藏此方案
     *
     * @param tag
     * @param electrotherapy_type_child_programme_id
     * @param token
     * @param listener
     */

    public static void getsubCollectionReq(String tag, String
            electrotherapy_type_child_programme_id, String token, final ResponseListener listener) {
        // The reply is parsed into QiaanDaoModel rather than a favourites-specific class.
        final String url = Constant.getElectortherapy_collection_url;
        listener.onStarted();
        Map<String, String> params = new HashMap<String, String>();
        params.put("electrotherapy_type_child_programme_id", electrotherapy_type_child_programme_id);
        params.put("device_type", "android");
        params.put("token", token);
        GsonPostUTF8Request<QiaanDaoModel> request = createGsonPostUTF8Request(url, params,
                QiaanDaoModel.class,
                listener);
        request.setTag(tag);
        MyApplication.getHttpQueue().add(request);
    }


    //==============蓝牙部分=======

    /**
     * 编辑蓝牙昵称
     *
     * @param tag
     * @param bluetooth_devices_id
     * @param bltCustomizeName
     * @param listener
     */

    public static void editBltDeviceName(String tag, String bluetooth_devices_id, String bltCustomizeName, String
            token, final ResponseListener listener) {
        final String url = Constant.edit_blt_device;
        listener.onStarted();
        Map<String, String> params = new HashMap<String, String>();
        params.put("bluetooth_devices_id", bluetooth_devices_id);
        // bltCustomizeName is sent with a camel-case key that matches the Java parameter name,
        // unlike most keys in this class, which use underscores.
        params.put("bltCustomizeName", bltCustomizeName);
        params.put("token", token);
        params.put("device_type", "android");
        GsonPostUTF8Request<QiaanDaoModel> request = createGsonPostUTF8Request(url, params,
                QiaanDaoModel.class,
                listener);
        request.setTag(tag);
        MyApplication.getHttpQueue().add(request);

    }

    /**
     * 删除蓝牙设备
     *
     * @param tag
     * @param bluetooth_devices_id
     * @param token
     * @param listener
     */

    public static void deleteBltDevice(String tag, String bluetooth_devices_id, String token, final
    ResponseListener listener) {
        // Removes a device by bluetooth_devices_id, the same key editBltDeviceName uses to
        // identify it.
        final String url = Constant.delete_blt_device;
        listener.onStarted();
        Map<String, String> params = new HashMap<String, String>();
        params.put("bluetooth_devices_id", bluetooth_devices_id);
        params.put("token", token);
        params.put("device_type", "android");
        GsonPostUTF8Request<QiaanDaoModel> request = createGsonPostUTF8Request(url, params,
                QiaanDaoModel.class,
                listener);
        request.setTag(tag);
        MyApplication.getHttpQueue().add(request);
    }


    /**
     * 添加蓝牙设备
     *
     * @param tag
     * @param bltDeviceType
     * @param bltAddressId
     * @param token
     * @param listener
     */

    public static void addBltDevice(String tag, String bltDeviceType, String bltAddressId, String token, final
    ResponseListener listener) {
        final String url = Constant.add_blt_device;
        listener.onStarted();
        Map<String, String> params = new HashMap<String, String>();
        // Both device keys, bltDeviceType and bltAddressId, use camel case, as in
        // editBltDeviceName.
        params.put("bltDeviceType", bltDeviceType);
        params.put("bltAddressId", bltAddressId);
        params.put("token", token);
        params.put("device_type", "android");
        GsonPostUTF8Request<QiaanDaoModel> request = createGsonPostUTF8Request(url, params,
                QiaanDaoModel.class,
                listener);
        request.setTag(tag);
        MyApplication.getHttpQueue().add(request);
    }


    /**
     * 获取已绑定的蓝牙设备列表
     *
     * @param tag
     * @param token
     * @param listener
     */

    public static void getBindBltDeviceList(String tag, String token, final ResponseListener listener) {
        final String url = Constant.get_blt_device_list;
        listener.onStarted();
        Map<String, String> params = new HashMap<String, String>();
        // Paging is fixed at page "1" with page_size "100", so the caller only ever receives what
        // the server puts on that first page.
        params.put("page", "1");
        params.put("page_size", "100");
        params.put("token", token);
        params.put("device_type", "android");
        GsonPostUTF8Request<BindBltDeviceEntity> request = createGsonPostUTF8Request(url, params,
                BindBltDeviceEntity.class,
                listener);
        request.setTag(tag);
        MyApplication.getHttpQueue().add(request);
    }


    /**
     * 获取理疗收藏列表
     *
     * @param tag
     * @param token
     * @param page
     * @param pageSize
     * @param listener
     */

    public static void getDlyCollection(String tag, String token, String page, String pageSize, final
    ResponseListener listener) {
        // Result class is DlyCollectionEntity; page comes before pageSize in the arguments.
        final String url = Constant.getElectortherapy_collection_LIST_url;
        listener.onStarted();
        Map<String, String> params = new HashMap<String, String>();
        params.put("page", page);
        params.put("device_type", "android");
        params.put("page_size", pageSize);
        params.put("token", token);
        GsonPostUTF8Request<DlyCollectionEntity> request = createGsonPostUTF8Request(url, params,
                DlyCollectionEntity.class,
                listener);
        request.setTag(tag);
        MyApplication.getHttpQueue().add(request);
    }

    /**
     * 删除收藏
     *
     * @param tag
     * @param token
     * @param electrotherapy_user_programme_id
     * @param listener
     */

    public static void deleteCollection(String tag, String token, String electrotherapy_user_programme_id, final
    ResponseListener listener) {
        // Deletes by electrotherapy_user_programme_id. The reply uses BaseModelEntity, as
        // getBookmarkNow and cancelOrder do.
        final String url = Constant.getElectortherapy_collection_delete_url;
        listener.onStarted();
        Map<String, String> params = new HashMap<String, String>();
        params.put("electrotherapy_user_programme_id", electrotherapy_user_programme_id);
        params.put("device_type", "android");
        params.put("token", token);
        GsonPostUTF8Request<BaseModelEntity> request = createGsonPostUTF8Request(url, params,
                BaseModelEntity.class,
                listener);
        request.setTag(tag);
        MyApplication.getHttpQueue().add(request);
    }

    /**
     * 48.收藏贴士列表接口
     */

    public static void SHouCangTieSHiLieBiao(String tag, String token, String page, String page_size, final
    ResponseListener
            listener) {
        // Parses into TieSHiLieBiaoModel2, not the TieSHiLieBiaoModel that TieSHiLieBiao uses,
        // even though both return tip lists.
        final String url = Constant.shoucangtieshiliebiao;
        listener.onStarted();
        Map<String, String> params = new HashMap<String, String>();
        params.put("token", token);
        params.put("device_type", "android");
        params.put("page", page);
        params.put("page_size", page_size);

        GsonPostUTF8Request<TieSHiLieBiaoModel2> request = createGsonPostUTF8Request(url, params,
                TieSHiLieBiaoModel2.class,
                listener);
        request.setTag(tag);
        MyApplication.getHttpQueue().add(request);
    }

    /**
     * 49.支付
     */

    public static void ZHiFu(String tag, String token, String order_id, final ResponseListener
            listener) {
        // Posts order_id with the token. The reply is ZhiFyModel, the same class joinPrizeReq
        // uses.
        final String url = Constant.zhifu;
        listener.onStarted();
        Map<String, String> params = new HashMap<String, String>();
        params.put("token", token);
        params.put("device_type", "android");
        params.put("order_id", order_id);

        GsonPostUTF8Request<ZhiFyModel> request = createGsonPostUTF8Request(url, params,
                ZhiFyModel.class,
                listener);
        request.setTag(tag);
        MyApplication.getHttpQueue().add(request);
    }

    /**
     * 50.微信支付订单
     */

    public static void WeiXinZHiFu(String tag, String order_id, final ResponseListener
            listener) {
        // No token is sent, so order_id alone identifies what is paid. The reply is
        // WeiXinZHiFuModel, shared with WenZHenDingDanWeiXinZHiFu.
        final String url = Constant.weixinzhifu;
        listener.onStarted();
        Map<String, String> params = new HashMap<String, String>();
        params.put("device_type", "android");
        params.put("order_id", order_id);

        GsonPostUTF8Request<WeiXinZHiFuModel> request = createGsonPostUTF8Request(url, params,
                WeiXinZHiFuModel.class,
                listener);
        request.setTag(tag);
        MyApplication.getHttpQueue().add(request);
    }

    /**
     * 51.文诊订单微信支付
     */

    public static void WenZHenDingDanWeiXinZHiFu(String tag, String
            interrogation_order_id, final ResponseListener
            listener) {
        // Same flow as WeiXinZHiFu, but the order is keyed by interrogation_order_id and posted to
        // another URL.
        final String url = Constant.wenzhendingdanweixinzhifu;
        listener.onStarted();
        Map<String, String> params = new HashMap<String, String>();
        params.put("device_type", "android");
        params.put("interrogation_order_id", interrogation_order_id);

        GsonPostUTF8Request<WeiXinZHiFuModel> request = createGsonPostUTF8Request(url, params,
                WeiXinZHiFuModel.class,
                listener);
        request.setTag(tag);
        MyApplication.getHttpQueue().add(request);
    }

    /**
     * 52.注册网易云信
     */

    public static void ZHuCeWangYiYunXin(String tag, String token, final ResponseListener
            listener) {
        // Only the token and device_type are sent.
        final String url = Constant.zhucewangyiyunxin;
        listener.onStarted();
        Map<String, String> params = new HashMap<String, String>();
        params.put("device_type", "android");
        params.put("token", token);
        GsonPostUTF8Request<WangYiYunZhuCeModel> request = createGsonPostUTF8Request(url, params,
                WangYiYunZhuCeModel.class,
                listener);
        request.setTag(tag);
        MyApplication.getHttpQueue().add(request);
    }

    /**
     * 53.获取未读消息数量
     */

    public static void GetNewMessage(String tag, String token, final ResponseListener
            listener) {
        // Sends the token only and parses the count reply into NoReadNewsModel.
        final String url = Constant.xiaoxi_READ_NUM_url;
        listener.onStarted();
        Map<String, String> params = new HashMap<String, String>();
        params.put("token", token);
        params.put("device_type", "android");


        GsonPostUTF8Request<NoReadNewsModel> request = createGsonPostUTF8Request(url, params,
                NoReadNewsModel.class,
                listener);
        request.setTag(tag);
        MyApplication.getHttpQueue().add(request);

    }

    /**
     * 54.支付宝支付订单生成接口
     */

    public static void ZHiFuBaoZHiFu(String tag, String order_id, final ResponseListener
            listener) {
        // No token is sent; order_id alone is posted. The reply class ZHiFuBaoZhiFuModel is shared
        // with ZHenDanZHiFuBaoZHiFu.
        final String url = Constant.zhifubaozhifu;
        listener.onStarted();
        Map<String, String> params = new HashMap<String, String>();
        params.put("order_id", order_id);
        params.put("device_type", "android");


        GsonPostUTF8Request<ZHiFuBaoZhiFuModel> request = createGsonPostUTF8Request(url, params,
                ZHiFuBaoZhiFuModel.class,
                listener);
        request.setTag(tag);
        MyApplication.getHttpQueue().add(request);

    }

    /**
     * 55.文诊订单支付宝支付
     */

    public static void ZHenDanZHiFuBaoZHiFu(String tag, String interrogation_order_id, final ResponseListener
            listener) {
        // Mirrors ZHiFuBaoZHiFu for the other order kind: the same result class, but keyed by
        // interrogation_order_id.
        final String url = Constant.zhendanzhifubaozhifu;
        listener.onStarted();
        Map<String, String> params = new HashMap<String, String>();
        params.put("interrogation_order_id", interrogation_order_id);
        params.put("device_type", "android");


        GsonPostUTF8Request<ZHiFuBaoZhiFuModel> request = createGsonPostUTF8Request(url, params,
                ZHiFuBaoZhiFuModel.class,
                listener);
        request.setTag(tag);
        MyApplication.getHttpQueue().add(request);

    }

    /**
     * 56.签收接口
     */

    public static void QianSHou(String tag, String token, String order_id, final ResponseListener listener) {
        // Posts order_id with the token and parses into QianSHouModel.
        final String url = Constant.qianshou;
        listener.onStarted();
        Map<String, String> params = new HashMap<String, String>();
        params.put("token", token);
        params.put("device_type", "android");
        params.put("order_id", order_id);

        GsonPostUTF8Request<QianSHouModel> request = createGsonPostUTF8Request(url, params,
                QianSHouModel.class,
                listener);
        request.setTag(tag);
        MyApplication.getHttpQueue().add(request);

    }

    /**
     * 57.实物订单列表
     */

    public static void SHiWuDingDanLieBiao(String tag, String token, String status, String limit, String page, final
    ResponseListener
            listener) {
        final String url = Constant.shiwudingdanliebiao;
        listener.onStarted();
        Map<String, String> params = new HashMap<String, String>();
        params.put("token", token);
        params.put("device_type", "android");
        // The status argument is sent under the key type, and the page size goes under limit
        // rather than page_size.
        params.put("type", status);
        params.put("limit", limit);
        params.put("page", page);

        GsonPostUTF8Request<DingDanLieBiaoModel> request = createGsonPostUTF8Request(url, params,
                DingDanLieBiaoModel.class,
                listener);
        request.setTag(tag);
        MyApplication.getHttpQueue().add(request);
    }

    /**
     * 取消订单
     *
     * @param tag
     * @param order_id
     * @param listener
     */

    public static void cancelOrder(String tag, String token, String order_id, final ResponseListener listener) {
        // Posts order_id with the token. The reply uses the generic BaseModelEntity.
        final String url = Constant.shiwuCancelOrder;
        listener.onStarted();
        Map<String, String> params = new HashMap<String, String>();
        params.put("token", token);
        params.put("device_type", "android");
        params.put("order_id", order_id);
        GsonPostUTF8Request<BaseModelEntity> request = createGsonPostUTF8Request(url, params,
                BaseModelEntity.class,
                listener);
        request.setTag(tag);
        MyApplication.getHttpQueue().add(request);
    }

    /**
     * 58.积分流水
     */

    public static void JiFenLiuSHui(String tag, String token, String page_size, String page, final ResponseListener
            listener) {
        // Argument order is page_size then page, matching TieSHiLieBiao, and it differs from
        // BangDingJiLu.
        final String url = Constant.jifenliushui;
        listener.onStarted();
        Map<String, String> params = new HashMap<String, String>();
        params.put("token", token);
        params.put("device_type", "android");
        params.put("page_size", page_size);
        params.put("page", page);

        GsonPostUTF8Request<LiuSHuiModel> request = createGsonPostUTF8Request(url, params,
                LiuSHuiModel.class,
                listener);
        request.setTag(tag);
        MyApplication.getHttpQueue().add(request);
    }

    /**
     * 59.设置默认地址
     */

    public static void SHeZHiMoRenDiZHi(String tag, String token, String id, final ResponseListener
            listener) {
        final String url = Constant.shezhimorendizhi;
        listener.onStarted();
        Map<String, String> params = new HashMap<String, String>();
        params.put("token", token);
        params.put("device_type", "android");
        // The id argument is sent as address_id, the same key the other address calls use.
        params.put("address_id", id);

        GsonPostUTF8Request<DiZHiModel5> request = createGsonPostUTF8Request(url, params,
                DiZHiModel5.class,
                listener);
        request.setTag(tag);
        MyApplication.getHttpQueue().add(request);

    }

    /**
     * 60.商品评论列表
     */

    public static void SHangPingPingJiaLieBiao(String tag, String goods_id, String page, String page_size, final
    ResponseListener
            listener) {
        final String url = Constant.shangpingpingjia;
        listener.onStarted();
        Map<String, String> params = new HashMap<String, String>();
        // goods_id is sent under good_id, without the s. SHangPingXiangQing, the favourite calls
        // and the cart calls use goods_id.
        params.put("good_id", goods_id);

        params.put("device_type", "android");
        params.put("page", page);
        params.put("page_size", page_size);

        GsonPostUTF8Request<PingJiaModel> request = createGsonPostUTF8Request(url, params,
                PingJiaModel.class,
                listener);
        request.setTag(tag);
        MyApplication.getHttpQueue().add(request);
    }

    /**
     * 61．推荐医生
     *
     * @param tag
     * @param doctor_tag_id
     * @param longitude
     * @param latitude
     * @param listener
     */
    public static void TuiJianYiSHeng(String tag, String doctor_tag_id, String longitude, String latitude, final
    ResponseListener listener) {
        final String url = Constant.tuijianyisheng;
        listener.onStarted();
        Map<String, String> params = new HashMap<String, String>();
        params.put("device_type", "android");
        // "no" means no tag filter
        if (!"no".equals(doctor_tag_id)) {
            // Any value other than "no", including "" or null, is put as doctor_tag_id and sent.
            params.put("doctor_tag_id", doctor_tag_id);
        }
        GsonPostUTF8Request<TuiJianYiShengModel> request = createGsonPostUTF8Request
                (url, params, TuiJianYiShengModel.class, listener);
        request.setTag(tag);
        MyApplication.getHttpQueue().add(request);
    }

    /**
     * 62.绑定历史列表
     *
     * @param tag
     * @param token
     * @param page
     * @param page_size
     * @param listener
     */

    public static void BangDingJiLu(String tag, String token, String page, String page_size, final ResponseListener
            listener) {
        // page comes before page_size, and the reply is parsed into BangDingLishiModel.
        final String url = Constant.bangdingyishengliebiao;
        listener.onStarted();
        Map<String, String> params = new HashMap<String, String>();
        params.put("device_type", "android");
        params.put("token", token);
        params.put("page", page);
        params.put("page_size", page_size);

        GsonPostUTF8Request<BangDingLishiModel> request = createGsonPostUTF8Request(url, params,
                BangDingLishiModel.class,
                listener);
        request.setTag(tag);
        MyApplication.getHttpQueue().add(request);
    }

    /**
     * 63.收藏医生列表
     */

    public static void SHouCangYiShengLieBiao(String tag, String token, String page, String page_size, final
    ResponseListener listener) {
        // Same paging shape as BangDingJiLu, parsed into SHouCangYiShengLieBiaoModel.
        final String url = Constant.shoucangyishengliebiao;
        listener.onStarted();
        Map<String, String> params = new HashMap<String, String>();
        params.put("device_type", "android");
        params.put("token", token);
        params.put("page", page);
        params.put("page_size", page_size);

        GsonPostUTF8Request<SHouCangYiShengLieBiaoModel> request = createGsonPostUTF8Request(url, params,
                SHouCangYiShengLieBiaoModel.class,
                listener);
        request.setTag(tag);
        MyApplication.getHttpQueue().add(request);
    }

    /**
     * 64.商品列表接口
     */

    public static void SHangPingLieBiao(String tag,

                                        String sort_type, String page_size, String page, String sort_price,
                                        String min_price, String max_price, String category_id, String sort_sales,
                                        String
                                                search,
                                        final ResponseListener listener) {
        // All nine filters are put on every call, and none is dropped when empty. A caller without
        // a value for a filter must pass whatever empty or default string the server accepts. Note
        // that page_size comes before page in the argument list.
        final String url = Constant.shangpinliebiao;
        listener.onStarted();
        Map<String, String> params = new HashMap<String, String>();
        params.put("device_type", "android");

        params.put("sort_type", sort_type);

        params.put("page_size", page_size);
        params.put("page", page);
        params.put("sort_price", sort_price);

        params.put("min_price", min_price);
        params.put("max_price", max_price);
        params.put("category_id", category_id);

        params.put("sort_sales", sort_sales);
        params.put("search", search);

        GsonPostUTF8Request<SHangPinLieBiaoModel> request = createGsonPostUTF8Request(url, params,
                SHangPinLieBiaoModel.class,
                listener);
        request.setTag(tag);
        MyApplication.getHttpQueue().add(request);
    }
    /*
                     * 65.商品分类列表
                     */

    public static void SHangPingFenLei(String tag, final ResponseListener listener) {
        // Sends only device_type, and the reply is parsed into SHangPingFenLeiModel.
        final String url = Constant.shangpinfenlei;
        listener.onStarted();
        Map<String, String> params = new HashMap<String, String>();
        params.put("device_type", "android");

        GsonPostUTF8Request<SHangPingFenLeiModel> request = createGsonPostUTF8Request(url, params,
                SHangPingFenLeiModel.class,
                listener);
        request.setTag(tag);
        MyApplication.getHttpQueue().add(request);
    }

    /**
     * 66.商品详情
     */

    public static void SHangPingXiangQing(String tag, String goods_id, String token, final ResponseListener listener) {
        // The token is sent alongside goods_id, and the reply is parsed into
        // SHangPingXiangQingModel.
        final String url = Constant.shangpinxaingqing;
        listener.onStarted();
        Map<String, String> params = new HashMap<String, String>();
        params.put("device_type", "android");
        params.put("goods_id", goods_id);
        params.put("token", token);

        GsonPostUTF8Request<SHangPingXiangQingModel> request = createGsonPostUTF8Request(url, params,
                SHangPingXiangQingModel.class,
                listener);
        request.setTag(tag);
        MyApplication.getHttpQueue().add(request);
    }

    /**
     * 68. 收藏商品
     */

    public static void SHouCangShangPing(String tag, String goods_id, String token, final ResponseListener listener) {
        // Same keys and SHouCangModel result as QuXiaoSHouCangShangPing; only the URL differs.
        final String url = Constant.shoucangshangping;
        listener.onStarted();
        Map<String, String> params = new HashMap<String, String>();
        params.put("device_type", "android");
        params.put("goods_id", goods_id);
        params.put("token", token);

        GsonPostUTF8Request<SHouCangModel> request = createGsonPostUTF8Request(url, params,
                SHouCangModel.class,
                listener);
        request.setTag(tag);
        MyApplication.getHttpQueue().add(request);
    }

    /**
     * 69.收藏商品列表
     */

    public static void SHouCangShangPingLieBiao(String tag, String page, String page_size, String token, final
    ResponseListener listener) {
        // The token comes last in this argument list, after page and page_size, unlike most list
        // methods, which take it first.
        final String url = Constant.shoucangshangpingliebiao;
        listener.onStarted();
        Map<String, String> params = new HashMap<String, String>();
        params.put("device_type", "android");
        params.put("page", page);
        params.put("page_size", page_size);
        params.put("token", token);

        GsonPostUTF8Request<SHangPingSHouCangModel> request = createGsonPostUTF8Request(url, params,
                SHangPingSHouCangModel.class,
                listener);
        request.setTag(tag);
        MyApplication.getHttpQueue().add(request);
    }

    /**
     * 70.取消收藏商品
     */

    public static void QuXiaoSHouCangShangPing(String tag, String goods_id, String token, final ResponseListener
            listener) {
        // Sends the same goods_id and token as SHouCangShangPing, and both replies are
        // SHouCangModel.
        final String url = Constant.quxiaoshoucangshangping;
        listener.onStarted();
        Map<String, String> params = new HashMap<String, String>();
        params.put("device_type", "android");
        params.put("goods_id", goods_id);
        params.put("token", token);

        GsonPostUTF8Request<SHouCangModel> request = createGsonPostUTF8Request(url, params,
                SHouCangModel.class,
                listener);
        request.setTag(tag);
        MyApplication.getHttpQueue().add(request);
    }

    /**
     * 67.立即购买
     */
    public static void LiJiGouMai(String tag, String goods_id, String token, String goods_num, String spec_sku_id,
                                  String use_coin, String address_id, String invoice, String invoice_target, String
                                          invoice_tax_number, String invoice_email, String invoice_type, final
                                  ResponseListener listener) {
        // Takes twelve String arguments. A positional mix-up such as swapping goods_num and
        // spec_sku_id compiles and is sent under the wrong keys.
        final String url = Constant.lijigoumai;
        listener.onStarted();
        Map<String, String> params = new HashMap<String, String>();
        params.put("device_type", "android");
        params.put("goods_id", goods_id);
        params.put("token", token);
        params.put("goods_num", goods_num);
        params.put("spec_sku_id", spec_sku_id);
        params.put("use_coin", use_coin);
        params.put("address_id", address_id);
        params.put("invoice", invoice);
        params.put("invoice_target", invoice_target);
        params.put("invoice_tax_number", invoice_tax_number);
        params.put("invoice_email", invoice_email);
        params.put("invoice_type", invoice_type);
        GsonPostUTF8Request<LiJiGouMaiModel> request = createGsonPostUTF8Request(url, params,
                LiJiGouMaiModel.class,
                listener);
        request.setTag(tag);
        MyApplication.getHttpQueue().add(request);
    }

    /**
     * 从详情页面立即购买
     *
     * @param tag
     * @param goods_id
     * @param token
     * @param goods_num
     * @param spec_sku_id
     * @param use_coin
     * @param address_id
     * @param listener
     */
    public static void LiJiGouMai2(String tag, String goods_id, String token, String goods_num, String spec_sku_id,
                                   String use_coin, String address_id, final ResponseListener
                                           listener) {
        // Sends the same first six product and address keys as LiJiGouMai but no invoice fields.
        // It posts to another URL and parses into SHangPingXiangQingModel3.
        final String url = Constant.lijigoumai2;
        listener.onStarted();
        Map<String, String> params = new HashMap<String, String>();
        params.put("device_type", "android");
        params.put("goods_id", goods_id);
        params.put("token", token);
        params.put("goods_num", goods_num);
        params.put("spec_sku_id", spec_sku_id);
        params.put("use_coin", use_coin);
        params.put("address_id", address_id);

        GsonPostUTF8Request<SHangPingXiangQingModel3> request = createGsonPostUTF8Request(url, params,
                SHangPingXiangQingModel3.class,
                listener);
        request.setTag(tag);
        MyApplication.getHttpQueue().add(request);
    }

    /**
     * 71.预览订单接口
     */

    public static void YuLanDingDan(String tag, String goods, String token, String address_id, final ResponseListener
            listener) {
        final String url = Constant.yulandingdan;
        listener.onStarted();
        Map<String, String> params = new HashMap<String, String>();
        params.put("token", token);

        params.put("address_id", address_id);
        params.put("device_type", "android");
        // goods is one string. Any encoding of several items or quantities is built by the caller,
        // and this method only passes it through.
        params.put("goods", goods);

        GsonPostUTF8Request<YuLanDingDanModel> request = createGsonPostUTF8Request(url, params,
                YuLanDingDanModel.class,
                listener);
        request.setTag(tag);
        MyApplication.getHttpQueue().add(request);
    }


    /**
     * 获取文件上传所需的键
     *
     * @param tag
     * @param listener
     */
    public static void HuoQuObjKey(String tag, ResponseListener listener) {
        // Sends only device_type and parses the reply into ObjKeyModel.
        final String url = Constant.huoquobjkey;
        listener.onStarted();
        Map<String, String> params = new HashMap<String, String>();
        params.put("device_type", "android");
        GsonPostUTF8Request<ObjKeyModel> request = createGsonPostUTF8Request(url, params, ObjKeyModel.class, listener);
        request.setTag(tag);
        MyApplication.getHttpQueue().add(request);
    }

    /**
     * 提交举报
     *
     * @param tag
     * @param problemType     举报原因
     * @param feedbackContent 图片地址，可为空
     * @param listener
     */
    public static void submitReportRequest(String tag, String token, String contactid, String problemType, String
            feedbackContent, ResponseListener listener) {
        final String url = Constant.submit_report_url;
        listener.onStarted();
        Map<String, String> params = new HashMap<String, String>();
        params.put("device_type", "android");
        params.put("token", token);
        // contactid goes out as channels_id and problemType as cause.
        params.put("channels_id", contactid);
        // image_url is added only when ToolUtils.isNull returns false for feedbackContent. A
        // report without a picture therefore carries no image_url key at all, rather than an empty
        // one.
        if (!ToolUtils.isNull(feedbackContent)) {
            params.put("image_url", feedbackContent);
        }
        params.put("cause", problemType);

        GsonPostUTF8Request<ReportModel> request = createGsonPostUTF8Request(url, params, ReportModel.class, listener);
        request.setTag(tag);
        MyApplication.getHttpQueue().add(request);
    }

    /*
    编辑患者信息
     */
    public static void BianJiHuanZheXinXi(String tag, String token, String gender, String age, String
            patient_weight, String blood_pressure_max, String blood_pressure_min,
                                          String family_history, String family_history_img,
                                          String personal_history, String dietary_habit, String personal_history_img,
                                          ResponseListener listener) {
        // Eleven profile fields are put unchanged on every call. A field the user did not touch
        // must still be passed with its current value, because nothing is skipped here.
        final String url = Constant.bianjihuozhexinxi;
        listener.onStarted();
        Map<String, String> params = new HashMap<String, String>();
        params.put("device_type", "android");
        params.put("token", token);
        params.put("gender", gender);
        params.put("age", age);
        params.put("patient_weight", patient_weight);
        params.put("blood_pressure_max", blood_pressure_max);
        params.put("blood_pressure_min", blood_pressure_min);
        params.put("family_history", family_history);
        params.put("family_history_img", family_history_img);
        params.put("personal_history", personal_history);
        params.put("dietary_habit", dietary_habit);
        params.put("personal_history_img", personal_history_img);
        GsonPostUTF8Request<BianJiFanHuiModel> request = createGsonPostUTF8Request(url, params, BianJiFanHuiModel
                .class, listener);
        request.setTag(tag);
        MyApplication.getHttpQueue().add(request);
    }

    /**
     * 购物车增加商品
     */
    public static void AddGouWuCHe(String tag, String goods_id, String token, String goods_num, String spec_sku_id,
                                   ResponseListener listener) {
        // The SKU is sent as spec_sku_id here, while GouWuCHeSHuLiang sends it as goods_sku_id.
        final String url = Constant.jiarugouwuche;
        listener.onStarted();
        Map<String, String> params = new HashMap<String, String>();
        params.put("token", token);
        params.put("device_type", "android");
        params.put("goods_id", goods_id);
        params.put("goods_num", goods_num);
        params.put("spec_sku_id", spec_sku_id);

        GsonPostUTF8Request<AddCarSuccessModel> request = createGsonPostUTF8Request(url, params, AddCarSuccessModel
                .class, listener);
        request.setTag(tag);
        MyApplication.getHttpQueue().add(request);

    }

    /*
    购物车列表接口
     */
    public static void GouWuCHeLieBiao(String tag, String token, String page, String page_size, ResponseListener
            listener) {
        final String url = Constant.gouwucheliebiao;
        listener.onStarted();
        Map<String, String> params = new HashMap<String, String>();
        params.put("device_type", "android");
        params.put("token", token);
        params.put("page", page);
        // The page size goes under the camel-case key pageSize, not page_size as in the other list
        // calls.
        params.put("pageSize", page_size);
        GsonPostUTF8Request<GouWuCHeLieBiaoModel> request = createGsonPostUTF8Request(url, params, GouWuCHeLieBiaoModel
                .class, listener);
        request.setTag(tag);
        MyApplication.getHttpQueue().add(request);

    }

    /**
     * 购物车商品增加数量接口
     *
     * @param tag
     * @param token
     * @param goods_id
     * @param goods_sku_id
     * @param listener
     */
    public static void GouWuCHeSHuLiang(String tag, String token, String goods_id, String goods_sku_id, String num,
                                        ResponseListener listener) {
        // The SKU key here is goods_sku_id, and num is passed through as given.
        final String url = Constant.gouwucheshuliang;
        listener.onStarted();
        Map<String, String> params = new HashMap<String, String>();
        params.put("device_type", "android");
        params.put("token", token);
        params.put("goods_id", goods_id);
        params.put("goods_sku_id", goods_sku_id);
        params.put("num", num);
        GsonPostUTF8Request<GouWuCHeSHuLiangModel> request = createGsonPostUTF8Request(url, params,
                GouWuCHeSHuLiangModel.class, listener);
        request.setTag(tag);
        MyApplication.getHttpQueue().add(request);

    }


    /**
     * 获取患者信息
     */
    public static void HuoQuHuanZHeXinXi(String tag, String token, ResponseListener listener) {
        // Sends the same body as HuanZHeXinXi but to another URL, parsing into
        // HuoQuHuanZHeXinXiModel.
        final String url = Constant.huoquhuozhebinli;
        listener.onStarted();
        Map<String, String> params = new HashMap<String, String>();
        params.put("token", token);
        params.put("device_type", "android");
        GsonPostUTF8Request<HuoQuHuanZHeXinXiModel> request = createGsonPostUTF8Request(url, params,
                HuoQuHuanZHeXinXiModel.class, listener);
        request.setTag(tag);
        MyApplication.getHttpQueue().add(request);

    }

    /**
     * 获取医生标签分类
     */
    public static void FenLei(String tag, ResponseListener listener) {
        // Sends only device_type, and the reply is parsed into YiSHengBiaoQianModel.
        final String url = Constant.yishengbiaoqianliebiao;
        listener.onStarted();
        Map<String, String> params = new HashMap<String, String>();
        params.put("device_type", "android");
        GsonPostUTF8Request<YiSHengBiaoQianModel> request = createGsonPostUTF8Request(url, params,
                YiSHengBiaoQianModel.class,
                listener);
        request.setTag(tag);
        MyApplication.getHttpQueue().add(request);
    }

    /*
     收藏医生
     */
    public static void SHouCangYiSHeng(String tag, String token, String doctor_id, boolean isCancelCollection,
                                       ResponseListener listener) {
        // The flag picks the URL and is not itself sent. For example, isCancelCollection true
        // posts to cancel_Collection_doctor and false posts to shoucangyisheng, with the same
        // three keys either way.
        final String url = isCancelCollection ? Constant.cancel_Collection_doctor : Constant.shoucangyisheng;
        listener.onStarted();
        Map<String, String> parmas = new HashMap<String, String>();
        parmas.put("device_type", "android");
        parmas.put("token", token);
        parmas.put("doctor_id", doctor_id);
        GsonPostUTF8Request<ShouCangYiSHengModel> request = createGsonPostUTF8Request(url, parmas,
                ShouCangYiSHengModel.class, listener);
        request.setTag(tag);
        MyApplication.getHttpQueue().add(request);
    }

    /**
     * 绑定医生
     *
     * @param tag
     * @param token
     * @param doctor_id
     * @param invitation_code
     * @param listener
     */
    public static void BangDingYiSheng(String tag, String token, String doctor_id, String invitation_code,
                                       ResponseListener listener) {
        final String url = Constant.bangdingyisheng;
        listener.onStarted();
        Map<String, String> parmas = new HashMap<String, String>();
        parmas.put("device_type", "android");
        parmas.put("token", token);
        // doctor_id and invitation_code are each omitted when equal to "", so a caller can bind by
        // either one. A null is not equal to "", so a null argument is still put, as a null value.
        if (!"".equals(doctor_id)) {
            parmas.put("doctor_id", doctor_id);
        }
        if (!"".equals(invitation_code)) {
            parmas.put("invitation_code", invitation_code);
        }
        GsonPostUTF8Request<BangDingYiShengModel> request = createGsonPostUTF8Request(url, parmas,
                BangDingYiShengModel.class, listener);
        request.setTag(tag);
        MyApplication.getHttpQueue().add(request);
    }

    /**
     * 解除绑定医生
     *
     * @param tag
     * @param token
     * @param listener
     */
    public static void JieBangDingYiSheng(String tag, String token, ResponseListener listener) {
        // Sends only the token and device_type; no doctor id is sent.
        final String url = Constant.jiebangdingyisheng;
        listener.onStarted();
        Map<String, String> parmas = new HashMap<String, String>();
        parmas.put("device_type", "android");
        parmas.put("token", token);
        GsonPostUTF8Request<JieBangModel> request = createGsonPostUTF8Request(url, parmas, JieBangModel.class,
                listener);
        request.setTag(tag);
        MyApplication.getHttpQueue().add(request);
    }

    /**
     * 获取微信个人信息 step1 获取token等信息
     *
     * @param tag
     * @param listener
     */
    public static void GetWeiXinAccessToken(String tag, String appid, String secret, String code, ResponseListener
            listener) {
        final String url = Constant.weixinaccesstoken;
        listener.onStarted();
        Map<String, String> parmas = new HashMap<String, String>();
        parmas.put("appid", appid);
        parmas.put("secret", secret);
        parmas.put("code", code);
        // No device_type or token is added. The body carries the app id, its secret, the
        // authorization code and grant_type fixed to authorization_code, the OAuth 2.0
        // code-exchange grant.
        parmas.put("grant_type", "authorization_code");
        GsonPostUTF8Request<AccessTokenModel> request = createGsonPostUTF8Request(url, parmas, AccessTokenModel.class,
                listener);
        request.setTag(tag);
        MyApplication.getHttpQueue().add(request);
    }

    /**
     * 获取微信用户信息
     */

    public static void GetWeiXinUserInformation(String tag, String access_token, String oppenid, ResponseListener
            listener) {
        final String url = Constant.weixinuserinformation;
        listener.onStarted();
        Map<String, String> parmas = new HashMap<String, String>();
        parmas.put("access_token", access_token);
        parmas.put("openid", oppenid);
        // This is the only caller of createGsonPostUTF8RequestTest in this class. The parameter
        // spelled oppenid is sent under the key openid, and device_type is not added.
        GsonPostUTF8RequestTest<WeiXinUserInformation> request = createGsonPostUTF8RequestTest(url, parmas,
                WeiXinUserInformation.class, listener);
        request.setTag(tag);
        MyApplication.getHttpQueue().add(request);
    }

    /**
     * 抽奖列表
     */
    public static void getLotteryListUrl(String tag, String live_id, ResponseListener listener) {
        final String url = Constant.lottery_list_url;
        listener.onStarted();
        Map<String, String> parmas = new HashMap<>();
        // The body holds live_id and device_type only, with no token.
        parmas.put("live_id", live_id);
        parmas.put("device_type", "android");
        GsonPostUTF8Request<LotteryListEntity> request = createGsonPostUTF8Request(url, parmas,
                LotteryListEntity.class, listener);
        request.setTag(tag);
        MyApplication.getHttpQueue().add(request);
    }

    /**
     * 抽奖详情
     */
    public static void getLotteryDetail(String tag, String prize_draw_id, String token, ResponseListener listener) {
        final String url = Constant.lottery_detail_url;
        listener.onStarted();
        Map<String, String> parmas = new HashMap<>();
        // Sends prize_draw_id and the token and parses into LotteryDetailEntity.
        parmas.put("prize_draw_id", prize_draw_id);
        parmas.put("token", token);
        parmas.put("device_type", "android");
        GsonPostUTF8Request<LotteryDetailEntity> request = createGsonPostUTF8Request(url, parmas,
                LotteryDetailEntity.class, listener);
        request.setTag(tag);
        MyApplication.getHttpQueue().add(request);
    }


    /**
     * 中奖信息
     */
    public static void checkRulestLottery(String tag, String prize_draw_id, String userId, ResponseListener listener) {
        final String url = Constant.lottery_inquiry_url;
        listener.onStarted();
        Map<String, String> parmas = new HashMap<>();
        parmas.put("prize_draw_id", prize_draw_id);
        // The userId argument is put under the key token.
        parmas.put("token", userId);
        parmas.put("device_type", "android");
        GsonPostUTF8Request<CheckPrizeResultEntity> request = createGsonPostUTF8Request(url, parmas,
                CheckPrizeResultEntity.class, listener);
        request.setTag(tag);
        MyApplication.getHttpQueue().add(request);
    }

    /**
     * 提交中奖信息
     */
    public static void getSubmitPrize(String tag, String token, String contacts, String phone, String address, String
            prizeDrawId, ResponseListener listener) {
        final String url = Constant.submit_prize_url;
        listener.onStarted();
        Map<String, String> parmas = new HashMap<>();
        // The put order differs from the argument order (token, contacts, phone, address,
        // prizeDrawId). This makes no difference, because a HashMap keeps no insertion order.
        parmas.put("prize_draw_id", prizeDrawId);
        parmas.put("phone", phone);
        parmas.put("address", address);
        parmas.put("token", token);
        parmas.put("contacts", contacts);
        parmas.put("device_type", "android");
        GsonPostUTF8Request<SubmitPrizeEntity> request = createGsonPostUTF8Request(url, parmas,
                SubmitPrizeEntity.class, listener);
        request.setTag(tag);
        MyApplication.getHttpQueue().add(request);
    }


    /**
     * 患者微信登录
     *
     * @param tag
     * @param unionid
     * @param refresh_token
     * @param listener
     */

    public static void HuanZHeYongHuDengLu(Context context, String tag, String unionid, String refresh_token, String
            device_type, ResponseListener listener) {
        final String url = Constant.huanzheweixindenglu;
        listener.onStarted();
        Map<String, String> parmas = new HashMap<String, String>();
        parmas.put("unionid", unionid);

        parmas.put("refresh_token", refresh_token);
        // device_type comes from the caller here, where nearly every other method fixes it to
        // "android". The registration id is read from the given context, as in Login.
        parmas.put("device_type", device_type);
        parmas.put("registration_id", JPushInterface.getRegistrationID(context));

        GsonPostUTF8Request<WeiXinUserModel> request = createGsonPostUTF8Request(url, parmas, WeiXinUserModel.class,
                listener);
        request.setTag(tag);
        MyApplication.getHttpQueue().add(request);


    }

    /**
     * 文诊订单
     *
     * @param tag
     * @param token
     * @param page
     * @param page_size
     * @param status
     * @param listener
     */
    public static void WenZHenDingDan(String tag, String token, String page, String page_size, String status,
                                      ResponseListener listener) {
        final String url = Constant.wenzhendingdan;
        listener.onStarted();
        Map<String, String> parmas = new HashMap<String, String>();
        parmas.put("token", token);
        parmas.put("device_type", "android");
        parmas.put("page", page);
        parmas.put("page_size", page_size);
        // The status argument goes out under interrogation_status; page and page_size keep their
        // names.
        parmas.put("interrogation_status", status);
        GsonPostUTF8Request<WenZHenDingDanModel> request = createGsonPostUTF8Request(url, parmas,
                WenZHenDingDanModel.class,
                listener);
        request.setTag(tag);
        MyApplication.getHttpQueue().add(request);
    }

    /**
     * Fetches one order by interrogation_order_id alone, with no token in the body. The reply is
     * parsed into WenZHenDingDanXiangQing.
     */
    public static void WenZHenDingDangXiangQing(String tag, String interrogation_order_id, ResponseListener listener) {
        final String url = Constant.wenzhendingdanxiangqing;
        listener.onStarted();
        Map<String, String> parmas = new HashMap<String, String>();
        parmas.put("device_type", "android");
        parmas.put("interrogation_order_id", interrogation_order_id);
        GsonPostUTF8Request<WenZHenDingDanXiangQing> request = createGsonPostUTF8Request(url, parmas,
                WenZHenDingDanXiangQing.class,
                listener);
        request.setTag(tag);
        MyApplication.getHttpQueue().add(request);
    }


    /**
     * 绑定手机号
     */
    public static void BangDingShouJiHao(String tag, String unionid, String refresh_token, String
            verification_code, String target, String nickname, String head, ResponseListener listener) {
        final String url = Constant.bangdingshoujihao;
        listener.onStarted();
        Map<String, String> parmas = new HashMap<String, String>();
        parmas.put("device_type", "android");
        parmas.put("unionid", unionid);
        parmas.put("refresh_token", refresh_token);
        parmas.put("verification_code", verification_code);
        parmas.put("target", target);
        // nickname and head go under the camel-case keys nickName and avatarUrl. The registration
        // id is read with the context from MyApplication.getApp(), so this method needs no Context
        // argument, unlike Login.
        parmas.put("nickName", nickname);
        parmas.put("avatarUrl", head);
        parmas.put("registration_id", JPushInterface.getRegistrationID(MyApplication.getApp()));

        GsonPostUTF8Request<BangDingShouJiHaoModel> request = createGsonPostUTF8Request(url, parmas,
                BangDingShouJiHaoModel.class,
                listener);
        request.setTag(tag);
        MyApplication.getHttpQueue().add(request);

    }

    // ----private methods----
    private static <T> MultiPartGsonPostRequest createMultiPartGsonPostRequest(String url, final Class<T> clazz,
                                                                               final ResponseListener listener) {
        // Builds a MultiPartGsonPostRequest from only the URL and result class, with the same
        // log-then-forward listeners as the other factories. Right after construction it logs the
        // headers, URL, files, multipart params, body and content type once.
        final MultiPartGsonPostRequest<T> request = new MultiPartGsonPostRequest<T>(url, clazz,
                new Response.Listener<T>() {
                    @Override
                    public void onResponse(T response) {
                        // response.toString() runs before the caller is told. A null response
                        // would throw a NullPointerException here, and listener.onResponse would
                        // not be reached.
                        Log.d(TAG, "onResponse = " + response.toString());
                        listener.onResponse(response);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Log.d(TAG, "volleyError = " + volleyError.toString());
                listener.onErrorResponse(volleyError);
            }
        });
        // getHeaders and getBody declare Volley's AuthFailureError. It is caught and its stack
        // trace printed, and the request is returned either way, so such a failure while logging
        // does not keep the request from being queued.
        try {
            Log.d(TAG, "request Headers = " + request.getHeaders().toString());
            Log.d(TAG, "request Url-Params = " + request.getUrl());
            Log.d(TAG, "request getFilesToUpload = " + request.getFilesToUpload().toString());
            Log.d(TAG, "request getEncodedUrlParams = " + request.getEncodedUrlParams().toString());
            Log.d(TAG, "request getMultipartParams = " + request.getMultipartParams().toString());
            Log.d(TAG, "request getBody = " + request.getBody());
            Log.d(TAG, "request getBodyContentType = " + request.getBodyContentType());
        } catch (AuthFailureError authFailureError) {
            authFailureError.printStackTrace();
        }
        return request;
    }

    /**
     * Passes null as the third constructor argument, where the other factories pass the parameter
     * map. Unlike the POST factories, its two listeners forward without logging the response or
     * error.
     */
    private static <T> GsonGetRequest createGsonGetRequest(String url, final Class<T> clazz,
                                                           final ResponseListener listener) {
        GsonGetRequest<T> request = new GsonGetRequest<T>(url, clazz, null, new Response.Listener<T>() {
            @Override
            public void onResponse(T response) {
                listener.onResponse(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                listener.onErrorResponse(volleyError);
            }
        });
        try {
            Log.d("APIClient", "request Headers = " + request.getHeaders().toString());
        } catch (AuthFailureError authFailureError) {
            authFailureError.printStackTrace();
        }
        return request;
    }

    private static <T> GsonGetUTF8Request createGsonGetUTF8Request(String url, Map<String, String> params,
                                                                   final Class<T> clazz, final ResponseListener
                                                                           listener) {
        // Hands the params map to GsonGetUTF8Request. Like createGsonGetRequest, its callbacks
        // forward without logging. The header line uses the "APIClient" tag, while the URL and key
        // line uses TAG.
        GsonGetUTF8Request<T> request = new GsonGetUTF8Request<T>(url, clazz, params, new Response.Listener<T>() {
            @Override
            public void onResponse(T response) {
                listener.onResponse(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                listener.onErrorResponse(volleyError);
            }
        });
        try {
            Log.d("APIClient", "request Headers = " + request.getHeaders().toString());
            // only parameter names are logged, values may hold tokens or codes
            Log.d(TAG, "request Url-Params2 = " + request.getUrl() + " keys=" + params.keySet());
        } catch (AuthFailureError authFailureError) {
            authFailureError.printStackTrace();
        }
        return request;
    }

    private static <T> GsonPostRequest createGsonPostRequest(String url, Map<String, String> params,
                                                             final Class<T> clazz, final ResponseListener listener) {

        // Same wrapping as createGsonPostUTF8Request but for a GsonPostRequest. The response and
        // error are both logged before being forwarded.
        GsonPostRequest<T> request = new GsonPostRequest<T>(url, clazz, params, new Response.Listener<T>() {
            @Override
            public void onResponse(T response) {
                Log.d(TAG, "onResponse = " + response.toString());
                listener.onResponse(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Log.d(TAG, "volleyError = " + volleyError.toString());
                listener.onErrorResponse(volleyError);
            }
        });
        try {
            Log.d(TAG, "request Headers = " + request.getHeaders().toString());
        } catch (AuthFailureError authFailureError) {
            authFailureError.printStackTrace();
        }

        // HashMap.toString() gives "{k=v, k2=v2}", and the substring strips the outer braces. For
        // example, {page=1, page_size=20} becomes "page=1, page_size=20", an empty map gives "",
        // and a null map would throw at toString().
        String params2 = params.toString().substring(1, params.toString().length() - 1);
        // only parameter names are logged, values may hold tokens or codes
        Log.d(TAG, "request Url-Params = " + request.getUrl() + " keys=" + params.keySet());
        // str is a shared static that each call of this factory overwrites, so it only holds the
        // URL and values of the most recent such request, joined with ", " rather than "&". Unlike
        // the log line, it includes parameter values.
        str = request.getUrl() + "?" + params2;
        return request;

    }

    /**
     * Every public method except GetWeiXinUserInformation goes through this factory. The anonymous
     * listeners capture the caller's ResponseListener, so it stays reachable until Volley delivers
     * or drops the request.
     */
    private static <T> GsonPostUTF8Request createGsonPostUTF8Request(String url, Map<String, String> params,
                                                                     final Class<T> clazz, final ResponseListener
                                                                             listener) {
        GsonPostUTF8Request<T> request = new GsonPostUTF8Request<T>(url, clazz, params, new Response.Listener<T>() {
            @Override
            public void onResponse(T response) {
                Log.d(TAG, "onResponse = " + response.toString());
                listener.onResponse(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // The error is logged with VolleyError.toString() and forwarded unchanged; this
                // class never retries or maps it to another form.
                Log.d(TAG, "volleyError = " + volleyError.toString());
                listener.onErrorResponse(volleyError);
            }
        });
        // If getHeaders throws AuthFailureError, the stack trace is printed and the request is
        // still returned and queued by the caller.
        try {
            Log.d(TAG, "request Headers = " + request.getHeaders().toString());
        } catch (AuthFailureError authFailureError) {
            authFailureError.printStackTrace();
        }

        // only parameter names are logged, values may hold tokens or codes
        Log.d(TAG, "request Url-Params = " + request.getUrl() + " keys=" + params.keySet());
        // The keys logged above come from a HashMap, so they appear in hash order, not the order
        // the method put them in.
        return request;
    }

    /**
     * Matches createGsonPostUTF8Request line for line apart from building a
     * GsonPostUTF8RequestTest. Any difference in how the body is encoded or the reply parsed lies
     * in that class.
     */
    private static <T> GsonPostUTF8RequestTest createGsonPostUTF8RequestTest(String url, Map<String, String> params,
                                                                             final Class<T> clazz, final ResponseListener
                                                                                     listener) {
        GsonPostUTF8RequestTest<T> request = new GsonPostUTF8RequestTest<T>(url, clazz, params,
                new Response.Listener<T>() {
                    @Override
                    public void onResponse(T response) {
                        Log.d(TAG, "onResponse = " + response.toString());
                        listener.onResponse(response);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Log.d(TAG, "volleyError = " + volleyError.toString());
                listener.onErrorResponse(volleyError);
            }
        });
        try {
            Log.d(TAG, "request Headers = " + request.getHeaders().toString());
        } catch (AuthFailureError authFailureError) {
            authFailureError.printStackTrace();
        }

        // only parameter names are logged, values may hold tokens or codes
        Log.d(TAG, "request Url-Params = " + request.getUrl() + " keys=" + params.keySet());
        return request;
    }

    /**
     * Written only by createGsonPostRequest as url + "?" + the parameter text, so its starting
     * value stays until that factory first runs.
     */
    public static String str = "ddd";
}
