/*
 * Builds the dependencies of the capture, workflow, extract and review screens by hand: each
 * inject method constructs one activity type's collaborators, wraps them in InstanceFactory
 * providers and passes them to that screen's members injector, or sets fields directly. One static
 * image storage is shared by every component and screen in the process, so images stored by a
 * capture screen can be read by extract and review screens; converters, session factories,
 * controllers and views are made anew on each inject call. A capture screen must be injected
 * before its onCreate, which uses the capture view and controller set here.
 */
package com.cyvaren.mobile.sdk.capture;

import android.content.Context;

import com.cyvaren.kmc.ken.engines.CheckDetector;
import com.cyvaren.kmc.ken.engines.DocumentDetector;
import com.cyvaren.kmc.ken.engines.PassportDetector;
import com.cyvaren.kmc.kui.uicontrols.ImageCaptureView;
import com.cyvaren.mobile.sdk._internal.dagger.ISdkDaggerPerContextComponent;
import com.cyvaren.mobile.sdk.bitmap.Base64Decoder;
import com.cyvaren.mobile.sdk.bitmap.ImageMetadataStore;
import com.cyvaren.mobile.sdk.bitmap.ImageToBitmapConverter;
import com.cyvaren.mobile.sdk.bitmap.ImageToBitmapConverter2;
import com.cyvaren.mobile.sdk.bitmap.UuidGenerator;
import com.cyvaren.mobile.sdk.capture.bill.BillCaptureActivity;
import com.cyvaren.mobile.sdk.capture.bill.BillCaptureActivity_MembersInjector;
import com.cyvaren.mobile.sdk.capture.bill.BillCaptureModule;
import com.cyvaren.mobile.sdk.capture.bill.BillExtractActivity;
import com.cyvaren.mobile.sdk.capture.bill.BillExtractActivity_MembersInjector;
import com.cyvaren.mobile.sdk.capture.bill.BillParameters;
import com.cyvaren.mobile.sdk.capture.bill.BillWorkflowActivity;
import com.cyvaren.mobile.sdk.capture.bill.BillWorkflowActivity_MembersInjector;
import com.cyvaren.mobile.sdk.capture.check.CheckCaptureActivity;
import com.cyvaren.mobile.sdk.capture.check.CheckCaptureActivity_MembersInjector;
import com.cyvaren.mobile.sdk.capture.check.CheckCaptureModule;
import com.cyvaren.mobile.sdk.capture.check.CheckExtractActivity;
import com.cyvaren.mobile.sdk.capture.check.CheckExtractActivity_MembersInjector;
import com.cyvaren.mobile.sdk.capture.id.IIdExtractionServer;
import com.cyvaren.mobile.sdk.capture.id.IdCaptureActivity;
import com.cyvaren.mobile.sdk.capture.id.IdCaptureActivity_MembersInjector;
import com.cyvaren.mobile.sdk.capture.id.IdWorkflowActivity;
import com.cyvaren.mobile.sdk.capture.id.IdWorkflowActivity_MembersInjector;
import com.cyvaren.mobile.sdk.capture.id.RttiIdExtractor;
import com.cyvaren.mobile.sdk.capture.passport.KtaPassportExtractor;
import com.cyvaren.mobile.sdk.capture.passport.PassportCaptureActivity;
import com.cyvaren.mobile.sdk.capture.passport.PassportCaptureActivity_MembersInjector;
import com.cyvaren.mobile.sdk.capture.passport.PassportCaptureModule;
import com.cyvaren.mobile.sdk.capture.passport.PassportExtractActivity;
import com.cyvaren.mobile.sdk.capture.passport.PassportExtractActivity_MembersInjector;
import com.cyvaren.mobile.sdk.capture.passport.PassportExtractor;
import com.cyvaren.mobile.sdk.capture.passport.PassportExtractor_MembersInjector;
import com.cyvaren.mobile.sdk.capture.passport.PassportParameters;
import com.cyvaren.mobile.sdk.capture.passport.PassportWorkflowActivity;
import com.cyvaren.mobile.sdk.capture.passport.PassportWorkflowActivity_MembersInjector;
import com.cyvaren.mobile.sdk.capture.passport.RttiPassportExtractor;
import com.cyvaren.mobile.sdk.device.DeviceFeatures;
import com.cyvaren.mobile.sdk.di.ExtractionComponent;
import com.cyvaren.mobile.sdk.di.IdExtractorMembersInjector;
import com.cyvaren.mobile.sdk.extraction.remote.JsonFieldReader;
import com.cyvaren.mobile.sdk.feature.StringMatcher;
import com.cyvaren.mobile.sdk.featuredata.FeatureSource;
import com.cyvaren.mobile.sdk.guidance.BaseCaptureController;
import com.cyvaren.mobile.sdk.injection.CaptureModule;
import com.cyvaren.mobile.sdk.kta.KtaJsonSource;
import com.cyvaren.mobile.sdk.matching.StringMatcherSource;
import com.cyvaren.mobile.sdk.overlay.CaptureMenuView;
import com.cyvaren.mobile.sdk.overlay.OverlayParts;
import com.cyvaren.mobile.sdk.overlay.ReviewImageMenuView;
import com.cyvaren.mobile.sdk.overlay2.CaptureController;
import com.cyvaren.mobile.sdk.session.DefaultSessionIdProviderFactory;
import com.cyvaren.mobile.sdk.session.DefaultSessionIdSource;
import com.cyvaren.mobile.sdk.support.Converter;

