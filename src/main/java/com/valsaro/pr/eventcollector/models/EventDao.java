/*
 * Room data-access interface for the EventReference table. It has single and bulk deletes,
 * inserts, updates and counts. Its loaders select rows by filter pattern, hasEnvelope flag and
 * insertTime, each capped by a row limit.
 */
package com.valsaro.pr.eventcollector.models;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Delete;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.Query;
import android.arch.persistence.room.Update;

import java.util.List;

@Dao
public interface EventDao {

    @Insert
    public long insertEvent(EventReference eventReference);

    @Delete
    public void deleteEvent(EventReference eventReference);

    @Delete
    public void deleteEvents(List<EventReference> eventsToBeDeleted);

    @Update
    public void updateEvent(EventReference entity);

    @Query("SELECT COUNT(*) FROM EventReference")
    public int countOfAllEvents();

    /**
     * The pattern uses SQL LIKE syntax, so callers must pass % rather than *, as the send job's
     * replace step does.
     */
    @Query("SELECT COUNT(*) FROM EventReference WHERE filter LIKE :byFilter")
    public int countEventsOfType(String byFilter);

    @Query("Select * FROM EventReference")
    public List<EventReference> selectAllEvents();

    @Query("Select * FROM EventReference WHERE id = :id")
    public EventReference findEventById(long id);

    /**
     * Returns a single object, so Room yields the first matching row, or null when nothing
     * matches.
     */
    @Query("Select * FROM EventReference WHERE filter LIKE :aFilter")
    public EventReference findEventUsingFilter(String aFilter);

    /**
     * hasEnvelope = 0 selects plain events; loadJSONEvents below selects the hasEnvelope = 1 rows
     * that the JSON send job posts.
     */
    @Query("SELECT * FROM EventReference WHERE filter LIKE :byFilter AND hasEnvelope = 0 LIMIT :limit")
    public EventReference[] loadEvents(String byFilter, long limit);

    @Query("SELECT * FROM EventReference WHERE filter LIKE :byFilter AND hasEnvelope = 1 LIMIT :limit")
    public EventReference[] loadJSONEvents(String byFilter, long limit);

    /**
     * The insertTime comparison is strict, so a row inserted exactly at toOld is not a removal
     * candidate.
     */
    @Query("SELECT * FROM EventReference WHERE filter LIKE :byFilter AND insertTime < :toOld LIMIT :limit")
    public EventReference[] loadRemovalCandidatesEvents(String byFilter, long toOld, long limit);

    @Query("SELECT * FROM EventReference WHERE filter LIKE :byFilter AND insertTime = :aTime LIMIT :limit")
    public EventReference[] loadEventsByFilterPriorityTime(String byFilter, long aTime, long limit);

    /**
     * Unlike the filter-based loaders, this one and the next match every event type and differ
     * only in the hasEnvelope value.
     */
    @Query("SELECT * FROM EventReference WHERE insertTime < :aTime AND hasEnvelope = 0 LIMIT :limit")
    public EventReference[] loadEventsOlderThan(long aTime, long limit);

    @Query("SELECT * FROM EventReference WHERE insertTime < :aTime AND hasEnvelope = 1 LIMIT :limit")
    public EventReference[] loadEventsStringEventOlderThan(long aTime, long limit);

}
