package com.dorrotro.android.client.asm.authenticator.matcherparams;

import com.dorrotro.android.client.asm.sdk.IMatcher;

import java.security.Signature;
import java.util.List;

/** Matcher input of a key store matcher: the usual input plus the signature object to unlock. */
public class KSMatcherInParams extends IMatcher.MatcherInParams {
    private Signature mSignature;

    public KSMatcherInParams setCustomUI(String customUI) {
        m_customUI = customUI;
        return this;
    }

    public KSMatcherInParams setAntihammeringCallback(IMatcher.IAntiHammeringCallback callback) {
        m_antihammeringCallback = callback;
        return this;
    }

    public KSMatcherInParams setFinalChallenge(byte[] finalChallenge) {
        FinalChallenge = finalChallenge;
        return this;
    }

    public KSMatcherInParams setTransText(String transText) {
        m_transText = transText;
        return this;
    }

    public KSMatcherInParams setSignatureObject(Signature signature) {
        mSignature = signature;
        return this;
    }

    public Signature getSignatureObject() {
        return mSignature;
    }

    @Override
    public KSMatcherInParams setExtensions(List<IMatcher.Extension> extensions) {
        super.setExtensions(extensions);
        return this;
    }
}
