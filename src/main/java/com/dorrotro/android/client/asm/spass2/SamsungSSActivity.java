/*
 * Activity that drives the fingerprint identify dialog for registration, authentication and
 * transaction modes. onCreate picks a dialog title from currentUIType and returns early in
 * SPass-check mode. Otherwise it cancels when no fingerprint object exists, or starts the UI
 * operation. startIdentifyImpl configures and opens the dialog. onFinished maps the SDK status to
 * a code for NotifyCaller, passing the finger's unique ID on success.
 */
package com.dorrotro.android.client.asm.spass2;

import android.os.Bundle;
import android.os.Handler;
import android.util.SparseArray;

import com.dorrotro.android.client.utils.Logger;
import com.samsung.android.sdk.pass.Spass;
import com.samsung.android.sdk.pass.SpassFingerprint;

import java.util.ArrayList;

public class SamsungSSActivity extends SamsungUIActivityBase implements Handler.Callback, SpassFingerprint.IdentifyListener, SpassFingerprint.RegisterListener
{
  public static final int CUSTOM_DIALOG_NOT_SUPPORTED = 10;
  public static final String CUSTOM_UI = "CUSTOM_UI";
  public static final String FINGER_INDEX_LIST = "FINGER_INDEX_LIST";
  public static final String TRANS_TEXT = "TRANS_TEXT";
  /**
   * Mode values that FpSamsung and the descriptor place in the intent's "UI" extra.
   */
  public static final int UI_ID_CREATEPIN = 1;
  public static final int UI_ID_PIN = 2;
  public static final int UI_ID_SPASSCHECK = 4;
  private static final String TAG = SamsungSSActivity.class.getName();

  /**
   * Empty until onCreate sets it, and stays empty for modes the switch does not name;
   * startIdentifyImpl uses it as the dialog title.
   */
  private String title = "";

  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);

    Logger.i(TAG, "onCreate");
    Logger.i(TAG, "currentUIType -" + currentUIType);

    switch (currentUIType)
    {
    case UI_ID_CREATEPIN:
      title = getString(R.string.nnl_asm_spass2_fpsamsung_main_reg);
      break;
    case UI_ID_PIN:
      title = getString(R.string.nnl_asm_spass2_fpsamsung_main_auth);
      break;
    // Its title puts the transaction text first.
    case UI_ID_TRANS:
      // Example: with the transaction text "Pay 10" the title becomes "Pay 10" followed by a space
      // and the transaction string resource.
      title = transText + " " + getString(R.string.nnl_asm_spass2_fpsamsung_main_trans);
      break;
    case UI_ID_SPASSCHECK:
      // SPass-check mode returns here, before any identify operation starts.
      return;
    default:
      break;
    }

    // A missing fingerprint object cancels the request instead of opening the dialog.
    if (mFingerprint == null)
      NotifyCaller(CANCELED, null);
    else
      startUIoperation();
  }

  @Override
  public void onFinished(int eventStatus)
  {
    // Cleared on every finish, whatever the status.
    hasStartedIdentify = false;
    Logger.i(TAG, "IdentifyListener.onFinished( status=" + eventStatus + ")");
    // status is in SpassFingerprint
    String customizedDialogUid = "";

    switch (eventStatus)
    {
    case SpassFingerprint.STATUS_AUTHENTIFICATION_SUCCESS:
      returnedFingerindex = mFingerprint.getIdentifiedFingerprintIndex();
      Logger.d(TAG, "Identified index: " + returnedFingerindex);
      try
      {
        // feature 3: fingerprint unique id
        if (mSpass.isFeatureEnabled(Spass.DEVICE_FINGERPRINT_UNIQUE_ID))
        {
          Logger.i(TAG, "=Fingerprint Unique ID=");
          SparseArray<String> uIdMap = null;
          uIdMap = mFingerprint.getRegisteredFingerprintUniqueID();
          if (uIdMap != null)
          {
            // The unique ID of the identified finger, looked up by its index; NotifyCaller
            // receives it together with SPASSOK.
            customizedDialogUid = uIdMap.get(returnedFingerindex);
            Logger.i(TAG, "returnedFingerindex " + returnedFingerindex + ", Unique ID is " + customizedDialogUid);
          }
          else
          {
            Logger.i(TAG, "Registered fingerprint is not existed.");
          }
        }
        else
        {
          Logger.i(TAG, "To get Fingerprint ID is not supported in the device");
        }
      } catch (UnsupportedOperationException e)
      {
        Logger.i(TAG, "Fingerprint Service is not supported in the device");
      } catch (IllegalStateException e)
      {
        Logger.e(TAG, "DEVICE_FINGERPRINT_UNIQUE_ID", e);
      }
      NotifyCaller(SPASSOK, customizedDialogUid);
      break;
    // These statuses, including user cancellation, end with CANCELED.
    case 4:
    case SpassFingerprint.STATUS_USER_CANCELLED:
    case 13:
      NotifyCaller(CANCELED, null);
      break;
    case 7:
    case 12:
    case 16:
    case 51:
    // All other statuses, listed or not, end with NO_MORE_ATTEMPTS.
    default:
      NotifyCaller(NO_MORE_ATTEMPTS, null);
      break;
    }
  }
  @Override
  public void onReady()
  {
  }
  public void onCompleted()
  {
  }
  
  @Override
  public boolean startIdentifyImpl()
  {
    Logger.i(TAG, "startIdentify");
    boolean success = true;

    if (mFingerprint != null)
    {
      // feature 2: customized dialog
      if (mSpass.isFeatureEnabled(Spass.DEVICE_FINGERPRINT_CUSTOMIZED_DIALOG))
      {
        // A failed customization is only logged, and identification goes on with the dialog as it
        // is.
        try
        {
          mFingerprint.setCanceledOnTouchOutside(true);
          mFingerprint.setDialogBgTransparency(0);
          mFingerprint.setDialogTitle(title, 0);
          mFingerprint.setDialogIcon("nnl_asm_spass2_fpsamsung_fido_ico_native");
        }
        catch (Exception e)
        {
          Logger.e(TAG, "failed dialog customization", e);
        }
      }

      // An optional finger index list limits identification to those fingers.
      ArrayList<Integer> extra = getIntent().getIntegerArrayListExtra(FINGER_INDEX_LIST);
      if (extra != null)
      {
        mFingerprint.setIntendedFingerprintIndex(extra);
      }

      // startIdentifyWithDialog() may throw IllegalStateException
      try
      {
        Logger.i(TAG, "Fingerprint.startIdentifyWithDialog got called.");
        // This activity serves as both the context and the identify listener; an
        // IllegalStateException makes the method return false.
        mFingerprint.startIdentifyWithDialog(this, this, false);
      } catch (IllegalStateException e)
      {
        success = false;
        Logger.e(TAG, "Identify operation failed", e);
      }
    }
    else
    {
      success = false;
      Logger.e(TAG, "Fingerprint.startIdentifyWithDialog didn't get called because mFingerprint is null");
    }
    return success;
  }
}
