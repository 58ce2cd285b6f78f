// Stand-in for Volley's toolbox.Volley: makes the request queue. Not final: the app's
// volley.HttpsVolley extends it.
package com.android.volley.toolbox;

import android.content.Context;

import com.android.volley.RequestQueue;

public class Volley {

    public static RequestQueue newRequestQueue(Context context) {
        return new RequestQueue();
    }
}
