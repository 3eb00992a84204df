/*
 * Holds the two programs of a separable window filter and rebuilds them whenever the radius
 * changes, since the radius is compiled into the loop bound. Each pass steps along one axis only,
 * by float(i) times (texelWidth, texelHeight), so the caller sets (one texel, 0) for the row pass
 * and (0, one texel) for the column pass. A radius of 7 then covers a 15x15 window with 30 taps
 * instead of 225.
 */
package com.cyvaren.kmc.ken.engines.gpu.shaders;

import com.cyvaren.kmc.ken.engines.gpu.OpenGLESContextManager;

/**
 * Two separable passes over a square window of the given radius: the fragment sources of both
 * passes get "#define RADIUS n" in front, and the programs and their texelWidth, texelHeight and
 * threshold uniforms are rebuilt when the radius changes (GLSL ES loops need a constant bound).
 */
public abstract class TwoPassWindowShader {
    private final OpenGLESContextManager manager;
    private final String firstPass;
    private final String secondPass;
    /**
     * -1 never equals a real radius, so the constructor's setRadius(1) always builds the programs.
     */
    private int radius = -1;
    private int firstPassProgram;
    private int secondPassProgram;
    private int firstPassTexelWidthUniform;
    private int firstPassTexelHeightUniform;
    private int firstPassThresholdUniform;
    private int secondPassTexelWidthUniform;
    private int secondPassTexelHeightUniform;
    private int secondPassThresholdUniform;

    protected TwoPassWindowShader(OpenGLESContextManager manager, String firstPass, String secondPass) {
        this.manager = manager;
        this.firstPass = firstPass;
        this.secondPass = secondPass;
        setRadius(1);
    }

    public void setRadius(int radius) {
        // An unchanged radius keeps the programs and uniform locations. A new one replaces them,
        // so callers must fetch the ids again after setRadius rather than caching them.
        if (radius == this.radius) {
            return;
        }
        destroy();
        this.radius = radius;
        String define = "#define RADIUS " + radius + "\n";
        firstPassProgram = manager.createProgram(define + firstPass);
        secondPassProgram = manager.createProgram(define + secondPass);
        firstPassTexelWidthUniform = manager.getUniform(firstPassProgram, "texelWidth");
        firstPassTexelHeightUniform = manager.getUniform(firstPassProgram, "texelHeight");
        firstPassThresholdUniform = manager.getUniform(firstPassProgram, "threshold");
        secondPassTexelWidthUniform = manager.getUniform(secondPassProgram, "texelWidth");
        secondPassTexelHeightUniform = manager.getUniform(secondPassProgram, "texelHeight");
        secondPassThresholdUniform = manager.getUniform(secondPassProgram, "threshold");
    }

    public int getFirstPassProgram() {
        return firstPassProgram;
    }

    public int getSecondPassProgram() {
        return secondPassProgram;
    }

    public int getFirstPassTexelWidthUniform() {
        return firstPassTexelWidthUniform;
    }

    public int getFirstPassTexelHeightUniform() {
        return firstPassTexelHeightUniform;
    }

    public int getFirstPassThresholdUniform() {
        return firstPassThresholdUniform;
    }

    public int getSecondPassTexelWidthUniform() {
        return secondPassTexelWidthUniform;
    }

    public int getSecondPassTexelHeightUniform() {
        return secondPassTexelHeightUniform;
    }

    public int getSecondPassThresholdUniform() {
        return secondPassThresholdUniform;
    }

    public void destroy() {
        manager.deleteProgram(firstPassProgram);
        manager.deleteProgram(secondPassProgram);
        // Zeroing the ids keeps a later destroy or setRadius from deleting the same programs
        // twice, because deleteProgram skips 0.
        firstPassProgram = 0;
        secondPassProgram = 0;
    }
}
