package com.cyvaren.mobile.sdk.di;

import static org.junit.Assert.assertEquals;

import com.cyvaren.mobile.sdk.capture.model.FieldLocation;
import com.cyvaren.mobile.sdk.extract.id.DataField;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FieldRulesTest {

    private static DataField field(String name, String value, double confidence) {
        return new DataField(name, value, confidence, FieldLocation.UNDEFINED);
    }

    @Test
    public void mergingKeepsOneFieldPerNameTheOneWithAValueThenTheSurerOne() {
        List<DataField> merged = new DefaultFieldListMerger(new DefaultFieldFinder()).mergeFields(
                Arrays.asList(field("FirstName", null, 0.9), field("LastName", "PUBIIC", 0.5)),
                Arrays.asList(field("FirstName", "JOHN", 0.1), field("LastName", "PUBLIC", 1.0), field("License", "D1", 1.0)));

        assertEquals(3, merged.size());
        assertEquals("JOHN", merged.get(0).getObject());
        assertEquals("PUBLIC", merged.get(1).getObject());
        assertEquals("License", merged.get(2).getName());
    }

    @Test
    public void verificationRatesPrintedTextAgainstTheBarcodeByEditDistance() {
        DataFieldMatcher matcher = new DataFieldMatcher(new DefaultFieldFinder(), new LevenshteinDistanceCalculator());
        List<DataField> printed = Arrays.asList(field("LastName", "PUBLIC", 0.8));

        assertEquals(100.0, matcher.score(printed, Arrays.asList(field("LastName", "public", 1.0))), 0.0);
        assertEquals(50.0, matcher.score(printed, Arrays.asList(field("FirstName", "JOHN", 1.0))), 0.0);
    }

    @Test
    public void aPassportsEmptyCountryIsNamedFromItsCode() {
        List<DataField> fields = new ArrayList<>(Arrays.asList(field("Country", null, 0), field("CountryShort", "DEU", 0.9)));

        IdExtractionTask.normalizeCountry(fields, new DefaultFieldFinder());

        assertEquals("Germany", new DefaultFieldFinder().findField("Country", fields).getObject());
    }
}
