// Stand-in for the short-drama SDK's unlock confirmation: unlock `count` episodes of drama `dramaId`
// from the episode waiting for it. The flags and extras are kept as given; this stand-in reads none.
package com.bytedance.sdk.djx.model;

public class DJXDramaUnlockInfo {
    public final long dramaId;
    public final int count;
    public final DJXDramaUnlockMethod method;
    public final boolean flag;
    public final Object extra;
    public final boolean flag2;
    public final Object extra2;

    public DJXDramaUnlockInfo(long dramaId, int count, DJXDramaUnlockMethod method, boolean flag) {
        this(dramaId, count, method, flag, null, false, null);
    }

    public DJXDramaUnlockInfo(long dramaId, int count, DJXDramaUnlockMethod method, boolean flag,
                              Object extra, boolean flag2, Object extra2) {
        this.dramaId = dramaId;
        this.count = count;
        this.method = method;
        this.flag = flag;
        this.extra = extra;
        this.flag2 = flag2;
        this.extra2 = extra2;
    }
}
