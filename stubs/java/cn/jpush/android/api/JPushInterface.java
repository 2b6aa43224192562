// Stand-in for the push SDK's interface: no push service here; the calls are logged.
package cn.jpush.android.api;

import android.content.Context;
import android.util.Log;

public final class JPushInterface {
    private static boolean debug;

    private JPushInterface() {
    }

    public static void init(Context context) {
        Log.d("JPush", "init " + context.getPackageName());
    }

    public static void setDebugMode(boolean debugMode) {
        debug = debugMode;
    }

    public static void reportNotificationOpened(Context context, String msgId, byte whichPushSdk) {
        Log.d("JPush", "opened " + msgId + " via " + whichPushSdk + (debug ? " (debug)" : ""));
    }
}