import dagger.internal.InstanceFactory;

/**
 * Wires the capture flows by hand from their modules and members injectors (no annotation
 * processor runs): one image storage for the process, the rest per screen.
 */
public final class CaptureComponent implements ISdkDaggerPerContextComponent {
    /**
     * Static, so every component returned by get() hands out this same storage.
     */
    private static final IImageStorage imageStorage = new MemoryImageStorage();
    /**
     * The Context given to get(); used for the permission checker, the capture controller and the
     * extraction component, while views and modules take the activity itself.
     */
    private final Context context;

    private CaptureComponent(Context context) {
        this.context = context;
    }

    /**
     * A new component on every call; only the static storage is shared between them.
     */
    public static CaptureComponent get(Context context) {
        return new CaptureComponent(context);
    }

    public IImageStorage getImageStorage() {
        return imageStorage;
    }

    /**
     * A new converter pair per call: ImageToBitmapConverter supplies the bitmap to
     * ImageToBitmapConverter2, which JPEG-encodes it for the extractors.
     */
    private Converter converter() {
        return new ImageToBitmapConverter2(new ImageToBitmapConverter());
    }

    /**
     * A new session id provider factory per call, over a new DefaultSessionIdSource.
     */
    private DefaultSessionIdProviderFactory sessions() {
        return new DefaultSessionIdProviderFactory(new DefaultSessionIdSource());
    }

    /**
     * Passes device features and the feature source through the module's feature checker, then
     * into the string matcher that capture screens keep as permissionChecker.
     */
    private StringMatcher permissionChecker() {
        CaptureModule module = new CaptureModule(context);
        return module.provideStringMatcher(new StringMatcherSource(
                module.provideFeatureChecker(new DeviceFeatures(context), new FeatureSource(context))));
    }

    /**
     * Wraps a ready instance as a provider for the members injectors; the cast only restores the
     * type parameter, and each get() returns that one instance.
     */
    private static <T> InstanceFactory<T> of(T instance) {
        return (InstanceFactory<T>) InstanceFactory.create(instance);
    }

    /**
     * Sets the fields directly: the shared storage and a new review menu view built on this
     * activity.
     */
    public void inject(ImageReviewActivity activity) {
        activity.imageStorage = imageStorage;
        activity.reviewView = new ReviewImageMenuView(activity);
    }

    /**
     * Arguments are positional and evaluated left to right, so controller(activity) sets the
     * capture view before the menu, detector and overlay are built; the order must match the
     * injector's create parameters. ID screens use a plain DocumentDetector.
     */
    public void inject(IdCaptureActivity activity) {
        IdCaptureActivity_MembersInjector.create(of(permissionChecker()), of(imageStorage), of(new ImageMetadataStore()),
                of(controller(activity)), of(new CaptureMenuView(activity)), of(new UuidGenerator()),
                of(new DocumentDetector()), of(new OverlayParts(activity).overlayView())).injectMembers(activity);
    }

    /**
     * Bill screens also use a plain DocumentDetector.
     */
    public void inject(BillCaptureActivity activity) {
        BillCaptureActivity_MembersInjector.create(of(permissionChecker()), of(imageStorage), of(new ImageMetadataStore()),
                of(controller(activity)), of(new CaptureMenuView(activity)), of(new UuidGenerator()),
                of(new DocumentDetector()), of(new OverlayParts(activity).overlayView())).injectMembers(activity);
    }

    /**
     * Check screens get a CheckDetector passed through CheckCaptureModule.getICheckDetector
     * instead.
     */
    public void inject(CheckCaptureActivity activity) {
        CheckCaptureActivity_MembersInjector.create(of(permissionChecker()), of(imageStorage), of(new ImageMetadataStore()),
                of(controller(activity)), of(new CaptureMenuView(activity)), of(new UuidGenerator()),
                of(new CheckCaptureModule(activity).getICheckDetector(new CheckDetector())), of(new OverlayParts(activity).overlayView())).injectMembers(activity);
    }

