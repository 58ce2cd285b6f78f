/*
 * Holds one String data field with a getter and no setter.
 */
package com.jy.patient.android.model;

public class MoNiZHiFuModel {
    private String data;

    public String getData() {
        return data;
    }
}
