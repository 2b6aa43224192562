// Stand-in for the ad SDK's entry point: start() answers on the main looper, success() once init()
// was given an app id, else fail(-1, ...).
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class TTAdSdk {
    private static volatile TTAdConfig config;

    private TTAdSdk() {
    }

    public interface Callback {
        void success();

        void fail(int code, String msg);
    }

    public static void init(Context context, TTAdConfig adConfig) {
        config = adConfig;
    }

    public static void start(Callback callback) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (config != null && config.appId != null && !config.appId.isEmpty()) callback.success();
            else callback.fail(-1, "init not called");
        });
    }
}
