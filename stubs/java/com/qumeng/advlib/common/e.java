// Stand-in for the ad SDK's universal-package switch: off here.
package com.qumeng.advlib.common;

public class e {
    public static boolean a() {
        return false;
    }
}
