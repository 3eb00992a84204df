/*
 * Builds the SDK object graph by hand, with no generated component. A single process-wide
 * MainSingletonComponent holds the logger and turns a CaptureModule into a per-context graph.
 * There is also one Injector per Context. An Injector stores only its context. Every getter and
 * inject call looks up the extraction or capture component for that context at the moment of the
 * call, so repeated calls reuse whatever those components keep for the context. Callers first get
 * an Injector through getInjector and then call its methods; getMainSingletonComponent can be
 * called on its own.
 */
package com.cyvaren.mobile.sdk._internal.dagger;

import android.content.Context;

import com.cyvaren.mobile.sdk.bitmap.ImageToBitmapConverter;
import com.cyvaren.mobile.sdk.bitmap.ImageToBitmapConverter2;
import com.cyvaren.mobile.sdk.capture.CaptureComponent;
import com.cyvaren.mobile.sdk.capture.IImageStorage;
import com.cyvaren.mobile.sdk.capture.ImageReviewActivity;
import com.cyvaren.mobile.sdk.capture.bill.BillCaptureActivity;
import com.cyvaren.mobile.sdk.capture.bill.BillExtractActivity;
import com.cyvaren.mobile.sdk.capture.bill.BillWorkflowActivity;
import com.cyvaren.mobile.sdk.capture.check.CheckCaptureActivity;
import com.cyvaren.mobile.sdk.capture.check.CheckExtractActivity;
import com.cyvaren.mobile.sdk.capture.id.IIdExtractionServer;
import com.cyvaren.mobile.sdk.capture.id.IdCaptureActivity;
import com.cyvaren.mobile.sdk.capture.id.IdWorkflowActivity;
import com.cyvaren.mobile.sdk.capture.parameter.ExtractionParameters;
import com.cyvaren.mobile.sdk.capture.passport.PassportCaptureActivity;
import com.cyvaren.mobile.sdk.capture.passport.PassportExtractActivity;
import com.cyvaren.mobile.sdk.capture.passport.PassportWorkflowActivity;
import com.cyvaren.mobile.sdk.di.ExtractionComponent;
import com.cyvaren.mobile.sdk.di.OnDeviceExtractionServer;
import com.cyvaren.mobile.sdk.extract.id.IIdExtractor;
import com.cyvaren.mobile.sdk.extract.id.LocalProjectProvider;
import com.cyvaren.mobile.sdk.extract.id.ServerProjectProvider;
import com.cyvaren.mobile.sdk.extraction.remote.RttiExtractor;
import com.cyvaren.mobile.sdk.injection.CaptureModule;
import com.cyvaren.mobile.sdk._internal.utility.Logger2;
import com.cyvaren.mobile.sdk.logging.LogcatLogger;
import com.cyvaren.mobile.sdk.logging.LogcatLoggerFactory;

import dagger.internal.DoubleCheck;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.WeakHashMap;

import javax.inject.Provider;

/**
 * Builds the SDK's object graph by hand from the checked-in factories (no annotation processor
 * runs): one main singleton component for the process, and one injector per context.
 */
public final class Injector {

    /**
     * The process-wide singletons.
     */
    public static final class MainSingletonComponent implements SdkComponent {
        /**
         * DoubleCheck memoizes the factory, so the first getLogger call creates the LogcatLogger
         * and every later call returns that same instance, even when called from several threads.
         */
        private final Provider<LogcatLogger> loggerProvider = DoubleCheck.provider(LogcatLoggerFactory.create());

        @Override
        public Logger2 getLogger() {
            return loggerProvider.get();
        }

        /**
         * Only the module's context is used. The graph returned is whatever CaptureComponent keeps
         * for that context, so two modules with the same context give the same graph.
         */
        @Override
        public ISdkDaggerPerContextComponent createPerContextComponent(CaptureModule module) {
            return CaptureComponent.get(module.provideContext());
        }
    }

