/*
 * Holds one Bluetooth device record as plain fields with getters and setters; the DAO builds
 * instances through the five-argument constructor and fills or reads them field by field, in the
 * same order as the table columns.
 */
package com.jy.patient.greendaoEntity;

/*
 * 本机连接过的蓝牙设备
 * 设备地址 address
 * 设备名称 deviceName
 * 设备型号 deviceType
 * 用户起的名字 custoName
 */
public class HistoricalBLTDeviceTable {
    /**
     * A boxed Long, so it can be null before the first insert; the DAO then sets it from the new
     * row id.
     */
    Long id;
    String address;
    String deviceName;
    String deviceType;
    String custoName;

    public HistoricalBLTDeviceTable(Long id, String address, String deviceName,
            String deviceType, String custoName) {
        this.id = id;
        this.address = address;
        this.deviceName = deviceName;
        this.deviceType = deviceType;
        this.custoName = custoName;
    }

    /**
     * Lets code create an empty record and fill it through the setters.
     */
    public HistoricalBLTDeviceTable() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getAddress() {
        return this.address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getDeviceName() {
        return this.deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getDeviceType() {
        return this.deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public String getCustoName() {
        return this.custoName;
    }

    public void setCustoName(String custoName) {
        this.custoName = custoName;
    }
}
