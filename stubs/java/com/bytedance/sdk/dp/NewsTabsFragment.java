// Stand-in for the content SDK's news-tabs widget: a plain list of the "news" items of
// dp/content.json (title, source, "赞" and "收藏" toggles). When shown it reports onDPRequestStart,
// onDPRequestSuccess and onDPRefreshFinish; a title tap reports onDPNewsItemClick, a like / favour
// tap toggles the item and reports onDPNewsLike / onDPNewsFavor with the item (IDPNativeData, the same
// object per item for the widget's life).
package com.bytedance.sdk.dp;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * This shows one list with no tabs and no article page, so onDPNewsDetailEnter/Exit, the video and
 * report callbacks never fire, unlike the content SDK, where an item tap opens its detail page.
 */
public class NewsTabsFragment extends Fragment implements IDPWidget {
    private static final IDPNewsListener NO_LISTENER = new IDPNewsListener();
    private DPWidgetNewsParams params;
    private List<Item> items;

    static NewsTabsFragment create(DPWidgetNewsParams params) {
        NewsTabsFragment fragment = new NewsTabsFragment();
        fragment.params = params;
        return fragment;
    }

    @Override
    public Fragment getFragment() {
        return this;
    }

    private IDPNewsListener listener() {
        return params != null && params.listener != null ? params.listener : NO_LISTENER;
    }

    private static final class Item implements IDPNativeData {
        final long id;
        final String title, source;
        boolean like, favor;

        Item(JsonObject json) {
            id = json.get("id").getAsLong();
            title = json.get("title").getAsString();
            source = json.get("source").getAsString();
        }

        Map<String, Object> info() {
            Map<String, Object> map = new HashMap<>();
            map.put("group_id", id);
            map.put("title", title);
            return map;
        }

        @Override
        public boolean isLike() {
            return like;
        }

        @Override
        public boolean isFavor() {
            return favor;
        }
    }

    private static TextView text(Context context, String s, float sp, int color) {
        TextView view = new TextView(context);
        view.setText(s);
        view.setTextSize(sp);
        view.setTextColor(color);
        view.setPadding(0, 8, 32, 8);
        return view;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = inflater.getContext();
        boolean first = items == null;
        if (first) {
            listener().onDPRequestStart(null);
            items = new ArrayList<>();
            for (JsonObject json : DPSdk.content("news")) items.add(new Item(json));
        }
        LinearLayout list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        list.setPadding(32, 16, 32, 16);
        for (Item item : items) {
            TextView title = text(context, item.title, 17, Color.BLACK);
            title.setOnClickListener(v -> listener().onDPNewsItemClick(item.info()));
            LinearLayout actions = new LinearLayout(context);
            actions.addView(text(context, item.source, 13, Color.GRAY));
            TextView like = text(context, item.like ? "已赞" : "赞", 13, Color.DKGRAY);
            like.setOnClickListener(v -> {
                item.like = !item.like;
                like.setText(item.like ? "已赞" : "赞");
                listener().onDPNewsLike(item.info(), item);
            });
            TextView favor = text(context, item.favor ? "已收藏" : "收藏", 13, Color.DKGRAY);
            favor.setOnClickListener(v -> {
                item.favor = !item.favor;
                favor.setText(item.favor ? "已收藏" : "收藏");
                listener().onDPNewsFavor(item.info(), item);
            });
            actions.addView(like);
            actions.addView(favor);
            list.addView(title);
            list.addView(actions);
        }
        if (first) {
            List<Map<String, Object>> infos = new ArrayList<>();
            for (Item item : items) infos.add(item.info());
            listener().onDPRequestSuccess(infos);
            listener().onDPRefreshFinish();
        }
        ScrollView scroll = new ScrollView(context);
        scroll.setBackgroundColor(Color.WHITE);
        scroll.addView(list);
        return scroll;
    }
}
