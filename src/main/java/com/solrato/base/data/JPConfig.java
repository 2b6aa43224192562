package com.solrato.base.data;

import com.solrato.base.mode.JPConfigs;

/**
 * Holds the settings JPSky.init was given.
 */
public class JPConfig {
    private static final JPConfig INSTANCE = new JPConfig();
    private JPConfigs configs;

    public static JPConfig getInstance() {
        return INSTANCE;
    }

    /** The client platform sent with pay and cash requests. */
    public static String getPlatform() {
        return "android";
    }

    public JPConfigs getConfigs() {
        return configs;
    }

    public void setConfigs(JPConfigs configs) {
        this.configs = configs;
    }
}
