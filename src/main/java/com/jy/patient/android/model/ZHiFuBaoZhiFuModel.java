/*
 * Adds a String data field to BaseModelEntity, read as one text value.
 */
package com.jy.patient.android.model;

public class ZHiFuBaoZhiFuModel extends BaseModelEntity {
    private String data;

    public String getData() {
        return data;
    }
}
