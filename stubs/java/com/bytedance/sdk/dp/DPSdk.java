// Stand-in for the content SDK's entry point: init/start (the start result is posted on the main
// looper; it succeeds once init was called) and the widget factory (draw feed, news tabs), whose
// content comes from the data file dp/content.json (read through the class loader).
package com.bytedance.sdk.dp;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public final class DPSdk {
    private static volatile Context appContext;
    private static volatile boolean started;
    private static JsonObject content;

    private DPSdk() {
    }

    public interface StartListener {
        void onStartComplete(boolean isSuccess, String message);
    }

    /**
     * Only the application context is kept here; settingFile and config are ignored, whereas the
     * content SDK configures itself from them at init.
     */
    public static void init(Context context, String settingFile, DPSdkConfig config) {
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /**
     * Success here depends only on init having run first, whereas the content SDK's start can also
     * report failure after a proper init.
     */
    public static void start(StartListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            started = appContext != null;
            if (listener != null) listener.onStartComplete(started, started ? "success" : "init not called");
        });
    }

    public static boolean isStartSuccess() {
        return started;
    }

    public static IDPWidgetFactory factory() {
        return new IDPWidgetFactory() {
            @Override
            public IDPWidget createDraw(DPWidgetDrawParams params) {
                return DrawFragment.create(params);
            }

            @Override
            public IDPWidget createNewsTabs(DPWidgetNewsParams params) {
                return NewsTabsFragment.create(params);
            }
        };
    }

    /** the items under `key` in dp/content.json */
    static synchronized List<JsonObject> content(String key) {
        if (content == null) {
            InputStream in = DPSdk.class.getClassLoader().getResourceAsStream("dp/content.json");
            if (in == null) throw new IllegalStateException("no dp/content.json on the class path");
            try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
                content = JsonParser.parseReader(reader).getAsJsonObject();
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : content.getAsJsonArray(key)) list.add(e.getAsJsonObject());
        return list;
    }
}
