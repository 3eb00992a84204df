package com.cyvaren.mobile.sdk.ui;

import android.view.View;

/**
 * Interface that defines the animator used for fading things in and out
 */
public interface FadeAnimator
{
    /**
     * Starts the animation with a duration.
     */
    void startAnimation(View view, long duration);

    /**
     * Ends the fade begun by startAnimation on the given view.
     */
    void stop();
}
