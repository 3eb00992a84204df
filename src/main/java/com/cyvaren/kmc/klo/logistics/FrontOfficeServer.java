/*
 * Runs a client session against a document capture server. A caller sets the server URL, may
 * register the device, logs in with credentials or anonymously, fetches one destination's fields
 * and scan settings as a DocumentType, submits a Document's page images, then logs out. Each
 * operation that reaches the server is a synchronized front end: it checks the SessionState and
 * the taskBusy flag, takes a one-permit semaphore, enters a transitional state and hands a
 * Callable to a lazily created TaskRunner. Each task returns a TaskResult naming its success and
 * failure states and an optional follow-on task, which TaskCompletionHandler applies before firing
 * a session state event. Tasks exchange data only through the outer instance's fields, such as
 * destinations, index fields, scan settings, the server's user name and the document.
 */
package com.cyvaren.kmc.klo.logistics;

import android.os.Handler;
import android.os.Looper;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.cyvaren.kmc.ken.engines.data.BasicSettingsProfile;
import com.cyvaren.kmc.ken.engines.data.Image;
import com.cyvaren.kmc.ken.engines.data.ImagePerfectionProfile;
import com.cyvaren.kmc.klo.logistics.data.Document;
import com.cyvaren.kmc.klo.logistics.data.DocumentType;
import com.cyvaren.kmc.klo.logistics.data.Field;
import com.cyvaren.kmc.klo.logistics.data.FieldType;
import com.cyvaren.kmc.klo.logistics.data.Page;
import com.cyvaren.kmc.klo.logistics.data.UserProfile;
import com.cyvaren.kmc.klo.logistics.webservice.DeviceProfileResponse;
import com.cyvaren.kmc.klo.logistics.webservice.DeviceServiceResponse;
import com.cyvaren.kmc.klo.logistics.webservice.GetIndexFieldsResponse;
import com.cyvaren.kmc.klo.logistics.webservice.RetrieveScanSettingsResponse;
import com.cyvaren.kmc.klo.logistics.webservice.StartJobResponse;
import com.cyvaren.kmc.klo.logistics.webservice.UserLoginResponse;
import com.cyvaren.kmc.klo.logistics.webservice.UserLogoutResponse;
import com.cyvaren.kmc.klo.logistics.webservice.WebServiceCallResult;
import com.cyvaren.kmc.klo.logistics.webservice.WscDestination;
import com.cyvaren.kmc.klo.logistics.webservice.WscIndexField;
import com.cyvaren.kmc.klo.logistics.webservice.WscScanSetting;
import com.cyvaren.kmc.klo.logistics.webservice.calls.DeviceService;
import com.cyvaren.kmc.klo.logistics.webservice.calls.GetIndexFields;
import com.cyvaren.kmc.klo.logistics.webservice.calls.ProfileService;
import com.cyvaren.kmc.klo.logistics.webservice.calls.RetrieveScanSettings;
import com.cyvaren.kmc.klo.logistics.webservice.calls.SendImage;
import com.cyvaren.kmc.klo.logistics.webservice.calls.StartJob;
import com.cyvaren.kmc.klo.logistics.webservice.calls.UserLogin;
import com.cyvaren.kmc.klo.logistics.webservice.calls.UserLogout;
import com.cyvaren.kmc.kut.utilities.CertificateValidatorListener;
import com.cyvaren.kmc.kut.utilities.Licensing;
import com.cyvaren.kmc.kut.utilities.async.ListenerCallbackThreadType;
import com.cyvaren.kmc.kut.utilities.async.TaskRunner;
import com.cyvaren.kmc.kut.utilities.error.ErrorInfo;
import com.cyvaren.kmc.kut.utilities.error.KmcException;
import com.cyvaren.kmc.kut.utilities.error.KmcRuntimeException;
import com.cyvaren.mobile.sdk.support.Log2;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.ByteBuffer;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Semaphore;

import org.apache.commons.lang3.StringUtils;

/**
 * Interacts with a Front Office Server (FOS).
 * 
 * FrontOfficeServer is deprecated as of release 3.1.  It is replaced by CaptureServer.
 * 
 * FrontOfficeServer is the central element of the Logistics package.  It is responsible
 * for communicating with the FOS.  It allows the user to login or logout from the FOS,
 * to get the destinations that the user can submit to, and to submit the document.
 * 
 * The basic steps when using this object are:
 * 1) Set the server URL.
 * 2) Optionally register the device.
 * 3) Login using a user profile.
 * 4) When login is complete, optionally get list of document types (destinations).
 * 5) Get document type.
 * 6) When document type is complete, submit document.
 * 7) After submitting, logout.
 * 
 * @deprecated as of release 3.1, replaced by com.cyvaren.mobile.sdk.logistics.CaptureServer
 *
 */
@Deprecated
public class FrontOfficeServer {

   /** Private constant string containing name of currently executing class.  */
   private static final String TAG = FrontOfficeServer.class.getSimpleName();

   /** Private integer containing server timeout value in milliseconds.  */
   private int timeout = 20000;

   /** Private string containing server URL.  */
   private URL serverUrl = null;

   /** Private object containing list of session state event listeners.  */
   private List<KfsSessionStateEventListener> sessionStateListeners;

   /** Private object containing current session state.  */
   private SessionState sessionState = SessionState.SESSION_UNREGISTERED;

   /** Private object containing previous session state.  */
   private SessionState previousSessionState = SessionState.SESSION_UNREGISTERED;

   /** Private object containing certificate validator listener object.  */
   private CertificateValidatorListener certificateValidatorListener = null;

   /**
    * Listeners for the finished DocumentType. The list is copy-on-write, so dispatch walks a
    * snapshot and a listener may add or remove listeners from inside its callback.
    */
   private List<KfsDocTypeResultEventListener> docTypeResultListeners = new CopyOnWriteArrayList<KfsDocTypeResultEventListener>();   
   /**
    * Created on first use by getTaskRunner and reused for every task of this instance, chained
    * ones included.
    */
   private TaskRunner taskRunner = null;
   /**
    * Handle returned by TaskRunner.submit for the most recently started task.
    */
   private long taskId = 0;
   /**
    * True from runTask until TaskCompletionHandler finishes a task that has no follow-on. The
    * server operations check it to refuse a second request, and cancel uses it to tell whether
    * anything is running.
    */
   private boolean taskBusy = false;
   /**
    * Holds the clone made by login, or an empty profile from loginAnonymously. Its domain and
    * password go with later calls, and LogoutTask2 sets it to null.
    */
   private UserProfile userProfile = null;
   /**
    * Every call made after login sends this server-returned user name, not the profile's. Logout
    * empties it.
    */
   private String correctCaseUserName = new String();  // set from the login response
   /**
    * Maps destination name to destination. Each successful login or anonymous profile load
    * rebuilds it, and logout clears it. Its keys are the only names getDocumentType accepts.
    */
   private Map<String, WscDestination> destinations = new HashMap<String, WscDestination>();
   /**
    * The default posts listener callbacks to the Android main looper. WORKER_THREAD calls
    * listeners directly on the thread that fires the event.
    */
   private ListenerCallbackThreadType listenerCallbackThreadType = ListenerCallbackThreadType.UI_THREAD;
   /**
    * A scan setting under this name with a non-null value selects an ImagePerfectionProfile
    * instead of a BasicSettingsProfile.
    */
   private static final String operationsSettingKey = "EVRSOperationsString";
   /**
    * Has one permit. Each server operation acquires it before starting its task, and only the
    * completion of the last task in that chain releases it. A second operation that gets past the
    * busy check therefore blocks until the first chain ends.
    */
   private Semaphore taskLock = new Semaphore(1);

   /**
    * Gives code that can pass the right caller string access to the outer listener lists and to
    * event firing.
    */
   public class FriendFOS{
      /**
       * Only a caller string starting with the fixed package prefix is accepted.
       * StringUtils.startsWith returns false for null, so a null caller is refused with
       * KMC_GN_UNSUPPORTED_OPERATION as well.
       */
      public FriendFOS( String caller ) throws KmcException {
         if( !StringUtils.startsWith( caller,  "com.cyvaren" ) ) throw new KmcException( ErrorInfo.KMC_GN_UNSUPPORTED_OPERATION );
      }

      /**
       * Returns the live list, not a copy, so changes made through it change which listeners
       * fireSessionStateEvent calls.
       */
      public List<KfsSessionStateEventListener> getKfsSessionStateEventListeners(){
         return sessionStateListeners;
      }
      
      /**
       * Replaces the list object itself, so later adds, removes and fires all use the passed list.
       * The two-argument add below needs that list to be non-null and to support insertion.
       */
      public void setKfsSessionStateEventListeners(List<KfsSessionStateEventListener> listeners){
         sessionStateListeners = listeners;
      }
      	
      /**
       * Inserts at the given position unless the listener is already present, which lets a caller
       * put a listener ahead of the others. An index outside 0..size makes the list throw
       * IndexOutOfBoundsException.
       */
      public void addKfsSessionStateEventListener( KfsSessionStateEventListener listener, int index ){
         if( !sessionStateListeners.contains( listener) ){
            sessionStateListeners.add(index, listener);
         }
      }
      
      /**
       * Does the same positional insert for document type listeners, and skips a duplicate found
       * by contains.
       */
      public void addKfsDocTypeResultEventListener( KfsDocTypeResultEventListener listener, int index ){
         if( !docTypeResultListeners.contains( listener) ){
            docTypeResultListeners.add(index, listener);
         }
      }
      
      
      /**
       * This method calls the fireSessionStateEvent.
       * 
       * @param event - Reference to KfsSessionStateEvent.
       */
      public void fireSessionStateEventOnThread( KfsSessionStateEvent event){
         // Goes through the outer dispatcher, so the callback thread type decides whether
         // listeners run now or later on the main looper.
         FrontOfficeServer.this.fireSessionStateEventOnThread( event );
      }
   
