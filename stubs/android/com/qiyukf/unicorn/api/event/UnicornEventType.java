/*
 * Stand-in for the QiYu customer-service SDK (com.qiyukf.unicorn), which no registry serves:
 * the event types handed to EventProcessFactory.eventOf.
 */
package com.qiyukf.unicorn.api.event;

public final class UnicornEventType {

    /** The desk answered a request for a staff member; the entry is a ConnectionStaffResultEntry. */
    public static final int CONNECT_STAFF_RESULT = 1;

    private UnicornEventType() {
    }
}
