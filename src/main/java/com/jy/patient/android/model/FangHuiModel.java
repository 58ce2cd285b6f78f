/*
 * Subtype of BaseModelEntity that declares no fields or methods.
 */
package com.jy.patient.android.model;

public class FangHuiModel extends BaseModelEntity {
}
