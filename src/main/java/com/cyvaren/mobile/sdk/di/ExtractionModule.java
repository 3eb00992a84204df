/*
 * Declares the Dagger bindings for the extraction pipeline. Most methods bind an interface by
 * returning their argument unchanged, so swapping an implementation means changing one parameter
 * type. Several interfaces have two bindings. The one marked with the injection qualifier returns
 * the plain implementation. The unqualified one returns a timed counterpart and also takes the
 * qualified binding or its implementation as a parameter, so consumers asking for the plain
 * interface get the timed object. Context-based providers build objects from the Android Context,
 * and the nested LocalIdExtractorProvider resolves the on-device extractor through the injector on
 * demand.
 */
package com.cyvaren.mobile.sdk.di;

import android.content.Context;

import com.cyvaren.android.abc.image_classification.ImageClassifier;
import com.cyvaren.mobile.sdk._internal.dagger.Injector;
import com.cyvaren.mobile.sdk._internal.impl.extraction.DefaultExtractionEngineFactory;
import com.cyvaren.mobile.sdk._internal.impl.extraction.DefaultImageProcessorFactory;
import com.cyvaren.mobile.sdk._internal.impl.extraction.DefaultProfileProvider;
import com.cyvaren.mobile.sdk._internal.impl.extraction.DefaultValidationEngineFactory;
import com.cyvaren.mobile.sdk.barcode.BarCodeScanner;
import com.cyvaren.mobile.sdk.classification.BitmapClassifier;
import com.cyvaren.mobile.sdk.classification.ClassifierProvider;
import com.cyvaren.mobile.sdk.classification.ImageClassificationProvider;
import com.cyvaren.mobile.sdk.classifier.BitmapClassifierImpl;
import com.cyvaren.mobile.sdk.classifier.ImageClassifierFactoryImpl;
import com.cyvaren.mobile.sdk.classifier.ImageClassifierServiceImpl;
import com.cyvaren.mobile.sdk.extraction.ExtractionEngineFactory;
import com.cyvaren.mobile.sdk.extraction.ImageProcessorFactory;
import com.cyvaren.mobile.sdk.extraction.ProfileProvider;
import com.cyvaren.mobile.sdk.extraction.ValidationEngineFactory;
import com.cyvaren.mobile.sdk.extract.id.IIdExtractor;
import com.cyvaren.mobile.sdk.extract.id.IProjectProvider;
import com.cyvaren.mobile.sdk.extract.id.LocalProjectProvider;
import com.cyvaren.mobile.sdk.extract.id.OnDeviceIdExtractor;
import com.cyvaren.mobile.sdk.extract.id.bundle.BundleCacheProvider;
import com.cyvaren.mobile.sdk.extract.id.bundle.IBundleCacheProvider;
import com.cyvaren.mobile.sdk.files.FileProvider2;
import com.cyvaren.mobile.sdk.files.FileStore;
import com.cyvaren.mobile.sdk.license2.HeightFormatter;
import com.cyvaren.mobile.sdk.region.LocalizationLookup;
import com.cyvaren.mobile.sdk.pipeline.ConfigurationProvider;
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
import com.cyvaren.mobile.sdk.pipeline.ResourceStrings;
import com.cyvaren.mobile.sdk.pipeline.StringSimilarityScorer;
import com.cyvaren.mobile.sdk.project.ImageSettings;
import com.cyvaren.mobile.sdk.project.ReaderSettings;
import com.cyvaren.mobile.sdk.qualifiers.InjectionQualifier;
import com.cyvaren.mobile.sdk.barcode2.BarcodeReadServiceImpl;
import com.cyvaren.mobile.sdk.timed.TimedBitmapClassifier;
import com.cyvaren.mobile.sdk.timed.TimedDocumentFactory;
import com.cyvaren.mobile.sdk.timed.TimedDocumentFieldSource;
import com.cyvaren.mobile.sdk.timed.TimedDocumentImageRenderer;
import com.cyvaren.mobile.sdk.timed.TimedFileProvider;
import com.cyvaren.mobile.sdk.timed.TimedFileStore;
import com.cyvaren.mobile.sdk.timed.TimedIdExtractor;
import com.cyvaren.mobile.sdk.timed.TimedImageClassifier;
import com.cyvaren.mobile.sdk.timed.TimedImageProcessor;

import dagger.Module;
import dagger.Provides;

import java.io.File;
import java.lang.ref.WeakReference;

import javax.inject.Inject;
import javax.inject.Named;

@Module
public class ExtractionModule {
    @Named
    @Provides
    public File provideFilesDir(Context context) {
        return context.getFilesDir();
    }

    @Provides
    public LocalProjectProvider provideLocalProjectProvider(Context context) {
        return new LocalProjectProvider(context);
    }

    /**
     * Delegates to ProjectProviderProvider, whose project provider sits in a static field, so
     * every injection point shares one IProjectProvider until setProjectProvider replaces it.
     */
    @Provides
    public IProjectProvider provideProjectProvider(ProjectProviderProvider providerProvider) {
        return providerProvider.getProjectProvider();
    }

