// Stand-in for the short-drama SDK's unlock ad mode (the SDK shows the unlock ad itself).
package com.bytedance.sdk.djx.model;

public enum DJXDramaUnlockAdMode {
    MODE_COMMON
}
