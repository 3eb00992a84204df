package com.cyvaren.kmc.kui.uicontrols;

import android.content.Context;
import android.hardware.SensorManager;
import android.location.LocationManager;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.cyvaren.kmc.ken.engines.DocumentDetector;
import com.cyvaren.kmc.ken.engines.data.Image;
import com.cyvaren.kmc.kui.uicontrols.data.PageDetectMode;
import com.cyvaren.kmc.kut.utilities.Licensing;
import com.cyvaren.kmc.kut.utilities.error.ErrorInfo;
import com.cyvaren.mobile.sdk._internal.camera.CameraErrorListener;
import com.cyvaren.mobile.sdk._internal.camera.CameraView;
import com.cyvaren.mobile.sdk._internal.camera.CaptureView;
import com.cyvaren.mobile.sdk._internal.camera.FocusStateListener;
import com.cyvaren.mobile.sdk._internal.camera.PreviewController;
import com.cyvaren.mobile.sdk._internal.impl.camera.CameraController;
import com.cyvaren.mobile.sdk._internal.impl.camera.CameraDevice;
import com.cyvaren.mobile.sdk._internal.impl.camera.CameraPreviewSurface;
import com.cyvaren.mobile.sdk._internal.impl.camera.DefaultPreviewSizeChooser;
import com.cyvaren.mobile.sdk.bitmap.BitmapProcessorSource;
import com.cyvaren.mobile.sdk.bitmap.ImageCaptureControllerFactory;
import com.cyvaren.mobile.sdk.bitmap.ImageCaptureControllerMembersInjector;
import com.cyvaren.mobile.sdk.bitmap.ImageCaptureStatsLogger;
import com.cyvaren.mobile.sdk.bitmap.OrientationMonitor;
import com.cyvaren.mobile.sdk.bitmap.SafeEventBus;
import com.cyvaren.mobile.sdk.busevents.PreviewStateChanged;
import com.cyvaren.mobile.sdk.device.DeviceFeatures;
import com.cyvaren.mobile.sdk.event.LevelnessChangedEvent;
import com.cyvaren.mobile.sdk.event.MotionChanged;
import com.cyvaren.mobile.sdk.events.CaptureProcessor;
import com.cyvaren.mobile.sdk.events.ContinuousResetProcessor;
import com.cyvaren.mobile.sdk.events.EventRelay;
import com.cyvaren.mobile.sdk.events.FrameGateProcessor;
import com.cyvaren.mobile.sdk.events.GatedEventHandler;
import com.cyvaren.mobile.sdk.events.PageDetectProcessor;
import com.cyvaren.mobile.sdk.events.StabilityGateProcessor;
import com.cyvaren.mobile.sdk.feature.StringMatcher;
import com.cyvaren.mobile.sdk.featuredata.FeatureSource;
import com.cyvaren.mobile.sdk.focus.AutoFocusFactory;
import com.cyvaren.mobile.sdk.focus.AutoFocusMembersInjector;
import com.cyvaren.mobile.sdk.imaging.DeviceGPSManager;
import com.cyvaren.mobile.sdk.imaging.DeviceGPSManagerFactory;
import com.cyvaren.mobile.sdk.imaging.DeviceGPSManagerMembersInjector;
import com.cyvaren.mobile.sdk.imaging.ImageSaver;
import com.cyvaren.mobile.sdk.imaging.OrientationSensor;
import com.cyvaren.mobile.sdk.imaging.YuvLuminanceConverter;
import com.cyvaren.mobile.sdk.injection.CameraModule;
import com.cyvaren.mobile.sdk.injection.CaptureModule;
import com.cyvaren.mobile.sdk.injection.PrimaryCameraFactory;
import com.cyvaren.mobile.sdk.matching.StringMatcherSource;
import com.cyvaren.mobile.sdk.messages.CaptureTriggerEvent;
import com.cyvaren.mobile.sdk.messages.CapturedBitmapEvent;
import com.cyvaren.mobile.sdk.messages.ContinuousCaptureModeEvent;
import com.cyvaren.mobile.sdk.messages.PageDetectChangedEvent;
import com.cyvaren.mobile.sdk.messages.PageDetectModeChangedEvent;
import com.cyvaren.mobile.sdk.messages.PreviewFrame;
import com.cyvaren.mobile.sdk.messages.ResetEvent;
import com.cyvaren.mobile.sdk.overlay.BoundsOverlayView;
import com.cyvaren.mobile.sdk.overlay.BoundsOverlayViewMembersInjector;
import com.cyvaren.mobile.sdk.support.EventBus;
import com.squareup.otto.Subscribe;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.inject.Inject;

