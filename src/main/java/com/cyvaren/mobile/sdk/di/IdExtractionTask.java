/*
 * Runs ID-document field extraction as a chain of Bolts tasks on a background thread and reports
 * one result to a listener. After the parameters are checked, each side's image is wrapped,
 * optionally perfected with a region-chosen profile, and classified. A side without its own
 * classification takes one derived from the other side. OCR on the perfected images and barcode
 * reading on the raw images and supplied barcode texts then run in parallel. Their outputs are
 * scored, merged, filtered by region and cleaned. Per-run inputs, outputs and error lists live in
 * instance fields, while the static currentTask, guarded by LOCK, allows one run at a time across
 * all instances until finishExtraction clears it.
 */
package com.cyvaren.mobile.sdk.di;

import bolts.Capture;
import bolts.Continuation;
import bolts.Task;

import com.cyvaren.kmc.ken.engines.data.BarCodeResult;
import com.cyvaren.kmc.ken.engines.data.Image;
import com.cyvaren.kmc.ken.engines.data.ImagePerfectionProfile;
import com.cyvaren.kmc.kut.utilities.Licensing;
import com.cyvaren.kmc.kut.utilities.error.ErrorInfo;
import com.cyvaren.kmc.kut.utilities.error.KmcRuntimeException;
import com.cyvaren.mobile.sdk.classification.ClassificationResult;
import com.cyvaren.mobile.sdk.classification.ImageClassificationProvider;
import com.cyvaren.mobile.sdk.extract.id.AggregateException;
import com.cyvaren.mobile.sdk.extract.id.DataField;
import com.cyvaren.mobile.sdk.extract.id.IIdExtractionListener;
import com.cyvaren.mobile.sdk.extract.id.IIdExtractionResult;
import com.cyvaren.mobile.sdk.extract.id.IIdExtractor;
import com.cyvaren.mobile.sdk.extract.id.IdExtractionParameters;
import com.cyvaren.mobile.sdk.extract.id.IdRegion;
import com.cyvaren.mobile.sdk.extract.id.IdType;
import com.cyvaren.mobile.sdk.extract.id.ListOfException;
import com.cyvaren.mobile.sdk.extraction.ProfileProvider;
import com.cyvaren.mobile.sdk.pipeline.FieldExtractionService;
import com.cyvaren.mobile.sdk.pipeline.FieldFilter;
import com.cyvaren.mobile.sdk.pipeline.FieldFinder;
import com.cyvaren.mobile.sdk.pipeline.FieldListMerger;
import com.cyvaren.mobile.sdk.pipeline.FieldSimilarityScorer;
import com.cyvaren.mobile.sdk.pipeline.ImageFieldExtractor;
import com.cyvaren.mobile.sdk.pipeline.ImagePerfectionProcessor;
import com.cyvaren.mobile.sdk.pipeline.StringSimilarityScorer;
import com.cyvaren.mobile.sdk.support.ImageProcessor2;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import javax.inject.Inject;

import org.apache.commons.lang3.StringUtils;

/**
 * Per-run state is written by extract, read and written by the background chain, and reset in
 * finishExtraction, so an instance carries one run at a time.
 */
public class IdExtractionTask implements IIdExtractor {

    public static final String GENERIC_CLASS_ID = "Generic";
    /**
     * Appended to a front class id to derive the back class id, and stripped from a back class id
     * to derive the front one.
     */
    public static final String BACK_SUFFIX = " - Back";
    private static final String LICENSE_FIELD = "License";
    private static final String ID_NUMBER_FIELD = "IDNumber";
    private static final String CPF_FIELD = "CPF";
    private static final String COUNTRY_FIELD = "Country";
    private static final String COUNTRY_SHORT_FIELD = "CountryShort";
    private static final String CITY_FIELD = "City";
    private static final String PASSPORTS_REGION = "Passports";
    public static final String MEXICO_VOTER_CLASS_ID = "Mexico (MEX) Voter Identification Card (2013-2014)"
            + BACK_SUFFIX;
    private static final double NAME_MATCH_THRESHOLD = 80d;
    private static final String INDIA_AADHAR_BACK_CLASS_ID = "India (IND) Aadhar Card" + BACK_SUFFIX;
    /**
     * classifyImage faults only when the confidence is below this value. With zero, only a
     * negative confidence is rejected.
     */
    private static final float MIN_CONFIDENCE = 0.f;
    /**
     * Static, so the lock and currentTask are shared by every instance in the process, not just
     * this one.
     */
    private static final Object LOCK = new Object();
    /**
     * Non-null from startExtraction until the finally block of finishExtraction. cancel and
     * ResultCheckContinuation read it to detect a run and its cancellation.
     */
    private static Task<Void>.TaskCompletionSource currentTask = null;

    private final ImageClassificationProvider classifier;
    private final FieldExtractionService barcodeParser;
    private final ImageFieldExtractor ocrExtractor;
    private final FieldFilter regionFieldAdjuster;
    private final FieldListMerger fieldMerger;
    private final FieldSimilarityScorer verificationScorer;
    private final FieldFinder fieldFinder;
    private final ImageProcessor2 imageWrapperFactory;
    private final ImagePerfectionProcessor imageProcessor;
    private final ProfileProvider perfectionProfiles;
    /**
     * One instance serves three purposes: cancel throws it when idle, ResultCheckContinuation
     * throws it after cancellation, and the cancelled result reports it for each side.
     */
    private final KmcRuntimeException cancelException =
            new KmcRuntimeException(ErrorInfo.KMC_EV_CANCEL_OPERATION_SUCCESS);


    /**
     * Region name used for profile choice, classification, extraction and filtering. It is
     * PASSPORTS_REGION for passports whatever region was passed.
     */
    private String region;
    /**
     * Raw images go to barcode reading. They are set to null when their processing fails, which
     * makes every later step treat that side as absent.
     */
    private Image frontImage;
    private Image backImage;
    /**
     * When true the given images are treated as already perfected, so no profile is applied.
     */
    private boolean processed;
    /**
     * Perfected images are used for classification and OCR. They are the raw images when processed
     * is true.
     */
    private Image frontProcessedImage;
    private Image backProcessedImage;
    private IIdExtractionListener listener;

