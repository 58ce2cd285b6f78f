// Stand-in for Volley(-plus) com.android.volley.error.ParseError: a reply that could not be parsed.
package com.android.volley.error;

public class ParseError extends VolleyError {

    public ParseError(Throwable cause) {
        super(cause);
    }
}