      /**
       * Calls every listener right away on the current thread, whatever the callback thread type
       * is.
       */
      public void fireSessionStateEvent(KfsSessionStateEvent event){
         FrontOfficeServer.this.fireSessionStateEvent(event);
      }


   }
   
	/*****************************************/
	/** FrontOfficeServer Methods			 */
	/*****************************************/
	
	/**
	 * This constructor creates an instance of the FrontOfficeServer object.
	 */
	public FrontOfficeServer() {
		// A copy-on-write list lets a listener add or remove listeners while fireSessionStateEvent
		// is still looping over them.
		sessionStateListeners = new CopyOnWriteArrayList<KfsSessionStateEventListener>();
      // If the SDK is not licensed for logistics, construction fails here with KmcRuntimeException
      // and no usable instance results.
      if( !Licensing.isSdkLicensed(Licensing.LicenseType.LOGISTICS)  ) throw new KmcRuntimeException( ErrorInfo.KMC_UT_LICENSE_LOGISTICS );
      Log2.d(TAG, "deprecated as of release 3.1, replaced by com.cyvaren.mobile.sdk.logistics.CaptureServer");
		
	}

	/**
	 * This method sets server timeout value, stored in milliseconds.
	 * 
	 * @param timeout - Server Timeout value (in seconds).
	 */
	public void setServerTimeout(int timeout) {
	   // A value of zero or below restores the 20 second default. The KmcException is built and
	   // caught right here only to print its stack trace, so the caller sees no error.
	   if (timeout <= 0){
	      this.timeout = 20000;
	      try {
            throw new KmcException(ErrorInfo.KMC_LO_SERVER_TIMEOUT);
         } catch (KmcException e) {
            e.printStackTrace();
         }
	   }else{
	      // Converts seconds to milliseconds, so 30 becomes 30000. The int product overflows for
	      // inputs above 2147483 seconds.
	      this.timeout = timeout * 1000;
	   }
	}
	
	/**
	 * This method gets server timeout value in seconds.
	 * 
	 * @return timeout - Server Timeout value (in seconds).
	 */
	public int getServerTimeout() {
	   // Integer division, so a stored 20000 reads back as 20, and a 1500 ms value could only come
	   // back as 1.
	   return timeout/1000;
	}
	
	/**
	 * This method gets KFS Server URL.
	 * 
	 * @return URL Server string for communication.
	 */
	public String getServerURL() {
	   // An unset URL reads as an empty string, not null.
	   return (serverUrl == null) ? "" : serverUrl.toString();
	}

	/**
	 * This method sets KFS Server URL.
	 * 
	 * @param serverURL - URL string for communication.
	 */
	public void setServerURL(String serverURL) {
	   if (serverURL == null) {
          throw new NullPointerException("setServerURL: serverURL parameter is null");
       }
       try {
          // A malformed string never reaches the assignment, so the previous URL stays. The
          // failure becomes an unchecked KMC_LO_INVALID_SERVER_URL carrying the parser's message.
          this.serverUrl = new URL(serverURL);
       } catch (MalformedURLException e) {
          e.printStackTrace();
          ErrorInfo errorInfo = ErrorInfo.KMC_LO_INVALID_SERVER_URL;
          errorInfo.setErrCause(e.getMessage());
          throw new KmcRuntimeException(errorInfo);
       }
	}

	/**
	 * This method gets the current session state.
	 * 
	 * @return - Current session state.
	 *
	 */
	public SessionState getSessionState() {
		// Besides the task machinery, a SessionStateHolder listener can also rewrite this during
		// event delivery.
		return sessionState;
	}

	/**
	 * This method gets the enumerated callback thread type.
	 * 
	 * @return - Callback thread type.
	 */
	public ListenerCallbackThreadType getListenerCallbackThreadType() {
		return listenerCallbackThreadType;
	}
	
	/**
	 * This method sets the enumerated callback thread type.
	 * 
	 * @param type- Callback thread type.
	 */
	public void setListenerCallbackThreadType(
			ListenerCallbackThreadType type) {
		// Read each time an event is fired, so a change applies from the next event on.
		this.listenerCallbackThreadType = type;
	}


   /**
    * This method adds a new event listener.
	 * 
	 * @param listener - A reference to the event listener.
	 */
	public void addKfsSessionStateEventListener(KfsSessionStateEventListener listener) {
	   // Null is rejected at once. A listener already present by equals is not added again, so it
	   // is called only once per event.
	   if (listener == null) {
	      throw new NullPointerException("addKfsSessionStateEventListener: listener parameter is null");
	   }
      if (! sessionStateListeners.contains(listener)) {
         sessionStateListeners.add(listener);
      }
	}

	/**
	 * This method removes an existing event listener.
	 * 
	 * @param listener - A reference to the event listener.
	 */
	public void removeKfsSessionStateEventListener(KfsSessionStateEventListener listener) {
		// Removing a listener that was never added changes nothing.
		sessionStateListeners.remove(listener);
	}
   
   /**
    * This method adds a new event listener for doc type result.
    * 
    * @param listener - A reference to the event listener.
    */
   public void addKfsDocTypeResultEventListener(KfsDocTypeResultEventListener listener) {
      // Same null and duplicate rules as the session state listeners.
      if (listener == null) {
         throw new NullPointerException("addKfsDocTypeResultEventListener: listener parameter is null");
      }
      if (! docTypeResultListeners.contains(listener)) {
         docTypeResultListeners.add(listener);
      }
   }

   /**
    * This method removes an existing event listener.
    * 
    * @param listener - A reference to the event listener.
    */
   public void removeKfsDocTypeResultEventListener(KfsDocTypeResultEventListener listener) {
      docTypeResultListeners.remove(listener);
   }
	
	/**
	 * This method executes a mobile device registration call to the server.
	 * No user credentials are sent to the server.
	 * 
	 * @throws KmcRuntimeException when clients cannot initiate a request due to another operation in progress.
	 */
	public synchronized void registerDevice() throws KmcException {
		// Checks run in order: URL, busy flag, then the transition table. Only after all three
		// pass is the lock taken and the state changed, so a refused call leaves the session
		// untouched.
		if (serverUrl == null) {
			throw new KmcRuntimeException(ErrorInfo.KMC_LO_SERVER_URL_NOT_SET);
		}

		if (taskBusy) {	 // another task is busy		
			throw new KmcRuntimeException(ErrorInfo.KMC_LO_SESSION_STATE_BUSY);
		}

		// validateTransition, defined on SessionState, decides from the current state code whether
		// registration may start. Anything other than KMC_SUCCESS is thrown unchecked.
		ErrorInfo errorInfo = SessionState.SESSION_REGISTERING.validateTransition(TaskType.TASK_REGISTER_DEVICE, sessionState.stateCode);
		if (errorInfo != ErrorInfo.KMC_SUCCESS) {
			throw new KmcRuntimeException(errorInfo);
		}
		
		acquireTaskLock();
		// Tasks pass previousSessionState to getFailureState and getSuccessState, so it must be
		// saved before the state becomes SESSION_REGISTERING.
		previousSessionState = sessionState;
		sessionState = SessionState.SESSION_REGISTERING;
		// The callback records whether the server said the license needs authentication. Trace:
		// registerDevice makes the flag true; a later login task sets RegisterDeviceTask as its
		// next task; the login callback sets loggedIn; the chained task then sees both flags,
		// clears the pending flag and stays in SESSION_LOGGED_IN.
		runTask(new RegisterDeviceTask(), new ResultCallback() { 
		    @Override
		    public void onResult(TaskResult tr) {
		        deviceRegistrationPending = tr.deviceRegistered;
		    }
		});
	}

   /**
    * This method executes a login call to the server.
    * 
    * @param userProfile - A UserProfile object containing a user's login information.
    * 
    * @throws KmcRuntimeException when clients cannot initiate a request due to another operation in progress.
    * @throws KmcException if the user is already logged in.
    */
   public synchronized void login(UserProfile userProfile) throws KmcException {
      if (userProfile == null) {
         throw new NullPointerException("login: userProfile parameter is null");
      }
      
      // An empty user name is refused here. Connecting without credentials goes through
      // loginAnonymously instead.
      if (userProfile.getUsername().isEmpty()) {
         throw new KmcRuntimeException(ErrorInfo.KMC_LO_USERNAME_NOT_SET);
      }
      
      if (serverUrl == null) {
         throw new KmcRuntimeException(ErrorInfo.KMC_LO_SERVER_URL_NOT_SET);
      }         
      
      // Already-logged-in and already-logging-in come back as checked KmcException, unlike the
      // busy and transition errors, which are unchecked.
      if (sessionState == SessionState.SESSION_LOGGED_IN) {
         throw new KmcException(ErrorInfo.KMC_LO_USER_ALREADY_LOGGED_IN);
      }

      if (sessionState == SessionState.SESSION_LOGGING_IN) {
         throw new KmcException(ErrorInfo.KMC_LO_USER_LOGGING_IN_ON_LOGIN);
      }

      if (taskBusy) {  // another task is busy
         throw new KmcRuntimeException(ErrorInfo.KMC_LO_SESSION_STATE_BUSY);
      }

      // The clone is stored before the transition is validated, so a login refused by the table
      // below still replaces the stored profile.
      this.userProfile = userProfile.clone();
      
      ErrorInfo errorInfo = SessionState.SESSION_LOGGING_IN.validateTransition(TaskType.TASK_LOGIN, sessionState.stateCode);
      if (errorInfo != ErrorInfo.KMC_SUCCESS) {
         throw new KmcRuntimeException(errorInfo);
      }
      
      acquireTaskLock();
      previousSessionState = sessionState;
      sessionState = SessionState.SESSION_LOGGING_IN;
      // The callback sets loggedIn from the task's error state. It runs before any chained task is
      // submitted, so a chained device registration already sees the new value.
      runTask(new LoginTask2(), new ResultCallback() { 
            @Override
            public void onResult(TaskResult tr) { loggedIn = !tr.hasError(); }
      });
   }
   
