/*
 * Drives the device camera for the capture screens over the event bus. startPreview opens the
 * CameraDevice when needed, fits its preview size to the surface and starts frames flowing into
 * onPreviewFrame. Only then does it register on the bus, so capture requests and triggers are
 * handled only while the preview runs. A capture request replaces any earlier CameraSession, which
 * runs autofocus and reports the result. A trigger takes a JPEG, restarts the preview and posts
 * the rotated bitmap. stop ends the session, unregisters and releases the camera. The frame size
 * and rotation set in startPreview are shared by the frame, state and picture paths.
 */
package com.cyvaren.mobile.sdk._internal.impl.camera;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.Camera;
import android.view.SurfaceHolder;

import com.cyvaren.kmc.kui.uicontrols.Utility;
import com.cyvaren.kmc.kui.uicontrols.data.Flash;
import com.cyvaren.mobile.sdk._internal.camera.CameraArea;
import com.cyvaren.mobile.sdk._internal.camera.CameraErrorListener;
import com.cyvaren.mobile.sdk._internal.camera.CameraParameters;
import com.cyvaren.mobile.sdk._internal.camera.FocusStateListener;
import com.cyvaren.mobile.sdk._internal.camera.PreviewSizeChooser;
import com.cyvaren.mobile.sdk.busevents.PreviewStateChanged;
import com.cyvaren.mobile.sdk.event.CameraState;
import com.cyvaren.mobile.sdk.messages.CaptureRequestEvent;
import com.cyvaren.mobile.sdk.messages.CaptureTriggerEvent;
import com.cyvaren.mobile.sdk.messages.CapturedBitmapEvent;
import com.cyvaren.mobile.sdk.messages.FlashStateEvent;
import com.cyvaren.mobile.sdk.messages.PreviewFrame;
import com.cyvaren.mobile.sdk.support.EventBus;
import com.cyvaren.mobile.sdk.v.FocusStateChanged;
import com.squareup.otto.Subscribe;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * Runs the device camera for the capture chain. While the preview runs it posts
 * PreviewStateChanged, one PreviewFrame (NV21) per camera frame, FlashStateEvent (torch on: the
 * capture is taken from a preview frame) and CameraState (preview size, focus areas); it answers
 * a CaptureRequestEvent with an autofocus run (FocusStateChanged while it focuses) and a
 * CaptureTriggerEvent with a still picture, posted as CapturedBitmapEvent.
 */
public class CameraController implements com.cyvaren.mobile.sdk._internal.camera.CameraController, Camera.PreviewCallback {
    /**
     * Shared with CameraSession and possibly with other holders; this class opens and releases it.
     */
    private final CameraDevice device;
    private final EventBus bus;
    private final PreviewSizeChooser sizeChooser;
    private SurfaceHolder holder;
    private int displayRotation;
    /**
     * The clockwise turn that makes a frame upright, returned by CameraDevice.setDisplayRotation.
     * Frames carry it, and captured pictures are rotated by it.
     */
    private int frameRotation;
    private Point frameSize;
    /**
     * Set only after a successful start and cleared by stop. It guards against a second start,
     * against late frames and against restarting the preview after a picture.
     */
    private boolean previewing;
    /**
     * The capture request in progress, if any. A new request or stop ends it, so its delayed
     * callbacks never fire.
     */
    private CameraSession session;
    private FocusStateListener focusListener;
    private CameraErrorListener errorListener;

    @Inject
    public CameraController(CameraDevice device, EventBus bus, PreviewSizeChooser sizeChooser) {
        this.device = device;
        this.bus = bus;
        this.sizeChooser = sizeChooser;
    }

    /** The surface to show the preview on, and the display rotation (Surface.ROTATION_*). */
    public void setSurface(SurfaceHolder holder, int displayRotation) {
        this.holder = holder;
        this.displayRotation = displayRotation;
    }

    /** Called with each autofocus result of a capture request. */
    public void setFocusListener(FocusStateListener focusListener) {
        this.focusListener = focusListener;
    }

    /**
     * Told when the camera cannot be opened (CAMERA_ERROR_UNKNOWN) or fails while open; without
     * one, opening fails with an exception.
     */
    public void setErrorListener(CameraErrorListener errorListener) {
        this.errorListener = errorListener;
    }

    public CameraDevice getDevice() {
        return device;
    }

