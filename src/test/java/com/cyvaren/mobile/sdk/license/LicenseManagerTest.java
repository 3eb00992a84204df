/*
 * Checks that bad SDK licence keys are refused, and that with no licence set every licence type is
 * off and the front-office client cannot be built.
 */
package com.cyvaren.mobile.sdk.license;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;

import com.cyvaren.kmc.klo.logistics.FrontOfficeServer;
import com.cyvaren.kmc.kut.utilities.Licensing;
import com.cyvaren.kmc.kut.utilities.error.ErrorInfo;
import com.cyvaren.kmc.kut.utilities.error.KmcRuntimeException;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LicenseManagerTest {

    @Before
    public void noLicence() {
        // Clears the licence state through the static reset, so each test starts unlicensed.
        LicenseManager.reset();
    }

    @Test
    public void refusesNullAndMalformedKeysAndKeepsEveryFeatureOff() {
        assertEquals(ErrorInfo.KMC_EV_LICENSING, Licensing.setSdkLicenseKey(null));
        // not a binary product code
        assertEquals(ErrorInfo.KMC_EV_LICENSING, Licensing.setSdkLicenseKey("xyz-not-a-key"));
        // a binary product code (3) that is no product
        assertEquals(ErrorInfo.KMC_EV_LICENSING, Licensing.setSdkLicenseKey("110000000"));

        // After the three refusals no licence type may be licensed; the type's name labels any
        // failure.
        for (Licensing.LicenseType feature : Licensing.LicenseType.values()) {
            assertFalse(feature.name(), Licensing.isSdkLicensed(feature));
        }
        // fail throws an AssertionError, which the catch below does not take, so a constructor
        // that succeeds fails the test.
        try {
            new FrontOfficeServer();
            fail("the front office client started without a LOGISTICS licence");
        } catch (KmcRuntimeException e) {
            assertEquals(ErrorInfo.KMC_UT_LICENSE_LOGISTICS, e.getErrorInfo());
        }
    }
}
