package com.jy.patient.android.model;

/** The phone-binding reply has the login reply's shape: token and user. */
public class BangDingShouJiHaoModel extends LoginModel {
}
