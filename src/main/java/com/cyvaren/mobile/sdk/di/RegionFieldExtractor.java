/*
 * Extracts labelled fields from an image for a class and region through a chain of Bolts tasks.
 * The chain runs the image through the perfection processor with a setting built from the
 * FileStore path, then encodes the field labels and rectangles recognized in that result into a
 * string. It runs a second perfection pass with the file name plus that string, and finally
 * renders the original image's bitmap into a Document made from the second result to read
 * DataFields. The perfection calls and the rendering lock on this instance.
 */
package com.cyvaren.mobile.sdk.di;

import android.graphics.Bitmap;
import android.graphics.Rect;

import bolts.Continuation;
import bolts.Task;

import com.cyvaren.android.abc.document.Document;
import com.cyvaren.android.abc.document.Field;
import com.cyvaren.kmc.ken.engines.data.Image;
import com.cyvaren.mobile.sdk.extract.id.DataField;
import com.cyvaren.mobile.sdk.files.FileStore;
import com.cyvaren.mobile.sdk.pipeline.DocumentFactory;
import com.cyvaren.mobile.sdk.pipeline.DocumentFieldSource;
import com.cyvaren.mobile.sdk.pipeline.DocumentImageRenderer;
import com.cyvaren.mobile.sdk.pipeline.ImageFieldExtractor;
import com.cyvaren.mobile.sdk.pipeline.ImagePerfectionProcessor;
import com.cyvaren.mobile.sdk.support.ImageProcessor2;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;

import javax.inject.Inject;

import org.apache.commons.lang3.StringUtils;

public class RegionFieldExtractor implements ImageFieldExtractor {

    /**
     * Prepended only in the second perfection pass, so this recognition setting applies there and
     * not to the first pass in fetchImage.
     */
    private final static String loadSetting = "_LoadSetting_<Property Name=\"CZoneExtract.PerformRecognition\" Value=\"1\" Comment=\"DEFAULT   0\" />";


    private final FileStore settings;

    private final DocumentFieldSource fieldRecognizer;

    private final DocumentImageRenderer fieldExtractor;

    private final ImagePerfectionProcessor imageResolver;

    private final DocumentFactory documentBuilder;

    private final ImageProcessor2 imageLoader;

    @Inject
    public RegionFieldExtractor(FileStore settings,
                                DocumentFieldSource fieldRecognizer,
                                DocumentImageRenderer fieldExtractor,
                                ImagePerfectionProcessor imageResolver,
                                DocumentFactory documentBuilder,
                                ImageProcessor2 imageLoader) {
        this.settings = settings;
        this.fieldRecognizer = fieldRecognizer;
        this.fieldExtractor = fieldExtractor;
        this.imageResolver = imageResolver;
        this.documentBuilder = documentBuilder;
        this.imageLoader = imageLoader;
    }

    @Override
    public Task<List<DataField>> extractImageFields(final String classId, final String regionId, final Image image) {
        Task<List<DataField>> result;
        // A null or empty classId, a null regionId or a null image yields an error task. An empty
        // regionId still passes this check.
        if (!StringUtils.isEmpty(classId) && regionId != null && image != null) {
            if (!settings.hasEntry(classId, regionId)) {
                // No settings for this class and region: finish with a null result instead of an error.
                return Task.forResult(null);
            }
            // The continuations are given no executor, so Bolts runs them on its immediate
            // executor, normally the thread that finished the previous task.
            result = fetchImage(classId, regionId, image)
                    .onSuccess(new Continuation<Image, String>() {
                        @Override
                        public String then(Task<Image> continuation) throws Exception {
                            return describeFields(classId, regionId, continuation.getResult());
                        }
                    })
                    .onSuccessTask(new Continuation<String, Task<Image>>() {
                        @Override
                        public Task<Image> then(Task<String> continuation) throws Exception {
                            return fetchImageWithSuffix(classId, regionId, image, continuation.getResult());
                        }
                    })
                    .onSuccess(new Continuation<Image, List<DataField>>() {
                        @Override
                        public List<DataField> then(Task<Image> continuation) throws Exception {
                            // The second-pass image serves as the document settings, and the
                            // original image supplies the bitmap.
                            return extractFieldsFromImage(classId, regionId, continuation.getResult(), image);
                        }
                    });
        } else {
            result = Task.forError(new RuntimeException("No region, image or no class Id provided"));
        }
        return result;
    }

