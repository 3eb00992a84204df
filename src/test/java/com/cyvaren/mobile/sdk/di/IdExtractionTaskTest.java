package com.cyvaren.mobile.sdk.di;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;
import android.graphics.Bitmap;

import com.google.zxing.BarcodeFormat;
import com.cyvaren.kmc.ken.engines.BehindTheLicence;
import com.cyvaren.kmc.ken.engines.TestBarcodes;
import com.cyvaren.kmc.ken.engines.data.BarCodeDataFormat;
import com.cyvaren.kmc.ken.engines.data.BarCodeResult;
import com.cyvaren.kmc.ken.engines.data.Image;
import com.cyvaren.kmc.kut.utilities.Licensing;
import com.cyvaren.kmc.kut.utilities.error.ErrorInfo;
import com.cyvaren.kmc.kut.utilities.error.KmcRuntimeException;
import com.cyvaren.mobile.sdk.extract.id.AggregateException;
import com.cyvaren.mobile.sdk.extract.id.DataField;
import com.cyvaren.mobile.sdk.extract.id.IIdExtractionResult;
import com.cyvaren.mobile.sdk.extract.id.IdExtractionParameters;
import com.cyvaren.mobile.sdk.extract.id.IdRegion;
import com.cyvaren.mobile.sdk.extract.id.IdType;
import com.cyvaren.mobile.sdk.extract.id.OnDeviceIdExtractor;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * On-device ID extraction, begun behind its licence check (IdExtractionTask.extract), but for the
 * refusal; the barcode reads and image processing on its way begin behind theirs too.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {BehindTheLicence.Reader.class, BehindTheLicence.Processor.class})
public class IdExtractionTaskTest {

    /** A downloaded project: its classifier and the fields an extraction reports. */
    private static void cacheProject(Application app, String name, String classes, String... outputFields) throws Exception {
        File project = new File(app.getFilesDir(), "projects/" + name + "/1.0");
        project.mkdirs();
        Files.write(new File(project, "Classifier.model").toPath(), new byte[]{1});
        Files.write(new File(project, "Classifier.config").toPath(), classes.getBytes(StandardCharsets.UTF_8));
        StringBuilder fields = new StringBuilder("<document><fields><field code=\"Eyes\" isOutput=\"false\"/>");
        for (String field : outputFields) {
            fields.append("<field code=\"").append(field).append("\" isOutput=\"true\"/>");
        }
        Files.write(new File(project, "Fields.xml").toPath(),
                fields.append("</fields></document>").toString().getBytes(StandardCharsets.UTF_8));
    }

    /** The on-device extraction over the projects the app has downloaded, begun behind its licence check. */
    private static AtomicReference<Object[]> extract(IdExtractionParameters parameters) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        new ProjectProviderProvider(app).setProjectProvider(ExtractionComponent.get(app).getLocalProjectProvider());
        CountDownLatch done = new CountDownLatch(1);
        AtomicReference<Object[]> outcome = new AtomicReference<>();
        parameters.setListener((extracted, exception) -> {
            outcome.set(new Object[]{extracted, exception});
            done.countDown();
        });
        ((IdExtractionTask) ExtractionComponent.get(app).getOnDeviceIdExtractor()).extract(parameters);
        assertTrue(done.await(120, TimeUnit.SECONDS));
        return outcome;
    }

    @Test
    public void withoutAnIdExtractionLicenceTheOnDeviceExtractionIsRefused() {
        Application app = RuntimeEnvironment.getApplication();
        IdExtractionParameters parameters = new IdExtractionParameters();
        parameters.setRegion(IdRegion.US);
        parameters.setIdType(IdType.ID);
        parameters.setFrontImage(new Image(TestBarcodes.white(340, 214)));
        parameters.setListener((extracted, exception) -> fail("an unlicensed extraction ran"));
        // no key, then a key the licence refuses
        for (String key : new String[]{null, "110000000"}) {
            Licensing.setSdkLicenseKey(key);
            try {
                new OnDeviceIdExtractor(app, ExtractionComponent.get(app).getLocalProjectProvider()).extractFields(parameters);
                fail("an ID was extracted without an ID_EXTRACTION licence");
            } catch (KmcRuntimeException e) {
                assertEquals(ErrorInfo.KMC_UT_LICENSE_ID_EXTRACTION, e.getErrorInfo());
            }
        }
    }

    private static Map<String, String> fields(IIdExtractionResult result) {
        Map<String, String> fields = new LinkedHashMap<>();
        for (DataField field : result.getFields()) {
            fields.put(field.getName(), field.getObject());
        }
        return fields;
    }

    @Test
    public void extractsTheDriverLicenceFieldsFromTheBackBarcode() throws Exception {
        cacheProject(RuntimeEnvironment.getApplication(), "US", "US DL (2016)\nUS ID (2016)\n",
                "FirstName", "LastName", "License", "DateOfBirth", "Endorsements");
        Bitmap back = TestBarcodes.draw(TestBarcodes.white(600, 300), 50, 50, BarcodeFormat.PDF_417,
                TestBarcodes.aamva(), 500, 200);
        IdExtractionParameters parameters = new IdExtractionParameters();
        parameters.setRegion(IdRegion.US);
        parameters.setIdType(IdType.ID);
        parameters.setFrontImage(new Image(TestBarcodes.white(340, 214)));
        parameters.setBackImage(new Image(back));

        Object[] outcome = extract(parameters).get();

        assertNull(outcome[1]);
        IIdExtractionResult result = (IIdExtractionResult) outcome[0];
        assertEquals("US DL (2016)", result.classification());
        assertTrue(result.isBarcodeRead());
        Map<String, String> fields = fields(result);
        // the project's output fields; the licence number, cleaned of its dash, comes last
        assertEquals("[FirstName, LastName, DateOfBirth, Endorsements, License]", fields.keySet().toString());
        assertEquals("JOHN", fields.get("FirstName"));
        assertEquals("PUBLIC", fields.get("LastName"));
        assertEquals("D1234567", fields.get("License"));
        assertEquals("06301985", fields.get("DateOfBirth"));
        assertNull(fields.get("Endorsements"));
    }

    @Test
    public void readsAPassportsMachineReadableZoneAndNamesItsCountry() throws Exception {
        cacheProject(RuntimeEnvironment.getApplication(), "Passports", "Generic\n",
                "LastName", "FirstName", "PassportNumber", "Country", "CountryShort");
        IdExtractionParameters parameters = new IdExtractionParameters();
        parameters.setRegion(IdRegion.US);
        parameters.setIdType(IdType.Passport);
        parameters.setFrontImage(new Image(TestBarcodes.white(352, 250)));
        parameters.setFrontBarcodes(Collections.singletonList(new BarCodeResult(
                "P<SWEERIKSSON<<ANNA<MARIA<<<<<<<<<<<<<<<<<<<\nL898902C36SWE7408122F1204159ZE184226B<<<<<10",
                BarCodeDataFormat.UNKNOWN)));

        Object[] outcome = extract(parameters).get();

        Map<String, String> fields = fields((IIdExtractionResult) outcome[0]);
        assertEquals("ERIKSSON", fields.get("LastName"));
        assertEquals("ANNA", fields.get("FirstName"));
        assertEquals("L898902C3", fields.get("PassportNumber"));
        assertEquals("Sweden", fields.get("Country"));
        // the photo page itself holds no barcode
        assertEquals(ErrorInfo.KMC_BC_NO_BARCODE_FOUND,
                ((KmcRuntimeException) ((AggregateException) outcome[1]).getFrontException()).getErrorInfo());
    }
}
