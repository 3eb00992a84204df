/*
 * Describes the fingerprint authenticator and probes once per process whether it can run. The
 * first constructor call starts SamsungSSActivity in SPass-check mode, waits for its answer, and
 * caches availability and the custom-dialog flag in static fields. Every instance adds the single
 * AAID only when SPass is available. It reports FpSamsungSS as the matcher, and a custom or
 * default transaction UI according to the cached flag.
 */
package com.dorrotro.android.client.asm.spass2;

import android.content.Context;
import android.content.Intent;

import com.dorrotro.android.client.asm.akselector.generic.GenericAKSelector;
import com.dorrotro.android.client.asm.api.AuthenticatorInfo;
import com.dorrotro.android.client.asm.sdk.IAKSelector;
import com.dorrotro.android.client.asm.sdk.IAuthenticatorDescriptor;
import com.dorrotro.android.client.asm.sdk.IMatcher;
import com.dorrotro.android.client.utils.ActivityStarter;
import com.dorrotro.android.client.utils.Logger;

import java.util.EnumSet;

public class MyAuthenticatorDescriptor extends IAuthenticatorDescriptor
{
  private static final String TAG = MyAuthenticatorDescriptor.class.getSimpleName();
  /**
   * Shared by all instances, so the blocking probe runs only for the first descriptor built in the
   * process.
   */
  private static boolean initialized = false;
  private static boolean spassAvailable = false;
  private static boolean customTransactionUI = false;

  public MyAuthenticatorDescriptor(Context context)
  {
    if (!initialized)
    {
      // Set before the probe runs, so a failed probe is not repeated and availability stays false.
      initialized = true;

      Intent intent = new Intent(context, SamsungSSActivity.class);
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
      intent.putExtra("UI", SamsungSSActivity.UI_ID_SPASSCHECK);

      FpSamsung.ActivityStarterResult result = (FpSamsung.ActivityStarterResult) ActivityStarter.startActivityForResult(context, intent, null, 60 * 1000);
      spassAvailable = (result != null && result.resultCode == SamsungUIActivityBase.SPASSOK);
      // Custom transaction UI is chosen when the string returned by the activity equals the
      // customized-dialog feature name.
      customTransactionUI = (result != null && result.uvi.equals("DEVICE_FINGERPRINT_CUSTOMIZED_DIALOG"));
    }

    if (!spassAvailable)
    {
      Logger.w(TAG, "MyAuthenticatorDescriptor could not initialize SPass");
    }
    else
    {
      AAIDInfo aaidInfo = new AAIDInfo();

      aaidInfo.aaid = "4e4e#4011";
      aaidInfo.label = "NNL_KS_UAF";
      // When SPass is unavailable, this constructor adds no AAID.
      mAAIDInfoList.put(aaidInfo.label, aaidInfo);
    }
  }

  @Override
  public Class<? extends IAKSelector> getAuthenticatorSelectorClass() {
    return GenericAKSelector.class;
  }

  @Override
  public Class<? extends IMatcher> getMatcherClass() {
    return FpSamsungSS.class;
  }

  @Override
  public int getIcon() {
    return R.drawable.nnl_asm_spass2_fpsamsung_icon;
  }

  @Override
  public int getDescription() {
    return R.string.nnl_asm_spass2_my_description;
  }

  @Override
  public int getTitle() {
    return R.string.nnl_asm_spass2_my_title;
  }

  @Override
  public EnumSet<AuthenticatorInfo.UserVerification> getUserVerification() {
    return EnumSet.of(AuthenticatorInfo.UserVerification.USER_VERIFY_FINGERPRINT);
  }

  @Override
  public TransactionUI getTransactionUIType() {
    return customTransactionUI ? TransactionUI.Custom : TransactionUI.Default;
  }
}
