/*
 * Runs one UAF authenticator for callers on the device. initialize wires a matcher, an AK
 * selector, its kernel, an AKProcessor, a registration database, anti-hammering and extension
 * processors, and must run before the other public methods, which all dereference that state.
 * register, authenticate and deregister each hash the caller's signing certificate into callerId,
 * verify the user through the matcher (or leave that to the AK when the matcher is AK-managed),
 * build an AKRequestParams with a KH access token and the stored AK config, call processAK, and
 * then persist or remove registration records. A one-permit Semaphore guards database and AK work,
 * and private helpers assume the caller already holds it. State shared between calls includes
 * callerId, tcDisplayResponse and showWhenLocked.
 */
package com.dorrotro.android.client.asm.core.uaf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import com.garletra.android.framework.tm.core.prov.CryptoModule;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.dorrotro.android.client.asm.api.AsmException;
import com.dorrotro.android.client.asm.api.AuthenticatorInfo;
import com.dorrotro.android.client.asm.api.uaf.json.ASMResponse;
import com.dorrotro.android.client.asm.api.uaf.json.AuthenticateIn;
import com.dorrotro.android.client.asm.api.uaf.json.AuthenticateIn.Transaction;
import com.dorrotro.android.client.asm.api.uaf.json.AuthenticateOut;
import com.dorrotro.android.client.asm.api.uaf.json.DeregisterIn;
import com.dorrotro.android.client.asm.api.uaf.json.DisplayPNGCharacteristicsDescriptor;
import com.dorrotro.android.client.asm.api.uaf.json.Extension;
import com.dorrotro.android.client.asm.api.uaf.json.GetRegistrationsOut;
import com.dorrotro.android.client.asm.api.uaf.json.GetRegistrationsOut.AppRegistration;
import com.dorrotro.android.client.asm.api.uaf.json.RegisterIn;
import com.dorrotro.android.client.asm.api.uaf.json.RegisterOut;
import com.dorrotro.android.client.asm.api.uaf.json.Version;
import com.dorrotro.android.client.asm.authenticator.KsUafAuthenticatorKernel;
import com.dorrotro.android.client.asm.core.GetInfoParams;
import com.dorrotro.android.client.asm.core.MatcherParamsHelper;
import com.dorrotro.android.client.asm.core.MatcherParamsHelper.AuthenticatorMatcherType;
import com.dorrotro.android.client.asm.core.TransactionActivity;
import com.dorrotro.android.client.asm.core.shared.DescriptorLoader;
import com.dorrotro.android.client.asm.extensions.KeyAttestation;
import com.dorrotro.android.client.asm.sdk.IAKSelector;
import com.dorrotro.android.client.asm.sdk.IAuthenticatorDescriptor;
import com.dorrotro.android.client.asm.sdk.IAuthenticatorDescriptor.AAIDInfo;
import com.dorrotro.android.client.asm.sdk.IAuthenticatorKernel;
import com.dorrotro.android.client.asm.sdk.IAuthenticatorKernel.AttachmentHint;
import com.dorrotro.android.client.asm.sdk.IMatcher;
import com.dorrotro.android.client.asm.sdk.IMatcher.MatcherInParams;
import com.dorrotro.android.client.asm.sdk.IMatcher.MatcherOutParams;
import com.dorrotro.android.client.asm.sdk.IMatcher.RESULT;
import com.dorrotro.android.client.asm.sdk.ProtocolType;
import com.dorrotro.android.client.asm.sdk.UVTMatcherOutParams;
import com.dorrotro.android.client.extension.ExtensionManager;
import com.dorrotro.android.client.extension.IExtensionProcessor;
import com.dorrotro.android.client.extension.IExtensionProcessor.ExtProcParamKey;
import com.dorrotro.android.client.utils.ActivityStarter;
import com.dorrotro.android.client.utils.Charsets;
import com.dorrotro.android.client.utils.JsonObjectAdapter;
import com.dorrotro.android.client.utils.Logger;
import com.dorrotro.android.client.utils.Outcome;
import com.dorrotro.android.client.utils.UserSelectionUIFactory;
import com.dorrotro.android.uaf.asmcore.AKProcessor;
import com.dorrotro.android.uaf.asmcore.AKProcessor.AKRequestParams;
import com.dorrotro.android.uaf.asmcore.AKProcessor.AKResponseParams;
import com.dorrotro.android.uaf.asmcore.AKProcessor.AkAuthnrInfo;
import com.dorrotro.android.uaf.asmcore.AuthenticatorDatabase;
import com.dorrotro.android.uaf.asmcore.AuthenticatorDatabase.RegistrationRecord;
import com.dorrotro.android.uaf.asmcore.AuthenticatorDatabaseFactory;
import com.dorrotro.android.uaf.asmcore.TLVCommandEncoder;
import com.dorrotro.android.uaf.extensions.ExtensionList;

import java.io.ByteArrayOutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Semaphore;

/**
 * One instance serves the single authenticator described by its descriptor. Fields are filled by
 * initialize and then reused by every request.
 */
public class AuthenticatorCore {
	
	private static final String LOG_TAG = AuthenticatorCore.class.getSimpleName();
	
	/**
	 * Static, so every instance draws ASM tokens from the same generator.
	 */
	private final static SecureRandom random = new SecureRandom();
	
	protected Context mContext = null;
	private IAuthenticatorDescriptor descriptor = null;
	AuthenticatorDatabase authenticatorDatabase = null;
	private AKProcessor akProcessor = null;
	private AkAuthnrInfo akInfo = null;
	/**
	 * Recomputed at the start of each public request from the caller's package, so it always
	 * reflects the most recent caller. It is null when the package lookup fails.
	 */
	private byte[] callerId = null;
	private byte[] khAccessToken = null;
	/**
	 * Written by verifyUser when a transaction is shown and read by authenticate right after that
	 * call. It carries the TC token into signWithAK.
	 */
	private TCDisplayResponse tcDisplayResponse = null;
	/**
	 * Created only for non-roaming authenticators. Otherwise it stays null and is passed as null
	 * into the matcher parameters.
	 */
	private AntiHammering antiHammering = null;
	private IMatcher matcher = null;
	private ExtensionManager extensionManager = null;
	private Gson gson = JsonObjectAdapter.GsonBuilder().create();
	private IAuthenticatorKernel kernel = null;
	
	/**
	 * Forwarded to the transaction activity and the username-selection UI. authenticate only ever
	 * sets it to true, so once an extension requests it, it stays true for later calls on this
	 * instance.
	 */
	private boolean showWhenLocked = false;
	
	/**
	 * Single permit, and a Semaphore is not reentrant. A thread that holds it must not call a
	 * method that acquires it again, which is why isUserEnrolled, getKeyHandles,
	 * getOrCreateAsmToken and deregisterKey never acquire it themselves.
	 */
	final Semaphore lock = new Semaphore(1);
	
	public AuthenticatorCore(){}
	
	/**
	 * initialize dereferences the descriptor, so an instance built with the no-argument
	 * constructor cannot be initialized this way.
	 */
	public AuthenticatorCore(IAuthenticatorDescriptor descriptor){
		this.descriptor = descriptor; 
	}
	
