package com.solrato.base.mode;

import android.content.Context;

/**
 * Settings for JPSky.init; the app fills the fields after construction.
 */
public class JPConfigs {
    public final Context context;
    public final String appKey;
    public String appPackage;
    public String appVersion;
    public String appChannel;
    /** 1 = production. */
    public int env;
    public boolean isLogDebug;
    public String buglyAppId;

    public JPConfigs(Context context, String appKey) {
        this.context = context;
        this.appKey = appKey;
    }
}
