package com.jy.patient.bluetooth.searchBle.bltEntity;

/**
 * 蓝牙搜索的设备对象
 */


public class MyBltDevice {
}
