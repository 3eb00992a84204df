/*
 * Builds the on-device extraction object graph in the constructor as a web of javax.inject
 * Providers, then hands pieces out through getters and two inject methods. Most providers are
 * lambdas or factory method references, so each get builds fresh objects down the chain. The
 * context and connectivity manager are fixed instances, and the bundle cache is memoized with
 * DoubleCheck. Each local is declared before the lambdas that read it, because Java lambdas may
 * only capture effectively final locals that are already assigned. One static instance is kept per
 * application context and is rebuilt when a different one arrives.
 */
package com.cyvaren.mobile.sdk.di;

import android.content.Context;
import android.net.ConnectivityManager;

import com.cyvaren.android.abc.image_classification.ImageClassifier;
import com.cyvaren.mobile.sdk._internal.impl.extraction.DefaultImageProcessorFactory;
import com.cyvaren.mobile.sdk._internal.impl.extraction.DefaultProfileProvider;
import com.cyvaren.mobile.sdk.barcode.BarCodeScanner;
import com.cyvaren.mobile.sdk.barcode2.BarcodeReadServiceFactory;
import com.cyvaren.mobile.sdk.barcode2.BarcodeScalerFactory;
import com.cyvaren.mobile.sdk.barcode2.BarcodeScannerFactory;
import com.cyvaren.mobile.sdk.bitmap.Base64DecoderFactory;
import com.cyvaren.mobile.sdk.bitmap.ImageBitmapLoaderFactory;
import com.cyvaren.mobile.sdk.bitmap.ImageToBitmapConverter;
import com.cyvaren.mobile.sdk.classification.BitmapClassifier;
import com.cyvaren.mobile.sdk.classification.ClassifierProvider;
import com.cyvaren.mobile.sdk.classification.ImageClassificationProvider;
import com.cyvaren.mobile.sdk.classifier.BitmapClassifierImpl_Factory;
import com.cyvaren.mobile.sdk.classifier.ImageClassifierFactoryImpl_Factory;
import com.cyvaren.mobile.sdk.classifier.ImageClassifierServiceImpl_Factory;
import com.cyvaren.mobile.sdk.extract.id.IIdExtractor;
import com.cyvaren.mobile.sdk.extract.id.IProjectProvider;
import com.cyvaren.mobile.sdk.extract.id.LocalProjectProvider;
import com.cyvaren.mobile.sdk.extract.id.LocalProjectProvider_Factory;
import com.cyvaren.mobile.sdk.extract.id.LocalProjectProvider_MembersInjector;
import com.cyvaren.mobile.sdk.extract.id.OnDeviceIdExtractor;
import com.cyvaren.mobile.sdk.extract.id.OnDeviceIdExtractor_Factory;
import com.cyvaren.mobile.sdk.extract.id.OnDeviceIdExtractor_MembersInjector;
import com.cyvaren.mobile.sdk.extract.id.ServerProjectProvider;
import com.cyvaren.mobile.sdk.extract.id.ServerProjectProvider_MembersInjector;
import com.cyvaren.mobile.sdk.extract.id.bundle.BundleCacheProvider;
import com.cyvaren.mobile.sdk.extract.id.bundle.IBundleCacheProvider;
import com.cyvaren.mobile.sdk.extraction.ProfileProvider;
import com.cyvaren.mobile.sdk.files.FileProvider2;
import com.cyvaren.mobile.sdk.files.FileStore;
import com.cyvaren.mobile.sdk.license2.AamvaParserFactory;
import com.cyvaren.mobile.sdk.license2.DriverLicenseReaderFactory;
import com.cyvaren.mobile.sdk.license2.FormatStrategySelectorFactory;
import com.cyvaren.mobile.sdk.license2.HeightFormatterFactory;
import com.cyvaren.mobile.sdk.pipeline.DocumentFactory;
import com.cyvaren.mobile.sdk.pipeline.DocumentFieldSource;
import com.cyvaren.mobile.sdk.pipeline.DocumentImageRenderer;
import com.cyvaren.mobile.sdk.pipeline.FieldExtractionService;
import com.cyvaren.mobile.sdk.pipeline.FieldFilter;
import com.cyvaren.mobile.sdk.pipeline.FieldFinder;
import com.cyvaren.mobile.sdk.pipeline.FieldListMerger;
import com.cyvaren.mobile.sdk.pipeline.FieldLookup;
import com.cyvaren.mobile.sdk.pipeline.FieldSimilarityScorer;
import com.cyvaren.mobile.sdk.pipeline.IdExtractorProvider;
import com.cyvaren.mobile.sdk.pipeline.ImageFieldExtractor;
import com.cyvaren.mobile.sdk.pipeline.ImagePerfectionProcessor;
import com.cyvaren.mobile.sdk.pipeline.StringSimilarityScorer;
import com.cyvaren.mobile.sdk.project.FileResolverFactory;
import com.cyvaren.mobile.sdk.project.ImageSettings;
import com.cyvaren.mobile.sdk.project.LookupFactory;
import com.cyvaren.mobile.sdk.project.RegistryFactory;
import com.cyvaren.mobile.sdk.region.RegionInfoProvider;
import com.cyvaren.mobile.sdk.support.Decoder;
import com.cyvaren.mobile.sdk.support.ImageBitmapSource;
import com.cyvaren.mobile.sdk.support.ImageProcessor2;
import com.cyvaren.mobile.sdk.timed.TimedBitmapClassifier;
import com.cyvaren.mobile.sdk.timed.TimedDocumentFactory;
import com.cyvaren.mobile.sdk.timed.TimedDocumentFieldSource;
import com.cyvaren.mobile.sdk.timed.TimedDocumentImageRenderer;
import com.cyvaren.mobile.sdk.timed.TimedFileProvider;
import com.cyvaren.mobile.sdk.timed.TimedFileStore;
import com.cyvaren.mobile.sdk.timed.TimedIdExtractor;
import com.cyvaren.mobile.sdk.timed.TimedImageClassifierFactory;
import com.cyvaren.mobile.sdk.timed.TimedImageProcessorFactory;