   /**
    * This method executes a logout call to the server.
    * 
    * @throws KmcRuntimeException when clients cannot initiate a request due to another operation in progress.
    * @throws KmcRuntimeException when the method is called during a session state change to SESSION_LOGGING_OUT.
    */
   public synchronized void logout() throws KmcException {
      // Unlike login, logout does not check the URL. A second logout while one is in progress is
      // refused before the busy check.
      if (sessionState == SessionState.SESSION_LOGGING_OUT) {
         throw new KmcRuntimeException( ErrorInfo.KMC_LO_USER_LOGGING_OUT_ON_LOGOUT);
      }

      if (taskBusy) {	 // another task is busy		
         throw new KmcRuntimeException( ErrorInfo.KMC_LO_SESSION_STATE_BUSY);
      }
      
      ErrorInfo errorInfo = SessionState.SESSION_LOGGING_OUT.validateTransition(TaskType.TASK_LOGOUT, sessionState.stateCode);
      if (errorInfo != ErrorInfo.KMC_SUCCESS) {
         throw new KmcRuntimeException(errorInfo);
      }
      
      acquireTaskLock();
      previousSessionState = sessionState;
      sessionState = SessionState.SESSION_LOGGING_OUT;
      // Logout contacts the server only when a profile is held and its user name and password are
      // not both blank after trimming. Otherwise only local state is cleared.
      boolean logoutRemote=
         userProfile != null &&
         (userProfile.getUsername()!=null || userProfile.getPassword()!=null) &&
         !(userProfile.getUsername().trim().equalsIgnoreCase("") && userProfile.getPassword().trim().equalsIgnoreCase(""))
        ;

      // Whether or not the remote call failed, the callback clears loggedIn, index fields,
      // destinations, the chosen type name and the server user name.
      runTask(new LogoutTask2( logoutRemote ), new ResultCallback() { 
          @Override
          public void onResult(TaskResult tr) { 
              loggedIn = false; 
              if (indexFields != null) indexFields.clear();
              if (destinations != null) destinations.clear();
              documentTypeName = "";
              correctCaseUserName = "";
          }
      });
   }

   /**
    * This method returns the names of the document types (destinations).
    * @return A String list of document type names.
    */
   public synchronized List<String> getDocumentTypeList() {
      // Returns a new list on each call, in HashMap key order, which is unspecified. It is empty
      // until a login or anonymous profile load succeeds, and again after logout.
      return new ArrayList<String>( destinations.keySet() );
   }
   
   /**
    * This method executes a login anonymous call to the server.
    * 
    * Use this function if you wish to retrieve a profile from the server
    * without user credentials.
    * 
    * @throws KmcException when the user is already logged in, or raised due to 
    *         another operation in progress, or error during initiating the request.
    */
   public synchronized void loginAnonymously() throws KmcException {
      // Unlike login, this also refuses to start while device registration is in progress.
      if (serverUrl == null) {
         throw new KmcRuntimeException(ErrorInfo.KMC_LO_SERVER_URL_NOT_SET);
      }

      if (sessionState == SessionState.SESSION_REGISTERING) {
         throw new KmcException(ErrorInfo.KMC_LO_REGISTERING);
      }
      
      if (sessionState == SessionState.SESSION_LOGGED_IN) {
         throw new KmcException(ErrorInfo.KMC_LO_USER_ALREADY_LOGGED_IN);
      }
      
      if (sessionState == SessionState.SESSION_LOGGING_IN) {
         throw new KmcException(ErrorInfo.KMC_LO_USER_LOGGING_IN_ON_LOGIN);
      }

      if (taskBusy) {  // another task is busy
         throw new KmcRuntimeException(ErrorInfo.KMC_LO_SESSION_STATE_BUSY);
      }

      // An empty profile stands for anonymous use. Logout later looks at its user name and
      // password to decide whether to contact the server.
      this.userProfile = new UserProfile();  // use empty, non-null userProfile as "anonymous"
      
      ErrorInfo errorInfo = SessionState.SESSION_LOGGING_IN.validateTransition(TaskType.TASK_LOGIN, sessionState.stateCode);
      if (errorInfo != ErrorInfo.KMC_SUCCESS) {
         throw new KmcRuntimeException(errorInfo);
      }
      
      acquireTaskLock();
      previousSessionState = sessionState;
      sessionState = SessionState.SESSION_LOGGING_IN;
      // No result callback is given, so loggedIn stays false after an anonymous load and a pending
      // device registration is not chained.
      runTask(new LoadProfileTask());
   }
   
	/**
	 * This method executes a document type call to the server.
	 * 
	 * This method returns a single document type.
	 * 
	 * @param documentTypeName - The name of the document type to be received.
	 * 
	 * @throws KmcRuntimeException when clients cannot initiate a request due to another operation in progress.
	 * @throws KmcException when the given document type is an invalid name for the current user.
	 */
	public synchronized void getDocumentType(String documentTypeName) throws KmcException {
		if (documentTypeName == null) {
			throw new NullPointerException("getDocumentType: documentTypeName parameter is null");
		}
		
		if (taskBusy) {	 // another task is busy
		   throw new KmcRuntimeException( ErrorInfo.KMC_LO_SESSION_STATE_BUSY);
		}
		
		// Only names from the last login or profile load are accepted. After logout the map is
		// empty, so every name fails with a checked KmcException.
		if (! destinations.containsKey(documentTypeName)) {
		   throw new KmcException(ErrorInfo.KMC_LO_INVALID_DOCUMENT_TYPE_NAME);
		}
		
		ErrorInfo errorInfo = SessionState.SESSION_GETTING_DOCUMENT_FIELDS.validateTransition( TaskType.TASK_GET_DOCUMENT_FIELDS, sessionState.stateCode);
      if (errorInfo != ErrorInfo.KMC_SUCCESS) {
         throw new KmcRuntimeException(errorInfo);
      }
      
		acquireTaskLock();
	      
		// Stored before the chain starts, because all three chained tasks look up the destination
		// by this name.
		this.documentTypeName = documentTypeName;
      previousSessionState = sessionState;
      sessionState = SessionState.SESSION_GETTING_DOCUMENT_FIELDS;
		// Starts GetDocumentFieldsTask, which chains GetScanSettingsTask, which chains
		// PrepareDocumentTypeTask. The last one delivers the DocumentType to the doc type result
		// listeners. A failing step stops the chain at its own failure state.
		runTask(new GetDocumentFieldsTask());
   }
      
      /**
       * This method cancels the submit operation, at stage wherein it can be canceled.
       * 
       * The currently running operation is canceled. 
       * 
       * @return ErrorInfo - KMC_LO_NO_OPERATION_TO_CANCEL when no operation is in progress.
       * 
       * @throws KmcException when the running operation is not a submit and cannot be canceled.
       */
      public synchronized ErrorInfo cancel() throws KmcException {
         // Returns an error code rather than throwing when nothing is running. While a task other
         // than a submit is running it throws.
         ErrorInfo error = ErrorInfo.KMC_SUCCESS;
         if (!taskBusy) {
            error = ErrorInfo.KMC_LO_NO_OPERATION_TO_CANCEL;
         } else if (sessionState != SessionState.SESSION_SUBMITTING) {
            throw new KmcException(ErrorInfo.KMC_LO_OPERATION_NOT_CANCELLABLE);
         } else {
            // Only sets a flag. uploadImages checks it before each image, so an image already
            // being sent finishes first. A request made while the job is being started takes
            // effect before the first image.
            cancelRequested = true;
         }
         return error;
      }

      /**
       * This method submits the document to the server.
       * 
       * The page images are uploaded to the server according to the currently selected document type.
       * 
       * @param document - A reference to the Document object.
       * 
       * @throws KmcRuntimeException when clients cannot initiate a request due to another operation in progress.
       */
      public synchronized void submitDocument(Document document) throws KmcException {
         if (document == null) {
            throw new NullPointerException("submitDocument: document parameter is null");
         }
         
         if (taskBusy) {	 // another task is busy
            throw new KmcRuntimeException(ErrorInfo.KMC_LO_SESSION_STATE_BUSY);
         }
         
         // The document is validated only if the transition is allowed. Either kind of failure is
         // thrown as an unchecked KmcRuntimeException.
         ErrorInfo errorInfo = SessionState.SESSION_SUBMITTING.validateTransition(TaskType.TASK_SUBMIT_DOCUMENT, sessionState.stateCode);
         if (errorInfo == ErrorInfo.KMC_SUCCESS) {
            errorInfo = validateDocument(document);
         }

         if (errorInfo != ErrorInfo.KMC_SUCCESS) {
            throw new KmcRuntimeException(errorInfo);
         }
         
         acquireTaskLock();
         
         // SubmitDocumentTask and uploadImages read the document from this field. The callback
         // clears it, and the cancel flag, once the submit ends either way.
         this.document = document;
         previousSessionState = sessionState;
         sessionState = SessionState.SESSION_SUBMITTING;
         runTask(new SubmitDocumentTask(), new ResultCallback() { 
                 @Override
                 public void onResult(TaskResult tr) { 
                     FrontOfficeServer.this.document = null; 
                     cancelRequested = false; 
                 }
             });
      }

