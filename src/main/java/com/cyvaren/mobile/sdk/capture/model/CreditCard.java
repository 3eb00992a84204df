/*
 * Carries a credit card's name, number, expiry month, expiry year and CVV as plain strings so the
 * card can be passed between Android components as a Parcel. writeToParcel and readFromParcel walk
 * the same fixed order of seven strings: the five card fields, then the captured and processed
 * image ids inherited from CaptureData. CREATOR rebuilds a card by handing the Parcel to the
 * Parcel constructor.
 */
package com.cyvaren.mobile.sdk.capture.model;

import android.os.Parcel;
import android.os.Parcelable;

public class CreditCard extends CaptureData implements Parcelable {

    /**
     * Raw Creator: createFromParcel and newArray return Object and Object[], and delegate to the
     * typed helpers below, so the results are CreditCard instances.
     */
    public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {

        @Override
        public Object createFromParcel(Parcel source) {
            return createCard(source);
        }

        @Override
        public Object[] newArray(int size) {
            return createCardArray(size);
        }

        public CreditCard createCard(Parcel source) {
            return new CreditCard(source);
        }

        public CreditCard[] createCardArray(int size) {
            return new CreditCard[size];
        }
    };
    /**
     * Each field starts as an empty string, so a card from the no-argument constructor never
     * returns null from a getter. Setters and readString can still store null.
     */
    private String name = new String();
    private String cardNumber = new String();
    private String expirationMonth = new String();
    private String expirationYear = new String();
    private String cvv = new String();

    public CreditCard() {

    }

    public CreditCard(Parcel source) {
        readFromParcel(source);
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCardNumber() {
        return this.cardNumber;
    }

    public void setCardNumber(String value) {
        this.cardNumber = value;
    }

    public String getExpirationMonth() {
        return this.expirationMonth;
    }

    public void setExpirationMonth(String value) {
        this.expirationMonth = value;
    }

    public String getExpirationYear() {
        return this.expirationYear;
    }

    public void setExpirationYear(String value) {
        this.expirationYear = value;
    }

    public String getCvv() {
        return this.cvv;
    }

    public void setCvv(String value) {
        this.cvv = value;
    }

    @Override
    public int describeContents() {
        // Zero means the parcel holds no file descriptors, only strings.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is the wire format. readFromParcel must read the same seven strings in
        // the same order, or each value lands in the wrong field.
        dest.writeString(name);
        dest.writeString(cardNumber);
        dest.writeString(expirationMonth);
        dest.writeString(expirationYear);
        dest.writeString(cvv);
        dest.writeString(capturedImageId);
        dest.writeString(processedImageId);
    }

    /**
     * Mirrors writeToParcel field for field. A card written as name "A", number "4111" reads back
     * with "A" in name and "4111" in cardNumber only because both methods agree on the order.
     */
    private void readFromParcel(Parcel source) {
        name = source.readString();
        cardNumber = source.readString();
        expirationMonth = source.readString();
        expirationYear = source.readString();
        cvv = source.readString();
        capturedImageId = source.readString();
        processedImageId = source.readString();
    }
}