import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;

import java.io.File;

import javax.inject.Provider;

/**
 * The on-device extraction part of the SDK's object graph, wired by hand from ExtractionModule and
 * the checked-in factories (no annotation processor runs), one for the application. The injector
 * hands out what it builds.
 */
public final class ExtractionComponent {

    /**
     * Guarded by the synchronized get, which replaces it whenever the application context changes.
     */
    private static ExtractionComponent instance;

    /**
     * Holds the application context, compared by identity in get.
     */
    private final Context context;

    /**
     * Each get runs the extraction task factory, which pulls its whole dependency chain anew.
     */
    private final Provider<IIdExtractor> idExtractionTaskProvider;
    /**
     * Supplies the on-device extractor wrapped by the timing decorator and filtered through the
     * module.
     */
    private final Provider<IIdExtractor> idExtractorProvider;
    private final Provider<LocalProjectProvider> localProjectProvider;
    private final Provider<IBundleCacheProvider> bundleCacheProvider;
    private final Provider<OnDeviceExtractionServer> onDeviceExtractionServerProvider;
    private final Provider<IdExtractorProvider> extractorProviderProvider;
    /**
     * The system service is fetched once at construction and reused for every injection.
     */
    private final Provider<ConnectivityManager> connectivityManagerProvider;

    private ExtractionComponent(final Context context) {
        this.context = context;
        final ExtractionModule module = new ExtractionModule();
        // InstanceFactory returns this same context on every get.
        final Provider<Context> contextProvider = InstanceFactory.create(context);
        connectivityManagerProvider = InstanceFactory.create(
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE));

