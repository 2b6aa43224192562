// Stand-in for the analytics SDK: init only logs (no analytics here).
package com.bytedance.applog;

import android.content.Context;
import android.util.Log;

public final class AppLog {
    private AppLog() {
    }

    public static void init(Context context, InitConfig config) {
        Log.d("AppLog", "init " + config.appId + " / " + config.channel);
    }
}