    private List<DataField> resultFields;
    private AggregateException extractionException;
    /**
     * Filled by the OCR chain with the merged OCR fields of both sides, and then scored and merged
     * against backFields.
     */
    private List<DataField> frontFields;
    /**
     * Filled by the barcode chain with the merged barcode-derived fields of both sides.
     */
    private List<DataField> backFields;
    /**
     * Per-side error lists receive nulls freely from continuations. collectErrors strips the
     * nulls, and finishExtraction replaces both lists with fresh ones.
     */
    private List<Exception> frontErrors = new ArrayList<Exception>();
    private List<Exception> backErrors = new ArrayList<Exception>();
    private double verificationConfidence = 0.0;
    /**
     * The four read flags start false and are set only by continuations that saw a successful,
     * non-empty read. finishExtraction reports them ORed per kind.
     */
    private boolean frontOcrRead;
    private boolean frontBarcodeRead;
    private boolean backOcrRead;
    private boolean backBarcodeRead;
    private String classification;
    private float classificationConfidence;
    private final StringSimilarityScorer stringSimilarity;
    private List<BarCodeResult> frontBarcodes;
    private List<BarCodeResult> backBarcodes;

    /**
     * Only stores the injected collaborators. No run state is touched until extract.
     */
    @Inject
    public IdExtractionTask(ImageClassificationProvider classifier, FieldExtractionService barcodeParser,
                            ImageFieldExtractor ocrExtractor, FieldFilter regionFieldAdjuster,
                            FieldListMerger fieldMerger, FieldSimilarityScorer verificationScorer,
                            FieldFinder fieldFinder, ImageProcessor2 imageWrapperFactory,
                            ImagePerfectionProcessor imageProcessor, StringSimilarityScorer stringSimilarity,
                            ProfileProvider perfectionProfiles) {
        this.classifier = classifier;
        this.barcodeParser = barcodeParser;
        this.ocrExtractor = ocrExtractor;
        this.regionFieldAdjuster = regionFieldAdjuster;
        this.fieldMerger = fieldMerger;
        this.verificationScorer = verificationScorer;
        this.fieldFinder = fieldFinder;
        this.imageWrapperFactory = imageWrapperFactory;
        this.imageProcessor = imageProcessor;
        this.stringSimilarity = stringSimilarity;
        this.perfectionProfiles = perfectionProfiles;
    }

    @Override
    public void extractFields(IdExtractionParameters parameters) {
        // The licence is checked before any parameter is read or any state is written. A failure
        // throws synchronously to the caller.
        if (!Licensing.isSdkLicensed(Licensing.LicenseType.ID_EXTRACTION)) {
            throw new KmcRuntimeException(ErrorInfo.KMC_UT_LICENSE_ID_EXTRACTION);
        }
        extract(parameters);
    }

    /** The extraction that extractFields starts once the licence allows it. */
    void extract(IdExtractionParameters parameters) {
        // All three checks run before any field is assigned, so a rejected call leaves the
        // instance as it was.
        if (parameters.getListener() == null) {
            throw new KmcRuntimeException(ErrorInfo.KMC_GN_ILLEGAL_ARGUMENT_EXCEPTION,
                    new com.cyvaren.kmc.kut.utilities.error.IllegalArgumentException("listener cannot be null"));
        }
        if (parameters.getRegion() == null) {
            throw new KmcRuntimeException(ErrorInfo.KMC_GN_ILLEGAL_ARGUMENT_EXCEPTION,
                    new com.cyvaren.kmc.kut.utilities.error.IllegalArgumentException("region cannot be null"));
        }
        if (parameters.getIdType() == null) {
            throw new KmcRuntimeException(ErrorInfo.KMC_GN_ILLEGAL_ARGUMENT_EXCEPTION,
                    new com.cyvaren.kmc.kut.utilities.error.IllegalArgumentException("idType cannot be null"));
        }

        this.processed = parameters.isProcessed();
        this.region = parameters.getRegion().getRegionName();
        // A passport always uses the passport region. That region chooses the perfection profile,
        // MRZ detection, the Generic classification fallback and country normalization.
        if (parameters.getIdType() == IdType.Passport) {
            this.region = PASSPORTS_REGION;
        }
        frontImage = parameters.getFrontImage();
        frontBarcodes = parameters.getFrontBarcodes();
        // A missing barcode list becomes empty, so extractBarcodeFields always receives a list to
        // iterate.
        frontBarcodes = frontBarcodes != null ? frontBarcodes : new ArrayList<BarCodeResult>();
        backImage = parameters.getBackImage();
        backBarcodes = parameters.getBackBarcodes();
        backBarcodes = backBarcodes != null ? backBarcodes : new ArrayList<BarCodeResult>();
        listener = parameters.getListener();

        // Returns at once. The work runs on a background task and the result arrives through the
        // listener, or this throws if another run is active.
        startExtraction();
    }

    @Override
    public void cancel() {
        // cancel only marks the shared completion source as cancelled. Running work stops at the
        // next ResultCheckContinuation, and finishExtraction then reports a cancelled result.
        synchronized (LOCK) {
            if (currentTask == null) {
                // With no run in progress there is nothing to cancel, so the shared cancel
                // exception is thrown to the caller.
                throw cancelException;
            }
            currentTask.trySetCancelled();
        }
    }

    private void startExtraction() {
        // The busy check and the creation of currentTask happen under one lock, so two concurrent
        // calls cannot both start a run.
        synchronized (LOCK) {
            if (currentTask != null) {
                throw new KmcRuntimeException(ErrorInfo.KMC_EV_PROCESS_PAGE_BUSY);
            }
            // Created before the background work is scheduled, so a cancel arriving right away
            // finds it and sees the cancellation later.
            currentTask = Task.create();

            // runExtraction executes the whole pipeline and waits on its inner tasks. The
            // following continuations post-process resultFields only if each earlier step
            // succeeded.
            Task.callInBackground(new Callable<Void>() {
                @Override
                public Void call() throws Exception {
                    return runExtraction();
                }
            })
                    .onSuccess(new Continuation<Void, Void>() {
                        @Override
                        public Void then(Task<Void> task) throws Exception {
                            // resultFields is null when runExtraction found no fields, and then
                            // filtering is skipped.
                            if (resultFields != null) {
                                resultFields = regionFieldAdjuster.filterFields(region, resultFields);
                            }
                            return null;
                        }
                    })
                    .onSuccess(new Continuation<Void, Void>() {
                        @Override
                        public Void then(Task<Void> task) throws Exception {
                            // Each cleanup tolerates a null list or a missing field. Country
                            // normalization applies only to passports.
                            cleanFieldValue(ID_NUMBER_FIELD, resultFields, fieldFinder);
                            cleanFieldValue(LICENSE_FIELD, resultFields, fieldFinder);
                            cleanFieldValue(CPF_FIELD, resultFields, fieldFinder);
                            if (region.equals(PASSPORTS_REGION)) {
                                normalizeCountry(resultFields, fieldFinder);
                            }
                            return null;
                        }
                    })
                    .onSuccess(new UsLicenseFixer())
                    .continueWith(new Continuation<Void, Void>() {
                        @Override
                        public Void then(Task<Void> task) throws Exception {
                            return finishExtraction();
                        }
                    });
        }
    }

