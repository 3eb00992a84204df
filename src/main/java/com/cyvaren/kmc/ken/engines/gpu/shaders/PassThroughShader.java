/*
 * Copies the sampled texture unchanged, alpha included, into whatever framebuffer is bound; the
 * caller binds the input to the inputImageTexture sampler.
 */
package com.cyvaren.kmc.ken.engines.gpu.shaders;

import com.cyvaren.kmc.ken.engines.gpu.OpenGLESContextManager;

/**
 * Fragment program that copies the texture.
 */
public class PassThroughShader {
    private static final String FRAGMENT_SHADER =
            "precision mediump float;\n" +
            "varying vec2 textureCoordinate;\n" +
            "uniform sampler2D inputImageTexture;\n" +
            "void main() {\n" +
            "  gl_FragColor = texture2D(inputImageTexture, textureCoordinate);\n" +
            "}\n";

    private final OpenGLESContextManager manager;
    private final int program;

    public PassThroughShader(OpenGLESContextManager manager) {
        this.manager = manager;
        // The program uses the position and inputTextureCoordinate attributes at slots 0 and 1
        // that createProgram binds, so the same quad buffers serve every program.
        program = manager.createProgram(FRAGMENT_SHADER);
    }

    public int getProgram() {
        return program;
    }

    public void destroy() {
        manager.deleteProgram(program);
    }
}