        // This is only a provider. The directory is resolved when the bundle cache is first built,
        // not here.
        Provider<File> filesDir = ProvideCacheDirFactory.create(module, contextProvider);
        // DoubleCheck memoizes, so the local project provider and every ServerProjectProvider
        // injection share one BundleCacheProvider.
        bundleCacheProvider = DoubleCheck.provider(
                BundleCacheProviderFactory.create(module, () -> new BundleCacheProvider(filesDir.get())));
        // This provider is not memoized, so each getLocalProjectProvider call builds a new
        // LocalProjectProvider over the shared bundle cache.
        localProjectProvider = LocalProjectProvider_Factory.create(
                LocalProjectProvider_MembersInjector.create(bundleCacheProvider), contextProvider);
        Provider<ProjectProviderProvider> projectProviderProvider =
                ProjectProviderProviderFactory.create(module, contextProvider);
        // Each get asks for a fresh ProjectProviderProvider and lets the module turn it into an
        // IProjectProvider.
        Provider<IProjectProvider> projectProvider = () -> module.provideProjectProvider(projectProviderProvider.get());

        // A constructor reference, so each get makes a new ImageToBitmapConverter. It is shared by
        // classification, barcode reading, OCR and the task.
        Provider<ImageProcessor2> imageProcessor2 = ImageToBitmapConverter::new;
        // A bound method reference evaluates its receiver at once. The loader factory is created
        // here a single time, and only its get runs per request.
        Provider<ImageBitmapSource> bitmapSource = ImageBitmapLoaderFactory.create()::get;
        Provider<Decoder> decoder = Base64DecoderFactory.create()::get;

        // classification
        Provider<ImageSettings> imageSettings = LookupFactory.create(projectProviderProvider);
        // The settings are read once per get, so the database factory and the module receive the
        // same ImageSettings instance.
        Provider<FileProvider2> fileProvider = () -> {
            ImageSettings settings = imageSettings.get();
            return module.provideTimedFileProvider(
                    new TimedFileProvider(ProvideDbFactory.create(module, () -> settings).get()), settings);
        };
        // Classification chain: file provider plus engine classifier, then classifier provider,
        // then bitmap classifier, then timed variant, then classification service.
        Provider<ImageClassifier> imageClassifier = ImageClassifierFactory.create(module);
        Provider<ClassifierProvider> classifierProvider = () -> module.provideClassifierProvider(
                ImageClassifierFactoryImpl_Factory.create(fileProvider, imageClassifier).get());
        Provider<BitmapClassifier> bitmapClassifier = () -> module.provideBitmapClassifier(
                BitmapClassifierImpl_Factory.create(classifierProvider).get());
        // The composite factory receives both a timed wrapper and the plain classifier, and the
        // module chooses between them.
        Provider<BitmapClassifier> timedBitmapClassifier = ExtractionCompositeFactory.create(
                module, () -> new TimedBitmapClassifier(bitmapClassifier.get()), bitmapClassifier);
        Provider<ImageClassificationProvider> classification = ProvideImageClassificationProviderFactory.create(
                module, ImageClassifierServiceImpl_Factory.create(timedBitmapClassifier, imageProcessor2));
        // The inner provider is fetched once and captured, so the timing wrapper and the module
        // see the same instance. The same pattern repeats for perfection, file store, field
        // source, renderer, document factory and ID extractor.
        Provider<ImageClassificationProvider> timedClassification = () -> {
            ImageClassificationProvider inner = classification.get();
            return module.provideTimedImageClassifier(TimedImageClassifierFactory.create(() -> inner).get(), inner);
        };

