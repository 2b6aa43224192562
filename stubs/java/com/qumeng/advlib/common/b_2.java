// Stand-in for the ad SDK's class registry: with no remote library loaded, a type maps to itself.
package com.qumeng.advlib.common;

public class b_2 {
    private static final b_2 INSTANCE = new b_2();

    public static b_2 c() {
        return INSTANCE;
    }

    public Class b(Class type) {
        return type;
    }
}
