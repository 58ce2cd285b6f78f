/*
 * A POST request that checks each JSON reply for a session-expired code, hands the raw body to
 * listeners kept in static fields chosen by the request tag, and then lets GsonRequest map the
 * body to the target class. parseNetworkResponse first reads the body with readJson. On code
 * "10001" it clears the stored account and token values and logs out. It then matches getTag()
 * against fixed tag strings. The static listeners are shared by every instance and stay set until
 * a setter replaces them. deliverResponse finally passes the parsed object to the listener given
 * at construction.
 */
package com.jy.patient.android.http;

import android.content.Context;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.error.AuthFailureError;
import com.android.volley.error.ParseError;
import com.android.volley.request.GsonRequest;
import com.jy.patient.android.activity.MyApplication;
import com.jy.patient.android.db.ACache;
import com.jy.patient.android.utils.SharePreferencesUtils;
import com.jy.patient.android.utils.ToolUtils;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.AuthService;
import com.qiyukf.unicorn.api.Unicorn;

import java.util.Map;

import org.json.JSONException;

/**
 * 基于GsonRequest,默认编码改为UTF-8
 */
public class GsonPostUTF8Request<T> extends GsonRequest<T> {
    /**
     * Default charset for JSON request.
     */
    private static final String PROTOCOL_CHARSET = "UTF-8";

    public static final String TAG = "GsonPostRequest";

    /**
     * Content type for request.
     */
    private static final String PROTOCOL_CONTENT_TYPE =
            String.format("application/json; charset=%s", PROTOCOL_CHARSET);
    private static final String DEFAULT_PARAMS_ENCODING="UTF-8";
/**
 * Every constructor sets this field, because the two shorter ones delegate to the full one. It is
 * read only by the two log lines in parseNetworkResponse.
 */
private String url;
    private Map<String, String> params;


/**
 * This delegates to the full constructor with null headers.
 */
public GsonPostUTF8Request(String url, Class<T> clazz, Map<String, String> params, Response.Listener<T> listener, Response.ErrorListener errorListener) {
        this(url,clazz,null,params,listener, errorListener);
        }

private Context context;

public GsonPostUTF8Request(Context context ,String url, Class<T> clazz, Map<String, String> params, Response.Listener<T> listener, Response.ErrorListener errorListener) {
        this(url,clazz,null,params,listener, errorListener);
        this.url=url;
        this.context=context;
        }



/**
 * The listener is kept here so that deliverResponse can call it directly. It is null only if a
 * null listener was passed in.
 */
private Response.Listener<T> mListener;

public GsonPostUTF8Request(String url, Class<T> clazz, Map<String, String> headers, Map<String, String> params,
        Response.Listener<T> listener, Response.ErrorListener errorListener) {
        super(Request.Method.POST, url, clazz, headers, params, listener, errorListener);
        this.mListener = listener;
        this.url=url;
        this.params=params;
        }

@Override
public Map<String, String> getHeaders() throws AuthFailureError {
        Map<String, String> headerMap = super.getHeaders();
        return headerMap;
        }

