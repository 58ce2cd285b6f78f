/*
 * Envelope plus an untyped data field; callers must check its runtime type before use.
 */
package com.jy.patient.android.model;

public class BianJiFanHuiModel extends BaseModelEntity {
    private Object data;

    public Object getData() {
        return data;
    }
}
