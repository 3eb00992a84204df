/*
 * Computes how overlay text and graphics are rotated and placed for a requested orientation,
 * relative to the device configuration read by initialize. The angle is 0 or 90 degrees depending
 * on whether the target's portrait or landscape sense matches the current configuration, plus 180
 * for the reversed variants. applyStyle applies that angle to a TextView, and one drawOverlay
 * overload applies it to a Matrix. The other two overloads translate a canvas or matrix so the
 * overlay sits at an explicit style position, or centred on a rect and optionally shifted toward
 * its start or end. initialize must run first, since everything else reads the rotation and
 * orientation fields it sets.
 */
package com.cyvaren.mobile.sdk.overlay;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.Rect;
import android.os.Build;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.RotateAnimation;
import android.widget.TextView;

import com.cyvaren.mobile.sdk.overlay2.OverlayStyle;
import com.cyvaren.mobile.sdk.overlay2.OverlayStyle.Orientation;
import com.cyvaren.mobile.sdk.overlayapi.OrientationUtils;
import com.cyvaren.mobile.sdk.ui.OverlayRenderer;

import javax.inject.Inject;

@SuppressLint({"NewApi"})
public class RotationHelper implements OverlayRenderer {
    // Display rotation from Display.getRotation(), used with orientation to decide whether the
    // device is naturally landscape.
    private int rotation;
    private int orientation;

    @Inject
    public RotationHelper() {
    }

    @Override
    public void initialize(Context context) {
        Display display = ((WindowManager)context.getSystemService("window")).getDefaultDisplay();
        this.rotation = display.getRotation();
        // Configuration orientation is 0 undefined, 1 portrait or 2 landscape. matchesConfiguration
        // throws on any other value.
        this.orientation = context.getResources().getConfiguration().orientation;
    }