    /**
     * For the US region, when both License and IDNumber exist, License takes IDNumber's value and
     * confidence while keeping its own name and location. For example, License "X" at 0.5 and
     * IDNumber "D123" at 0.9 become License "D123" at 0.9. The replaced field moves to the end of
     * the list.
     */
    private class UsLicenseFixer implements Continuation<Void, Void> {
        public Void then(Task<Void> task) throws Exception {
            if (resultFields != null && region.equals(IdRegion.US.getRegionName())) {
                DataField license = fieldFinder.findField(LICENSE_FIELD, resultFields);
                DataField idNumber = fieldFinder.findField(ID_NUMBER_FIELD, resultFields);
                if (idNumber != null && license != null) {
                    resultFields.remove(license);
                    resultFields.add(new DataField(license.getName(), idNumber.getObject(), idNumber.getConfidence(),
                            license.getLocation()));
                }
            }
            return null;
        }
    }

    /**
     * Blocks its background thread through each stage: choose the profile, process both images,
     * classify, fill in a missing side's class, record the front class, then run OCR and barcode
     * extraction, score, merge and collect errors. The local resultFields shadows the field and
     * receives the merged list only after the merge task completes.
     */
    private Void runExtraction() {
        List<DataField> resultFields = new ArrayList<DataField>();
        ImageProcessor2.ProcessResult frontProcessResult = null;
        ImageProcessor2.ProcessResult backProcessResult = null;
        ImageProcessor2.ProcessResult frontProcessedProcessResult = null;
        ImageProcessor2.ProcessResult backProcessedProcessResult = null;
        AggregateException aggregateException = null;
        try {
            // The profile is chosen only by whether the region is the passport region. The
            // settings string is passed through unchanged.
            String profileName = region.equals(PASSPORTS_REGION)
                    ? "_DeviceType_2_DoCropCorrection__DoSkewCorrectionAlt__Do90DegreeRotation_4_DoScaleImageToDPI_300_DocDimSmall_3.465_DocDimLarge_4.921_"
                    : "_DeviceType_2_Do90DegreeRotation_4_DoCropCorrection__DoScaleImageToDPI_500_DoSkewCorrectionPage__DocDimLarge_3.375_DocDimSmall_2.125_LoadSetting_<Property Name=\"CSkewDetect.correct_illumination.Bool\" Value=\"0\" />";
            ImagePerfectionProfile profile = perfectionProfiles.getImagePerfectionProfile(profileName);
            // MRZ passport detection is switched on only for the passport region.
            profile.setUseMRZPassportDetection(
                    region.equals(PASSPORTS_REGION) ? ImagePerfectionProfile.UseMRZPassportDetection.ON :
                            ImagePerfectionProfile.UseMRZPassportDetection.OFF);

            // Each side is processed independently. A failure records the exception and drops only
            // that side, and the other side still goes through the pipeline.
            if (frontImage != null) {
                try {
                    frontProcessResult = imageWrapperFactory.process(frontImage);
                    // With processed set, the raw image and its process result double as the
                    // perfected ones, so no second wrap is made.
                    if (processed) {
                        frontProcessedImage = frontImage;
                        frontProcessedProcessResult = frontProcessResult;
                    } else {
                        frontProcessedImage = imageProcessor.perfect(profile, frontImage);
                        frontProcessedProcessResult = imageWrapperFactory.process(frontProcessedImage);
                    }
                } catch (Exception ex) {
                    // the front side is dropped when it cannot be processed
                    frontErrors.add(ex);
                    frontImage = null;
                    frontProcessedImage = null;
                    frontProcessedProcessResult = null;
                }
            }

            if (backImage != null) {
                try {
                    backProcessResult = imageWrapperFactory.process(backImage);
                    if (processed) {
                        backProcessedImage = backImage;
                        backProcessedProcessResult = backProcessResult;
                    } else {
                        backProcessedImage = imageProcessor.perfect(profile, backImage);
                        backProcessedProcessResult = imageWrapperFactory.process(backProcessedImage);
                    }
                } catch (Exception ex) {
                    // the back side is dropped when it cannot be processed
                    backErrors.add(ex);
                    backImage = null;
                    backProcessedImage = null;
                    backProcessedProcessResult = null;
                }
            }

            // Each classification task sits in a Capture so the continuation below can replace it
            // with a derived task. Later stages read it through get() only after that replacement
            // has completed.
            final Capture<Task<ClassificationResult>> frontClassification
                    = new Capture(classifyFront());    // Task A

            final Capture<Task<ClassificationResult>> backClassification
                    = new Capture(classifyBack());     // Task B

            // The first wait completes the missing side's classification before anything reads it.
            // waitForCompletion does not rethrow a fault, so a failure here leaves the Captures as
            // they were.
            Task.whenAll(Arrays.asList(frontClassification.get(), backClassification.get()))
                    .continueWith(new Continuation<Void, Void>() {
                        @Override
                        public Void then(Task<Void> task) throws Exception {
                            final ClassificationResult frontResult = frontClassification.get().getResult();
                            final ClassificationResult backResult = backClassification.get().getResult();
                            // If they haven't actually created a front image but they added a back image
                            // figure out what type of classification it is (removing " - Back" from the classid)
                            if (frontResult == null && !frontClassification.get().isFaulted() && backResult != null) {
                                frontClassification.set(frontClassification.get().continueWith(
                                        new Continuation<ClassificationResult, ClassificationResult>() {

                                            @Override
                                            public ClassificationResult then(Task<ClassificationResult> task)
                                                    throws Exception {
                                                final String strippedClassId = StringUtils
                                                        .removeEnd(backResult.getClassId(), BACK_SUFFIX);
                                                return new ClassificationResult() {
                                                    @Override
                                                    public String getClassId() {
                                                        return strippedClassId;
                                                        //Strip out the word " - Back"
                                                    }

                                                    @Override
                                                    public float getConfidence() {
                                                        return backResult.getConfidence();
                                                    }
                                                };
                                            }
                                        }));
                            } else if (backResult == null && !backClassification.get().isFaulted() && frontResult
                                    != null) { // If they haven't actually created a back image but they added a front
                                // image
                                // figure out what type of classification it is (adding " - Back" to the end of the
                                // classid)
                                backClassification.set(backClassification.get().continueWith(
                                        new Continuation<ClassificationResult, ClassificationResult>() {

                                            @Override
                                            public ClassificationResult then(Task<ClassificationResult> task)
                                                    throws Exception {
                                                final String backClassId = frontResult.getClassId() + BACK_SUFFIX;
                                                return new ClassificationResult() {
                                                    @Override
                                                    public String getClassId() {
                                                        return backClassId;
                                                    }

                                                    @Override
                                                    public float getConfidence() {
                                                        return frontResult.getConfidence();
                                                    }
                                                };
                                            }
                                        }));
                            }
                            return null;
                        }
                    })
                    .waitForCompletion();

            // Records the front classification for the result. If the front task faulted or holds
            // null, dereferencing it throws inside this continuation, and the wait does not
            // rethrow, so classification keeps its unset value.
            Task.whenAll(Arrays.asList(frontClassification.get(), backClassification.get()))
                    .continueWith(new Continuation<Void, Void>() {
                        @Override
                        public Void then(Task<Void> task) throws Exception {
                            final ClassificationResult frontResult = frontClassification.get().getResult();
                            classification = frontResult.getClassId();
                            classificationConfidence = frontResult.getConfidence();
                            return null;
                        }
                    }).waitForCompletion();

            // Both chains start here and run concurrently. Each one waits on the classification
            // tasks held in the Captures at this moment.
            List<Task<Void>> extractionTasks = Arrays.asList(
                    buildOcrTasks(frontClassification, backClassification),     // Task C
                    buildFieldTasks(frontClassification, backClassification)    // Task D
            );

            // Compute Document Verification Confidence Rating
            Task.whenAll(extractionTasks)   // Task E depends on Task C and Task D
                    .continueWith(new Continuation<Void, Void>() {
                        @Override
                        public Void then(Task<Void> task) throws Exception {
                            // Compares the merged OCR fields with the merged barcode fields. It
                            // uses continueWith, so it runs even when one extraction chain
                            // faulted, with whatever those fields hold.
                            verificationConfidence = verificationScorer.score(
                                    frontFields, backFields);
                            return null;
                        }
                    })
                    .continueWith(new Continuation<Void, Void>() {
                        @Override
                        public Void then(Task<Void> task) throws Exception {
                            // Merges the OCR fields and the barcode fields into the final list on
                            // the field, which is read back into the local a few lines below.
                            IdExtractionTask.this.resultFields = fieldMerger.mergeFields(frontFields, backFields);
                            return null;
                        }
                    })
                    .onSuccess(new ResultCheckContinuation())
                    .waitForCompletion();

            // Takes the merged list back from the field into the local, which is stored as the
            // final result after cleanup.
            resultFields = this.resultFields;

            // Runs only after every extraction continuation has added its errors, so both lists
            // are complete.
            aggregateException = collectErrors();
        } catch (Exception ex) {
            frontErrors.add(ex);
            aggregateException = collectErrors();
        } finally {
            // Every process result that was created is released, on success or failure, before the
            // outcome is published.
            if (frontProcessResult != null) {
                frontProcessResult.release();
            }
            if (backProcessResult != null) {
                backProcessResult.release();
            }
            if (frontProcessedProcessResult != null) {
                frontProcessedProcessResult.release();
            }
            if (backProcessedProcessResult != null) {
                backProcessedProcessResult.release();
            }
        }

        // An empty list is stored as null, so the listener gets no field list instead of an empty
        // one.
        this.resultFields = resultFields.size() <= 0 ? null : resultFields;
        this.extractionException = aggregateException;
        // Completes the run's task. currentTask itself stays set until finishExtraction clears it,
        // which keeps new runs out until the listener has been called.
        currentTask.setResult(null);
        return null;
    }

