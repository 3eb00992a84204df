package com.cyvaren.kmc.ken.engines.gpu.shaders;

import com.cyvaren.kmc.ken.engines.gpu.OpenGLESContextManager;

/**
 * Bernsen's local threshold in two separable passes over a square window of the given radius:
 * the first pass takes each row span's minimum (green) and maximum (blue), keeping the original
 * value in red; the second takes the column span's extremes and marks white where the local
 * contrast reaches the threshold and the value lies below the mid-range, else black.
 */
public class BarnsenShader extends TwoPassWindowShader {
    private static final String FIRST_PASS =
            "precision mediump float;\n" +
            "varying vec2 textureCoordinate;\n" +
            "uniform sampler2D inputImageTexture;\n" +
            "uniform float texelWidth;\n" +
            "uniform float texelHeight;\n" +
            "uniform float threshold;\n" +
            "void main() {\n" +
            "  float lo = 1.0;\n" +
            "  float hi = 0.0;\n" +
            "  for (int i = -RADIUS; i <= RADIUS; i++) {\n" +
            "    float v = texture2D(inputImageTexture, textureCoordinate + float(i) * vec2(texelWidth, texelHeight)).r;\n" +
            "    lo = min(lo, v);\n" +
            "    hi = max(hi, v);\n" +
            "  }\n" +
            "  float original = texture2D(inputImageTexture, textureCoordinate).r;\n" +
            "  gl_FragColor = vec4(original, lo, hi, 1.0);\n" +
            "}\n";

    private static final String SECOND_PASS =
            "precision mediump float;\n" +
            "varying vec2 textureCoordinate;\n" +
            "uniform sampler2D inputImageTexture;\n" +
            "uniform float texelWidth;\n" +
            "uniform float texelHeight;\n" +
            "uniform float threshold;\n" +
            "void main() {\n" +
            "  float lo = 1.0;\n" +
            "  float hi = 0.0;\n" +
            "  for (int i = -RADIUS; i <= RADIUS; i++) {\n" +
            "    vec4 s = texture2D(inputImageTexture, textureCoordinate + float(i) * vec2(texelWidth, texelHeight));\n" +
            "    lo = min(lo, s.g);\n" +
            "    hi = max(hi, s.b);\n" +
            "  }\n" +
            "  float original = texture2D(inputImageTexture, textureCoordinate).r;\n" +
            "  float v = (hi - lo >= threshold && original < (hi + lo) * 0.5) ? 1.0 : 0.0;\n" +
            "  gl_FragColor = vec4(v, v, v, 1.0);\n" +
            "}\n";

    public BarnsenShader(OpenGLESContextManager manager) {
        super(manager, FIRST_PASS, SECOND_PASS);
    }
}
