/*
 * Stand-in for the QiYu customer-service SDK (com.qiyukf.unicorn), which no registry serves:
 * sends messages to the service desk. There is no desk to reach, so the sent messages are kept
 * in order for whoever plays the desk (a test or a run) to read.
 */
package com.qiyukf.unicorn.api.msg;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class MessageService {

    private static final List<UnicornMessage> sentMessages = new ArrayList<>();

    private MessageService() {
    }

    public static void sendMessage(UnicornMessage message) {
        sentMessages.add(message);
    }

    /** The desk's side: every message sent so far, oldest first. */
    public static List<UnicornMessage> getSentMessages() {
        return Collections.unmodifiableList(sentMessages);
    }
}
