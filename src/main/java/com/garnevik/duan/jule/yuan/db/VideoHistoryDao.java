/*
 * Contract for storing and reading video history rows: a batch insert, a single update, and four
 * reads that return all rows, a limited count, one row by id, or recent rows.
 */
package com.garnevik.duan.jule.yuan.db;

import java.util.List;

public interface VideoHistoryDao {

    void insertVideoHistory(VideoRecordHistoryBean... videoRecordHistoryBean);

    void update(VideoRecordHistoryBean videoRecordHistoryBean);


    List<VideoRecordHistoryBean> queryAll();

    List<VideoRecordHistoryBean> queryHomehistory(int num);

    VideoRecordHistoryBean queryById(String id);


    List<VideoRecordHistoryBean> queryByTime(int num);

}
