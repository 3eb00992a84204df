/*
 * Tests the field rules of ID extraction: merging two field lists, scoring printed fields against
 * barcode fields by edit distance, rebuilding a Mexico voter card's front names from its back, and
 * filling an empty country name from its code. Each field is built with no location.
 */
package com.cyvaren.mobile.sdk.di;

import static org.junit.Assert.assertEquals;

import com.cyvaren.mobile.sdk.capture.model.FieldLocation;
import com.cyvaren.mobile.sdk.classification.ClassificationResult;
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
        // FirstName: the first list has a null value, so "JOHN" wins despite its 0.1 confidence.
        // LastName: both have values, and 1.0 beats 0.5, giving "PUBLIC". License exists only in
        // the second list and is kept. The result comes out as FirstName, LastName, License.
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

        // Case is ignored: "public" against "PUBLIC" scores the full 100.
        assertEquals(100.0, matcher.score(printed, Arrays.asList(field("LastName", "public", 1.0))), 0.0);
        // When the barcode has no field of that name, the score is the midpoint, 50. A one-letter
        // misread gives distance 1 over length 6, so 50 + 50 × 5/6 ≈ 91.67.
        assertEquals(50.0, matcher.score(printed, Arrays.asList(field("FirstName", "JOHN", 1.0))), 0.0);
        // one letter in six misread rates near the top, not near the bottom
        assertEquals(50 + 50 * 5 / 6.0, matcher.score(printed, Arrays.asList(field("LastName", "PUBLIK", 1.0))), 1e-9);
    }

    @Test
    public void aMexicoVoterCardsFrontNamesAreRebuiltFromTheBacksWhenTheFrontHasAWordMore() {
        IdExtractionTask task = new IdExtractionTask(null, null, null, null, null, null, new DefaultFieldFinder(), null,
                null, new LevenshteinDistanceCalculator(), null);
        // The front's MiddleName "MARIA J" has one word more than the back's "MARIA".
        List<DataField> front = new ArrayList<>(Arrays.asList(field("LastName", "GARCIA", 0.5),
                field("FirstName", "ANA", 0.5), field("MiddleName", "MARIA J", 0.5)));
        List<DataField> back = new ArrayList<>(Arrays.asList(field("LastName", "GARCIA", 0.9),
                field("FirstName", "ANA", 0.9), field("MiddleName", "MARIA", 0.9)));

        // The class id must be the Mexico voter class for the name fix to apply.
        task.fixMexicoVoterName(front, back, new ClassificationResult() {
            @Override public String getClassId() { return IdExtractionTask.MEXICO_VOTER_CLASS_ID; }
            @Override public float getConfidence() { return 1; }
        });

        // The list still has three fields, and MiddleName now carries the back's 0.9 confidence,
        // which shows it was taken from the back.
        assertEquals(3, front.size());
        assertEquals(0.9, new DefaultFieldFinder().findField("MiddleName", front).getConfidence(), 0.0);
    }

    @Test
    public void aPassportsEmptyCountryIsNamedFromItsCode() {
        // Country has no value and confidence 0, and only CountryShort holds the code "DEU".
        List<DataField> fields = new ArrayList<>(Arrays.asList(field("Country", null, 0), field("CountryShort", "DEU", 0.9)));

        // normalizeCountry is static and changes the given list in place.
        IdExtractionTask.normalizeCountry(fields, new DefaultFieldFinder());

        assertEquals("Germany", new DefaultFieldFinder().findField("Country", fields).getObject());
    }
}