	/**
	 * Authenticator initialization: loads the matcher and the authenticator kernel, opens the
	 * authenticator database and sets up the extension processors.
	 */
	public void initialize(Context context){
		Logger.i(LOG_TAG, "initialize");
		mContext = context;
		
		// The matcher is loaded first because the AK selector is created from it.
		matcher = DescriptorLoader.loadAuthenticatorUIFromClassName(descriptor.getMatcherClass(), context, ProtocolType.UAF);
		
		IAKSelector aksel = DescriptorLoader.loadAKSelectorFromClassName(matcher, descriptor, context, ProtocolType.UAF);
		
		AAIDInfo aaidInfo = aksel.getAAIDInfo();
		
		// Without an AAID there is no kernel to talk to, so initialization stops here, before any
		// database is opened.
		if(aaidInfo == null){
			throw new AsmException(Outcome.FAILURE, "LoadAKSelector failed. No AAID Selected");
		}
		
		kernel = aksel.getAuthenticatorKernel();
		
		akProcessor =  new AKProcessor(kernel);
		// The info returned here is cached and becomes the object that getInfo later returns. Its
		// generalInfo is augmented below with values from the descriptor.
		akInfo = akProcessor.getAKInfo(aaidInfo.aaid);
		
		try {
			lock.acquire();
		} catch (InterruptedException e) {
			throw new IllegalStateException(e);
		}
		try {
			// The store, and its CryptoModule, are keyed by the AAID the AK reports, not the one
			// the selector returned.
			String authenticatorStoreAaid = akInfo.generalInfo.aaid;
			authenticatorDatabase = AuthenticatorDatabaseFactory.createAuthenticatorStore(
						akInfo.generalInfo.isRoamingAuthenticator,
						authenticatorStoreAaid,
						new CryptoModule(authenticatorStoreAaid, context),
						context,
						akProcessor);
			
			if(kernel instanceof KsUafAuthenticatorKernel) {
				// This check is specific to UAF KS Authenticators, therefore kernels of other types are excluded
				Logger.i(LOG_TAG, "Checking the Authenticator Database");
				// A failed check erases every stored registration and the AK config for this AAID
				// before the index is set.
				if(!((KsUafAuthenticatorKernel) kernel).checkDatabase(authenticatorDatabase)) {
					Logger.w(LOG_TAG, "Erasing the Authenticator Database");
					authenticatorDatabase.eraseDatabase();
				}
			}
			
			// Must happen before isUserEnrolled below, because the UNAVAILABLE matcher state falls
			// back to this database.
			authenticatorDatabase.setAuthenticatorIndex(akInfo.generalInfo.authenticatorIndex);
			
			// These four values come from the descriptor and the matcher rather than the AK.
			// getInfo does not overwrite userVerification, hasSettings or the icon later.
			akInfo.generalInfo.userVerification = AuthenticatorInfo.UserVerification.getUafValue(descriptor.getUserVerification());
			akInfo.generalInfo.attachmentHint = AttachmentHint.getUafValue(kernel.getAttachmentHint());
			akInfo.generalInfo.hasSettings = descriptor.hasSettings();
			akInfo.generalInfo.isUserEnrolled = isUserEnrolled();
			// decodeResource returns null for a resource that cannot be decoded as a bitmap. The
			// icon field is then left unset and only an error is logged.
			Bitmap icon = BitmapFactory.decodeResource(mContext.getResources(), descriptor.getIcon());
			if (icon != null) {
				ByteArrayOutputStream bo = new ByteArrayOutputStream();
				icon.compress(Bitmap.CompressFormat.PNG, 100, bo);
				byte[] bitmapData = bo.toByteArray();
				// The PNG is embedded as a data URL. The quality value 100 has no effect for the
				// lossless PNG format.
				akInfo.generalInfo.icon = "data:image/png;base64," + Base64.encodeToString(bitmapData, Base64.NO_WRAP);
			} else {
				Logger.e(LOG_TAG, "Failed to find authenticator icon resource");
			}
			Logger.d(LOG_TAG, "Authenticator info:\n" + akInfo.generalInfo);
			
			// Roaming authenticators keep no local registrations (see register), so neither
			// anti-hammering nor registration validation applies to them.
			if (!akInfo.generalInfo.isRoamingAuthenticator) {
				antiHammering = new AntiHammering(authenticatorDatabase, null, true, AuthenticatorCore.this);
			}
			
			if (!akInfo.generalInfo.isRoamingAuthenticator) {
				authenticatorDatabase.validateUserRegistrations(matcher);
			}
		}
		finally{
			lock.release();
		}
		
		// Each configured class is created by reflection through its public no-argument
		// constructor. Any failure, such as a missing class or a class that is not an
		// IExtensionProcessor, aborts initialize with an IllegalArgumentException after the
		// database has already been set up.
		ArrayList<IExtensionProcessor> extProcessors = new  ArrayList<IExtensionProcessor>();
		ArrayList<String> extProcessorNames = descriptor.getExtensionProcessors();
		if(extProcessorNames != null) {
			try {
				for(String name : extProcessorNames) {
					extProcessors.add((IExtensionProcessor) Class.forName(name).getConstructor().newInstance());
				}
			} catch (Exception e) {
				throw new IllegalArgumentException("Failed to initialize the extension processor", e);
			}
		}
		 
		// KeyAttestation is always appended after the descriptor's processors, so it runs last.
		extProcessors.add(new KeyAttestation(mContext));
		
		extensionManager = new ExtensionManager(extProcessors);
	}
	
	/**
	 * Returns the 32-byte SHA-256 of the first signing certificate of the package. An unknown
	 * package or a missing digest algorithm is logged and yields null, and so does a package that
	 * reports no signatures.
	 */
	private static byte[] getCallerId(Context context, String packageName) {
		byte[] callerId = null;
		try {
			PackageManager pm = context.getPackageManager();
			PackageInfo packageInfo = pm.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
			
			Signature[] signature = packageInfo.signatures;
			
			if (signature != null && signature.length != 0) {
				MessageDigest sha256 = MessageDigest.getInstance("SHA256");
				sha256.update(signature[0].toByteArray());
				callerId = sha256.digest();
			}
		}
		catch (Exception e) {
			Logger.e(LOG_TAG, "Failed to get callerId", e);
		}
		return callerId;
	}
	
	/**
	 * Asks the AK for fresh info on every call and copies its AK-dependent fields onto the cached
	 * akInfo. Values set in initialize from the descriptor are kept. The same cached object is
	 * returned each time, so callers share it.
	 */
	public com.dorrotro.android.client.asm.api.uaf.json.AuthenticatorInfo getInfo() {
		AkAuthnrInfo info = akProcessor.getAKInfo(akInfo.generalInfo.aaid);
		
		try {
			lock.acquire();
		} catch (InterruptedException e) {
			throw new IllegalStateException(e);
		}
		try {
			// The index is updated before the enrollment check because the UNAVAILABLE case reads
			// the database.
			authenticatorDatabase.setAuthenticatorIndex(info.generalInfo.authenticatorIndex);
			akInfo.generalInfo.isUserEnrolled = isUserEnrolled();
		}
		finally {
			lock.release();
		}
		
		// copy all conditionally returned fields
		akInfo.additionalInfo = info.additionalInfo;
		akInfo.generalInfo.authenticatorIndex = info.generalInfo.authenticatorIndex;
		akInfo.generalInfo.asmVersions = info.generalInfo.asmVersions;
		akInfo.generalInfo.assertionScheme = info.generalInfo.assertionScheme;
		akInfo.generalInfo.authenticationAlgorithm = info.generalInfo.authenticationAlgorithm;
		akInfo.generalInfo.attestationTypes = info.generalInfo.attestationTypes;
		akInfo.generalInfo.supportedExtensionIDs = info.generalInfo.supportedExtensionIDs;
		akInfo.generalInfo.keyProtection = info.generalInfo.keyProtection;
		akInfo.generalInfo.matcherProtection = info.generalInfo.matcherProtection;
		akInfo.generalInfo.isSecondFactorOnly = info.generalInfo.isSecondFactorOnly;
		akInfo.generalInfo.isRoamingAuthenticator = info.generalInfo.isRoamingAuthenticator;
		akInfo.generalInfo.tcDisplay = info.generalInfo.tcDisplay;
		akInfo.generalInfo.tcDisplayContentType = info.generalInfo.tcDisplayContentType;
		akInfo.generalInfo.tcDisplayPNGCharacteristics = info.generalInfo.tcDisplayPNGCharacteristics;
		akInfo.generalInfo.attachmentHint = AttachmentHint.getUafValue(kernel.getAttachmentHint());
		// Title and description are string resources named by the descriptor and are resolved
		// against the current context each time.
		akInfo.generalInfo.description = mContext.getString(descriptor.getDescription());
		akInfo.generalInfo.title = mContext.getString(descriptor.getTitle());
		
		return akInfo.generalInfo;
	}
	
	/**
	 * A null result becomes FAILURE, and any non-SUCCESS match result is mapped to its outcome.
	 * Both cases throw, so enrollUser and verifyUser return only after a successful match.
	 */
	private static void checkMatchResult(MatcherOutParams outParams) {
		if (outParams == null) {
			throw new AsmException(Outcome.FAILURE);
		}
		
		RESULT res = outParams.getMatchResult();
		
		if (res != RESULT.SUCCESS) {
			throw new AsmException(RESULT.fromResult(res));
		}
	}
	
