/*
 * Stand-in for the JPush client SDK (cn.jpush.android.api), which no registry serves. There is no
 * push service to register with, so the device's registration id is made here: a random id made
 * on first use and kept in the app's preferences, so it stays the same across runs.
 */
package cn.jpush.android.api;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public final class JPushInterface {

    private static final String PREFERENCES = "jpush_stand_in";
    private static final String KEY_REGISTRATION_ID = "registration_id";

    private JPushInterface() {
    }

    public static String getRegistrationID(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
        String registrationId = preferences.getString(KEY_REGISTRATION_ID, null);
        if (registrationId == null) {
            registrationId = UUID.randomUUID().toString().replace("-", "").substring(0, 19);
            preferences.edit().putString(KEY_REGISTRATION_ID, registrationId).apply();
        }
        return registrationId;
    }
}
