/*
 * Abstract Room database whose single declared accessor hands out the VideoHistoryDao.
 */
package com.garnevik.duan.jule.yuan.db;

import androidx.room.RoomDatabase;

public abstract class MyDatabase extends RoomDatabase {

    public abstract VideoHistoryDao dao();


}
