/*
 * Matcher for the silent authenticator. register and authenticate show no UI and always report
 * SUCCESS, with a UVT that UVTHelper builds from the request's AAID and final challenge. Settings
 * always succeed, every user ID counts as valid, enrollment is reported as UNAVAILABLE, and cancel
 * has nothing to stop.
 */
package com.dorrotro.android.client.asm.silent;

import android.content.Context;

import com.dorrotro.android.client.asm.sdk.AuthenticatorException;
import com.dorrotro.android.client.asm.sdk.IMatcher;
import com.dorrotro.android.client.asm.sdk.ProtocolType;
import com.dorrotro.android.client.asm.sdk.UVTMatcherInParams;
import com.dorrotro.android.client.asm.sdk.UVTMatcherOutParams;
import com.dorrotro.android.uaf.UVTHelper;

import java.util.ArrayList;
import java.util.concurrent.Semaphore;

public class MyMatcher implements IMatcher
{

  public static final Semaphore lock = new Semaphore(0, true);

  /**
   * Neither argument is kept, because no operation here depends on the context or the protocol
   * type.
   */
  public MyMatcher(Context context, ProtocolType protocolType) {
  }

  @Override
  public MatcherOutParams register(MatcherInParams inParams)
  {
    byte[] finalchallenge = inParams.getFinalChallenge();
    String aaid = inParams.getAAID();

    UVTHelper uvt = new UVTHelper(aaid, finalchallenge);

    // The user ID is null and the extension list is empty, so the UVT is the only payload; the
    // input is not checked before it reaches UVTHelper.
    return new UVTMatcherOutParams(RESULT.SUCCESS, null, new ArrayList<Extension>(), uvt.createUVT());
  }

  @Override
  public MatcherOutParams authenticate(MatcherInParams inParams)
  {
    byte[] finalchallenge = inParams.getFinalChallenge();
    String aaid = inParams.getAAID();

    UVTHelper uvt = new UVTHelper(aaid, finalchallenge);

    return new UVTMatcherOutParams(RESULT.SUCCESS, null, new ArrayList<Extension>(), uvt.createUVT());
  }

  @Override
  public MatcherSettingsOutParams settings(MatcherSettingsInParams p)
  {
    return new MatcherSettingsOutParams(RESULT.SUCCESS);
  }

  @Override
  public void cancel()
  {
  }

  @Override
  public MatcherDefinedParamsClassList getMatcherDefinedParamsClassList() {
    return new MatcherDefinedParamsClassList(UVTMatcherInParams.class, UVTMatcherOutParams.class, MatcherSettingsInParams.class, MatcherSettingsOutParams.class);
  }

  @Override
  public boolean isUserIDValid(byte[] userID) throws AuthenticatorException {
    return true;
  }

  @Override
  public EnrollState isUserEnrolled()
  {
    // the silent matcher has no enrollment
    return EnrollState.UNAVAILABLE;
  }

}
