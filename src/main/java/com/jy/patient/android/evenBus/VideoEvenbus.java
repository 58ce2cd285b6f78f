/*
 * Event carrying a name, a consultation id and a NIM AVChatData, all set in the constructor and
 * replaceable through setters.
 */
package com.jy.patient.android.evenBus;

import com.netease.nimlib.sdk.avchat.model.AVChatData;

public class VideoEvenbus {
    private String consulationID;
    private String name;

    /**
     * The arguments come name first, then consultation id, the reverse of the field order; both
     * are Strings, so swapping them still compiles.
     */
    public VideoEvenbus(String name, String consulationID, AVChatData avChatData) {
        this.name = name;
        this.consulationID = consulationID;
        this.avChatData = avChatData;
    }

    private AVChatData avChatData;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public AVChatData getAvChatData() {
        return avChatData;
    }

    public void setAvChatData(AVChatData avChatData) {
        this.avChatData = avChatData;
    }

    public String getConsulationID() {
        return consulationID;
    }

    public void setConsulationID(String consulationID) {
        this.consulationID =consulationID;
    }
}