	/**
	 * The response starts as ACCESS_DENIED. When the matcher is AK-managed, it succeeds without
	 * calling the matcher, and verification is left to the AK through matcherInParams. Otherwise
	 * matcher.register must succeed.
	 */
	private UserVerifyResponse enrollUser(byte[] finalChallenge, Activity parentActivity, List<IMatcher.Extension> extensions) {
		Logger.d(LOG_TAG, "enrollUser");
		
		UserVerifyResponse uafResponse = new UserVerifyResponse();
		uafResponse.setOutcome(Outcome.ACCESS_DENIED);
		
		uafResponse.matcherType = MatcherParamsHelper.getMatcherType(descriptor.isAKManagedMatcher(), akInfo.generalInfo.isRoamingAuthenticator, matcher);
		
		boolean isUserReg;
		try {
			lock.acquire();
		} catch (InterruptedException e) {
			throw new IllegalStateException(e);
		}
		// The lock is held only for this database read, not while the matcher UI runs.
		try {
			isUserReg = authenticatorDatabase.hasRegistrations();
		}
		finally {
			lock.release();
		}
		
		// An empty GetInfoParams is passed because enrollment never carries a transaction.
		uafResponse.matcherInParams = MatcherParamsHelper.createMatcherInParams(
				uafResponse.matcherType,
				new GetInfoParams(),
				finalChallenge,
				antiHammering,
				akInfo.generalInfo.aaid,
				parentActivity,
				isUserReg).setExtensions(extensions);
		
		if (uafResponse.matcherType == AuthenticatorMatcherType.MATCHER_TYPE_AKMANAGED) {
			uafResponse.setOutcome(Outcome.SUCCESS);
		}
		else {
			
			MatcherOutParams outParams = matcher.register(uafResponse.matcherInParams);
			
			checkMatchResult(outParams);
			uafResponse.setOutcome(Outcome.SUCCESS);
			uafResponse.extraData = null;
			uafResponse.extensions = outParams.getExtensions();
			// This value may be null. getAuthenticatorIndex then falls back to the AK's own index.
			uafResponse.authenticatorIndex = outParams.getAuthIndex();
			
			if(outParams.getUserID() != null){
				// DEFAULT flags may insert line breaks. register later checks that the string
				// still decodes.
				uafResponse.userId = Base64.encodeToString(outParams.getUserID(), Base64.DEFAULT);
			}
			
			// The cast is valid only because UVT-type matchers return UVTMatcherOutParams.
			if (uafResponse.matcherType == AuthenticatorMatcherType.MATCHER_TYPE_UVT) {
				uafResponse.userVerifyToken = ((UVTMatcherOutParams)outParams).getUVT();
			}
		}
		
		return uafResponse;
	}
	
	/**
	 * With a transaction present, it first shows or prepares the transaction according to the
	 * descriptor's UI type and stores the TC token in tcDisplayResponse. After that it verifies
	 * the user exactly as enrollUser does, but through matcher.authenticate.
	 */
	private UserVerifyResponse verifyUser(String contentType, String transaction, byte[] finalChallenge, Activity parentActivity, List<IMatcher.Extension> extensions) {
		
		Logger.d(LOG_TAG, "verifyUser");
		
		UserVerifyResponse uafResponse = new UserVerifyResponse();
		
		uafResponse.setOutcome(Outcome.ACCESS_DENIED);
		
		if (transaction != null) {
			switch (descriptor.getTransactionUIType()) {
			case Default: {
				// The flag is read once so that the intent gets a consistent value.
				boolean showWhenLocked = this.showWhenLocked;
				tcDisplayResponse = new TCDisplayResponse();
				tcDisplayResponse.setOutcome(Outcome.FAILURE);
				// Open transaction activity using callback techinutue and wait for user input
				Intent intent = new Intent(mContext, TransactionActivity.class);
				// FLAG_ACTIVITY_NEW_TASK is required by Android to start an activity from a
				// Context that is not an Activity.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.putExtra("TRANSACTION", transaction);
				intent.putExtra("TRANSACTION_TYPE", contentType);
				intent.putExtra("KEY_SHOW_WHEN_LOCKED", showWhenLocked);
				
				// A null result leaves tcDisplayResponse at FAILURE, which ends verification with
				// ACCESS_DENIED.
				Outcome res = (Outcome) ActivityStarter.startActivityForResult(mContext, intent, null, 0);
				
				if (res != null) {
					if (res == Outcome.SUCCESS) {
						tcDisplayResponse.setOutcome(Outcome.SUCCESS);
						// The content is URL-safe Base64 without padding. Content that decodes to
						// zero bytes fails even though the user confirmed it.
						byte[] tmp = Base64.decode(transaction, Base64.NO_PADDING | Base64.NO_WRAP | Base64.URL_SAFE);
						if (tmp.length == 0) {
							Logger.e(LOG_TAG, "Nothing to display");
							tcDisplayResponse.setOutcome(Outcome.FAILURE);
						}
						else {
							// The TC token binds the decoded transaction bytes to the final
							// challenge.
							tcDisplayResponse.data = akProcessor.prepareTCToken(tmp, finalChallenge);
						}
						
					} else {
						tcDisplayResponse.setOutcome(Outcome.CANCELED);
					}
				}
				
				
				// Only a user cancel is reported as CANCELED. Any other failure leaves the
				// response at ACCESS_DENIED.
				if (tcDisplayResponse.getOutcome() != Outcome.SUCCESS) {
					if (tcDisplayResponse.getOutcome() == Outcome.CANCELED) {
						uafResponse.setOutcome(Outcome.CANCELED);
					}
					return uafResponse;
					
				}
				break;
			}
			// No UI is shown here. The token is prepared directly from the transaction bytes.
			case Custom: { //call custom UI
				tcDisplayResponse = new TCDisplayResponse();
				tcDisplayResponse.setOutcome(Outcome.SUCCESS);
				byte[] tmp = Base64.decode(transaction, Base64.NO_PADDING | Base64.NO_WRAP | Base64.URL_SAFE);
				if (tmp.length == 0) {
					Logger.e(LOG_TAG, "No transaction text to display");
					tcDisplayResponse.setOutcome(Outcome.FAILURE);
					return uafResponse;
				}
				else {
					tcDisplayResponse.data = akProcessor.prepareTCToken(tmp, finalChallenge);
				}
				break;
			}
			// A transaction sent to an authenticator whose descriptor has no transaction UI is
			// rejected outright.
			case None:
				throw new AsmException(Outcome.ACCESS_DENIED, "The authenticator doesn't support transaction confirmation");
			}
		}
		
		
		// The matcher receives the transaction text through these params.
		GetInfoParams infoParams = new GetInfoParams(transaction, null);
		uafResponse.matcherType = MatcherParamsHelper.getMatcherType(descriptor.isAKManagedMatcher(), akInfo.generalInfo.isRoamingAuthenticator, matcher);
		
		boolean isUserReg;
		try {
			lock.acquire();
		} catch (InterruptedException e) {
			throw new IllegalStateException(e);
		}
		try {
			isUserReg = authenticatorDatabase.hasRegistrations();
		}
		finally {
			lock.release();
		}
		
		uafResponse.matcherInParams = MatcherParamsHelper.createMatcherInParams(
				uafResponse.matcherType,
				infoParams,
				finalChallenge,
				antiHammering,
				akInfo.generalInfo.aaid,
				parentActivity,
				isUserReg).setExtensions(extensions);
		
		if (uafResponse.matcherType == AuthenticatorMatcherType.MATCHER_TYPE_AKMANAGED) {
			uafResponse.setOutcome(Outcome.SUCCESS);
		}
		else {
			MatcherOutParams outParams = matcher.authenticate(uafResponse.matcherInParams);
			
			checkMatchResult(outParams);
			uafResponse.setOutcome(Outcome.SUCCESS);
			uafResponse.extraData = null;
			uafResponse.extensions = outParams.getExtensions();
			uafResponse.authenticatorIndex = outParams.getAuthIndex();
			
			if(outParams.getUserID() != null){
				uafResponse.userId = Base64.encodeToString(outParams.getUserID(), Base64.DEFAULT);
			}
			
			if (uafResponse.matcherType == AuthenticatorMatcherType.MATCHER_TYPE_UVT) {
				uafResponse.userVerifyToken = ((UVTMatcherOutParams)outParams).getUVT();
			}
		}
		
		return uafResponse;
	}
	
	/**
	 * Pairs a username reported by the AK with its key handle, a URL-safe Base64 string. timeStamp
	 * is filled from the matching registration record by matchUsernames and decides which
	 * duplicate survives.
	 */
	public static class Username {
		
		public String username;
		public String keyHandle;
		public long timeStamp;
		
		public Username(String username, String keyHandle, long timeStamp) {
			this.username = username;
			this.keyHandle = keyHandle;
			this.timeStamp = timeStamp;
		}
	}
	
