// Stand-in for the ad-mediation SDK's shared instance: keeps its settings; start answers true.
package com.windmill.sdk;

import android.content.Context;

public final class WindMillAd {
    private static final WindMillAd SHARED = new WindMillAd();
    private String certPem, strategyAssetPath, appId;
    private boolean debug;

    public static WindMillAd sharedAds() {
        return SHARED;
    }

    public void setOAIDCertPem(String certPem) {
        this.certPem = certPem;
    }

    public void setLocalStrategyAssetPath(Context context, String path) {
        this.strategyAssetPath = path;
    }

    public void setDebugEnable(boolean debug) {
        this.debug = debug;
    }

    public boolean startWithAppId(Context context, String appId) {
        this.appId = appId;
        return true;
    }
}
