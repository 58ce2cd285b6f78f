/*
 * Holds one alarm-ticker entry as three unchecked strings, so the type codes and the time and
 * value formats are kept by whoever fills and reads it.
 */
package com.jy.patient.bluetooth.entity;

/**
 * 报警滚动条的一条记录：type 1 呼吸、2 体温、3 空气质量，time 发生时间，value 数值或状态
 */
public class ScrollEntity {
    private String type;
    private String time;
    private String value;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
