/*
 * Empty subclass: only BaseModelEntity's code and msg are read.
 */
package com.jy.patient.android.model;

public class BianjiModel extends BaseModelEntity {
}
