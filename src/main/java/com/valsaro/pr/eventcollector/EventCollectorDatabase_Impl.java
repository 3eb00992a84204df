/*
 * Implements EventCollectorDatabase for Room by building the open helper that creates, validates
 * and opens the EventReference table, tracking that table for invalidation, and handing out one
 * shared EventDao. The RoomOpenHelper delegate creates the schema in a new file, drops it for a
 * rebuild, checks the live schema against the expected one after a migration, and records the
 * opened database before notifying registered callbacks.
 */
package com.valsaro.pr.eventcollector;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.db.SupportSQLiteOpenHelper;
import android.arch.persistence.room.DatabaseConfiguration;
import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomOpenHelper;
import android.arch.persistence.room.util.TableInfo;

import com.valsaro.pr.eventcollector.models.EventDao;
import com.valsaro.pr.eventcollector.models.EventDao_Impl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;

public class EventCollectorDatabase_Impl extends EventCollectorDatabase {

    private volatile EventDao _eventDao;

    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // Version 2 must match the @Database version; Room compares it with the file's stored
        // version to choose between creating, migrating or rebuilding.
        SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(2) {
            public void createAllTables(SupportSQLiteDatabase _db) {
                // hasEnvelope and insertTime are NOT NULL, while eventName, filter and jsonStr may
                // hold null.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `EventReference` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `hasEnvelope` INTEGER NOT NULL, `insertTime` INTEGER NOT NULL, `eventName` TEXT, `filter` TEXT, `jsonStr` TEXT)");
                _db.execSQL("CREATE  INDEX `index_EventReference_id` ON `EventReference` (`id`)");
                _db.execSQL("CREATE  INDEX `index_EventReference_insertTime_filter` ON `EventReference` (`insertTime`, `filter`)");
                // The hash written here equals the first hash passed to RoomOpenHelper, which
                // compares them on open so that a schema change made without a version bump is
                // caught.
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"fdd14684f4a2c3fba31b55edd54b9549\")");
            }

            public void dropAllTables(SupportSQLiteDatabase _db) {
                _db.execSQL("DROP TABLE IF EXISTS `EventReference`");
            }

            // Runs once, right after createAllTables on a new file, passing the database to each
            // registered RoomDatabase.Callback in list order.
            protected void onCreate(SupportSQLiteDatabase _db) {
                if (EventCollectorDatabase_Impl.this.mCallbacks != null) {
                    int _size = EventCollectorDatabase_Impl.this.mCallbacks.size();
                    for (int _i = 0; _i < _size; _i++) {
                        ((RoomDatabase.Callback) EventCollectorDatabase_Impl.this.mCallbacks.get(_i)).onCreate(_db);
                    }
                }
            }

            public void onOpen(SupportSQLiteDatabase _db) {
                // The handle is stored before the tracker and callbacks run, so they act on this
                // opened database.
                EventCollectorDatabase_Impl.this.mDatabase = _db;
                EventCollectorDatabase_Impl.this.internalInitInvalidationTracker(_db);
                if (EventCollectorDatabase_Impl.this.mCallbacks != null) {
                    int _size = EventCollectorDatabase_Impl.this.mCallbacks.size();
                    for (int _i = 0; _i < _size; _i++) {
                        ((RoomDatabase.Callback) EventCollectorDatabase_Impl.this.mCallbacks.get(_i)).onOpen(_db);
                    }
                }
            }

            // Any difference in columns, types, nullability, primary-key position or indices
            // throws, so a bad migration fails on open; for example, a migration that made jsonStr
            // NOT NULL would not match its false notNull flag here.
            protected void validateMigration(SupportSQLiteDatabase _db) {
                HashMap<String, TableInfo.Column> hashMap = new HashMap<>(6);
                hashMap.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
                hashMap.put("hasEnvelope", new TableInfo.Column("hasEnvelope", "INTEGER", true, 0));
                hashMap.put("insertTime", new TableInfo.Column("insertTime", "INTEGER", true, 0));
                hashMap.put("eventName", new TableInfo.Column("eventName", "TEXT", false, 0));
                hashMap.put("filter", new TableInfo.Column("filter", "TEXT", false, 0));
                hashMap.put("jsonStr", new TableInfo.Column("jsonStr", "TEXT", false, 0));

                HashSet<TableInfo.ForeignKey> _foreignKeys = new HashSet<>(0);

                HashSet<TableInfo.Index> _indices = new HashSet<>(2);
                _indices.add(new TableInfo.Index("index_EventReference_id", false, Arrays.asList("id")));
                _indices.add(new TableInfo.Index("index_EventReference_insertTime_filter", false, Arrays.asList("insertTime", "filter")));
                TableInfo _infoEventReference = new TableInfo("EventReference", hashMap, _foreignKeys, _indices);
                TableInfo _existingEventReference = TableInfo.read(_db, "EventReference");
                if (!_infoEventReference.equals(_existingEventReference)) {
                    throw new IllegalStateException("Migration didn't properly handle EventReference(com.valsaro.pr.eventcollector.models.EventReference).\n Expected:\n" + _infoEventReference + "\n Found:\n" + _existingEventReference);
                }
            }
        }, "fdd14684f4a2c3fba31b55edd54b9549", "6fc73d67402d1dd8b02dc3b0ff9a98d1");
        SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context).name(configuration.name).callback(_openCallback).build();
        return configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    }


    protected InvalidationTracker createInvalidationTracker() {
        return new InvalidationTracker(this, "EventReference");
    }

    /**
     * Must not run on the main thread. The finally block runs even if the DELETE fails: it does a
     * full WAL checkpoint and then runs VACUUM only when no outer transaction is still open,
     * because VACUUM cannot run inside one.
     */
    public void clearAllTables() {
        super.assertNotMainThread();
        SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            super.beginTransaction();
            _db.execSQL("DELETE FROM `EventReference`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    /**
     * The unlocked read returns at once when a DAO already exists, and the second check under the
     * lock makes sure only one EventDao_Impl is ever created.
     */
    public EventDao getEventDao() {
        EventDao eventDao;
        if (this._eventDao != null) {
            return this._eventDao;
        }
        synchronized (this) {
            if (this._eventDao == null) {
                this._eventDao = new EventDao_Impl(this);
            }
            eventDao = this._eventDao;
        }
        return eventDao;
    }
}
