package com.solrato.base.mode;

/**
 * One ad to load: its format and the ad unit (luck id).
 */
public class JPBean {
    private final LuckTypeId type;
    private final String luckId;

    public JPBean(LuckTypeId type, String luckId) {
        this.type = type;
        this.luckId = luckId;
    }

    public LuckTypeId getType() {
        return type;
    }

    public String getLuckId() {
        return luckId;
    }
}
