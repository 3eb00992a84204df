/*
 * Smooths each colour channel separately with the same 1-2-1 kernel as the gray blur, so colour
 * edges soften without channels mixing; alpha is forced to 1.0.
 */
package com.cyvaren.kmc.ken.engines.gpu.shaders;

import com.cyvaren.kmc.ken.engines.gpu.OpenGLESContextManager;

/**
 * Fragment program that blurs the colour image with a 3x3 Gaussian.
 */
public class RgbGaussianBlur3x3Shader extends TexelShader {
    /**
     * Each channel is divided by 16, the kernel's weight sum, so flat areas keep their colour; a
     * pure red texel alone on black leaves red 0.25 in its own place and 0.125 beside it, with
     * green and blue staying 0. Where a tap falls outside the texture, the sampler's wrap mode
     * decides the value, which for a RenderTarget input repeats the border texel.
     */
    private static final String FRAGMENT_SHADER =
            "precision mediump float;\n" +
            "varying vec2 textureCoordinate;\n" +
            "uniform sampler2D inputImageTexture;\n" +
            "uniform float texelWidth;\n" +
            "uniform float texelHeight;\n" +
            "void main() {\n" +
            "  vec2 dx = vec2(texelWidth, 0.0);\n" +
            "  vec2 dy = vec2(0.0, texelHeight);\n" +
            "  vec3 sum = 4.0 * texture2D(inputImageTexture, textureCoordinate).rgb;\n" +
            "  sum += 2.0 * (texture2D(inputImageTexture, textureCoordinate - dx).rgb + texture2D(inputImageTexture, textureCoordinate + dx).rgb\n" +
            "      + texture2D(inputImageTexture, textureCoordinate - dy).rgb + texture2D(inputImageTexture, textureCoordinate + dy).rgb);\n" +
            "  sum += texture2D(inputImageTexture, textureCoordinate - dx - dy).rgb + texture2D(inputImageTexture, textureCoordinate + dx - dy).rgb\n" +
            "      + texture2D(inputImageTexture, textureCoordinate - dx + dy).rgb + texture2D(inputImageTexture, textureCoordinate + dx + dy).rgb;\n" +
            "  gl_FragColor = vec4(sum / 16.0, 1.0);\n" +
            "}\n";

    public RgbGaussianBlur3x3Shader(OpenGLESContextManager manager) {
        super(manager, FRAGMENT_SHADER);
    }
}
