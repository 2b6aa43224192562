package com.solrato.base.mode;

/**
 * An ad position's placement from the remote config: the ad unit (luck id) serving it.
 */
public class JPXBean {
    private final String luckId;

    public JPXBean(String luckId) {
        this.luckId = luckId;
    }

    public String getLuckId() {
        return luckId;
    }
}
