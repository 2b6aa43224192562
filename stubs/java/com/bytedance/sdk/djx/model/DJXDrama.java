// Stand-in for the short-drama SDK's drama model: one entry of the catalogue (djx/dramas.json).
package com.bytedance.sdk.djx.model;

public class DJXDrama {
    public long id;
    public String title;
    public String coverImage;
    public int status;
    /** number of episodes */
    public int total;
    /** episode (1-based) a page starts from or is showing */
    public int index = 1;
    /** category name */
    public String type;
    public String desc;
    public String scriptName;
    public String scriptAuthor;

    @Override
    public String toString() {
        return "DJXDrama{id=" + id + ", title=" + title + ", total=" + total + ", index=" + index + ", type=" + type + "}";
    }
}