    /**
     * Builds barcode-based extraction in four parallel parts: parsing the supplied front barcode
     * texts, reading barcodes from the raw front image (skipped for the US region), reading
     * barcodes from the raw back image, and parsing the supplied back barcode texts. The image
     * reads are merged first, then each parsed list front before back, and the result goes into
     * backFields.
     */
    private Task<Void> buildFieldTasks(Capture<Task<ClassificationResult>> frontClassification,
                                       Capture<Task<ClassificationResult>> backClassification) {

        // Compute Fields Task - depends on Task A() and Task B() results

        final Capture<List<List<DataField>>> frontBarcodeFields = new Capture(new ArrayList<List<DataField>>());
        // Each parsed barcode yields its own field list, so the Capture holds a list of lists.
        // Errors from individual barcodes gather in a parallel list.
        final Capture<List<Exception>> frontBarcodeErrors = new Capture(new ArrayList<Exception>());
        Task<Void> frontBarcodeTask = extractBarcodeFields(frontBarcodes, frontClassification.get(), frontBarcodeFields,
                frontBarcodeErrors)
                .continueWithTask(new Continuation<Void, Task<Void>>() {
                    @Override
                    public Task<Void> then(Task<Void> task) throws Exception {
                        // A barcode counts as read on the front only when at least one text parsed
                        // and none failed. For example, two parsed texts with one error leave the
                        // flag false.
                        if (frontBarcodeErrors.get().size() == 0 && frontBarcodeFields.get().size() > 0) {
                            frontBarcodeRead = true;
                        }
                        for (Exception currentException : frontBarcodeErrors.get()) {
                            frontErrors.add(currentException);
                        }
                        // The original task is returned, so its fault or cancellation still
                        // reaches the whenAll below.
                        return task;
                    }
                });  // Task D1


        final Capture<List<DataField>> frontOcrFields = new Capture();
        final Capture<Exception> frontOcrError = new Capture();
        Task<Void> frontOcrTask;
        // For the US region the front image is not read for barcodes. Its Capture stays null and
        // the merge below receives null for it.
        if (region.equals(IdRegion.US.getRegionName())) {
            frontOcrTask = Task.forResult(null);
        } else {
            frontOcrTask = readBarcodeFields(frontImage,
                    frontClassification.get(), frontOcrFields, frontOcrError) //Don't send the processed image
                    .continueWithTask(new Continuation<Void, Task<Void>>() {
                        @Override
                        public Task<Void> then(Task<Void> task) throws Exception {
                            // An image read counts as a barcode read when it produced a list
                            // without an error, even if the list is empty.
                            if (frontOcrError.get() == null && frontOcrFields.get() != null) {
                                frontBarcodeRead = true;
                            }
                            // Adds the error even when it is null. collectErrors removes the nulls
                            // later.
                            frontErrors.add(frontOcrError.get());
                            return task;
                        }
                    }); //Task D0
        }

        final Capture<List<List<DataField>>> backBarcodeFields = new Capture(new ArrayList<List<DataField>>());
        final Capture<List<Exception>> backBarcodeErrors = new Capture(new ArrayList<Exception>());
        Task<Void> backBarcodeTask = extractBarcodeFields(backBarcodes, backClassification.get(),
                backBarcodeFields, backBarcodeErrors)
                .continueWithTask(new Continuation<Void, Task<Void>>() {
                    @Override
                    public Task<Void> then(Task<Void> task) throws Exception {
                        if (backBarcodeErrors.get().size() == 0 && backBarcodeFields.get().size() > 0) {
                            backBarcodeRead = true;
                        }
                        for (Exception currentException : backBarcodeErrors.get()) {
                            backErrors.add(currentException);
                        }
                        return task;
                    }
                });  // Task Dr1

        final Capture<List<DataField>> backOcrFields = new Capture();
        final Capture<Exception> backOcrError = new Capture();
        // whenAll waits for all four parts. The merge uses continueWith, so it runs even if some
        // parts faulted and merges whatever the Captures hold, which may be null.
        return Task.whenAll(Arrays.asList(
                frontOcrTask, //Task D0
                frontBarcodeTask, // Task D1
                readBarcodeFields(backImage, backClassification.get(), backOcrFields, backOcrError) // Task Dr0
                        .continueWithTask(new Continuation<Void, Task<Void>>() {
                            @Override
                            public Task<Void> then(Task<Void> task) throws Exception {
                                if (backOcrError.get() == null && backOcrFields.get() != null) {
                                    backBarcodeRead = true;
                                }
                                backErrors.add(backOcrError.get());
                                return task;
                            }
                        }),//Don't send the processed image
                backBarcodeTask // Task Dr1

        )).continueWith(new Continuation<Void, Void>() {
            public Void then(Task<Void> task) throws Exception {
                List<DataField> frontOcrFieldList = frontOcrFields.get();
                List<List<DataField>> frontBarcodeFieldsList = frontBarcodeFields.get();
                List<List<DataField>> backBarcodeFieldsList = backBarcodeFields.get();
                // The front and back image reads are merged first, and the parsed barcode lists
                // are then merged in one at a time.
                List<DataField> fieldResult = fieldMerger.mergeFields(frontOcrFieldList, backOcrFields.get());
                for (List<List<DataField>> fieldLists
                        : Arrays.asList(frontBarcodeFieldsList, backBarcodeFieldsList)) {
                    for (List<DataField> fieldList : fieldLists) {
                        fieldResult = fieldMerger.mergeFields(fieldResult, fieldList);
                    }
                }
                backFields = fieldResult;
                return null;
            }
        });
    }

