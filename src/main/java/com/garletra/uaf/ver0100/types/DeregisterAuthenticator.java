package com.garletra.uaf.ver0100.types;

import com.google.gson.annotations.Expose;

/**
 * 
 * @class DeregisterAuthenticator
 * @brief de-registration information
 */
public class DeregisterAuthenticator {
  /**
   * Empty strings mark a deregister-all entry; the rules are checked in
   * DeregistrationRequest.isValid.
   */
  @Expose public String aaid;
  @Expose public String keyID;
}
