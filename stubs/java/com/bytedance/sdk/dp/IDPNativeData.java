// Stand-in for the content SDK's news item as handed to like / favour callbacks (its current state).
package com.bytedance.sdk.dp;

public interface IDPNativeData {
    boolean isLike();

    boolean isFavor();
}
