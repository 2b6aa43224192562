// Stand-in for the content SDK's draw (short-video feed) widget: plays the "draw" items of
// dp/content.json one after another, round and round, on the drama stand-in's PlayerFragment timer,
// and reports to the params' IDPDrawListener: onDPRequestStart / onDPRequestSuccess when shown,
// onDPPageChange(position), onDPVideoPlay / Pause / Continue, onDPVideoCompletion + onDPVideoOver at
// the end of an item (onDPVideoOver also when left unfinished).
package com.bytedance.sdk.dp;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.bytedance.sdk.djx.PlayerFragment;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * onDPClose, the click callbacks, onDPRequestFail and every ad callback never fire here, whereas
 * the content SDK's feed reports them as they happen.
 */
public class DrawFragment extends PlayerFragment implements IDPWidget {
    private static final IDPDrawListener NO_LISTENER = new IDPDrawListener();
    private DPWidgetDrawParams params;
    private List<JsonObject> items;
    private int index;

    static DrawFragment create(DPWidgetDrawParams params) {
        DrawFragment fragment = new DrawFragment();
        fragment.params = params;
        return fragment;
    }

    @Override
    public Fragment getFragment() {
        return this;
    }

    private IDPDrawListener listener() {
        return params != null && params.listener != null ? params.listener : NO_LISTENER;
    }

    private Map<String, Object> info(int position) {
        JsonObject item = items.get(position);
        Map<String, Object> map = new HashMap<>();
        map.put("group_id", item.get("id").getAsLong());
        map.put("title", item.get("title").getAsString());
        map.put("index", position);
        return map;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (items == null) {
            listener().onDPRequestStart(null);
            items = DPSdk.content("draw");
            List<Map<String, Object>> list = new ArrayList<>();
            for (int i = 0; i < items.size(); i++) list.add(info(i));
            listener().onDPRequestSuccess(list);
            listener().onDPRefreshFinish();
        }
        if (!items.isEmpty()) go(index);
    }

    private void go(int position) {
        JsonObject item = items.get(position);
        if (showItem(item.get("title").getAsString(), "@" + item.get("author").getAsString(), position)) {
            listener().onDPVideoOver(info(index));
        }
        index = position;
        listener().onDPPageChange(position);
        update();
    }

    @Override
    protected void onItemPlay() {
        listener().onDPVideoPlay(info(index));
    }

    @Override
    protected void onItemPause() {
        listener().onDPVideoPause(info(index));
    }

    @Override
    protected void onItemContinue() {
        listener().onDPVideoContinue(info(index));
    }

    @Override
    protected void onItemEnd() {
        listener().onDPVideoCompletion(info(index));
        listener().onDPVideoOver(info(index));
        go((index + 1) % items.size());
    }
}