      /**
       * Passed to every web service call made from now on. A null value is stored as it is.
       */
      public void setCertificateValidatorListener( CertificateValidatorListener listener ){
          certificateValidatorListener = listener;
      }
      
      /*****************************************/
      /** Private Application Support Methods	 */
	/*****************************************/

	private void acquireTaskLock() {
	    // Blocks while an earlier chain still holds the permit. An interrupt becomes
	    // KmcRuntimeException before any state is changed, because callers change state only after
	    // this returns.
	    try {
	        taskLock.acquire();
	    }
	    catch (InterruptedException x) {
	        x.printStackTrace();
	        throw new KmcRuntimeException(ErrorInfo.KMC_LO_TASK_LOCK_ACQUIRE_ERROR);
	    }
	}
	
	/**
	 * Shorthand overloads of the full runTask. The event-suppressing form is used only for chained
	 * tasks, whose starting state was already announced by the previous task's completion event.
	 */
	private void runTask(Callable<TaskResult> task) {
	    runTask(task, null, false);
	}
	
	private void runTask(Callable<TaskResult> task, boolean suppressEvent) {
	    runTask(task, null, suppressEvent);
	}
	
	private void runTask(Callable<TaskResult> task, ResultCallback taskResultCallback) {
	    runTask(task, taskResultCallback, false);
	}
	
	/**
	 * Every task goes through here. It registers a completion handler, marks the session busy,
	 * clears any old cancel request, optionally announces the current state, and only then submits
	 * the task.
	 */
	private void runTask(Callable<TaskResult> task, ResultCallback taskResultCallback, boolean suppressEvent) {
	    TaskRunner tr = getTaskRunner();
        // Each task gets its own handler. Chained tasks get one with no callback, so an
        // operation's callback runs once, after its first task only.
        TaskRunner.TaskCompletedListener tcl = new TaskCompletionHandler(taskResultCallback);
        tr.addOnTaskCompletedListener(tcl, task, false);
        // Both flags are set before submit, so the task and its completion handler never see
        // values left from the previous operation.
        taskBusy = true;
        cancelRequested = false;
        if (!suppressEvent) {
            // Announces the transitional state the caller has just entered, for example
            // SESSION_LOGGING_IN, before any server work begins.
            fireSessionStateEventOnThread(new KfsSessionStateEvent(FrontOfficeServer.this, sessionState));
        }
		taskId = tr.submit(task);	
	}
	
    private TaskRunner getTaskRunner() {
        if (taskRunner == null) {
            // Built with the argument 1, and this one runner serves every task of the instance.
            taskRunner = new TaskRunner(1);
        }
        return taskRunner;
    }
    
    private void fireSessionStateEventOnThread(final KfsSessionStateEvent sessionStateEvent) {
        if (listenerCallbackThreadType == ListenerCallbackThreadType.WORKER_THREAD) {
            fireSessionStateEvent(sessionStateEvent);
        } else {
        	// In the default mode the event is posted to the main looper, so listeners run on the
        	// UI thread after the firing method has returned, in posting order.
        	Handler mainHandler = new Handler(Looper.getMainLooper());
        	mainHandler.post(new Runnable() {
        	    public void run() {
        	        fireSessionStateEvent(sessionStateEvent);
        	    }
        	});
        }
    }
    
    private void fireSessionStateEvent(KfsSessionStateEvent event) {
        // Listeners are called in list order with the same event object, unless a
        // SessionStateHolder hands back a different one.
        for (KfsSessionStateEventListener listener : sessionStateListeners) {
            listener.kfsSessionStateChanged(event);
            // After a SessionStateHolder has run, its stored event replaces the one later
            // listeners get, and its state overwrites sessionState. A holder subclass can use this
            // to steer the session state.
            if (listener instanceof SessionStateHolder) {
                event = ((SessionStateHolder) listener).getSessionStateEvent();
                sessionState= event.getSessionState();
            } 
        }
    }
    
    /**
     * Dispatch follows the same thread rule as session state events. From PrepareDocumentTypeTask
     * this runs on the task's thread in WORKER_THREAD mode.
     */
    private void fireDocTypeResultEvent( KfsDocTypeResultEvent docTypeResultEvent) {
        if (listenerCallbackThreadType == ListenerCallbackThreadType.WORKER_THREAD) {
            dispatchDocTypeResult(docTypeResultEvent);
        } else {
        	Handler handler = new Handler(Looper.getMainLooper());
        	handler.post( new Runnable(){
        	    public void run(){
        	        dispatchDocTypeResult(docTypeResultEvent);
        	    }
        	});
        }
    }
    
    /**
     * Iterates a snapshot of the copy-on-write list, so listeners that change the list during
     * dispatch do not disturb this loop.
     */
    private void dispatchDocTypeResult(KfsDocTypeResultEvent docTypeResultEvent) {
        for (KfsDocTypeResultEventListener l : docTypeResultListeners) {
            l.kfsDocumentTypeResultReady(docTypeResultEvent);
        }
    }
    
    
   /**
    * Turns server index field descriptions into FieldType objects, one for one and in the same
    * order.
    */
   private ArrayList<FieldType> toFieldTypes(List< WscIndexField > wscIndexFields) {
	   ArrayList< FieldType > fieldTypes= new ArrayList<FieldType>();
	   
	   for(int i=0; i< wscIndexFields.size(); i++){
		   WscIndexField wscField = wscIndexFields.get(i);
		   FieldType fType= new FieldType();
		   
		   fType.setHidden(     wscField.isHidden() );
		   fType.setDisplayName(wscField.getDisplayName());
		   fType.setName(       wscField.getName());
		   fType.setRequired(   wscField.isRequired());
		   fType.setDefault(    wscField.getValue());
		   fType.setForceMatch( wscField.isForceMatch());
		   fType.setMin(	    wscField.getMin());
		   fType.setMax(	    wscField.getMax());
	       Log2.d(TAG, wscField.getDisplayName() + " " +  wscField.getDataType()+ "  " + wscField.getMin()+" "+ wscField.getMax());
		   // The option list is copied into an array sized to it, so a field with no options gets
		   // an empty array.
		   fType.setOptions(    wscField.getOptions().toArray(new String[wscField.getOptions().size()]));
		   
		   // Data type names are matched ignoring case. Any other name leaves the FieldType's data
		   // type unset here.
		   if(wscField.getDataType().equalsIgnoreCase("string")){
			   fType.setDataType(FieldType.DataType.STRING);
		   }else if(wscField.getDataType().equalsIgnoreCase("date")){
			   fType.setDataType(FieldType.DataType.DATE);
		   }else if(wscField.getDataType().equalsIgnoreCase("float")){
			   fType.setDataType(FieldType.DataType.FLOAT);
		   }else if(wscField.getDataType().equalsIgnoreCase("int")){
			   fType.setDataType(FieldType.DataType.INT);
		   }else if(wscField.getDataType().equalsIgnoreCase("boolean")){
			   fType.setDataType(FieldType.DataType.BOOL);
		   }
		   
		   fieldTypes.add(fType);
		   
	   }
	   return fieldTypes;
   }
   
   /**
    * A digit string is true only when it equals 1, so "1" and "0001" give true and "2" gives
    * false. Any other string is true only for "True" in any case, so "yes" gives false. A digit
    * string too long for int makes Integer.parseInt throw NumberFormatException.
    */
   private boolean parseBoolean(String value){
	   boolean result=true;
	   
	   if(StringUtils.isNumeric(value)){
        if(Integer.parseInt(value)== 1){
                result = true;
        }else{
                result = false;
        }
	   }else{
        result = (value.equalsIgnoreCase("True"));
	   }

	   return result;
   }
   
   /**
    * Builds a fresh BasicSettingsProfile from the named scan settings and stores it in
    * basicSettingsProfile. Settings with a null value and names not listed below are skipped.
    */
   private void applyScanSettings(Collection<WscScanSetting> wscScanSettings){
	   BasicSettingsProfile bsp=new BasicSettingsProfile();
	   
	   for(WscScanSetting wscScanSetting: wscScanSettings){
		   Log2.d(TAG,"wscScanSetting.getName() = " + wscScanSetting.getName());
		   String name = wscScanSetting.getName();
		   Log2.d(TAG,"wscScanSetting.getValue() = " + wscScanSetting.getValue());
		   String value = wscScanSetting.getValue();
		   if(value == null){
			   continue;
		   }
         
         // Color mode codes: 1 means color, 2 grayscale, 3 bitonal. Any other number keeps the
         // profile's default bit depth.
         if(name.equals("OutputColorMode")){            
            if( Integer.parseInt( wscScanSetting.getValue() ) == 3)
               bsp.setOutputBitDepth(BasicSettingsProfile.OutputBitDepth.BITONAL);
            if( Integer.parseInt( wscScanSetting.getValue() ) == 1)
               bsp.setOutputBitDepth(BasicSettingsProfile.OutputBitDepth.COLOR);   
            if( Integer.parseInt( wscScanSetting.getValue() ) == 2)
               bsp.setOutputBitDepth(BasicSettingsProfile.OutputBitDepth.GRAYSCALE);
         }else if(name.equalsIgnoreCase("DDPIV")){
            // The value must be an integer string, or Integer.valueOf throws NumberFormatException
            // out of the task.
            bsp.setOutputDPI(Integer.valueOf(value));
         }else if(name.equalsIgnoreCase("AutoDeskew")){
        	 if(parseBoolean(wscScanSetting.getValue())){
        		 bsp.setDoDeskew(true);
        	 }else{
        		 bsp.setDoDeskew(false);
        	 }
		 }else if(name.equalsIgnoreCase("AutoCrop")){
			 if(parseBoolean(wscScanSetting.getValue())){
				 bsp.setCropType(BasicSettingsProfile.CropType.CROP_AUTO);
			 }else{
				 bsp.setCropType(BasicSettingsProfile.CropType.CROP_NONE);
			 }
		 }else if(name.equalsIgnoreCase("AutoOrientation")){
            // When AutoOrientation is false, neither deskew nor rotation is changed.
            if(parseBoolean(wscScanSetting.getValue())){
                bsp.setDoDeskew(true); // auto rotation also turns on deskew
                bsp.setRotateType(BasicSettingsProfile.RotateType.ROTATE_AUTO);
            }
		 }else if(name.equalsIgnoreCase("ShortEdgeLength")){
			 // Edge lengths go through the locale-tolerant parseFloat, so a blank value becomes 0.
			 bsp.setInputDocShortEdge(parseFloat(value));
		 }else if(name.equalsIgnoreCase("LongEdgeLength")){
			 bsp.setInputDocLongEdge(parseFloat(value));
		 }
	   }
	   
	   // Replaces the field as a whole, so this profile holds only values from the current
	   // settings.
	   basicSettingsProfile=bsp;


       Log2.d(TAG,
               "bsp :: CROP = " + basicSettingsProfile.getCropType() +
               " SKEW = " + basicSettingsProfile.getDoDeskew() +
               " BITDEPTH = " + basicSettingsProfile.getOutputBitDepth() +
               " ROTATE = " + basicSettingsProfile.getRotateType()
           );

   }
   
