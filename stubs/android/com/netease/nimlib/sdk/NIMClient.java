/*
 * Stand-in for NetEase NIM's NIMClient (com.netease.nimlib.sdk), which no registry serves.
 * init starts a fresh SDK state for the process (logged in at once when a LoginInfo is given);
 * getService hands out one instance of each service; getStatus tells whether AuthService holds a
 * logged-in account.
 */
package com.netease.nimlib.sdk;

import android.content.Context;

import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;

import java.util.HashMap;
import java.util.Map;

public class NIMClient {

    private static Map<Class<?>, Object> services = new HashMap<>();

    /** Starts with no rooms, calls or observers; a non-null info logs in as AuthService.login does. */
    public static void init(Context context, LoginInfo info, SDKOptions options) {
        services = new HashMap<>();
        if (info != null) {
            getService(AuthService.class).login(info);
        }
    }

    public static <T> T getService(Class<T> clazz) {
        Object service = services.get(clazz);
        if (service == null) {
            try {
                service = clazz.getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalArgumentException("no service " + clazz.getName(), e);
            }
            services.put(clazz, service);
        }
        return clazz.cast(service);
    }

    public static StatusCode getStatus() {
        return getService(AuthService.class).getAccount() == null ? StatusCode.UNLOGIN : StatusCode.LOGINED;
    }
}
