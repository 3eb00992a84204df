/*
 * Carries one detection's corners and its five guidance values. Every field is final and set only
 * by the constructor, so a result cannot be reassigned. The tetragon, though, is kept as passed
 * rather than copied, so calling rotate on it through getBounds changes what this result reports.
 */
package com.cyvaren.kmc.ken.engines.data;

/**
 * What a detector found in a frame: the document's corners, and what the user should do so that
 * it fills the target frame.
 */
public class DetectionResult {
    private final BoundingTetragon bounds;
    private final ZoomGuidance zoomGuidance;
    private final TurnGuidance turnGuidance;
    private final OrientationGuidance orientationGuidance;
    private final HorizontalGuidance horizontalMovementGuidance;
    private final VerticalGuidance verticalMovementGuidance;

    /**
     * Takes each value as given, with no null check; the document subclass passes its six
     * arguments straight through.
     */
    public DetectionResult(BoundingTetragon bounds, ZoomGuidance zoomGuidance, TurnGuidance turnGuidance,
                           OrientationGuidance orientationGuidance, HorizontalGuidance horizontalMovementGuidance,
                           VerticalGuidance verticalMovementGuidance) {
        this.bounds = bounds;
        this.zoomGuidance = zoomGuidance;
        this.turnGuidance = turnGuidance;
        this.orientationGuidance = orientationGuidance;
        this.horizontalMovementGuidance = horizontalMovementGuidance;
        this.verticalMovementGuidance = verticalMovementGuidance;
    }

    public BoundingTetragon getBounds() {
        return bounds;
    }

    public ZoomGuidance getZoomGuidance() {
        return zoomGuidance;
    }

    public TurnGuidance getTurnGuidance() {
        return turnGuidance;
    }

    public OrientationGuidance getOrientationGuidance() {
        return orientationGuidance;
    }

    public HorizontalGuidance getHorizontalMovementGuidance() {
        return horizontalMovementGuidance;
    }

    public VerticalGuidance getVerticalMovementGuidance() {
        return verticalMovementGuidance;
    }
}