        // barcodes
        Provider<RegionInfoProvider> regionInfo = DriverLicenseReaderFactory.create(
                AamvaParserFactory.create()::get, FormatStrategySelectorFactory.create()::get,
                ExtractionEntityFactory.create(module, HeightFormatterFactory.create()))::get;
        // The region parser combines a US parser over the driver-licence reader with a universal
        // parser. The resulting field lookup is shared by barcode reading and barcode field
        // parsing.
        Provider<FieldLookup> fieldLookup = ProjectProviderInterfaceFactory.create(module,
                RegionFieldParserFactory.create(() -> new UsParser(regionInfo.get()), UniversalParser::new));
        // Barcode reading needs the base64 decoder, the bitmap converter, a scaler over the bitmap
        // loader, and the field lookup.
        Provider<BarCodeScanner> barCodeScanner = () -> module.provideBarCodeScanner(BarcodeReadServiceFactory.create(
                BarcodeScannerFactory.create(decoder, imageProcessor2),
                BarcodeScalerFactory.create(bitmapSource), fieldLookup).get());
        // The decoder and field lookup passed here are the same providers the scanner uses.
        Provider<FieldExtractionService> barcodeParser = BarCodeParserInterfaceFactory.create(module,
                BarCodeDataFieldParserFactory.create(barCodeScanner, fieldLookup, decoder));

        // image perfection and field reading
        Provider<ProfileProvider> profileProvider = () -> module.provideProfileProvider(new DefaultProfileProvider());
        // The image processor factory gets its own new DefaultProfileProvider, separate from the
        // profileProvider handed to the task.
        Provider<ImagePerfectionProcessor> perfection = ProvideImagePerfectionProcessorFactory.create(module,
                () -> new IdExtractorConfig(module.provideImageProcessorFactory(
                        new DefaultImageProcessorFactory(new DefaultProfileProvider()))));
        Provider<ImagePerfectionProcessor> timedPerfection = () -> {
            ImagePerfectionProcessor inner = perfection.get();
            return module.provideTimedImagePerfectionProcessor(TimedImageProcessorFactory.create(() -> inner).get(), inner);
        };
        // Reader settings come from the registry of the project provider, then get wrapped in a
        // timed store below.
        Provider<FileStore> readerSettings = ProvideFileStoreFactory.create(module, RegistryFactory.create(projectProviderProvider));
        Provider<FileStore> fileStore = () -> {
            FileStore inner = readerSettings.get();
            return module.provideFileStore(new TimedFileStore(inner), inner);
        };
        // The universal parser is built per get through a constructor reference.
        Provider<DocumentFieldSource> universalParser = ProvideDocumentFieldSourceFactory.create(module, UniversalParser::new);
        Provider<DocumentFieldSource> fieldSource = () -> {
            DocumentFieldSource inner = universalParser.get();
            return module.provideTimedDocumentFieldSource(new TimedDocumentFieldSource(inner), inner);
        };
        // ExtractorSettings is constructed per get and supplied as the document image renderer.
        Provider<DocumentImageRenderer> ocr = ProvideDocumentImageRendererFactory.create(module, ExtractorSettings::new);
        Provider<DocumentImageRenderer> renderer = () -> {
            DocumentImageRenderer inner = ocr.get();
            return module.provideTimedDocumentImageRenderer(new TimedDocumentImageRenderer(inner), inner);
        };
        // The document reader takes the shared image converter.
        Provider<DocumentFactory> ktdxReader = ProvideDocumentFactoryFactory.create(module,
                KtdxDocumentReaderFactory.create(imageProcessor2));
        Provider<DocumentFactory> documentFactory = () -> {
            DocumentFactory inner = ktdxReader.get();
            return module.provideTimedDocumentFactory(new TimedDocumentFactory(inner), inner);
        };
        // The OCR extractor combines the timed file store, field source, renderer, perfection and
        // document factory.
        Provider<ImageFieldExtractor> ocrExtractor = ExtractionBridgeFactory.create(module, DocumentExtractorFactory.create(
                fileStore, fieldSource, renderer, timedPerfection, documentFactory, imageProcessor2));

