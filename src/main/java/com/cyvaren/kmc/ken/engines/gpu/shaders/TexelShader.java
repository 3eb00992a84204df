/*
 * Base for one-pass neighbourhood shaders: it links the subclass's fragment source and looks up
 * texelWidth and texelHeight, which the caller sets to one texel of the input, such as 1/640 for a
 * 640-wide texture, before drawing.
 */
package com.cyvaren.kmc.ken.engines.gpu.shaders;

import com.cyvaren.kmc.ken.engines.gpu.OpenGLESContextManager;

/**
 * A fragment program that samples its neighbours one texel apart (uniforms texelWidth and
 * texelHeight).
 */
public abstract class TexelShader {
    private final OpenGLESContextManager manager;
    /**
     * Protected so subclasses can look up their own extra uniforms once this constructor has run.
     */
    protected final int program;
    private final int texelWidthUniform;
    private final int texelHeightUniform;

    protected TexelShader(OpenGLESContextManager manager, String fragmentShader) {
        this.manager = manager;
        program = manager.createProgram(fragmentShader);
        texelWidthUniform = manager.getUniform(program, "texelWidth");
        texelHeightUniform = manager.getUniform(program, "texelHeight");
    }

    public int getProgram() {
        return program;
    }

    public int getTexelWidthUniform() {
        return texelWidthUniform;
    }

    public int getTexelHeightUniform() {
        return texelHeightUniform;
    }

    public void destroy() {
        manager.deleteProgram(program);
    }
}
