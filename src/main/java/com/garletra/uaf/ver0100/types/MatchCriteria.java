/*
 * Criteria an authenticator must match, with a consistency check. isValid first enforces the aaid
 * rule. It then rejects null attestation types, null or invalid extensions, and any keyID that is
 * empty or fails the Base64 check with bounds 32 and 2048.
 */
package com.garletra.uaf.ver0100.types;

import com.google.gson.annotations.Expose;
import com.dorrotro.android.client.asm.api.uaf.json.Extension;
import com.dorrotro.android.client.asm.api.uaf.json.Validator;

import java.util.List;

/**
 * 
 * @class MatchCriteria
 * @brief authenticator match criteria
 */
public class MatchCriteria {
  
  @Expose public List<String> aaid;
  @Expose public List<Short> authenticationAlgorithms;
  @Expose public List<Short> attestationTypes;
  @Expose public Long userVerification;
  @Expose public List<String> keyIDs;
  @Expose public Short keyProtection;
  @Expose public Short matcherProtection;
  @Expose public Long attachmentHint;
  @Expose public Short tcDisplay;
  @Expose public List<String> assertionSchemes;
  @Expose public List<String> vendorID;
  public List<Extension> exts;
  

  public boolean isValid() {
    
    //with aaid no other authenticator properties may be given;
    //without aaid, authenticationAlgorithms and assertionSchemes are required
    if (aaid != null) {
      // Any one of these alongside aaid fails, for example aaid with tcDisplay set. keyIDs,
      // attachmentHint and exts are not in this list and stay allowed with aaid.
      if (vendorID != null || 
          userVerification != null || 
          keyProtection != null ||
          matcherProtection != null ||
          tcDisplay != null ||
          authenticationAlgorithms != null ||
          assertionSchemes != null ||
          attestationTypes != null) return false;
    }
    else if (authenticationAlgorithms == null || assertionSchemes == null) return false;
    if (attestationTypes != null) {
      for (Short a : attestationTypes) {
        if (a == null) return false;
      }
    }

    if (exts != null) {
      for (Extension e : exts) {
        if (e == null || !e.isValid()) return false;
      }
    }
    
    // A null or empty keyIDs list is skipped, but a list holding one empty string fails.
    if(keyIDs != null && !keyIDs.isEmpty()){
      for(String keyID : keyIDs)
      {
        if(keyID == null || keyID.isEmpty() || !Validator.isValidBase64Format(keyID, 32, 2048))
        {
          return false;
        }
      }
    }

    return true;
  }
}
