package com.cyvaren.kmc.ken.engines.gpu.shaders;

import com.cyvaren.kmc.ken.engines.gpu.OpenGLESContextManager;

/**
 * Local adaptive threshold in two separable passes over a square window of the given radius: the
 * first pass averages each row span (the original value kept in red, the mean in green), the
 * second averages the column span of those means and marks white where the original value lies
 * below the local mean less the threshold (dark ink on a lighter ground), else black.
 */
public class LocalAdaptiveThresholdShader extends TwoPassWindowShader {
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

    public LocalAdaptiveThresholdShader(OpenGLESContextManager manager) {
        super(manager, FIRST_PASS, SECOND_PASS);
    }
}
