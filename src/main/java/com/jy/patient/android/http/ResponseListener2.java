/*
 * Merges Volley's typed success listener and error listener into one type without adding methods.
 */
package com.jy.patient.android.http;

import com.android.volley.Response;

public interface ResponseListener2<T> extends Response.ErrorListener, Response.Listener<T> {
}
