/*
 * Carries no fields of its own beyond the inherited code and msg.
 */
package com.jy.patient.android.model;

public class BangDingYiShengModel extends BaseModelEntity {
}
