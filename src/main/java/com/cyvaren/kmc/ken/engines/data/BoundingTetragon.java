/*
 * Keeps a quadrilateral's four corners as its own Point copies and can turn them with the frame in
 * quarter turns. rotate maps each corner through turn into the turned frame's coordinates. It then
 * renames the corners so that topLeft again holds the turned frame's top-left one. clone builds a
 * new tetragon whose constructor copies every point.
 */
package com.cyvaren.kmc.ken.engines.data;

import android.graphics.Point;

/**
 * The four corners of a detected document, in frame pixels.
 */
public class BoundingTetragon implements Cloneable {

    /**
     * Turns of the frame: RIGHT 90 degrees clockwise, FLIP 180, LEFT 270 (90 counter-clockwise).
     */
    public enum Rotation {
        RIGHT,
        FLIP,
        LEFT
    }

    private Point topLeft;
    private Point topRight;
    private Point bottomLeft;
    private Point bottomRight;

    /**
     * Copies each point, so later changes to the caller's points do not move this tetragon.
     */
    public BoundingTetragon(Point topLeft, Point topRight, Point bottomLeft, Point bottomRight) {
        this.topLeft = new Point(topLeft);
        this.topRight = new Point(topRight);
        this.bottomLeft = new Point(bottomLeft);
        this.bottomRight = new Point(bottomRight);
    }

    public BoundingTetragon(int topLeftX, int topLeftY, int topRightX, int topRightY,
                            int bottomLeftX, int bottomLeftY, int bottomRightX, int bottomRightY) {
        this(new Point(topLeftX, topLeftY), new Point(topRightX, topRightY),
                new Point(bottomLeftX, bottomLeftY), new Point(bottomRightX, bottomRightY));
    }

    /**
     * Returns the stored point itself, not a copy, so changing it changes this tetragon.
     */
    public Point getTopLeft() {
        return topLeft;
    }

    public Point getTopRight() {
        return topRight;
    }

    public Point getBottomLeft() {
        return bottomLeft;
    }

    public Point getBottomRight() {
        return bottomRight;
    }

    /**
     * Turns the corners with a frame of the given (unturned) size, so that they lie on the turned
     * frame; each corner keeps its name on the turned frame (the top-left corner stays top left).
     */
    public void rotate(int width, int height, Rotation rotation) {
        Point tl = turn(topLeft, width, height, rotation);
        Point tr = turn(topRight, width, height, rotation);
        Point bl = turn(bottomLeft, width, height, rotation);
        Point br = turn(bottomRight, width, height, rotation);
        // Example for RIGHT on a 100 by 50 frame: topLeft (0,0) turns to (50,0) and bottomLeft
        // (0,50) turns to (0,0). On the turned 50 by 100 frame, (0,0) is the top-left corner, so
        // the old bottom-left becomes topLeft and the old top-left becomes topRight.
        switch (rotation) {
            case RIGHT:
                topLeft = bl;
                topRight = tl;
                bottomRight = tr;
                bottomLeft = br;
                break;
            case FLIP:
                topLeft = br;
                topRight = bl;
                bottomRight = tl;
                bottomLeft = tr;
                break;
            case LEFT:
                topLeft = tr;
                topRight = br;
                bottomRight = bl;
                bottomLeft = tl;
                break;
        }
    }

    /**
     * Maps a point of a width by height frame onto the turned frame, whose sides swap for RIGHT
     * and LEFT. LEFT takes the default branch, which maps (x, y) to (y, width - x).
     */
    private static Point turn(Point p, int width, int height, Rotation rotation) {
        switch (rotation) {
            case RIGHT:
                return new Point(height - p.y, p.x);
            case FLIP:
                return new Point(width - p.x, height - p.y);
            default:
                return new Point(p.y, width - p.x);
        }
    }

    @Override
    public BoundingTetragon clone() {
        return new BoundingTetragon(topLeft, topRight, bottomLeft, bottomRight);
    }
}
