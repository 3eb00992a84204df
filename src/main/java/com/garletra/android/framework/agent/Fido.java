/*
 * Exchanges JSON requests with an IFidoService found through the package manager and bound as a
 * service. Instance returns one shared object, and init picks a compatible package and binds to
 * it. process and NotifyResponse wrap their input in an AgentAPI envelope and send it through
 * ensureConnection, which rebinds when needed. While rebinding, ensureConnection blocks on a
 * semaphore until the main-thread handler signals that binding finished or failed. The service
 * appends its reply to the same list, and Response unpacks that reply from JSON.
 */
package com.garletra.android.framework.agent;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;

import com.garletra.android.framework.agent.api.AgentAPI;
import com.garletra.android.framework.agent.api.NotifyResultIn;
import com.garletra.android.framework.agent.api.OstpIn;
import com.garletra.android.framework.agent.api.OstpOut;
import com.garletra.android.framework.service.IFidoService;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.dorrotro.android.client.utils.JsonObjectAdapter;
import com.dorrotro.android.client.utils.Logger;
import com.dorrotro.android.client.utils.Outcome;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Semaphore;

public class Fido
{
	private static final String TAG = Fido.class.getSimpleName();

	/**
	 * Shared by every call: init stores it, and ensureConnection reuses it to rebind.
	 */
	private static Context appContext = null;

	public static class ServiceException
			extends Exception
	{
		private ServiceException(String message)
		{
			super(message);
		}
	}

	private static Fido instance;
	private volatile boolean inProgress = false;
	private final Object lock = new Object();

	/**
	 * This is set once a bind is accepted and reset to null by disconnect.
	 */
	private Connection connection = null;

	public static Fido Instance()
	{
		synchronized(Fido.class)
		{
			if (instance == null)
			{
				instance = new Fido();
			}
		}
		return instance;
	}

	private Fido()
	{
	}

	// Released once the service connection has been established
	private final Semaphore semaphore = new Semaphore(0, true);
	/**
	 * Any message releases one permit, whatever it contains. Because the handler runs on the main
	 * looper, a thread waiting in ensureConnection must not be the main thread, or the release can
	 * never run.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(android.os.Message message)
		{
			semaphore.release();
		}
	};


	/**
	 * Reads the service's integer "API" meta-data. A missing or non-positive value counts as 1,
	 * and any error, such as an absent meta-data bundle, gives -1, which findServices rejects.
	 */
	private static int getApiVersion(Context context, final ComponentName serviceCn)
	{
		int version = -1;
		try {
			PackageManager pm = context.getPackageManager();

			ServiceInfo meta = pm.getServiceInfo(serviceCn, PackageManager.GET_META_DATA);
			version = meta.metaData.getInt("API");
			if (version <= 0) {
				// Old version with no "API" field, will be considered to be 1
				version = 1;
			}
		} catch (Exception e) {
			Logger.e(TAG, "Error while reading API version of "
					+ serviceCn.getPackageName(), e);
		}

		return version;
	}

	/**
	 * Returns -1 when nothing resolves the action and 1 when services resolve but none passes the
	 * prefix and version checks. Otherwise it returns 0 with the matching package names appended
	 * in resolve order; without a PackageManager it also returns 0 but leaves the list empty.
	 */
	private static int findServices(Context context, String action, List<String> servicesList)
	{
		Intent intent = new Intent(action);
		PackageManager pm = context.getPackageManager();
		if (pm == null)
		{
			return 0;
		}

		List<ResolveInfo> services = pm.queryIntentServices(intent, PackageManager.GET_INTENT_FILTERS);

		if (services == null || services.size() == 0)
		{
			return -1;
		}

		int version = 0;
		for (Iterator<ResolveInfo> it = services.iterator(); it.hasNext(); ) {
			ResolveInfo service = it.next();

			// Services outside this package prefix are skipped even though they resolve the
			// action.
			boolean isDorroTro = service.serviceInfo.packageName.startsWith("com.dorrotro.");
			if (!isDorroTro)
				continue;

			version = getApiVersion(context, new ComponentName(service.serviceInfo.packageName, service.serviceInfo.name));

			// check compatibility
			if (1 <= version)
			{
				servicesList.add(service.serviceInfo.packageName);
			}
		}

		if (servicesList.size() == 0)
			return 1;

		return 0;
	}

