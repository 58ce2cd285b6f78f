// Stand-in for the Volley(-plus) error base class com.android.volley.error.VolleyError: the
// exception a request hands to its Response.ErrorListener.
package com.android.volley.error;

public class VolleyError extends Exception {

    public VolleyError() {
    }

    public VolleyError(String message) {
        super(message);
    }

    public VolleyError(Throwable cause) {
        super(cause);
    }
}