/**
 * The camera view of the capture controls. It shows the camera preview on a CameraPreviewSurface;
 * the camera opens when the surface is created and closes when it is destroyed. Preview frames,
 * autofocus results and captured images go to the listeners; the capture chain (built with the
 * view) works on the view's event bus, whose camera state, levelness, stability, frame luminance
 * and page detections also go to the listeners; a bounds overlay outlines each detected page over
 * the preview (page detection is off until the app sets a mode). While the preview runs, the
 * primary camera's focus controller focuses each time the device comes to rest. The chain takes a
 * picture by itself only once the app arms it (takePicture, setContinuousMode). Captured images
 * are handed on only with the licence's IMAGE_CAPTURE feature; without it the listeners get the
 * licence error instead.
 */
public class ImageCaptureView extends FrameLayout implements CameraView, CaptureView {
    private final EventBus bus;
    private final CameraController cameraController;
    private final CameraPreviewSurface previewSurface;
    private final PreviewController focusController;
    private final List<ImageCapturedListener> imageCapturedListeners = new CopyOnWriteArrayList<ImageCapturedListener>();
    private final List<PreviewCallbackListener> previewCallbackListeners = new CopyOnWriteArrayList<PreviewCallbackListener>();
    private final List<AutoFocusResultListener> autoFocusResultListeners = new CopyOnWriteArrayList<AutoFocusResultListener>();
    private final List<CameraInitializationListener> cameraInitializationListeners = new CopyOnWriteArrayList<CameraInitializationListener>();
    private final List<CameraInitializationFailedListener> cameraInitializationFailedListeners = new CopyOnWriteArrayList<CameraInitializationFailedListener>();
    private final List<LevelnessListener> levelnessListeners = new CopyOnWriteArrayList<LevelnessListener>();
    private final List<StabilityDelayListener> stabilityDelayListeners = new CopyOnWriteArrayList<StabilityDelayListener>();
    private final List<TorchLuminanceListener> torchLuminanceListeners = new CopyOnWriteArrayList<TorchLuminanceListener>();
    private final List<PageDetectionListener> pageDetectionListeners = new CopyOnWriteArrayList<PageDetectionListener>();
    private BoundsOverlayView boundsOverlay;
    private boolean registeredOnBus;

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
        focusController = PrimaryCameraFactory.create(new CameraModule(), AutoFocusFactory.create(
                AutoFocusMembersInjector.create(() -> bus, () -> cameraController), () -> bus)).get();
        cameraController.setFocusListener(new FocusStateListener() {
            @Override
            public void onFocusStateChanged(boolean success) {
                AutoFocusResultEvent event = new AutoFocusResultEvent(ImageCaptureView.this, success);
                for (AutoFocusResultListener listener : autoFocusResultListeners) {
                    listener.onAutoFocus(event);
                }
            }
        });
        cameraController.setErrorListener(new CameraErrorListener() {
            @Override
            public void onError(int errorCode) {
                CameraInitializationFailedEvent event = new CameraInitializationFailedEvent(ImageCaptureView.this, errorCode);
                for (CameraInitializationFailedListener listener : cameraInitializationFailedListeners) {
                    listener.onCameraInitializationFailed(event);
                }
            }
        });
        previewSurface = new CameraPreviewSurface(context);
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        previewSurface.setCameraController(cameraController, windowManager.getDefaultDisplay().getRotation());
        addView(previewSurface, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        bus.register(this);
        registeredOnBus = true;
        buildCaptureChain(context, bus, cameraController);
    }

