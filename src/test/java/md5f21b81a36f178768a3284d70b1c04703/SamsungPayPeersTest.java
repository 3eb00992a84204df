/*
 * Sends one success result through each Samsung Pay listener interface that the peers implement,
 * and checks by object identity that the peer's n_* method received it. Each shadow replaces one
 * peer's n_* method and stores the argument worth checking in the shared static field. walk()
 * first checks registration and activation through PeerAssert, then clears that field, makes the
 * call and compares. The peers cover the v2 card and payment listeners, the older payment package
 * and the enrollment manager. The two PaymentManager families are told apart by fully qualified
 * names because their simple names are the same.
 */
package md5f21b81a36f178768a3284d70b1c04703;

import static org.junit.Assert.assertSame;

import android.os.Bundle;

import com.samsung.android.sdk.samsungpay.enrollment.EnrollmentManager;
import com.samsung.android.sdk.samsungpay.v2.StatusListener;
import com.samsung.android.sdk.samsungpay.v2.card.AddCardListener;
import com.samsung.android.sdk.samsungpay.v2.card.Card;
import com.samsung.android.sdk.samsungpay.v2.card.CardListener;
import com.samsung.android.sdk.samsungpay.v2.card.GetCardListener;
import com.samsung.android.sdk.samsungpay.v2.payment.CustomSheetPaymentInfo;
import com.samsung.android.sdk.samsungpay.v2.payment.EncryptionKeyListener;
import com.samsung.android.sdk.samsungpay.v2.payment.MstPaymentListener;
import com.samsung.android.sdk.samsungpay.v2.payment.SpayPublicKey;
import com.samsung.android.sdk.samsungpay.v2.payment.SpayResponseInfo;
import com.samsung.android.sdk.samsungpay.v2.payment.TransactionResultListener;
import com.samsung.android.sdk.samsungpay.v2.payment.sheet.CustomSheet;
import com.samsung.android.sdk.samsungpay.v2.payment.sheet.SheetUpdatedListener;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import mono.android.PeerAssert;
import mono.com.samsung.android.sdk.samsungpay.enrollment.EnrollmentManager_CardRegistrationListenerImplementor;
import mono.com.samsung.android.sdk.samsungpay.enrollment.EnrollmentManager_StatusListenerImplementor;
import mono.com.samsung.android.sdk.samsungpay.payment.PaymentManager_SetupInfoListenerImplementor;
import mono.com.samsung.android.sdk.samsungpay.payment.PaymentManager_StatusListenerImplementor;
import mono.com.samsung.android.sdk.samsungpay.payment.PaymentManager_TransactionInfoListenerImplementor;
import mono.com.samsung.android.sdk.samsungpay.v2.StatusListenerImplementor;
import mono.com.samsung.android.sdk.samsungpay.v2.card.AddCardListenerImplementor;
import mono.com.samsung.android.sdk.samsungpay.v2.card.CardListenerImplementor;
import mono.com.samsung.android.sdk.samsungpay.v2.card.GetCardListenerImplementor;
import mono.com.samsung.android.sdk.samsungpay.v2.payment.EncryptionKeyListenerImplementor;
import mono.com.samsung.android.sdk.samsungpay.v2.payment.MstPaymentListenerImplementor;
import mono.com.samsung.android.sdk.samsungpay.v2.payment.PaymentManager_CustomSheetTransactionInfoListenerImplementor;
import mono.com.samsung.android.sdk.samsungpay.v2.payment.TransactionResultListenerImplementor;
import mono.com.samsung.android.sdk.samsungpay.v2.payment.sheet.SheetUpdatedListenerImplementor;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Samsung Pay hands status, card-list, add-card and payment results to the peers through its
 * listener types; each peer is joined to the runtime and hands the result on to its n_* method,
 * which Robolectric routes to the shadows below.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {
        SamsungPayPeersTest.ShadowSamsungPayStatusListener.class,
        SamsungPayPeersTest.ShadowSamsungPayGetAllCardsListener.class,
        SamsungPayPeersTest.ShadowSamsungPayAddCardListener.class,
        SamsungPayPeersTest.ShadowStatusListenerImplementor.class,
        SamsungPayPeersTest.ShadowGetCardListenerImplementor.class,
        SamsungPayPeersTest.ShadowAddCardListenerImplementor.class,
        SamsungPayPeersTest.ShadowCardListenerImplementor.class,
        SamsungPayPeersTest.ShadowEncryptionKeyListenerImplementor.class,
        SamsungPayPeersTest.ShadowMstPaymentListenerImplementor.class,
        SamsungPayPeersTest.ShadowTransactionResultListenerImplementor.class,
        SamsungPayPeersTest.ShadowV2PaymentManager_CardInfoListenerImplementor.class,
        SamsungPayPeersTest.ShadowV2PaymentManager_TransactionInfoListenerImplementor.class,
        SamsungPayPeersTest.ShadowPaymentManager_CustomSheetTransactionInfoListenerImplementor.class,
        SamsungPayPeersTest.ShadowSheetUpdatedListenerImplementor.class,
        SamsungPayPeersTest.ShadowPaymentManager_CardInfoListenerImplementor.class,
        SamsungPayPeersTest.ShadowPaymentManager_SetupInfoListenerImplementor.class,
        SamsungPayPeersTest.ShadowPaymentManager_StatusListenerImplementor.class,
        SamsungPayPeersTest.ShadowPaymentManager_TransactionInfoListenerImplementor.class,
        SamsungPayPeersTest.ShadowEnrollmentManager_StatusListenerImplementor.class,
        SamsungPayPeersTest.ShadowEnrollmentManager_CardRegistrationListenerImplementor.class})
