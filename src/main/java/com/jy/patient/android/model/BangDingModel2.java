/*
 * Status-only reply: code and msg come from BaseModelEntity.
 */
package com.jy.patient.android.model;

public class BangDingModel2 extends BaseModelEntity {
}
