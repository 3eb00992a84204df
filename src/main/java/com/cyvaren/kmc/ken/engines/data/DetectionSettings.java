package com.cyvaren.kmc.ken.engines.data;

import android.graphics.Point;

/**
 * Where a detector looks for the document: the target frame's aspect ratio (short side over long
 * side), its padding in percent of the frame, and its centre (null = the frame's centre).
 */
public class DetectionSettings {
    private double targetFrameAspectRatio;
    private double targetFramePaddingPercent = 5;
    private Point centerPoint;

    protected DetectionSettings(double targetFrameAspectRatio) {
        this.targetFrameAspectRatio = targetFrameAspectRatio;
    }

    protected DetectionSettings(DetectionSettings other) {
        targetFrameAspectRatio = other.targetFrameAspectRatio;
        targetFramePaddingPercent = other.targetFramePaddingPercent;
        centerPoint = other.centerPoint == null ? null : new Point(other.centerPoint);
    }

    public double getTargetFrameAspectRatio() {
        return targetFrameAspectRatio;
    }

    public void setTargetFrameAspectRatio(double targetFrameAspectRatio) {
        this.targetFrameAspectRatio = targetFrameAspectRatio;
    }

    public double getTargetFramePaddingPercent() {
        return targetFramePaddingPercent;
    }

    public void setTargetFramePaddingPercent(double targetFramePaddingPercent) {
        this.targetFramePaddingPercent = targetFramePaddingPercent;
    }

    public Point getCenterPoint() {
        return centerPoint;
    }

    public void setCenterPoint(Point centerPoint) {
        this.centerPoint = centerPoint;
    }
}