	/**
	 * Names are shown in list order, so the returned index maps directly back into
	 * matchedUsernames. An index out of range, as a cancel would produce, yields null, which
	 * resolveUsername turns into CANCELED.
	 */
	private Username selectUsername(List<Username> matchedUsernames) {
		ArrayList<String> usernames = new ArrayList<String>();
		for (Username username : matchedUsernames) {
			usernames.add(username.username);
		}
		
		int index = UserSelectionUIFactory.getInstance().createUserSelectionUIInstance().openUI(mContext, usernames, showWhenLocked);
		if (index < 0 || index >= matchedUsernames.size()) {
			return null;
		}
		return matchedUsernames.get(index);
	}
	
	/**
	 * Callers hold the lock because the UNAVAILABLE case reads the database. In that case a
	 * roaming authenticator counts as enrolled, and a local one counts as enrolled only if it has
	 * registrations. A null matcher result makes the switch throw NullPointerException.
	 */
	private boolean isUserEnrolled() {
		boolean enrolled = false;
		switch(matcher.isUserEnrolled()) {
		case NOT_ENROLLED:
			enrolled = false;
			break;
		case ENROLLED:
			enrolled = true;
			break;
		case UNAVAILABLE:
			enrolled = (akInfo.generalInfo.isRoamingAuthenticator || authenticatorDatabase.hasRegistrations());
			break;
		default:
			throw new IllegalArgumentException();
		}
		
		return enrolled;
	}
	
	/**
	 * Settings are opened only for a local, non-AK-managed matcher. The response is SUCCESS in
	 * every case.
	 */
	public ASMResponse openSettings(){
		ASMResponse response = new ASMResponse();
				
		AuthenticatorMatcherType matcherType = MatcherParamsHelper.getMatcherType(descriptor.isAKManagedMatcher(), akInfo.generalInfo.isRoamingAuthenticator, matcher);
				
		if (!akInfo.generalInfo.isRoamingAuthenticator && matcherType != AuthenticatorMatcherType.MATCHER_TYPE_AKMANAGED) {
			matcher.settings(MatcherParamsHelper.createMatcherManageInParams(matcher, antiHammering, akInfo.generalInfo.aaid));
		}
		
		response.setOutcome(Outcome.SUCCESS);
		return response;
	}
	
	/**
	 * For a local database, it creates 32 random bytes once, stores them as unpadded URL-safe
	 * Base64 (43 characters), and decodes the same value on later calls. A roaming authenticator
	 * with no stored token gets null. Callers hold the lock.
	 */
	private byte[] getOrCreateAsmToken() {
		String token = authenticatorDatabase.getASMToken();
		byte[] asmToken = null;
		if(token == null){
			if (!akInfo.generalInfo.isRoamingAuthenticator)	{
				Logger.d(LOG_TAG, "Not roaming authenticator setting ASMToken");
				asmToken =  new byte[32];
				random.nextBytes(asmToken);
				String s = Base64.encodeToString(asmToken, Base64.NO_PADDING | Base64.NO_WRAP | Base64.URL_SAFE);
				authenticatorDatabase.storeASMToken(s);
			}
		} else {
			asmToken = Base64.decode(token, Base64.NO_PADDING | Base64.NO_WRAP | Base64.URL_SAFE);
		}
		
		return asmToken;
	}
	
	/**
	 * Collects the matcher's result for one verification. The outcome is stored as a UAF ASM
	 * status code and converted back by getOutcome.
	 */
	private static class UserVerifyResponse {

		short statusCode;
		byte[] extraData;
		byte[] userVerifyToken;
		public List<IMatcher.Extension> extensions;
		Byte authenticatorIndex;
		String userId;
		AuthenticatorMatcherType matcherType;
		
		MatcherInParams matcherInParams = null;
		
		public void setOutcome(Outcome outcome){
			this.statusCode = outcome.getUafAsmStatusCode();
		}
		
		public Outcome getOutcome(){
			return Outcome.fromAsmStatusCode(statusCode);
		}
	}
	
	/**
	 * Holds the outcome of transaction display and the prepared TC token.
	 */
	private static class TCDisplayResponse {
		private Outcome outcome;
		private byte[] data;
		
		public void setOutcome(Outcome outcome){
			this.outcome = outcome;
		}
		
		public Outcome getOutcome(){
			return this.outcome;
		}
	}
	
	public long getReferenceID() {
		// The AK's authenticator index, widened to long.
		return akInfo.generalInfo.authenticatorIndex;
	}
	
	/**
	 * Extension data is passed on as its UTF-8 bytes.
	 */
	private static IMatcher.Extension toMatcherExtension(Extension extension){
		IMatcher.Extension matcherExt = new IMatcher.Extension();
		matcherExt.fail_if_unknown = extension.fail_if_unknown;
		matcherExt.id = extension.id;
		matcherExt.data = extension.data.getBytes(Charsets.utf8Charset);
		return matcherExt;
	}
	
