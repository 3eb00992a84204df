/*
 * Turns a DetectionResult into yes/no guidance flags. Zoom flags match one specific ZoomGuidance
 * value each, while turn and orientation count as needed for any value other than their OK
 * constant. Movement is needed unless both the horizontal and vertical guidance are OK, and
 * alignment is decided by GuidanceHelper from these same five flags.
 */
package com.cyvaren.mobile.sdk.guidance;

import com.cyvaren.kmc.ken.engines.data.DetectionResult;
import com.cyvaren.kmc.ken.engines.data.HorizontalGuidance;
import com.cyvaren.kmc.ken.engines.data.OrientationGuidance;
import com.cyvaren.kmc.ken.engines.data.TurnGuidance;
import com.cyvaren.kmc.ken.engines.data.VerticalGuidance;
import com.cyvaren.kmc.ken.engines.data.ZoomGuidance;

class DetectionResultGuidance implements Guidance {
    /**
     * Every method reads this result on each call; nothing is cached.
     */
    private final DetectionResult detectionResult;

    public DetectionResultGuidance(DetectionResult detectionResult){
        this.detectionResult=detectionResult;
    }
    
    @Override
    public boolean isMovementNeeded() {
        // For example, horizontal OK with vertical not OK gives isCentered false, so movement is
        // needed.
        return !isCentered();
    }

    @Override
    public boolean isZoomOutNeeded() {
        return detectionResult.getZoomGuidance() == ZoomGuidance.ZOOM_OUT;
    }

    @Override
    public boolean isZoomInNeeded() {
        return detectionResult.getZoomGuidance() == ZoomGuidance.ZOOM_IN;
    }

    @Override
    public boolean isTurnNeeded() {
        return detectionResult.getTurnGuidance() != TurnGuidance.TURN_OK;
    }

    @Override
    public boolean isOrientationNeeded() {
        return detectionResult.getOrientationGuidance() != OrientationGuidance.ORIENTATION_OK;
    }

    @Override
    public boolean isAligned() {
        // Passes this object, so alignment is true only when all five of its own flags are false.
        return GuidanceHelper.isAligned(this);
    }

    private boolean isCentered() {

        HorizontalGuidance hGuidance = detectionResult.getHorizontalMovementGuidance();
        VerticalGuidance vGuidance = detectionResult.getVerticalMovementGuidance();

        // Centered when neither horizontal nor vertical movement is needed.
        return hGuidance == HorizontalGuidance.HORIZONTAL_MOVE_OK && vGuidance == VerticalGuidance.VERTICAL_MOVE_OK;
    }

}