	public Outcome init(Context context, final Handler handler) {
		synchronized(Fido.class)
		{
			if (appContext == null)
			{
				appContext = context;
			}
			else if (!appContext.equals(context))
			{
				// The old binding was made through the previous context, so it is unbound before
				// that context is replaced.
				disconnect();
				appContext = context;
			}
		}

		if (connection == null)
		{
			List<String> packageList = new ArrayList<String>();
			switch(findServices(context, IFidoService.class.getName(), packageList))
			{
				case -1:
				{
					// Failure returns signal the handler at once, while after a successful bind
					// the signal comes later from onServiceConnected.
					handler.sendEmptyMessage(0);
					return Outcome.NOT_INSTALLED;
				}
				case 0:
				{
					try {
						Connection connection = new Connection(appContext, handler);
						// Binds explicitly to the first compatible package found.
						if (!connection.context.bindService(new Intent(IFidoService.class.getName()).setPackage(packageList.get(0)),
								connection.serviceConnection, Context.BIND_AUTO_CREATE))
						{
							// A refused bind is still unbound to release it, and the connection is
							// not stored.
							connection.context.unbindService(connection.serviceConnection);
							handler.sendEmptyMessage(0);
							return Outcome.NOT_INSTALLED;
						}
						else
						{
							// The connection is stored before onServiceConnected fills in its
							// service, so connection.service can still be null here.
							this.connection = connection;
						}
						return Outcome.SUCCESS;
					} catch (ServiceException e) {
						disconnect();

						return Outcome.NOT_INSTALLED;
					}
				}
				case 1:
				{
					handler.sendEmptyMessage(0);
					return Outcome.NOT_COMPATIBLE;
				}
			}
			// This is reached only for a findServices code other than -1, 0 or 1, and it signals
			// before throwing so that waiters are released.
			handler.sendEmptyMessage(0);
			throw new EnumConstantNotPresentException(null, "service version returned illegal state");
		}
		else
		{
			Logger.i("TEST", "Connection already exist");
			// Even with a live connection the handler is signalled, so a caller waiting on it is
			// not left blocked.
			handler.sendEmptyMessage(0);
		}
		return Outcome.SUCCESS;
	}

	private static class Connection
	{
		private static final String TAG = Connection.class.getSimpleName();
		private IFidoService service;
		private ServiceConnection serviceConnection;
		private Context context;

		/**
		 * A null handler or context is rejected, and init turns that rejection into NOT_INSTALLED.
		 */
		private Connection(Context context, final Handler handler) throws ServiceException {
			if (handler == null || context == null)
			{
				throw new ServiceException("Invalid parameter exception");
			}

			this.context = context;
			this.service = null;
			this.serviceConnection = new ServiceConnection() {
				@Override
				public void onServiceConnected(ComponentName className, IBinder serviceBinder) {
					service = IFidoService.Stub.asInterface(serviceBinder);

					handler.sendEmptyMessage(0);
				}

				@Override
				public void onServiceDisconnected(ComponentName className) {
					service = null;
				}
			};
		}

		/**
		 * The list goes to the service and comes back with the reply as element 1. Without a reply
		 * the result is FAILURE whatever code was returned; otherwise the code is mapped through
		 * Outcome.fromOstpCode. A null service or a RemoteException drops the shared connection,
		 * so the next ensureConnection rebinds, and then throws.
		 */
		private Outcome processCommand(List<String> requests) throws ServiceException {
			try
			{
				if (service == null)
				{
					Fido.instance.disconnect();
					throw new ServiceException("Service disconnected");
				}

				int response = service.processXmlCommand(requests);
				Outcome res;
				String responseString = null;
				if (requests.size() > 1)
				{
					responseString = requests.get(1);
				}

				if (responseString == null) {
					Logger.e(TAG, "Response message is null.");
					res = Outcome.FAILURE;
				} else {
					res = Outcome.fromOstpCode(response);
					if (res != Outcome.SUCCESS) {
						Logger.e(TAG, "Failure returned from client: " + res.name() + ". Response: " + responseString);
					}
				}
				return res;

			} catch (RemoteException e) {
				Fido.instance.disconnect();
				throw new ServiceException("Remote exception");
			}
		}
	}

	/**
	 * unbindService throws IllegalArgumentException for a connection that is no longer registered;
	 * catching it lets the reset finish. Clearing service also makes any holder of the old
	 * Connection fail in processCommand.
	 */
	private void disconnect()
	{
		if (connection != null)
		{
			try
			{
				connection.context.unbindService(connection.serviceConnection);
			}
			catch (IllegalArgumentException e)
			{
				Logger.e(Connection.TAG, "failed unbinding service", e);
			}
			connection.service = null;
		}
		connection = null;
	}