        // merging and checking
        Provider<FieldFilter> fieldFilter = () -> module.provideFieldFilter(XmlFieldReaderFactory.create(
                ExtractorConfigFactory.create(module, FileResolverFactory.create(projectProviderProvider))).get());
        // Field lookups by name return the first match and null for a missing name or list.
        Provider<FieldFinder> fieldFinder = IdExtractorInterfaceFactory.create(module, DefaultFieldFinder::new);
        // DefaultFieldListMerger's constructor takes a DefaultFieldFinder by type, so a new one is
        // made here instead of using the FieldFinder provider.
        Provider<FieldListMerger> merger = ReaderFactory.create(module, () -> new DefaultFieldListMerger(new DefaultFieldFinder()));
        // The Levenshtein scorer is shared by the field matcher and the extraction task.
        Provider<StringSimilarityScorer> distance = () -> module.provideStringSimilarityScorer(
                LevenshteinDistanceCalculatorFactory.create().get());
        // Field similarity combines the name finder and the string distance.
        Provider<FieldSimilarityScorer> scorer = IdDataDetectorFactory.create(module,
                DataFieldMatcherFactory.create(fieldFinder, distance));

        // The factory object is created once at construction. Its get runs on each
        // getOnDeviceIdExtractor call and pulls all eleven dependencies.
        idExtractionTaskProvider = FieldExtractorFactory.create(timedClassification, barcodeParser, ocrExtractor,
                fieldFilter, merger, scorer, fieldFinder, imageProcessor2, timedPerfection, distance, profileProvider)::get;

        // Each get wraps the context in a new holder and lets the module make an
        // IdExtractorProvider from it. inject(OnDeviceIdExtractor) uses this same provider.
        extractorProviderProvider = () -> module.provideIdExtractorProvider(ContextHolderFactory.create(contextProvider).get());
        // The members injector sets the extractor provider, and the constructor gets the context
        // and a project provider.
        Provider<IIdExtractor> onDeviceIdExtractor = ProvideIdExtractorFactory.create(module, OnDeviceIdExtractor_Factory.create(
                OnDeviceIdExtractor_MembersInjector.create(extractorProviderProvider), contextProvider, projectProvider));
        // Each get builds a new on-device extractor and hands the module both the timed wrapper
        // and the inner extractor.
        idExtractorProvider = () -> {
            IIdExtractor inner = onDeviceIdExtractor.get();
            return module.provideTimedIdExtractor(new TimedIdExtractor(inner), inner);
        };
        // The members injector fills the server's injected idExtractor field with a timed
        // extractor from the provider above.
        onDeviceExtractionServerProvider = OnDeviceExtractionServerFactory.create(
                IdExtractorMembersInjector.create(idExtractorProvider));
    }

    /**
     * The component of the context's application, made on first use.
     */
    public static synchronized ExtractionComponent get(Context context) {
        // The application context is compared by identity. The first call, or a call from a
        // different application, builds a new component and discards the old one along with its
        // bundle cache.
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new ExtractionComponent(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * A new on-device ID extraction task (classification, barcodes, OCR, merge and check).
     */
    public IIdExtractor getOnDeviceIdExtractor() {
        // Unlike getIdExtractor, this returns the full pipeline task without the timing wrapper.
        return idExtractionTaskProvider.get();
    }

    /**
     * The ID extractor that capture flows use: the on-device extractor, timed.
     */
    public IIdExtractor getIdExtractor() {
        return idExtractorProvider.get();
    }

    public LocalProjectProvider getLocalProjectProvider() {
        // A new LocalProjectProvider is built each time, all of them sharing the memoized bundle
        // cache.
        return localProjectProvider.get();
    }

    public OnDeviceExtractionServer getOnDeviceExtractionServer() {
        // The server comes back with its idExtractor already injected.
        return onDeviceExtractionServerProvider.get();
    }

    public void inject(ServerProjectProvider instance) {
        // A new members injector per call gives the instance the shared bundle cache and the
        // connectivity manager fetched at construction.
        ServerProjectProvider_MembersInjector.create(bundleCacheProvider, connectivityManagerProvider).injectMembers(instance);
    }

    public void inject(OnDeviceIdExtractor instance) {
        // Sets only the extractor provider on an OnDeviceIdExtractor built elsewhere.
        OnDeviceIdExtractor_MembersInjector.create(extractorProviderProvider).injectMembers(instance);
    }
}
