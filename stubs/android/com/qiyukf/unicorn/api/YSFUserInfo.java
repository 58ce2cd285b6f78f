/*
 * Stand-in for the QiYu customer-service SDK (com.qiyukf.unicorn), which no registry serves:
 * the user that the service desk sees, handed to Unicorn.setUserInfo.
 */
package com.qiyukf.unicorn.api;

public class YSFUserInfo {

    /** The app's own user id. */
    public String userId;

    /** The user's details for the desk, a JSON array of {key, value, ...} items. */
    public String data;
}
