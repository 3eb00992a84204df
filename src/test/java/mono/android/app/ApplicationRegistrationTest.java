/*
 * Checks that Robolectric's application is the DroidApp peer, and that the runtime registration
 * map holds four application peer classes under their assembly-qualified managed type names. Each
 * name gives the type and the assembly, then Version, Culture and PublicKeyToken.
 */
package mono.android.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Application;

import java.util.Map;

import md5702c4e6f49b399d530966a331ed5c70c.DroidApp;
import md581583bafa7d5f44c2120ea906811d5e2.MvxAndroidApplication;
import md5ac3ee8fc6c360d503ebc23d1753a0dfa.DroidAppBase;
import md5dc55919a607e57f0433b54b398ca53cb.MvxFormsAndroidSetup_2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ApplicationRegistrationTest {

    @Test
    public void programStartRegistersTheApplicationPeers() {
        Application app = RuntimeEnvironment.getApplication();
        assertEquals(DroidApp.class, app.getClass());

        // Looked up by exact key, so a change to any part of a managed name makes get return null
        // and the line that reads .type throws a NullPointerException.
        Map<String, mono.android.Runtime.Registration> r = mono.android.Runtime.getRegistrations();
        assertSame(DroidApp.class, r.get("BankMobile.Droid.DroidApp, BankMobile.Cobalt.Droid, Version=1.0.0.0, Culture=neutral, PublicKeyToken=null").type);
        assertSame(DroidAppBase.class, r.get("BankMobile.Shared.Droid.DroidAppBase, BankMobile, Version=1.0.0.0, Culture=neutral, PublicKeyToken=null").type);
        assertSame(MvxAndroidApplication.class, r.get("MvvmCross.Platforms.Android.Views.MvxAndroidApplication, BankMobile, Version=1.0.0.0, Culture=neutral, PublicKeyToken=null").type);
        // The `2 suffix is .NET's marker for a generic type with two type parameters; the Java
        // class carries it as _2.
        assertSame(MvxFormsAndroidSetup_2.class, r.get("MvvmCross.Forms.Platforms.Android.Core.MvxFormsAndroidSetup`2, BankMobile, Version=1.0.0.0, Culture=neutral, PublicKeyToken=null").type);
    }
}
