/*
 * Serializable holder for two flags, an int and two strings, each returned as it was set, with no
 * checks and no defaults beyond Java's own (false, 0, null).
 */
package com.garnevik.duan.jule.yuan.bean.video;

import java.io.Serializable;

public class VideoDetailIndexBean implements Serializable {

    private boolean isUnlock;

    private boolean isPlay;

    private int current;

    private String coverImage;

    private String title;


    public boolean isUnlock() {
        return isUnlock;
    }

    /**
     * The boolean setters drop the is prefix: setUnlock writes isUnlock and setPlay writes isPlay.
     */
    public void setUnlock(boolean unlock) {
        isUnlock = unlock;
    }

    public boolean isPlay() {
        return isPlay;
    }

    public void setPlay(boolean play) {
        isPlay = play;
    }

    public int getCurrent() {
        return current;
    }

    public void setCurrent(int current) {
        this.current = current;
    }

    public String getCoverImage() {
        return coverImage;
    }

    public void setCoverImage(String coverImage) {
        this.coverImage = coverImage;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