	/**
	 * Validation failures return FAILURE before the matcher or AK is touched. Inside the
	 * PostProcess block, an early exit uses break so that postProcessAK in the finally still runs.
	 * An AsmException from any step becomes the response outcome.
	 */
	public ASMResponse register(RegisterIn in, List<Extension> inAsmExtensions, Activity parentActivity, String callerPackage) {
		Logger.startTimer(LOG_TAG, "register");
		
		callerId = getCallerId(mContext, callerPackage);
		
		ASMResponse response = new ASMResponse();
		
		try {
			if(!in.isValid()){
				Logger.e(LOG_TAG, "Invalid RegisterIn params");
				response.setOutcome(Outcome.FAILURE);
				return response;
			}
			
			if( !areExtensionsValid(inAsmExtensions) ){
				Logger.e(LOG_TAG, "Invalid inAsmExtensions");
				response.setOutcome(Outcome.FAILURE);
				return response;
			}
			
			Logger.d(LOG_TAG, "AppID for Register: " + in.appID);
			
			UserVerifyResponse uvResp;
			PostProcess:
			try {
				// The AK processor prepares the final challenge bytes from the request. A null
				// result stops with FAILURE.
				byte[] finalChallenge = akProcessor.prepareFinalChallenge(in.finalChallenge);
				if (finalChallenge == null) {
					throw new AsmException(Outcome.FAILURE, "Value \"finalChallenge\" is null");
				}
				
				//calculating KSAttestationChallenge
				
				byte[] nonce;
				try{
					// The nonce hashes the raw request string, not the prepared challenge, giving
					// 32 bytes that are used as the KS attestation challenge.
					byte[] finalChallengeBytes = in.finalChallenge.getBytes(Charsets.utf8Charset);
					MessageDigest sha256 = null;
					sha256 = MessageDigest.getInstance("SHA256");
					nonce = sha256.digest(finalChallengeBytes);
				}catch(NoSuchAlgorithmException eNA) {
					Logger.e(LOG_TAG, "Failed to calculate nonce", eNA);
					response.setOutcome(Outcome.FAILURE);
					break PostProcess;
				}
				
				extensionManager.start(new ExtensionList(inAsmExtensions), null);
				
				// Every ASM extension is forwarded unchanged to the matcher and the AK.
				List<IMatcher.Extension> matcherInputExtensions = new ArrayList<IMatcher.Extension>();
				for(Extension e : inAsmExtensions){
					Logger.i(LOG_TAG, "Extension " + e.id + " will be forwarded to AK");
					IMatcher.Extension m = toMatcherExtension(e);
					matcherInputExtensions.add(m);
				}
				
				uvResp = enrollUser(finalChallenge, parentActivity, matcherInputExtensions);
				
				// A matcher failure normally arrives as an AsmException from checkMatchResult.
				// This check maps any other non-success to ACCESS_DENIED.
				if(uvResp.getOutcome() != Outcome.SUCCESS){
					Logger.e(LOG_TAG, "Failed to enroll user");
					response.setOutcome(Outcome.ACCESS_DENIED);
					break PostProcess;
				}
				
				Logger.i(LOG_TAG, "Is AppID expected: " + akInfo.additionalInfo.expectAPPID + ", is RoamingAuthenticator: " + akInfo.generalInfo.isRoamingAuthenticator);
				
				// The lock is held across the AK call and the database writes so that the stored
				// record and the AK config change together.
				try {
					lock.acquire();
				} catch (InterruptedException e) {
					throw new IllegalStateException(e);
				}
				try {
					// The AppID is sent when the AK expects one or the authenticator roams. The
					// non-short-circuit "|" gives the same result here as "||".
					AKRequestParams arq = new AKProcessor.AKRequestParams()
						.setAuthenticatorIndex(getAuthenticatorIndex(uvResp))
						.setAppID((akInfo.additionalInfo.expectAPPID | akInfo.generalInfo.isRoamingAuthenticator) ? in.appID.getBytes(Charsets.utf8Charset) : null)
						.setFinalChallenge(finalChallenge)
						.setKSAttestationChallenge(nonce)
						.setUserName(in.username.getBytes(Charsets.utf8Charset))
						.setAttestationType(in.attestationType)
						.setKHAccessToken(akProcessor.getKHAccessToken(in.appID, callerId, akInfo.generalInfo.isRoamingAuthenticator, getOrCreateAsmToken(), khAccessToken))
						.setUserVerifyToken(uvResp.userVerifyToken)
						.setAdditionalAKArgument(getAKConfig())
						.setMatcherInParams(uvResp.matcherInParams)
						.setAuthenticatorDescriptor(descriptor)
						.setMatcherType(uvResp.matcherType)
						.setExtensions(matcherInputExtensions)
						.setCmd(TLVCommandEncoder.REGISTER_CMD);
					
					AKResponseParams arsp = akProcessor.processAK(arq);
					
					
					// The AK config is stored before the outcome is checked, so it persists even
					// when registration fails.
					storeAKConfig(arsp.additionalAKInfoToBeStored);
					
					if (arsp.getOutcome() != Outcome.SUCCESS) {
						Logger.e(LOG_TAG, "AK failed to register");
						response.setOutcome(arsp.getOutcome());
						// After a failure with no local registrations left, the AK config is reset
						// to an empty string. getAKConfig decodes that to an empty array.
						if(!authenticatorDatabase.hasRegistrations() && !akInfo.generalInfo.isRoamingAuthenticator) {
							authenticatorDatabase.storeAKConfig("");
						}
						break PostProcess;
					}
	
					// The caller ID uses the same unpadded URL-safe encoding as every lookup in
					// this class. Lookups only match records stored this way.
					arsp.regToBeStored.callerID = Base64.encodeToString(callerId, Base64.NO_PADDING | Base64.NO_WRAP | Base64.URL_SAFE);
					arsp.regToBeStored.appID = in.appID;
					arsp.regToBeStored.timeStamp = System.currentTimeMillis();
					if (uvResp.userId != null && !uvResp.userId.equals("")) {
						Logger.d(LOG_TAG, "UserID is not null");
						try {
							// This is only a validity check. The Base64 string itself is stored. A
							// value that does not decode fails the whole registration with
							// INVALID_MESSAGE, and the finally below still releases the lock.
							Base64.decode(uvResp.userId, 0);
							arsp.regToBeStored.userID = uvResp.userId;
						} catch (IllegalArgumentException e) {
							// An invalid userID returned by the matcher is reported as an error
							throw new AsmException(Outcome.INVALID_MESSAGE);
						}
					}
					// Roaming registrations are never stored locally.
					if (!akInfo.generalInfo.isRoamingAuthenticator) {
						authenticatorDatabase.addRegistration(arsp.regToBeStored);
					}
					
					RegisterOut out = new RegisterOut();
					out.assertion = arsp.assertion;
					out.assertionScheme = akInfo.generalInfo.assertionScheme;
					HashMap<ExtProcParamKey,String> params =  new HashMap<ExtProcParamKey,String>();
					// The KS attestation certificate from the AK is handed to the extension
					// processors, for example KeyAttestation.
					params.put(ExtProcParamKey.KS_ATTESTATION_KEY, arsp.KSAttestationX509);
					extensionManager.finish(new ExtensionList(response.exts), params);
					
					response.responseData =  ((JsonObject) gson.toJsonTree(out));
					response.setOutcome(Outcome.SUCCESS);
				}
				finally{
					lock.release();
				}
				
			}
			catch(AsmException e){
				// A user cancel is logged as a warning. Everything else is logged as an error, and
				// in both cases the exception's outcome is returned.
				if (e.error().equals(Outcome.CANCELED)) {
					Logger.w(LOG_TAG, "User cancelled to register UAF");
				} else {
					Logger.e(LOG_TAG, "Failed to register UAF credentials", e);
				}
				response.setOutcome(e.error());
			} finally {
				akProcessor.postProcessAK();
			}
		} finally {
			Logger.endTimer(LOG_TAG, "register");
		}
		
		return response;
	}
	
	/**
	 * An empty list is valid. Any null or invalid element rejects the whole list, and a null list
	 * throws NullPointerException from the loop.
	 */
	private static boolean areExtensionsValid(List<Extension> ext){
		for(Extension e : ext){
			if(e == null || !e.isValid()){
				return false;
			}
		}
		
		return true;
	}
	
	/**
	 * A roaming authenticator receives the request's keyIDs directly as key handles, possibly
	 * none. A local one resolves the key handles of this caller's records for the appID and
	 * keyIDs, and no match means ACCESS_DENIED. Callers hold the lock.
	 */
	private ArrayList<String> getKeyHandles(AuthenticateIn in) {
		ArrayList<String> keyHandles = new ArrayList<String>();
		
		if (akInfo.generalInfo.isRoamingAuthenticator) {
			if (in.keyIDs != null) {
				keyHandles.addAll(in.keyIDs);
			}
		} else {
			String callerIDStr = Base64.encodeToString(callerId, Base64.NO_PADDING | Base64.NO_WRAP | Base64.URL_SAFE);
			Logger.i(LOG_TAG, "Authenticate. Get registrations for callerID: " + callerIDStr + ", appID: " + in.appID);
			List<RegistrationRecord> results = authenticatorDatabase.getRegistrations(callerIDStr, in.appID, in.keyIDs);
			
			if (results.isEmpty()) {
				Logger.e(LOG_TAG, "No registrations found");
				throw new AsmException(Outcome.ACCESS_DENIED);
			}
			for (RegistrationRecord tmp : results) {
				keyHandles.add(tmp.keyHandle);
			}
		}
		
		return keyHandles;
	}

	/**
	 * The matcher's index wins when it reports one. Otherwise the AK index is narrowed to a byte,
	 * so for example 200 becomes -56.
	 */
	private byte getAuthenticatorIndex(UserVerifyResponse uvResp){
		byte authenticatorIdx;
		if(uvResp.authenticatorIndex != null){
			authenticatorIdx = uvResp.authenticatorIndex;
			Logger.i(LOG_TAG, "AuthenticatorIndex returned by matcher: " + authenticatorIdx);
		} else {
			authenticatorIdx = (byte) akInfo.generalInfo.authenticatorIndex;
		}
		return authenticatorIdx;
	}
	
	/**
	 * Builds one SIGN request and sends the key handles in batches. The usernames from all batches
	 * are merged into the final response. The keyHandles list passed in is emptied as a side
	 * effect.
	 */
	private AKResponseParams signWithAK(byte[] transaction, TCDisplayResponse tcResponse, AuthenticateIn in, UserVerifyResponse uvResp, byte[] finalChallenge, List<IMatcher.Extension> extensions, ArrayList<String> keyHandles) {
		AKResponseParams arsp; // AK response 
		Logger.startTimer(LOG_TAG, "AK Sign");
		try{
			AKRequestParams arq = new AKRequestParams();
			
			arq.setCmd(TLVCommandEncoder.SIGN_CMD);
			
			// The AppID is null only when the AK does not expect it and the authenticator is
			// local, which is the same rule register uses.
			arq.setAppID((!akInfo.additionalInfo.expectAPPID && !akInfo.generalInfo.isRoamingAuthenticator) ? null : in.appID.getBytes(Charsets.utf8Charset));
			arq.setKHAccessToken(akProcessor.getKHAccessToken(in.appID, callerId, akInfo.generalInfo.isRoamingAuthenticator, getOrCreateAsmToken(), khAccessToken));
			
			arq.setTransaction(transaction);
			
			byte[] tcToken = tcResponse == null ? null : tcResponse.data; 
			arq.setTransactionConfirmationToken(tcToken);
			
			arq.setUserVerifyToken(uvResp.userVerifyToken);
			arq.setAdditionalAKArgument(getAKConfig());
			arq.setAuthenticatorIndex(getAuthenticatorIndex(uvResp));
			arq.setFinalChallenge(finalChallenge);
			arq.setMatcherInParams(uvResp.matcherInParams);
			arq.setAuthenticatorDescriptor(descriptor);
			arq.setExtensions(extensions);
			arq.setMatcherType(uvResp.matcherType);
			
			arq.setKeyHandles(new ArrayList<byte[]>());
			List<Username> usernames = new ArrayList<Username>();
			// While more than 16 handles remain, 15 are sent per call, and the remainder goes in
			// one last call. For example, 40 handles give calls of 15, 15 and 10, while 16 handles
			// give a single call of 16. A batch that fails aborts with its outcome.
			int batch = 15;
			//sign with batch
			while (keyHandles.size() > batch+1) {
				
				AKResponseParams arsp2 = signBatch(arq, keyHandles, batch);
				
				if (arsp2.getOutcome() != Outcome.SUCCESS) {
					Logger.e(LOG_TAG, "AK failed to sign");
					throw new AsmException(arsp2.getOutcome());
				}
				usernames.addAll(arsp2.usernames);
			}
			arsp = signBatch(arq, keyHandles, keyHandles.size());
			
			if (arsp.getOutcome() != Outcome.SUCCESS) {
				Logger.e(LOG_TAG, "AK failed to sign");
				throw new AsmException(arsp.getOutcome());
			}
			// Usernames from earlier batches are appended to those of the last call.
			arsp.usernames.addAll(usernames);
		}
		finally {
			Logger.endTimer(LOG_TAG, "AK Sign");
		}
		
		return arsp;
	}

