package com.cyvaren.kmc.ken.engines.gpu.shaders;

import com.cyvaren.kmc.ken.engines.gpu.OpenGLESContextManager;

/**
 * Local adaptive threshold in two separable passes over a square window of the given radius: the
 * first pass averages each row span (the original value kept in red, the mean in green), the
 * second averages the column span of those means and marks white where the original value lies
 * below the local mean less the threshold (dark ink on a lighter ground), else black. The
 * programs are rebuilt when the radius changes (GLSL ES loops need a constant bound).
 */
public class LocalAdaptiveThresholdShader {
    private static final String FIRST_PASS =
            "precision mediump float;\n" +
            "varying vec2 textureCoordinate;\n" +
            "uniform sampler2D inputImageTexture;\n" +
            "uniform float texelWidth;\n" +
            "uniform float texelHeight;\n" +
            "uniform float threshold;\n" +
            "void main() {\n" +
            "  float sum = 0.0;\n" +
            "  for (int i = -RADIUS; i <= RADIUS; i++) {\n" +
            "    sum += texture2D(inputImageTexture, textureCoordinate + float(i) * vec2(texelWidth, texelHeight)).r;\n" +
            "  }\n" +
            "  float original = texture2D(inputImageTexture, textureCoordinate).r;\n" +
            "  gl_FragColor = vec4(original, sum / float(2 * RADIUS + 1), threshold, 1.0);\n" +
            "}\n";

    private static final String SECOND_PASS =
            "precision mediump float;\n" +
            "varying vec2 textureCoordinate;\n" +
            "uniform sampler2D inputImageTexture;\n" +
            "uniform float texelWidth;\n" +
            "uniform float texelHeight;\n" +
            "uniform float threshold;\n" +
            "void main() {\n" +
            "  float sum = 0.0;\n" +
            "  for (int i = -RADIUS; i <= RADIUS; i++) {\n" +
            "    sum += texture2D(inputImageTexture, textureCoordinate + float(i) * vec2(texelWidth, texelHeight)).g;\n" +
            "  }\n" +
            "  float original = texture2D(inputImageTexture, textureCoordinate).r;\n" +
            "  float v = original < sum / float(2 * RADIUS + 1) - threshold ? 1.0 : 0.0;\n" +
            "  gl_FragColor = vec4(v, v, v, 1.0);\n" +
            "}\n";

    private final OpenGLESContextManager manager;
    private int radius = -1;
    private int firstPassProgram;
    private int secondPassProgram;
    private int firstPassTexelWidthUniform;
    private int firstPassTexelHeightUniform;
    private int firstPassThresholdUniform;
    private int secondPassTexelWidthUniform;
    private int secondPassTexelHeightUniform;
    private int secondPassThresholdUniform;

    public LocalAdaptiveThresholdShader(OpenGLESContextManager manager) {
        this.manager = manager;
        setRadius(1);
    }

    public void setRadius(int radius) {
        if (radius == this.radius) {
            return;
        }
        destroy();
        this.radius = radius;
        String define = "#define RADIUS " + radius + "\n";
        firstPassProgram = manager.createProgram(define + FIRST_PASS);
        secondPassProgram = manager.createProgram(define + SECOND_PASS);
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
        firstPassProgram = 0;
        secondPassProgram = 0;
    }
}
