package com.dorrotro.android.client.utils;

import android.support.v4.app.Fragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * This class manages the life cycle of a Fragment even across activity
 * recreations. It does this by allowing fragment code to re-instantiate itself
 * after recreation, then updater functions can be applied to the preserved
 * fragment instance.
 */
public class FragmentTracker {
    private static final String logTag = FragmentTracker.class.getSimpleName();
    private static FragmentTracker instance;
    private int nextFragmentId = 1;
    /**
     * The map is static, so entries outlive activity recreation. An id keeps its entry until its
     * fragment is detached while being removed.
     */
    private static HashMap<Integer, FragmentData> fragmentDataById = new HashMap<Integer, FragmentData>();

    private class FragmentData {
        private Fragment fragment;
        private List<FragmentUpdater> pendingUpdaters = new ArrayList<FragmentUpdater>();

        FragmentData(Fragment fragment) {
            this.fragment = fragment;
        }
    }

    public interface FragmentUpdater {
        void update(Fragment fragment);
    }

    /**
     * Created on first call. Every later call returns the same instance, so the ids it hands out
     * never repeat.
     */
    public static FragmentTracker getFragmentTracker() {
        if (FragmentTracker.instance == null) {
            FragmentTracker.instance = new FragmentTracker();
        }
        return FragmentTracker.instance;
    }

    /**
     * The first call for an id only registers the fragment. Later calls bind the recreated
     * instance, run the queued updaters in the order they were added, then clear the queue.
     */
    public void onCreateViewFragment(int fragmentId, Fragment fragment) {
        FragmentData fragmentData = fragmentDataById.get(fragmentId);

        if (fragmentData == null) {
            fragmentDataById.put(fragmentId, new FragmentData(fragment));
        } else {
            fragmentData.fragment = fragment;

            for (FragmentUpdater updater : fragmentData.pendingUpdaters) {
                updater.update(fragment);
            }

            fragmentData.pendingUpdaters.clear();
        }
    }

    /**
     * This function should be called from Fragment::onDetach. If the fragment
     * is removed, its resources will be de-allocated.
     */
    public void onDetachFragment(int fragmentId) {
        FragmentData fragmentData = fragmentDataById.get(fragmentId);

        // A missing entry means the fragment was removed. A null fragment means it was already
        // detached.
        if (fragmentData == null || fragmentData.fragment == null) {
            Logger.e(logTag, "onDetachFragment called multiple times");
            return;
        }

        // Only a fragment that is being removed drops its entry. Otherwise the entry is kept with
        // a null fragment, so updaters queue until the fragment is recreated.
        if (fragmentData.fragment.isRemoving()) {
            fragmentDataById.remove(fragmentId);
        } else {
            fragmentData.fragment = null;
        }
    }

    /**
     * If the fragment is currently instantiated, the updater is executed,
     * otherwise it is queued up until the next time a fragment is created
     * with the given id and then executed.
     */
    public void updateFragment(int fragmentId, FragmentUpdater updater) {
        FragmentData fragmentData = fragmentDataById.get(fragmentId);

        // Once the entry is gone, updaters are dropped instead of queued.
        if (fragmentData == null) {
            Logger.w(logTag, "Not updating fragment has been permanently deleted");
        } else if (fragmentData.fragment == null) {
            fragmentData.pendingUpdaters.add(updater);
        } else {
            updater.update(fragmentData.fragment);
        }
    }

    /**
     * Ids start at 1 and only increase.
     */
    public int generateFragmentId() {
        return nextFragmentId++;
    }
}
