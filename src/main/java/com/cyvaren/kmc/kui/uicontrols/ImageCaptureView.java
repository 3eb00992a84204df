package com.cyvaren.kmc.kui.uicontrols;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.cyvaren.kmc.ken.engines.data.Image;
import com.cyvaren.mobile.sdk._internal.camera.CameraView;
import com.cyvaren.mobile.sdk._internal.camera.CaptureView;
import com.cyvaren.mobile.sdk._internal.camera.FocusStateListener;
import com.cyvaren.mobile.sdk._internal.impl.camera.CameraController;
import com.cyvaren.mobile.sdk._internal.impl.camera.CameraDevice;
import com.cyvaren.mobile.sdk._internal.impl.camera.CameraPreviewSurface;
import com.cyvaren.mobile.sdk._internal.impl.camera.DefaultPreviewSizeChooser;
import com.cyvaren.mobile.sdk.bitmap.SafeEventBus;
import com.cyvaren.mobile.sdk.messages.CaptureTriggerEvent;
import com.cyvaren.mobile.sdk.messages.CapturedBitmapEvent;
import com.cyvaren.mobile.sdk.messages.PreviewFrame;
import com.cyvaren.mobile.sdk.support.EventBus;
import com.squareup.otto.Subscribe;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.inject.Inject;

/**
 * The camera view of the capture controls. It shows the camera preview on a CameraPreviewSurface;
 * the camera opens when the surface is created and closes when it is destroyed. Preview frames,
 * autofocus results and captured images go to the listeners; the capture chain works on the
 * view's event bus.
 */
public class ImageCaptureView extends FrameLayout implements CameraView, CaptureView {
    private final EventBus bus;
    private final CameraController cameraController;
    private final CameraPreviewSurface previewSurface;
    private final List<ImageCapturedListener> imageCapturedListeners = new CopyOnWriteArrayList<ImageCapturedListener>();
    private final List<PreviewCallbackListener> previewCallbackListeners = new CopyOnWriteArrayList<PreviewCallbackListener>();
    private final List<AutoFocusResultListener> autoFocusResultListeners = new CopyOnWriteArrayList<AutoFocusResultListener>();

    public ImageCaptureView(Context context) {
        this(context, null, new SafeEventBus());
    }

    public ImageCaptureView(Context context, AttributeSet attrs) {
        this(context, attrs, new SafeEventBus());
    }

    @Inject
    public ImageCaptureView(Context context, EventBus bus) {
        this(context, null, bus);
    }

    private ImageCaptureView(Context context, AttributeSet attrs, EventBus bus) {
        super(context, attrs);
        this.bus = bus;
        cameraController = new CameraController(new CameraDevice(), bus, new DefaultPreviewSizeChooser());
        cameraController.setFocusListener(new FocusStateListener() {
            @Override
            public void onFocusStateChanged(boolean success) {
                AutoFocusResultEvent event = new AutoFocusResultEvent(ImageCaptureView.this, success);
                for (AutoFocusResultListener listener : autoFocusResultListeners) {
                    listener.onAutoFocus(event);
                }
            }
        });
        previewSurface = new CameraPreviewSurface(context);
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        previewSurface.setCameraController(cameraController, windowManager.getDefaultDisplay().getRotation());
        addView(previewSurface, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        bus.register(this);
    }

    /** The bus the capture chain of this view posts and subscribes on. */
    public EventBus getEventBus() {
        return bus;
    }

    public CameraController getCameraController() {
        return cameraController;
    }

    public CameraPreviewSurface getPreviewSurface() {
        return previewSurface;
    }

    /** Takes a still picture now; it arrives at the ImageCapturedListeners. */
    public void forceTakePicture() {
        bus.post(new CaptureTriggerEvent());
    }

    public void addOnImageCapturedListener(ImageCapturedListener listener) {
        imageCapturedListeners.add(listener);
    }

    public void removeOnImageCapturedListener(ImageCapturedListener listener) {
        imageCapturedListeners.remove(listener);
    }

    public void addPreviewCallbackListener(PreviewCallbackListener listener) {
        previewCallbackListeners.add(listener);
    }

    public void removePreviewCallbackListener(PreviewCallbackListener listener) {
        previewCallbackListeners.remove(listener);
    }

    public void addOnAutoFocusResultListener(AutoFocusResultListener listener) {
        autoFocusResultListeners.add(listener);
    }

    public void removeOnAutoFocusResultListener(AutoFocusResultListener listener) {
        autoFocusResultListeners.remove(listener);
    }

    @Subscribe
    public void onPreviewFrame(PreviewFrame frame) {
        if (previewCallbackListeners.isEmpty()) {
            return;
        }
        PreviewFrameEvent event = new PreviewFrameEvent(this, frame.data, frame.width, frame.height, frame.rotation);
        for (PreviewCallbackListener listener : previewCallbackListeners) {
            listener.onPreviewFrame(event);
        }
    }

    @Subscribe
    public void onCapturedBitmap(CapturedBitmapEvent captured) {
        ImageCapturedEvent event = new ImageCapturedEvent(this, new Image(captured.bitmap));
        for (ImageCapturedListener listener : imageCapturedListeners) {
            listener.onImageCaptured(event);
        }
    }
}
