/*
 * Stand-in for the QiYu customer-service SDK (com.qiyukf.unicorn), which no registry serves.
 * It keeps the user and the open service session in memory and shows no chat screen. The service
 * desk is played by a test or a run through the desk-side methods below: it reads who asked and
 * from where, and answers the request for a staff member, which reaches the app's handler for
 * UnicornEventType.CONNECT_STAFF_RESULT given in YSFOptions.sdkEvents.
 */
package com.qiyukf.unicorn.api;

import android.content.Context;

import com.qiyukf.unicorn.api.event.EventCallback;
import com.qiyukf.unicorn.api.event.EventProcessFactory;
import com.qiyukf.unicorn.api.event.UnicornEventBase;
import com.qiyukf.unicorn.api.event.UnicornEventType;
import com.qiyukf.unicorn.api.event.entry.ConnectionStaffResultEntry;

public final class Unicorn {

    private static String appKey;
    private static YSFOptions options;
    private static YSFUserInfo userInfo;
    private static Context serviceContext;
    private static String serviceTitle;
    private static ConsultSource consultSource;
    private static String sessionId;
    private static int sessionCount;

    private Unicorn() {
    }

    public static boolean init(Context context, String appKey, YSFOptions options) {
        Unicorn.appKey = appKey;
        Unicorn.options = options;
        return true;
    }

    public static boolean setUserInfo(YSFUserInfo userInfo) {
        Unicorn.userInfo = userInfo;
        return true;
    }

    /** Forgets the user and closes the open service session. */
    public static void logout() {
        userInfo = null;
        serviceContext = null;
        serviceTitle = null;
        consultSource = null;
        sessionId = null;
    }

    /** Opens a new service session with the given chat title and asks the desk for a staff member. */
    public static void openServiceActivity(Context context, String title, ConsultSource source) {
        serviceContext = context;
        serviceTitle = title;
        consultSource = source;
        sessionCount++;
        sessionId = appKey + "-" + sessionCount;
    }

    /** The id of the open service session, or null when none is open. */
    public static String getSessionId() {
        return sessionId;
    }

    /** The desk's side: the user last set, or null after logout. */
    public static YSFUserInfo getUserInfo() {
        return userInfo;
    }

    /** The desk's side: the chat title of the open session, or null. */
    public static String getServiceTitle() {
        return serviceTitle;
    }

    /** The desk's side: where the open session was started from, or null. */
    public static ConsultSource getConsultSource() {
        return consultSource;
    }

    /**
     * The desk's side: answers the open session's request for a staff member (code 200 when one
     * took it). Returns false when no session is open or the app gave no handler for the answer.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static boolean answerStaffRequest(int code, int staffType) {
        if (sessionId == null || options == null || options.sdkEvents == null) {
            return false;
        }
        EventProcessFactory factory = options.sdkEvents.eventProcessFactory;
        UnicornEventBase handler = factory == null ? null : factory.eventOf(UnicornEventType.CONNECT_STAFF_RESULT);
        if (handler == null) {
            return false;
        }
        handler.onEvent(new ConnectionStaffResultEntry(code, staffType), serviceContext,
                new EventCallback<ConnectionStaffResultEntry>() {
                });
        return true;
    }
}
