/*
 * Turns the callback-based IProjectProvider into blocking lookups of a project's highest version,
 * a variant file and a project directory. Each public method hands the provider a listener, which
 * stores the result and error in Capture holders and counts down a one-shot latch. The method then
 * waits on the latch and rethrows any reported error before it returns the result. The methods
 * share only the provider, so they need no call order.
 */
package com.cyvaren.mobile.sdk.project;

import bolts.Capture;

import com.cyvaren.kmc.kut.utilities.SdkVersion;
import com.cyvaren.kmc.kut.utilities.error.ErrorInfo;
import com.cyvaren.kmc.kut.utilities.error.KmcRuntimeException;
import com.cyvaren.mobile.sdk.extract.id.ICompletionListener;
import com.cyvaren.mobile.sdk.extract.id.IProjectProvider;

import java.io.File;
import java.util.concurrent.CountDownLatch;

// Wraps the asynchronous project provider in blocking calls
public class ProjectLocator {
	private final IProjectProvider projectProvider;
	
	public ProjectLocator(IProjectProvider provider) {
		this.projectProvider = provider;
	}
	
	public String resolveHighestVersion(String documentId) {
		// A count of one lets await return after the first callback, and if the listener runs
		// synchronously, await returns at once.
		final CountDownLatch latch = new CountDownLatch(1);
		// The holders are needed because the anonymous listener can only refer to final locals;
		// the latch's countDown and await pair makes the stored values visible to the waiting
		// thread.
		final Capture<String> versionCapture = new Capture<>();
		final Capture<Exception> errorCapture = new Capture<>();
		
		try {
			projectProvider.getHighestVersion(documentId, SdkVersion.getSdkVersion(), new ICompletionListener<String>() {
				@Override
				public void onComplete(String result, Exception error) {
					handleResult(result, error);
				}
				
				public void handleResult(String version, Exception error) {
					versionCapture.set(version);
					errorCapture.set(error);
					latch.countDown();
				}
			});
			// This wait has no timeout, so a provider that never calls the listener leaves the
			// caller waiting.
			latch.await();
			throwIfError(errorCapture);
		}
		catch (InterruptedException e) {
			// An interruption during the wait is reported as KMC_GN_INTERNAL_ERROR, with the cause
			// attached.
			throw new KmcRuntimeException(ErrorInfo.KMC_GN_INTERNAL_ERROR, e);
		}
		// The result is null when the provider reports neither a result nor an error.
		return versionCapture.get();
	}
	
	public File getVariant(String regionName, String classId, String highestVersion) {
		final CountDownLatch latch = new CountDownLatch(1);
		final Capture<File> variantCapture = new Capture<>();
		final Capture<Exception> errorCapture = new Capture<>();
		try {
			projectProvider.getVariant(regionName, classId, highestVersion, new ICompletionListener<File>() {
				@Override
				public void onComplete(File result, Exception error) {
					handleResult(result, error);
				}
				
				public void handleResult(File item, Exception error) {
					variantCapture.set(item);
					errorCapture.set(error);
					latch.countDown();
				}
			});
			
			latch.await();
			throwIfError(errorCapture);
		}
		catch (InterruptedException e) {
			throw new KmcRuntimeException(ErrorInfo.KMC_GN_INTERNAL_ERROR, e);
		}
		
		return variantCapture.get();
	}
	
	public File getProject(String project, String version) {
		final CountDownLatch latch = new CountDownLatch(1);
		final Capture<File> projectCapture = new Capture<>();
		final Capture<Exception> errorCapture = new Capture<>();

		try {
			projectProvider.getProject(project, version, new ICompletionListener<File>() {
				@Override
				public void onComplete(File result, Exception error) {
					handleResult(result, error);
				}
				
				public void handleResult(File item, Exception error) {
					projectCapture.set(item);
					errorCapture.set(error);
					latch.countDown();
				}
			});
			
			latch.await();
			throwIfError(errorCapture);
		}
		catch (InterruptedException e) {
			throw new KmcRuntimeException(ErrorInfo.KMC_GN_INTERNAL_ERROR, e);
		}
		
		return projectCapture.get();
	}
	
	/**
	 * A null error means success. Runtime exceptions are rethrown as they are, while checked ones,
	 * such as an IOException, are wrapped in a RuntimeException with the original as the cause.
	 */
	private void throwIfError(Capture<Exception> errorCapture) {
		Exception exception = errorCapture.get();
		if (exception != null) {
			if (exception instanceof RuntimeException) {
				throw (RuntimeException) exception;
			}
			throw new RuntimeException(exception);
		}
	}
}
