/*
 * Callback contract for Volley requests that pairs a typed result callback and a start
 * notification with Volley's error callback.
 */
package com.jy.patient.android.http;

import com.android.volley.Response;
import com.android.volley.error.VolleyError;

public interface ResponseListener<T> extends Response.ErrorListener {
    public void onResponse(T t);

    public void onStarted();

    public void onErrorResponse(VolleyError volleyError);
}
