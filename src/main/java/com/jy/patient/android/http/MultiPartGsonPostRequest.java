/*
 * POST variant of GsonRequest built with null headers and params; the file and field data instead
 * live in two maps that the caller fills through the getters before queueing the request.
 */
package com.jy.patient.android.http;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.request.GsonRequest;

import java.util.HashMap;
import java.util.Map;

/** 基于GsonRequest的上传请求：要上传的文件（字段名 -> 文件路径）和表单字段
 *
 */
public class MultiPartGsonPostRequest<T> extends GsonRequest<T> {

    /**
     * Form field name to local file path; returned by reference, so callers add entries to it
     * directly.
     */
    private final Map<String, String> filesToUpload = new HashMap<String, String>();

    private final Map<String, String> multipartParams = new HashMap<String, String>();

    public MultiPartGsonPostRequest(String url, Class<T> clazz,
            Response.Listener<T> listener, Response.ErrorListener errorListener) {
        super(Request.Method.POST, url, clazz, null, null, listener, errorListener);
    }

    public Map<String, String> getFilesToUpload() {
        return filesToUpload;
    }

    public Map<String, String> getMultipartParams() {
        return multipartParams;
    }
}
