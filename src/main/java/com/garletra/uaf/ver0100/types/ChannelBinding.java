/*
 * Four channel binding values, each null until the caller assigns it. The class does no validation
 * of its own.
 */
package com.garletra.uaf.ver0100.types;

import com.google.gson.annotations.Expose;

/**
 * 
 * @class ChannelBinding
 * @brief channel binding information
 */
public class ChannelBinding {

  public ChannelBinding() {
  }

  @Expose public String serverEndPoint = null;
  @Expose public String tlsUnique = null;
  @Expose public String tlsServerCertificate = null;
  @Expose public String cid_pubkey = null;
}
