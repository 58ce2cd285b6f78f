/*
 * Stand-in for the QiYu customer-service SDK (com.qiyukf.unicorn), which no registry serves:
 * a message of a service session, built by UnicornMessageBuilder.
 */
package com.qiyukf.unicorn.api.msg;

public class UnicornMessage {

    private final String sessionId;
    private final String content;

    UnicornMessage(String sessionId, String content) {
        this.sessionId = sessionId;
        this.content = content;
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getContent() {
        return content;
    }
}
