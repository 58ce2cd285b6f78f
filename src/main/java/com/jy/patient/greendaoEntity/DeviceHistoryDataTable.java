/*
 * Holds one history reading from a device as a plain data record. It keeps an id, the device
 * address and name, and the reading's date and time split into separate string parts. It also
 * keeps the sensor and state values as strings, a Long time value and a Double body temperature.
 * Each field is set through the all-argument constructor or its setter and read back through its
 * getter, with no parsing, conversion or checking in between. Any meaning or format of the values
 * is therefore decided by the code that fills and reads them.
 */
package com.jy.patient.greendaoEntity;

/*
* 设备ID  address
*年份
*月
*日
* 时间
* 分钟
* 秒
* 空气质量
* 体温余数
* 体温小数
* 呼吸
* 是否呼吸暂停
* 放电剩余量
* 放电时间剩余量
* 新风是否开启
* 新风设置时间
* 设置的状态通道0-3 预留
* */
public class DeviceHistoryDataTable {
    /**
     * Boxed Long, so it can stay null until a value is assigned; nothing here generates it.
     */
    Long id;
    String address;
    String deviceName;
    /**
     * The date and time parts are kept as separate strings exactly as given; no code here combines
     * them, pads them or checks their ranges.
     */
    String year;
    String month;
    String day;
    String time;
    String inute;
    String second;
    String airQuality;
    String positiveBodyTemperature;
    String positiveDecimalBodyTemperature;
    String respiratoryRate;
    String respiratoryState;
    String devicePower;
    String runningTime;
    String freshWindState;
    String freshWindTime;
    String ormalTime;
    /**
     * Kept independently of the string date parts above; no code here derives one from the other,
     * so a caller that changes one must update the other itself.
     */
    Long longTime;
    /**
     * Stored beside the two string temperature parts without being computed from them, so the
     * Double and the strings can disagree if only one side is set.
     */
    Double bodyTemperature;

    /**
     * Takes all twenty-one fields positionally in declaration order; most are Strings, so swapping
     * two arguments still compiles and silently stores values in the wrong fields.
     */
    public DeviceHistoryDataTable(Long id, String address, String deviceName,
            String year, String month, String day, String time, String inute,
            String second, String airQuality, String positiveBodyTemperature,
            String positiveDecimalBodyTemperature, String respiratoryRate,
            String respiratoryState, String devicePower, String runningTime,
            String freshWindState, String freshWindTime, String ormalTime,
            Long longTime, Double bodyTemperature) {
        this.id = id;
        this.address = address;
        this.deviceName = deviceName;
        this.year = year;
        this.month = month;
        this.day = day;
        this.time = time;
        this.inute = inute;
        this.second = second;
        this.airQuality = airQuality;
        this.positiveBodyTemperature = positiveBodyTemperature;
        this.positiveDecimalBodyTemperature = positiveDecimalBodyTemperature;
        this.respiratoryRate = respiratoryRate;
        this.respiratoryState = respiratoryState;
        this.devicePower = devicePower;
        this.runningTime = runningTime;
        this.freshWindState = freshWindState;
        this.freshWindTime = freshWindTime;
        this.ormalTime = ormalTime;
        this.longTime = longTime;
        this.bodyTemperature = bodyTemperature;
    }

    /**
     * Leaves every field null, to be filled through the setters.
     */
    public DeviceHistoryDataTable() {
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

    public String getYear() {
        return this.year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public String getMonth() {
        return this.month;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public String getDay() {
        return this.day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public String getTime() {
        return this.time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    /**
     * Reads the field inute as stored, which is null if it was never set.
     */
    public String getInute() {
        return this.inute;
    }

    public void setInute(String inute) {
        this.inute = inute;
    }

    public String getSecond() {
        return this.second;
    }

    public void setSecond(String second) {
        this.second = second;
    }

    public String getAirQuality() {
        return this.airQuality;
    }

    public void setAirQuality(String airQuality) {
        this.airQuality = airQuality;
    }

    public String getPositiveBodyTemperature() {
        return this.positiveBodyTemperature;
    }

    public void setPositiveBodyTemperature(String positiveBodyTemperature) {
        this.positiveBodyTemperature = positiveBodyTemperature;
    }

    public String getPositiveDecimalBodyTemperature() {
        return this.positiveDecimalBodyTemperature;
    }

    public void setPositiveDecimalBodyTemperature(String positiveDecimalBodyTemperature) {
        this.positiveDecimalBodyTemperature = positiveDecimalBodyTemperature;
    }

    public String getRespiratoryRate() {
        return this.respiratoryRate;
    }

    public void setRespiratoryRate(String respiratoryRate) {
        this.respiratoryRate = respiratoryRate;
    }

    public String getRespiratoryState() {
        return this.respiratoryState;
    }

    public void setRespiratoryState(String respiratoryState) {
        this.respiratoryState = respiratoryState;
    }

    public String getDevicePower() {
        return this.devicePower;
    }

    public void setDevicePower(String devicePower) {
        this.devicePower = devicePower;
    }

    public String getRunningTime() {
        return this.runningTime;
    }

    public void setRunningTime(String runningTime) {
        this.runningTime = runningTime;
    }

    public String getFreshWindState() {
        return this.freshWindState;
    }

    public void setFreshWindState(String freshWindState) {
        this.freshWindState = freshWindState;
    }

    public String getFreshWindTime() {
        return this.freshWindTime;
    }

    public void setFreshWindTime(String freshWindTime) {
        this.freshWindTime = freshWindTime;
    }

    /**
     * Returns ormalTime unchanged; like the other string fields it may be null.
     */
    public String getOrmalTime() {
        return this.ormalTime;
    }

    public void setOrmalTime(String ormalTime) {
        this.ormalTime = ormalTime;
    }

    public Long getLongTime() {
        return this.longTime;
    }

    public void setLongTime(Long longTime) {
        this.longTime = longTime;
    }

    public Double getBodyTemperature() {
        return this.bodyTemperature;
    }

    /**
     * Accepts null, since the field is a boxed Double; no rounding or range check is done.
     */
    public void setBodyTemperature(Double bodyTemperature) {
        this.bodyTemperature = bodyTemperature;
    }
}
