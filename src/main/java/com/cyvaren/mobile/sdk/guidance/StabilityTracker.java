/*
 * Smooths per-frame scores and decides whether the view counts as stable. Each update adds a score
 * to a window of the last ten and recomputes their integer average. When the threshold setting is
 * on, the stable flag changes only after the average stays on the other side of the threshold for
 * a run of updates: ten to become stable, two to lose it. When the setting is off, the flag is
 * simply set to stable.
 */
package com.cyvaren.mobile.sdk.guidance;

import com.cyvaren.mobile.sdk.overlay2.CaptureSettings;

import java.util.ArrayDeque;

public class StabilityTracker {
    private static final int WINDOW_SIZE = 10;
    private static final int HOLD_FRAMES = 10;
    private static final int TRANSITION_HOLD_FRAMES = 2;

    /**
     * Holds at most WINDOW_SIZE scores; the oldest is removed before each new one is added.
     */
    private final ArrayDeque<Double> recentScores = new ArrayDeque<Double>(WINDOW_SIZE);
    private int averageScore = 0;
    /**
     * Counts down the updates still needed before the stable flag may flip.
     */
    private int holdCounter = HOLD_FRAMES;
    private boolean stable = false;

    public void update(CaptureSettings settings, int score) {
        while (recentScores.size() >= WINDOW_SIZE) {
            recentScores.removeFirst();
        }

        recentScores.addLast((double) score);
        averageScore = computeAverage();

        if (settings.isStabilityThresholdEnabled()) {
            // Keep us from flipping between "stable" and "not stable" states
            // too much by encoding some inertia in the system that must be
            // overcome before we change the state.
            boolean threshHit = averageScore > settings.getStabilityThreshold();
            // Any update that agrees with the current state refills the counter, so the opposite
            // reading must come on consecutive updates. For example, starting unstable, ten
            // straight averages above the threshold set stable on the tenth, and two straight ones
            // at or below it then clear it.
            if (threshHit == stable) {
                holdCounter = stable ? TRANSITION_HOLD_FRAMES : HOLD_FRAMES;
            } else if (--holdCounter == 0) {
                stable = threshHit;
                holdCounter = stable ? TRANSITION_HOLD_FRAMES : HOLD_FRAMES;
            }

        } else {
            // stability threshold disabled: always stable
            stable = true;
        }
    }

    private int computeAverage() {
        int avg;
        if (recentScores.size() == 0) {
            avg = 0;
        } else {
            double sum = 0;
            for (double d : recentScores) {
                sum += d;
            }
            // Integer truncation: scores 10 and 11 average to 10.
            avg = (int) (sum / recentScores.size());
        }
        return avg;
    }

    public boolean isStable() {
        return stable;
    }

    public int getAverageScore() {
        return averageScore;
    }
}