public class SamsungPayPeersTest {

    /** What the last n_* call received. */
    static Object reached;

    @Implements(SamsungPayStatusListener.class)
    public static class ShadowSamsungPayStatusListener {
        /**
         * Keeps the Bundle, the one argument that can be matched by identity; the status int is
         * ignored.
         */
        @Implementation protected void n_onSuccess(int status, Bundle bundle) { reached = bundle; }
    }

    @Implements(SamsungPayGetAllCardsListener.class)
    public static class ShadowSamsungPayGetAllCardsListener {
        /**
         * Keeps the list object, which walk requires to be the very instance it passed in.
         */
        @Implementation protected void n_onSuccess(List cards) { reached = cards; }
    }

    @Implements(SamsungPayAddCardListener.class)
    public static class ShadowSamsungPayAddCardListener {
        /**
         * The result code is ignored; only the Card is kept.
         */
        @Implementation protected void n_onSuccess(int code, Card card) { reached = card; }
    }

    @Implements(StatusListenerImplementor.class)
    public static class ShadowStatusListenerImplementor {
        /**
         * Records the same way as the SamsungPayStatusListener shadow, and the test sends it the
         * same Bundle.
         */
        @Implementation protected void n_onSuccess(int status, Bundle bundle) { reached = bundle; }
    }

    @Implements(GetCardListenerImplementor.class)
    public static class ShadowGetCardListenerImplementor {
        /**
         * Keeps the list object, the same instance the test shares with the other card-list peers.
         */
        @Implementation protected void n_onSuccess(List cards) { reached = cards; }
    }

    @Implements(AddCardListenerImplementor.class)
    public static class ShadowAddCardListenerImplementor {
        /**
         * The code is ignored; the Card must arrive as the same object.
         */
        @Implementation protected void n_onSuccess(int code, Card card) { reached = card; }
    }

    @Implements(CardListenerImplementor.class)
    public static class ShadowCardListenerImplementor {
        /**
         * Only the Bundle is kept; the int argument plays no part in the check.
         */
        @Implementation protected void n_onSuccess(int code, Bundle bundle) { reached = bundle; }
    }

    @Implements(EncryptionKeyListenerImplementor.class)
    public static class ShadowEncryptionKeyListenerImplementor {
        /**
         * Keeps the SpayPublicKey, built fresh in the test so that only this call could have
         * delivered it.
         */
        @Implementation protected void n_onSuccess(SpayPublicKey key) { reached = key; }
    }

    @Implements(MstPaymentListenerImplementor.class)
    public static class ShadowMstPaymentListenerImplementor {
        /**
         * Keeps the response object for the identity check.
         */
        @Implementation protected void n_onSuccess(SpayResponseInfo response) { reached = response; }
    }

    @Implements(TransactionResultListenerImplementor.class)
    public static class ShadowTransactionResultListenerImplementor {
        /**
         * This listener's onSuccess takes only a Bundle, which is kept.
         */
        @Implementation protected void n_onSuccess(Bundle bundle) { reached = bundle; }
    }

    @Implements(mono.com.samsung.android.sdk.samsungpay.v2.payment.PaymentManager_CardInfoListenerImplementor.class)
    public static class ShadowV2PaymentManager_CardInfoListenerImplementor {
        /**
         * The v2 CardInfoListener reports through onResult rather than onSuccess; the list is
         * kept.
         */
        @Implementation protected void n_onResult(List cards) { reached = cards; }
    }

