/*
 * Stand-in for the QiYu customer-service SDK (com.qiyukf.unicorn), which no registry serves:
 * the options handed to Unicorn.init. They stay live: later changes are seen by the next session.
 */
package com.qiyukf.unicorn.api;

public class YSFOptions {

    public UICustomization uiCustomization;

    public SDKEvents sdkEvents;
}
