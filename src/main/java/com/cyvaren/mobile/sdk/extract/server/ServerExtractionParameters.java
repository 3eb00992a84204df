package com.cyvaren.mobile.sdk.extract.server;

import com.cyvaren.kmc.ken.engines.data.Image;
import com.cyvaren.kmc.kut.utilities.CertificateValidatorListener;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.apache.commons.lang3.StringUtils;

/**
 * 
 * This class provides a container for server extraction parameters.
 * 
 *
 */
public class ServerExtractionParameters {

	/**
	 * Server url.
	 */
	private final String serverUrl;
	/**
	 * List of images to send the server.
	 */
	private final List<Image> images;
	/**
	 * Array of image's byte to send the server.
	 */
	private final List<byte[]> imageBytes;
	/**
	 * Certificate validator listener.
	 */
	private final CertificateValidatorListener certificateValidationListener;
	/**
	 * Custom parameters.
	 */
	private final HashMap<String, String> parameters;
	/**
	 * Name of process.
	 */
	private final String processName;
	/**
	 * Session id of process.
	 */
	private final String sessionID;
	/**
	 * Whether delete document after extraction.
	 */
	private final boolean deleteDocument;
	
	/**
	 * Time out values.
	 */
	private final TimeOutParameters timeOutParameters;

	/**
	 * ServerExtractionParameters constructor.
	 * @param serverUrl Server url.
	 * @param images List of images.
	 * @param imageArrays Array of image's byte.
	 * @param certificateValidationListener certificate validator listener.
	 * @param parameters Custom parameters.
	 * @param timeOutParameters time out parameters
	 */
	public ServerExtractionParameters( String serverUrl, List<Image> images, List<byte[]> imageArrays,
		                               CertificateValidatorListener certificateValidationListener,
		                               HashMap<String, String> parameters,TimeOutParameters timeOutParameters ) {

		// Null and empty URLs are both rejected, as StringUtils.isEmpty covers both cases.
		if( StringUtils.isEmpty( serverUrl ) ) {
			throw new com.cyvaren.kmc.kut.utilities.error.IllegalArgumentException( "serverUrl cannot be null or empty" );
		}

		// Only one of the two image sources needs entries. Passing both is allowed, and either one
		// may be null.
		if( ( images == null || images.size() == 0 ) && ( imageArrays == null || imageArrays.size() == 0 ) ) {
			throw new com.cyvaren.kmc.kut.utilities.error.IllegalArgumentException( "images and imageBytes cannot be null or empty" );
		}

		// This form stores the URL unchanged, without the trailing slash the other constructor
		// appends.
		this.serverUrl = serverUrl;
		this.images = images;
		this.imageBytes = imageArrays;
		this.certificateValidationListener = certificateValidationListener;
		this.parameters = parameters;

		// This form carries no process. Its name and session stay null and deletion stays off.
		this.processName = null;
		this.sessionID = null;
		this.deleteDocument = false;
		// Default to 60 seconds if no time out is given
		this.timeOutParameters = timeOutParameters == null ? new TimeOutParameters(60L, TimeUnit.SECONDS) : timeOutParameters ;
	}

	/**
	 * ServerExtractionParameters constructor.
	 * @param serverUrl Server url.
	 * @param images List of images.
	 * @param imageArrays Array of image's byte.
	 * @param certificateValidationListener certificate validator listener.
	 * @param parameters Custom parameters.
	 * @param processName Name of process in server.
	 * @param sessionID Session id of process.
	 * @param deleteDocument Whether delete document after extraction.
	 * @param timeOutParameters time out parameters
	 */
	public ServerExtractionParameters( String serverUrl, List<Image> images, List<byte[]> imageArrays,
			                           CertificateValidatorListener certificateValidationListener,
			                           HashMap<String, String> parameters, String processName, String sessionID,
			                           boolean deleteDocument,TimeOutParameters timeOutParameters) {

		if( StringUtils.isEmpty( serverUrl ) ) {
			throw new com.cyvaren.kmc.kut.utilities.error.IllegalArgumentException( "serverUrl cannot be null or empty" );
		}

		if( ( images == null || images.size() == 0 ) && ( imageArrays == null || imageArrays.size() == 0 ) ) {
			throw new com.cyvaren.kmc.kut.utilities.error.IllegalArgumentException( "images and imageBytes cannot be null or empty" );
		}

		// Process name and session are mandatory here, unlike in the shorter constructor.
		if( StringUtils.isEmpty( processName ) ) {
			throw new com.cyvaren.kmc.kut.utilities.error.IllegalArgumentException( "processName cannot be null or empty" );
		}

		if( StringUtils.isEmpty( sessionID ) ) {
			throw new com.cyvaren.kmc.kut.utilities.error.IllegalArgumentException( "sessionID cannot be null or empty" );
		}

		this.serverUrl = serverUrl.endsWith( "/" ) ? serverUrl : serverUrl + "/";
		// The lists and the map are kept by reference, so later changes by the caller show through
		// the getters.
		this.images = images;
		this.imageBytes = imageArrays;
		this.certificateValidationListener = certificateValidationListener;
		this.parameters = parameters;

		this.processName = processName;
		this.sessionID = sessionID;
		this.deleteDocument = deleteDocument;
		
		// Default to 60 seconds if no time out is given
		this.timeOutParameters = timeOutParameters == null ? new TimeOutParameters(60L, TimeUnit.SECONDS) : timeOutParameters ;
	}

	/**
	 * Get server url.
	 * @return server url
	 */
	public String getServerUrl() {
		return serverUrl;
	}

	/**
	 * Get List of images.
	 * @return List of images.
	 */
	public List<Image> getImages() {
		return images;
	}

	/**
	 * Get array of image's byte.
	 * @return array of image's byte
	 */
	public List<byte[]> getImageBytes() {
		return imageBytes;
	}

	/**
	 * Get certificate validator listener.
	 * @return certificate validation listener
	 */
	public CertificateValidatorListener getCertificateValidationListener() {
		// This may be null, since neither constructor checks it.
		return certificateValidationListener;
	}

	/**
	 * Get custom parameters.
	 * @return custom parameters
	 */
	public HashMap<String, String> getParameters() {
		// This may be null, since neither constructor checks the map.
		return parameters;
	}

	/**
	 * Get process name.
	 * @return process name
	 */
	public String getProcessName() {
		return processName;
	}

	/**
	 * Get session id of process.
	 * @return session id of process
	 */
	public String getSessionID() {
		return sessionID;
	}

	/**
	 * Get whether delete document after extraction
	 * @return whether delete document after extraction
	 */
	public boolean isDeleteDocument() {
		return deleteDocument;
	}

	/**
	 * Get time out parameters.
	 * 
	 * @return time out parameters
	 */
	public TimeOutParameters getTimeOutParameters(){
		return this.timeOutParameters;
	}
}