    /**
     * Passport screens get a PassportDetector passed through
     * PassportCaptureModule.getIPassportDetector instead.
     */
    public void inject(PassportCaptureActivity activity) {
        PassportCaptureActivity_MembersInjector.create(of(permissionChecker()), of(imageStorage), of(new ImageMetadataStore()),
                of(controller(activity)), of(new CaptureMenuView(activity)), of(new UuidGenerator()),
                of(new PassportCaptureModule(activity).getIPassportDetector(new PassportDetector())), of(new OverlayParts(activity).overlayView())).injectMembers(activity);
    }

    /** The capture view of a capture screen, and its capture controller on the view's bus. */
    private CaptureController controller(CaptureActivity activity) {
        // Assigned here as a side effect, ahead of the injector, because the controller is built
        // on this view's event bus; the controller gets the component's context, not the activity.
        activity.captureView = new ImageCaptureView(activity);
        return new BaseCaptureController(context, activity.captureView.getEventBus());
    }

    /**
     * A workflow screen receives only its parameters object from its module.
     */
    public void inject(BillWorkflowActivity activity) {
        BillWorkflowActivity_MembersInjector.create(of(new BillCaptureModule(activity).getIParameters(new BillParameters()))).injectMembers(activity);
    }

    public void inject(PassportWorkflowActivity activity) {
        PassportWorkflowActivity_MembersInjector.create(of(new PassportCaptureModule(activity).getIParameters(new PassportParameters()))).injectMembers(activity);
    }

    public void inject(IdWorkflowActivity activity) {
        // The ID workflow screen receives only a new Base64Decoder.
        IdWorkflowActivity_MembersInjector.create(of(new Base64Decoder())).injectMembers(activity);
    }

    public void inject(BillExtractActivity activity) {
        // Extract screens hold the shared storage, so they read what capture screens stored; each
        // gets its own converter and session factory for its extractor.
        BillExtractActivity_MembersInjector.create(of(imageStorage), of(new CaptureMenuView(activity)),
                of(new ImageMetadataStore()), of(new BillCaptureModule(activity).getBillExtractor(converter(), sessions()))).injectMembers(activity);
    }

    public void inject(CheckExtractActivity activity) {
        CheckExtractActivity_MembersInjector.create(of(imageStorage), of(new CaptureMenuView(activity)),
                of(new ImageMetadataStore()), of(new CheckCaptureModule(activity).getCheckExtractor(converter(), sessions()))).injectMembers(activity);
    }

    public void inject(PassportExtractActivity activity) {
        PassportCaptureModule module = new PassportCaptureModule(activity);
        // This one RttiPassportExtractor serves as the Rtti server and also feeds both the Rtti
        // and the Kta passport deserializers.
        RttiPassportExtractor rtti = new RttiPassportExtractor(converter());
        PassportCaptureModule.PassportOnDeviceExtractionServer onDevice = new PassportCaptureModule.PassportOnDeviceExtractionServer(activity);
        // The on-device server receives the ID extractor of this context's ExtractionComponent
        // before it is handed to the module.
        IdExtractorMembersInjector.injectIdExtractorFrom(onDevice, of(ExtractionComponent.get(context).getOnDeviceIdExtractor()));
        // Filled by its members injector rather than a constructor, with three routes in order:
        // Rtti, Kta, then on-device, each given a server, a passport deserializer and an error
        // deserializer.
        PassportExtractor extractor = new PassportExtractor();
        PassportExtractor_MembersInjector.create(of(module.getUriRtti()), of(module.getIExtractionServerRtti(rtti)),
                of(module.getIPassportDeserializerRtti(activity, rtti)),
                of(module.getIExceptionResponseDeserializerRtti(new PassportCaptureModule.RttiExceptionResponseDeserializer())),
                of(module.getUriKta()), of(module.getIExtractionServerKta(new KtaPassportExtractor(sessions(), converter()))),
                of(module.getIPassportDeserializerKta(activity, rtti)),
                of(module.getIExceptionResponseDeserializerKta(new PassportCaptureModule.KtaExceptionResponseDeserializer())),
                of(module.getOnDeviceExtractionServer(onDevice)),
                of(module.getOnDevicePassportDeserializer(new PassportCaptureModule.OnDevicePassportDeserializer(activity))),
                of(module.getOnDeviceExceptionResponseDeserializer())).injectMembers(extractor);
        // Injected after the extractor is filled, so the activity receives a complete extractor.
        PassportExtractActivity_MembersInjector.create(of(imageStorage), of(new CaptureMenuView(activity)),
                of(new ImageMetadataStore()), of(extractor)).injectMembers(activity);
    }

    /**
     * A new RttiIdExtractor with its own new converter on every call.
     */
    public IIdExtractionServer getIdExtractionServer() {
        return new RttiIdExtractor(converter());
    }
}
