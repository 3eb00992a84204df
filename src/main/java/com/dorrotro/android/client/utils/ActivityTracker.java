/*
 * Keeps a record per id of the activity currently shown for a screen, so that work such as
 * delivering a result can reach it even after the activity is recreated. Callers get an id from
 * generateActivityId, register each instance in onCreateActivity and report onDestroyActivity.
 * Between a destroy that is not finishing and the next create, updateActivity queues updaters, and
 * onCreateActivity replays them on the new instance. A finishing destroy drops the record, after
 * which updates for that id are only logged.
 */
package com.dorrotro.android.client.utils;

import android.app.Activity;
import android.content.Intent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class ActivityTracker
{
  private final static String logTag = ActivityTracker.class.getSimpleName();
  private static ActivityTracker instance;

  /**
   * Keyed by ids from generateActivityId. An entry whose activity is null was destroyed without
   * finishing and still collects pending updaters.
   */
  private static HashMap<Integer, ActivityData> activities = new HashMap<>();
  private int nextActivityId = 1;

  public static ActivityTracker getActivityTracker()
  {
    if(instance == null)
      instance = new ActivityTracker();

    return instance;
  }

  public void onCreateActivity(int ActivityId, Activity currentActivity)
  {
    ActivityData activityData = activities.get(ActivityId);
    if(activityData == null)
    {
      activityData = new ActivityData(currentActivity);
      activities.put(ActivityId, activityData);
    }
    else
    {
      activityData.activity = currentActivity;
      // Runs the updates that arrived while no instance was attached, in the order they were
      // queued, then clears them so each runs only once.
      for(ActivityUpdater updater: activityData.pendingUpdaters)
        updater.update(currentActivity);
      activityData.pendingUpdaters.clear();
    }
  }

  public void onDestroyActivity(int ActivityId)
  {
    ActivityData activityData = activities.get(ActivityId);
    if((activityData != null) && (activityData.activity != null))
    {
      // A finishing activity is not coming back, so its record is removed; otherwise only the
      // reference is dropped and later updates queue up.
      if(activityData.activity.isFinishing())
        activities.remove(ActivityId);
      else
        activityData.activity = null;
    }
    else
      Logger.e(logTag, "onDestroyActivity called multiple times");
  }

  public void updateActivity(int ActivityId, ActivityUpdater activityUpdater)
  {
    ActivityData activityData = activities.get(ActivityId);
    if(activityData == null)
      Logger.w(logTag, "Not updating activity " +
          "has been permanently deleted");
    else if(activityData.activity == null)
      activityData.pendingUpdaters.add(activityUpdater);
    else
      activityUpdater.update(activityData.activity);
  }

  public int generateActivityId()
  {
    return nextActivityId++;
  }

  private class ActivityData
  {
    private Activity activity;
    private List<ActivityUpdater> pendingUpdaters = new ArrayList<>();

    ActivityData(Activity currentActivity)
    {
      activity = currentActivity;
    }
  }



  public interface ActivityUpdater
  {
    void update(Activity activity);
  }

  public static class SetResultUpdater implements ActivityUpdater
  {
    private int resultCode;
    private Intent resultIntent;

    public SetResultUpdater(int resultCode, Intent resultIntent)
    {
      this.resultCode = resultCode;
      this.resultIntent = resultIntent;
    }

    @Override
    public void update(Activity activity)
    {
      activity.setResult(resultCode, resultIntent);
      activity.finish();
    }
  }
}
