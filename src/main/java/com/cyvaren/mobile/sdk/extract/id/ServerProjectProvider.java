/*
 * Fetches classification projects, their variants and the highest project version for an SDK
 * version from an HTTP server, keeping downloaded bundles in an IBundleCacheProvider and version
 * answers in memory. Each public request first tries a cache, and only on a miss checks
 * connectivity and enqueues an OkHttp call through a ResponseCallback subclass whose parseResponse
 * turns the body into a result. Results travel as Bolts tasks and reach the caller's listener on
 * the UI thread. All instances share one static OkHttpClient, while bulk calls are listed in
 * activeCalls so cancelLoadAllVariants can stop them.
 */
package com.cyvaren.mobile.sdk.extract.id;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.MemoryFile;

import bolts.Capture;
import bolts.Continuation;
import bolts.Task;

import com.google.gson.Gson;
import com.cyvaren.R;
import com.cyvaren.kmc.kut.utilities.SdkVersion;
import com.cyvaren.kmc.kut.utilities.error.ErrorInfo;
import com.cyvaren.kmc.kut.utilities.error.KmcRuntimeException;
import com.cyvaren.mobile.sdk._internal.dagger.Injector;
import com.cyvaren.mobile.sdk.support.InternalApi;
import com.cyvaren.mobile.sdk.extract.id.bundle.IBundleCacheProvider;
import com.cyvaren.mobile.sdk.extract.id.bundle.ZipInputStreamBundle;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.apache.commons.io.IOUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * A project provider that loads projects and variants from a remote server and stores them in a local bundle cache.
 */
@InternalApi
public class ServerProjectProvider implements IProjectProvider {

	/**
	 * Name of the JSON file inside a cached project directory that holds the project's variant
	 * names as a string array; readVariantsList reads it to know which variants to download.
	 */
	private static final String VARIANTS_LIST_FILE = "VariantsList.json";

	private static final Object CLIENT_LOCK = new Object();
	/**
	 * Shared by every instance and read by ResponseCallback.execute for each new call; non-final
	 * so setRequestTimeout can swap it, with connect, write and read timeouts all set to 10
	 * seconds by default.
	 */
	protected static OkHttpClient HTTP_CLIENT = createHttpClient(10, TimeUnit.SECONDS);

	private static final String GET_HIGHEST_VERSION_ENDPOINT = "GetHighestVersion";
	private static final String GET_PROJECT_ENDPOINT = "getProject";
	private static final String GET_VARIANT_ENDPOINT = "getVariant";

	private static final String SDK_VERSION_PARAM = "sdkVersion";
	private static final String VERSION_PARAM = "version";
	private static final String PROJECT_PARAM = "project";
	private static final String VARIANT_PARAM = "variant";

	private final String baseUrl;

	private final String noNetworkMessage;
	private final String unparsableMessage;

	@Inject
	IBundleCacheProvider bundleCacheProvider;
	@Inject
	ConnectivityManager connectivityManager;

	/**
	 * Bulk downloads register here while in flight and remove themselves when their task
	 * completes; the copy-on-write list lets cancelLoadAllVariants iterate while callbacks remove
	 * entries on other threads.
	 */
	private final List<ResponseCallback<?>> activeCalls = new CopyOnWriteArrayList<>();
	/**
	 * Per-instance memory of answered version lookups, keyed by project name and then by SDK
	 * version; cacheHighestVersion fills it.
	 */
	private final Map<String, Map<String, String>> versionCache = Collections.synchronizedMap(new HashMap<String, Map<String, String>>());