	/**
	 * Turns the usernames from the AK into one choice. More than one distinct name opens the
	 * selection UI, and a cancel throws CANCELED. Otherwise it looks up the first returned name,
	 * so callers must pass a non-empty list.
	 */
	private Username resolveUsername(List<Username> matchedUsernames, AuthenticateIn in) {
		Map<String, Username> usernamesMap = new HashMap<String, Username>();
		
		if (akInfo.generalInfo.isRoamingAuthenticator) {
			for (Username username : matchedUsernames) {
				// For a roaming authenticator, a later entry with the same name replaces an
				// earlier one.
				usernamesMap.put(username.username, username);
			}
		}
		else {
			String callerIDStr = Base64.encodeToString(callerId, Base64.NO_PADDING | Base64.NO_WRAP | Base64.URL_SAFE);
			try {
				lock.acquire();
			} catch (InterruptedException e) {
				throw new IllegalStateException(e);
			}
			try {
				// This may deregister older duplicate registrations. The lock is released again
				// before any selection UI is shown.
				matchUsernames(matchedUsernames, authenticatorDatabase.getRegistrations(callerIDStr, in.appID, in.keyIDs), usernamesMap);
			}
			finally {
				lock.release();
			}
		}
		
		//If there are multiple users, must show the selection UI
		Username resUsername;
		if(usernamesMap.size() > 1) {
			List<Username> filteredUsernames = new ArrayList<Username>(usernamesMap.values());
			
			resUsername = selectUsername(filteredUsernames);
			if(resUsername == null){
				Logger.w(LOG_TAG, "User canceled username selection");
				
				throw new AsmException(Outcome.CANCELED);
			}
		} else {
			resUsername = usernamesMap.get(matchedUsernames.get(0).username);
		}
		
		return resUsername;
	}
	
	/**
	 * Checks the request, confirms enrollment, picks a transaction the authenticator can display,
	 * verifies the user, and signs with the AK. If the AK returns usernames instead of an
	 * assertion, the user picks one and the AK signs again with only that key handle.
	 */
	public ASMResponse authenticate(AuthenticateIn in, List<Extension> inAsmExtensions, Activity parentActivity, String callerPackage) {
		Logger.startTimer(LOG_TAG, "authenticate");
		callerId = getCallerId(mContext, callerPackage);
		try {
			ASMResponse response = new ASMResponse();
			
			if(!in.isValid()){
				Logger.e(LOG_TAG, "Invalid AuthenticateIn params");
				response.setOutcome(Outcome.FAILURE);
				return response;
			}
			
			// A second-factor-only authenticator cannot discover registrations, so the request
			// must name keyIDs.
			if( akInfo.generalInfo.isSecondFactorOnly && ( (in.keyIDs == null) || (in.keyIDs.size() == 0) )){
				Logger.e(LOG_TAG, "AuthenticateIn.keyIDs should not be empty for Second Factor authenticator");
				response.setOutcome(Outcome.ACCESS_DENIED);
				return response;
			}
			
			if( !areExtensionsValid(inAsmExtensions) ){
				Logger.e(LOG_TAG, "Invalid inAsmExtensions");
				response.setOutcome(Outcome.FAILURE);
				return response;
			}
			
			try {
				lock.acquire();
			} catch (InterruptedException e) {
				throw new IllegalStateException(e);
			}
			boolean isUserEnrolled;
			try {
				isUserEnrolled = isUserEnrolled();
			}
			finally {
				lock.release();
			}
			
			// Set once the AK has been called; AK post-processing is only needed from then on
			boolean isPostProcess = false;
			
			PostProcess:
			try{
				if(!isUserEnrolled){
					Logger.e(LOG_TAG, "User is not enrolled");
					response.setOutcome(Outcome.USER_NOT_ENROLLED);
					return response;
				}
				
				String contentType = null;
				String transaction = null;
				UserVerifyResponse uvResp = null;
				TCDisplayResponse tcResponse = null;
				byte[] txBytes = null;
				
				byte[] finalChallenge = akProcessor.prepareFinalChallenge(in.finalChallenge);
				if (finalChallenge == null) {
					throw new AsmException(Outcome.FAILURE, "Value \"finalChallenge\" is null");
				}
				
				extensionManager.start(new ExtensionList(inAsmExtensions), null);
				
				List<IMatcher.Extension> matcherInputExtensions = new ArrayList<IMatcher.Extension>();
				for(Extension e : inAsmExtensions){
					Logger.i(LOG_TAG, "Extension " + e.id + " will be forwarded to AK");
					IMatcher.Extension m = toMatcherExtension(e);
					matcherInputExtensions.add(m);
					// This extension makes the transaction and selection UIs request display over
					// the lock screen.
					if(e.id.equals("dorrotro.showWhenLocked"))
						showWhenLocked = true;
				}
				
				// Takes the first transaction whose content type equals the authenticator's.
				// text/plain is accepted as is. image/png is accepted only when its PNG
				// characteristics equal one the authenticator lists, otherwise the search
				// continues. Any other matching type fails with FAILURE.
				if (in.transaction != null && in.transaction.size() != 0) {
					Transaction t_tmp = null;
					
					for (Transaction tx : in.transaction) {
						if (akInfo.generalInfo.tcDisplayContentType.equals(tx.contentType)) {
							if (tx.contentType.equals("text/plain")) {
								t_tmp = tx;
								break;
							}
							else if (tx.contentType.equals("image/png")) {
								for (DisplayPNGCharacteristicsDescriptor c : akInfo.generalInfo.tcDisplayPNGCharacteristics) {
									if (c.equals(tx.tcDisplayPNGCharacteristics)) {
										t_tmp = tx;
										break;
									}
								}
								if (t_tmp == null) continue;
								break;
							}
							else {
								throw new AsmException(Outcome.FAILURE, "Invalid transaction content type");
							}
						}
					}
					
					// Missing, null or empty content fails before any UI is shown.
					if (t_tmp == null || t_tmp.content == null || t_tmp.content.equals("")) {
						throw new AsmException(Outcome.FAILURE, "No proper transaction is found in the request.");
					}
					
					contentType = t_tmp.contentType;
					transaction = t_tmp.content;
					
					uvResp = verifyUser(contentType, transaction, finalChallenge, parentActivity, matcherInputExtensions);
					
					if (uvResp.getOutcome() == Outcome.CANCELED) {
						Logger.w(LOG_TAG, "Transaction cancelled by user");
						response.setOutcome(Outcome.CANCELED);
						return response;
					}
					
					// verifyUser stored the TC token in the shared field, and it is read here
					// right after that call.
					tcResponse = tcDisplayResponse;
					
					// Both branches decode unpadded URL-safe Base64. The resulting raw bytes are
					// what the AK signs as the transaction.
					if (contentType.equals("image/png")) {
						txBytes = Base64.decode(transaction, Base64.NO_PADDING | Base64.NO_WRAP | Base64.URL_SAFE);
					}
					else {
						txBytes = Base64.decode(transaction.getBytes(Charsets.utf8Charset), Base64.NO_PADDING | Base64.NO_WRAP | Base64.URL_SAFE);
					}
					if (txBytes.length == 0) {
						Logger.e(LOG_TAG, "Nothing to display");
						response.setOutcome(Outcome.FAILURE);
						return response;
					}
				} else {
					uvResp = verifyUser(null, null, finalChallenge, parentActivity, matcherInputExtensions);
				}
				
				// Any non-success other than a cancel is reported as ACCESS_DENIED.
				if(uvResp.getOutcome() != Outcome.SUCCESS){
					Logger.e(LOG_TAG, "User is not verified");
					response.setOutcome(Outcome.ACCESS_DENIED);
					return response;
				}
				
				if(uvResp.extensions != null){
					// Extensions returned by the matcher are sent to the AK together with the
					// caller's own extensions.
					matcherInputExtensions.addAll(uvResp.extensions);
				}
				
				try {
					lock.acquire();
				} catch (InterruptedException e) {
					throw new IllegalStateException(e);
				}
				
				AKResponseParams arsp;
				try {
					// Key handles are resolved and signed under one lock hold, so the records
					// cannot change in between.
					ArrayList<String> keyHandles = getKeyHandles(in);
					// Initial sign call - if AppId and keyHandle is specified 
					arsp = signWithAK(txBytes,
								tcResponse,
								in,
								uvResp,
								finalChallenge,
								matcherInputExtensions,
								keyHandles);
				}
				finally {
					lock.release();
				}
				isPostProcess = true;
				
				// No assertion means the AK found several registrations and returned their
				// usernames instead. An empty list or a second-factor-only authenticator ends with
				// ACCESS_DENIED.
				if (arsp.assertion == null) {
					if (arsp.usernames.size() == 0) {
						Logger.e(LOG_TAG, "No keyhandle returned");
						response.setOutcome(Outcome.ACCESS_DENIED);
						break PostProcess;
					}
					else if (akInfo.generalInfo.isSecondFactorOnly) {
						Logger.e(LOG_TAG, "No assertion is returned for this second factor authenticator");
						response.setOutcome(Outcome.ACCESS_DENIED);
						break PostProcess;
					}
					// resolveUsername takes the lock itself, which is why it is called with the
					// lock not held.
					Username resUsername = resolveUsername(arsp.usernames, in);
					
					//Sign with the selected username
					ArrayList<String> keyHandles = new ArrayList<String>();
					keyHandles.add(resUsername.keyHandle);
					try {
						lock.acquire();
					} catch (InterruptedException e) {
						throw new IllegalStateException(e);
					}
					try {
						arsp = signWithAK(txBytes,
										tcResponse,
										in,
										uvResp,
										finalChallenge,
										matcherInputExtensions,
										keyHandles);
					}
					finally {
						lock.release();
					}
				}
				
				AuthenticateOut out = new AuthenticateOut();
				out.assertion = arsp.assertion;
				out.assertionScheme = akInfo.generalInfo.assertionScheme;
				HashMap<ExtProcParamKey,String> params =  new HashMap<ExtProcParamKey,String>();
				params.put(ExtProcParamKey.KS_ATTESTATION_KEY, arsp.KSAttestationX509);
				extensionManager.finish(new ExtensionList(response.exts), params);
				
				// The assertion scheme always comes from the cached authenticator info, not from
				// the AK response.
				response.responseData = (JsonObject)gson.toJsonTree(out);
				response.setOutcome(Outcome.SUCCESS);
			}
			catch(AsmException e){
				// A cancel and a user lockout are expected outcomes and are logged as warnings.
				// Other errors are logged with their stack trace.
				switch(e.error()){
				case CANCELED:
					Logger.w(LOG_TAG, "User cancelled UAF ASM");
					break;
				case USER_LOCKOUT:
					Logger.w(LOG_TAG, "User did too many attempts to authenticate");
					break;
				default:
					Logger.e(LOG_TAG, "Failed to authenticate the user with authenticator", e);
				}
				
				response.setOutcome(e.error());
			}
			finally {
				if(isPostProcess){
					akProcessor.postProcessAK();
				}
			}
			
			return response;
		}
		finally {
			Logger.endTimer(LOG_TAG, "authenticate");
		}
	}

