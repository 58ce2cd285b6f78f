/*
 * POST variant of GsonRequest that sends params as form fields and parses the reply into clazz;
 * headers are always passed as null.
 */
package com.jy.patient.android.http;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.request.GsonRequest;

import java.util.Map;

/** 基于GsonRequest的POST请求，表单参数，默认编码
 *
 */
public class GsonPostRequest<T> extends GsonRequest<T> {

    public GsonPostRequest(String url, Class<T> clazz, Map<String, String> params,
            Response.Listener<T> listener, Response.ErrorListener errorListener) {
        super(Request.Method.POST, url, clazz, null, params, listener, errorListener);
    }
}
