/*
 * Binds the SDK's capture-time interfaces to concrete classes for a Dagger object graph. Most
 * methods hand back the injected implementation unchanged, so the graph builds that class while
 * callers see only the interface. A few bindings make a choice: the feature checker by Android API
 * level, the focus handle between a live camera and a video-file source by static settings in
 * CameraSourceParametersHolder, and the extraction service by the extraction type held by the
 * injector for the given context. The Context passed to the constructor is what the module
 * supplies wherever the graph asks for a Context.
 */
package com.cyvaren.mobile.sdk.injection;

import android.content.Context;
import android.graphics.Point;
import android.hardware.Camera;
import android.os.Build;
import android.view.SurfaceView;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.cyvaren.kmc.kui.uicontrols.ImageCaptureView;
import com.cyvaren.kmc.kui.uicontrols.captureanimations.ILicenseOverlayView;
import com.cyvaren.kmc.kui.uicontrols.captureanimations.LicenseOverlayView;
import com.cyvaren.kmc.kut.utilities.error.ErrorInfo;
import com.cyvaren.kmc.kut.utilities.error.KmcRuntimeException;
import com.cyvaren.mobile.sdk._internal.camera.BitmapConverter;
import com.cyvaren.mobile.sdk._internal.camera.BitmapFrameConverter;
import com.cyvaren.mobile.sdk._internal.camera.CameraParameters;
import com.cyvaren.mobile.sdk._internal.camera.CameraSourceParametersHolder;
import com.cyvaren.mobile.sdk._internal.camera.CameraView;
import com.cyvaren.mobile.sdk._internal.camera.FocusHandle;
import com.cyvaren.mobile.sdk._internal.camera.FrameSource;
import com.cyvaren.mobile.sdk._internal.camera.IVideoResourceProvider;
import com.cyvaren.mobile.sdk._internal.camera.ImageDecoder;
import com.cyvaren.mobile.sdk._internal.camera.PictureSizeChooser;
import com.cyvaren.mobile.sdk._internal.camera.PreviewSizeChooser;
import com.cyvaren.mobile.sdk._internal.dagger.Injector;
import com.cyvaren.mobile.sdk._internal.impl.camera.CameraDevice;
import com.cyvaren.mobile.sdk._internal.impl.camera.CameraHandleFactory;
import com.cyvaren.mobile.sdk._internal.impl.camera.CameraPreviewSurface;
import com.cyvaren.mobile.sdk._internal.impl.camera.CameraSession;
import com.cyvaren.mobile.sdk._internal.impl.camera.DefaultBitmapConverter;
import com.cyvaren.mobile.sdk._internal.impl.camera.DefaultBitmapFrameConverter;
import com.cyvaren.mobile.sdk._internal.impl.camera.DefaultFrameSource;
import com.cyvaren.mobile.sdk._internal.impl.camera.DefaultImageDecoder;
import com.cyvaren.mobile.sdk._internal.impl.camera.DefaultPreviewSizeChooser;
import com.cyvaren.mobile.sdk._internal.impl.camera.VideoCameraHandleFactory;
import com.cyvaren.mobile.sdk.capture.parameter.ExtractionParameters;
import com.cyvaren.mobile.sdk.capture.processing.IImageProcessor;
import com.cyvaren.mobile.sdk.extraction.ExtractionService;
import com.cyvaren.mobile.sdk.feature.FeatureChecker;
import com.cyvaren.mobile.sdk.feature.StringMatcher;
import com.cyvaren.mobile.sdk.imageprocessing.DefaultCaptureImageProcessor;
import com.cyvaren.mobile.sdk.featuredata.FeatureSource;
import com.cyvaren.mobile.sdk.collection.ItemList;
import com.cyvaren.mobile.sdk.matching.StringMatcherSource;
import com.cyvaren.mobile.sdk.guidance.AccessibilitySpeaker;
import com.cyvaren.mobile.sdk.overlay.CaptureMenuView;
import com.cyvaren.mobile.sdk.overlay.DebugView;
import com.cyvaren.mobile.sdk.overlay.DocumentOverlayFrameView;
import com.cyvaren.mobile.sdk.overlay.DefaultImageCapturedView;
import com.cyvaren.mobile.sdk.overlay.DefaultMessageView;
import com.cyvaren.mobile.sdk.overlay.CropRectHolder;
import com.cyvaren.mobile.sdk.overlay.DefaultResultView;
import com.cyvaren.mobile.sdk.overlay.ProgressView;
import com.cyvaren.mobile.sdk.overlay.ReviewImageMenuView;
import com.cyvaren.mobile.sdk.overlay.RotationHelper;
import com.cyvaren.mobile.sdk.overlay.TextViewForCanvas;
import com.cyvaren.mobile.sdk.overlay2.MessageListener;
import com.cyvaren.mobile.sdk.ui.CaptureControls;
import com.cyvaren.mobile.sdk.ui.DrawableOverlay;
import com.cyvaren.mobile.sdk.ui.FadeAnimator;
import com.cyvaren.mobile.sdk.ui.DocumentOverlayFrame;
import com.cyvaren.mobile.sdk.ui.GuidanceView;
import com.cyvaren.mobile.sdk.ui.ImageCapturedView;
import com.cyvaren.mobile.sdk.ui.ListenerView;
import com.cyvaren.mobile.sdk.ui.MessageView;
import com.cyvaren.mobile.sdk.ui.OverlayRegion;
import com.cyvaren.mobile.sdk.ui.OverlayRenderer;
import com.cyvaren.mobile.sdk.ui.ResultView;
import com.cyvaren.mobile.sdk.device.DeviceFeatures;
import com.cyvaren.mobile.sdk.region.RegionDetailsProvider;
import com.cyvaren.mobile.sdk.region.FormatStrategy;
import com.cyvaren.mobile.sdk.region.RegionInfoProvider;
import com.cyvaren.mobile.sdk.license2.AamvaParser;
import com.cyvaren.mobile.sdk.license2.FormatStrategySelector;
import com.cyvaren.mobile.sdk.license2.DriverLicenseReader;
import com.cyvaren.mobile.sdk.rtti.DefaultRttiRequestBuilder;
import com.cyvaren.mobile.sdk.extraction.remote.RttiRequestBuilder;
import com.cyvaren.mobile.sdk.support.Converter;
import com.cyvaren.mobile.sdk.support.Decoder;
import com.cyvaren.mobile.sdk.support.ImageBitmapSource;
import com.cyvaren.mobile.sdk.support.ImageParameters;
import com.cyvaren.mobile.sdk.support.Named2;
import com.cyvaren.mobile.sdk.support.ImageProcessor2;
import com.cyvaren.mobile.sdk.bitmap.SafeEventBus;
import com.cyvaren.mobile.sdk.bitmap.ImageToBitmapConverter2;
import com.cyvaren.mobile.sdk.bitmap.Base64Decoder;
import com.cyvaren.mobile.sdk.bitmap.ViewRefresher;
import com.cyvaren.mobile.sdk.bitmap.ImageBitmapLoader;
import com.cyvaren.mobile.sdk.bitmap.ImageMetadataStore;
import com.cyvaren.mobile.sdk.events.ProcessorChain;
import com.cyvaren.mobile.sdk.bitmap.UuidGenerator;
import com.cyvaren.mobile.sdk.bitmap.Base64BitmapDecoder;
import com.cyvaren.mobile.sdk.bitmap.ImageToBitmapConverter;
import com.cyvaren.mobile.sdk.bitmap.BitmapDecoder;
import com.cyvaren.mobile.sdk.session.DefaultSessionIdProviderFactory;
import com.cyvaren.mobile.sdk.session.DefaultSessionIdSource;
import com.cyvaren.mobile.sdk.session.SessionIdProviderFactory;
import com.cyvaren.mobile.sdk.session.SessionIdSource;
import com.cyvaren.mobile.sdk.location.ImageDataReader;
import com.cyvaren.mobile.sdk.ui.CropRectProvider;
import com.cyvaren.mobile.sdk.location.LocationProvider;
import com.cyvaren.mobile.sdk.imaging.AverageCalculator;
import com.cyvaren.mobile.sdk.imaging.DeviceGPSManager;
import com.cyvaren.mobile.sdk._internal.camera.CameraRegistry;
import com.cyvaren.mobile.sdk._internal.camera.CaptureView;
import com.cyvaren.mobile.sdk._internal.impl.camera.CameraRegistrySource;
import com.cyvaren.mobile.sdk.overlay.ImageCapturedOverlayView;
import com.cyvaren.mobile.sdk.overlay.MessageOverlayView;
import com.cyvaren.mobile.sdk.overlay.ResultOverlayView;
import com.cyvaren.mobile.sdk.ui.CaptureMenu;
import com.cyvaren.mobile.sdk.ui.DebugDisplay;
import com.cyvaren.mobile.sdk.ui.ImageCapturedOverlay;
import com.cyvaren.mobile.sdk.ui.MessageOverlay;
import com.cyvaren.mobile.sdk.ui.ResultOverlay;
import com.cyvaren.mobile.sdk.bitmap.BitmapProcessorSource;
import com.squareup.otto.Bus;

