/*
 * Animates a view's height inside a LinearLayout between zero and a target height, growing it in
 * EXPAND mode and shrinking it in COLLAPSE mode. The constructor resets the layout height,
 * captures the view's current height as the target and makes the view visible. setHeight may then
 * replace that target before the animation starts. On each frame applyTransformation rewrites the
 * shared layout params and requests a layout.
 */
package com.dorrotro.android.client.utils;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.LinearLayout;

public class ExpandCollapseAnimation extends Animation {
    public static final int COLLAPSE = 1;
    public static final int EXPAND = 0;

    private final int animationMode;
    private final LinearLayout.LayoutParams layoutParams;
    /**
     * Taken from the view's current height at construction, so it is 0 for a view that has not
     * been laid out yet unless setHeight replaces it.
     */
    private int targetHeight;
    private final View targetView;

    public ExpandCollapseAnimation(View view, int durationMillis, int animationMode) {
        setDuration(durationMillis);
        this.targetView = view;
        this.targetHeight = this.targetView.getHeight();
        // The cast throws ClassCastException unless the view's layout params are
        // LinearLayout.LayoutParams.
        this.layoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
        this.animationMode = animationMode;
        if (this.animationMode == EXPAND) {
            this.layoutParams.height = 0;
        } else {
            this.layoutParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        }
        view.setVisibility(View.VISIBLE);
    }

    public int getHeight() {
        return this.targetView.getHeight();
    }

    public void setHeight(int height) {
        if (height == 0) {
            // Passing 0 as both specs measures with no size limit, so a height of 0 means use the
            // view's natural content height.
            this.targetView.measure(0, 0);
            this.targetHeight = this.targetView.getMeasuredHeight();
        } else {
            this.targetHeight = height;
        }
    }

    protected void applyTransformation(float interpolatedTime, Transformation transformation) {
        super.applyTransformation(interpolatedTime, transformation);
        if (interpolatedTime < 1.0f) {
            if (this.animationMode == EXPAND) {
                // With targetHeight 200 and interpolatedTime 0.25 this gives 50 when expanding;
                // the collapse branch gives 150.
                this.layoutParams.height = (int) (((float) this.targetHeight) * interpolatedTime);
            } else {
                this.layoutParams.height = (int) (((float) this.targetHeight) * (1.0f - interpolatedTime));
            }
            this.targetView.requestLayout();
        } else if (this.animationMode == EXPAND) {
            this.layoutParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
            this.targetView.requestLayout();
        } else {
            // A finished collapse hides the view instead of leaving it at zero height.
            this.targetView.setVisibility(View.GONE);
        }
    }
}