   /**
    * Returns 0 for null or blank input, and also when no listed locale can parse the value.
    */
   private float parseFloat(String str){
   
      if(str == null || str.trim().equals("")){
         return 0;
      }
   
      // Try each of these locales in turn; the first one that parses the value wins.
      List<Locale> localesToTry = new ArrayList<Locale>();
   
      localesToTry.add(new Locale("en"));
      localesToTry.add(new Locale("pt", "BR"));
      localesToTry.add(new Locale("de"));
      localesToTry.add(new Locale("es"));
      localesToTry.add(new Locale("fr"));
      localesToTry.add(new Locale("it"));
      localesToTry.add(new Locale("ja"));
   
      // Each locale is tried in list order, and a later one is tried only when the current one
      // throws ParseException. NumberFormat.parse reads the longest leading number, so "11 in"
      // gives 11.
      for(int i=0; i < localesToTry.size();i++){
      
         NumberFormat nf = NumberFormat.getNumberInstance(localesToTry.get(i));
         
         try {
            return nf.parse(str).floatValue();
            
         } catch (ParseException e) {
            e.printStackTrace();
         }
   
      }
      
      return 0;
            
   }
   
   
   /**
    * Copies the user's field values into the destination, sends each page's current image under
    * the job id, and reports progress after each image. The first failure or a cancel request
    * stops the upload.
    */
   private ErrorInfo uploadImages(List< Page > pages, String jobId) {

      ErrorInfo errorInfo = ErrorInfo.KMC_SUCCESS;
      List< Image > images = new ArrayList<Image>();
      List< Long > imageSizes = new ArrayList<Long>();
      long totalBytes = 0;
      long uploadedBytes = 0;
      
      DocumentType doctype = document.getDocumentType();     
      try {
         // Building the accessor can throw KmcException. That is caught at the end and its
         // ErrorInfo is returned.
         DocumentType.FriendDT friend = doctype.new FriendDT("com.cyvaren");
      
         List< WscIndexField > wscIndexFields = friend.getWscIndexFields();

         List<Field> fieldTypes = document.getFields();                             
         Map<String, Field> fieldsByName = new HashMap<String, Field>();
         // Fields are keyed by their type name, so a later field with the same name replaces an
         // earlier one.
         for (Field field : fieldTypes) {
            fieldsByName.put(field.getFieldType().getName(), field);
         }

         // Each server index field takes the value the user entered for the field of the same
         // name.
         for (WscIndexField wscIndexField : wscIndexFields) {
            Field field = fieldsByName.get(wscIndexField.getName());
            wscIndexField.setValue(field.getValue());
         }      
         WscDestination destination = destinations.get(document.getDocumentType().getTypeName());
         // The destination carries the index fields only for this upload, and they are cleared
         // after the loop.
         destination.setIndexFields(wscIndexFields);

         for (Page page : pages) {
            List< Image > pageImages = page.getImages();
            if (!pageImages.isEmpty()) {            
               // Only the image at the page's current index is sent. Pages without images are
               // skipped.
               Image pageImage = pageImages.get(page.getCurrentImageIndex());
               long size = 0;
               if (pageImage.getImageFileRep() == Image.ImageFileRep.FILE_BUFFERED) {                 
                  // Estimates the encoded size: 3000 bytes gives ceil(3000/3)=1000, times 1.03333
                  // is 1033.33, rounded to 1033, times 4 is 4132. The sizes serve only as progress
                  // weights.
                  size = Math.round( Math.ceil( pageImage.new FriendI("com.cyvaren").getFileBufferLength() / 3.0) * 1.03333) * 4;                                    
               } else if (pageImage.getImageFileRep() == Image.ImageFileRep.FILE_STORED) {
                  File f = new File( pageImage.getImageFilePath());
                  if( f.exists() ){
                     long l = f.length();
                     // A stored file that is missing keeps size 0 but is still queued. sendImage
                     // later reports it as missing.
                     size = Math.round(Math.ceil( l / 3.0) * 1.03333) * 4;
                  }
               } else {
                  errorInfo = ErrorInfo.KMC_LO_SUBMIT_BITMAP;
                  break;
               }    
               images.add(pageImage);
               imageSizes.add(size);
               totalBytes += size;
            }
         }

         Iterator<Image> imageIter = images.iterator();
         // imagenum indexes imageSizes in the same order the images were queued, and it is also
         // the image index sent to the server.
         for (int imagenum = 0; imageIter.hasNext(); ++imagenum) {
            Image image = imageIter.next();
            // The last image is marked for the server, telling it the document is complete.
            boolean isLastImage = !imageIter.hasNext();
            if (cancelRequested) {
               // On cancel the server job is cancelled, and the result is
               // KMC_LO_OPERATION_CANCELLED or, if that call fails, KMC_LO_OPERATION_CANCEL_ERROR
               // with the server's message.
               WebServiceCallResult wsResult = SendImage.cancelJob(serverUrl, destination, correctCaseUserName, userProfile.getPassword(), jobId, certificateValidatorListener);
               if (!wsResult.isSuccess()) {
                  errorInfo = ErrorInfo.KMC_LO_OPERATION_CANCEL_ERROR;
                  errorInfo.setErrCause(wsResult.getErrorMsg());   
               } else {
                  errorInfo = ErrorInfo.KMC_LO_OPERATION_CANCELLED;               
               }
               break;
            } else {
               errorInfo = sendImage(image, destination, imagenum, jobId, isLastImage);            
               if (errorInfo == ErrorInfo.KMC_SUCCESS) {
                  uploadedBytes += imageSizes.get(imagenum);
                  // Progress is bytes sent over total bytes. With images of 4132 and 8268 bytes,
                  // the first success reports round(4132/12400*100)=33 and the second reports 100.
                  // If every size is 0, 0/0 gives NaN, which Math.round turns into 0.
                  int percentComplete = Math.round((float) uploadedBytes / totalBytes * 100);
                  // Reports progress with the unchanged SESSION_SUBMITTING state, once per image
                  // sent.
                  fireSessionStateEventOnThread(new KfsSessionStateEvent(FrontOfficeServer.this, sessionState, percentComplete, ErrorInfo.KMC_SUCCESS));
               } else {            
                  break;
               } 
            }

         }
      
         // Runs after the loop whatever the result was, but not when the KmcException path is
         // taken.
         destination.getIndexFields().clear();
      
         return errorInfo;
      } catch (KmcException e) {
         e.printStackTrace();
         return e.getErrorInfo();
      }
   }


   /**
    * Loads one image as bytes, either from its file or from its buffer, and sends it. The result
    * is an ErrorInfo code. An empty buffer instead throws an unchecked exception that ends the
    * task.
    */
   private ErrorInfo sendImage(Image image, WscDestination destination, int imageIndex, String jobId, boolean isLastPage) {      
      byte[] bytes = null;      
      ErrorInfo errorInfo = ErrorInfo.KMC_SUCCESS;
      File imageFile = null;
      boolean fileOkToSubmit = false;      
      if (image.getImageFileRep() == Image.ImageFileRep.FILE_STORED) {
         imageFile = new File(image.getImageFilePath());         
         if (!imageFile.exists()) {
            errorInfo = ErrorInfo.KMC_LO_SUBMIT_DOCUMENT_IMAGE_FILE_MISSING;
         } else {
            fileOkToSubmit = true;            
         }   
      } else if (image.getImageFileRep() == Image.ImageFileRep.FILE_BUFFERED) {         
         ByteBuffer bb = image.getImageFileBuffer();;
         // Copies the buffer's capacity worth of bytes, starting at the buffer's current position.
         bytes = new byte[bb.capacity()];     
         bb.get(bytes);
         if ((bytes != null) && (bytes.length > 0)) {            
            fileOkToSubmit = true;
         } else {
            throw new IllegalThreadStateException("submitImageToKFS: Unable to retrieve Image file bytes from File Buffer");
         }           
      } else {
         errorInfo = ErrorInfo.KMC_LO_SUBMIT_BITMAP;         
      }  
      
      if (fileOkToSubmit) {
         RandomAccessFile f = null;
         try {            
            if (imageFile != null) {
               // Stored files are read in whole into memory, sized by the file length cast to int.
               f = new RandomAccessFile(imageFile, "r");   
               bytes = new byte[(int) f.length()];
               f.read(bytes);
            }
            Log2.i(TAG, "Submitting a file of " + bytes.length + " bytes");        
            // Sends the user name from the login response and the profile's password, with this
            // image's index and last-image flag.
            WebServiceCallResult wsResult = SendImage.sendImage(serverUrl, 
                  destination, 
                  correctCaseUserName, 
                  userProfile.getPassword(), 
                  jobId, 
                  bytes, 
                  imageIndex, 
                  isLastPage, certificateValidatorListener);
            if (!wsResult.isSuccess()) {
               errorInfo = ErrorInfo.KMC_LO_SUBMIT_DOCUMENT_IMAGES_ERROR;
               errorInfo.setErrCause(wsResult.getErrorMsg());                              
            }
         } catch (IOException e) {
            // This handler is reached only for stored files, so imageFile is set whenever it runs.
            Log2.e(TAG, "Error reading file - " + imageFile.getAbsolutePath(), e);
            errorInfo = ErrorInfo.KMC_LO_SUBMIT_DOCUMENT_FILEIO_ERROR;
            errorInfo.setErrCause(e.getMessage());
         } finally {
            if (f != null) {
               try {
                  f.close();
               } catch (Exception e) {
                  Log2.w(TAG, "Error closing file read for upload");
                  // A failure to close replaces whatever result the send produced.
                  errorInfo = ErrorInfo.KMC_LO_SUBMIT_DOCUMENT_FILE_CLOSE_ERROR;
                  errorInfo.setErrCause(e.getMessage());
               }
            } 
         }  
         
      }
      return errorInfo;
   }


