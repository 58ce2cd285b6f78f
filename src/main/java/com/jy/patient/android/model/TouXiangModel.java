/*
 * Adds an untyped data field to BaseModelEntity, so callers must cast it.
 */
package com.jy.patient.android.model;

public class TouXiangModel extends BaseModelEntity {
    private Object data;

    public Object getData() {
        return data;
    }
}