	/**
	 * Copies the four fields of ostpIn into a fresh OstpIn, or sends an empty one for null, and
	 * wraps it with origin and serverStatus in an OSTP envelope. Connection and parsing failures
	 * propagate as ServiceException, and the reply passed to Response is element 1 or null.
	 */
	public Response process(OstpIn ostpIn, String origin, String serverStatus) throws ServiceException
	{
		Gson gson = JsonObjectAdapter.GsonBuilder().create();

		AgentAPI xml = new AgentAPI();
		xml.Op = AgentAPI.OpType.OSTP.name();
		xml.Origin = origin;
		OstpIn in = new OstpIn();
		if (ostpIn != null) {
			in.request = ostpIn.request;
			in.checkPolicyOnly = ostpIn.checkPolicyOnly;
			in.requestParams = ostpIn.requestParams;
			in.deferredCommit = ostpIn.deferredCommit;

		}

		xml.ServerInfo = serverStatus;

		xml.In =  (JsonObject)gson.toJsonTree(in);

		List<String> bundles = new ArrayList<String>();
		bundles.add(gson.toJson(xml));

		Outcome result = Outcome.CANCELED;

		try
		{
			result = ensureConnection().processCommand(bundles);
		}
		finally
		{
			// The flag is cleared whether or not the call threw.
			synchronized(lock)
			{
				inProgress = false;
			}
		}

		return new Response(result, bundles.size() > 1 ? bundles.get(1) : null);
	}

	/**
	 * Never throws: any failure, including having no connection, is logged and reported as
	 * FAILURE.
	 */
	public Outcome NotifyResponse(String regid)
	{
		Outcome res;
		try {
			Gson gson = JsonObjectAdapter.GsonBuilder().create();

			NotifyResultIn notifyResultIn = new NotifyResultIn();
			notifyResultIn.regId = regid;

			AgentAPI xml = new AgentAPI();
			xml.Op = AgentAPI.OpType.NotifyResult.name();
			xml.In = (JsonObject)gson.toJsonTree(notifyResultIn);

			List<String> bundles = new ArrayList<String>();
			bundles.add(gson.toJson(xml));

			res = ensureConnection().processCommand(bundles);
		}
		catch (Exception e)
		{
			Logger.e(TAG, "Error running synchronous case of notifying response", e);
			res= Outcome.FAILURE;
		}

		return res;
	}

	private Connection ensureConnection() throws ServiceException
	{
		// For example, a connection whose binder no longer answers pingBinder is dropped here and
		// then rebound below.
		if((connection != null && connection.service == null) || (connection != null && !connection.service.asBinder().pingBinder()))
			disconnect();

		if (connection == null)
		{
			try {
				// Passing Fido's own handler ties init's signals to this semaphore.
				Outcome outcome = Fido.instance.init(appContext, handler);
				if (!outcome.equals(Outcome.SUCCESS))
				{
					// On failure paths that signal the handler, this consumes that permit at once,
					// leaving the count at zero for the next attempt. The thrown exception becomes
					// the ServiceException below.
					semaphore.acquire();
					throw new InterruptedException();
				}
				// Waits for the signal from onServiceConnected.
				semaphore.acquire();
			} catch (InterruptedException e) {
				throw new ServiceException("Fido not connected");
			}
			// The connection can be cleared while waiting, so it is checked again after the wait.
			if (connection == null)
				throw new ServiceException("Fido not connected");
		}
		return connection;
	}

	static public class Response
	{
		private final Outcome outcome;
		private String response = "";
		private List<String> registeredUsers = new ArrayList<>();
		private List<String> syncedTokenList = new ArrayList<>();
		private String responseParams;
		private String registrationId = null;

		public Outcome getOutcome()
		{
			return outcome;
		}

		public String message()
		{
			return response;
		}

		/**
		 * Parses the reply as an AgentAPI and its Out field as an OstpOut, copying that object's
		 * fields. A null reply or a missing Out keeps the defaults: an empty message, empty lists,
		 * and null params and id. Any parsing error becomes a ServiceException, so process can
		 * throw even after the service succeeded.
		 */
		public Response(Outcome outcome, String response) throws ServiceException
		{
			this.outcome = outcome;
			try
			{
				Gson gson = JsonObjectAdapter.GsonBuilder().create();
				if (response != null)
				{
					AgentAPI agentOut = gson.fromJson(response, AgentAPI.class);
					if (agentOut.Out != null) {
						OstpOut ostpOutJson = gson.fromJson(agentOut.Out, OstpOut.class);
						this.response = ostpOutJson.response;
						this.registeredUsers = ostpOutJson.registeredUsers;
						this.syncedTokenList = ostpOutJson.syncedRegTokens;
						this.responseParams = ostpOutJson.responseParams;
						registrationId = ostpOutJson.registrationID;
					}
				}

			} catch (Exception e) {
				throw new ServiceException("Failed to parse response");
			}
		}

		public List<String> syncedRegTokens()
		{
			return syncedTokenList;
		}

		public String getResponseParams()
		{
			return responseParams;
		}
		public  String getRegistrationID()
		{
			return registrationId;
		}

	}
}
