// Stand-in part of the short-drama SDK: the IDJXService over the catalogue file djx/dramas.json
// (read through the class loader). Each answer holds fresh DJXDrama objects, so callers may change them.
package com.bytedance.sdk.djx;

import android.os.Handler;
import android.os.Looper;

import com.bytedance.sdk.djx.model.DJXDrama;
import com.bytedance.sdk.djx.model.DJXError;
import com.bytedance.sdk.djx.model.DJXOthers;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.function.Supplier;

final class DramaCatalogue implements IDJXService {
    private static final String FILE = "djx/dramas.json";
    private final Gson gson = new Gson();
    private final Handler main = new Handler(Looper.getMainLooper());
    private JsonArray data;

    private synchronized JsonArray data() {
        if (data == null) {
            // This stub reads the catalogue from a JSON file bundled on the class path, while the
            // real SDK fetches dramas from its servers, so its answers can change between calls
            // and can fail on network errors.
            InputStream in = DramaCatalogue.class.getClassLoader().getResourceAsStream(FILE);
            if (in == null) throw new IllegalStateException("no " + FILE + " on the class path");
            try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
                data = JsonParser.parseReader(reader).getAsJsonArray();
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        return data;
    }

    List<DJXDrama> all() {
        List<DJXDrama> list = new ArrayList<>();
        for (JsonElement e : data()) list.add(gson.fromJson(e, DJXDrama.class));
        return list;
    }

    DJXDrama find(long id) {
        for (DJXDrama d : all()) if (d.id == id) return d;
        return null;
    }

    private static <T> List<T> page(List<T> list, int page, int count) {
        int from = (page - 1) * count;
        if (page < 1 || count < 1 || from >= list.size()) return new ArrayList<>();
        return new ArrayList<>(list.subList(from, Math.min(list.size(), from + count)));
    }

    private <T> void answer(IDJXCallback<T> callback, Supplier<T> work) {
        main.post(() -> {
            if (!DJXSdk.isStartSuccess()) {
                callback.onError(new DJXError(-1, "sdk not started"));
                return;
            }
            T result;
            try {
                result = work.get();
            } catch (RuntimeException e) {
                callback.onError(new DJXError(-2, String.valueOf(e.getMessage())));
                return;
            }
            callback.onSuccess(result, new DJXOthers());
        });
    }

    @Override
    public void requestDrama(List<Long> ids, IDJXCallback<List<DJXDrama>> callback) {
        answer(callback, () -> {
            List<DJXDrama> list = new ArrayList<>();
            for (Long id : ids) {
                DJXDrama d = id == null ? null : find(id);
                if (d != null) list.add(d);
            }
            return list;
        });
    }

    @Override
    public void requestAllDrama(int page, int count, boolean newestFirst, IDJXCallback<List<DJXDrama>> callback) {
        answer(callback, () -> {
            List<DJXDrama> list = all();
            if (newestFirst) list.sort((a, b) -> Long.compare(b.id, a.id));
            return page(list, page, count);
        });
    }

    @Override
    public void requestDramaByCategory(String category, int page, int count, IDJXCallback<List<DJXDrama>> callback) {
        answer(callback, () -> {
            List<DJXDrama> list = new ArrayList<>();
            for (DJXDrama d : all()) if (d.type != null && d.type.equals(category)) list.add(d);
            return page(list, page, count);
        });
    }

    @Override
    public void requestDramaCategoryList(IDJXCallback<List<String>> callback) {
        answer(callback, () -> {
            LinkedHashSet<String> types = new LinkedHashSet<>();
            for (DJXDrama d : all()) if (d.type != null) types.add(d.type);
            return new ArrayList<>(types);
        });
    }

    @Override
    public void searchDrama(String text, boolean fuzzy, int page, int count, IDJXCallback<List<DJXDrama>> callback) {
        answer(callback, () -> {
            String q = text == null ? "" : text.trim().toLowerCase(Locale.ROOT);
            List<DJXDrama> list = new ArrayList<>();
            if (q.isEmpty()) return list;
            for (DJXDrama d : all()) {
                String title = d.title == null ? "" : d.title.toLowerCase(Locale.ROOT);
                String desc = d.desc == null ? "" : d.desc.toLowerCase(Locale.ROOT);
                if (fuzzy ? title.contains(q) || desc.contains(q) : title.equals(q)) list.add(d);
            }
            return page(list, page, count);
        });
    }
}
