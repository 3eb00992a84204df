/*
 * Fingerprint matcher base built on SpassFingerprint. If no finger is registered, register starts
 * FpActivity to report that. Otherwise register and authenticate start the activityClass activity
 * through ActivityStarter and wait up to 60 seconds for its result. startIdentify's reply is then
 * mapped onto a RESULT; on success a UVT is built from the AAID and final challenge, plus a
 * SHA-256 hash of any returned UVI string.
 */
package com.dorrotro.android.client.asm.spass2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.dorrotro.android.client.asm.sdk.IMatcher;
import com.dorrotro.android.client.asm.sdk.UVTMatcherInParams;
import com.dorrotro.android.client.asm.sdk.UVTMatcherOutParams;
import com.dorrotro.android.client.utils.ActivityStarter;
import com.dorrotro.android.client.utils.Charsets;
import com.dorrotro.android.client.utils.Logger;
import com.dorrotro.android.uaf.UVTHelper;
import com.samsung.android.sdk.pass.SpassFingerprint;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

abstract class FpSamsung implements IMatcher
{

  private static final String TAG = FpSamsung.class.getName();
  /**
   * Not assigned in this class; it names the activity that startUIActivity launches for PIN
   * creation and authentication.
   */
  Class<? extends Activity> activityClass;
  private final Context context;
  private final SpassFingerprint fingerprint;

  FpSamsung(Context context)
  {
    this.context = context;
    this.fingerprint = new SpassFingerprint(context);
  }

  @Override
  public MatcherOutParams register(MatcherInParams inParams)
  {
    MatcherOutParams result;

    // Input that is not UVT gives ERRORAUTH with no user ID, extensions or UVT.
    if (!(inParams instanceof UVTMatcherInParams))
    {
      Logger.e(TAG, "Invalid input params, expected UVTMatcherInParams");
      result = new UVTMatcherOutParams(RESULT.ERRORAUTH, null, null, null);
    }
    else
    {
      if (isUserEnrolled() == EnrollState.NOT_ENROLLED)
      {
        Intent intent = new Intent(context, FpActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // Waits up to 60 * 1000 = 60 000 ms for FpActivity's RESULT, such as USER_NOT_ENROLLED
        // from its dialog; a null return becomes ERRORAUTH.
        RESULT matchResult = (RESULT) ActivityStarter.startActivityForResult(context, intent, null, 60 * 1000);
        if (matchResult == null)
          matchResult = RESULT.ERRORAUTH;

        result = new UVTMatcherOutParams(matchResult, null, null, null);
      }
      else
      {
        // An enrolled user gets the PIN-creation UI; authenticate uses UI_ID_PIN instead.
        result = startUIActivity(SamsungSSActivity.UI_ID_CREATEPIN, (UVTMatcherInParams)inParams);
      }
    }

    return result;
  }

  @Override
  public MatcherOutParams authenticate(MatcherInParams inParams)
  {
    MatcherOutParams result;

    if (!(inParams instanceof UVTMatcherInParams))
    {
      Logger.e(TAG, "Invalid input params, expected UVTMatcherInParams");
      result = new UVTMatcherOutParams(RESULT.ERRORAUTH, null, null, null);
    }
    else
    {
      result = startUIActivity(SamsungSSActivity.UI_ID_PIN, (UVTMatcherInParams)inParams);
    }

    return result;
  }

  private MatcherOutParams startUIActivity(int uiID, UVTMatcherInParams inParams)
  {
    final Context context = this.context;
    final Class<? extends Activity> activityClass = this.activityClass;
    final Intent intent = new Intent(this.context, activityClass);
    // NEW_TASK is needed because the context need not be an Activity; CLEAR_TOP brings an existing
    // instance to the front instead of stacking another.
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
    intent.putExtra("UI", uiID);
    intent.putExtra(SamsungSSActivity.CUSTOM_UI, inParams.getCustomUI());

    String transactionText = inParams.getTransText();
    // The transaction text extra is added only when the text is non-null.
    if (transactionText != null)
    {
      intent.putExtra(SamsungSSActivity.TRANS_TEXT, transactionText);
    }

    ActivityStarterResult starterResult = (ActivityStarterResult) ActivityStarter.startActivityForResult(context,
                                                                                                         intent,
                                                                                                         inParams,
                                                                                                         60 * 1000);

    RESULT matchResult;
    if (starterResult != null)
    {
      switch (starterResult.resultCode)
      {
      // These listed codes fall into default and give ERRORAUTH, as does any code not matched
      // below; only the four named constants give other results.
      case 0:
      case 8:
      case 51:
      default:
        matchResult = RESULT.ERRORAUTH;
        break;
      case SamsungUIActivityBase.NO_MORE_ATTEMPTS:
        matchResult = RESULT.TOOMANYATTEMPTS;
        break;
      case SamsungUIActivityBase.CHANGE_TOKEN:
        matchResult = RESULT.CHANGE_AUTHENTICATOR;
        break;
      case SamsungUIActivityBase.SPASSOK:
        matchResult = RESULT.SUCCESS;
        break;
      case SamsungUIActivityBase.CANCELED:
        matchResult = RESULT.CANCEL;
        break;
      }
    }
    else
    {
      matchResult = RESULT.ERRORAUTH;
    }

    UVTMatcherOutParams result;

    if (matchResult != RESULT.SUCCESS)
    {
      result = new UVTMatcherOutParams(matchResult, null, null, null);
    }
    else
    {
      UVTHelper uvtHelper = new UVTHelper(inParams.getAAID(), inParams.getFinalChallenge());

      // Without a UVI the UVT uses only the AAID and challenge. Example: the UVI "abc" is UTF-8
      // encoded to three bytes, and their 32-byte SHA-256 digest is set as the UVI.
      if (starterResult.uvi != null)
      {
        try
        {
          MessageDigest digest = MessageDigest.getInstance("SHA256");
          digest.update(starterResult.uvi.getBytes(Charsets.utf8Charset));
          byte[] uvi = digest.digest();
          uvtHelper.setUVI(uvi);
        } catch (NoSuchAlgorithmException e)
        {
          Logger.e(TAG, "Can't hash UVI", e);
          // A missing digest algorithm ends the whole operation with ERRORAUTH; no UVT is issued
          // without the UVI.
          return new UVTMatcherOutParams(RESULT.ERRORAUTH, null, null, null);
        }
      }
      result = new UVTMatcherOutParams(RESULT.SUCCESS, null, null, uvtHelper.createUVT());
    }

    return result;
  }

  @Override
  public MatcherSettingsOutParams settings(MatcherSettingsInParams p)
  {
    return null;
  }

  @Override
  public void cancel()
  {
  }

  @Override
  public boolean isUserIDValid(byte[] bytes)
  {
    // Only an array exactly 32 bytes long is valid.
    return bytes.length == 32;
  }

  @Override
  public EnrollState isUserEnrolled()
  {
    return fingerprint.hasRegisteredFinger() ? EnrollState.ENROLLED : EnrollState.NOT_ENROLLED;
  }

  @Override
  public MatcherDefinedParamsClassList getMatcherDefinedParamsClassList()
  {
    return new MatcherDefinedParamsClassList(UVTMatcherInParams.class, UVTMatcherOutParams.class,
                                             MatcherSettingsInParams.class, MatcherSettingsOutParams.class);
  }

  /**
   * Value that the UI activity returns through ActivityStarter. resultCode selects the RESULT; uvi
   * is hashed into the UVT on success and, during the availability probe, compared with a feature
   * name.
   */
  static class ActivityStarterResult
  {
    int resultCode;
    String uvi;
  }
}
