/*
 * Declares the Room database that stores EventReference rows at schema version 2, with getEventDao
 * as its single access point.
 */
package com.valsaro.pr.eventcollector;

import android.arch.persistence.room.Database;
import android.arch.persistence.room.RoomDatabase;

import com.valsaro.pr.eventcollector.models.EventDao;
import com.valsaro.pr.eventcollector.models.EventReference;

@Database(entities = {EventReference.class},exportSchema = false, version = 2)
public abstract class EventCollectorDatabase extends RoomDatabase {
    public abstract EventDao getEventDao();
}
