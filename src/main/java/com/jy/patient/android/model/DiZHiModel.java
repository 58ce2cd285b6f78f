/*
 * Code and msg plus data typed as Object, so its shape is not checked at compile time.
 */
package com.jy.patient.android.model;

public class DiZHiModel extends BaseModelEntity {
    private Object data;

    public Object getData() {
        return data;
    }
}
