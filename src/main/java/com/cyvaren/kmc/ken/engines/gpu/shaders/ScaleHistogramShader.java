/*
 * Stretches contrast in one pass: it subtracts minValue from the red value, multiplies by
 * scaleFactor and clamps to [0,1] before writing the result as gray; the caller sets both uniforms
 * through the getters.
 */
package com.cyvaren.kmc.ken.engines.gpu.shaders;

import com.cyvaren.kmc.ken.engines.gpu.OpenGLESContextManager;

/**
 * Fragment program that stretches the red value: (value - minimum) * scale.
 */
public class ScaleHistogramShader {
    /**
     * With minValue 0.2 and scaleFactor 2.5 the span 0.2 to 0.6 maps onto 0 to 1: red 0.4 gives
     * 0.5, red 0.1 clamps to 0 and red 0.8 clamps to 1.
     */
    private static final String FRAGMENT_SHADER =
            "precision mediump float;\n" +
            "varying vec2 textureCoordinate;\n" +
            "uniform sampler2D inputImageTexture;\n" +
            "uniform float minValue;\n" +
            "uniform float scaleFactor;\n" +
            "void main() {\n" +
            "  float v = clamp((texture2D(inputImageTexture, textureCoordinate).r - minValue) * scaleFactor, 0.0, 1.0);\n" +
            "  gl_FragColor = vec4(v, v, v, 1.0);\n" +
            "}\n";

    private final OpenGLESContextManager manager;
    private final int program;
    private final int minValueUniform;
    private final int scaleFactorUniform;

    public ScaleHistogramShader(OpenGLESContextManager manager) {
        this.manager = manager;
        program = manager.createProgram(FRAGMENT_SHADER);
        minValueUniform = manager.getUniform(program, "minValue");
        scaleFactorUniform = manager.getUniform(program, "scaleFactor");
    }

    public int getProgram() {
        return program;
    }

    public int getMinValueUniform() {
        return minValueUniform;
    }

    public int getScaleFactorUniform() {
        return scaleFactorUniform;
    }

    public void destroy() {
        manager.deleteProgram(program);
    }
}
