/*
 * Holds one linked program that fills every drawn fragment with the colour in its color uniform,
 * ignoring textures; the caller sets that uniform through getColorUniform before each draw.
 */
package com.cyvaren.kmc.ken.engines.gpu.shaders;

import com.cyvaren.kmc.ken.engines.gpu.OpenGLESContextManager;

/**
 * Fragment program that draws one solid colour.
 */
public class ColorPassThroughShader {
    private static final String FRAGMENT_SHADER =
            "precision mediump float;\n" +
            "varying vec2 textureCoordinate;\n" +
            "uniform vec4 color;\n" +
            "void main() {\n" +
            "  gl_FragColor = color;\n" +
            "}\n";

    private final OpenGLESContextManager manager;
    private final int program;
    private final int colorUniform;

    public ColorPassThroughShader(OpenGLESContextManager manager) {
        this.manager = manager;
        program = manager.createProgram(FRAGMENT_SHADER);
        colorUniform = manager.getUniform(program, "color");
    }

    public int getProgram() {
        return program;
    }

    /**
     * A location of -1 means the uniform was not found, and GL ignores glUniform calls made with
     * -1.
     */
    public int getColorUniform() {
        return colorUniform;
    }

    public void destroy() {
        manager.deleteProgram(program);
    }
}
