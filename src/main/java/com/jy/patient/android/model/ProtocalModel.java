package com.jy.patient.android.model;

public class ProtocalModel extends BaseModelEntity {
    private Object data;

    public Object getData() {
        return data;
    }
}
