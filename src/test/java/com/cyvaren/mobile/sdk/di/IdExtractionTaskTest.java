package com.cyvaren.mobile.sdk.di;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Bitmap;

import com.google.zxing.BarcodeFormat;
import com.cyvaren.kmc.ken.engines.TestBarcodes;
import com.cyvaren.kmc.ken.engines.data.Image;
import com.cyvaren.mobile.sdk.extract.id.AggregateException;
import com.cyvaren.mobile.sdk.extract.id.DataField;
import com.cyvaren.mobile.sdk.extract.id.IIdExtractionResult;
import com.cyvaren.mobile.sdk.extract.id.IdExtractionParameters;
import com.cyvaren.mobile.sdk.extract.id.IdRegion;
import com.cyvaren.mobile.sdk.extract.id.IdType;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class IdExtractionTaskTest {

    /** A downloaded US project: its classifier and the fields an extraction reports. */
    static void cacheUsProject(Application app) throws Exception {
        File project = new File(app.getFilesDir(), "projects/US/1.0");
        project.mkdirs();
        Files.write(new File(project, "Classifier.model").toPath(), new byte[]{1});
        Files.write(new File(project, "Classifier.config").toPath(),
                "US DL (2016)\nUS ID (2016)\n".getBytes(StandardCharsets.UTF_8));
        Files.write(new File(project, "Fields.xml").toPath(), ("<document><fields>"
                + "<field code=\"FirstName\" isOutput=\"true\"/><field code=\"LastName\" isOutput=\"true\"/>"
                + "<field code=\"License\" isOutput=\"true\"/><field code=\"DateOfBirth\" isOutput=\"true\"/>"
                + "<field code=\"Endorsements\" isOutput=\"true\"/><field code=\"Eyes\" isOutput=\"false\"/>"
                + "</fields></document>").getBytes(StandardCharsets.UTF_8));
    }

    @Test
    public void extractsTheDriverLicenceFieldsFromTheBackBarcode() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        cacheUsProject(app);
        ExtractionComponent component = ExtractionComponent.get(app);
        new ProjectProviderProvider(app).setProjectProvider(component.getLocalProjectProvider());

        Bitmap back = TestBarcodes.draw(TestBarcodes.white(600, 300), 50, 50, BarcodeFormat.PDF_417,
                TestBarcodes.aamva(), 500, 200);
        CountDownLatch done = new CountDownLatch(1);
        AtomicReference<IIdExtractionResult> result = new AtomicReference<>();
        AtomicReference<AggregateException> error = new AtomicReference<>();
        IdExtractionParameters parameters = new IdExtractionParameters();
        parameters.setRegion(IdRegion.US);
        parameters.setIdType(IdType.ID);
        parameters.setFrontImage(new Image(TestBarcodes.white(340, 214)));
        parameters.setBackImage(new Image(back));
        parameters.setListener((extracted, exception) -> {
            result.set(extracted);
            error.set(exception);
            done.countDown();
        });

        component.getOnDeviceIdExtractor().extractFields(parameters);

        assertTrue(done.await(120, TimeUnit.SECONDS));
        assertNull(error.get());
        assertEquals("US DL (2016)", result.get().classification());
        assertTrue(result.get().isBarcodeRead());
        Map<String, String> fields = new LinkedHashMap<>();
        for (DataField field : result.get().getFields()) {
            fields.put(field.getName(), field.getObject());
        }
        // the project's output fields; the licence number, cleaned of its dash, comes last
        assertEquals("[FirstName, LastName, DateOfBirth, Endorsements, License]", fields.keySet().toString());
        assertEquals("JOHN", fields.get("FirstName"));
        assertEquals("PUBLIC", fields.get("LastName"));
        assertEquals("D1234567", fields.get("License"));
        assertEquals("06301985", fields.get("DateOfBirth"));
        assertNull(fields.get("Endorsements"));
    }
}