    @Implements(mono.com.samsung.android.sdk.samsungpay.v2.payment.PaymentManager_TransactionInfoListenerImplementor.class)
    public static class ShadowV2PaymentManager_TransactionInfoListenerImplementor {
        /**
         * Keeps the v2 PaymentInfo; the credential string and the Bundle are not checked.
         */
        @Implementation protected void n_onSuccess(com.samsung.android.sdk.samsungpay.v2.payment.PaymentInfo info, String credential, Bundle bundle) { reached = info; }
    }

    @Implements(PaymentManager_CustomSheetTransactionInfoListenerImplementor.class)
    public static class ShadowPaymentManager_CustomSheetTransactionInfoListenerImplementor {
        /**
         * Keeps the custom-sheet payment info; the credential and Bundle are dropped, as in the v2
         * transaction shadow.
         */
        @Implementation protected void n_onSuccess(CustomSheetPaymentInfo info, String credential, Bundle bundle) { reached = info; }
    }

    @Implements(SheetUpdatedListenerImplementor.class)
    public static class ShadowSheetUpdatedListenerImplementor {
        /**
         * Keeps the sheet; the result string is dropped.
         */
        @Implementation protected void n_onResult(String result, CustomSheet sheet) { reached = sheet; }
    }

    @Implements(mono.com.samsung.android.sdk.samsungpay.payment.PaymentManager_CardInfoListenerImplementor.class)
    public static class ShadowPaymentManager_CardInfoListenerImplementor {
        /**
         * Shadow for the older package's CardInfoListener peer, named in full because its simple
         * class name matches the v2 one.
         */
        @Implementation protected void n_onResult(List cards) { reached = cards; }
    }

    @Implements(PaymentManager_SetupInfoListenerImplementor.class)
    public static class ShadowPaymentManager_SetupInfoListenerImplementor {
        /**
         * onResult takes no arguments, so a string literal is stored as the mark that the call
         * arrived.
         */
        @Implementation protected void n_onResult() { reached = "onResult"; }
    }

    @Implements(PaymentManager_StatusListenerImplementor.class)
    public static class ShadowPaymentManager_StatusListenerImplementor {
        /**
         * Takes the older package's PaymentInfo type; the result string is ignored.
         */
        @Implementation protected void n_onSuccess(com.samsung.android.sdk.samsungpay.payment.PaymentInfo info, String result) { reached = info; }
    }

    @Implements(PaymentManager_TransactionInfoListenerImplementor.class)
    public static class ShadowPaymentManager_TransactionInfoListenerImplementor {
        /**
         * The older TransactionInfoListener peer is checked through onCardInfoUpdated; the
         * CardInfo is kept.
         */
        @Implementation protected void n_onCardInfoUpdated(com.samsung.android.sdk.samsungpay.payment.CardInfo info) { reached = info; }
    }

    @Implements(EnrollmentManager_StatusListenerImplementor.class)
    public static class ShadowEnrollmentManager_StatusListenerImplementor {
        /**
         * Keeps the JSONObject the enrollment status listener received.
         */
        @Implementation protected void n_onReady(JSONObject status) { reached = status; }
    }

    @Implements(EnrollmentManager_CardRegistrationListenerImplementor.class)
    public static class ShadowEnrollmentManager_CardRegistrationListenerImplementor {
        /**
         * No arguments, so, as for onResult, a literal marks the call.
         */
        @Implementation protected void n_onRegistered() { reached = "onRegistered"; }
    }

    /** Joins the peer, hands it one result through its Samsung Pay listener type, and checks that n_* received it. */
    private static <T> void walk(T peer, Consumer<T> call, Object result) throws ReflectiveOperationException {
        // Joining is checked first, so a peer that is not registered or not activated fails before
        // any callback runs.
        PeerAssert.assertJoined(peer);
        // Resetting the field means a value left by the previous walk cannot satisfy this one; a
        // call that never reaches n_* leaves null.
        reached = null;
        call.accept(peer);
        // assertSame needs the very object passed in, not an equal copy. For the two no-argument
        // listeners this still holds, because identical string literals are interned and so are
        // one object. The message names the peer class that failed.
        assertSame(peer.getClass().getName(), result, reached);
    }

