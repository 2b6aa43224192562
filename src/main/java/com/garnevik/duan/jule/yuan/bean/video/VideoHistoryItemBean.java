/*
 * Pairs a time string with a list of VideoRecordHistoryBean rows, and its printable form nests
 * each row's own toString inside the list's.
 */
package com.garnevik.duan.jule.yuan.bean.video;

import com.garnevik.duan.jule.yuan.db.VideoRecordHistoryBean;

import java.io.Serializable;
import java.util.List;

public class VideoHistoryItemBean implements Serializable {

    private String time;

    private List<VideoRecordHistoryBean> videoRecordHistoryBeanList;


    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public List<VideoRecordHistoryBean> getVideoRecordHistoryBeanList() {
        return videoRecordHistoryBeanList;
    }

    /**
     * Keeps the caller's list reference, so later changes to that list show through the getter.
     */
    public void setVideoRecordHistoryBeanList(List<VideoRecordHistoryBean> videoRecordHistoryBeanList) {
        this.videoRecordHistoryBeanList = videoRecordHistoryBeanList;
    }

    @Override
    public String toString() {
        return "VideoHistoryItemBean{" +
                "time='" + time + '\'' +
                ", videoRecordHistoryBeanList=" + videoRecordHistoryBeanList +
                '}';
    }
}
