/*
 * One stored event row, whose public fields Room maps to same-named columns that EventDao_Impl
 * binds and reads.
 */
package com.valsaro.pr.eventcollector.models;

import android.arch.persistence.room.Entity;
import android.arch.persistence.room.Index;
import android.arch.persistence.room.PrimaryKey;

@Entity(indices = {
        @Index(value = {"id"}),
        @Index(value = {"insertTime", "filter"})
})
public class EventReference {
    @PrimaryKey (autoGenerate = true)
    public int id;

    public int hasEnvelope;
    // Defaults to the creation time in milliseconds.
    public long insertTime = System.currentTimeMillis();
    public String eventName;
    public String filter;
    public String jsonStr;                 //  JSON as a string
}
