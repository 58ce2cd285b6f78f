/*
 * Stand-in for the QiYu customer-service SDK (com.qiyukf.unicorn), which no registry serves:
 * the app's handlers for SDK events, set on YSFOptions.sdkEvents.
 */
package com.qiyukf.unicorn.api;

import com.qiyukf.unicorn.api.event.EventProcessFactory;

public class SDKEvents {

    /** Gives the handler for an event type (see UnicornEventType), or null for none. */
    public EventProcessFactory eventProcessFactory;
}
