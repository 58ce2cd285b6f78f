/*
 * A GET request that leaves JSON-to-object parsing to GsonRequest but builds its own UTF-8 query
 * string and logs the URL of each response. The constructor hands the params map to GsonRequest.
 * getEncodedUrlParams reads those parameters back through getParams() and encodes them with
 * getParamsEncoding(), which is fixed to UTF-8 here.
 */
package com.jy.patient.android.http;

import android.util.Log;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.error.AuthFailureError;
import com.android.volley.request.GsonRequest;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

/** 基于GsonRequest，默认编码改为UTF-8
 *
 *
 */
public class GsonGetUTF8Request<T> extends GsonRequest<T> {
    /**
     * Default charset for JSON request.
     */
    private static final String PROTOCOL_CHARSET = "UTF-8";

    /**
     * Content type for request.
     */
    private static final String PROTOCOL_CONTENT_TYPE =
            String.format("application/json; charset=%s", PROTOCOL_CHARSET);

    private static final String TAG = "GsonGetRequest";

    private static final String DEFAULT_PARAMS_ENCODING="UTF-8";

    public GsonGetUTF8Request(String url, Class<T> clazz, Map<String, String> params,
            Response.Listener<T> listener, Response.ErrorListener errorListener) {
        // Headers are passed as null, and the params map goes to GsonRequest, to be read back
        // later by getEncodedUrlParams through getParams().
        super(Request.Method.GET, url, clazz, null, params, listener, errorListener);
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        // The parent's headers are returned unchanged, and this class adds none.
        Map<String, String> headerMap = super.getHeaders();
        return headerMap;
    }

    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        // Logs only the URL of each response. Parsing is left to GsonRequest.
        Log.d(TAG, "response received: " + getUrl());
        return super.parseNetworkResponse(response);
    }

    @Override
    public String getEncodedUrlParams() throws AuthFailureError {
        // Example: {a=1, b=null, c=x y} gives "a=1&c=x+y&", in map iteration order, and an empty
        // map gives "". A value containing & or = is URL-encoded and stays within its own
        // pair.
        StringBuilder encodedParams = new StringBuilder();
        String paramsEncoding = getParamsEncoding();
        Map<String, String> params = getParams();
        // 参数做URL编码后拼接，跳过值为null的参数
        try {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (entry.getValue()==null) {
                    continue;
                }
                // Key and value are encoded separately, so the '=' and '&' appended here are the
                // only unencoded separators in the result.
                encodedParams.append(URLEncoder.encode(entry.getKey(), paramsEncoding));
                encodedParams.append('=');
                encodedParams.append(URLEncoder.encode(entry.getValue(), paramsEncoding));
                // Every pair ends with '&', the last one too, so a non-empty result always has a
                // trailing '&'.
                encodedParams.append('&');
            }
        } catch (UnsupportedEncodingException uee) {
            // The encoding comes from getParamsEncoding, which is always UTF-8 here, and the Java
            // platform always supports UTF-8.
            throw new RuntimeException("Encoding not supported: " + paramsEncoding, uee);
        }
        return encodedParams.toString();
    }

    @Override
    protected String getParamsEncoding() {
        // This fixed value is the encoding that getEncodedUrlParams uses for both keys and values.
        return DEFAULT_PARAMS_ENCODING;
    }
}