import dagger.Provides;

import javax.inject.Inject;

@dagger.Module
public class CaptureModule {
    /**
     * Kept for the module's lifetime and handed out by provideContext; provideExtractionServer
     * receives it through the graph to reach the injector.
     */
    private final Context context;

    public CaptureModule(Context context) {
        this.context = context;
    }

    @Provides
    public Context provideContext() {
        return this.context;
    }

    /**
     * CameraParameters is served by whatever FocusHandle the graph resolves, so camera settings go
     * through the handle chosen in the FocusHandle providers below, live camera or video file.
     */
    @Provides
    public CameraParameters provideCameraController(FocusHandle focusHandle) {
        return focusHandle;
    }

    /**
     * ImageCaptureView also backs CaptureView in provideCaptureView, so both interfaces are served
     * by the same view class.
     */
    @Provides
    public CameraView provideCameraView(ImageCaptureView view) {
        return view;
    }

    @Provides
    public PreviewSizeChooser providePreviewSizeChooser(DefaultPreviewSizeChooser chooser) {
        return chooser;
    }

    @Provides
    public BitmapFrameConverter provideBitmapFrameConverter(DefaultBitmapFrameConverter converter) {
        return converter;
    }

    @Provides
    public ImageDecoder provideImageDecoder(DefaultImageDecoder decoder) {
        return decoder;
    }

