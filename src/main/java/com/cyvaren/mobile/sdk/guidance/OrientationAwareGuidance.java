/*
 * Decorator over another Guidance that passes movement, zoom and turn flags through unchanged but
 * masks orientation with a capture setting. Instances are made only through wrapIfPresent, which
 * turns a null delegate into null instead of a wrapper. The setting is read on every call, so a
 * change takes effect without re-wrapping.
 */
package com.cyvaren.mobile.sdk.guidance;

import com.cyvaren.mobile.sdk.overlay2.CaptureSettings;

/**
 * Wraps a guidance and reports orientation guidance only when the capture settings enable it.
 */
class OrientationAwareGuidance implements Guidance {

    private final Guidance delegate;
    private final CaptureSettings settings;

    private OrientationAwareGuidance(Guidance delegate, CaptureSettings settings) {
        this.delegate = delegate;
        this.settings = settings;
    }

    /**
     * Callers must handle a null return when they pass no guidance.
     */
    public static Guidance wrapIfPresent(Guidance delegate, CaptureSettings settings) {
        if (delegate == null) {
            return null;
        }

        return new OrientationAwareGuidance(delegate, settings);
    }

    @Override
    public boolean isMovementNeeded() {
        return delegate.isMovementNeeded();
    }

    @Override
    public boolean isZoomInNeeded() {
        return delegate.isZoomInNeeded();
    }

    @Override
    public boolean isZoomOutNeeded() {
        return delegate.isZoomOutNeeded();
    }

    @Override
    public boolean isTurnNeeded() {
        return delegate.isTurnNeeded();
    }

    @Override
    public boolean isOrientationNeeded() {
        // The setting is checked first, so with orientation disabled the delegate is not asked.
        return settings.isOrientationEnabled() && delegate.isOrientationNeeded();
    }

    @Override
    public boolean isAligned() {
        // Uses this wrapper, not delegate.isAligned, so disabled orientation guidance cannot block
        // alignment.
        return GuidanceHelper.isAligned(this);
    }
}