    @Provides public LocalizationLookup provideLocalizationLookup(HeightFormatter localizationLookup) {
        return localizationLookup;
    }

    @Provides public IBundleCacheProvider provideBundleCacheProvider(BundleCacheProvider bundleCacheProvider) { return bundleCacheProvider;}

    /**
     * Builds a new ProjectProviderProvider per request; the instances differ but share the static
     * project provider inside that class.
     */
    @Provides
    public ProjectProviderProvider provideProjectProviderProvider(Context context) {
        return new ProjectProviderProvider(context);
    }

    /**
     * From here the interface bindings return their argument unchanged; Dagger supplies the
     * concrete argument, and these methods only fix which implementation answers each interface.
     */
    @Provides public BarCodeScanner provideBarCodeScanner(BarcodeReadServiceImpl barcodeReadServiceImpl) {
        return barcodeReadServiceImpl;
    }

    @Provides public FieldLookup provideFieldLookup(RegionFieldParser parser) {
        return parser;
    }

    @Provides public DocumentSource provideDocumentSource(DefaultDocumentSource source) {
        return source;
    }

    /**
     * BarCodeDataFieldParser serves as the FieldExtractionService, so extraction requests resolve
     * to its scan-then-lookup path.
     */
    @Provides public FieldExtractionService provideFieldExtractionService(BarCodeDataFieldParser extractor) {
        return extractor;
    }

    @Provides public ResourceStrings provideResourceStrings(DefaultFieldSet sectionSetProvider) {
        return sectionSetProvider;
    }

    @Provides public ImageFieldExtractor provideImageFieldExtractor(RegionFieldExtractor source) {
        return source;
    }

    /**
     * Both FileResolver types share a simple name, so fully qualified names keep the files-package
     * return type apart from the project-package parameter.
     */
    @Provides public com.cyvaren.mobile.sdk.files.FileResolver provideFileResolver(com.cyvaren.mobile.sdk.project.FileResolver source) {
        return source;
    }

    @Provides public FieldFilter provideFieldFilter(XmlFieldReader reader) {
        return reader;
    }

    @Provides public IdExtractorProvider provideIdExtractorProvider(LocalIdExtractorProvider provider) {
        return provider;
    }

    @Provides public ProfileProvider provideProfileProvider(DefaultProfileProvider provider) {
        return provider;
    }

    @Provides public ImageProcessorFactory provideImageProcessorFactory(DefaultImageProcessorFactory imageProcessorFactory) {
        return imageProcessorFactory;
    }

    @Provides public ConfigurationProvider provideConfigurationProvider(DefaultConfigurationProvider configProvider) {
        return configProvider;
    }

    @Provides public ExtractionEngineFactory provideExtractionEngineFactory(DefaultExtractionEngineFactory factory) {
        return factory;
    }

    @Provides public ValidationEngineFactory provideValidationEngineFactory(DefaultValidationEngineFactory factory) {
        return factory;
    }

    /**
     * The two FileProvider2 bindings differ only by this annotation; without it Dagger would see
     * two bindings for one type and reject the graph.
     */
    @InjectionQualifier
    @Provides public FileProvider2 provideImageSettingsFileProvider(ImageSettings fileProvider) {
        return fileProvider;
    }

    /**
     * Unlike the other timed bindings, the second parameter is the concrete ImageSettings rather
     * than the qualified FileProvider2; only the timed provider is returned.
     */
    @Provides public FileProvider2 provideTimedFileProvider(TimedFileProvider fileProvider, ImageSettings imageProvider) {
        return fileProvider;
    }


    @InjectionQualifier
    @Provides public FileStore provideReaderSettingsFileStore(ReaderSettings settings) {
        return settings;
    }

    /**
     * Plain FileStore requests get the TimedFileStore; the ReaderSettings store is reached only by
     * requesting the qualified binding.
     */
    @Provides public FileStore provideFileStore(TimedFileStore fileProvider, @InjectionQualifier FileStore settings) {
        return fileProvider;
    }

    /**
     * Same pairing as the file bindings: KtdxDocumentReader under the qualifier,
     * TimedDocumentFactory for unqualified requests.
     */
    @InjectionQualifier
    @Provides public DocumentFactory provideDocumentFactory(KtdxDocumentReader documentProcessor) {
        return documentProcessor;
    }

    /**
     * Returns the timed factory. The qualified KtdxDocumentReader argument is not returned.
     */
    @Provides public DocumentFactory provideTimedDocumentFactory(TimedDocumentFactory digestProcessor, @InjectionQualifier DocumentFactory documentProcessor) {
        return digestProcessor;
    }

    /**
     * UniversalParser is the qualified DocumentFieldSource; unqualified requests receive the timed
     * source below.
     */
    @InjectionQualifier
    @Provides public DocumentFieldSource provideDocumentFieldSource(UniversalParser documentSource) {
        return documentSource;
    }