    /**
     * Builds OCR extraction on the perfected images. The front runs always, and the back runs
     * unless the region is US, whose back classification is only a fixed placeholder. After both
     * settle, the Mexico voter name fix is applied and the OCR fields of both sides are merged
     * into frontFields.
     */
    private Task<Void> buildOcrTasks(final Capture<Task<ClassificationResult>> frontClassification,
                                     final Capture<Task<ClassificationResult>> backClassification) {
        // Compute OCR Fields Task - depends on Task A() and Task B()
        final Capture<List<DataField>> frontOcrFields = new Capture();
        final Capture<Exception> frontOcrError = new Capture();
        Task<Void> frontOcrTask = extractOcrFields(frontProcessedImage, frontClassification.get(), frontOcrFields,
                frontOcrError)  // Task C0
                .continueWithTask(new Continuation<Void, Task<Void>>() {
                    @Override
                    public Task<Void> then(Task<Void> task) throws Exception {
                        // The OCR read flag needs no error, a surviving image and a non-empty
                        // field list.
                        if (frontOcrError.get() == null && frontImage != null && frontOcrFields.get() != null
                                && frontOcrFields.get().size() > 0) {
                            frontOcrRead = true;
                        }
                        // This is where a front classification fault enters the error list. Null
                        // entries are removed later by collectErrors.
                        frontErrors.add(frontClassification.get().getError());
                        frontErrors.add(frontOcrError.get());
                        return task;
                    }
                });

        final Capture<List<DataField>> backOcrFields = new Capture();
        final Capture<Exception> backOcrError = new Capture();
        Task<Void> backOcrTask;
        if (region.equals(IdRegion.US.getRegionName())) {
            backOcrTask = Task.forResult(null);
        } else {
            backOcrTask = extractOcrFields(backProcessedImage, backClassification.get(), backOcrFields, backOcrError)
                    // Task C1
                    .continueWithTask(new Continuation<Void, Task<Void>>() {
                        @Override
                        public Task<Void> then(Task<Void> task) throws Exception {
                            // The back side follows the same rule as the front: no error, a
                            // surviving image and a non-empty list.
                            if (backOcrError.get() == null && backImage != null && backOcrFields.get() != null
                                    && backOcrFields.get().size() > 0) {
                                backOcrRead = true;
                            }
                            backErrors.add(backClassification.get().getError());
                            backErrors.add(backOcrError.get());
                            return task;
                        }
                    })
                    .continueWithTask(new Continuation<Void, Task<Void>>() {
                        @Override
                        public Task<Void> then(Task<Void> task) throws Exception {
                            // For the Aadhar back class the City field is dropped from the back
                            // OCR fields before the sides are merged. A null classification result
                            // simply skips the removal.
                            ClassificationResult result = backClassification.get().getResult();
                            String classId = result != null ? result.getClassId() : null;
                            if (INDIA_AADHAR_BACK_CLASS_ID.equals(classId)) {
                                removeField(backOcrFields.get(), CITY_FIELD, fieldFinder);
                            }
                            return task;
                        }
                    });
        }

        return Task.whenAll(Arrays.asList(frontOcrTask, backOcrTask))
                .continueWith(new Continuation<Void, Void>() {
                    public Void then(Task<Void> task) throws Exception {
                        List<DataField> frontOcrFieldList = frontOcrFields.get();
                        List<DataField> backOcrFieldList = backOcrFields.get();
                        // Runs before the merge, because it edits the front and back lists in
                        // place.
                        fixMexicoVoterName(frontOcrFieldList, backOcrFieldList,
                                backClassification.get().getResult());
                        frontFields = fieldMerger.mergeFields(frontOcrFieldList, backOcrFieldList);
                        return null;
                    }
                });
    }