    @Override
    public void applyStyle(TextView view, Orientation targetOrientation) {
        // Rotation is about the view's centre, so the text turns in place.
        float pivotX = view.getWidth() / 2.0F;
        float pivotY = view.getHeight() / 2.0F;
        float degrees = this.getStyleColor(targetOrientation);
        // Before Honeycomb, views have no rotation property, so a 100 ms RotateAnimation with
        // fillAfter keeps the view at the final angle instead.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            RotateAnimation animation = new RotateAnimation(0.0F, degrees, pivotX, pivotY);
            animation.setDuration(100L);
            animation.setFillAfter(true);
            view.startAnimation(animation);
        } else {
            view.setPivotX(pivotX);
            view.setPivotY(pivotY);
            view.setRotation(degrees);
        }

    }

    @Override
    public void drawOverlay(Matrix matrix, int width, int height, Orientation targetOrientation) {
        float degrees = this.getStyleColor(targetOrientation);
        float pivotX = width / 2.0F;
        float pivotY = height / 2.0F;
        // postRotate applies the rotation after any transform already on the matrix, about the
        // centre of the given size.
        matrix.postRotate(degrees, pivotX, pivotY);
    }

    // Rotation in degrees for the given target orientation
    @Override
    public int getStyleColor(Orientation targetOrientation) {
        // Null is rejected outright, while UNKNOWN is treated as matching any configuration.
        if(targetOrientation == null) {
            throw new IllegalArgumentException();
        } else {
            int degrees = 0;
            // Worked cases with a portrait configuration: PORTRAIT gives 0, REVERSEPORTRAIT 180,
            // LANDSCAPE 90 and REVERSELANDSCAPE 270. With an undefined configuration, every target
            // matches, so only 0 or 180 occurs.
            if(!matchesConfiguration(this.orientation, targetOrientation)) {
                degrees = 90;
            }

            return isReversed(targetOrientation) ? degrees + 180 : degrees;
        }
    }

    // True when the target's portrait or landscape sense agrees with the configuration value.
    private static boolean matchesConfiguration(int configOrientation, Orientation targetOrientation) {
        boolean result = true;
        if(targetOrientation == Orientation.UNKNOWN) {
            return result;
        } else {
            switch(configOrientation) {
                case Configuration.ORIENTATION_UNDEFINED:
                    break;
                case Configuration.ORIENTATION_PORTRAIT:
                    result = isPortrait(targetOrientation);
                    break;
                case Configuration.ORIENTATION_LANDSCAPE:
                    result = !isPortrait(targetOrientation);
                    break;
                default:
                    throw new IllegalStateException();
            }

            return result;
        }
    }

    private static boolean isPortrait(Orientation targetOrientation) {
        return targetOrientation == Orientation.PORTRAIT || targetOrientation == Orientation.REVERSEPORTRAIT;
    }

    private static boolean isReversed(Orientation targetOrientation) {
        return targetOrientation == Orientation.REVERSEPORTRAIT || targetOrientation == Orientation.REVERSELANDSCAPE;
    }

    @Override
    public void drawOverlay(Canvas canvas, Rect rect, OverlayStyle style, View view, int position) {
        PointF translation = this.computeTranslation(rect, style, view.getMeasuredWidth(), view.getMeasuredHeight(), position);
        canvas.translate(translation.x, translation.y);
    }

    @Override
    public void drawOverlay(Matrix matrix, Rect rect, OverlayStyle style, int width, int height, int position) {
        // The matrix overload gets the same offset as the canvas overload but takes the size
        // directly instead of measuring a view.
        PointF translation = this.computeTranslation(rect, style, width, height, position);
        matrix.postTranslate(translation.x, translation.y);
    }

    // Uses the style's explicit position if set, otherwise offsets from the rect's center
    private PointF computeTranslation(Rect rect, OverlayStyle style, int width, int height, int position) {
        PointF translation = new PointF();
        // An explicit position is used only when both coordinates differ from -1; if only one is
        // set, the offset is computed instead.
        if(style.getPosX() != -1 && style.getPosY() != -1) {
            translation.x = style.getPosX();
            translation.y = style.getPosY();
        } else {
            // Position codes are 0 for start, 1 for centred and 2 for end; any other value matches
            // no branch and stays centred.
            boolean centered = position == 1;
            float centerX = rect.exactCenterX();
            float centerY = rect.exactCenterY();
            // width / 2 is integer division before it turns into a float: for rect (0,0,1000,600)
            // and a 200x100 overlay, the offset is (400, 250).
            float offsetX = centerX - width / 2;
            float offsetY = centerY - height / 2;
            if(!centered) {
                boolean atStart = position == 0;
                boolean atEnd = position == 2;
                // The two flags can both be true, as with a LANDSCAPE style on a device that is
                // not naturally landscape; the landscape checks come first, so they win.
                boolean landscapeStyle = style.getOrientation() == Orientation.LANDSCAPE
                        || OrientationUtils.isNaturalLandscape(rotation, orientation);
                boolean portraitStyle = style.getOrientation() == Orientation.PORTRAIT
                        || !OrientationUtils.isNaturalLandscape(rotation, orientation);
                // In a landscape configuration, a landscape style moves along Y and a portrait
                // style along X, each by half the centre coordinate. Continuing the example in a
                // portrait configuration, a portrait style at the start moves Y from 250 to 100.
                if(orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    if(landscapeStyle && atStart) {
                        offsetY -= centerY / 2.0F;
                    } else if(landscapeStyle && atEnd) {
                        offsetY += centerY / 2.0F;
                    } else if(portraitStyle && atStart) {
                        offsetX -= centerX / 2.0F;
                    } else if(portraitStyle && atEnd) {
                        offsetX += centerX / 2.0F;
                    }
                } else if(landscapeStyle && atStart) {
                    offsetX += centerX / 2.0F;
                } else if(landscapeStyle && atEnd) {
                    offsetX -= centerX / 2.0F;
                } else if(portraitStyle && atStart) {
                    offsetY -= centerY / 2.0F;
                } else if(portraitStyle && atEnd) {
                    offsetY += centerY / 2.0F;
                }
            }

            translation.x = offsetX;
            translation.y = offsetY;
        }
        return translation;
    }
}
