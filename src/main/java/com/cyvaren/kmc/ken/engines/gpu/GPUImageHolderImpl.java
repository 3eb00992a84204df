/*
 * Runs renderers in an offscreen OpenGL ES 2.0 context and reads their output back as a bitmap.
 * init sets up the display, config and context once. handleData then sizes a pbuffer surface to
 * each frame, makes it current, starts each renderer once per surface and draws the frame.
 * getBitmap reads back the drawn surface, and destroy releases everything so init can start over.
 * handleData does nothing until init has produced a context.
 */
package com.cyvaren.kmc.ken.engines.gpu;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLSurface;
import android.opengl.GLES20;
import android.util.Log;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.HashSet;
import java.util.Set;

import javax.inject.Inject;

/**
 * An offscreen OpenGL ES 2.0 context (EGL pbuffer of the frame's size) in which the GPU strategies
 * render. Where no EGL display can be had, nothing is rendered and no bitmap is read back.
 */
public class GPUImageHolderImpl implements IGPUImageHolder {
    private static final String TAG = "GPUImageHolderImpl";
    private EGLDisplay display;
    private EGLContext context;
    private EGLConfig config;
    private EGLSurface surface;
    private int surfaceWidth;
    private int surfaceHeight;
    private boolean rendered;
    private final Set<IGPUImageRenderer> started = new HashSet<IGPUImageRenderer>();

    @Inject
    public GPUImageHolderImpl(Context context) {
    }

    @Override
    public void init() {
        // A second init keeps the existing context.
        if (this.context != null) {
            return;
        }
        display = EGL14.eglGetDisplay(EGL14.EGL_DEFAULT_DISPLAY);
        int[] version = new int[2];
        // eglInitialize writes the major version into version[0] and the minor version into
        // version[1].
        if (display == null || display == EGL14.EGL_NO_DISPLAY || !EGL14.eglInitialize(display, version, 0, version, 1)) {
            Log.w(TAG, "no EGL display: GPU detection is off");
            display = null;
            return;
        }
        int[] attributes = {
                EGL14.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT,
                EGL14.EGL_SURFACE_TYPE, EGL14.EGL_PBUFFER_BIT,
                EGL14.EGL_RED_SIZE, 8, EGL14.EGL_GREEN_SIZE, 8, EGL14.EGL_BLUE_SIZE, 8, EGL14.EGL_ALPHA_SIZE, 8,
                EGL14.EGL_NONE};
        EGLConfig[] configs = new EGLConfig[1];
        int[] count = new int[1];
        if (!EGL14.eglChooseConfig(display, attributes, 0, configs, 0, 1, count, 0) || count[0] == 0) {
            Log.w(TAG, "no EGL config: GPU detection is off");
            // Tears down the initialized display and leaves display null. As a result, handleData
            // does nothing and getBitmap returns null.
            destroy();
            return;
        }
        config = configs[0];
        context = EGL14.eglCreateContext(display, config, EGL14.EGL_NO_CONTEXT,
                new int[] {EGL14.EGL_CONTEXT_CLIENT_VERSION, 2, EGL14.EGL_NONE}, 0);
    }

    @Override
    public void handleData(byte[] data, int width, int height, IGPUImageRenderer renderer) {
        if (context == null) {
            return;
        }
        // A new frame size replaces the surface. Clearing started makes every renderer get
        // onSurfaceCreated and onSurfaceChanged again, with the new size, before its next draw.
        if (surface == null || width != surfaceWidth || height != surfaceHeight) {
            if (surface != null) {
                EGL14.eglDestroySurface(display, surface);
            }
            surface = EGL14.eglCreatePbufferSurface(display, config,
                    new int[] {EGL14.EGL_WIDTH, width, EGL14.EGL_HEIGHT, height, EGL14.EGL_NONE}, 0);
            surfaceWidth = width;
            surfaceHeight = height;
            started.clear();
        }
        // EGL binds the context to the calling thread, so getBitmap must run on the same thread as
        // handleData to read this surface.
        EGL14.eglMakeCurrent(display, surface, surface, context);
        if (started.add(renderer)) {
            // The GL10 and EGLConfig arguments are always null here, so renderers cannot rely on
            // them.
            renderer.onSurfaceCreated(null, null);
            renderer.onSurfaceChanged(null, width, height);
        }
        renderer.onPreviewFrame(data, width, height);
        renderer.onDrawFrame(null);
        rendered = true;
    }

    @Override
    public Bitmap getBitmap(int rotation) {
        if (!rendered) {
            return null;
        }
        // Four bytes per pixel, so a 1920 by 1080 surface needs 8,294,400 bytes on each call.
        ByteBuffer pixels = ByteBuffer.allocateDirect(surfaceWidth * surfaceHeight * 4).order(ByteOrder.nativeOrder());
        GLES20.glReadPixels(0, 0, surfaceWidth, surfaceHeight, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, pixels);
        Bitmap bitmap = Bitmap.createBitmap(surfaceWidth, surfaceHeight, Bitmap.Config.ARGB_8888);
        bitmap.copyPixelsFromBuffer(pixels);
        Matrix matrix = new Matrix();
        // glReadPixels fills rows from the bottom up, so the copy is flipped vertically before
        // being turned by rotation degrees. A rotation of 90 or 270 swaps width and height.
        matrix.postScale(1, -1);
        matrix.postRotate(rotation);
        return Bitmap.createBitmap(bitmap, 0, 0, surfaceWidth, surfaceHeight, matrix, false);
    }

    @Override
    public void destroy() {
        if (display != null) {
            // Unbinds the context before destroying the surface and context, then terminates the
            // display. The fields are reset even when no display was held.
            EGL14.eglMakeCurrent(display, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_CONTEXT);
            if (surface != null) {
                EGL14.eglDestroySurface(display, surface);
            }
            if (context != null) {
                EGL14.eglDestroyContext(display, context);
            }
            EGL14.eglTerminate(display);
        }
        display = null;
        context = null;
        surface = null;
        rendered = false;
        started.clear();
    }
}