   /**
    * Checks each page's current image: the file representation must be buffered or stored, the
    * type must be JPEG or TIFF, and a stored file must exist. The first failing page decides the
    * error, and pages without images are skipped.
    */
   private ErrorInfo validateDocument(Document document) {
      ErrorInfo errorInfo = ErrorInfo.KMC_SUCCESS;
      
      List< Page > pages = document.getPages();
      boolean atleastOne = false;
      if (!pages.isEmpty()) {
         for (Page page: pages) {
            List< Image > images = page.getImages();
            if (!images.isEmpty()) {
               Image image = images.get(page.getCurrentImageIndex());
               
               boolean foundImageFileRep = (image.getImageFileRep() == Image.ImageFileRep.FILE_BUFFERED ||
                                       image.getImageFileRep() == Image.ImageFileRep.FILE_STORED);
               boolean foundImageMimeType = (image.getImageMimeType() == Image.ImageMimeType.MIMETYPE_JPEG ||
                                       image.getImageMimeType() == Image.ImageMimeType.MIMETYPE_TIFF);
               
               if (!foundImageFileRep) {
                  errorInfo = ErrorInfo.KMC_LO_SUBMIT_DOCUMENT_IMAGE_REP_ERROR;
                  break;
               } else if (!foundImageMimeType) {
                  errorInfo = ErrorInfo.KMC_LO_SUBMIT_DOCUMENT_MIMETYPE_ERROR;
                  break;
               } else if (image.getImageFileRep() == Image.ImageFileRep.FILE_STORED) {
                  File f = new File(image.getImageFilePath());
                  if (! f.exists()) {
                     errorInfo = ErrorInfo.KMC_LO_SUBMIT_DOCUMENT_IMAGE_FILE_MISSING;
                     break;
                  }                  
               }
               atleastOne = true;
            }
         }
         // If no page had an image at all, the document is refused with NO_IMAGE_ERROR, the same
         // as an empty page list.
         if ((errorInfo == ErrorInfo.KMC_SUCCESS)
               && (atleastOne == false)) {
            errorInfo = ErrorInfo.KMC_LO_SUBMIT_DOCUMENT_NO_IMAGE_ERROR;
         }
      } else {
         errorInfo = ErrorInfo.KMC_LO_SUBMIT_DOCUMENT_NO_IMAGE_ERROR;   
      }
      return errorInfo;
   }
   

   
/*****************************************/
/** Private Application Classes			 */
/*****************************************/   
   
   private interface ResultCallback {
       /**
        * Runs on the completion path after the new state is set and before the busy flag, lock and
        * event are handled. It is used to update outer flags.
        */
       void onResult(TaskResult tr);
   }
   
    /**
     * A listener that keeps the last event it received. fireSessionStateEvent reads the event back
     * and copies its state into sessionState, so a subclass can change the state that the session
     * moves to.
     */
    static class SessionStateHolder implements KfsSessionStateEventListener {

        protected KfsSessionStateEvent sessionStateEvent = null;

        @Override
        public void kfsSessionStateChanged(KfsSessionStateEvent event) {
            this.sessionStateEvent = event;     
        }

        public KfsSessionStateEvent getSessionStateEvent() {       
            return sessionStateEvent;
        }        
        
        public void setSessionStateEvent(KfsSessionStateEvent sessionStateEvent) {       
            this.sessionStateEvent = sessionStateEvent;
        }
        
    }
	
	/**
	 * Outcome of one task: the task type, an error (KMC_SUCCESS means none), the states to enter
	 * on failure and on success, and an optional follow-on task.
	 */
	private static class TaskResult {
		public TaskType taskType = TaskType.TASK_NONE;
	
		public ErrorInfo errorInfo = ErrorInfo.KMC_SUCCESS;
		/**
		 * Followed only when the task succeeds. A task may set it up front and still fail, and the
		 * chain then stops.
		 */
		public Callable<TaskResult> nextTask = null;
		/**
		 * Set only by RegisterDeviceTask, when the server answers that the license needs
		 * authentication.
		 */
		public boolean deviceRegistered = false;
		public SessionState stateOnFailure;
		public SessionState stateOnSuccess;
		   
		public TaskResult(TaskType taskType, SessionState stateOnFailure, SessionState stateOnSuccess) {
			this.taskType = taskType;
			this.stateOnFailure = stateOnFailure;
			this.stateOnSuccess = stateOnSuccess;
		}
		
		public void setNextTask(Callable<TaskResult> task) {
		    this.nextTask = task;
		}
		
		public boolean hasError() { return (errorInfo != ErrorInfo.KMC_SUCCESS); }

	}
	
	/**
	 * Applies one task's result to the outer session, on whatever thread TaskRunner uses to report
	 * completion.
	 */
	private class TaskCompletionHandler implements TaskRunner.TaskCompletedListener {
        KfsSessionStateEvent pendingEvent = null;
        ResultCallback resultCallback = null;
        
        TaskCompletionHandler() {}
        TaskCompletionHandler(ResultCallback resultCallback) { this.resultCallback = resultCallback; }
        
       	@Override
	   	public void onTaskCompleted(final TaskRunner.TaskCompletedEvent event) {
       	    boolean isChaining = false;
       	    TaskResult result = (TaskResult)event.getTaskReturnValue();
        		
       	    // A failure leaves previousSessionState as it was. A success updates it, so the next
       	    // chained task computes its states from the state just reached.
       	    if (result.hasError()) {
                pendingEvent = new KfsSessionStateEvent(FrontOfficeServer.this, result.stateOnFailure, result.errorInfo);
                sessionState = result.stateOnFailure;
            } else {
                pendingEvent = new KfsSessionStateEvent(FrontOfficeServer.this, result.stateOnSuccess);
                previousSessionState = sessionState;
                sessionState = result.stateOnSuccess;
                
                if (result.nextTask != null) {
                    isChaining = true;
                }
            }
            
            // Runs before taskBusy changes, so the callback still sees the session as busy.
            if (resultCallback != null) resultCallback.onResult(result);
            
            // Stays true across a chain, so no public operation can start between chained tasks.
            taskBusy = isChaining;
            
            // This is the only release and pairs with acquireTaskLock in the public method that
            // started the chain. It comes before the event is fired, so a listener called on this
            // thread can start the next operation.
            if (!isChaining) {
                taskLock.release();
            }
                    		
       		// Delivers the state just entered, with the error on failure. In a chain, each step's
       		// success is announced this way before the next step starts.
       		FrontOfficeServer.this.fireSessionStateEventOnThread( pendingEvent ); 
       		
       		if (isChaining) {
       		    // Chained tasks run with the start event suppressed, since the event above has
       		    // already announced the state.
       		    runTask(result.nextTask, true);
       		}
      	}
    		
	}
		
		
	/**
	 * Logs in with domain, user name and password. On success it stores the server's user name and
	 * rebuilds the destination map from the user's personal shortcuts.
	 */
	private class LoginTask2 implements Callable<TaskResult> {
	    public TaskResult execute() throws Exception{
	        TaskResult tr = new TaskResult(
	                TaskType.TASK_LOGIN,
	                SessionState.SESSION_LOGGING_IN.getFailureState( TaskType.TASK_LOGIN, previousSessionState.stateCode ),
	                SessionState.SESSION_LOGGING_IN.getSuccessState( TaskType.TASK_LOGIN, previousSessionState.stateCode ));
	        WebServiceCallResult webSvcCallResult =
	                UserLogin.loginUser(
	                       serverUrl,
	                       userProfile.getDomain(),
	                       userProfile.getUsername(),
	                       userProfile.getPassword(),
	                       timeout,
	                       certificateValidatorListener
	                    );
	        // A certificate problem is reported as KMC_LO_INVALID_CERTIFICATE, ahead of any other
	        // failure.
	        if( webSvcCallResult.isCertificateError() ) {
          	    ErrorInfo errorInfo = ErrorInfo.KMC_LO_INVALID_CERTIFICATE;
    		    errorInfo.setErrCause(webSvcCallResult.getErrorMsg());
                tr.errorInfo = errorInfo;
            } else if (webSvcCallResult.isSuccess() == false) {
                // The server's own error code is used when there is one, and
                // KMC_LO_USER_LOGIN_ERROR otherwise. Either way it carries the server message.
                ErrorInfo errorInfo = (webSvcCallResult.getErrorInfo() != null) 
                								? webSvcCallResult.getErrorInfo()
                								: ErrorInfo.KMC_LO_USER_LOGIN_ERROR;
                errorInfo.setErrCause(webSvcCallResult.getErrorMsg());
                tr.errorInfo = errorInfo;
            } else {
                UserLoginResponse response = ((UserLoginResponse) webSvcCallResult.getExtraData());
                correctCaseUserName = response.getCorrectCaseUserName();                
                    
                // The map is cleared first, so destinations from an earlier login do not remain. A
                // later shortcut with the same name replaces an earlier one.
                destinations.clear();
                for (WscDestination wscDestination : response.getPersonalShortCuts()) {
                    destinations.put(wscDestination.getShortcutName(), wscDestination);
                }
                    
                // A device registration deferred by registerDevice runs next, after the login
                // callback has set loggedIn.
                if (deviceRegistrationPending) {
                    tr.setNextTask(new RegisterDeviceTask());
                }
            }
            return tr;
	    }
        
