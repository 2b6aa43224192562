// Stand-in for the short-drama SDK's entry point: init/start (the start result is posted on the main
// looper; it succeeds once init was called), the catalogue service and the drama-detail widget factory.
package com.bytedance.sdk.djx;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.bytedance.sdk.djx.params.DJXWidgetDramaDetailParams;

public final class DJXSdk {
    private static volatile Context appContext;
    private static volatile boolean started;
    private static final DramaCatalogue CATALOGUE = new DramaCatalogue();
    private static final Factory FACTORY = new Factory();

    private DJXSdk() {
    }

    public interface StartListener {
        void onStartComplete(boolean isSuccess, int code, String msg);
    }

    public static void init(Context context, String settingFile, DJXSdkConfig config) {
        // settingFile and config are ignored in this stub; the real SDK reads its settings file to
        // configure itself before start.
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static void start(StartListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            started = appContext != null;
            if (listener != null) {
                listener.onStartComplete(started, started ? 0 : -1, started ? "success" : "init not called");
            }
        });
    }

    public static boolean isStartSuccess() {
        return started;
    }

    public static IDJXService service() {
        return CATALOGUE;
    }

    static DramaCatalogue catalogue() {
        return CATALOGUE;
    }

    public static Factory factory() {
        return FACTORY;
    }

    public static final class Factory {
        public IDJXWidget createDramaDetail(DJXWidgetDramaDetailParams params) {
            return DramaDetailFragment.create(params);
        }
    }
}
