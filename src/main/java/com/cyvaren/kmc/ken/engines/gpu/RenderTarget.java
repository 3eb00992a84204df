/*
 * Wraps one GL texture and a framebuffer whose colour attachment is that texture, so a shader pass
 * can render into it and a later pass can sample it; both ids stay fixed for the object's life and
 * destroy frees them.
 */
package com.cyvaren.kmc.ken.engines.gpu;

import android.opengl.GLES20;

import java.nio.ByteBuffer;

/**
 * An RGBA texture of the given size with a framebuffer drawing into it. Needs a current GL
 * context.
 */
public class RenderTarget {
    public final int framebuffer;
    public final int texture;
    public final int mWidth;
    public final int mHeight;

    public RenderTarget(int width, int height) {
        mWidth = width;
        mHeight = height;
        int[] ids = new int[1];
        GLES20.glGenTextures(1, ids, 0);
        texture = ids[0];
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        // Null data allocates width×height RGBA storage without filling it, so the contents are
        // undefined until something draws or uploads into it.
        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, width, height, 0, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, null);
        GLES20.glGenFramebuffers(1, ids, 0);
        framebuffer = ids[0];
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, framebuffer);
        GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0, GLES20.GL_TEXTURE_2D, texture, 0);
        // Unbinding both leaves the default framebuffer and no texture bound, so a caller that had
        // its own framebuffer bound must bind it again after constructing.
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
    }

    /** Replaces the texture's pixels with RGBA pixels of this target's size. */
    public void uploadPixels(ByteBuffer rgba) {
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture);
        // The buffer must hold at least mWidth*mHeight*4 bytes from its position; a 640x480 target
        // reads 1,228,800 bytes.
        GLES20.glTexSubImage2D(GLES20.GL_TEXTURE_2D, 0, 0, 0, mWidth, mHeight, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, rgba);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
    }

    public void destroy() {
        // The fields keep the deleted ids afterwards, so the object must not be drawn into or
        // sampled again.
        GLES20.glDeleteFramebuffers(1, new int[] {framebuffer}, 0);
        GLES20.glDeleteTextures(1, new int[] {texture}, 0);
    }
}
