package com.solrato.base.mode;

/**
 * Info on a shown ad; ecpm is its price.
 */
public class JPATAdInfo {
    private final double ecpm;

    public JPATAdInfo(double ecpm) {
        this.ecpm = ecpm;
    }

    public double getEcpm() {
        return ecpm;
    }
}
