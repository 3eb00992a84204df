/*
 * Draws a single red guide line across the view's centre. setGuidingLine stores the mode and calls
 * invalidate, so the next onDraw reflects it.
 */
package com.cyvaren.mobile.sdk.overlay;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import com.cyvaren.kmc.kui.uicontrols.data.GuidingLine;

import javax.inject.Inject;

public class GuideLineRenderer extends View {

    /**
     * OFF is the default, and in that mode onDraw draws nothing.
     */
    private GuidingLine guidingLine = GuidingLine.OFF;
    private Paint paint = new Paint();

    @Inject
    public GuideLineRenderer(Context context) {
        super(context);
        paint.setColor(Color.RED);
        paint.setStrokeWidth(3);
        // Clears the will-not-draw flag so onDraw is invoked for this view.
        setWillNotDraw(false);
    }

    public void setGuidingLine(GuidingLine guidingLine){
        this.guidingLine = guidingLine;
        invalidate();
    }

    public GuidingLine getGuidingLine() {
        return guidingLine;
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (guidingLine != GuidingLine.OFF) {
            super.dispatchDraw(canvas);

            // On a 1080 by 1920 canvas, max is 1920 and min is 1080. LANDSCAPE then draws a
            // vertical line at x 540, and PORTRAIT a horizontal line at y 960. A square canvas
            // gives a horizontal line in both modes.
            int max = Math.max(canvas.getWidth(), canvas.getHeight());
            int min = Math.min(canvas.getWidth(), canvas.getHeight());
            if (guidingLine == GuidingLine.LANDSCAPE) {
                if (canvas.getWidth() == max) {
                    canvas.drawLine(0, min / 2, max, min / 2, paint);
                } else {
                    canvas.drawLine(min / 2, 0, min / 2, max, paint);
                }
            } else if (guidingLine == GuidingLine.PORTRAIT) {
                if (canvas.getHeight() == max) {
                    canvas.drawLine(0, max / 2, min, max / 2, paint);
                } else {
                    canvas.drawLine(max / 2, 0, max / 2, min, paint);
                }
            }
        }
    }

}
