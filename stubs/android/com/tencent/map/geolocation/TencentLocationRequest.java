/*
 * Stand-in for the Tencent location SDK (com.tencent.map.geolocation), which no registry serves:
 * what TencentLocationManager.requestLocationUpdates is asked for.
 */
package com.tencent.map.geolocation;

public class TencentLocationRequest {

    private long interval = 10000;

    private TencentLocationRequest() {
    }

    public static TencentLocationRequest create() {
        return new TencentLocationRequest();
    }

    /** How much detail is wanted; a plain position is all this stand-in gives at any level. */
    public TencentLocationRequest setRequestLevel(int requestLevel) {
        return this;
    }

    /** Time between fixes, in milliseconds. */
    public TencentLocationRequest setInterval(long interval) {
        this.interval = interval;
        return this;
    }

    public long getInterval() {
        return interval;
    }
}