	    @Override
        public TaskResult call() throws Exception {
            return execute();
        }
	}
	
	/**
	 * Loads the device profile without credentials and rebuilds the destination map from the
	 * profile's shortcuts. It uses the same login states as LoginTask2.
	 */
	private class LoadProfileTask implements Callable<TaskResult> {
	    public TaskResult execute() throws Exception {
            TaskResult tr = new TaskResult(
                    TaskType.TASK_LOGIN,
                    SessionState.SESSION_LOGGING_IN.getFailureState( TaskType.TASK_LOGIN, previousSessionState.stateCode ),
                    SessionState.SESSION_LOGGING_IN.getSuccessState( TaskType.TASK_LOGIN, previousSessionState.stateCode )
                );
            WebServiceCallResult webSvcCallResult = ProfileService.getProfile(serverUrl, timeout, certificateValidatorListener);
            if( webSvcCallResult.isCertificateError() ) {
                ErrorInfo errorInfo = ErrorInfo.KMC_LO_INVALID_CERTIFICATE;
                errorInfo.setErrCause(webSvcCallResult.getErrorMsg());
                tr.errorInfo = errorInfo;
            } else if (webSvcCallResult.isSuccess() == false) {
                ErrorInfo errorInfo = (webSvcCallResult.getErrorInfo() != null) 
                                ? webSvcCallResult.getErrorInfo()
                                : ErrorInfo.KMC_LO_USER_LOGIN_ERROR;
                errorInfo.setErrCause(webSvcCallResult.getErrorMsg());
                tr.errorInfo = errorInfo;
            } else {
                DeviceProfileResponse response = ((DeviceProfileResponse) webSvcCallResult.getExtraData());
                
                destinations.clear();                
                for (WscDestination wscDestination : response.getProfileShortCuts()) {
                    destinations.put(wscDestination.getShortcutName(), wscDestination);
                }
            }
            return tr;
        }

        public TaskResult call() throws Exception {
            return execute();
        }
    }


	/**
	 * Optionally logs out on the server, then always drops the held user name and profile, so
	 * later calls have no credentials even if the remote logout failed.
	 */
	private class LogoutTask2 implements Callable<TaskResult> {
		private boolean logoutRemote;
		public LogoutTask2(boolean logoutRemote){
			this.logoutRemote=logoutRemote;
		}
		public TaskResult call() throws Exception {
			return execute();
		}

        public TaskResult execute() throws Exception {
	        TaskResult tr = new TaskResult(
	                TaskType.TASK_LOGOUT,
	                SessionState.SESSION_LOGGING_OUT.getFailureState(TaskType.TASK_LOGOUT, previousSessionState.stateCode),
	                SessionState.SESSION_LOGGING_OUT.getSuccessState(TaskType.TASK_LOGOUT, previousSessionState.stateCode));

	        // When logoutRemote is false the result stays KMC_SUCCESS and no server call is made.
	        if (logoutRemote) {
	            WebServiceCallResult webSvcCallResult =
	                    UserLogout.logoutUser(serverUrl, 
	                        userProfile.getDomain(), 
	                        correctCaseUserName, 
	                        userProfile.getPassword(),
	                        certificateValidatorListener
	                    );
	            if( webSvcCallResult.isCertificateError() ) {
                    ErrorInfo errorInfo = ErrorInfo.KMC_LO_INVALID_CERTIFICATE;
                    errorInfo.setErrCause(webSvcCallResult.getErrorMsg());
                    tr.errorInfo = errorInfo;
	            } else if (! webSvcCallResult.isSuccess()) {                
	                ErrorInfo errorInfo = ErrorInfo.KMC_LO_USER_LOGOUT_ERROR;
	                errorInfo.setErrCause(webSvcCallResult.getErrorMsg());
	                tr.errorInfo = errorInfo;
	            } else {
	                UserLogoutResponse response = (UserLogoutResponse) webSvcCallResult.getExtraData();	
	                // The server's message and result code are only logged. A successful call is
	                // treated as success whatever they contain.
	                Log2.d(TAG, "LOGOUT = response.getErrorMessage()" + response.getErrorMessage());
	                Log2.d(TAG, "LOGOUT = response.getResultCode()" + response.getResultCode());
	            }
	        }
	        
	        correctCaseUserName = "";
            userProfile = null;
           
	        return tr;
		}
	}
	
    /**
     * First step of getDocumentType: fetches the chosen destination's index fields into
     * indexFields.
     */
    private class GetDocumentFieldsTask implements Callable<TaskResult> {
		public TaskResult call() throws Exception {
		    return execute();
		}
		public TaskResult execute() throws Exception {
                        
        	TaskResult tr = new TaskResult(TaskType.TASK_GET_DOCUMENT_FIELDS,
				        		SessionState.SESSION_GETTING_DOCUMENT_FIELDS.getFailureState(TaskType.TASK_GET_DOCUMENT_FIELDS, previousSessionState.stateCode),
				        		SessionState.SESSION_GETTING_DOCUMENT_FIELDS.getSuccessState(TaskType.TASK_GET_DOCUMENT_FIELDS, previousSessionState.stateCode));
        	// Set before the server call, so on success the chain continues to the scan settings.
        	// On failure the completion handler ignores it.
        	tr.setNextTask(new GetScanSettingsTask());
                        	 
                WebServiceCallResult webSvcCallResult = 
                        GetIndexFields.getIndexFields(
                                serverUrl, 
                                destinations.get(documentTypeName),
                                correctCaseUserName,
                                userProfile.getPassword(),
                                certificateValidatorListener
                         );
            if( webSvcCallResult.isCertificateError() ) {
                ErrorInfo errorInfo = ErrorInfo.KMC_LO_INVALID_CERTIFICATE;
                errorInfo.setErrCause(webSvcCallResult.getErrorMsg());
                tr.errorInfo = errorInfo;
        	} else if (! webSvcCallResult.isSuccess()) {
                ErrorInfo errorInfo = ErrorInfo.KMC_LO_DOWNLOAD_DOCUMENT_FIELDS_ERROR;
                errorInfo.setErrCause(webSvcCallResult.getErrorMsg());                		
                tr.errorInfo = errorInfo;
            } else {
                GetIndexFieldsResponse response =
                		(GetIndexFieldsResponse) webSvcCallResult.getExtraData();   
                // Replaces the stored list, which PrepareDocumentTypeTask later reads.
                indexFields = response.getIndexFields();                    
			}
            return tr;
		}
	}
    
    /**
     * Second step: loads the destination's scan settings into scanSettings and derives exactly one
     * image profile from them.
     */
    private class GetScanSettingsTask implements Callable<TaskResult> {
		public TaskResult call() throws Exception {
		    return execute();
		}        
        
		public TaskResult execute() throws Exception {

        	TaskResult tr = new TaskResult(TaskType.TASK_GET_IP_SETTINGS,
				        		SessionState.SESSION_GETTING_IP_SETTINGS.getFailureState( TaskType.TASK_GET_IP_SETTINGS, previousSessionState.stateCode),
				        		SessionState.SESSION_GETTING_IP_SETTINGS.getSuccessState( TaskType.TASK_GET_IP_SETTINGS, previousSessionState.stateCode));
        	tr.setNextTask(new PrepareDocumentTypeTask());
        	
        	WebServiceCallResult webSvcCallResult =
        			RetrieveScanSettings.getScanSettings(
                           serverUrl, 
                           destinations.get(documentTypeName), 
                           correctCaseUserName,
                           userProfile.getPassword(),
                           certificateValidatorListener
                        );
        	Log2.d(TAG, "getScanSettings called");
            if( webSvcCallResult.isCertificateError() ) {
          	    ErrorInfo errorInfo = ErrorInfo.KMC_LO_INVALID_CERTIFICATE;
    		    errorInfo.setErrCause(webSvcCallResult.getErrorMsg());
                tr.errorInfo = errorInfo;
            } else if (!webSvcCallResult.isSuccess()) {
        		ErrorInfo errorInfo = ErrorInfo.KMC_LO_DOWNLOAD_DOCUMENT_SCAN_SETTINGS_ERROR;
				errorInfo.setErrCause(webSvcCallResult.getErrorMsg());
        		tr.errorInfo = errorInfo;
        	} else {
        	    RetrieveScanSettingsResponse response = 
        	            ((RetrieveScanSettingsResponse) webSvcCallResult.getExtraData());        
        	    // Cleared first so settings from an earlier document type do not remain. A later
        	    // setting with the same name replaces an earlier one.
        	    scanSettings.clear();
        	    for (WscScanSetting scanSetting : response.getScanSettings()) {
        	        scanSettings.put(scanSetting.getName(), scanSetting);
        	    }
	        	                    
        	    // Both profiles are reset first, so the branch below leaves exactly one of them
        	    // non-null.
        	    basicSettingsProfile = null;
        	    imagePerfectionProfile = null;
        	    // An operations string found here is used as it stands for an
        	    // ImagePerfectionProfile. Otherwise every setting goes through applyScanSettings.
        	    if (scanSettings.containsKey(operationsSettingKey) && (scanSettings.get(operationsSettingKey).getValue() != null)) {
        	        ImagePerfectionProfile profile = new ImagePerfectionProfile();
        	        profile.setIpOperations(scanSettings.get(operationsSettingKey).getValue());
        	        imagePerfectionProfile = profile;
        	    } else {
        	        applyScanSettings(scanSettings.values());
        	    }
			}
            return tr;
        }
	}