	/**
	 * Moves the first batch handles out of keyHandles, decoding them into the request, and sends
	 * them. It then clears the request's list for the next call and stores any AK config returned.
	 * batch must not exceed keyHandles.size().
	 */
	private AKResponseParams signBatch(AKRequestParams arq, ArrayList<String> keyHandles, int batch) {
		AKResponseParams arsp1;
		for (int i = 0; i < batch; ++i) {
			arq.keyHandles.add(Base64.decode(keyHandles.get(0), Base64.NO_PADDING | Base64.NO_WRAP | Base64.URL_SAFE));
			keyHandles.remove(0);
		}
		arsp1 = akProcessor.processAK(arq);
		arq.keyHandles.clear();
		storeAKConfig(arsp1.additionalAKInfoToBeStored);
		return arsp1;
	}

	/**
	 * Groups the caller's records by appID in first-seen order. appsAdded maps each appID to its
	 * position in appRegs, so records (A,k1), (B,k2), (A,k3) give [A: k1, k3] and [B: k2]. Callers
	 * hold the lock.
	 */
	private GetRegistrationsOut buildRegistrations(String callerIDStr) {
		// If callerID is error
		if(callerIDStr == null || callerIDStr.isEmpty()){
			throw new IllegalArgumentException("The callerID is invalid");
		}
		
		List<AppRegistration> appRegs = new ArrayList<GetRegistrationsOut.AppRegistration>();
		HashMap<String, Integer> appsAdded = new HashMap<String, Integer>();
		
		GetRegistrationsOut output = new GetRegistrationsOut();
		
		int i = 0;
		
		if (!akInfo.generalInfo.isRoamingAuthenticator) {
			// Registrations are validated against the matcher before they are listed.
			authenticatorDatabase.validateUserRegistrations(matcher);
		}
		
		for(RegistrationRecord rec : authenticatorDatabase.getRegistrations(callerIDStr)) {
			
			Integer index = appsAdded.get(rec.appID);
			if (index == null) {
				appsAdded.put(rec.appID, i++);
				appRegs.add(new AppRegistration(rec.appID, rec.keyID));
			}
			else {
				appRegs.get(index).keyIDs.add(rec.keyID);
			}
		}
		
		output.appRegs = appRegs;
		
		return output;
	}

	/**
	 * Holds the lock for the whole request. An empty keyID removes every registration of this
	 * caller, one key at a time. A failure reported by deregisterKey surfaces as an AsmException
	 * that propagates out of this method after the lock is released.
	 */
	public ASMResponse deregister(DeregisterIn in, List<Extension> inAsmExtensions, String callerPackage) {
		Logger.startTimer(LOG_TAG, "deregister");
		
		callerId = getCallerId(mContext, callerPackage);
		
		try {
			lock.acquire();
		} catch (InterruptedException e) {
			throw new IllegalStateException(e);
		}
		
		ASMResponse response = new ASMResponse();
		
		try {
			// A null or empty appID, an appID over 512 characters, or a null keyID is rejected
			// without touching the AK.
			if((in.appID == null) || in.appID.equals("") || in.appID.length() > 512 || (in.keyID == null)){
				Logger.e(LOG_TAG, "Invalid DeregisterIn params");
				response.setOutcome(Outcome.FAILURE);
			}
			else if(in.keyID.equals("")){
				response.setOutcome(Outcome.SUCCESS);
				String callerIDStr = Base64.encodeToString(callerId, Base64.NO_PADDING | Base64.NO_WRAP | Base64.URL_SAFE);
				GetRegistrationsOut regs = buildRegistrations(callerIDStr);
				
				for (AppRegistration reg : regs.appRegs) {
					for (String keyid : reg.keyIDs) {
						// Each key is deregistered with the request's appID. The outcome stays
						// SUCCESS unless a key reports otherwise, and the last such outcome wins.
						ASMResponse keyResponse = deregisterKey(in.appID, keyid, inAsmExtensions);
						if(keyResponse.getOutcome() != Outcome.SUCCESS)
							response.setOutcome(keyResponse.getOutcome());
					}
				}
			}
			else{
				response = deregisterKey(in.appID, in.keyID, inAsmExtensions);
			}
		}
		finally {
			lock.release();
		}
		
		Logger.endTimer(LOG_TAG, "deregister");
		
		return response;
		
	}
	
