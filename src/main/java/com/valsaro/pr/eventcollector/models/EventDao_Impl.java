/*
 * Stores, updates, deletes and queries EventReference rows in a Room database through prepared SQL
 * statements. The constructor builds three statement adapters once; each write method runs its
 * adapter inside a begin, setTransactionSuccessful, end transaction, so a write that throws is
 * rolled back. Each read method acquires a pooled RoomSQLiteQuery and binds its arguments by
 * 1-based position. It then copies every cursor row field by field into a new EventReference, and
 * in a finally block closes the cursor and releases the query. The database handle and the three
 * adapters, all final, are the only state the methods share.
 */
package com.valsaro.pr.eventcollector.models;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

public class EventDao_Impl implements EventDao {
  /**
   * Database handle supplied by the caller; every adapter, transaction and query in this class
   * runs against it.
   */
  private final RoomDatabase __db;

  /**
   * Holds the prepared insert statement, reused by every insertEvent call.
   */
  private final EntityInsertionAdapter __insertionAdapterOfEventReference;

  /**
   * Holds the delete-by-id statement used by both deleteEvent and deleteEvents.
   */
  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfEventReference;

  /**
   * Holds the update-by-id statement used by updateEvent.
   */
  private final EntityDeletionOrUpdateAdapter __updateAdapterOfEventReference;

