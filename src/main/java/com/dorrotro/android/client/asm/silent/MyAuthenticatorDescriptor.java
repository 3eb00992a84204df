/*
 * Describes a silent authenticator that does no user verification. The constructor puts three AAID
 * entries, keyed by label, into a map that getAAIDInfo hands out. The other overrides name
 * GenericAKSelector as the key selector and MyMatcher as the matcher, and give the icon, title and
 * description resources.
 */
package com.dorrotro.android.client.asm.silent;

import android.content.Context;

import com.dorrotro.android.client.asm.akselector.generic.GenericAKSelector;
import com.dorrotro.android.client.asm.api.AuthenticatorInfo;
import com.dorrotro.android.client.asm.sdk.IAKSelector;
import com.dorrotro.android.client.asm.sdk.IAuthenticatorDescriptor;
import com.dorrotro.android.client.asm.sdk.IMatcher;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

public class MyAuthenticatorDescriptor extends IAuthenticatorDescriptor
{
  /**
   * Keyed by label, so an entry added under a label already present replaces the earlier one; the
   * capacity of 3 matches the three entries the constructor adds.
   */
  private final Map<String, AAIDInfo> aaidInfoMap = new HashMap<String, AAIDInfo>(3);

  /**
   * The context argument is not used; the entries are fixed.
   */
  public MyAuthenticatorDescriptor(Context context)
  {
    AAIDInfo aaidInfo = new AAIDInfo();

    aaidInfo.aaid = "4e4e#4090";
    aaidInfo.label = "NNL_KS_UAF";
    aaidInfoMap.put(aaidInfo.label, aaidInfo);

    AAIDInfo aaidInfo2 = new AAIDInfo();

    aaidInfo2.aaid = "4e4e#4091";
    aaidInfo2.label = "NNL_KS_SFT_UAF";
    aaidInfoMap.put(aaidInfo2.label, aaidInfo2);

    AAIDInfo aaidInfo3 = new AAIDInfo();

    aaidInfo3.aaid = "4e4e#4092";
    aaidInfo3.label = "NNL_KS_RSA_UAF";

    aaidInfoMap.put(aaidInfo3.label, aaidInfo3);

  }

  @Override
  public Map<String, AAIDInfo> getAAIDInfo()
  {
    // Returns the field itself rather than a copy, so a caller that edits the map changes this
    // descriptor's entries.
    return aaidInfoMap;
  }

  @Override
  public Class<? extends IAKSelector> getAuthenticatorSelectorClass() {
    return GenericAKSelector.class;
  }

  @Override
  public Class<? extends IMatcher> getMatcherClass() {
    return MyMatcher.class;
  }

  @Override
  public int getIcon() {
    return R.drawable.nnl_asm_silent_launcher_icon;
  }

  @Override
  public int getDescription() {
    return R.string.nnl_asm_silent_description;
  }

  @Override
  public int getTitle() {
    return R.string.nnl_asm_silent_title;
  }

  @Override
  public EnumSet<AuthenticatorInfo.UserVerification> getUserVerification() {
    return EnumSet.of(AuthenticatorInfo.UserVerification.USER_VERIFY_NONE);
  }
}