	/**
	 * Callers hold the lock. For a local authenticator, it reads the key handles for this caller,
	 * appID and keyID and then deletes the record before asking the AK, so the record is gone even
	 * if the AK call fails. Any failure is rethrown as an AsmException that keeps its outcome.
	 */
	final ASMResponse deregisterKey(String appID, String keyID, List<Extension> inAsmExtensions) {
		ASMResponse response = new ASMResponse();
		
		try {
			ArrayList<byte[]> kHandles = null;
			if (!akInfo.generalInfo.isRoamingAuthenticator) {
				List<String> keyIDs = new ArrayList<String>();
				keyIDs.add(keyID);
				String callerIDStr = Base64.encodeToString(callerId, Base64.NO_PADDING | Base64.NO_WRAP | Base64.URL_SAFE);
				
				// The key handles must be read before removeRegistration deletes the record they
				// come from.
				List<RegistrationRecord> results = authenticatorDatabase.getRegistrations(callerIDStr, appID, keyIDs);
				if(results != null && results.size() > 0) {
					kHandles = new ArrayList<byte[]>();
					for (RegistrationRecord res : results) {
						kHandles.add(Base64.decode(res.keyHandle, Base64.NO_PADDING | Base64.NO_WRAP | Base64.URL_SAFE));
					}
				}
				
				Logger.i(LOG_TAG, "Delete registration for callerID: " + callerIDStr);
				authenticatorDatabase.removeRegistration(callerIDStr, appID, keyID);
			}
			
			AKRequestParams arq = new AKRequestParams()
						.setAppID((!akInfo.additionalInfo.expectAPPID && !akInfo.generalInfo.isRoamingAuthenticator) ? null : appID.getBytes(Charsets.utf8Charset))
						.setKeyID(Base64.decode(keyID, Base64.NO_PADDING | Base64.NO_WRAP | Base64.URL_SAFE))
						.setKHAccessToken(akProcessor.getKHAccessToken(appID, callerId, akInfo.generalInfo.isRoamingAuthenticator, getOrCreateAsmToken(), khAccessToken))
						.setAuthenticatorIndex((byte) akInfo.generalInfo.authenticatorIndex)
						.setCmd(TLVCommandEncoder.DEREGISTER_CMD);
			
			// kHandles is null for roaming authenticators or when no record matched.
			if(kernel.requiresKeyHandleForDereg()) {
				arq.setKeyHandles(kHandles);
			}
			
			extensionManager.start(new ExtensionList(inAsmExtensions), null);
			
			if(inAsmExtensions.size() > 0){
				List<IMatcher.Extension> matcherInputExtensions = new ArrayList<IMatcher.Extension>();
				for(Extension e : inAsmExtensions){
					IMatcher.Extension m = new IMatcher.Extension();
					m.fail_if_unknown = e.fail_if_unknown;
					m.id = e.id;
					m.data = e.data.getBytes(Charsets.utf8Charset);
					Logger.i(LOG_TAG, "Extension " + m.id + " will be forwarded to AK");
					matcherInputExtensions.add(m);
				}
				// Extensions are attached only when there are some.
				if(matcherInputExtensions.size() > 0){
					arq.setExtensions(matcherInputExtensions);
				}
			}
			
			try { 
				AKResponseParams arsp = akProcessor.processAK(arq);
				
				if (arsp.getOutcome() != Outcome.SUCCESS) {
					throw new AsmException(arsp.getOutcome(), "Dereg call to AK failed.");
				}
			}
			catch(AsmException e) {
				throw new AsmException(e.error(), "Deregister call to AK failed");
			}
			
			// When the last local registration is gone, the AK config is reset to an empty string.
			if(!authenticatorDatabase.hasRegistrations() && !akInfo.generalInfo.isRoamingAuthenticator){
				authenticatorDatabase.storeAKConfig("");
			}
		}
		catch(AsmException ae){
			throw new AsmException(ae.error(), "Failed to delete registration");
		}
		response.setOutcome(Outcome.SUCCESS);
		
		return response;
	}
	
	/**
	 * The lock is released right after the list is built. An AsmException becomes the outcome, and
	 * other exceptions propagate.
	 */
	public ASMResponse getRegistrations(String callerPackage) {
		
		callerId = getCallerId(mContext, callerPackage);
		
		ASMResponse response = new ASMResponse();
		
		try {
			lock.acquire();
		} catch (InterruptedException e) {
			throw new IllegalStateException(e);
		}
		
		try {
			String callerIDStr = Base64.encodeToString(callerId, Base64.NO_PADDING | Base64.NO_WRAP | Base64.URL_SAFE);
			try {
				response.responseData =  ((JsonObject) gson.toJsonTree(buildRegistrations(callerIDStr)));
			}
			finally {
				lock.release();
			}
			response.setOutcome(Outcome.SUCCESS);
		}
		catch (AsmException e) {
			response.setOutcome(e.error());
			Logger.e(LOG_TAG, "Failed to get registrations", e);
		} 
		return response;
	}

	/**
	 * Returns the stored config decoded from unpadded URL-safe Base64. A missing value, like an
	 * empty stored string, yields an empty array.
	 */
	private byte[] getAKConfig() {
		String s = authenticatorDatabase.getAKConfig();
		
		if (s != null) {
			return Base64.decode(s, Base64.NO_PADDING | Base64.NO_WRAP | Base64.URL_SAFE);
		}
		else {
			return new byte[0];
		}
	}
	
	/**
	 * A null config is ignored, and a roaming authenticator's config is never persisted.
	 */
	private void storeAKConfig(byte[] pers) {
		if (pers == null) {
			return;
		}
		
		if (!akInfo.generalInfo.isRoamingAuthenticator) {
			authenticatorDatabase.storeAKConfig(Base64.encodeToString(pers, Base64.NO_PADDING | Base64.NO_WRAP | Base64.URL_SAFE));
		}
	}
	
	/**
	 * Matches usernames by their keyHandle and updates their timestamps.
	 * The newer registration of a username replaces the older one, and the older registration is deregistered.
	 * 
	 * @param usernames usernames returned by the AK
	 * @param records registration records of the caller
	 * @param usernamesMap filled with [key: username; value: Username object]
	 */
	private void matchUsernames(List<Username> usernames, List<RegistrationRecord> records, Map<String, Username> usernamesMap) {
		// Superseded keys are gathered first and deregistered after the loop, so the records list
		// is not changed while it is still being searched.
		List<RegistrationRecord> tmpRecords = new ArrayList<RegistrationRecord>();
		for (Username s : usernames) {
			// Usernames with no local record for their key handle are skipped and never reach
			// usernamesMap.
			RegistrationRecord tmpRecord = findRecordByKeyHandle(records, s.keyHandle);
			
			if (tmpRecord != null) {
				Username oldUsername = usernamesMap.get(s.username);
				// For user "a" with k1 at timestamp 100 seen first and k2 at 200 seen later, k2
				// replaces k1 and k1 is queued for removal. If k2 comes first, k1 is queued
				// instead. On equal timestamps the later entry is queued.
				if (oldUsername == null || tmpRecord.timeStamp > oldUsername.timeStamp){
					if (oldUsername != null) {
						RegistrationRecord keyToRemove = new RegistrationRecord();
						RegistrationRecord rec = findRecordByKeyHandle(records, oldUsername.keyHandle);
						if (rec != null) {
							keyToRemove.appID = rec.appID;
							keyToRemove.keyID = rec.keyID;
							
							tmpRecords.add(keyToRemove);
						}
					}
					
					// The record's timestamp is copied onto the AK's Username object so that later
					// comparisons use it.
					s.timeStamp = tmpRecord.timeStamp;
					usernamesMap.put(s.username, s);
				}
				else
				{
					RegistrationRecord keyToRemove = new RegistrationRecord();
					keyToRemove.appID = tmpRecord.appID;
					keyToRemove.keyID = tmpRecord.keyID;
					tmpRecords.add(keyToRemove);
				}
			}
		}
		
		for (RegistrationRecord currRec : tmpRecords) {
			// A returned non-success outcome is only logged. deregisterKey reports AK failures by
			// throwing, and such an exception propagates to the caller.
			ASMResponse rm_result = deregisterKey(currRec.appID, currRec.keyID, new ArrayList<Extension>());
			if(rm_result.getOutcome() != Outcome.SUCCESS){
				Logger.e(LOG_TAG, "Database cleanup info: Can't delete old registration");
			}
		}
	}
	
	/**
	 * Returns the first record whose key handle string is equal, or null when none is.
	 */
	private static RegistrationRecord findRecordByKeyHandle(List<RegistrationRecord> records, String keyHandle) {
		for (RegistrationRecord curr : records) {
			if (curr.keyHandle.equals(keyHandle))
				return curr;
		}
		return null;
	}
	
	public boolean hasAsmVersion(Version asmVersion) {
		// Relies on Version.equals to compare against the versions the AK reported.
		return akInfo.generalInfo.asmVersions.contains(asmVersion);
	}
}