  public EventDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfEventReference = new EntityInsertionAdapter<EventReference>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR ABORT INTO `EventReference`(`id`,`hasEnvelope`,`insertTime`,`eventName`,`filter`,`jsonStr`) VALUES (nullif(?, 0),?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, EventReference value) {
        // Bind positions 1 to 6 must follow the column order in the INSERT text above.
        stmt.bindLong(1, value.id);
        stmt.bindLong(2, value.hasEnvelope);
        stmt.bindLong(3, value.insertTime);
        // A null string is bound with bindNull and never passed to bindString, so it is stored as
        // SQL NULL.
        if (value.eventName == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.eventName);
        }
        if (value.filter == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.filter);
        }
        if (value.jsonStr == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.jsonStr);
        }
      }
    };
    this.__deletionAdapterOfEventReference = new EntityDeletionOrUpdateAdapter<EventReference>(__db) {
      @Override
      public String createQuery() {
        // Only the primary key is bound, so the other fields of the passed entity are ignored; an
        // id with no matching row deletes nothing.
        return "DELETE FROM `EventReference` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, EventReference value) {
        stmt.bindLong(1, value.id);
      }
    };
    this.__updateAdapterOfEventReference = new EntityDeletionOrUpdateAdapter<EventReference>(__db) {
      @Override
      public String createQuery() {
        // Seven placeholders: six SET values, then the WHERE id. Because positions 1 and 7 both
        // receive the entity's id, the row keeps its id, and an id with no matching row updates
        // nothing. OR ABORT fails the statement on a constraint violation.
        return "UPDATE OR ABORT `EventReference` SET `id` = ?,`hasEnvelope` = ?,`insertTime` = ?,`eventName` = ?,`filter` = ?,`jsonStr` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, EventReference value) {
        stmt.bindLong(1, value.id);
        stmt.bindLong(2, value.hasEnvelope);
        stmt.bindLong(3, value.insertTime);
        if (value.eventName == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.eventName);
        }
        if (value.filter == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.filter);
        }
        if (value.jsonStr == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.jsonStr);
        }
        // Position 7 is the WHERE id and must stay the same field as position 1.
        stmt.bindLong(7, value.id);
      }
    };
  }

  @Override
  public long insertEvent(EventReference eventReference) {
    // setTransactionSuccessful is reached only if the insert did not throw; endTransaction in the
    // finally block commits when it was marked and rolls back otherwise.
    __db.beginTransaction();
    try {
      // Returns the row id of the new row, which is the generated key when id was 0. This method
      // does not write it back into eventReference.
      long _result = __insertionAdapterOfEventReference.insertAndReturnId(eventReference);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteEvent(EventReference eventReference) {
    __db.beginTransaction();
    try {
      // Deletes the single row whose id equals the entity's id.
      __deletionAdapterOfEventReference.handle(eventReference);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteEvents(List<EventReference> eventReferences) {
    __db.beginTransaction();
    try {
      // Deletes one row per list element inside a single transaction, so either every deletion
      // commits or none does; an empty list changes nothing.
      __deletionAdapterOfEventReference.handleMultiple(eventReferences);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateEvent(EventReference searchResult) {
    __db.beginTransaction();
    try {
      // Rewrites every column of the row whose id matches searchResult.id.
      __updateAdapterOfEventReference.handle(searchResult);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<EventReference> selectAllEvents() {
    // Loads the whole table into memory; with no ORDER BY, the row order is whatever SQLite
    // returns.
    final String _sql = "Select * FROM EventReference";
    // The pooled query is returned to the pool by release() in the finally block, after the cursor
    // is closed.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column indexes are looked up once before the loop; getColumnIndexOrThrow throws if a
      // column is missing from the result.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfHasEnvelope = _cursor.getColumnIndexOrThrow("hasEnvelope");
      final int _cursorIndexOfInsertTime = _cursor.getColumnIndexOrThrow("insertTime");
      final int _cursorIndexOfEventName = _cursor.getColumnIndexOrThrow("eventName");
      final int _cursorIndexOfFilter = _cursor.getColumnIndexOrThrow("filter");
      final int _cursorIndexOfJsonStr = _cursor.getColumnIndexOrThrow("jsonStr");
      // The list is given the row count as its capacity so it does not grow while rows are added.
      final List<EventReference> _result = new ArrayList<EventReference>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final EventReference _item;
        _item = new EventReference();
        // id is read as an int, matching the entity's int field.
        _item.id = _cursor.getInt(_cursorIndexOfId);
        _item.hasEnvelope = _cursor.getInt(_cursorIndexOfHasEnvelope);
        _item.insertTime = _cursor.getLong(_cursorIndexOfInsertTime);
        _item.eventName = _cursor.getString(_cursorIndexOfEventName);
        _item.filter = _cursor.getString(_cursorIndexOfFilter);
        _item.jsonStr = _cursor.getString(_cursorIndexOfJsonStr);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed even when mapping throws, and before its query is released.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public EventReference findEventById(long id) {
    // id is the primary key, so at most one row matches; an unknown id returns null.
    final String _sql = "Select * FROM EventReference WHERE id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfHasEnvelope = _cursor.getColumnIndexOrThrow("hasEnvelope");
      final int _cursorIndexOfInsertTime = _cursor.getColumnIndexOrThrow("insertTime");
      final int _cursorIndexOfEventName = _cursor.getColumnIndexOrThrow("eventName");
      final int _cursorIndexOfFilter = _cursor.getColumnIndexOrThrow("filter");
      final int _cursorIndexOfJsonStr = _cursor.getColumnIndexOrThrow("jsonStr");
      final EventReference _result;
      // moveToFirst is false on an empty result, which leads to the null return.
      if(_cursor.moveToFirst()) {
        _result = new EventReference();
        _result.id = _cursor.getInt(_cursorIndexOfId);
        _result.hasEnvelope = _cursor.getInt(_cursorIndexOfHasEnvelope);
        _result.insertTime = _cursor.getLong(_cursorIndexOfInsertTime);
        _result.eventName = _cursor.getString(_cursorIndexOfEventName);
        _result.filter = _cursor.getString(_cursorIndexOfFilter);
        _result.jsonStr = _cursor.getString(_cursorIndexOfJsonStr);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public EventReference findEventUsingFilter(String filter) {
    // LIKE treats filter as a pattern in which % and _ are wildcards, and SQLite matches ASCII
    // letters case-insensitively by default. Only the first matching row is returned, and with no
    // ORDER BY it is not specified which row comes first.
    final String _sql = "Select * FROM EventReference WHERE filter LIKE ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null filter is bound as NULL; LIKE NULL is never true, so the method then returns null.
    if (filter == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, filter);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfHasEnvelope = _cursor.getColumnIndexOrThrow("hasEnvelope");
      final int _cursorIndexOfInsertTime = _cursor.getColumnIndexOrThrow("insertTime");
      final int _cursorIndexOfEventName = _cursor.getColumnIndexOrThrow("eventName");
      final int _cursorIndexOfFilter = _cursor.getColumnIndexOrThrow("filter");
      final int _cursorIndexOfJsonStr = _cursor.getColumnIndexOrThrow("jsonStr");
      final EventReference _result;
      if(_cursor.moveToFirst()) {
        _result = new EventReference();
        _result.id = _cursor.getInt(_cursorIndexOfId);
        _result.hasEnvelope = _cursor.getInt(_cursorIndexOfHasEnvelope);
        _result.insertTime = _cursor.getLong(_cursorIndexOfInsertTime);
        _result.eventName = _cursor.getString(_cursorIndexOfEventName);
        _result.filter = _cursor.getString(_cursorIndexOfFilter);
        _result.jsonStr = _cursor.getString(_cursorIndexOfJsonStr);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public EventReference[] loadEvents(String filter, long maxNumOfEvents) {
    // Returns rows matching the filter pattern whose hasEnvelope is 0, at most maxNumOfEvents of
    // them. For example, with 25 matching rows and a limit of 10, the array has length 10. In
    // SQLite a negative LIMIT means no limit.
    final String _sql = "SELECT * FROM EventReference WHERE filter LIKE ? AND hasEnvelope = 0 LIMIT ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (filter == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, filter);
    }
    _argIndex = 2;
    _statement.bindLong(_argIndex, maxNumOfEvents);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfHasEnvelope = _cursor.getColumnIndexOrThrow("hasEnvelope");
      final int _cursorIndexOfInsertTime = _cursor.getColumnIndexOrThrow("insertTime");
      final int _cursorIndexOfEventName = _cursor.getColumnIndexOrThrow("eventName");
      final int _cursorIndexOfFilter = _cursor.getColumnIndexOrThrow("filter");
      final int _cursorIndexOfJsonStr = _cursor.getColumnIndexOrThrow("jsonStr");
      // The array is sized from the cursor's row count, so every slot is filled; an empty result
      // gives a zero-length array, never null.
      final EventReference[] _result = new EventReference[_cursor.getCount()];
      int _index = 0;
      while(_cursor.moveToNext()) {
        final EventReference _item;
        _item = new EventReference();
        _item.id = _cursor.getInt(_cursorIndexOfId);
        _item.hasEnvelope = _cursor.getInt(_cursorIndexOfHasEnvelope);
        _item.insertTime = _cursor.getLong(_cursorIndexOfInsertTime);
        _item.eventName = _cursor.getString(_cursorIndexOfEventName);
        _item.filter = _cursor.getString(_cursorIndexOfFilter);
        _item.jsonStr = _cursor.getString(_cursorIndexOfJsonStr);
        _result[_index] = _item;
        _index ++;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public EventReference[] loadEventsByFilterPriorityTime(String filter, long defaultPriority,
      long maxNumOfEvents) {
    // The value passed as defaultPriority is bound to the insertTime = ? test, so only rows whose
    // insertTime equals it exactly are returned, with no hasEnvelope condition.
    final String _sql = "SELECT * FROM EventReference WHERE filter LIKE ? AND insertTime = ? LIMIT ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    if (filter == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, filter);
    }
    _argIndex = 2;
    _statement.bindLong(_argIndex, defaultPriority);
    _argIndex = 3;
    _statement.bindLong(_argIndex, maxNumOfEvents);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfHasEnvelope = _cursor.getColumnIndexOrThrow("hasEnvelope");
      final int _cursorIndexOfInsertTime = _cursor.getColumnIndexOrThrow("insertTime");
      final int _cursorIndexOfEventName = _cursor.getColumnIndexOrThrow("eventName");
      final int _cursorIndexOfFilter = _cursor.getColumnIndexOrThrow("filter");
      final int _cursorIndexOfJsonStr = _cursor.getColumnIndexOrThrow("jsonStr");
      final EventReference[] _result = new EventReference[_cursor.getCount()];
      int _index = 0;
      while(_cursor.moveToNext()) {
        final EventReference _item;
        _item = new EventReference();
        _item.id = _cursor.getInt(_cursorIndexOfId);
        _item.hasEnvelope = _cursor.getInt(_cursorIndexOfHasEnvelope);
        _item.insertTime = _cursor.getLong(_cursorIndexOfInsertTime);
        _item.eventName = _cursor.getString(_cursorIndexOfEventName);
        _item.filter = _cursor.getString(_cursorIndexOfFilter);
        _item.jsonStr = _cursor.getString(_cursorIndexOfJsonStr);
        _result[_index] = _item;
        _index ++;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public EventReference[] loadEventsOlderThan(long expiryTime, long numberOfEvents) {
    // The comparison is strict: with expiryTime 1000, a row inserted at 999 is returned and one at
    // 1000 is not. Only rows with hasEnvelope 0 qualify, and at most numberOfEvents are returned.
    final String _sql = "SELECT * FROM EventReference WHERE insertTime < ? AND hasEnvelope = 0 LIMIT ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, expiryTime);
    _argIndex = 2;
    _statement.bindLong(_argIndex, numberOfEvents);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfHasEnvelope = _cursor.getColumnIndexOrThrow("hasEnvelope");
      final int _cursorIndexOfInsertTime = _cursor.getColumnIndexOrThrow("insertTime");
      final int _cursorIndexOfEventName = _cursor.getColumnIndexOrThrow("eventName");
      final int _cursorIndexOfFilter = _cursor.getColumnIndexOrThrow("filter");
      final int _cursorIndexOfJsonStr = _cursor.getColumnIndexOrThrow("jsonStr");
      final EventReference[] _result = new EventReference[_cursor.getCount()];
      int _index = 0;
      while(_cursor.moveToNext()) {
        final EventReference _item;
        _item = new EventReference();
        _item.id = _cursor.getInt(_cursorIndexOfId);
        _item.hasEnvelope = _cursor.getInt(_cursorIndexOfHasEnvelope);
        _item.insertTime = _cursor.getLong(_cursorIndexOfInsertTime);
        _item.eventName = _cursor.getString(_cursorIndexOfEventName);
        _item.filter = _cursor.getString(_cursorIndexOfFilter);
        _item.jsonStr = _cursor.getString(_cursorIndexOfJsonStr);
        _result[_index] = _item;
        _index ++;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public EventReference[] loadEventsStringEventOlderThan(long expiryTime, long limit) {
    // Same strict insertTime < expiryTime test as loadEventsOlderThan, but it selects rows whose
    // hasEnvelope is 1, at most limit of them.
    final String _sql = "SELECT * FROM EventReference WHERE insertTime < ? AND hasEnvelope = 1 LIMIT ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, expiryTime);
    _argIndex = 2;
    _statement.bindLong(_argIndex, limit);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfHasEnvelope = _cursor.getColumnIndexOrThrow("hasEnvelope");
      final int _cursorIndexOfInsertTime = _cursor.getColumnIndexOrThrow("insertTime");
      final int _cursorIndexOfEventName = _cursor.getColumnIndexOrThrow("eventName");
      final int _cursorIndexOfFilter = _cursor.getColumnIndexOrThrow("filter");
      final int _cursorIndexOfJsonStr = _cursor.getColumnIndexOrThrow("jsonStr");
      final EventReference[] _result = new EventReference[_cursor.getCount()];
      int _index = 0;
      while(_cursor.moveToNext()) {
        final EventReference _item;
        _item = new EventReference();
        _item.id = _cursor.getInt(_cursorIndexOfId);
        _item.hasEnvelope = _cursor.getInt(_cursorIndexOfHasEnvelope);
        _item.insertTime = _cursor.getLong(_cursorIndexOfInsertTime);
        _item.eventName = _cursor.getString(_cursorIndexOfEventName);
        _item.filter = _cursor.getString(_cursorIndexOfFilter);
        _item.jsonStr = _cursor.getString(_cursorIndexOfJsonStr);
        _result[_index] = _item;
        _index ++;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public int countEventsOfType(String filter) {
    // COUNT(*) always yields exactly one row, so the 0 branch below only guards against an empty
    // cursor; a null filter counts 0 because LIKE NULL matches nothing.
    final String _sql = "SELECT COUNT(*) FROM EventReference WHERE filter LIKE ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (filter == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, filter);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _result;
      if(_cursor.moveToFirst()) {
        // Column 0 is the single COUNT(*) column.
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public int countOfAllEvents() {
    // Counts every row regardless of filter or hasEnvelope.
    final String _sql = "SELECT COUNT(*) FROM EventReference";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _result;
      if(_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public EventReference[] loadJSONEvents(String filter, long limit) {
    // Same filter pattern as loadEvents but selects rows with hasEnvelope 1, with no insertTime
    // condition.
    final String _sql = "SELECT * FROM EventReference WHERE filter LIKE ? AND hasEnvelope = 1 LIMIT ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (filter == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, filter);
    }
    _argIndex = 2;
    _statement.bindLong(_argIndex, limit);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfHasEnvelope = _cursor.getColumnIndexOrThrow("hasEnvelope");
      final int _cursorIndexOfInsertTime = _cursor.getColumnIndexOrThrow("insertTime");
      final int _cursorIndexOfEventName = _cursor.getColumnIndexOrThrow("eventName");
      final int _cursorIndexOfFilter = _cursor.getColumnIndexOrThrow("filter");
      final int _cursorIndexOfJsonStr = _cursor.getColumnIndexOrThrow("jsonStr");
      final EventReference[] _result = new EventReference[_cursor.getCount()];
      int _index = 0;
      while(_cursor.moveToNext()) {
        final EventReference _item;
        _item = new EventReference();
        _item.id = _cursor.getInt(_cursorIndexOfId);
        _item.hasEnvelope = _cursor.getInt(_cursorIndexOfHasEnvelope);
        _item.insertTime = _cursor.getLong(_cursorIndexOfInsertTime);
        _item.eventName = _cursor.getString(_cursorIndexOfEventName);
        _item.filter = _cursor.getString(_cursorIndexOfFilter);
        _item.jsonStr = _cursor.getString(_cursorIndexOfJsonStr);
        _result[_index] = _item;
        _index ++;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public EventReference[] loadRemovalCandidatesEvents(String filter, long expiryTimeInMillis,
      long maxRemovalCount) {
    // Selects rows matching the filter pattern that were inserted strictly before
    // expiryTimeInMillis, whatever their hasEnvelope value, up to maxRemovalCount rows.
    final String _sql = "SELECT * FROM EventReference WHERE filter LIKE ? AND insertTime < ? LIMIT ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    if (filter == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, filter);
    }
    _argIndex = 2;
    _statement.bindLong(_argIndex, expiryTimeInMillis);
    _argIndex = 3;
    _statement.bindLong(_argIndex, maxRemovalCount);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfHasEnvelope = _cursor.getColumnIndexOrThrow("hasEnvelope");
      final int _cursorIndexOfInsertTime = _cursor.getColumnIndexOrThrow("insertTime");
      final int _cursorIndexOfEventName = _cursor.getColumnIndexOrThrow("eventName");
      final int _cursorIndexOfFilter = _cursor.getColumnIndexOrThrow("filter");
      final int _cursorIndexOfJsonStr = _cursor.getColumnIndexOrThrow("jsonStr");
      // An empty match yields a zero-length array, which callers can iterate without a null check.
      final EventReference[] _result = new EventReference[_cursor.getCount()];
      int _index = 0;
      while(_cursor.moveToNext()) {
        final EventReference _item;
        _item = new EventReference();
        _item.id = _cursor.getInt(_cursorIndexOfId);
        _item.hasEnvelope = _cursor.getInt(_cursorIndexOfHasEnvelope);
        _item.insertTime = _cursor.getLong(_cursorIndexOfInsertTime);
        _item.eventName = _cursor.getString(_cursorIndexOfEventName);
        _item.filter = _cursor.getString(_cursorIndexOfFilter);
        _item.jsonStr = _cursor.getString(_cursorIndexOfJsonStr);
        _result[_index] = _item;
        _index ++;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