    @Override
    public void startPreview() {
        // A repeated call while running does nothing, so re-registering on the bus and a second
        // buffer setup are avoided.
        if (previewing) {
            return;
        }
        try {
            if (!device.isOpen()) {
                device.open();
                // The preview size is chosen only when the camera is opened here and the surface
                // already has a non-empty size. A camera opened elsewhere keeps its current
                // preview size.
                if (holder != null && holder.getSurfaceFrame() != null && !holder.getSurfaceFrame().isEmpty()) {
                    Point size = sizeChooser.chooseSize(device.getSupportedPreviewSizes(),
                            holder.getSurfaceFrame().width(), holder.getSurfaceFrame().height());
                    if (size != null) {
                        device.setPreviewSize(size);
                    }
                }
            }
            // Read after any size change so that frameSize matches the size the frames will really
            // have.
            frameRotation = device.setDisplayRotation(displayRotation);
            frameSize = device.getPreviewSize();
            device.startPreview(holder, this);
        } catch (IOException e) {
            // The camera is freed before reporting, so a failed start never leaves it held.
            device.release();
            if (errorListener == null) {
                throw new IllegalStateException("the camera preview cannot start", e);
            }
            errorListener.onError(CameraErrorListener.CAMERA_ERROR_UNKNOWN);
            return;
        } catch (RuntimeException e) {
            device.release();
            throw e;
        }
        // Set only after the preview has started, so that errors while the camera is running go to
        // the listener that is current at the time of the error.
        device.getCamera().setErrorCallback(new Camera.ErrorCallback() {
            @Override
            public void onError(int error, Camera camera) {
                if (errorListener != null) {
                    errorListener.onError(error);
                }
            }
        });
        previewing = true;
        // Registering here, after previewing is set, means bus handlers run only while frames
        // flow.
        bus.register(this);
        bus.post(new PreviewStateChanged(true));
        bus.post(new FlashStateEvent(device.getFlashMode() == Flash.TORCH));
        bus.post(cameraState());
    }

    /** The preview size and the focus areas, mapped from the camera's -1000..1000 square onto the preview. */
    private CameraState cameraState() {
        List<Rect> areas = new ArrayList<Rect>();
        for (CameraArea area : device.getFocusAreas()) {
            Rect r = area.getRect();
            // Maps the camera's -1000..1000 square onto the frame. For example, with a 1280x720
            // frame, left -500 gives (500*1280)/2000 = 320, and top 1000 gives 720.
            areas.add(new Rect((r.left + 1000) * frameSize.x / 2000, (r.top + 1000) * frameSize.y / 2000,
                    (r.right + 1000) * frameSize.x / 2000, (r.bottom + 1000) * frameSize.y / 2000));
        }
        return new CameraState(frameSize.x, frameSize.y, areas);
    }

    @Override
    public void setParameters(CameraParameters parameters) {
        if (parameters.getPreviewSize() != null) {
            device.setPreviewSize(parameters.getPreviewSize());
            // Re-read so that later frames and CameraState report the size the camera really
            // accepted.
            frameSize = device.getPreviewSize();
        }
        if (parameters.getFocusMode() != null) {
            device.setFocusMode(parameters.getFocusMode());
        }
        // An empty list is skipped, so it never clears the camera's focus areas.
        if (parameters.getFocusAreas() != null && !parameters.getFocusAreas().isEmpty()) {
            device.setFocusAreas(parameters.getFocusAreas());
            if (previewing) {
                bus.post(cameraState());
            }
        }
        if (parameters.getFlashMode() != null) {
            device.setFlashMode(parameters.getFlashMode());
            if (previewing) {
                bus.post(new FlashStateEvent(parameters.getFlashMode() == Flash.TORCH));
            }
        }
    }

    @Override
    public void stop() {
        // The session is stopped even when no preview runs, because a request can outlive a failed
        // start.
        if (session != null) {
            session.stop();
            session = null;
        }
        if (previewing) {
            previewing = false;
            bus.unregister(this);
            // Unregistering comes before the release, so no handler touches a camera that is being
            // freed.
            device.release();
            bus.post(new PreviewStateChanged(false));
        }
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        // Frames that arrive after stop, or without data, are dropped, and no buffer is added for
        // them.
        if (data == null || !previewing) {
            return;
        }
        bus.post(new PreviewFrame(data, frameSize.x, frameSize.y, frameRotation, new PreviewFrame.State(true, false)));
        // subscribers may keep the frame (a capture candidate), so the camera gets a fresh buffer
        device.addBuffer(new byte[data.length]);
    }

    @Subscribe
    public void onCaptureRequest(CaptureRequestEvent event) {
        // The old session's pending autofocus and shutter callbacks are cancelled so that only the
        // newest request reports.
        if (session != null) {
            session.stop();
        }
        session = new CameraSession(device);
        session.setFocusListener(new FocusStateListener() {
            @Override
            public void onFocusStateChanged(boolean success) {
                // FocusStateChanged(true) is posted before start and FocusStateChanged(false) on
                // each result, which brackets the focusing time for subscribers.
                bus.post(new FocusStateChanged(false));
                if (focusListener != null) {
                    focusListener.onFocusStateChanged(success);
                }
            }
        });
        session.setFlashListener(event.listener);
        bus.post(new FocusStateChanged(true));
        session.start();
    }

    @Subscribe
    public void onCaptureTrigger(CaptureTriggerEvent event) {
        // With android.hardware.Camera the preview halts after a picture, so the callback restarts
        // it unless stop ran in the meantime.
        device.takePicture(new Camera.PictureCallback() {
            @Override
            public void onPictureTaken(byte[] jpeg, Camera camera) {
                Bitmap bitmap = jpeg == null ? null : BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
                if (previewing) {
                    camera.startPreview();
                }
                if (bitmap != null) {
                    // The bitmap gets the same turn as preview frames, so pictures and frames
                    // share one orientation.
                    bus.post(new CapturedBitmapEvent(Utility.Rotate(bitmap, frameRotation)));
                }
            }
        });
    }
}