    @Provides
    public BitmapConverter provideBitmapConverter(DefaultBitmapConverter converter) {
        return converter;
    }

    @Provides
    public FadeAnimator provideFadeAnimator(ViewRefresher animator) {
        return animator;
    }

    @Provides
    public ItemList provideItemList(ProcessorChain itemList) {
        return itemList;
    }

    @Provides
    public Converter provideConverter(ImageToBitmapConverter2 converter) {
        return converter;
    }

    @Provides
    public RttiRequestBuilder provideRttiRequestBuilder(DefaultRttiRequestBuilder builder) {
        return builder;
    }

    @Provides
    public SessionIdSource provideSessionIdSource(DefaultSessionIdSource source) {
        return source;
    }

    /**
     * Picture sizes come from the nested CameraSizeCreator, which wraps the requested point in a
     * Camera.Size rather than picking from sizes a camera reports.
     */
    @Provides
    public PictureSizeChooser providePictureSizeChooser(CameraSizeCreator creator) {
        return creator;
    }

    @Provides
    public SurfaceView provideSurfaceView(CameraPreviewSurface surface) {
        return surface;
    }

    @Provides
    public FrameSource provideFrameSource(DefaultFrameSource frameSource) {
        return frameSource;
    }

    @Provides
    public LocationProvider provideLocationProvider(DeviceGPSManager provider) {
        return provider;
    }

    /**
     * CropRectHolder backs both CropRectProvider here and OverlayRegion in provideOverlayRegion,
     * so crop rectangles and the overlay region come from one class.
     */
    @Provides
    public CropRectProvider provideImageProcessor(CropRectHolder processor) {
        return processor;
    }

    @Provides
    public ImageDataReader provideImageDataReader(AverageCalculator reader) {
        return reader;
    }

    /**
     * Anything that injects an Otto Bus receives SafeEventBus.
     */
    @Provides
    public Bus provideBus(SafeEventBus bus) {
        return bus;
    }

    @Provides
    public OverlayRegion provideOverlayRegion(CropRectHolder region) {
        return region;
    }

    /**
     * The document overlay frame, the result, captured-image and message views below each bind an
     * interface from the ui package to its implementation in the overlay package.
     */
    @Provides
    public DocumentOverlayFrame provideProcessor(DocumentOverlayFrameView overlay) {
        return overlay;
    }

    @Provides
    public ResultView provideResultView(DefaultResultView view) {
        return view;
    }