    /**
     * Turns each side's error list into at most one exception. The loop removes every null, a
     * single error is used as is, and several are wrapped in ListOfException. For example, front
     * [null, e1, null] gives e1 and an empty back gives null, which yields AggregateException(e1,
     * null). With no errors on either side it returns null.
     */
    private AggregateException collectErrors() {
        AggregateException aggregateException = null;
        while (frontErrors.remove(null)) ;
        Exception frontException = null;
        if (frontErrors.size() == 1) {
            frontException = frontErrors.get(0);
        } else if (frontErrors.size() > 1) {
            frontException = new ListOfException(frontErrors);
        }
        while (backErrors.remove(null)) ;
        Exception backException = null;
        if (backErrors.size() == 1) {
            backException = backErrors.get(0);
        } else if (backErrors.size() > 1) {
            backException = new ListOfException(backErrors);
        }
        if (frontException != null || backException != null) {
            aggregateException = new AggregateException(frontException, backException);
        }
        return aggregateException;
    }

    /**
     * Classification happens synchronously here and is wrapped in an already-completed task. A
     * missing front image yields a null result rather than a fault, which lets the back
     * classification be used for the front.
     */
    private Task<ClassificationResult> classifyFront() {
        Task<ClassificationResult> frontClassification;
        if (frontImage != null) {
            frontClassification = classifyImage(frontProcessedImage);
            // Only a low-confidence fault is replaced, and only for passports, by the Generic
            // class at full confidence. A classifier exception is thrown straight out of this
            // method instead.
            if (frontClassification.isFaulted() && region.equals(PASSPORTS_REGION)) {
                frontClassification = Task.forResult(new ClassificationResult() {
                    @Override
                    public String getClassId() {
                        return GENERIC_CLASS_ID;
                    }

                    @Override
                    public float getConfidence() {
                        return 1f;
                    }
                });
            }
        } else {
            frontClassification = Task.forResult(null);
        }
        return frontClassification;
    }

    /**
     * For the US region the back always gets the fixed class "US" at full confidence, whether or
     * not a back image exists. As a result the back side is never filled in from the front, and
     * back OCR is skipped.
     */
    private Task<ClassificationResult> classifyBack() {
        Task<ClassificationResult> backClassification;
        if (region.equals(IdRegion.US.getRegionName())) {
            backClassification = Task.forResult(new ClassificationResult() {
                @Override
                public String getClassId() {
                    return "US";
                }

                @Override
                public float getConfidence() {
                    return 1f;
                }
            });
        } else if (backImage != null) {
            backClassification = classifyImage(backProcessedImage);
        } else {
            backClassification = Task.forResult(null);
        }
        return backClassification;
    }

    /**
     * Calls the classifier synchronously. Only a confidence below MIN_CONFIDENCE becomes a faulted
     * task, while exceptions from the classifier propagate to the caller.
     */
    private Task<ClassificationResult> classifyImage(Image image) {
        ClassificationResult result = classifier.classifyImage(region, image);
        if (result.getConfidence() < MIN_CONFIDENCE) {
            return Task.forError(new KmcRuntimeException(ErrorInfo.KMC_CL_CLASSIFICATION_CONFIDENCE_LOW));
        } else {
            return Task.forResult(result);
        }
    }

    /**
     * The first ResultCheckContinuation stops the chain on cancellation or a classification fault.
     * The returned task then faults and both Captures stay null. With no image it completes
     * without setting them. Otherwise the OCR result and its error, of which at most one is
     * non-null, are stored whether or not extraction succeeded.
     */
    private Task<Void> extractOcrFields(final Image image,
                                        Task<ClassificationResult> classificationTask,
                                        final Capture<List<DataField>> ocrFields,
                                        final Capture<Exception> error) {
        return classificationTask.onSuccess(new ResultCheckContinuation())
                .onSuccessTask(new Continuation<ClassificationResult, Task<Void>>() {
                    @Override
                    public Task<Void> then(Task<ClassificationResult> task) throws Exception {
                        if (image == null) {
                            return Task.forResult(null);
                        }
                        String classId = task.getResult().getClassId();
                        // The second ResultCheckContinuation turns a cancellation during OCR into
                        // a fault, which the following continueWith records in the error Capture.
                        return ocrExtractor.extractImageFields(region, classId, image)
                                .onSuccess(new ResultCheckContinuation())
                                .continueWith(new Continuation<List<DataField>, Void>() {
                                    @Override
                                    public Void then(Task<List<DataField>> task) throws Exception {
                                        ocrFields.set(task.getResult());
                                        error.set(task.getError());
                                        return null;
                                    }
                                });
                    }
                });
    }

    /**
     * Starts one parse task per barcode whose text is non-empty and waits for them all. Each parse
     * adds either its field list or its error to the shared Captures. With no barcodes, only empty
     * texts or a null classification result, it returns a task that completes at once with nothing
     * added.
     */
    private Task<Void> extractBarcodeFields(final List<BarCodeResult> barcodes,
                                            final Task<ClassificationResult> classificationTask,
                                            final Capture<List<List<DataField>>> barcodeFields,
                                            final Capture<List<Exception>> errors) {
        return classificationTask.onSuccess(new ResultCheckContinuation())
                .onSuccessTask(new Continuation<ClassificationResult, Task<Void>>() {
                    @Override
                    public Task<Void> then(Task<ClassificationResult> task) throws Exception {
                        List<Task<Void>> fieldTasks = new ArrayList<Task<Void>>();
                        if (barcodes != null) {
                            if (task.isFaulted()) {
                                throw task.getError();
                            } else if (task.getResult() != null) {
                                String classId = classificationTask.getResult().getClassId();
                                // iterate through barcode list and extract fields
                                for (BarCodeResult barCode : barcodes) {
                                    if (!StringUtils.isEmpty(barCode.getValue())) {
                                        Task<Void> printedSideFieldsTask = barcodeParser.extractFieldsFromText(
                                                region, classId, barCode.getValue())
                                                .continueWith(new Continuation<List<DataField>, Void>() {
                                                    @Override
                                                    public Void then(Task<List<DataField>> task) throws Exception {
                                                        if (task.isFaulted()) {
                                                            errors.get().add(task.getError());
                                                        } else {
                                                            barcodeFields.get().add(task.getResult());
                                                        }
                                                        return null;
                                                    }
                                                });
                                        fieldTasks.add(printedSideFieldsTask);
                                    }
                                }
                            }
                        }
                        return Task.whenAll(fieldTasks);
                    }
                });
    }