	public ServerProjectProvider(final Context context, final IBundleCacheProvider cache, final String url, final ConnectivityManager connectivityManager) throws MalformedURLException {
		if (context == null) {
			throw new KmcRuntimeException(ErrorInfo.KMC_GN_ILLEGAL_ARGUMENT_EXCEPTION);
		}

		// Normalizes the base so it ends in a slash; newApiUrlBuilder then appends each endpoint
		// as a path segment to this base, and the parse check rejects a base OkHttp cannot read
		// before any request is built.
		this.baseUrl = url.endsWith("/") ? url : url + "/";
		if(HttpUrl.parse(this.baseUrl) == null) {
			throw new MalformedURLException();
		}
		// Both messages are resolved once here so later failures on background threads need no
		// Context.
		this.noNetworkMessage = context.getString(R.string.ProjectProvider_NoNetworkConnection); 
		this.unparsableMessage = context.getString(R.string.ProjectProvider_UnparsableError);
		this.bundleCacheProvider = cache;
		this.connectivityManager = connectivityManager;
	}

	/**
	 * Initializes a new instance of the ServerProjectProvider class with the default request timeout; the bundle
	 * cache provider and the connectivity manager are injected.
	 * 
	 * @param context
	 *        An Android context.
	 * @param url
	 *        The base URL for requests (your server address).
	 * @throws MalformedURLException
	 *         if the URL cannot be parsed.
	 */
	public ServerProjectProvider(final Context context, final String url) throws MalformedURLException {
		// Stores nulls for the cache and connectivity manager, which the injection on the next
		// line then fills into the @Inject fields; injection must come after the delegated
		// constructor or its null assignments would overwrite the injected values.
		this(context, null, url, null);
		Injector.getInjector(context).inject(this);
	}

	private static OkHttpClient createHttpClient(final long timeout, final TimeUnit units) {
		return new OkHttpClient.Builder().connectTimeout(timeout, units).writeTimeout(timeout, units).readTimeout(timeout, units).build();
	}

	/**
	 * Sets the HTTP request timeout.
	 * 
	 * @param timeout
	 *        The timeout as long.
	 * @param units
	 *        The TimeUnit to apply to timeout.
	 */
	public void setRequestTimeout(final long timeout, final TimeUnit units) {
		// Replaces the client for all instances; calls already enqueued keep the client they were
		// created with, and only later execute calls use the new timeouts.
		synchronized (CLIENT_LOCK) {
			HTTP_CLIENT = createHttpClient(timeout, units);
		}
	}

	/**
	 * Gets the highest version number for compatibility with the current SDK version and runs the call-back method specified by the
	 * listener upon completion.
	 * 
	 * @param projectName
	 *        The name of the project to find.
	 * @param sdkVersion
	 *        The version of the SDK where the call is made.
	 * @param listener
	 *        The listener for receiving events generated upon completion.
	 */
	@Override
	public void getHighestVersion(final String projectName, final String sdkVersion, final ICompletionListener<String> listener) {
		// With a null listener nothing runs at all, not even a request; the listener gets the
		// result or the error (the other argument null) on the UI thread.
		if (listener != null) {
			getHighestVersionAsync(projectName, sdkVersion, false).continueWith(new Continuation<String, Void>() {
	
				@Override
				public Void then(final Task<String> task) throws Exception {
					listener.onComplete(task.getResult(), task.getError());
					return null;
				}
	
			}, Task.UI_THREAD_EXECUTOR);
		}
	}
	
