/*
 * Compiles GLES 2.0 shaders and links them into programs, returning 0 instead of a handle on any
 * failure; calls need a current GL context.
 */
package com.cyvaren.kmc.ken.engines.gpu;

import android.opengl.GLES20;

import com.cyvaren.mobile.sdk.support.Log2;

public class OpenGlUtils
{
	public static final int NO_TEXTURE = -1;
	public static int loadShader(String strSource, int iType) {
		int[] compiled = new int[1];
		int iShader = GLES20.glCreateShader(iType);
		GLES20.glShaderSource(iShader, strSource);
		GLES20.glCompileShader(iShader);
		GLES20.glGetShaderiv(iShader, GLES20.GL_COMPILE_STATUS, compiled, 0);
		// Zero status means failure; the log is read before the shader is deleted.
		if (compiled[0] == 0) {
			Log2.alarm("Compilation\n" + GLES20.glGetShaderInfoLog(iShader));
			GLES20.glDeleteShader(iShader);
			iShader = 0;
		}
		return iShader;
	}

	public static int loadProgram(String strVSource, String strFSource, int[] attribLocation, String[] attribName, int attribCount) {
		int[] link = new int[1];

		int iVShader = loadShader(strVSource, GLES20.GL_VERTEX_SHADER);
		if (iVShader == 0) {
			Log2.notice("Vertex Shader Failed");
			Log2.notice(strVSource);

			return 0;
		}

		int iFShader = loadShader(strFSource, GLES20.GL_FRAGMENT_SHADER);
		if (iFShader == 0) {
			Log2.notice("Fragment Shader Failed");
			Log2.notice(strFSource);

			// The vertex shader already compiled, so it is deleted here to avoid leaking it.
			GLES20.glDeleteShader(iVShader);
			return 0;
		}

		int iProgram = GLES20.glCreateProgram();

		GLES20.glAttachShader(iProgram, iVShader);
		GLES20.glAttachShader(iProgram, iFShader);
		// Locations must be bound before linking to take effect; attribCount must not exceed
		// either array's length.
		for (int i = 0; i < attribCount; i++)
			GLES20.glBindAttribLocation(iProgram, attribLocation[i], attribName[i]);
		GLES20.glLinkProgram(iProgram);

		GLES20.glGetProgramiv(iProgram, GLES20.GL_LINK_STATUS, link, 0);
		if (link[0] > 0) {
			// Deleting here only flags the attached shaders; GL frees them when the program is
			// deleted.
			GLES20.glDeleteShader(iVShader);
			GLES20.glDeleteShader(iFShader);
		} else {
			Log2.alarm("Linking Failed");

			GLES20.glDeleteShader(iVShader);
			GLES20.glDeleteShader(iFShader);
			GLES20.glDeleteProgram(iProgram);
			iProgram = 0;
		}
		return iProgram;
	}

}
