package com.jy.patient.android.model;

public class HuoQuHuanZHeXinXiModel extends BaseModelEntity {
    private Object data;

    public Object getData() {
        return data;
    }
}
