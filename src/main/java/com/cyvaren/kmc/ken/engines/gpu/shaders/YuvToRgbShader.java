/*
 * Converts a camera frame from two textures to RGB: Y comes from yTexture's red, while V and U
 * come from uvTexture's luminance (read as red) and alpha. Each of V and U is centred by
 * subtracting 0.5, and the three are then combined with the BT.601 YCbCr-to-RGB coefficients.
 */
package com.cyvaren.kmc.ken.engines.gpu.shaders;

import com.cyvaren.kmc.ken.engines.gpu.OpenGLESContextManager;

/**
 * Fragment program that turns an NV21 frame (Y plane, interleaved V/U plane as luminance/alpha)
 * into RGB.
 */
public class YuvToRgbShader {
    /**
     * Both samplers use the same coordinate, so each texel of the half-size chroma plane covers a
     * 2x2 block of luma. For y 0.5 with V 0.6 and U 0.5, v = 0.1 and u = 0, giving r 0.6402, g
     * 0.4286 and b 0.5.
     */
    private static final String FRAGMENT_SHADER =
            "precision mediump float;\n" +
            "varying vec2 textureCoordinate;\n" +
            "uniform sampler2D yTexture;\n" +
            "uniform sampler2D uvTexture;\n" +
            "void main() {\n" +
            "  float y = texture2D(yTexture, textureCoordinate).r;\n" +
            "  vec4 vu = texture2D(uvTexture, textureCoordinate);\n" +
            "  float v = vu.r - 0.5;\n" +
            "  float u = vu.a - 0.5;\n" +
            "  gl_FragColor = vec4(y + 1.402 * v, y - 0.344 * u - 0.714 * v, y + 1.772 * u, 1.0);\n" +
            "}\n";

    private final OpenGLESContextManager manager;
    private final int program;
    private final int yTextureUniform;
    private final int uvTextureUniform;

    public YuvToRgbShader(OpenGLESContextManager manager) {
        this.manager = manager;
        program = manager.createProgram(FRAGMENT_SHADER);
        yTextureUniform = manager.getUniform(program, "yTexture");
        // The caller must set both sampler uniforms to the texture units that the Y and UV
        // textures are bound to.
        uvTextureUniform = manager.getUniform(program, "uvTexture");
    }

    public int getProgram() {
        return program;
    }

    public int getYTextureUniform() {
        return yTextureUniform;
    }

    public int getUVTextureUniform() {
        return uvTextureUniform;
    }

    public void destroy() {
        manager.deleteProgram(program);
    }
}
