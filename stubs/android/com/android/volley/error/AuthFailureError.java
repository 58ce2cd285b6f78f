// Stand-in for Volley(-plus) com.android.volley.error.AuthFailureError, declared by
// Request.getHeaders()/getParams()/getBody().
package com.android.volley.error;

public class AuthFailureError extends VolleyError {
}