	/**
	 * Resolution order is memory cache, then server, then the newest version already in the bundle
	 * cache; a success from any step is written back to memory. Example: memory miss and no
	 * network gives the no-network error, and if the bundle cache holds version 3 the task still
	 * succeeds with 3.
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	protected Task<String> getHighestVersionAsync(final String projectName, final String sdkVersion, final boolean bulk) {
		return getCachedHighestVersion(projectName, sdkVersion).continueWithTask(new Continuation<String, Task<String>>() {
			@Override
			public Task<String> then(final Task<String> task) throws Exception {
				// A faulted cache task means only a miss here, so any fault switches to the
				// network path.
				return !task.isFaulted() ? task : fetchHighestVersion(projectName, sdkVersion, bulk);
			}
		}).continueWithTask(new Continuation<String, Task<String>>() {
			@Override
			public Task<String> then(final Task<String> task) throws Exception {
				return !task.isFaulted() ? task : fallbackToLatestVersion(projectName, sdkVersion, task);
			}
		}).onSuccess(new Continuation<String, String>() {
			@Override
			public String then(final Task<String> task) throws Exception {
				final String version = task.getResult();
				// Runs only on success, so failed lookups are never remembered and will hit the
				// server again next time.
				cacheHighestVersion(projectName, sdkVersion, version);
				return version;
			}
		});
	}

	private Task<String> getCachedHighestVersion(final String projectName, final String sdkVersion) {
		return Task.callInBackground(new Callable<String>() {
			@Override
			public String call() throws Exception {
				final Map<String, String> cachedVersions = versionCache.get(projectName);
				final String version = cachedVersions != null ? cachedVersions.get(sdkVersion) : null;
				if (version != null) {
					return version;
				}
	
				// The bare exception only marks a miss; getHighestVersionAsync turns any fault
				// from this task into a server fetch.
				throw new Exception();
			}
		});
	}
	
	@SuppressWarnings({ "unchecked", "rawtypes" })
	private Task<String> fetchHighestVersion(final String projectName, final String sdkVersion, final boolean bulk) {
		
		// The network check runs in the background and throws when offline; onSuccessTask then
		// skips the download and passes that no-network error on.
		return Task.callInBackground(new NetworkCheck<String>()).onSuccessTask(new Continuation<String, Task<String>>() { 
			public Task<String> then(Task<String> task) throws Exception {
				return new VersionDownloader(projectName, sdkVersion).execute(bulk);
			}
		});
	}

	@SuppressWarnings("rawtypes")
	private Task<String> fallbackToLatestVersion(final String projectName, final String sdkVersion, final Task<String> task) {
		// An empty or null latest version keeps the server's original failure as the result.
		final String latestVersion = bundleCacheProvider.getLatestVersionForProject(projectName);
		return !StringUtils.isEmpty(latestVersion) ? Task.forResult(latestVersion) : task;
	}

	private void cacheHighestVersion(final String projectName, final String sdkVersion, final String highestVersion) {
		synchronized (versionCache) {
			// Entries are written only when the project has no map yet, so once a project has a
			// cached version for one SDK version, versions for other SDK versions are not added.
			if (!StringUtils.isEmpty(highestVersion) && !versionCache.containsKey(projectName)) {
				final Map<String, String> projectVersions = new HashMap<>(1);
				projectVersions.put(sdkVersion, highestVersion);
				versionCache.put(projectName, projectVersions);
			}
		}
	}

	/**
	 * Gets the classification project with the specified version number and runs the call-back method specified by the
	 * listener upon completion.
	 *
	 * @param projectName
	 *        The name of the project to find.
	 * @param version
	 *        The version of the project to find.
	 * @param listener
	 *        The listener for receiving events generated upon completion.
	 */
	@Override
	public void getProject(final String projectName, final String version, final ICompletionListener<File> listener) {
		// As with getHighestVersion, a null listener means no lookup; the result arrives on the UI
		// thread.
		if (listener != null) {
			loadProject(projectName, version, false).continueWith(new Continuation<File, Void>() {

				@Override
				public Void then(final Task<File> task) throws Exception {
					listener.onComplete(task.getResult(), task.getError());
					return null;
				}

			}, Task.UI_THREAD_EXECUTOR);
		}
	}
	
	@SuppressWarnings({ "unchecked", "rawtypes" })
	private Task<File> loadProject(final String projectName, final String version, final boolean bulk) {
		return getCachedProject(projectName, version).continueWithTask(new Continuation<File, Task<File>>() {
			@Override
			public Task<File> then(final Task<File> task) throws Exception {
				// Any fault of the cached lookup, which only signals a miss, triggers the
				// download.
				return !task.isFaulted() ? task : fetchProject(projectName, version, bulk);
			}
		});
	}
	
