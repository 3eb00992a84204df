/*
 * Kernel for the keystore-based UAF authenticator, which loads the akuaf native library through
 * the base class. It builds the authenticator's GetInfo data from the descriptor and the crypto
 * layer's current label. It answers GetInfo requests itself and hands every other request to the
 * base routing. Per-label key protection, algorithm and public key encoding come from a static
 * table keyed by KsLabel names. checkDatabase tests whether a database's stored config can still
 * be unwrapped.
 */
package com.dorrotro.android.client.asm.authenticator;

import android.util.Base64;

import com.dorrotro.android.client.asm.api.AuthenticatorInfo;
import com.dorrotro.android.client.asm.api.uaf.json.DisplayPNGCharacteristicsDescriptor;
import com.dorrotro.android.client.asm.core.ICryptoLayer;
import com.dorrotro.android.client.asm.sdk.AuthenticatorException;
import com.dorrotro.android.client.asm.sdk.IAuthenticatorDescriptor;
import com.dorrotro.android.client.asm.sdk.IAuthenticatorKernel;
import com.dorrotro.android.uaf.asmcore.AuthenticatorDatabase;
import com.dorrotro.android.uaf.asmcore.TLVCommandEncoder;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class KsUafAuthenticatorKernel extends KSAuthenticatorKernel {
	
	private static final String AK_UAF_NATIVE_LIB = "akuaf";
	
	/**
	 * Keys are KsLabel enum names, looked up with the crypto layer's current label. A label
	 * missing from the table makes the constructor throw a NullPointerException.
	 */
	private static final Map<String, LabelParams> mLabelParams = new HashMap<String, LabelParams>();
	
	// key protection, authentication algorithm, public key encoding per label
	static {
		// The two EC labels share algorithm 1 and encoding 256 and differ only in key protection,
		// 6 for hardware and 1 for software. The RSA label uses algorithm 8 with encoding 258.
		mLabelParams.put(KsLabel.NNL_KS_UAF.name(), new LabelParams((short)6, (short)1, (short)256));
		mLabelParams.put(KsLabel.NNL_KS_SFT_UAF.name(), new LabelParams((short)1, (short)1, (short)256));
		mLabelParams.put(KsLabel.NNL_KS_RSA_UAF.name(), new LabelParams((short)6, (short)8, (short)258));
   }
	
	public static class AkUafInfo {
		
		/**
		 * The kernel constructor fills in aaid, verification, protection and algorithm fields. Of
		 * the defaults set here, only tcDisplay is changed later, to 0 when the descriptor has no
		 * transaction UI.
		 */
		public AkUafInfo() {
			tcDisplay = 0x0001;
			tcDisplayContentType = "text/plain";
			tcDisplayPNGCharacteristics = null;
			assertionScheme = "UAFV1TLV";
			attestationType = TLVCommandEncoder.ATTESTATION_BASIC_SURROGATE;
			authenticatorType = 0;
			maxKeyHandleNum = 0x10;
		}
		
		public String aaid;
		public long userVerification;
		public short keyProtection;
		public short matcherProtection;
		public short tcDisplay;
		public String tcDisplayContentType;
	    public List<DisplayPNGCharacteristicsDescriptor> tcDisplayPNGCharacteristics;
	    public final String assertionScheme;
	    public final short attestationType;
	    public short authenticationAlgorithm;
	    public short authenticatorType;
	    public final byte maxKeyHandleNum;
	    public short pubKeyAlgAndEncoding;
	}
	
	protected final AkUafInfo mAkUafInfo = new AkUafInfo();
	
	public KsUafAuthenticatorKernel(ICryptoLayer cryptoLayer, IAuthenticatorDescriptor descriptor) {
		super(cryptoLayer, AK_UAF_NATIVE_LIB);
		
		// The label must already be set on the crypto layer, since it selects both the AAID and
		// the table row. mCryptoLayer is usable here because the super constructor assigns it.
		final String currentLabel = mCryptoLayer.getLabel();
		
		mAkUafInfo.aaid = descriptor.getAAIDInfo().get(currentLabel).aaid;
		mAkUafInfo.matcherProtection = descriptor.getMatcherProtection().getUafValue();
		mAkUafInfo.userVerification = AuthenticatorInfo.UserVerification.getUafValue(descriptor.getUserVerification());
		
		LabelParams labelParams = mLabelParams.get(currentLabel);
		mAkUafInfo.keyProtection = labelParams.mKeyProtection;
		mAkUafInfo.authenticationAlgorithm = labelParams.mAuthenticationAlgorithm;
		mAkUafInfo.pubKeyAlgAndEncoding = labelParams.mPubKeyAlgAndEncoding;
		
		if (descriptor.getTransactionUIType().equals(IAuthenticatorDescriptor.TransactionUI.None))
			mAkUafInfo.tcDisplay = 0;
	}
	
	@Override
	public byte[] processRequest(byte[] request, Map<AKDataKeys,Object> dataMap) throws AuthenticatorException {
		// GetInfo is answered from mAkUafInfo in Java, without going to the native or UafKernel
		// path.
		if (TLVCommandEncoder.isGetInfo(request))
			return TLVCommandEncoder.prepareGetInfoResponse(mAkUafInfo);
		else
			return super.processRequest(request, dataMap);
	}
	
	@Override
	public EnumSet<AttachmentHint> getAttachmentHint() {
		return EnumSet.of(AttachmentHint.ATTACHMENT_HINT_INTERNAL);
	}

	public boolean checkDatabase(AuthenticatorDatabase akdb) {
		if (akdb.hasRegistrations()) {
			// The stored config is unpadded base64url and counts as intact when the static unwrap
			// returns non-null. A database with no registrations passes without decoding.
			byte[] data = Base64.decode(akdb.getAKConfig(), Base64.NO_PADDING | Base64.NO_WRAP | Base64.URL_SAFE);
			return KsUafCryptoLayer.unwrapObjectStatic(data) != null;
		}
		else
			return true;
	}

	private static class LabelParams {
		private short mKeyProtection;
		private short mAuthenticationAlgorithm;
		private short mPubKeyAlgAndEncoding;
		
		LabelParams(short keyProtection, short authenticationAlgorithm, short pubKeyAlgAndEncoding) {
			mKeyProtection = keyProtection;
			mAuthenticationAlgorithm = authenticationAlgorithm;
			mPubKeyAlgAndEncoding = pubKeyAlgAndEncoding;
		}
	}
}
