package com.jy.patient.android.model;

public class TieSHiLieBiaoModel extends BaseModelEntity {
    private Object data;

    public Object getData() {
        return data;
    }
}
