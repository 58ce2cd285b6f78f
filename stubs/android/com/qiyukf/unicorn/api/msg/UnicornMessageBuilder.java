/*
 * Stand-in for the QiYu customer-service SDK (com.qiyukf.unicorn), which no registry serves:
 * builds messages for the open service session.
 */
package com.qiyukf.unicorn.api.msg;

import com.qiyukf.unicorn.api.Unicorn;

public final class UnicornMessageBuilder {

    private UnicornMessageBuilder() {
    }

    /** The id of the service session opened last, or null when none is open. */
    public static String getSessionId() {
        return Unicorn.getSessionId();
    }

    public static UnicornMessage buildTextMessage(String sessionId, String text) {
        return new UnicornMessage(sessionId, text);
    }
}