    @Provides
    public ImageCapturedView provideImageCapturedView(DefaultImageCapturedView view) {
        return view;
    }

    @Provides
    public MessageView provideMessageView(DefaultMessageView view) {
        return view;
    }

    /**
     * RotationHelper supplies all overlay rotation and placement math through the OverlayRenderer
     * interface.
     */
    @Provides
    public OverlayRenderer provideOverlayRenderer(RotationHelper helper) {
        return helper;
    }

    @Provides
    public DrawableOverlay provideDrawableOverlay(TextViewForCanvas view) {
        return view;
    }

    @Provides
    public IImageProcessor provideImageProcessor(DefaultCaptureImageProcessor processor) {
        return processor;
    }

    /**
     * CaptureMenuView backs both CaptureControls here and CaptureMenu in provideValidator.
     */
    @Provides
    public CaptureControls provideCaptureControls(CaptureMenuView view) {
        return view;
    }

    @Provides
    public ListenerView provideListenerView(ReviewImageMenuView view) {
        return view;
    }

    @Provides
    public Named2 provideNamed(UuidGenerator service) {
        return service;
    }

    @Provides
    public ImageParameters provideImageParameters(ImageMetadataStore parameters) {
        return parameters;
    }

    /**
     * DebugView serves as GuidanceView here and as DebugDisplay in provideAnalyzer.
     */
    @Provides
    public GuidanceView provideGuidanceView(DebugView view) {
        return view;
    }

    /**
     * The return type is written in full because the imported ProgressView is the overlay
     * implementation, while the bound interface of the same simple name lives in the ui package.
     */
    @Provides
    public com.cyvaren.mobile.sdk.ui.ProgressView provideProgressView(ProgressView view) {
        return view;
    }

    @Provides
    public MessageListener provideMessageListener(AccessibilitySpeaker listener) {
        return listener;
    }

    /**
     * License region details come from AamvaParser, and in the next binding region info comes from
     * DriverLicenseReader; the method names mention scanner settings, but the types decide what is
     * bound.
     */
    @Provides
    public RegionDetailsProvider provideScannerConfig(AamvaParser provider) {
        return provider;
    }

    @Provides
    public RegionInfoProvider provideScannerSettings(DriverLicenseReader provider) {
        return provider;
    }

    @Provides
    public FormatStrategy provideFormatStrategy(FormatStrategySelector helper) {
        return helper;
    }

    @Provides
    public BitmapDecoder provideResult(Base64BitmapDecoder processor) {
        return processor;
    }

    /**
     * Both checkers are built by the graph before the choice is made. Below API 23 (Marshmallow)
     * the FeatureSource is returned; for example, SDK_INT 22 gets FeatureSource and 23 or higher
     * gets DeviceFeatures.
     */
    @Provides
    public FeatureChecker provideFeatureChecker(DeviceFeatures modernChecker, FeatureSource legacyChecker) {
        return (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) ? legacyChecker : modernChecker;
    }

    @Provides
    public StringMatcher provideStringMatcher(StringMatcherSource matcher) {
        return matcher;
    }

    @Provides
    public ImageBitmapSource provideImageBitmapSource(ImageBitmapLoader source) {
        return source;
    }

    @Provides
    public ImageProcessor2 provideImageProcessor2(ImageToBitmapConverter processor) {
        return processor;
    }

    @Provides
    public ILicenseOverlayView provideLicenseOverlayView(LicenseOverlayView view) {
        return view;
    }

    /**
     * Unlike the plain bindings, this creates a new DefaultSessionIdProviderFactory on every call,
     * wrapping the SessionIdSource that provideSessionIdSource resolves to DefaultSessionIdSource.
     */
    @Provides
    public SessionIdProviderFactory provideSessionIdProviderFactory(SessionIdSource source) {
        return new DefaultSessionIdProviderFactory(source);
    }

    @Provides
    public Decoder provideSession(Base64Decoder decoder) {
        return decoder;
    }

    @Provides
    public DebugDisplay provideAnalyzer(DebugView view) {
        return view;
    }

    /**
     * Same view class as CameraView, reached through the capture view interface.
     */
    @Provides
    public CaptureView provideCaptureView(ImageCaptureView view) {
        return view;
    }

    @Provides
    public MessageOverlay provideConverter(MessageOverlayView view) {
        return view;
    }

