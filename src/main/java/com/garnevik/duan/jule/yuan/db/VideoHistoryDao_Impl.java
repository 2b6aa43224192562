/*
 * Maps VideoRecordHistoryBean objects to and from the videoHistory table through Room's SQLite
 * helpers. The constructor builds one insert adapter and one update adapter, and both bind the
 * bean's 13 fields by position. A shared StringConverters turns the bean's two string lists into
 * single strings. Writes run inside a transaction that commits only when the adapter call returns
 * normally. Reads acquire a pooled query, bind any argument, map each row back into a new bean by
 * column name, and close the cursor and release the query in finally.
 */
package com.garnevik.duan.jule.yuan.db;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class VideoHistoryDao_Impl implements VideoHistoryDao {
    // Database that every statement runs against; both adapters are built from it, and every read
    // and write uses it.
    private final RoomDatabase __db;

    // Insert statement used by insertVideoHistory, created once in the constructor and reused for
    // every call.
    private final EntityInsertionAdapter<VideoRecordHistoryBean> __insertionAdapterOfVideoRecordHistoryBean;

    // Shared converter that turns unlockedIndex and watchedIndex into one stored string when
    // binding and back into a list when reading; the two directions must stay inverse, or a save
    // and reload changes the lists.
    private final StringConverters __stringConverters = new StringConverters();

    // Update statement used by update(), which finds the target row through a videoId placeholder.
    private final EntityDeletionOrUpdateAdapter<VideoRecordHistoryBean> __updateAdapterOfVideoRecordHistoryBean;

    // Both adapters need the database, so they are built here once, after __db is set, and kept
    // for the life of this object.
    public VideoHistoryDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfVideoRecordHistoryBean = new EntityInsertionAdapter<VideoRecordHistoryBean>(__db) {
            public String createQuery() {
                // INSERT OR REPLACE: when the new row collides with an existing one on a unique or
                // primary key, SQLite deletes the old row and inserts this one, so saving the same
                // video again overwrites it instead of failing.
                return "INSERT OR REPLACE INTO `videoHistory` (`videoId`,`title`,`coverImage`,`status`,`total`,`current`,`type`,`desc`,`scriptName`,`scriptAuthor`,`lastPlayTime`,`unlockedIndex`,`watchedIndex`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            // Positions 1 to 13 follow the column list above in order; moving a column in the
            // query without moving its bind call writes values into the wrong columns.
            public void bind(SupportSQLiteStatement stmt, VideoRecordHistoryBean value) {
                // Numeric fields are bound directly because Java primitives can't be null; each
                // string field below is checked first and stored as SQL NULL when it is missing.
                stmt.bindLong(1, value.videoId);
                if (value.title == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.title);
                }
                if (value.coverImage == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.coverImage);
                }
                stmt.bindLong(4, value.status);
                stmt.bindLong(5, value.total);
                stmt.bindLong(6, value.current);
                if (value.type == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.type);
                }
                if (value.desc == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.desc);
                }
                if (value.scriptName == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, value.scriptName);
                }
                if (value.scriptAuthor == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindString(10, value.scriptAuthor);
                }
                // lastPlayTime is stored as a raw long; the reads sort by it, and queryByTime
                // divides it by 1000 to compare it with seconds.
                stmt.bindLong(11, value.lastPlayTime);
                String _tmp;
                // The unlockedIndex list is flattened to one string by the shared converter; if
                // the converter yields null, the column gets SQL NULL.
                _tmp = __stringConverters.objectToString(value.unlockedIndex);
                if (_tmp == null) {
                    stmt.bindNull(12);
                } else {
                    stmt.bindString(12, _tmp);
                }
                String _tmp_1;
                // watchedIndex goes through the same conversion into position 13.
                _tmp_1 = __stringConverters.objectToString(value.watchedIndex);
                if (_tmp_1 == null) {
                    stmt.bindNull(13);
                } else {
                    stmt.bindString(13, _tmp_1);
                }
            }
        };
        // Update adapter: the same 13 bindings as the insert, plus the WHERE key at position 14.
        this.__updateAdapterOfVideoRecordHistoryBean = new EntityDeletionOrUpdateAdapter<VideoRecordHistoryBean>(__db) {
            public String createQuery() {
                // UPDATE OR ABORT writes every column, videoId included, of the row whose videoId
                // equals the last placeholder; a constraint failure aborts just this statement and
                // raises an error instead of replacing rows.
                return "UPDATE OR ABORT `videoHistory` SET `videoId` = ?,`title` = ?,`coverImage` = ?,`status` = ?,`total` = ?,`current` = ?,`type` = ?,`desc` = ?,`scriptName` = ?,`scriptAuthor` = ?,`lastPlayTime` = ?,`unlockedIndex` = ?,`watchedIndex` = ? WHERE `videoId` = ?";
            }

            // Positions 1 to 13 must stay identical to the insert binder's so that both statements
            // store each field in the same column.
            public void bind(SupportSQLiteStatement stmt, VideoRecordHistoryBean value) {
                stmt.bindLong(1, value.videoId);
                if (value.title == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.title);
                }
                if (value.coverImage == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.coverImage);
                }
                stmt.bindLong(4, value.status);
                stmt.bindLong(5, value.total);
                stmt.bindLong(6, value.current);
                if (value.type == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.type);
                }
                if (value.desc == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.desc);
                }
                if (value.scriptName == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, value.scriptName);
                }
                if (value.scriptAuthor == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindString(10, value.scriptAuthor);
                }
                stmt.bindLong(11, value.lastPlayTime);
                String _tmp;
                _tmp = __stringConverters.objectToString(value.unlockedIndex);
                if (_tmp == null) {
                    stmt.bindNull(12);
                } else {
                    stmt.bindString(12, _tmp);
                }
                String _tmp_1;
                _tmp_1 = __stringConverters.objectToString(value.watchedIndex);
                if (_tmp_1 == null) {
                    stmt.bindNull(13);
                } else {
                    stmt.bindString(13, _tmp_1);
                }
                // Position 14 fills the WHERE clause with the bean's own videoId, so the row is
                // found by its current id: a bean with videoId 42 updates the row whose videoId is
                // 42 and writes 42 back into it.
                stmt.bindLong(14, value.videoId);
            }
        };
    }

    // All given beans are written in one transaction; if any insert throws,
    // setTransactionSuccessful is skipped and endTransaction rolls back every row from this call,
    // so a batch is stored whole or not at all.
    public void insertVideoHistory(VideoRecordHistoryBean... videoRecordHistoryBean) {
        // Room's guard that this blocking write is not running inside a suspending transaction.
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __insertionAdapterOfVideoRecordHistoryBean.insert(videoRecordHistoryBean);
            // Marks the transaction for commit only after every row went in; without this line
            // endTransaction would discard the writes.
            __db.setTransactionSuccessful();
        } finally {
            // Runs on success and failure alike, committing if the transaction was marked
            // successful and rolling back otherwise.
            __db.endTransaction();
        }
    }

    // Changes at most the row that matches the bean's videoId; when none matches, nothing changes,
    // no error is raised, and the affected-row count returned by handle is dropped. A constraint
    // error skips the success mark, so the transaction rolls back.
    public void update(VideoRecordHistoryBean videoRecordHistoryBean) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __updateAdapterOfVideoRecordHistoryBean.handle(videoRecordHistoryBean);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    // Returns every row, most recent lastPlayTime first; an empty table gives an empty list, never
    // null.
    public List<VideoRecordHistoryBean> queryAll() {
        final String _sql = "SELECT * FROM videoHistory ORDER BY lastPlayTime Desc";
        // Acquires a pooled query object that takes no arguments; it must be released after use,
        // which the finally block does.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        __db.assertNotSuspendingTransaction();
        // Runs the query without copying the result into memory and without a cancellation signal;
        // the cursor is then read row by row below.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        final Cursor cursor = _cursor;
        try {
            // Column positions are looked up once by name before the loop; getColumnIndexOrThrow
            // fails at once if the result lacks any of the 13 columns.
            final int _cursorIndexOfVideoId = CursorUtil.getColumnIndexOrThrow(cursor, "videoId");
            final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(cursor, "title");
            final int _cursorIndexOfCoverImage = CursorUtil.getColumnIndexOrThrow(cursor, "coverImage");
            final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(cursor, "status");
            final int _cursorIndexOfTotal = CursorUtil.getColumnIndexOrThrow(cursor, "total");
            final int _cursorIndexOfCurrent = CursorUtil.getColumnIndexOrThrow(cursor, "current");
            final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(cursor, "type");
            final int _cursorIndexOfDesc = CursorUtil.getColumnIndexOrThrow(cursor, "desc");
            final int _cursorIndexOfScriptName = CursorUtil.getColumnIndexOrThrow(cursor, "scriptName");
            final int _cursorIndexOfScriptAuthor = CursorUtil.getColumnIndexOrThrow(cursor, "scriptAuthor");
            final int _cursorIndexOfLastPlayTime = CursorUtil.getColumnIndexOrThrow(cursor, "lastPlayTime");
            final int _cursorIndexOfUnlockedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "unlockedIndex");
            final int _cursorIndexOfWatchedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "watchedIndex");
            // Sized to the row count so the list doesn't grow while it is filled.
            final List<VideoRecordHistoryBean> _result = new ArrayList<VideoRecordHistoryBean>(cursor.getCount());
            while (cursor.moveToNext()) {
                final VideoRecordHistoryBean _item;
                // A new bean per row with every field overwritten from the cursor, so the defaults
                // of status 0 and current 1 never survive a read.
                _item = new VideoRecordHistoryBean();
                _item.videoId = cursor.getLong(_cursorIndexOfVideoId);
                _item.title = cursor.getString(_cursorIndexOfTitle);
                _item.coverImage = cursor.getString(_cursorIndexOfCoverImage);
                _item.status = cursor.getInt(_cursorIndexOfStatus);
                _item.total = cursor.getInt(_cursorIndexOfTotal);
                _item.current = cursor.getInt(_cursorIndexOfCurrent);
                _item.type = cursor.getString(_cursorIndexOfType);
                _item.desc = cursor.getString(_cursorIndexOfDesc);
                _item.scriptName = cursor.getString(_cursorIndexOfScriptName);
                _item.scriptAuthor = cursor.getString(_cursorIndexOfScriptAuthor);
                _item.lastPlayTime = cursor.getLong(_cursorIndexOfLastPlayTime);
                final String _tmp;
                _tmp = cursor.getString(_cursorIndexOfUnlockedIndex);
                // The stored string is turned back into a list by the same converter that produced
                // it when binding.
                _item.unlockedIndex = __stringConverters.stringToObject(_tmp);
                final String _tmp_1;
                _tmp_1 = cursor.getString(_cursorIndexOfWatchedIndex);
                _item.watchedIndex = __stringConverters.stringToObject(_tmp_1);
                _result.add(_item);
            }
            return _result;
        } finally {
            // The cursor is closed and the query released even when mapping throws, so neither is
            // leaked.
            cursor.close();
            _statement.release();
        }
    }

    // Like queryAll but capped at num rows, most recent first: with 12 stored rows and num 5 it
    // returns the 5 latest. A num of 0 gives an empty list, and SQLite treats a negative LIMIT as
    // no cap.
    public List<VideoRecordHistoryBean> queryHomehistory(int num) {
        final String _sql = "SELECT * FROM videoHistory ORDER BY lastPlayTime Desc limit ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // num fills the single LIMIT placeholder at position 1.
        _statement.bindLong(_argIndex, num);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        final Cursor cursor = _cursor;
        try {
            final int _cursorIndexOfVideoId = CursorUtil.getColumnIndexOrThrow(cursor, "videoId");
            final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(cursor, "title");
            final int _cursorIndexOfCoverImage = CursorUtil.getColumnIndexOrThrow(cursor, "coverImage");
            final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(cursor, "status");
            final int _cursorIndexOfTotal = CursorUtil.getColumnIndexOrThrow(cursor, "total");
            final int _cursorIndexOfCurrent = CursorUtil.getColumnIndexOrThrow(cursor, "current");
            final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(cursor, "type");
            final int _cursorIndexOfDesc = CursorUtil.getColumnIndexOrThrow(cursor, "desc");
            final int _cursorIndexOfScriptName = CursorUtil.getColumnIndexOrThrow(cursor, "scriptName");
            final int _cursorIndexOfScriptAuthor = CursorUtil.getColumnIndexOrThrow(cursor, "scriptAuthor");
            final int _cursorIndexOfLastPlayTime = CursorUtil.getColumnIndexOrThrow(cursor, "lastPlayTime");
            final int _cursorIndexOfUnlockedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "unlockedIndex");
            final int _cursorIndexOfWatchedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "watchedIndex");
            final List<VideoRecordHistoryBean> _result = new ArrayList<VideoRecordHistoryBean>(cursor.getCount());
            // Rows arrive in the query's lastPlayTime order, and the list keeps that order.
            while (cursor.moveToNext()) {
                final VideoRecordHistoryBean _item;
                _item = new VideoRecordHistoryBean();
                _item.videoId = cursor.getLong(_cursorIndexOfVideoId);
                _item.title = cursor.getString(_cursorIndexOfTitle);
                _item.coverImage = cursor.getString(_cursorIndexOfCoverImage);
                _item.status = cursor.getInt(_cursorIndexOfStatus);
                _item.total = cursor.getInt(_cursorIndexOfTotal);
                _item.current = cursor.getInt(_cursorIndexOfCurrent);
                _item.type = cursor.getString(_cursorIndexOfType);
                _item.desc = cursor.getString(_cursorIndexOfDesc);
                _item.scriptName = cursor.getString(_cursorIndexOfScriptName);
                _item.scriptAuthor = cursor.getString(_cursorIndexOfScriptAuthor);
                _item.lastPlayTime = cursor.getLong(_cursorIndexOfLastPlayTime);
                final String _tmp;
                _tmp = cursor.getString(_cursorIndexOfUnlockedIndex);
                _item.unlockedIndex = __stringConverters.stringToObject(_tmp);
                final String _tmp_1;
                _tmp_1 = cursor.getString(_cursorIndexOfWatchedIndex);
                _item.watchedIndex = __stringConverters.stringToObject(_tmp_1);
                _result.add(_item);
            }
            return _result;
        } finally {
            cursor.close();
            _statement.release();
        }
    }

    // Returns the row whose videoId equals id, or null when none does; a null id is bound as SQL
    // NULL, and since videoId = NULL is never true in SQL, that case always returns null.
    public VideoRecordHistoryBean queryById(String id) {
        final String _sql = "SELECT * FROM videoHistory WHERE videoId = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (id == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, id);
        }
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        final Cursor cursor = _cursor;
        try {
            final int _cursorIndexOfVideoId = CursorUtil.getColumnIndexOrThrow(cursor, "videoId");
            final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(cursor, "title");
            final int _cursorIndexOfCoverImage = CursorUtil.getColumnIndexOrThrow(cursor, "coverImage");
            final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(cursor, "status");
            final int _cursorIndexOfTotal = CursorUtil.getColumnIndexOrThrow(cursor, "total");
            final int _cursorIndexOfCurrent = CursorUtil.getColumnIndexOrThrow(cursor, "current");
            final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(cursor, "type");
            final int _cursorIndexOfDesc = CursorUtil.getColumnIndexOrThrow(cursor, "desc");
            final int _cursorIndexOfScriptName = CursorUtil.getColumnIndexOrThrow(cursor, "scriptName");
            final int _cursorIndexOfScriptAuthor = CursorUtil.getColumnIndexOrThrow(cursor, "scriptAuthor");
            final int _cursorIndexOfLastPlayTime = CursorUtil.getColumnIndexOrThrow(cursor, "lastPlayTime");
            final int _cursorIndexOfUnlockedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "unlockedIndex");
            final int _cursorIndexOfWatchedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "watchedIndex");
            final VideoRecordHistoryBean _result;
            // Only the first matching row is read; any further rows with the same videoId are
            // ignored.
            if(cursor.moveToFirst()) {
                _result = new VideoRecordHistoryBean();
                _result.videoId = cursor.getLong(_cursorIndexOfVideoId);
                _result.title = cursor.getString(_cursorIndexOfTitle);
                _result.coverImage = cursor.getString(_cursorIndexOfCoverImage);
                _result.status = cursor.getInt(_cursorIndexOfStatus);
                _result.total = cursor.getInt(_cursorIndexOfTotal);
                _result.current = cursor.getInt(_cursorIndexOfCurrent);
                _result.type = cursor.getString(_cursorIndexOfType);
                _result.desc = cursor.getString(_cursorIndexOfDesc);
                _result.scriptName = cursor.getString(_cursorIndexOfScriptName);
                _result.scriptAuthor = cursor.getString(_cursorIndexOfScriptAuthor);
                _result.lastPlayTime = cursor.getLong(_cursorIndexOfLastPlayTime);
                final String _tmp;
                _tmp = cursor.getString(_cursorIndexOfUnlockedIndex);
                _result.unlockedIndex = __stringConverters.stringToObject(_tmp);
                final String _tmp_1;
                _tmp_1 = cursor.getString(_cursorIndexOfWatchedIndex);
                _result.watchedIndex = __stringConverters.stringToObject(_tmp_1);
            } else {
                // When no row is found, the caller receives null instead of an empty bean.
                _result = null;
            }
            return _result;
        } finally {
            cursor.close();
            _statement.release();
        }
    }

    // Returns up to num rows whose lastPlayTime, read as milliseconds, falls within the last 30
    // days, newest first. With now at 1,700,000,000 seconds the cutoff is 1,700,000,000 -
    // 2,592,000 = 1,697,408,000, so a lastPlayTime of 1,697,500,000,000 becomes 1,697,500,000 and
    // the row is kept.
    public List<VideoRecordHistoryBean> queryByTime(int num) {
        // strftime('%s', 'now', '-30 days') yields Unix seconds for the moment 30 days ago; the
        // CAST gives the left side numeric affinity, so that text result is compared as a number,
        // and lastPlayTime/1000 turns milliseconds into seconds.
        final String _sql = "SELECT * FROM videoHistory WHERE CAST(lastPlayTime/1000 AS LONG) >= strftime('%s', 'now', '-30 days') ORDER BY lastPlayTime  Desc limit ?;";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // num caps the result through the LIMIT placeholder, as in queryHomehistory.
        _statement.bindLong(_argIndex, num);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        final Cursor cursor = _cursor;
        try {
            final int _cursorIndexOfVideoId = CursorUtil.getColumnIndexOrThrow(cursor, "videoId");
            final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(cursor, "title");
            final int _cursorIndexOfCoverImage = CursorUtil.getColumnIndexOrThrow(cursor, "coverImage");
            final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(cursor, "status");
            final int _cursorIndexOfTotal = CursorUtil.getColumnIndexOrThrow(cursor, "total");
            final int _cursorIndexOfCurrent = CursorUtil.getColumnIndexOrThrow(cursor, "current");
            final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(cursor, "type");
            final int _cursorIndexOfDesc = CursorUtil.getColumnIndexOrThrow(cursor, "desc");
            final int _cursorIndexOfScriptName = CursorUtil.getColumnIndexOrThrow(cursor, "scriptName");
            final int _cursorIndexOfScriptAuthor = CursorUtil.getColumnIndexOrThrow(cursor, "scriptAuthor");
            final int _cursorIndexOfLastPlayTime = CursorUtil.getColumnIndexOrThrow(cursor, "lastPlayTime");
            final int _cursorIndexOfUnlockedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "unlockedIndex");
            final int _cursorIndexOfWatchedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "watchedIndex");
            final List<VideoRecordHistoryBean> _result = new ArrayList<VideoRecordHistoryBean>(cursor.getCount());
            while (cursor.moveToNext()) {
                final VideoRecordHistoryBean _item;
                _item = new VideoRecordHistoryBean();
                _item.videoId = cursor.getLong(_cursorIndexOfVideoId);
                _item.title = cursor.getString(_cursorIndexOfTitle);
                _item.coverImage = cursor.getString(_cursorIndexOfCoverImage);
                _item.status = cursor.getInt(_cursorIndexOfStatus);
                _item.total = cursor.getInt(_cursorIndexOfTotal);
                _item.current = cursor.getInt(_cursorIndexOfCurrent);
                _item.type = cursor.getString(_cursorIndexOfType);
                _item.desc = cursor.getString(_cursorIndexOfDesc);
                _item.scriptName = cursor.getString(_cursorIndexOfScriptName);
                _item.scriptAuthor = cursor.getString(_cursorIndexOfScriptAuthor);
                _item.lastPlayTime = cursor.getLong(_cursorIndexOfLastPlayTime);
                final String _tmp;
                _tmp = cursor.getString(_cursorIndexOfUnlockedIndex);
                _item.unlockedIndex = __stringConverters.stringToObject(_tmp);
                final String _tmp_1;
                _tmp_1 = cursor.getString(_cursorIndexOfWatchedIndex);
                _item.watchedIndex = __stringConverters.stringToObject(_tmp_1);
                _result.add(_item);
            }
            return _result;
        } finally {
            // As in the other reads, the cursor and the query are released even if mapping fails.
            cursor.close();
            _statement.release();
        }
    }
}
