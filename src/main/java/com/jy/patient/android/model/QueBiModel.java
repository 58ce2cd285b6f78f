/*
 * Adds an untyped Object data field; callers must check and cast it.
 */
package com.jy.patient.android.model;

public class QueBiModel extends BaseModelEntity {
    private Object data;

    public Object getData() {
        return data;
    }
}
