/*
 * Reply with only the inherited code and msg; no payload fields.
 */
package com.jy.patient.android.model;

public class AddCarSuccessModel extends BaseModelEntity {
}
