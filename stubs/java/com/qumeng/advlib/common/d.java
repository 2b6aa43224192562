// Stand-in for the ad SDK's shared version constants (set by QmSdk).
package com.qumeng.advlib.common;

public class d {
    public static String c;
    public static String d_3;
}
