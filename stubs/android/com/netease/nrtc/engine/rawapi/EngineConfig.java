/*
 * Stand-in for NetEase NRTC's EngineConfig: the engine settings AVChatManager.enableRtc takes,
 * built with the OS type the app gives.
 */
package com.netease.nrtc.engine.rawapi;

public class EngineConfig {

    private final int osType;

    private EngineConfig(int osType) {
        this.osType = osType;
    }

    public static class Builder {

        private int osType;

        public Builder osType(int osType) {
            this.osType = osType;
            return this;
        }

        public EngineConfig build() {
            return new EngineConfig(osType);
        }
    }
}