    @Provides public DocumentFieldSource provideTimedDocumentFieldSource(TimedDocumentFieldSource documentSource, @InjectionQualifier DocumentFieldSource source) {
        return documentSource;
    }

    /**
     * ExtractorSettings is bound as the qualified renderer; plain injection of
     * DocumentImageRenderer yields the timed renderer below.
     */
    @InjectionQualifier
    @Provides public DocumentImageRenderer provideDocumentImageRenderer(ExtractorSettings digestProcessor) {
        return digestProcessor;
    }

    @Provides public DocumentImageRenderer provideTimedDocumentImageRenderer(TimedDocumentImageRenderer digestProcessor, @InjectionQualifier DocumentImageRenderer rasterizer) {
        return digestProcessor;
    }

    /**
     * The on-device extractor sits under the qualifier; unqualified IIdExtractor requests receive
     * TimedIdExtractor instead.
     */
    @InjectionQualifier
    @Provides
    public IIdExtractor provideOnDeviceIdExtractor(OnDeviceIdExtractor idExtractor) {
        return idExtractor;
    }

    @Provides public IIdExtractor provideTimedIdExtractor(TimedIdExtractor timedIdExtractor, @InjectionQualifier IIdExtractor extractor) {
        return timedIdExtractor;
    }

    /**
     * ImageClassifierServiceImpl is the qualified provider; the unqualified binding below hands
     * out the timed classifier.
     */
    @InjectionQualifier
    @Provides public ImageClassificationProvider provideImageClassificationProvider(ImageClassifierServiceImpl classifier) {
        return classifier;
    }
    @Provides public ImageClassificationProvider provideTimedImageClassifier(TimedImageClassifier classifier, @InjectionQualifier ImageClassificationProvider provider) {
        return classifier;
    }

    @Provides public ClassifierProvider provideClassifierProvider(ImageClassifierFactoryImpl classifierFactory) { return classifierFactory; }

    @Provides public FieldListMerger provideFieldListMerger(DefaultFieldListMerger merger) {
        return merger;
    }

    @Provides public FieldSimilarityScorer provideFieldSimilarityScorer(DataFieldMatcher matcher) {
        return matcher;
    }

    @Provides public FieldFinder provideFieldFinder(DefaultFieldFinder idExtractor) {
        return idExtractor;
    }

    /**
     * Consumers get an edit count, so a smaller distance means a closer match.
     */
    @Provides public StringSimilarityScorer provideStringSimilarityScorer(LevenshteinDistanceCalculator levenshteinDistanceCalculator) {
        return levenshteinDistanceCalculator;
    }

    @InjectionQualifier
    @Provides public BitmapClassifier provideBitmapClassifier(BitmapClassifierImpl classifier) {
        return classifier;
    }

    /**
     * Unqualified BitmapClassifier requests get the timed classifier; ExtractionCompositeFactory
     * calls this method with both arguments.
     */
    @Provides public BitmapClassifier provideTimedBitmapClassifier(TimedBitmapClassifier classifier, @InjectionQualifier BitmapClassifier bitmapClassifier) {
        return classifier;
    }

    /**
     * IdExtractorConfig is bound as the qualified ImagePerfectionProcessor; the unqualified
     * binding below returns TimedImageProcessor.
     */
    @InjectionQualifier
    @Provides public ImagePerfectionProcessor provideImagePerfectionProcessor(IdExtractorConfig imagePerfectionProcessor) {
        return imagePerfectionProcessor;
    }

    @Provides public ImagePerfectionProcessor provideTimedImagePerfectionProcessor(TimedImageProcessor imagePerfectionProcessor, @InjectionQualifier ImagePerfectionProcessor perfectionProcessor) {
        return imagePerfectionProcessor;
    }

    /**
     * The method carries no scope annotation, so every injection constructs a separate
     * ImageClassifier.
     */
    @Provides
    public ImageClassifier provideImageClassifier() {
        return new ImageClassifier();
    }

    /**
     * Supplies a timed on-device id extractor, resolving it through the injector at call time
     * rather than at construction.
     */
    static class LocalIdExtractorProvider implements IdExtractorProvider {

        /**
         * Holds the application context weakly, so this provider alone does not keep it alive;
         * once cleared, contextRef.get() returns null.
         */
        private final WeakReference<Context> contextRef;
        @Inject
        public LocalIdExtractorProvider(Context context) {
            // Storing the application context rather than the caller's context avoids holding on
            // to a shorter-lived context such as an activity.
            this.contextRef = new WeakReference<>(context.getApplicationContext());
        }

        @Override
        public IIdExtractor getIdExtractor() {
            try {
                // Each call fetches the extractor again and wraps it in a new TimedIdExtractor, so
                // callers never share a wrapper.
                IIdExtractor extractor = Injector.getInjector(contextRef.get()).getOnDeviceIdExtractor();
                return new TimedIdExtractor(extractor);
            } catch (Exception e) {
                throw new RuntimeException("Could not load extractor");
            }
        }
    }

}
