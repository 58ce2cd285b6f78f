/*
 * Reply type with nothing but the inherited code and msg fields.
 */
package com.jy.patient.android.model;

public class DiZHiModel5 extends BaseModelEntity {
}
