/*
 * Specializes RttiExtractor for passports by adding an xIdType parameter with the value "passport"
 * to the request it is given, and passes the Converter straight to the base class.
 */
package com.cyvaren.mobile.sdk.capture.passport;

import com.cyvaren.mobile.sdk.extraction.remote.RttiExtractor;
import com.cyvaren.mobile.sdk.support.Converter;

import javax.inject.Inject;

/**
 * RttiExtractor implementation for Passport documents
 */
public class RttiPassportExtractor extends RttiExtractor {

    @Inject
    public RttiPassportExtractor( Converter converter ) {
        super( converter );
    }

    @Override
    protected void updateRttiRequest( RttiExtractor.RttiRequest rttiRequest ) {
        rttiRequest.addParameter( "xIdType", "passport" );
    }
}
