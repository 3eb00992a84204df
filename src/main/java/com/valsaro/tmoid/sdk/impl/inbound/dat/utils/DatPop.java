package com.valsaro.tmoid.sdk.impl.inbound.dat.utils;

import android.content.Context;

import com.valsaro.tmoid.sdk.AgentException;

/**
 * The request-signing {@link com.valsaro.popsigning.DatPop} (same device RSA key store), with the
 * failures of {@link #getJwt(Context)} reported as the SDK's own exceptions.
 */
public class DatPop extends com.valsaro.popsigning.DatPop {

    public DatPop(String ehts, String edts) {
        super(ehts, edts);
    }

    @Override
    public String getJwt(Context context) throws AgentException {
        try {
            return super.getJwt(context);
        } catch (AgentException e) {
            throw e;
        } catch (Exception e) {
            throw new CryptoException(e);
        }
    }
}
