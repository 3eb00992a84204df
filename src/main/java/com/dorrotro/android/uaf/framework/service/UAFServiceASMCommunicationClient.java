/*
 * Finds ASM services that handle the FIDO UAF ASM MIME type, binds them and forwards requests to
 * them over the IUafAsmService AIDL interface. getServiceModuleList binds each found service not
 * already held and waits on a semaphore that onServiceConnected releases once per bind made by
 * that call. It then returns the connected ids as "package,class". sendRequest later looks up a
 * service by such an id and calls it synchronously, handing the answer to the callback on the
 * caller's thread. serviceMap, pendingBinds and bindSemaphore are shared with the connection
 * callbacks, so they are read and changed under this object's lock.
 */
package com.dorrotro.android.uaf.framework.service;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ResolveInfo;
import android.os.IBinder;
import android.os.RemoteException;

import com.garletra.android.framework.service.Mfac;
import com.dorrotro.android.client.commlib.ICommunicationClient;
import com.dorrotro.android.client.commlib.ICommunicationClientResponse;
import com.dorrotro.android.client.mfac.ASMCommunicationClientRequest;
import com.dorrotro.android.client.utils.AppSDKConfig;
import com.dorrotro.android.client.utils.Logger;
import com.dorrotro.android.uaf.AppFinder;
import com.dorrotro.android.uaf.asm.service.IUafAsmService;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

public class UAFServiceASMCommunicationClient implements ServiceConnection, ICommunicationClient {
	private static final String TAG = UAFServiceASMCommunicationClient.class.getSimpleName();

	/**
	 * Keys are "package,class" ids; values are proxies for connected services.
	 */
	private Map<String, IUafAsmService> serviceMap = null;
	/**
	 * Semaphore of the latest getServiceModuleList call.
	 */
	private Semaphore bindSemaphore = null;
	/**
	 * Ids bound by the latest call whose connection has not yet arrived.
	 */
	private Set<String> pendingBinds = new HashSet<String>();
	
	public UAFServiceASMCommunicationClient() {
		serviceMap = new HashMap<String, IUafAsmService>();
	}
	
	@Override
	public void postRequest(String module, String type, Object request) {
		return;
	}		

	@Override
    public long sendRequest(String module, String type, Object request,	ICommunicationClientResponse response) {
		Logger.i(TAG, "Sending request to remote ASM service " + module);
        String result = null;
        
        ASMCommunicationClientRequest req = (ASMCommunicationClientRequest)request;
        
		try {
			IUafAsmService service = getService(module);
			if (service != null) {
				result = service.sendRequest(req.sRequest);
			}
		} catch (RemoteException e) {
			Logger.e(TAG, "Failed to connect to remote service.", e);
		}

        // result stays null when no live service has this id or when the remote call fails; the
        // callback is still invoked, and synchronously, so the returned 0 is not a real request
        // handle.
        response.onResponse(null, result);
        return 0;
    }
			
	@Override
    public void waitForResponse(long arg) {
		return;
    }

	@Override
    public void removeRequest(long arg) {
		return;
    }
    
	@Override	
	public String[] getServiceModuleList(String type) {		
		
		// A fresh semaphore with no permits. Each connection callback for a bind made here releases one permit.
		final Semaphore semaphore = new Semaphore(0, false);
		// Replacing the semaphore and clearing the pending ids means that callbacks from an
		// earlier call's binds no longer release permits for this one.
		synchronized (this) {
			bindSemaphore = semaphore;
			pendingBinds.clear();
		}

	    final Context context = Mfac.Instance(). getContext().getApplicationContext();
	    
		AppFinder finder = new AppFinder(context, "application/fido.uaf_asm+json");
		
		List<ResolveInfo> resolveList = finder.getServiceApps();
		
		AppSDKConfig config = AppSDKConfig.getInstance(context);
		
		if (config.get(AppSDKConfig.Key.usePreloadedOnly).getAsBoolean()) {
			finder.removeUserApps(resolveList);
		}
		
		int count = 0;
		
		Intent intent = new Intent();
		intent.setAction("org.fidoalliance.aidl.FIDO_OPERATION");
		intent.setType("application/fido.uaf_asm+json");
		
		for (ResolveInfo resolveInfo : resolveList) {
			String id = resolveInfo.serviceInfo.packageName + "," + resolveInfo.serviceInfo.name;
			
			// Only services with no live entry are bound, so a service that is already connected
			// adds no wait.
			IUafAsmService curService = getService(id);
			
			if (null == curService) {	
			
				intent.setClassName(resolveInfo.serviceInfo.packageName, resolveInfo.serviceInfo.name);
				
				synchronized (this) {
					pendingBinds.add(id);
				}
				try {
					if (context.bindService(intent, this, Context.BIND_AUTO_CREATE)) {
						// count includes only binds that started, since only those can produce a
						// connection callback.
						count++;
					} else {
						synchronized (this) {
							pendingBinds.remove(id);
						}
					}
				} catch (SecurityException e) {
					synchronized (this) {
						pendingBinds.remove(id);
					}
					Logger.e(TAG, "Unable to bind service:" + id, e);
				}
			}
		}
		
		try {
			// Waits for all count connections or for 30 seconds, whichever comes first. For
			// example, with 2 binds and one service that never connects, it returns after 30
			// seconds with only the other id. With count 0 it returns at once. The return value is
			// not checked, so a timeout just yields fewer ids.
			semaphore.tryAcquire(count, 30, TimeUnit.SECONDS);
		} 
		catch (InterruptedException e) {
			Logger.e(TAG, "Error while acquiring service lock ", e);
			// Restores the interrupt flag so that callers can still see the interruption.
			Thread.currentThread().interrupt();
		}		
		
		synchronized(this) {
			
			Logger.i(TAG, "UAF AIDL ASM list: " + serviceMap.keySet());
			String[] list = new String[serviceMap.size()];
			// The list also holds ids connected by earlier calls.
			return serviceMap.keySet().toArray(list);
		}
	}			
	
	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {

		String id = name.getPackageName() + "," + name.getClassName();
		
		Logger.i(TAG, "Connected to remote ASM service " + id);

		Semaphore semaphore = null;
		synchronized (this) {
			serviceMap.put(id, IUafAsmService.Stub.asInterface(service));
			// Only a connection expected by the current call releases a permit, and the release
			// happens outside the lock.
			if (pendingBinds.remove(id)) {
				semaphore = bindSemaphore;
			}
		}
		if (semaphore != null) {
			semaphore.release();
		}
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		synchronized (this) {
			// Every entry is dropped, not only the disconnected one, so the next listing rebinds
			// all services.
			serviceMap.clear();
		}
		
		Mfac.Instance(). getContext().getApplicationContext().unbindService(this);
	}	
	
	private synchronized IUafAsmService getService(String id) {
		IUafAsmService service = serviceMap.get(id);
		
		// A dead binder is dropped so that the caller treats the service as missing and can bind
		// it again.
		if (null != service && !service.asBinder().pingBinder()) {
			serviceMap.remove(id);
			service = null;
		}
		
		return service;
	}

}
