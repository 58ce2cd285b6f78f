/*
 * Immutable event that carries one message string, fixed at construction and read through getMsg.
 */
package com.jy.patient.android.model;

public class FirstEvent {
    private  String mMsg;

    public FirstEvent(String msg) {
        mMsg = msg;
    }

    public String getMsg() {
        return mMsg;
    }
}