    /**
     * Created lazily in getMainSingletonComponent; the class lock on that method keeps two threads
     * from creating two instances.
     */
    private static MainSingletonComponent mainSingletonComponent;
    /**
     * The keys are held weakly, so an entry disappears once its Context is no longer strongly
     * reachable. The values are also weak, so an Injector that nobody holds can be collected, and
     * the next getInjector call then makes a new one.
     */
    private static final Map<Context, WeakReference<Injector>> injectors = new WeakHashMap<Context, WeakReference<Injector>>();

    /** The context the later inject calls build their per-context graph for. */
    private final Context context;

    private Injector(Context context) {
        this.context = context;
    }

    public static synchronized MainSingletonComponent getMainSingletonComponent() {
        if (mainSingletonComponent == null) {
            mainSingletonComponent = new MainSingletonComponent();
        }
        return mainSingletonComponent;
    }

    /**
     * @return the injector of the given context (an activity, or the application), made on first use.
     */
    public static synchronized Injector getInjector(Context context) {
        // The reference can be missing, or present but already cleared. Both cases are treated as
        // "no injector yet", and a fresh one replaces the stale entry.
        WeakReference<Injector> ref = injectors.get(context);
        Injector injector = ref == null ? null : ref.get();
        if (injector == null) {
            injector = new Injector(context);
            injectors.put(context, new WeakReference<Injector>(injector));
        }
        return injector;
    }

    // The on-device extraction graph of this context
    public IIdExtractor getOnDeviceIdExtractor() {
        // Nothing is cached here; each call asks ExtractionComponent for the current graph of this
        // context.
        return ExtractionComponent.get(context).getOnDeviceIdExtractor();
    }

    public LocalProjectProvider getLocalProjectProvider() {
        return ExtractionComponent.get(context).getLocalProjectProvider();
    }

    public void inject(ServerProjectProvider instance) {
        ExtractionComponent.get(context).inject(instance);
    }
    // The capture flows (CaptureComponent wires them).
    public OnDeviceExtractionServer getOnDeviceExtractionServer() { return ExtractionComponent.get(context).getOnDeviceExtractionServer(); }
    /**
     * Unlike the other getters, this one builds a new extractor and converter chain on every call
     * instead of taking it from a component.
     */
    public RttiExtractor getRttiExtractor() { return new RttiExtractor(new ImageToBitmapConverter2(new ImageToBitmapConverter())); }
    /**
     * A new default parameter object is returned on each call, so changes a caller makes never
     * reach other callers.
     */
    public ExtractionParameters getExtractionParameters() { return new ExtractionParameters(); }
    public IIdExtractionServer getIdExtractionServer() { return CaptureComponent.get(context).getIdExtractionServer(); }
    public IImageStorage getImageStorage() { return CaptureComponent.get(context).getImageStorage(); }
    /**
     * All the inject overloads below forward to the capture graph of this injector's context.
     * Overload resolution on the activity's static type picks which members get filled in.
     */
    public void inject(ImageReviewActivity a) { CaptureComponent.get(context).inject(a); }
    public void inject(IdCaptureActivity a) { CaptureComponent.get(context).inject(a); }
    public void inject(IdWorkflowActivity a) { CaptureComponent.get(context).inject(a); }
    public void inject(BillCaptureActivity a) { CaptureComponent.get(context).inject(a); }
    public void inject(BillExtractActivity a) { CaptureComponent.get(context).inject(a); }
    public void inject(BillWorkflowActivity a) { CaptureComponent.get(context).inject(a); }
    public void inject(CheckCaptureActivity a) { CaptureComponent.get(context).inject(a); }
    public void inject(CheckExtractActivity a) { CaptureComponent.get(context).inject(a); }
    public void inject(PassportCaptureActivity a) { CaptureComponent.get(context).inject(a); }
    public void inject(PassportExtractActivity a) { CaptureComponent.get(context).inject(a); }
    public void inject(PassportWorkflowActivity a) { CaptureComponent.get(context).inject(a); }
}