    /**
     * The body as JSON; an empty body or one that is not JSON is a parse error.
     * GsonPostUTF8RequestTest reads its bodies the same way.
     */
    static JSONObject readJson(String jsonString) throws ParseError {
        JSONObject obj;
        try {
            // Malformed text from fastjson surfaces as a RuntimeException and becomes a
            // ParseError. A null result is caught by the check below.
            obj=JSONObject.parseObject(jsonString);
        } catch (RuntimeException e) {
            throw new ParseError(e);
        }
        if (obj == null) {
            throw new ParseError(new IllegalStateException("empty response body"));
        }
        return obj;
    }

@Override
protected Response<T> parseNetworkResponse(NetworkResponse response) {
        // The body is decoded with the platform default charset. This string feeds the code check
        // and the tag listeners, while super.parseNetworkResponse decodes response.data on its
        // own.
        String jsonString = new String(response.data);
        // The body must be JSON. An empty body or one that is not JSON is returned to the error
        // listener as a parse error.
        JSONObject obj;
        try {
            obj=readJson(jsonString);
        } catch (ParseError e) {
            // Returning here skips the logout check, the tag listeners and GsonRequest's parsing.
            return Response.error(e);
        }

        // This log holds only the URL of each response.
        Log.e("Linshijin","_返回数据__"+url);
    // 10001: 登录失效，清除本地账号信息并退出登录
    if("10001".equals(obj.getString("code"))){
        // The four stored values are overwritten with null before ToolUtils.logout runs.
        SharePreferencesUtils.putString(MyApplication.getApp(), "account",null);
        SharePreferencesUtils.putString(MyApplication.getApp(), "token",null);
        SharePreferencesUtils.putString(MyApplication.getApp(), "wyyaccount",null);
        SharePreferencesUtils.putString(MyApplication.getApp(), "wyytoken",null);
        ToolUtils.logout(MyApplication.getApp());
        // The two SDK logouts run only when the cached IS_FRIST_START value equals "1", ignoring
        // case. After any logout, processing still goes on, so the listeners and parsing run for
        // this response.
        if ("1".equalsIgnoreCase(ACache.get(MyApplication.getApp()).getAsString("IS_FRIST_START"))) {
            Unicorn.logout();
            NIMClient.getService(AuthService.class).logout();
        }

    }





        // getTag().toString() runs with no null check, so each request of this class needs a tag.
        // The tag match is case-sensitive. Each matched listener gets the raw body on Volley's
        // worker thread, before deliverResponse runs.
        if("qiandaochaxun".equals(getTag().toString())){
            if(passData!=null)
            passData.passData(jsonString);
        }

if("HuoQuHuanZHeXinXi".equals(getTag().toString())){
    if(passData1!=null)
            passData1.passData1(jsonString);
        }

if("WenZHenDingDan".equals(getTag().toString())){
    if(passData3!=null)
        passData3.passData3(jsonString);
        }

if("YiShengXiangQing".equals(getTag().toString())){
    if(passData4!=null)
        passData4.passData4(jsonString);
        }

if("BangDingYiShengKobe".equals(getTag().toString())){
    if(passData5!=null)
        passData5.passData5(jsonString);
        }

        if("SHangPingXiangQing".equals(getTag().toString())){
    if(passData6!=null)
        passData6.passData6(jsonString);
            }

        if("TieSHiLieBiaoDetail".equals(getTag().toString())){
    if(passData7!=null)
            passData7.passData7(jsonString);
        }


    if("JieBangDingYiSheng".equals(getTag().toString())){
    if(passData9!=null)
            passData9.passData9(jsonString);
        }
        // For the Login tag, the body is parsed a second time with org.json. passData8 fires only
        // when "data" is the empty string. A missing "data" key ends in the catch, with no
        // callback.
        if("Login".equals(getTag().toString())){
            try {
                org.json.JSONObject obj2 = new org.json.JSONObject(jsonString);
                String data = obj2.getString("data");
                if( ("".equals(data))&&(passData8!=null)){
                    passData8.passData8(jsonString);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }


        }
Log.d(TAG, "response received: " + url);

        // The tag listeners have already received this same body before GsonRequest maps it to the
        // class given at construction.
        return super.parseNetworkResponse(response);
        }

        @Override
        protected void deliverResponse(T response) {
        // The listener saved at construction is called here, and a null listener makes delivery do
        // nothing.
        if (mListener != null) {
            mListener.onResponse(response);
        }
    }

@Override
protected String getParamsEncoding() {
        // POST parameters are encoded as UTF-8 whatever the parent's default is.
        return DEFAULT_PARAMS_ENCODING;
        }

    //签到查询
    public static passData passData;
    //大于接口调用的布局实现这个接口
    public interface passData{
        public void passData(String  pass);
    }

    /**
     * The field is static, so the last call wins for every request. The same holds for each of the
     * setters below.
     */
    public static void setData( passData passdata){
        passData=passdata;

    }
    //患者信息
    public static passData1 passData1;
    //大于接口调用的布局实现这个接口
    public interface passData1{
        public void passData1(String  pass);
    }

    public static void setData2( passData1 passdata1){
        passData1=passdata1;

    }
    //问诊订单
    public static PassData3 passData3;

    //大于接口调用的布局实现这个接口
    public interface PassData3{
        public void passData3(String  pass);
    }

    public static void setData3( PassData3 PassData3){
        passData3=PassData3;
    }
    //医生详情
    public static PassData4 passData4;

    //大于接口调用的布局实现这个接口
    public interface PassData4{
        public void passData4(String  pass);
    }

    public static void setData4( PassData4 PassData4){
        passData4=PassData4;
    }

    //绑定医生KOBE
    public static PassData5 passData5;

    //大于接口调用的布局实现这个接口
    public interface PassData5{
        public void passData5(String  pass);
    }

    public static void setData5( PassData5 PassData5){
        passData5=PassData5;
    }

    //商品详情
    public static PassData6 passData6;

    //大于接口调用的布局实现这个接口
    public interface PassData6{
        public void passData6(String  pass);
    }

    public static void setData6( PassData6 PassData6){
        passData6=PassData6;
    }


    //贴示详情
    public static PassData7 passData7;

    //大于接口调用的布局实现这个接口
    public interface PassData7{
        public void passData7(String  pass);
    }

    public static void setData7( PassData7 PassData7){
        passData7=PassData7;
    }

    //解绑定医生
    public static PassData9 passData9;

    //大于接口调用的布局实现这个接口
    public interface PassData9{
        public void passData9(String  pass);
    }

    public static void setData9( PassData9 PassData9){
        passData9=PassData9;
    }

    /**
     * This listener is called only from the Login branch, when "data" is empty.
     */
    public static PassData8 passData8;
    //大于接口调用的布局实现这个接口
    public interface PassData8{
        public void passData8(String  pass);
    }

    public static void setData8( PassData8 PassData8){
        passData8=PassData8;
    }

    private static NoDataNull noDataNull;

    public interface NoDataNull{
        public void onDataNull(String data);
    }

    public static void setNoDataListener(NoDataNull noDataNull){
        GsonPostUTF8Request.noDataNull =noDataNull;
    }

}