    private Task<Image> fetchImage(final String classId, final String regionId, final Image image) {
        return Task.callInBackground(new Callable<Image>() {
            @Override
            public Image call() throws Exception {
                // This locks the same monitor as the synchronized extractFieldsWithBitmap, so
                // perfection and rendering from concurrent calls on one instance never overlap.
                // describeFields runs outside this lock.
                synchronized (RegionFieldExtractor.this) {
                    // The first pass uses getFilePath, and the second pass uses getFileName.
                    String setting = settings.getFilePath(classId, regionId) + "_UseLargeMetadataBuffer_";
                    return imageResolver.perfectByName(setting, image);
                }
            }
        });
    }

    private Task<Image> fetchImageWithSuffix(final String classId, final String regionId, final Image image, final String suffix) {
        return Task.callInBackground(new Callable<Image>() {
            @Override
            public Image call() throws Exception {
                synchronized (RegionFieldExtractor.this) {
                    String setting = settings.getFileName(classId, regionId) + "_UseLargeMetadataBuffer_";
                    // The setting string is laid out in this order: loadSetting, then the file
                    // name followed by "_UseLargeMetadataBuffer_", then the fields string from
                    // describeFields.
                    return imageResolver.perfectByName( loadSetting + setting + suffix, image);
                }
            }
        });
    }

    private String describeFields(String classId, String regionId, Image image) {
        Document document = documentBuilder.toDocument(image);
        try {
            ArrayList<Field> fields = fieldRecognizer.extractDocumentFields(classId, regionId, document);
            // For example, fields A at (1,2,3,4) and B at (5,6,7,8) give
            // "_ExtractedFields_2,A,1,2,3,4,B,5,6,7,8_", and no fields give "_ExtractedFields_0_".
            // Locale.US keeps the digits ASCII on any device locale.
            StringBuilder recognized = new StringBuilder(String.format(Locale.US,"_ExtractedFields_%d", fields.size()));
            for (Field field : fields) {
                Rect rect = field.getRectangle();
                recognized.append(String.format(Locale.US,",%s,%d,%d,%d,%d", field.getLabel(), rect.left, rect.top, rect.right, rect.bottom));
            }
            return recognized.append("_").toString();
        } finally {
            // The Document is disposed even when field recognition throws.
            document.dispose();
        }
    }

    /**
     * The parameter named settings is the perfected Image, and it hides the FileStore field of the
     * same name inside this method.
     */
    private List<DataField> extractFieldsFromImage(String classId, String regionId, Image settings, Image source) {
        ImageProcessor2.ProcessResult result = imageLoader.process(source);
        try {
            return extractFieldsWithBitmap(classId, regionId, settings, result.getBitmap());
        } finally {
            // The result is released only after extractFieldsWithBitmap returns, and only
            // DataFields leave that method, so the bitmap is not used after release.
            result.release();
        }
    }

    private synchronized List<DataField> extractFieldsWithBitmap(String classId, String regionId, Image settings, Bitmap bitmap) {
        Document document = documentBuilder.toDocument(settings);
        try {
            fieldExtractor.renderImage(classId, regionId, document, bitmap);
            List<DataField> result = new ArrayList<>();
            // The DataFields keep the order returned by getFields, which the renderer filled from
            // the bitmap.
            for(Field rawField : document.getFields()) {
                result.add(DataField.fromExtractorField(rawField));
            }
            return result;
        } finally {
            document.dispose();
        }
    }

}
