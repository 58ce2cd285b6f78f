/*
 * Subtype of BaseModelEntity that declares no fields or methods.
 */
package com.jy.patient.android.model;

public class LoginModel2 extends BaseModelEntity {
}
