/*
 * Binarises a texture in one pass: it reads red, multiplies it by scaleFactor and writes white
 * where the product reaches threshold, black otherwise; the caller sets both uniforms through the
 * getters before drawing.
 */
package com.cyvaren.kmc.ken.engines.gpu.shaders;

import com.cyvaren.kmc.ken.engines.gpu.OpenGLESContextManager;

/**
 * Fragment program that white where the red value times the scale factor reaches the threshold,
 * else black.
 */
public class GlobalThresholdShader {
    /**
     * step(threshold, x) yields 1.0 when x >= threshold. With threshold 0.2 and scaleFactor 0.5,
     * red 0.5 gives 0.25 and turns white, red 0.3 gives 0.15 and turns black, and a product of
     * exactly 0.2 turns white.
     */
    private static final String FRAGMENT_SHADER =
            "precision mediump float;\n" +
            "varying vec2 textureCoordinate;\n" +
            "uniform sampler2D inputImageTexture;\n" +
            "uniform float threshold;\n" +
            "uniform float scaleFactor;\n" +
            "void main() {\n" +
            "  float v = step(threshold, texture2D(inputImageTexture, textureCoordinate).r * scaleFactor);\n" +
            "  gl_FragColor = vec4(v, v, v, 1.0);\n" +
            "}\n";

    private final OpenGLESContextManager manager;
    private final int program;
    private final int thresholdUniform;
    private final int scaleFactorUniform;

    public GlobalThresholdShader(OpenGLESContextManager manager) {
        this.manager = manager;
        program = manager.createProgram(FRAGMENT_SHADER);
        thresholdUniform = manager.getUniform(program, "threshold");
        scaleFactorUniform = manager.getUniform(program, "scaleFactor");
    }

    public int getProgram() {
        return program;
    }

    public int getThresholdUniform() {
        return thresholdUniform;
    }

    public int getScaleFactorUniform() {
        return scaleFactorUniform;
    }

    public void destroy() {
        manager.deleteProgram(program);
    }
}
