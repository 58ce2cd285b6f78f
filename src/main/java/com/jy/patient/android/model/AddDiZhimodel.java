/*
 * Adds nothing to BaseModelEntity: callers read just code and msg.
 */
package com.jy.patient.android.model;

public class AddDiZhimodel extends BaseModelEntity {
}
