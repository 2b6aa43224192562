/*
 * One video history row as a Serializable object whose public fields the DAO implementation reads
 * and writes directly, one table column per field; the two string lists are stored through a
 * converter as single strings.
 */
package com.garnevik.duan.jule.yuan.db;

import java.io.Serializable;
import java.util.List;

public class VideoRecordHistoryBean implements Serializable {


    /**
     * A new bean's status starts at this value, 0; STATUS_DRAMA_UNFINISHED is 1.
     */
    public static final int STATUS_DRAMA_FINISHED = 0x0;

    public static final int STATUS_DRAMA_UNFINISHED = 0x1;

    public long videoId;

    public String title;

    public String coverImage;

    public int status = STATUS_DRAMA_FINISHED;

    public int total ;

    /**
     * Starts at 1 on a new bean, but rows read from the table take the stored value.
     */
    public int current = 1;


    public String type;

    public String desc;

    public String scriptName;

    public String scriptAuthor;

    /**
     * Sort key for the history reads; queryByTime treats it as milliseconds and divides it by
     * 1000.
     */
    public long lastPlayTime;


    public List<String> unlockedIndex;

    public List<String> watchedIndex;


    @Override
    public String toString() {
        return "VideoRecordHistoryBean{" +
                "videoId=" + videoId +
                ", title='" + title + '\'' +
                ", coverImage='" + coverImage + '\'' +
                ", status=" + status +
                ", total=" + total +
                ", current=" + current +
                ", type='" + type + '\'' +
                ", desc='" + desc + '\'' +
                ", scriptName='" + scriptName + '\'' +
                ", scriptAuthor='" + scriptAuthor + '\'' +
                ", lastPlayTime=" + lastPlayTime +
                ", unlockedIndex=" + unlockedIndex +
                ", watchedIndex=" + watchedIndex +
                '}';
    }


}
