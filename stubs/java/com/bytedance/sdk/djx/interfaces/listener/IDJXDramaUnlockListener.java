// Stand-in for the short-drama SDK's episode-unlock listener. The player calls unlockFlowStart when
// it reaches a locked episode and unlockFlowEnd when that flow ends (NO_ERROR: unlocked).
package com.bytedance.sdk.djx.interfaces.listener;

import com.bytedance.sdk.djx.model.DJXDrama;
import com.bytedance.sdk.djx.model.DJXDramaUnlockInfo;

import java.util.Map;

public interface IDJXDramaUnlockListener {

    /** Only for a custom-ad unlock mode, which this stand-in never uses. */
    default void showCustomAd(DJXDrama drama, CustomAdCallback callback) {
    }

    void unlockFlowStart(DJXDrama drama, UnlockCallback callback, Map<String, Object> extra);

    void unlockFlowEnd(DJXDrama drama, UnlockErrorStatus status, Map<String, Object> extra);

    interface CustomAdCallback {
    }

    interface UnlockCallback {
        /** unlock info.count episodes from the waiting one (for METHOD_AD, after the SDK's reward ad) */
        void onConfirm(DJXDramaUnlockInfo info);

        /** give up: the episode stays locked */
        void close();
    }

    enum UnlockErrorStatus {
        NO_ERROR,
        CANCELLED
    }
}
