/*
 * Adds no members; it only gives BaseModelEntity's shape its own type.
 */
package com.jy.patient.android.model;

public class YiJianFanKuiModel extends BaseModelEntity {
}
