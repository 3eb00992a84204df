package com.cyvaren.mobile.sdk.tracking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.cyvaren.mobile.sdk.vision.DocumentTracker;
import com.cyvaren.mobile.sdk.vision.Frame;
import com.cyvaren.mobile.sdk.vision.FrameTracker;
import com.cyvaren.mobile.sdk.vision.Tracker;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TrackingTest {
    private static final int W = 64;
    private static final int H = 48;

    /** An NV21 frame: a 20 x 14 document of the given luminance at (x, y) on a ground of the other. */
    private static Frame frame(int x, int y, int document, int ground) {
        byte[] data = new byte[W * H * 3 / 2];
        Arrays.fill(data, (byte) 128);
        Arrays.fill(data, 0, W * H, (byte) ground);
        for (int row = Math.max(0, y); row < Math.min(H, y + 14); row++) {
            for (int col = Math.max(0, x); col < Math.min(W, x + 20); col++) {
                data[row * W + col] = (byte) document;
            }
        }
        return new Frame(data, W, H);
    }

    private static Tracker validating() {
        return ValidatingTrackerFactory.create(FrameTracker::new).get();
    }

    @Test
    public void edgeTypeTrackerFollowsAMovingDocumentAndSwitchesEdgesWhenItIsLost() {
        DocumentTracker tracker = EdgeTypeTrackerFactory.create(TrackingTest::validating).get();
        // a light card moving across a dark table
        for (int x = 2; x < 40; x += 6) {
            assertNotNull("at " + x, tracker.track(frame(x, 10 + x / 4, 230, 30)));
        }
        // half out of view: seen, but not complete, so the validating tracker drops it
        assertNull(tracker.track(frame(55, 10, 230, 30)));
        // a dark card on a light desk: after five misses in a row (the dropped frame was the
        // first) the tracker turns to dark edges
        int lost = 0;
        while (tracker.track(frame(20, 20, 30, 230)) == null) {
            lost++;
        }
        assertEquals(4, lost);
        assertTrue(tracker.track(frame(26, 22, 30, 230)).IsComplete());
        tracker.destroy();
    }

    @Test
    public void cyclingTrackerTriesEveryEdgeTypeOnEachFrame() {
        DocumentTracker tracker = CyclingTrackerFactory.create(TrackingTest::validating).get();
        assertNotNull(tracker.track(frame(10, 10, 230, 30)));
        assertNotNull(tracker.track(frame(30, 20, 30, 230)));
        assertNull(tracker.track(frame(0, 0, 0, 0)));
    }
}