    /**
     * The capture chain of a view, from its factories on the view's bus: the capture controller
     * with its processors (page detection among them), the orientation monitor and sensor that
     * report levelness and stability, and the location kept for a captured image.
     */
    private static void buildCaptureChain(final Context context, final EventBus bus, final CameraController camera) {
        final StringMatcher permissions = new StringMatcherSource(new CaptureModule(context)
                .provideFeatureChecker(new DeviceFeatures(context), new FeatureSource(context)));
        final DeviceGPSManager gps = DeviceGPSManagerFactory.create(DeviceGPSManagerMembersInjector.create(
                () -> permissions, () -> (LocationManager) context.getSystemService(Context.LOCATION_SERVICE)),
                () -> context).get();
        ImageCaptureControllerFactory.create(ImageCaptureControllerMembersInjector.create(
                () -> bus,
                () -> new CaptureProcessor(bus),
                () -> new EventRelay(bus),
                () -> new PageDetectProcessor(bus, new BitmapProcessorSource(new DocumentDetector())),
                () -> new ContinuousResetProcessor(bus),
                () -> new FrameGateProcessor(bus),
                () -> new StabilityGateProcessor(bus),
                () -> new GatedEventHandler(bus),
                () -> new OrientationMonitor(context, (WindowManager) context.getSystemService(Context.WINDOW_SERVICE), bus),
                () -> new ImageCaptureStatsLogger(bus),
                () -> new OrientationSensor(bus, (SensorManager) context.getSystemService(Context.SENSOR_SERVICE)),
                () -> new ImageSaver(gps, bus),
                () -> camera)).get();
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

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!registeredOnBus) {
            bus.register(this);
            registeredOnBus = true;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (registeredOnBus) {
            bus.unregister(this);
            registeredOnBus = false;
        }
        super.onDetachedFromWindow();
    }

