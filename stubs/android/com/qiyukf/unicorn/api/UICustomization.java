/*
 * Stand-in for the QiYu customer-service SDK (com.qiyukf.unicorn), which no registry serves:
 * the look of the service chat, set on YSFOptions.uiCustomization.
 */
package com.qiyukf.unicorn.api;

public class UICustomization {

    /** Address of the avatar shown beside the user's own messages. */
    public String rightAvatar;
}
