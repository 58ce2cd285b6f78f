/*
 * A POST request that maps the reply to the target class with its own Gson instance, not through
 * GsonRequest's parsing. parseNetworkResponse validates the body with
 * GsonPostUTF8Request.readJson. On code "10001" it clears the stored account and token values and
 * logs out of the two SDKs. It then decodes the body as UTF-8 and maps it to clazz.
 * deliverResponse hands the result to the listener saved at construction, and no tag listeners are
 * involved.
 */
package com.jy.patient.android.http;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.error.AuthFailureError;
import com.android.volley.error.ParseError;
import com.android.volley.request.GsonRequest;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.jy.patient.android.activity.MyApplication;
import com.jy.patient.android.utils.SharePreferencesUtils;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.AuthService;
import com.qiyukf.unicorn.api.Unicorn;

import java.io.UnsupportedEncodingException;
import java.util.Map;

/** 基于GsonRequest,默认编码改为UTF-8
 *
 */
public class GsonPostUTF8RequestTest<T> extends GsonRequest<T> {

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

    private Map<String, String> map;

    public GsonPostUTF8RequestTest(String url, Class<T> clazz, Map<String, String> params, Response.Listener<T> listener, Response.ErrorListener errorListener) {
        this(url,clazz,null,params,listener, errorListener);
        // This repeats the assignment already made by the delegated constructor, so clazz is set
        // in every constructor.
        this.clazz=clazz;
    }

    private Context context;

    public GsonPostUTF8RequestTest(Context context ,String url, Class<T> clazz, Map<String, String> params, Response.Listener<T> listener, Response.ErrorListener errorListener) {
        this(url,clazz,null,params,listener, errorListener);
        this.url=url;
        this.clazz=clazz;
        this.context=context;
    }

    private Response.Listener<T> mListener;
    private String url;
    /**
     * A single Gson instance per request, used only in parseNetworkResponse.
     */
    private final Gson gson = new Gson();
    /**
     * parseNetworkResponse maps the body with this copy of the target class, so it must be set
     * before the request runs.
     */
    private Class<T> clazz;

    public GsonPostUTF8RequestTest(String url, Class<T> clazz, Map<String, String> headers, Map<String, String> params,
                               Response.Listener<T> listener, Response.ErrorListener errorListener) {
        super(Request.Method.POST, url, clazz, headers, params, listener, errorListener);

        this.mListener = listener;
        // Every constructor ends here, so clazz and mListener are always assigned.
        this.clazz=clazz;
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        Map<String, String> headerMap = super.getHeaders();

        return headerMap;
    }



    private static NoDataNull noDataNull;

    public interface NoDataNull{
        public void onDataNull(String data);
    }

    public static void setNoDataListener(NoDataNull noDataNull){
        GsonPostUTF8RequestTest.noDataNull =noDataNull;
    }

    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response){
        String jsonString = new String(response.data);
        // The body is decoded with the platform default charset only to read "code". An empty body
        // or one that is not JSON is returned to the error listener as a parse error.
        JSONObject obj;
        try {
            obj=GsonPostUTF8Request.readJson(jsonString);
        } catch (ParseError e) {
            return Response.error(e);
        }

        // 10001: 登录失效，清除本地账号信息并退出登录
        if("10001".equals(obj.getString("code"))){
            // Here both SDK logouts always run on code 10001, and no ToolUtils.logout call is
            // made.
            SharePreferencesUtils.putString(MyApplication.getApp(), "account",null);
            SharePreferencesUtils.putString(MyApplication.getApp(), "token",null);
            SharePreferencesUtils.putString(MyApplication.getApp(), "wyyaccount",null);
            SharePreferencesUtils.putString(MyApplication.getApp(), "wyytoken",null);
            Unicorn.logout();
            NIMClient.getService(AuthService.class).logout();

        }

        try {
            // The body is decoded again, as UTF-8 this time, so non-ASCII text maps the same way
            // whatever the platform default charset is.
            String json = new String(response.data, PROTOCOL_CHARSET);
            // Even after a 10001 logout, the parsed object still reaches the listener. Cache
            // entries follow the response headers. A body whose JSON does not fit clazz throws
            // JsonSyntaxException and is returned as a ParseError.
            return Response.success(gson.fromJson(json, clazz), HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            // PROTOCOL_CHARSET is UTF-8, which the Java platform always supports.
            return Response.error(new ParseError(e));
        } catch (JsonSyntaxException e) {
            return Response.error(new ParseError(e));
        }

    }




    @Override
    protected void deliverResponse(T response) {
        // When the listener is null, the parsed result is dropped.
        if (mListener != null) {
            mListener.onResponse(response);
        }
    }


    @Override
    protected String getParamsEncoding() {
        // POST parameters are encoded as UTF-8.
        return DEFAULT_PARAMS_ENCODING;
    }

}