    @Test
    public void samsungPayResultsReachEachPeersManagedHalf() throws Exception {
        // One Bundle, list and Card serve several walks; this works because walk clears the field
        // before each call.
        Bundle bundle = new Bundle();
        List<Object> cards = new ArrayList<>();
        Card card = new Card();
        // The cast fixes T as the SDK interface, so the lambda calls the peer through the SDK's
        // listener method; it also fails to compile if the peer stops implementing that interface.
        walk((StatusListener) new SamsungPayStatusListener(), l -> l.onSuccess(2, bundle), bundle);
        walk((GetCardListener) new SamsungPayGetAllCardsListener(), l -> l.onSuccess(cards), cards);
        walk((AddCardListener) new SamsungPayAddCardListener(), l -> l.onSuccess(0, card), card);
        // The same call as the first walk, made on the implementor peer for the v2 StatusListener.
        walk((StatusListener) new StatusListenerImplementor(), l -> l.onSuccess(2, bundle), bundle);
        walk((GetCardListener) new GetCardListenerImplementor(), l -> l.onSuccess(cards), cards);
        walk((AddCardListener) new AddCardListenerImplementor(), l -> l.onSuccess(0, card), card);
        walk((CardListener) new CardListenerImplementor(), l -> l.onSuccess(0, bundle), bundle);
        SpayPublicKey key = new SpayPublicKey();
        walk((EncryptionKeyListener) new EncryptionKeyListenerImplementor(), l -> l.onSuccess(key), key);
        SpayResponseInfo response = new SpayResponseInfo();
        walk((MstPaymentListener) new MstPaymentListenerImplementor(), l -> l.onSuccess(response), response);
        walk((TransactionResultListener) new TransactionResultListenerImplementor(), l -> l.onSuccess(bundle), bundle);
        // The v2 PaymentManager listeners are written out in full because the older payment
        // package has types with the same simple names.
        walk((com.samsung.android.sdk.samsungpay.v2.payment.PaymentManager.CardInfoListener)
                new mono.com.samsung.android.sdk.samsungpay.v2.payment.PaymentManager_CardInfoListenerImplementor(),
                l -> l.onResult(cards), cards);
        com.samsung.android.sdk.samsungpay.v2.payment.PaymentInfo paymentInfo = new com.samsung.android.sdk.samsungpay.v2.payment.PaymentInfo();
        // Only paymentInfo is expected back; the credential and Bundle are passed just to fill the
        // signature.
        walk((com.samsung.android.sdk.samsungpay.v2.payment.PaymentManager.TransactionInfoListener)
                new mono.com.samsung.android.sdk.samsungpay.v2.payment.PaymentManager_TransactionInfoListenerImplementor(),
                l -> l.onSuccess(paymentInfo, "credential", bundle), paymentInfo);
        CustomSheetPaymentInfo sheetPaymentInfo = new CustomSheetPaymentInfo();
        walk((com.samsung.android.sdk.samsungpay.v2.payment.PaymentManager.CustomSheetTransactionInfoListener)
                new PaymentManager_CustomSheetTransactionInfoListenerImplementor(),
                l -> l.onSuccess(sheetPaymentInfo, "credential", bundle), sheetPaymentInfo);
        CustomSheet sheet = new CustomSheet();
        walk((SheetUpdatedListener) new SheetUpdatedListenerImplementor(), l -> l.onResult("updated", sheet), sheet);

        // From here on, the listeners come from the older payment package, then the enrollment
        // manager.
        walk((com.samsung.android.sdk.samsungpay.payment.PaymentManager.CardInfoListener)
                new mono.com.samsung.android.sdk.samsungpay.payment.PaymentManager_CardInfoListenerImplementor(),
                l -> l.onResult(cards), cards);
        // Expects the very literal that the setup-info shadow stores, since onResult carries
        // nothing to compare.
        walk((com.samsung.android.sdk.samsungpay.payment.PaymentManager.SetupInfoListener) new PaymentManager_SetupInfoListenerImplementor(),
                l -> l.onResult(), "onResult");
        com.samsung.android.sdk.samsungpay.payment.PaymentInfo v1PaymentInfo = new com.samsung.android.sdk.samsungpay.payment.PaymentInfo();
        walk((com.samsung.android.sdk.samsungpay.payment.PaymentManager.StatusListener) new PaymentManager_StatusListenerImplementor(),
                l -> l.onSuccess(v1PaymentInfo, "result"), v1PaymentInfo);
        com.samsung.android.sdk.samsungpay.payment.CardInfo cardInfo = new com.samsung.android.sdk.samsungpay.payment.CardInfo();
        walk((com.samsung.android.sdk.samsungpay.payment.PaymentManager.TransactionInfoListener) new PaymentManager_TransactionInfoListenerImplementor(),
                l -> l.onCardInfoUpdated(cardInfo), cardInfo);
        // put returns the same JSONObject, so status is the instance the shadow must receive.
        JSONObject status = new JSONObject().put("status", "ready");
        walk((EnrollmentManager.StatusListener) new EnrollmentManager_StatusListenerImplementor(), l -> l.onReady(status), status);
        // The last walk, for a callback with no arguments, checked through the literal its shadow
        // stores.
        walk((EnrollmentManager.CardRegistrationListener) new EnrollmentManager_CardRegistrationListenerImplementor(),
                l -> l.onRegistered(), "onRegistered");
    }
}
