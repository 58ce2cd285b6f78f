/*
 * Stand-in for the QiYu customer-service SDK (com.qiyukf.unicorn), which no registry serves:
 * the desk's answer to a request for a staff member. Code 200 means a staff member took the session.
 */
package com.qiyukf.unicorn.api.event.entry;

public class ConnectionStaffResultEntry {

    private final int code;
    private final int staffType;

    public ConnectionStaffResultEntry(int code, int staffType) {
        this.code = code;
        this.staffType = staffType;
    }

    public int getCode() {
        return code;
    }

    public int getStaffType() {
        return staffType;
    }
}