    /**
     * Reads barcodes from the given raw image using the side's class id. Either the field list or
     * the error is stored. A null image completes at once without setting either, and a
     * classification fault or cancellation faults the returned task before any read starts.
     */
    private Task<Void> readBarcodeFields(final Image image,
                                         Task<ClassificationResult> classificationTask,
                                         final Capture<List<DataField>> fields,
                                         final Capture<Exception> error) {
        return classificationTask.onSuccess(new ResultCheckContinuation())
                .onSuccessTask(new Continuation<ClassificationResult, Task<Void>>() {
                    @Override
                    public Task<Void> then(Task<ClassificationResult> task) throws Exception {
                        Task<Void> fieldsTask;
                        if (image == null) {
                            fieldsTask = Task.forResult(null);
                        } else if (task.isFaulted()) {
                            throw task.getError();
                        } else {
                            String classId = classificationTask.getResult().getClassId();
                            fieldsTask = barcodeParser.extractFields(region, classId, image)
                                    .continueWith(new Continuation<List<DataField>, Void>() {
                                        @Override
                                        public Void then(Task<List<DataField>> task) throws Exception {
                                            if (task.isFaulted()) {
                                                error.set(task.getError());
                                            } else {
                                                fields.set(task.getResult());
                                            }
                                            return null;
                                        }
                                    });
                        }
                        return fieldsTask;
                    }
                });
    }

    /**
     * Runs after every run, successful, failed or cancelled. It holds LOCK, so a new run cannot
     * start until the state below has been reset.
     */
    private Void finishExtraction() {
        synchronized (LOCK) {
            try {
                // A cancelled run reports no fields, false flags and zero scores. Each side that
                // still has an image gets the cancel exception, so a side dropped by a processing
                // failure reports none.
                if (currentTask.getTask().isCancelled()) {
                    listener.onExtractionComplete(new ExtractionResult(
                            false, false, 0, null, 0, null),
                            new AggregateException(frontImage != null ? cancelException : null,
                                    backImage != null ? cancelException : null));
                } else {
                    listener.onExtractionComplete(new ExtractionResult(
                            frontBarcodeRead || backBarcodeRead,
                            frontOcrRead || backOcrRead,
                            verificationConfidence,
                            classification,
                            classificationConfidence,
                            resultFields), extractionException);
                }
            } catch (Exception ex) {
                // An exception from the listener is printed and swallowed, so the reset in finally
                // still happens.
                ex.printStackTrace();
            } finally {
                // Clearing currentTask is what lets the next extractFields call start.
                // frontFields, backFields and the barcode lists are not reset here, and the next
                // run overwrites them.
                currentTask = null;
                frontOcrRead = false;
                backOcrRead = false;
                frontBarcodeRead = false;
                backBarcodeRead = false;
                verificationConfidence = 0;
                classification = null;
                classificationConfidence = 0;
                resultFields = null;
                extractionException = null;
                region = null;
                frontImage = null;
                frontProcessedImage = null;
                backImage = null;
                backProcessedImage = null;
                listener = null;
                frontErrors = new ArrayList<Exception>();
                backErrors = new ArrayList<Exception>();
            }
            return null;
        }
    }

    /**
     * A pass-through placed between chain steps. It faults with the cancel exception once the run
     * is cancelled, re-raises an earlier fault, and otherwise forwards the result unchanged.
     * currentTask is read here without LOCK.
     */
    private class ResultCheckContinuation<T> implements Continuation<T, T> {
        @Override
        public T then(Task<T> task) throws Exception {
            if (currentTask.getTask().isCancelled()) {
                throw cancelException;
            }
            if (task.isFaulted()) {
                throw task.getError();
            }
            return task.getResult();
        }
    }

    /**
     * Replaces the named field with a copy whose value has underscores and every run of characters
     * other than word characters or '*' removed. For example, "A-12_3 4" becomes "A1234", while
     * "12*3" is kept. Name, confidence and location carry over, and the field moves to the end of
     * the list. A null list, a missing field or a null value leaves the list unchanged.
     */
    static void cleanFieldValue(String fieldKey, List<DataField> fields, FieldFinder fieldFinder) {
        DataField cleanedField;
        DataField field;

        if (fields != null) {
            field = fieldFinder.findField(fieldKey, fields);

            if ((field != null) && (field.getObject() != null)) {
                fields.remove(field);

                String value = field.getObject().replaceAll("_|[^\\w*]*", "");
                cleanedField = new DataField(field.getName(),
                        value, field.getConfidence(), field.getLocation());
                fields.add(cleanedField);
            }
        }
    }

    /**
     * Fills in Country only when it exists with a null value. CountryShort's value is looked up
     * through CountryCodes, and on a match Country is replaced by the looked-up name with
     * CountryShort's confidence and location. Otherwise nothing changes.
     */
    static void normalizeCountry(List<DataField> fields, FieldFinder fieldFinder) {
        DataField mask;
        DataField normalizedField;
        DataField field;

        if (fields != null) {
            // if Country exists and is empty
            field = fieldFinder.findField(COUNTRY_FIELD, fields);
            if ((field != null) && (field.getObject() == null)) {
                mask = fieldFinder.findField(COUNTRY_SHORT_FIELD, fields);
                if (mask != null) {
                    String normalizedCountry = CountryCodes.getName(mask.getObject());
                    if (normalizedCountry != null) {
                        fields.remove(field);
                        normalizedField =
                                new DataField(COUNTRY_FIELD, normalizedCountry, mask.getConfidence(),
                                        mask.getLocation());
                        fields.add(normalizedField);
                    }
                }
            }
        }
    }