    @Provides
    public ResultOverlay provideFormatter(ResultOverlayView view) {
        return view;
    }

    @Provides
    public ImageCapturedOverlay provideMapper(ImageCapturedOverlayView view) {
        return view;
    }

    @Provides
    public CaptureMenu provideValidator(CaptureMenuView view) {
        return view;
    }

    @Provides
    public CameraRegistry provideCameraRegistry(CameraRegistrySource registry) {
        return registry;
    }

    @Provides
    public ImageDataReader provideReader(AverageCalculator reader) {
        return reader;
    }

    /**
     * Written in full because this ImageProcessor2 is the location package's interface, separate
     * from the imported support ImageProcessor2 bound in provideImageProcessor2.
     */
    @Provides
    public com.cyvaren.mobile.sdk.location.ImageProcessor2 provideImageProcessorTwo(BitmapProcessorSource processor) {
        return processor;
    }

    /**
     * Builds both handle factories by hand, wrapping the injected CameraDevice in a
     * CameraHandleFactory. It then calls provideFocusHandle directly rather than through the
     * graph, so the choice between camera and video source is made in one place.
     */
    @Provides
    public FocusHandle provideCameraEngine(CameraSession session, CameraDevice camera, IVideoResourceProvider videoResourceProvider) {
        return provideFocusHandle(new CameraHandleFactory(camera), new VideoCameraHandleFactory(), videoResourceProvider);
    }

    @Provides
    public FocusHandle provideFocusHandle(CameraHandleFactory cameraFactory, VideoCameraHandleFactory videoCameraFactory, IVideoResourceProvider videoResourceProvider) {
        FocusHandle focusHandle;
        // CameraSourceParametersHolder is read through static calls, so its settings must already
        // be set when the graph asks for a FocusHandle.
        if(CameraSourceParametersHolder.isVideoPlayerCameraSourceProvider()) {
            // The file name, storage type and source type are set on the provider and on the video
            // factory before create() runs, so they are in place when the handle is built.
            videoResourceProvider.setFileParameters(CameraSourceParametersHolder.getFilename(), CameraSourceParametersHolder.getStorageType());
            videoCameraFactory.setCameraSourceType(CameraSourceParametersHolder.getCameraSourceType());
            focusHandle = videoCameraFactory.create();
        } else {
            // Any other configuration uses the hardware camera factory.
            focusHandle = cameraFactory.create();
        }

        return focusHandle;
    }

    @Provides
    public ExtractionService provideExtractionServer(Context context) {
        // The extraction type is read from the injector for this context on every call, not kept
        // by this module.
        ExtractionParameters extractionParameters = Injector.getInjector(context).getExtractionParameters();
        ExtractionService extractor;
        switch(extractionParameters.getExtractionType()) {
            case KTA:
                // A KTA configuration fails here with UnsupportedOperationException instead of
                // returning a service.
                throw new UnsupportedOperationException("KTA server not implemented");
            case ON_DEVICE:
                extractor = Injector.getInjector(context).getOnDeviceExtractionServer();
                break;
            default:
                // Every type other than KTA and ON_DEVICE gets the RTTI extractor.
                extractor = Injector.getInjector(context).getRttiExtractor();
                break;
        }
        return extractor;
    }

    /**
     * Picture size chooser that turns the requested point into a Camera.Size of exactly that width
     * and height, whatever sizes the device supports.
     */
    public static class CameraSizeCreator implements PictureSizeChooser {
        @Inject
        public CameraSizeCreator() {
        }

        // Camera.Size has no public constructor, so it is created reflectively
        @Override
        public Camera.Size findPictureSize(Point point) {
            try {
                // Camera.Size is an inner class, so its constructor takes the enclosing Camera
                // first; null fills that slot, then width comes from point.x and height from
                // point.y. For example, Point(1920, 1080) yields a 1920x1080 size.
                return (Camera.Size)Camera.Size.class.getConstructors()[0].newInstance(null, point.x, point.y);
            } catch (Exception e) {
                // Any reflective failure, such as no constructor, a wrong argument count or a
                // thrown constructor, is printed and rethrown as KmcRuntimeException with
                // KMC_GN_UNKNOWN_ERROR, so no size is returned.
                ThrowableExtension.printStackTrace(e);
                throw new KmcRuntimeException(ErrorInfo.KMC_GN_UNKNOWN_ERROR, e);
            }
        }
    }
}
