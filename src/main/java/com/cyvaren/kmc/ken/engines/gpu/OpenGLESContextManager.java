package com.cyvaren.kmc.ken.engines.gpu;

import android.opengl.GLES20;
import android.util.Log;

/**
 * Builds the shader programs of the current GL context: vertex attribute 0 is the position and 1
 * the texture coordinate, handed to the fragment shader as textureCoordinate.
 */
public class OpenGLESContextManager {
    private static final String TAG = "OpenGLESContextManager";

    /** The vertex shader every program of the edge detection uses. */
    public static final String VERTEX_SHADER =
            "attribute vec4 position;\n"
            + "attribute vec2 inputTextureCoordinate;\n"
            + "varying vec2 textureCoordinate;\n"
            + "void main() {\n"
            + "  gl_Position = position;\n"
            + "  textureCoordinate = inputTextureCoordinate;\n"
            + "}\n";

    /** Compiles and links fragmentSource with the common vertex shader; 0 when that fails. */
    public int createProgram(String fragmentSource) {
        int vertex = compile(GLES20.GL_VERTEX_SHADER, VERTEX_SHADER);
        int fragment = compile(GLES20.GL_FRAGMENT_SHADER, fragmentSource);
        int program = GLES20.glCreateProgram();
        GLES20.glAttachShader(program, vertex);
        GLES20.glAttachShader(program, fragment);
        GLES20.glBindAttribLocation(program, 0, "position");
        GLES20.glBindAttribLocation(program, 1, "inputTextureCoordinate");
        GLES20.glLinkProgram(program);
        GLES20.glDeleteShader(vertex);
        GLES20.glDeleteShader(fragment);
        int[] linked = new int[1];
        GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, linked, 0);
        if (linked[0] == 0) {
            Log.e(TAG, "program not linked: " + GLES20.glGetProgramInfoLog(program));
            GLES20.glDeleteProgram(program);
            return 0;
        }
        return program;
    }

    public int getUniform(int program, String name) {
        return GLES20.glGetUniformLocation(program, name);
    }

    public void deleteProgram(int program) {
        if (program != 0) {
            GLES20.glDeleteProgram(program);
        }
    }

    private static int compile(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        int[] compiled = new int[1];
        GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, compiled, 0);
        if (compiled[0] == 0) {
            Log.e(TAG, "shader not compiled: " + GLES20.glGetShaderInfoLog(shader));
        }
        return shader;
    }
}