    /**
     * Applies only to the Mexico voter back class with non-empty back fields. Without front
     * fields, the back names are rearranged by splitFullName. Otherwise the back name fields are
     * removed, and "Last First Middle" strings are compared as (frontLength − distance) × 100 /
     * frontLength. For example, length 20 with distance 2 gives 90, which is above 80, so the
     * front names are rebuilt from back words. A distance of 5 gives 75, which keeps them.
     */
    public void fixMexicoVoterName(List<DataField> frontFields, List<DataField> backFields,
                                   ClassificationResult classificationResult) {
        if (classificationResult != null && classificationResult.getClassId().equals(MEXICO_VOTER_CLASS_ID)
                && backFields != null && backFields.size() > 0) {
            if (frontFields == null || frontFields.size() == 0) {
                splitFullName(backFields);
            } else {
                DataField frontFirstName = fieldFinder.findField("FirstName", frontFields);
                DataField backFirstName = fieldFinder.findField("FirstName", backFields);
                backFields.remove(backFirstName);

                DataField frontMiddleName = fieldFinder.findField("MiddleName", frontFields);
                DataField backMiddleName = fieldFinder.findField("MiddleName", backFields);
                backFields.remove(backMiddleName);

                DataField frontLastName = fieldFinder.findField("LastName", frontFields);
                DataField backLastName = fieldFinder.findField("LastName", backFields);
                backFields.remove(backLastName);

                String frontFullName =
                        frontLastName.getObject() + " " + frontFirstName.getObject() + " "
                                + frontMiddleName.getObject();
                String backFullName = backLastName.getObject() + " " + backFirstName.getObject()
                        + " " + backMiddleName.getObject();

                double matchRate = stringSimilarity.distance(frontFullName, backFullName);
                double totalCharacters = frontFullName.length();
                double percentDifference = ((totalCharacters - matchRate) * 100) / totalCharacters;
                if (percentDifference > NAME_MATCH_THRESHOLD) {
                    frontFields.remove(frontFirstName);
                    frontFields.remove(frontMiddleName);
                    frontFields.remove(frontLastName);
                    // The back full name is split on spaces and handed out in order, last, first,
                    // then middle, each taking as many words as its front value had.
                    String[] backNameParts = backFullName.split(" ");
                    int partIndex = 0;
                    partIndex = splitNameParts(frontLastName, backLastName, frontFields, backNameParts, partIndex);
                    partIndex = splitNameParts(frontFirstName, backFirstName, frontFields, backNameParts, partIndex);
                    splitNameParts(frontMiddleName, backMiddleName, frontFields, backNameParts, partIndex);
                }
            }
        }
    }

    /**
     * Takes as many words from nameParts, starting at partIndex, as the front value has. If the
     * joined text is shorter than the front value, it is written over the start of the front value
     * to keep its length. For example, front "AB CD" with parts ["X","Y","Z"] gives "X YCD" and
     * returns 2. The new field uses the back confidence and the front location and is appended to
     * frontFields.
     */
    private int splitNameParts(DataField commonField, DataField backField, List<DataField> frontFields,
                               String[] nameParts, int partIndex) {
        String commonValue = "";
        String fieldValue = commonField.getObject();
        if (!StringUtils.isEmpty(fieldValue)) {
            // An empty or null front value takes no words, so the field becomes empty and
            // partIndex is returned unchanged.
            int numberOfWords = fieldValue.split(" ").length;

            while (numberOfWords-- > 0 && partIndex < nameParts.length) {
                commonValue += nameParts[partIndex] + " ";
                partIndex++;
            }
        }
        commonValue = commonValue.trim();
        // preserve field length if possible
        char[] fieldChars = StringUtils.defaultString(fieldValue).toCharArray();
        char[] splitFieldChars = commonValue.toCharArray();
        if (splitFieldChars.length < fieldChars.length) {
            for (int i = 0; i < commonValue.length(); i++) {
                fieldChars[i] = splitFieldChars[i];
            }
            commonValue = new String(fieldChars);
        }
        DataField fixed = new DataField(commonField.getName(), commonValue, backField.getConfidence(),
                commonField.getLocation());
        frontFields.add(fixed);
        return partIndex;
    }


    /**
     * Rearranges three name fields read in a different order. Last becomes "Last First", First
     * becomes the first word of Middle, and Middle becomes its second word, with any further words
     * dropped. For example, First "B", Middle "C D E", Last "A" give First "C", Middle "D", Last
     * "A B". The replacements keep each original's confidence and location and are appended at the
     * end.
     */
    public void splitFullName(List<DataField> fields) {
        DataField firstName = fieldFinder.findField("FirstName", fields);
        DataField middleName = fieldFinder.findField("MiddleName", fields);
        DataField lastName = fieldFinder.findField("LastName", fields);

        String lastNameCorrected = lastName.getObject() + " " + firstName.getObject();
        String[] middleNames = StringUtils.split(middleName.getObject(), " ");
        // A Middle value without words leaves both First and Middle empty.
        String firstNameCorrected = middleNames.length > 0 ? middleNames[0] : "";
        String middleNameCorrected = middleNames.length > 1 ? middleNames[1] : "";
        DataField firstNameReplacement =
                new DataField("FirstName", firstNameCorrected, firstName.getConfidence(),
                        firstName.getLocation());
        DataField lastNameReplacement =
                new DataField("LastName", lastNameCorrected, lastName.getConfidence(),
                        lastName.getLocation());
        DataField middleNameReplacement =
                new DataField("MiddleName", middleNameCorrected, middleName.getConfidence(),
                        middleName.getLocation());
        fields.remove(firstName);
        fields.remove(middleName);
        fields.remove(lastName);
        fields.add(firstNameReplacement);
        fields.add(middleNameReplacement);
        fields.add(lastNameReplacement);
    }

    /**
     * Removes the first field with that name. A null list or a missing field leaves the list as it
     * is.
     */
    private static void removeField(List<DataField> fields, String fieldName, FieldFinder fieldFinder) {
        if (fields != null) {
            DataField aadharCity = fieldFinder.findField(fieldName, fields);
            if (aadharCity != null) {
                fields.remove(aadharCity);
            }
        }
    }

    /**
     * Snapshot handed to the listener. It holds the given field list reference directly, which is
     * null when nothing was extracted or the run was cancelled.
     */
    private static class ExtractionResult implements IIdExtractionResult, Serializable {
        private final String classificationId;
        private final float classificationScore;
        boolean barcodeRead;
        boolean ocrRead;
        double verificationRating;
        List<DataField> fields;

        ExtractionResult(boolean barcodeRead, boolean ocrRead, double verificationRating, String classificationId,
                         float classificationScore, List<DataField> fields) {
            this.barcodeRead = barcodeRead;
            this.ocrRead = ocrRead;
            this.verificationRating = verificationRating;
            this.classificationId = classificationId;
            this.classificationScore = classificationScore;
            this.fields = fields;
        }

        @Override
        public String classification() {
            return classificationId;
        }

        @Override
        public float classificationConfidence() {
            return classificationScore;
        }

        public boolean isBarcodeRead() {
            return barcodeRead;
        }

        public boolean isOcrRead() {
            return ocrRead;
        }

        public double getDocumentVerificationConfidenceRating() {
            return verificationRating;
        }

        public List<DataField> getFields() {
            return fields;
        }

        @Override
        public String toString() {
            // Only the flags and the verification rating are printed. Classification and fields
            // are left out.
            return "BarcodeRead: " + isBarcodeRead() + ", OcrRead: " + isOcrRead()
                    + ", DocumentVerificationConfidenceRating: " + getDocumentVerificationConfidenceRating();
        }
    }

}
