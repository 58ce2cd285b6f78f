/*
 * Holds one electrotherapy session record: an id, start, end and build times as boxed Longs, the
 * equipment identity, a mobile string, a uniqueness string and an upload flag. Each value is
 * passed in through the constructor or setters and returned unchanged by the getters.
 */
package com.jy.patient.greendaoEntity;

public class ElectrotherapyTable {
    Long id;
    Long startTime;
    Long endTime;
    String equipmentIdentity;
    /**
     * Primitive boolean, so it defaults to false with the no-argument constructor, unlike the
     * boxed fields, which start as null.
     */
    boolean isUpload;
    String mobile;
    Long buildTime;
    String uniqueness;

    /**
     * Stores the eight arguments in declaration order without checks; endTime is not compared with
     * startTime.
     */
    public ElectrotherapyTable(Long id, Long startTime, Long endTime,
            String equipmentIdentity, boolean isUpload, String mobile,
            Long buildTime, String uniqueness) {
        this.id = id;
        this.startTime = startTime;
        this.endTime = endTime;
        this.equipmentIdentity = equipmentIdentity;
        this.isUpload = isUpload;
        this.mobile = mobile;
        this.buildTime = buildTime;
        this.uniqueness = uniqueness;
    }

    public ElectrotherapyTable() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getStartTime() {
        return this.startTime;
    }

    public void setStartTime(Long startTime) {
        this.startTime = startTime;
    }

    public Long getEndTime() {
        return this.endTime;
    }

    public void setEndTime(Long endTime) {
        this.endTime = endTime;
    }

    public String getEquipmentIdentity() {
        return this.equipmentIdentity;
    }

    public void setEquipmentIdentity(String equipmentIdentity) {
        this.equipmentIdentity = equipmentIdentity;
    }

    /**
     * Named getIsUpload rather than isUpload, matching the setIsUpload setter.
     */
    public boolean getIsUpload() {
        return this.isUpload;
    }

    public void setIsUpload(boolean isUpload) {
        this.isUpload = isUpload;
    }

    public String getMobile() {
        return this.mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public Long getBuildTime() {
        return this.buildTime;
    }

    public void setBuildTime(Long buildTime) {
        this.buildTime = buildTime;
    }

    public String getUniqueness() {
        return this.uniqueness;
    }

    public void setUniqueness(String uniqueness) {
        this.uniqueness = uniqueness;
    }
}
