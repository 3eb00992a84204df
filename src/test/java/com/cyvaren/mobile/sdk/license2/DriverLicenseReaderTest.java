/*
 * Feeds AAMVA barcode text to a DriverLicenseReader built from its three factory-made parts and
 * checks the RegionData it returns. aamva() wraps data in a header carrying the jurisdiction
 * number and version. The tests cover a current-format record, legacy full-name layouts, a short
 * header followed by a full one, and text with no header.
 */
package com.cyvaren.mobile.sdk.license2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.cyvaren.mobile.sdk.region.Jurisdiction;
import com.cyvaren.mobile.sdk.region.RegionData;

import java.text.ParseException;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DriverLicenseReaderTest {

    /**
     * JUnit builds a new test instance per test, so only the calls within one test share this
     * reader.
     */
    private final DriverLicenseReader reader = new DriverLicenseReader(
            AamvaParserFactory.create().get(),
            FormatStrategySelectorFactory.create().get(),
            HeightFormatterFactory.create().get());

    @Test
    public void readsNamesDatesAndHeightFromAamvaText() {
        String data = "DLDAQD1234567\nDCSPUBLIC\nDACJOHN\nDADQUINCY\nDBD01152020\nDBB06301985\nDBA06302028\n"
                + "DBC1\nDAU070 in\nDAYBRO\nDAG123 MAIN ST\nDAISACRAMENTO\nDAJCA\nDAK958140000\n";
        // The test expects 636014 to read as California, with version 8.
        RegionData info = reader.getRegionInfo(aamva(636014, 8, data));

        assertEquals("JOHN", info.getFirstName());
        assertEquals("QUINCY", info.getMiddleName());
        assertEquals("PUBLIC", info.getLastName());
        assertEquals("D1234567", info.getLicenseNumber());
        assertEquals("06301985", info.getBirthDate());
        assertEquals("01152020", info.getIssueDate());
        assertEquals("06302028", info.getExpirationDate());
        // Height "070 in" comes back as "5-10": 70 inches is 5 feet 10 inches. The postal code
        // "958140000" keeps its first five digits, and sex code 1 reads as "M".
        assertEquals("5-10", info.getHeight());
        assertEquals("M", info.getSex());
        assertEquals("95814", info.getPostalCode());
        assertEquals("SACRAMENTO", info.getCity());
        assertEquals(8, info.getVersion());
        assertEquals(Jurisdiction.CALIFORNIA, info.getJurisdiction());
    }

    /** A barcode text: header with jurisdiction and version, one DL subfile holding the data. */
    private static String aamva(int jurisdiction, int version, String data) {
        // The subfile length is written as a 0 followed by data.length() in three digits; the data
        // in the first test is 148 characters, which gives "0148".
        return "@\n\u001e\rANSI " + jurisdiction + String.format("%02d", version) + "0002DL00410"
                + String.format("%03d", data.length()) + "ZC02410010" + data;
    }

    @Test
    public void legacyRecordsReadTheFullNameInTheirLayout() {
        // comma separated, last name first
        RegionData record = reader.getRegionInfo(aamva(636014, 1, "DLDAAPUBLIC,JOHN,QUINCY,JR\nDAQD1\n"));
        assertEquals(List.of("JOHN", "QUINCY", "PUBLIC", "JR"), name(record));
        // Alabama: first name first, last name fourth
        record = reader.getRegionInfo(aamva(636033, 1, "DLDAAJOHN,QUINCY,,PUBLIC,JR\nDAQD1\n"));
        assertEquals(List.of("JOHN", "QUINCY", "PUBLIC", "JR"), name(record));
        // space separated, first name first
        record = reader.getRegionInfo(aamva(636014, 1, "DLDAAJOHN QUINCY PUBLIC\nDAQD1\n"));
        // Without a fourth part the suffix comes back empty, not null.
        assertEquals(List.of("JOHN", "QUINCY", "PUBLIC", ""), name(record));
    }

    @Test
    public void aHeaderWithoutAVersionFieldLeavesTheNextRecordsVersionIntact() {
        // This header lacks the four digits aamva() writes between the version and the DL entry,
        // and the reader is reused, so the next call shows whether that parse changed the version
        // read from a full header.
        reader.getRegionInfo("@\n\u001e\rANSI 63601401DL00410018DLDAQD1\nDCSPUBLIC\n");
        assertEquals(8, reader.getRegionInfo(aamva(636014, 8, "DLDAQD1\nDCSPUBLIC\n")).getVersion());
    }

    private static List<String> name(RegionData record) {
        return List.of(record.getFirstName(), record.getMiddleName(), record.getLastName(), record.getSuffix());
    }

    @Test
    public void refusesTextWithoutAnAamvaHeader() {
        try {
            reader.getRegionInfo("DAQD1234567\nDCSPUBLIC\n");
            fail("text without header parsed");
        } catch (RuntimeException e) {
            // The reader reports the missing header as a RuntimeException whose cause is exactly a
            // ParseException.
            assertEquals(ParseException.class, e.getCause().getClass());
        }
    }
}
