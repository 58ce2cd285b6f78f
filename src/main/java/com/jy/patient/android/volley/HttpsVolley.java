/*
 * An empty subclass of Volley that adds no fields or methods.
 */
package com.jy.patient.android.volley;

import com.android.volley.toolbox.Volley;

public class HttpsVolley extends Volley {
}