    /**
     * Page detection on the preview frames: OFF (the default), AUTOMATIC (once the device is level
     * and still and the camera focused) or CONTINUOUS (every frame). Detections go to the
     * PageDetectionListeners and are outlined over the preview by a bounds overlay, added the first
     * time detection is switched on (the overlay redraws itself every 100 ms from then on).
     */
    public void setPageDetectMode(PageDetectMode mode) {
        if (boundsOverlay == null && mode != PageDetectMode.OFF) {
            boundsOverlay = new BoundsOverlayView(getContext());
            BoundsOverlayViewMembersInjector.create(() -> bus).injectMembers(boundsOverlay);
            addView(boundsOverlay, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        bus.post(new PageDetectModeChangedEvent(mode));
    }

    /** Takes a still picture now; it arrives at the ImageCapturedListeners. */
    public void forceTakePicture() {
        bus.post(new CaptureTriggerEvent());
    }

    /**
     * Arms the capture chain for one picture, taken once a preview frame passes it: the device
     * level and still, the camera focused (or the torch on), and a page found when page detection
     * is on. It arrives at the ImageCapturedListeners.
     */
    public void takePicture() {
        bus.post(new ResetEvent());
    }

    /**
     * Continuous capture: the chain is armed, and after each picture it opens again once the
     * device has been tilted by 45 degrees or more and then meets the conditions again.
     */
    public void setContinuousMode(boolean continuous) {
        bus.post(new ContinuousCaptureModeEvent(continuous));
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

    public void addCameraInitializationListener(CameraInitializationListener listener) {
        cameraInitializationListeners.add(listener);
    }

    public void removeCameraInitializationListener(CameraInitializationListener listener) {
        cameraInitializationListeners.remove(listener);
    }

    public void addCameraInitializationFailedListener(CameraInitializationFailedListener listener) {
        cameraInitializationFailedListeners.add(listener);
    }

    public void removeCameraInitializationFailedListener(CameraInitializationFailedListener listener) {
        cameraInitializationFailedListeners.remove(listener);
    }

    public void addLevelnessListener(LevelnessListener listener) {
        levelnessListeners.add(listener);
    }

    public void removeLevelnessListener(LevelnessListener listener) {
        levelnessListeners.remove(listener);
    }

    public void addStabilityDelayListener(StabilityDelayListener listener) {
        stabilityDelayListeners.add(listener);
    }

    public void removeStabilityDelayListener(StabilityDelayListener listener) {
        stabilityDelayListeners.remove(listener);
    }

    public void addTorchLuminanceListener(TorchLuminanceListener listener) {
        torchLuminanceListeners.add(listener);
    }

    public void removeTorchLuminanceListener(TorchLuminanceListener listener) {
        torchLuminanceListeners.remove(listener);
    }

    public void addPageDetectionListener(PageDetectionListener listener) {
        pageDetectionListeners.add(listener);
    }

    public void removePageDetectionListener(PageDetectionListener listener) {
        pageDetectionListeners.remove(listener);
    }

    @Subscribe
    public void onPreviewStateChanged(PreviewStateChanged state) {
        if (state.running) {
            focusController.setFrameListener(cameraController.getDevice());
            CameraInitializationEvent event = new CameraInitializationEvent(this);
            for (CameraInitializationListener listener : cameraInitializationListeners) {
                listener.onCameraInitialized(event);
            }
        } else {
            focusController.stop();
        }
    }

    @Subscribe
    public void onPreviewFrame(PreviewFrame frame) {
        if (!previewCallbackListeners.isEmpty()) {
            PreviewFrameEvent event = new PreviewFrameEvent(this, frame.data, frame.width, frame.height, frame.rotation);
            for (PreviewCallbackListener listener : previewCallbackListeners) {
                listener.onPreviewFrame(event);
            }
        }
        if (!torchLuminanceListeners.isEmpty()) {
            TorchLuminanceEvent event = new TorchLuminanceEvent(this,
                    new YuvLuminanceConverter().decodeBytes(frame.data, frame.width, frame.height));
            for (TorchLuminanceListener listener : torchLuminanceListeners) {
                listener.onTorchLuminance(event);
            }
        }
    }

    @Subscribe
    public void onLevelnessChanged(LevelnessChangedEvent levelness) {
        LevelnessEvent event = new LevelnessEvent(this, levelness.pitch, levelness.roll, levelness.isLevel);
        for (LevelnessListener listener : levelnessListeners) {
            listener.onLevelness(event);
        }
    }

    @Subscribe
    public void onMotionChanged(MotionChanged motion) {
        StabilityDelayEvent event = new StabilityDelayEvent(this, motion.level, motion.isStable);
        for (StabilityDelayListener listener : stabilityDelayListeners) {
            listener.onStabilityDelay(event);
        }
    }

    @Subscribe
    public void onPageDetected(PageDetectChangedEvent detection) {
        if (detection.boundingTetragon == null) {
            return;
        }
        PageDetectionEvent event = new PageDetectionEvent(this, detection.boundingTetragon);
        for (PageDetectionListener listener : pageDetectionListeners) {
            listener.pageDetected(event);
        }
    }

    @Subscribe
    public void onCapturedBitmap(CapturedBitmapEvent captured) {
        ImageCapturedEvent event = Licensing.isSdkLicensed(Licensing.LicenseType.IMAGE_CAPTURE)
                ? new ImageCapturedEvent(this, new Image(captured.bitmap), ErrorInfo.KMC_SUCCESS)
                : new ImageCapturedEvent(this, null, ErrorInfo.KMC_UT_LICENSE_IMAGE_CAPTURE);
        for (ImageCapturedListener listener : imageCapturedListeners) {
            listener.onImageCaptured(event);
        }
    }
}
