package com.jy.patient.android.chatroom.entity;

/**
 * EventBus event: the lottery list of the live room has changed and should be reloaded.
 */
public class RefPrizeEvent {
}
