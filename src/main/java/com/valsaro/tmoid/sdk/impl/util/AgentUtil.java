package com.valsaro.tmoid.sdk.impl.util;

import android.app.Activity;

import com.valsaro.tmoid.sdk.AgentService;

/**
 * Util class to make agent related api calls. Don't include api calls related to any flow in this class.
 */
public class AgentUtil {

  /**
   * Checks if an agent exists. No action is currently taken when it is missing.
   *
   * @param activity
   */
  public void checkAgent(Activity activity) {
    // getInstance() may return null; the outer check keeps getAgent() from being called on it.
    if (AgentService.getInstance() != null) {
      if (AgentService.getInstance().getAgent() == null) {

      }
    }
  }

}
