/*
 * Stand-in for the Tencent location SDK (com.tencent.map.geolocation), which no registry serves:
 * a position fix handed to TencentLocationListener. The app reads nothing from it.
 */
package com.tencent.map.geolocation;

public interface TencentLocation {
}