	/**
	 * Last step: builds the DocumentType from the stored fields, names and profile, and hands it
	 * to the doc type result listeners.
	 */
	private class PrepareDocumentTypeTask implements Callable<TaskResult> {
		public TaskResult call() throws Exception {
		    return execute();
		}
		public TaskResult execute() throws Exception {
			TaskResult tr = new TaskResult(TaskType.TASK_PREPARING_DOCUMENT_TYPE,
			        SessionState.SESSION_PREPARING_DOCUMENT_TYPE.getFailureState(TaskType.TASK_PREPARING_DOCUMENT_TYPE, previousSessionState.stateCode),
                    SessionState.SESSION_PREPARING_DOCUMENT_TYPE.getSuccessState(TaskType.TASK_PREPARING_DOCUMENT_TYPE, previousSessionState.stateCode));
			
            DocumentType documentType =
                    new DocumentType(toFieldTypes(indexFields));
            documentType.setTypeName(documentTypeName);
            documentType.setDisplayName(destinations.get(documentTypeName).getDisplayValue());
            documentType.setSourceServer(DocumentType.SourceServer.SERVER_KFS);
            DocumentType.FriendDT doctypeFriend = documentType.new FriendDT("com.cyvaren");
            doctypeFriend.setWscIndexFields(indexFields);

            // Only one of the two profiles is non-null after GetScanSettingsTask, so exactly one
            // is attached.
            if(basicSettingsProfile != null){
                documentType.setBasicSettingsProfile(basicSettingsProfile);
            } else if(imagePerfectionProfile != null){
                documentType.setImagePerfectionProfile(imagePerfectionProfile);
            }

            // Short and long edge lengths also set the document width and height. A blank or
            // unparseable value becomes 0.
            for (WscScanSetting scanSetting : scanSettings.values()) {
                String name = scanSetting.getName();
                String value = scanSetting.getValue();
                if ((name == null) || (value == null)) {
                    continue;
                }

                if(name.equalsIgnoreCase("ShortEdgeLength")){
                    documentType.setDocWidth(parseFloat(value));
                } else if (name.equalsIgnoreCase("LongEdgeLength")){
                    documentType.setDocHeight(parseFloat(value));
                }
            }
            
            // Fired from inside the task, so listeners get the DocumentType before the completion
            // event that reports the final state of getDocumentType.
            fireDocTypeResultEvent(new KfsDocTypeResultEvent(
                    FrontOfficeServer.this, 
                    documentType)
                );
            
            return tr;
        }
	}
	
    /**
     * Starts a server job, then uploads the document's images under its id. The upload result
     * becomes the task's error code, so a cancel ends the task in its failure state.
     */
    private class SubmitDocumentTask implements Callable<TaskResult> {
    	public TaskResult call() throws Exception {
    	    return execute();
    	}
    	public TaskResult execute() throws Exception {
	        TaskResult tr= new TaskResult(TaskType.TASK_SUBMIT_DOCUMENT,
	                SessionState.SESSION_SUBMITTING.getFailureState(TaskType.TASK_SUBMIT_DOCUMENT, previousSessionState.stateCode),
	                SessionState.SESSION_SUBMITTING.getSuccessState(TaskType.TASK_SUBMIT_DOCUMENT, previousSessionState.stateCode));

			WebServiceCallResult webSvcCallResult =
				StartJob.startJob(
	                serverUrl,
	                correctCaseUserName,
	                userProfile.getPassword(),
	                certificateValidatorListener
				);
            if( webSvcCallResult.isCertificateError() ) {
                ErrorInfo errorInfo = ErrorInfo.KMC_LO_INVALID_CERTIFICATE;
                errorInfo.setErrCause(webSvcCallResult.getErrorMsg());
                tr.errorInfo = errorInfo;
            } else if (! webSvcCallResult.isSuccess()) {
                ErrorInfo errorInfo = ErrorInfo.KMC_LO_START_SUBMIT_JOB_ERROR;
                errorInfo.setErrCause(webSvcCallResult.getErrorMsg());
                tr.errorInfo = errorInfo;
            } else {
                StartJobResponse startJobResponse = (StartJobResponse) webSvcCallResult.getExtraData();
                // An empty or null job id counts as a failure, and no images are sent.
                if (StringUtils.isEmpty(startJobResponse.getJobId())) {
                    ErrorInfo errorInfo = ErrorInfo.KMC_LO_START_SUBMIT_INVALID_JOB_ID;
                    errorInfo.setErrCause("Null jobId returned from server");
                    tr.errorInfo = errorInfo;
                } else {
                    List< Page > pages = document.getPages();
                    tr.errorInfo = uploadImages(pages, startJobResponse.getJobId());
                }
			}
            return tr;
		}
	}


    /**
     * Sends device information to the server. When run as a follow-on after login it keeps the
     * session in SESSION_LOGGED_IN whatever the outcome.
     */
    private class RegisterDeviceTask implements Callable<TaskResult> {
        public TaskResult call() throws Exception {
            return execute();
        }

        public TaskResult execute() throws Exception {
            TaskResult tr;
            // Both flags are true only when the task was chained by LoginTask2. Clearing the flag
            // here keeps the login from chaining it again.
            if (loggedIn && deviceRegistrationPending) {
                deviceRegistrationPending = false;
                tr = new TaskResult(TaskType.TASK_REGISTER_DEVICE,
                    SessionState.SESSION_LOGGED_IN, SessionState.SESSION_LOGGED_IN);
            } else {
                tr = new TaskResult(TaskType.TASK_REGISTER_DEVICE,
                    SessionState.SESSION_REGISTERING.getFailureState(TaskType.TASK_REGISTER_DEVICE, previousSessionState.stateCode),
                    SessionState.SESSION_REGISTERING.getSuccessState(TaskType.TASK_REGISTER_DEVICE, previousSessionState.stateCode)
                );
            }
            
            WebServiceCallResult webSvcCallResult = DeviceService.updateDeviceInfo(serverUrl, certificateValidatorListener);
            
            DeviceServiceResponse response = null;
            if (webSvcCallResult.getExtraData() instanceof DeviceServiceResponse) {
                response = (DeviceServiceResponse)webSvcCallResult.getExtraData();
            }
            
            // This result code counts as success and is checked before the call's own success
            // flag, so registration succeeds even if the call reports failure.
            if ((response != null) && (response.getResultCode() == DeviceService.ERROR_LICENSE_REQUIRES_AUTH)) {
                // license exists, but requires authentication. return success.
                tr.deviceRegistered = true;
            } else if( webSvcCallResult.isCertificateError() ) {
                ErrorInfo errorInfo = ErrorInfo.KMC_LO_INVALID_CERTIFICATE;
                errorInfo.setErrCause(webSvcCallResult.getErrorMsg());
                tr.errorInfo = errorInfo;
            } else if (!webSvcCallResult.isSuccess()) {
                ErrorInfo errorInfo = ErrorInfo.KMC_LO_DEVICE_REG_LICENSING_ERROR;
                StringBuilder sb = new StringBuilder();
                // The result code is added to the error cause only when a device response came
                // back. For example, the server message gets the suffix " (resultCode=N)".
                if (response != null) {
                    sb.append(" (resultCode=" + response.getResultCode() + ")");
                }
                errorInfo.setErrCause(webSvcCallResult.getErrorMsg()+ sb.toString());
                tr.errorInfo = errorInfo;
            }
            
            return tr;
        }        
        
    }
	
	/**
	 * Set by cancel and read between image uploads. runTask and the submit callback clear it.
	 */
	private boolean cancelRequested = false;
	/**
	 * Set only by the login callback and cleared by logout. RegisterDeviceTask uses it to tell a
	 * chained run from a direct one.
	 */
	private boolean loggedIn = false;
	/**
	 * Set from registerDevice's result. It causes a registration to be chained after the next
	 * successful login.
	 */
	private boolean deviceRegistrationPending = false;
	
	/**
	 * Destination chosen by getDocumentType, read by the three chained tasks. Logout resets it to
	 * an empty string.
	 */
	private String documentTypeName  = "";
  	/**
  	 * Server index fields from GetDocumentFieldsTask. They are null until the first fetch and are
  	 * cleared on logout.
  	 */
  	private List<WscIndexField> indexFields = null;
  	/**
  	 * Scan settings of the last fetched destination, keyed by setting name.
  	 * PrepareDocumentTypeTask also reads the edge lengths from here.
  	 */
  	private Map<String, WscScanSetting> scanSettings = new HashMap<String, WscScanSetting>();
  	/**
  	 * At most one of this and the field below is non-null after a settings fetch.
  	 * PrepareDocumentTypeTask copies it into the DocumentType.
  	 */
  	private BasicSettingsProfile basicSettingsProfile = null;
  	private ImagePerfectionProfile imagePerfectionProfile = null;

	/**
	 * The document being submitted. It is set by submitDocument and cleared by its callback.
	 */
	private Document document = null;
}
