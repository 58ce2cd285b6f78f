/*
 * Holds one String data field, readable only through getData.
 */
package com.jy.patient.android.model;

public class ObjKeyModel {
    private String data;

    public String getData() {
        return data;
    }
}
