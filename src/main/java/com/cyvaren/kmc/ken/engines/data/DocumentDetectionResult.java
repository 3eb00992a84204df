/*
 * Adds nothing to a detection result; it only gives a document detector its own result type, built
 * from the same six values.
 */
package com.cyvaren.kmc.ken.engines.data;

/**
 * The result of a document detector.
 */
public class DocumentDetectionResult extends DetectionResult {
    public DocumentDetectionResult(BoundingTetragon bounds, ZoomGuidance zoomGuidance, TurnGuidance turnGuidance,
                                   OrientationGuidance orientationGuidance, HorizontalGuidance horizontalMovementGuidance,
                                   VerticalGuidance verticalMovementGuidance) {
        super(bounds, zoomGuidance, turnGuidance, orientationGuidance, horizontalMovementGuidance, verticalMovementGuidance);
    }
}
