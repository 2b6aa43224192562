/*
 * Stand-in for the placement table the maker's server sends (ad position -> ad unit): every
 * position is served, by an ad unit of the same id.
 */
package com.solrato.base.data;

import com.solrato.base.mode.JPXBean;

public class JPDetailHelper {
    public static JPXBean findXBeanByPositionId(String positionId) {
        return new JPXBean(positionId);
    }
}
