// Stand-in for the Samsung Pay SDK (not served by any registry; it talks to the Samsung Pay app on
// a Samsung device): only the type the Java peers in mono/com/samsung and md5f21b81a36f178768a3284d70b1c04703 use.
package com.samsung.android.sdk.samsungpay.v2.payment;

public class PaymentManager {

	public interface CardInfoListener {
		void onResult (java.util.List cards);
		void onFailure (int errorCode, android.os.Bundle bundle);
	}

	public interface TransactionInfoListener {
		void onAddressUpdated (PaymentInfo paymentInfo);
		void onCardInfoUpdated (CardInfo cardInfo);
		void onSuccess (PaymentInfo paymentInfo, String credential, android.os.Bundle bundle);
		void onFailure (int errorCode, android.os.Bundle bundle);
	}

	public interface CustomSheetTransactionInfoListener {
		void onCardInfoUpdated (CardInfo cardInfo, com.samsung.android.sdk.samsungpay.v2.payment.sheet.CustomSheet sheet);
		void onSuccess (CustomSheetPaymentInfo paymentInfo, String credential, android.os.Bundle bundle);
		void onFailure (int errorCode, android.os.Bundle bundle);
	}
}
