// Stand-in for the Samsung Pass SDK (com.samsung.android.sdk.pass, not served by any registry):
// the fingerprint sensor. Enrolled fingers and the outcome of the next identify are set by
// whoever plays the device (setEnrolled, setNextIdentifyStatus); identify answers on the main
// looper as the real dialog does.
package com.samsung.android.sdk.pass;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.SparseArray;

import java.util.ArrayList;

public class SpassFingerprint {
    public static final int STATUS_AUTHENTIFICATION_SUCCESS = 0;
    public static final int STATUS_USER_CANCELLED = 8;

    public interface IdentifyListener {
        void onFinished(int eventStatus);

        void onReady();

        void onStarted();

        void onCompleted();
    }

    public interface RegisterListener {
        void onFinished();
    }

    private static final SparseArray<String> enrolled = new SparseArray<>();
    private static int nextIdentifyStatus = STATUS_AUTHENTIFICATION_SUCCESS;
    private static int nextIdentifiedIndex = 1;

    private IdentifyListener identifying;
    private int identifiedIndex = -1;

    public SpassFingerprint(Context context) {
    }

    /** Enrolls a finger (index, unique ID) on the device. */
    public static void setEnrolled(int index, String uniqueId) {
        enrolled.put(index, uniqueId);
    }

    public static void setNextIdentifyStatus(int status, int fingerIndex) {
        nextIdentifyStatus = status;
        nextIdentifiedIndex = fingerIndex;
    }

    public boolean hasRegisteredFinger() {
        return enrolled.size() > 0;
    }

    public void registerFinger(Context context, final RegisterListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onFinished();
            }
        });
    }

    /**
     * No dialog opens and no sensor is read, unlike the real SDK: the posted callback reports
     * whatever setNextIdentifyStatus last set, and a cancelIdentify before it runs makes it return
     * early.
     */
    public void startIdentifyWithDialog(Context context, final IdentifyListener listener, boolean standby) {
        if (identifying != null) {
            throw new IllegalStateException("Identify already in progress");
        }
        identifying = listener;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (identifying != listener) {
                    return;
                }
                identifying = null;
                listener.onReady();
                listener.onStarted();
                identifiedIndex = nextIdentifyStatus == STATUS_AUTHENTIFICATION_SUCCESS ? nextIdentifiedIndex : -1;
                listener.onFinished(nextIdentifyStatus);
                listener.onCompleted();
            }
        });
    }

    public void cancelIdentify() {
        IdentifyListener listener = identifying;
        identifying = null;
        if (listener == null) {
            throw new IllegalStateException("No identify in progress");
        }
        listener.onFinished(STATUS_USER_CANCELLED);
    }

    public int getIdentifiedFingerprintIndex() {
        return identifiedIndex;
    }

    public SparseArray<String> getRegisteredFingerprintUniqueID() {
        return enrolled.size() == 0 ? null : enrolled.clone();
    }

    public void setIntendedFingerprintIndex(ArrayList<Integer> indexes) {
    }

    /**
     * This setter and the others with empty bodies ignore their arguments, since this stub draws
     * no dialog to customize.
     */
    public void setDialogTitle(String title, int color) {
    }

    public void setDialogIcon(String iconName) {
    }

    public void setDialogBgTransparency(int transparency) {
    }

    public void setCanceledOnTouchOutside(boolean cancel) {
    }
}