	private Task<File> getCachedProject(final String projectName, final String version) {
		// Runs on the calling thread, unlike the version cache lookup, which runs in the
		// background.
		final File project = bundleCacheProvider.getProject(projectName, version);
		return project != null ? Task.forResult(project) : Task.<File> forError(new Exception());
	}
	
	@SuppressWarnings({ "unchecked", "rawtypes" })
	private Task<File> fetchProject(final String projectName, final String version, final boolean bulk) {
		return Task.callInBackground(new NetworkCheck<File>()).onSuccessTask(new Continuation<File, Task<File>>() {
			@Override
			public Task<File> then(final Task<File> task) throws Exception {
				// The bulk flag only decides whether this download registers in activeCalls so it
				// can be cancelled.
				return new ProjectDownloader(projectName, version).execute(bulk);
			}
		});
	}

	/**
	 * Gets a specific variant in a specific version of a project and runs the call-back method specified by the listener upon
	 * completion.
	 *
	 * @param projectName
	 *        The name of the project to find.
	 * @param variantName
	 *        The name of the variant to find.
	 * @param version
	 *        The version of the project to find.
	 * @param listener
	 *        The listener for receiving events generated upon completion.
	 */
	@Override
	public void getVariant(final String projectName, final String variantName
			, final String version, final ICompletionListener<File> listener) {
		if (listener != null) {
			loadVariant(projectName, variantName, version, false).continueWith(new Continuation<File, Void>() {
	
				@Override
				public Void then(final Task<File> task) throws Exception {
					listener.onComplete(task.getResult(), task.getError());
					return null;
				}
	
			}, Task.UI_THREAD_EXECUTOR);
		}
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	private Task<File> loadVariant(final String projectName, final String variantName, final String version, final boolean bulk) {
		return getCachedVariant(projectName, variantName, version).continueWithTask(new Continuation<File, Task<File>>() {
			@Override
			public Task<File> then(final Task<File> task) throws Exception {
				// Same cache-then-server order as loadProject, keyed additionally by variant name.
				return !task.isFaulted() ? task : fetchVariant(projectName, variantName, version, bulk);
			}
		});
	}

	private Task<File> getCachedVariant(final String projectName, final String variantName, final String version) {
		final File variant = bundleCacheProvider.getVariant(projectName, variantName, version);
		return variant != null ? Task.forResult(variant) : Task.<File> forError(new Exception());
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	private Task<File> fetchVariant(final String projectName, final String variantName, final String version, final boolean bulk) {
		return Task.callInBackground(new NetworkCheck<File>()).onSuccessTask(new Continuation<File, Task<File>>() {
			@Override
			public Task<File> then(final Task<File> task) throws Exception {
				return new VariantDownloader(projectName, variantName, version).execute(bulk);
			}
		});
	}

	/**
	 * Downloads all variants of a project in the highest version that is compatible with the current SDK version and runs
	 * the call-back method specified by the listener upon completion.
	 *
	 * @param projectName
	 *        The name of the project to load.
	 * @param listener
	 *        The listener for receiving events generated upon completion or failure of the operation
	 */
	public void loadAllVariantsForProject(final String projectName, final ICompletionListener<Void> listener) {
		if (listener != null) {
			// Steps run in order: find the highest compatible version with the bulk flag set, load
			// that project, read its variant list, then load every variant in parallel; a failure
			// at any step skips the rest and reaches the listener.
			final String sdkVersion = sdkVersion();
			// Carries the resolved version from the first continuation to the variant step, whose
			// input task only holds the project File.
			final Capture<String> highestVersion = new Capture<>();
			
			getHighestVersionAsync(projectName, sdkVersion, true).onSuccessTask(new Continuation<String, Task<File>>() { 
				public Task<File> then(final Task<String> task) throws Exception {
					highestVersion.set(task.getResult());
					return loadProject(projectName, task.getResult(), true);
				}
			}).onSuccessTask(new Continuation<File, Task<Void>>() { 
				public Task<Void> then(final Task<File> task) throws Exception {
					final String version = highestVersion.get();
					// The project File is used as a directory here, and the variants list is read
					// from inside it.
					final String[] variantNames = readVariantsList(task.getResult());
					
					final List<Task<File>> tasks = new ArrayList<>();
					for (final String variantName : variantNames) {
						tasks.add(loadVariant(projectName, variantName, version, true));
					}
					
					// Completes once every variant task has finished; faults or cancellation in
					// any of them decide the combined outcome.
					return Task.whenAll(tasks);
				}
			}).continueWithTask(new RetryOnFailure<Void>()).continueWith(new Continuation<Void, Void>() {
				@Override
				public Void then(final Task<Void> task) throws Exception {
					// A cancellation from cancelLoadAllVariants is reported as an error carrying
					// the cancel code, so the listener can tell it apart from success, which has a
					// null error.
					if (task.isCancelled()) {
						listener.onComplete(null, new KmcRuntimeException(ErrorInfo.KMC_EV_CANCEL_OPERATION_SUCCESS));
					} else {
						listener.onComplete(null, task.getError());
					}
					return null;
				}
			}, Task.UI_THREAD_EXECUTOR);
		}
	}

	/**
	 * Cancel the current loadAllVariantsForProject operation.
	 */
	public void cancelLoadAllVariants() {
		// Only calls started with the bulk flag are in the list; single getProject or getVariant
		// requests are not affected.
		for (final ResponseCallback<?> call : activeCalls) {
			call.cancel();
		}
	}

	private HttpUrl buildHighestVersionUrl(final String projectName, final String sdkVersion) {
		return newApiUrlBuilder(GET_HIGHEST_VERSION_ENDPOINT)
				.addQueryParameter(PROJECT_PARAM, projectName)
				.addQueryParameter(SDK_VERSION_PARAM, sdkVersion)
				.build();
	}

	private HttpUrl buildProjectUrl(final String projectName, final String version) {
		return newApiUrlBuilder(GET_PROJECT_ENDPOINT)
				.addQueryParameter(PROJECT_PARAM, projectName)
				.addQueryParameter(VERSION_PARAM, version)
				.build();
	}

	private HttpUrl buildVariantUrl(final String projectName, final String variantName, final String version) {
		return newApiUrlBuilder(GET_VARIANT_ENDPOINT)
				.addQueryParameter(PROJECT_PARAM, projectName)
				.addQueryParameter(VARIANT_PARAM, variantName)
				.addQueryParameter(VERSION_PARAM, version)
				.build();
	}

	private Request buildRequest(final HttpUrl url) {
		// Asking for the identity encoding keeps OkHttp from adding transparent gzip, so the
		// body's content length is the byte count that onResponse uses to size its MemoryFile.
		return new Request.Builder().url(url).addHeader("Accept", "application/json").addHeader("Accept-Encoding", "identity")
				.build();
	}

	private HttpUrl.Builder newApiUrlBuilder(final String endpoint) {
		// The base URL already passed the parse check in the constructor, so this parse is
		// expected to succeed.
		return HttpUrl.parse(baseUrl).newBuilder().addPathSegment(endpoint);
	}

	/**
	 * Protected so subclasses can supply a different SDK version to loadAllVariantsForProject.
	 */
	protected String sdkVersion() {
		return SdkVersion.getSdkVersion();
	}

	private String[] readVariantsList(final File project) throws IOException {
		final File variantListFile = new File(project, VARIANTS_LIST_FILE);
		
		final FileInputStream inputStream = new FileInputStream(variantListFile);
		final String json = IOUtils.toString(inputStream);
		IOUtils.closeQuietly(inputStream);

		// The file must hold a JSON array of strings, for example a two-element array yields two
		// variant downloads.
		return new Gson().<String[]> getAdapter(String[].class).fromJson(json);
	}

	@SuppressWarnings("unchecked")
	private <T extends Throwable> RuntimeException rethrow(final Throwable e) throws T {
		throw (T) e;
	}
	
	/**
	 * Adapts OkHttp's callback style to a Bolts task: execute enqueues the call, the callbacks
	 * complete completionSource, and subclasses turn a successful body into their result type.
	 */
	private abstract class ResponseCallback<T> implements Callback {

		private final Request request;
		/**
		 * Completed only through the try setters, so the first outcome wins; for example after
		 * cancel, the IOException OkHttp reports for the cancelled call no longer changes the
		 * task.
		 */
		private final Task.TaskCompletionSource completionSource = Task.create();

		private Call call;

		public ResponseCallback(final Request request) {
			this.request = request;
		}

		public Task<T> execute(final boolean bulk) {
			// Must run before cancel is used, since cancel dereferences this call.
			call = HTTP_CLIENT.newCall(request);
			call.enqueue(this);
			if (bulk) {
				activeCalls.add(this);
			}

			return completionSource.getTask().continueWithTask(new Continuation<T, Task<T>>() {

				@Override
				public Task<T> then(final Task<T> task) throws Exception {
					// Removal happens for success, fault and cancellation alike, so the list only
					// holds calls still running.
					activeCalls.remove(ResponseCallback.this);
					return task;
				}

			}).continueWithTask(new RetryOnFailure<T>());
		}

		public void cancel() {
			// Cancelling the task first makes it the final outcome; RetryOnFailure passes
			// cancelled tasks through unchanged because they are not faulted.
			completionSource.trySetCancelled();
			call.cancel();
		}

		@Override
		public void onFailure(final Call call, final IOException e) {
			fail(new ProjectProviderException(e));
		}

		private void fail(final ProjectProviderException exception) {
			completionSource.trySetError(exception);
		}

		@Override
		public void onResponse(final Call call, final Response response) throws IOException {
			try {
				ResponseBody body = null;
				MemoryFile memoryFile = null;
				OutputStream stream = null;
				try {
					body = response.body();
					// Only status 200 is treated as success; every other code is read as a JSON
					// error body.
					if (response.code() == 200) {
						final String filename = UUID.randomUUID().toString();
						// The body is buffered in shared memory sized by the announced content
						// length, then parsed from that copy while the buffer is still open.
						memoryFile = new MemoryFile(filename, (int) body.contentLength());
	
						stream = memoryFile.getOutputStream();
						IOUtils.copy(body.byteStream(), stream);
						completionSource.trySetResult(parseResponse(memoryFile.getInputStream()));
	
					} else {
						final String json = body.string();
						final Error error = new Gson().<Error> getAdapter(Error.class).fromJson(json);
						// Prefers the lower-case message field, then the capitalized one, and
						// falls back to the localized unparsable text when both are empty.
						final String message = !StringUtils.isEmpty(error.message) ? error.message 
								: !StringUtils.isEmpty(error.Message) ? error.Message 
										: unparsableMessage;
						
						fail(new ProjectProviderException(message));
					}
				} catch (final Exception e) {
					// Any parsing, copying or caching error, including an unreadable error body,
					// ends the task as a ProjectProviderException instead of escaping to OkHttp.
					final ProjectProviderException ape = new ProjectProviderException(e);
					fail(ape);
				} finally {
					// Body, stream and shared memory are released on every path, after the result
					// or error has already been set.
					IOUtils.closeQuietly(body);
					IOUtils.closeQuietly(stream);
					if (memoryFile != null) {
						memoryFile.close();
					}
				}
			} catch (final Throwable e) {
				// Whatever still escapes the inner handling is rethrown unchanged to OkHttp's
				// dispatcher.
				throw rethrow(e);
			}
		}

		protected abstract T parseResponse(InputStream inputStream) throws Exception;

	}

	private class NetworkCheck<T> implements Callable<T> {

		@Override
		public T call() throws Exception {
			// A null active network or one that is neither connected nor connecting fails with the
			// localized no-network message; the returned null is never used, only the throw
			// matters.
			final NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
			if ((activeNetworkInfo == null) || !activeNetworkInfo.isConnectedOrConnecting()) {
				throw new ProjectProviderException(noNetworkMessage);
			}

			return null;
		}

	}

	/**
	 * Despite its name, a faulted task is not re-executed: the continuation checks connectivity,
	 * waits 20 ms, checks again and then fails with the original error. If either check finds no
	 * network, the no-network error replaces the original one; successful and cancelled tasks pass
	 * through.
	 */
	private class RetryOnFailure<T> implements Continuation<T, Task<T>> {

		@SuppressWarnings({ "unchecked", "rawtypes" })
		@Override
		public Task<T> then(final Task<T> task) throws Exception {
			if (task.isFaulted()) {
				final Exception error = task.getError();

				return Task.callInBackground(new NetworkCheck<T>()).onSuccessTask(new Continuation<T, Task<Void>>() {

					@Override
					public Task<Void> then(final Task<T> task) throws Exception {
						return Task.delay(20);
					}

				}).onSuccessTask(new Continuation<Void, Task<Void>>() {

					@Override
					public Task<Void> then(final Task<Void> task) throws Exception {
						return Task.callInBackground(new NetworkCheck<Void>());
					}
				}).onSuccessTask(new Continuation<Void, Task<T>>() {

					@Override
					public Task<T> then(final Task<Void> task) throws Exception {
						return (Task<T>) Task.forError(error);
					}

				});
			} else {
				return task;
			}
		}

	}
	
	private class VersionDownloader extends ResponseCallback<String> {

		public VersionDownloader(final String projectName, final String sdkVersion) {
			super(buildRequest(buildHighestVersionUrl(projectName, sdkVersion)));
		}

		@Override
		protected String parseResponse(final InputStream inputStream) throws Exception {
			return readVersion(inputStream);
		}
			
		protected String readVersion(final InputStream inputStream) throws Exception {
			// Strips every double quote so a JSON string body such as "2.1" with quotes becomes
			// the bare 2.1.
			return IOUtils.toString(inputStream).replace("\"", "");
		}

	}

	private class ProjectDownloader extends ResponseCallback<File> {

		private final String projectName;
		private final String version;

		public ProjectDownloader(final String projectName, final String version) {
			super(buildRequest(buildProjectUrl(projectName, version)));
			this.projectName = projectName;
			this.version = version;
		}

		@Override
		protected File parseResponse(final InputStream inputStream) throws Exception {
			return cacheProject(inputStream);
		}

		protected File cacheProject(final InputStream inputStream) throws Exception {
			// The response stream is read as a zip bundle and stored by the cache provider under
			// this project and version; the File it returns is the task's result.
			return bundleCacheProvider.cacheProject(projectName, new ZipInputStreamBundle(inputStream), version);
		}
	}

	private class VariantDownloader extends ResponseCallback<File> {

		private final String projectName;
		private final String variantName;
		private final String version;

		public VariantDownloader(final String projectName, final String variantName, final String version) {
			super(buildRequest(buildVariantUrl(projectName, variantName, version)));
			this.projectName = projectName;
			this.variantName = variantName;
			this.version = version;
		}

		@Override
		protected File parseResponse(final InputStream inputStream) throws Exception {
			return cacheVariant(inputStream);
		}

		protected File cacheVariant(final InputStream inputStream) throws Exception {
			// Stores the zipped variant under project, variant and version; this runs inside
			// onResponse while the shared-memory buffer is still open.
			return bundleCacheProvider.cacheVariant(projectName, variantName
					, new ZipInputStreamBundle(inputStream), version);
		}

	}

	/**
	 * Error payload returned by the server; the message may arrive under either spelling.
	 */
	@InternalApi
	public static class Error {
		/**
		 * Gson matches field names case-sensitively, so both spellings are declared and onResponse
		 * takes whichever one is non-empty.
		 */
		public String Message;
		public String message;
	}

}
