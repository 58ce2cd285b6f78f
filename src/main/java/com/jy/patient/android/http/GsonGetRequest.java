/*
 * GET variant of GsonRequest: the reply is parsed into clazz, headers are optional, and params is
 * always passed as null, so no form body is sent.
 */
package com.jy.patient.android.http;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.request.GsonRequest;

import java.util.Map;

/** 基于GsonRequest的GET请求，不带参数
 *
 */
public class GsonGetRequest<T> extends GsonRequest<T> {

    public GsonGetRequest(String url, Class<T> clazz, Map<String, String> headers,
            Response.Listener<T> listener, Response.ErrorListener errorListener) {
        super(Request.Method.GET, url, clazz, headers, null, listener, errorListener);
    }
}
