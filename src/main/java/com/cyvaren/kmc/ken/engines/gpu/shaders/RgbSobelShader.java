/*
 * Finds colour edges: it applies the 3x3 Sobel kernels to each channel, takes the largest of the
 * three gradient magnitudes, scales it by edgeStrength and clamps it to [0,1], writing that gray
 * value into all three channels.
 */
package com.cyvaren.kmc.ken.engines.gpu.shaders;

import com.cyvaren.kmc.ken.engines.gpu.OpenGLESContextManager;

/**
 * Fragment program that the strongest Sobel edge magnitude of the three colour channels, times
 * the strength, in red.
 */
public class RgbSobelShader extends TexelShader {
    /**
     * Taking the maximum over channels lets a boundary between two colours of equal brightness
     * still register. For a step from 0 to 1 in one channel across a vertical line, gx = 4 and gy
     * = 0, so with strength 1.0 the result clamps to 1; a step of 0.1 gives 0.4.
     */
    private static final String FRAGMENT_SHADER =
            "precision mediump float;\n" +
            "varying vec2 textureCoordinate;\n" +
            "uniform sampler2D inputImageTexture;\n" +
            "uniform float texelWidth;\n" +
            "uniform float texelHeight;\n" +
            "uniform float edgeStrength;\n" +
            "vec3 at(float x, float y) {\n" +
            "  return texture2D(inputImageTexture, textureCoordinate + vec2(x * texelWidth, y * texelHeight)).rgb;\n" +
            "}\n" +
            "void main() {\n" +
            "  vec3 tl = at(-1.0, -1.0); vec3 t = at(0.0, -1.0); vec3 tr = at(1.0, -1.0);\n" +
            "  vec3 l = at(-1.0, 0.0); vec3 r = at(1.0, 0.0);\n" +
            "  vec3 bl = at(-1.0, 1.0); vec3 b = at(0.0, 1.0); vec3 br = at(1.0, 1.0);\n" +
            "  vec3 gx = (tr + 2.0 * r + br) - (tl + 2.0 * l + bl);\n" +
            "  vec3 gy = (bl + 2.0 * b + br) - (tl + 2.0 * t + tr);\n" +
            "  vec3 mag = sqrt(gx * gx + gy * gy);\n" +
            "  float edge = clamp(max(mag.r, max(mag.g, mag.b)) * edgeStrength, 0.0, 1.0);\n" +
            "  gl_FragColor = vec4(edge, edge, edge, 1.0);\n" +
            "}\n";

    private final int edgeStrengthUniform;

    public RgbSobelShader(OpenGLESContextManager manager) {
        super(manager, FRAGMENT_SHADER);
        // program is the field TexelShader sets, so this lookup has to come after super().
        edgeStrengthUniform = manager.getUniform(program, "edgeStrength");
    }

    public int getEdgeStrengthUniform() {
        return edgeStrengthUniform;
    }
}
