/*
 * Stand-in for the QiYu customer-service SDK (com.qiyukf.unicorn), which no registry serves:
 * the callback handed to an event handler with each event. The app's handler calls nothing on it.
 */
package com.qiyukf.unicorn.api.event;

public interface EventCallback<T> {
}
