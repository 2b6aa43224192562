// Stand-in for the short-drama SDK's drama-detail widget (IDJXWidget and its fragment). It plays the
// episodes of one drama in order from the params' episode on PlayerFragment's timer and reports to
// the config's IDJXDramaListener: onDJXPageChange(episode, map), onDJXVideoPlay / Pause / Continue,
// onDJXVideoCompletion + onDJXVideoOver at the end of an episode, then the next one. An episode past
// the config's free count that is not unlocked holds playback and starts the unlock flow
// (unlockFlowStart): onConfirm(info) with METHOD_AD runs the SDK's reward ad (IDJXAdListener request,
// show, play, complete, then onRewardVerify with "reward_verify"=true, posted on the main looper) and
// then unlocks info.count episodes from it; close() leaves it locked. Each flow ends with
// unlockFlowEnd (NO_ERROR or CANCELLED); once unlocked the episode plays. Unlocks are kept per drama
// in the SharedPreferences "djx_standin_unlocks".
package com.bytedance.sdk.djx;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.bytedance.sdk.djx.interfaces.listener.IDJXAdListener;
import com.bytedance.sdk.djx.interfaces.listener.IDJXDramaListener;
import com.bytedance.sdk.djx.interfaces.listener.IDJXDramaUnlockListener;
import com.bytedance.sdk.djx.model.DJXDrama;
import com.bytedance.sdk.djx.model.DJXDramaUnlockInfo;
import com.bytedance.sdk.djx.params.DJXWidgetDramaDetailParams;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Plays no video in this stub: each episode is a timer over a coloured box, and an ad unlock fires
 * every ad event at once with no ad shown. The SDK's widget, unlike this, plays the episode's
 * video and shows a real rewarded ad.
 */
public class DramaDetailFragment extends PlayerFragment implements IDJXWidget {
    private static final IDJXDramaListener NO_LISTENER = new IDJXDramaListener();
    private static final IDJXAdListener NO_AD_LISTENER = new IDJXAdListener();
    private DJXWidgetDramaDetailParams params;
    private DJXDrama drama;
    private int index;
    private boolean locked;
    private Context appContext;

    static DramaDetailFragment create(DJXWidgetDramaDetailParams params) {
        DramaDetailFragment fragment = new DramaDetailFragment();
        fragment.params = params;
        fragment.index = params.index;
        return fragment;
    }

    @Override
    public Fragment getFragment() {
        return this;
    }

    @Override
    public int getCurrentDramaIndex() {
        return index;
    }

    @Override
    public void setCurrentDramaIndex(int index) {
        if (drama == null) this.index = index;
        else go(index);
    }

    private IDJXDramaListener listener() {
        return params.config != null && params.config.listener != null ? params.config.listener : NO_LISTENER;
    }

    private IDJXAdListener adListener() {
        return params.config != null && params.config.adListener != null ? params.config.adListener : NO_AD_LISTENER;
    }

    private Map<String, Object> info(int episode) {
        Map<String, Object> map = new HashMap<>();
        map.put("drama_id", drama.id);
        map.put("index", episode);
        map.put("title", drama.title);
        map.put("total", drama.total);
        return map;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (params == null) return;
        appContext = view.getContext().getApplicationContext();
        if (drama == null) {
            listener().onDJXRequestStart(null);
            drama = DJXSdk.catalogue().find(params.dramaId);
            if (drama == null) {
                listener().onDJXRequestFail(-3, "no drama " + params.dramaId, null);
                return;
            }
            listener().onDJXRequestSuccess(Collections.singletonList(info(index)));
        }
        go(index);
    }

    private void go(int episode) {
        episode = Math.max(1, Math.min(episode, drama.total));
        if (showItem(drama.title, "第" + episode + "集", episode)) listener().onDJXVideoOver(info(index));
        index = episode;
        locked = isLocked(episode);
        listener().onDJXPageChange(episode, info(episode));
        if (locked) startUnlockFlow(episode);
        else update();
    }

    @Override
    protected boolean canPlay() {
        return !locked;
    }

    @Override
    protected void onItemPlay() {
        listener().onDJXVideoPlay(info(index));
    }

    @Override
    protected void onItemPause() {
        listener().onDJXVideoPause(info(index));
    }

    @Override
    protected void onItemContinue() {
        listener().onDJXVideoContinue(info(index));
    }

    @Override
    protected void onItemEnd() {
        listener().onDJXVideoCompletion(info(index));
        listener().onDJXVideoOver(info(index));
        if (index < drama.total) go(index + 1);
    }

    private SharedPreferences unlocks() {
        return appContext.getSharedPreferences("djx_standin_unlocks", Context.MODE_PRIVATE);
    }

    private boolean isLocked(int episode) {
        if (params.config == null || episode <= params.config.freeSet) return false;
        return !unlocks().getStringSet(String.valueOf(drama.id), Collections.emptySet()).contains(String.valueOf(episode));
    }

    private void unlocked(DJXDrama flowDrama, long dramaId, int from, int count) {
        Set<String> set = new HashSet<>(unlocks().getStringSet(String.valueOf(dramaId), Collections.emptySet()));
        for (int i = from; i < from + count; i++) set.add(String.valueOf(i));
        unlocks().edit().putStringSet(String.valueOf(dramaId), set).apply();
        params.config.unlockListener.unlockFlowEnd(flowDrama, IDJXDramaUnlockListener.UnlockErrorStatus.NO_ERROR, info(from));
        if (locked && dramaId == drama.id && !isLocked(index)) {
            locked = false;
            resumeByUser();
        }
    }

    private void startUnlockFlow(int episode) {
        IDJXDramaUnlockListener unlockListener = params.config.unlockListener;
        if (unlockListener == null) return;
        DJXDrama flowDrama = DJXSdk.catalogue().find(drama.id);
        flowDrama.index = episode;
        unlockListener.unlockFlowStart(flowDrama, new IDJXDramaUnlockListener.UnlockCallback() {
            private boolean done;

            @Override
            public void onConfirm(DJXDramaUnlockInfo info) {
                if (done) return;
                done = true;
                handler.post(() -> {
                    IDJXAdListener ad = adListener();
                    ad.onDJXAdRequest(info(episode));
                    ad.onDJXAdRequestSuccess(info(episode));
                    ad.onDJXAdShow(info(episode));
                    ad.onDJXAdPlayStart(info(episode));
                    ad.onDJXAdPlayComplete(info(episode));
                    Map<String, Object> reward = info(episode);
                    reward.put("reward_verify", true);
                    ad.onRewardVerify(reward);
                    unlocked(flowDrama, info.dramaId, episode, info.count);
                });
            }

            @Override
            public void close() {
                if (done) return;
                done = true;
                unlockListener.unlockFlowEnd(flowDrama, IDJXDramaUnlockListener.UnlockErrorStatus.CANCELLED, info(episode));
            }
        }, info(episode));
    }
}
