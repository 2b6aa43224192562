/*
 * Opens the SQLite store behind MyDatabase through Room's helpers. createOpenHelper wires a
 * RoomOpenHelper delegate that creates, drops, validates and opens the videoHistory table, with
 * IDENTITY_HASH tying the file on disk to this schema. createInvalidationTracker lets Room's
 * observers watch that table, clearAllTables empties it, and dao hands out one
 * VideoHistoryDao_Impl per database instance. On open, the database is stored and change tracking
 * started before any registered callback sees it.
 */
package com.garnevik.duan.jule.yuan.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomMasterTable;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * The concrete MyDatabase that Room.databaseBuilder loads by name: schema version 1, one table
 * videoHistory as VideoHistoryDao_Impl reads and writes it (videoId is the key that its INSERT OR
 * REPLACE and UPDATE match on; the two lists are JSON text through StringConverters).
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class MyDatabase_Impl extends MyDatabase {
    // Stamped into room_master_table when tables are created; RoomOpenHelper compares it with the
    // stored value on later opens, so a schema change under the same version is caught instead of
    // being read with the wrong columns.
    private static final String IDENTITY_HASH = "1bd62b3dc56de82336a5eaa6336bd61b";

    // Volatile so the unlocked read in dao() sees a fully built DAO published by another thread.
    private volatile VideoHistoryDao _videoHistoryDao;

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // 1 is the schema version; a file at another version goes through migration, or through
        // dropAllTables when Room falls back to discarding data.
        final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
            @Override
            public void createAllTables(SupportSQLiteDatabase _db) {
                // Columns backed by primitives are NOT NULL and the rest nullable;
                // onValidateSchema must list the same flags or validation fails. Backticks let the
                // keyword desc serve as a column name.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `videoHistory` (`videoId` INTEGER NOT NULL, `title` TEXT, `coverImage` TEXT, `status` INTEGER NOT NULL, `total` INTEGER NOT NULL, `current` INTEGER NOT NULL, `type` TEXT, `desc` TEXT, `scriptName` TEXT, `scriptAuthor` TEXT, `lastPlayTime` INTEGER NOT NULL, `unlockedIndex` TEXT, `watchedIndex` TEXT, PRIMARY KEY(`videoId`))");
                _db.execSQL(RoomMasterTable.CREATE_QUERY);
                // Stamping the hash in the same creation pass means a fresh file carries it before
                // anything reads it.
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(?, ?)", new Object[]{42, IDENTITY_HASH});
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase _db) {
                _db.execSQL("DROP TABLE IF EXISTS `videoHistory`");
                // mCallbacks is null when none were registered; otherwise each one is told the
                // data was wiped.
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onDestructiveMigration(_db);
                    }
                }
            }

            @Override
            protected void onCreate(SupportSQLiteDatabase _db) {
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onCreate(_db);
                    }
                }
            }

            @Override
            public void onOpen(SupportSQLiteDatabase _db) {
                // mDatabase must be set before internalInitInvalidationTracker works on this
                // connection; user callbacks run last, so they get a tracked database.
                mDatabase = _db;
                internalInitInvalidationTracker(_db);
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onOpen(_db);
                    }
                }
            }

            @Override
            public void onPreMigrate(SupportSQLiteDatabase _db) {
                // Clears FTS sync triggers before any migration alters tables.
                DBUtil.dropFtsSyncTriggers(_db);
            }

            @Override
            public void onPostMigrate(SupportSQLiteDatabase _db) {
            }

            @Override
            protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
                // Builds the expected table shape to compare with what SQLite reports. Column
                // arguments are name, affinity, notNull, primary-key position and default; videoId
                // alone has position 1. Example: a file where title were NOT NULL would differ
                // here and fail.
                final HashMap<String, TableInfo.Column> _columnsVideoHistory = new HashMap<String, TableInfo.Column>(13);
                _columnsVideoHistory.put("videoId", new TableInfo.Column("videoId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsVideoHistory.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsVideoHistory.put("coverImage", new TableInfo.Column("coverImage", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsVideoHistory.put("status", new TableInfo.Column("status", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsVideoHistory.put("total", new TableInfo.Column("total", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsVideoHistory.put("current", new TableInfo.Column("current", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsVideoHistory.put("type", new TableInfo.Column("type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsVideoHistory.put("desc", new TableInfo.Column("desc", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsVideoHistory.put("scriptName", new TableInfo.Column("scriptName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsVideoHistory.put("scriptAuthor", new TableInfo.Column("scriptAuthor", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsVideoHistory.put("lastPlayTime", new TableInfo.Column("lastPlayTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsVideoHistory.put("unlockedIndex", new TableInfo.Column("unlockedIndex", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsVideoHistory.put("watchedIndex", new TableInfo.Column("watchedIndex", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysVideoHistory = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesVideoHistory = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoVideoHistory = new TableInfo("videoHistory", _columnsVideoHistory, _foreignKeysVideoHistory, _indicesVideoHistory);
                final TableInfo _existingVideoHistory = TableInfo.read(_db, "videoHistory");
                if (!_infoVideoHistory.equals(_existingVideoHistory)) {
                    // A false result stops the open with this message showing both shapes.
                    return new RoomOpenHelper.ValidationResult(false, "videoHistory(com.garnevik.duan.jule.yuan.db.VideoRecordHistoryBean).\n Expected:\n" + _infoVideoHistory + "\n Found:\n" + _existingVideoHistory);
                }
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, IDENTITY_HASH);
        // The file name comes from the builder's configuration; the configured factory decides how
        // SQLite is actually opened.
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
                .name(configuration.name)
                .callback(_openCallback)
                .build();
        return configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // With no FTS shadow tables and no views both maps stay empty, so only videoHistory can be
        // observed.
        final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "videoHistory");
    }

    @Override
    public void clearAllTables() {
        // Deleting and vacuuming block on disk, so calls from the main thread are rejected.
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            super.beginTransaction();
            _db.execSQL("DELETE FROM `videoHistory`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // Runs in finally even when the DELETE throws: the full checkpoint moves WAL pages
            // into the main file so VACUUM can shrink it, and VACUUM is skipped while a
            // transaction is still open because SQLite refuses it there.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    @Override
    public VideoHistoryDao dao() {
        // Double-checked locking: once built, the fast path skips the lock; the second null check
        // under the lock stops two threads from each creating a DAO.
        if (_videoHistoryDao != null) {
            return _videoHistoryDao;
        } else {
            synchronized (this) {
                if (_videoHistoryDao == null) {
                    _videoHistoryDao = new VideoHistoryDao_Impl(this);
                }
                return _videoHistoryDao;
            }
        }
    }
}
