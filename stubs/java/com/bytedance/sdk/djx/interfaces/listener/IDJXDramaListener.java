// Stand-in for the short-drama SDK's player listener. Maps carry "drama_id", "index" (episode),
// "title" and "total".
package com.bytedance.sdk.djx.interfaces.listener;

import java.util.List;
import java.util.Map;

public class IDJXDramaListener {
    public void onDJXSeekTo(int position, long time) {}

    public void onDJXPageChange(int position, Map<String, Object> map) {}

    public void onDJXVideoPlay(Map<String, Object> map) {}

    public void onDJXVideoPause(Map<String, Object> map) {}

    public void onDJXVideoContinue(Map<String, Object> map) {}

    public void onDJXVideoCompletion(Map<String, Object> map) {}

    public void onDJXVideoOver(Map<String, Object> map) {}

    public void onDJXClose() {}

    public void onDJXRequestStart(Map<String, Object> map) {}

    public void onDJXRequestFail(int code, String msg, Map<String, Object> map) {}

    public void onDJXRequestSuccess(List<Map<String, Object>> list) {}
}
