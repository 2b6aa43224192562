package com.seldemex.luck.listener;

import com.solrato.base.mode.JPATAdInfo;
import com.solrato.base.mode.JPAdError;

/**
 * Callbacks of one ad call, on the main thread; override the ones needed.
 */
public class JPResultCallBack {
    private final Runnable onLoaded;

    public JPResultCallBack() {
        this(null);
    }

    /** onLoaded runs on each onAdLoadSuccess (e.g. of a preload) that is not overridden. */
    public JPResultCallBack(Runnable onLoaded) {
        this.onLoaded = onLoaded;
    }

    public void onAdLoadSuccess(String placementId) {
        if (onLoaded != null) onLoaded.run();
    }

    public void onAdLoadFail(String placementId, JPAdError error) {
    }

    /** No ad could be shown. */
    public void onFail(JPAdError error) {
    }

    public void onAdSourceBiddingAttempt(JPATAdInfo adInfo) {
    }

    public void onAdVideoStart(String placementId) {
    }

    public void onAdVideoEnd(String placementId) {
    }

    public void onReward(String placementId, JPATAdInfo adInfo) {
    }

    public void onAdClose(String placementId, JPATAdInfo adInfo) {
    }
}
