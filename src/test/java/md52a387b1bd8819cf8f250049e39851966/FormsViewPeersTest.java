/*
 * Checks that five renderer peers, built with the two-argument constructor that layout inflation
 * uses, are joined and record an activation that carries that Context and AttributeSet. It also
 * checks that three listener peers receive the Android callbacks they are given. Shadows replace
 * each listener's n_* method and append what arrived to one static list. clear() empties the list
 * before each test, and the assertions compare the whole list, so they check both the number and
 * the order of callbacks.
 */
package md52a387b1bd8819cf8f250049e39851966;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebView;

import java.util.ArrayList;
import java.util.List;

import md5ee5b60f064920f450f5349c9a8a74654.OnPreDrawListener;
import mono.android.PeerAssert;
import mono.android.TypeManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** The Forms renderers, the login web view's client and the view listeners, joined as Android joins them. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {
        FormsViewPeersTest.ShadowAuthenticatingWebViewClient.class,
        FormsViewPeersTest.ShadowPickerListener.class,
        FormsViewPeersTest.ShadowOnPreDrawListener.class})
public class FormsViewPeersTest {

    // Static so that the shadows, which Robolectric creates itself, and the test methods share one
    // list; entries keep their arrival order.
    static final List<Object> reached = new ArrayList<>();

    @Implements(AuthenticatingWebViewRenderer_AuthenticatingWebViewClient.class)
    public static class ShadowAuthenticatingWebViewClient {
        /**
         * Keeps the URL so the test can match the exact page it loaded.
         */
        @Implementation protected void n_onPageFinished(WebView view, String url) { reached.add(url); }
    }

    @Implements(CustomPickerRenderer_PickerListener.class)
    public static class ShadowPickerListener {
        /**
         * Keeps the clicked view itself, so the comparison shows which view the click came from.
         */
        @Implementation protected void n_onClick(View view) { reached.add(view); }
    }

    @Implements(OnPreDrawListener.class)
    public static class ShadowOnPreDrawListener {
        /**
         * Returning true lets the draw that triggered the pre-draw pass go ahead; false would
         * cancel it.
         */
        @Implementation protected boolean n_onPreDraw() { reached.add("onPreDraw"); return true; }
    }

    @Before
    public void clear() {
        // Without this, callbacks left over from an earlier test could make a later comparison
        // pass or fail.
        reached.clear();
    }

    @Test
    public void renderersAreActivatedWithTheContextAndAttributesTheyAreInflatedWith() throws Exception {
        Activity activity = Robolectric.setupActivity(Activity.class);
        AttributeSet attrs = Robolectric.buildAttributeSet().build();
        // Each renderer is built with the (Context, AttributeSet) constructor, so its activation
        // should record exactly these two objects.
        View[] renderers = {
            new AuthenticatingWebViewRenderer(activity, attrs),
            new CompatLabelRenderer(activity, attrs),
            new ContentPageRenderer(activity, attrs),
            new CustomPickerRenderer(activity, attrs),
            new EntryCompleteRenderer(activity, attrs),
        };
        // Read once, after all five constructors have run, so the list holds every renderer's
        // activation. assertJoined already fails for a renderer that has none, so the inner loop
        // only checks the arguments.
        List<TypeManager.Activation> activations = TypeManager.getActivations();
        for (View renderer : renderers) {
            PeerAssert.assertJoined(renderer);
            for (TypeManager.Activation a : activations) {
                if (a.instance == renderer) {
                    // The signature names the two managed parameter types, in constructor order
                    // and separated by a colon.
                    assertEquals("Android.Content.Context, Mono.Android:Android.Util.IAttributeSet, Mono.Android", a.signature);
                    assertSame(activity, a.args[0]);
                    assertSame(attrs, a.args[1]);
                }
            }
        }
    }

    @Test
    public void loginWebViewClientReceivesPageFinished() throws Exception {
        Context context = Robolectric.setupActivity(Activity.class);
        AuthenticatingWebViewRenderer_AuthenticatingWebViewClient client = new AuthenticatingWebViewRenderer_AuthenticatingWebViewClient();
        PeerAssert.assertJoined(client);
        WebView webView = new WebView(context);
        webView.setWebViewClient(client);
        // Must come before loadUrl: it makes the shadow web view run the client's page-load
        // callbacks when a URL is loaded.
        shadowOf(webView).performSuccessfulPageLoadClientCallbacks();
        webView.loadUrl("https://localhost/login");
        // Runs anything posted to the main looper, so a callback delivered through a posted task
        // has arrived before the check. The list must hold exactly the one URL.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("https://localhost/login"), reached);
    }

    @Test
    public void pickerListenerReceivesClickAndPreDrawListenerIsCalledOnDraw() throws Exception {
        Activity activity = Robolectric.setupActivity(Activity.class);
        View picker = new View(activity);
        CustomPickerRenderer_PickerListener clicks = new CustomPickerRenderer_PickerListener();
        PeerAssert.assertJoined(clicks);
        picker.setOnClickListener(clicks);
        // performClick calls the listener on this thread, so no looper idle is needed before the
        // check.
        picker.performClick();
        assertEquals(List.of(picker), reached);

        OnPreDrawListener preDraw = new OnPreDrawListener();
        PeerAssert.assertJoined(preDraw);
        // Attaches the view to the activity's window, which the pre-draw pass below needs.
        activity.setContentView(picker);
        picker.getViewTreeObserver().addOnPreDrawListener(preDraw);
        // Drops the click entry so the next comparison sees pre-draw calls only.
        reached.clear();
        picker.invalidate();
        // Idling runs the traversal that invalidate scheduled; that traversal dispatches onPreDraw
        // exactly once here.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("onPreDraw"), reached);
    }
}
