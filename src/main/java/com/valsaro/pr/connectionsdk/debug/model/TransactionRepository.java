package com.valsaro.pr.connectionsdk.debug.model;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModel;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.valsaro.pr.androidcommon.collection.Lists;
import com.valsaro.pr.androidcommon.log.TmoLog;
import com.valsaro.pr.androidcommon.string.Strings;
import com.valsaro.pr.connectionsdk.sdk.ConnectionSdk;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Provides access to active transactions
 */
public class TransactionRepository extends ViewModel {

	private static File logFile;
	/**
	 * A zero-length array used only as the lock shared by all file appends.
	 */
	private static final Object[] fileLock = new Object[0];
	private static boolean fileLoggingEnabled = false;
	private static Boolean debugEnabled = false;

	/**
	 * Live transaction list, created once debug mode is enabled
	 */
	private static MutableLiveData<List<Transaction>> liveTransactions = null;

	/**
	 * All list changes run on the main looper, and callers on other threads post here.
	 */
	private static Handler mainHandler = new Handler(Looper.getMainLooper());

	/**
	 * Upper bound on stored transactions. setMaxTransactions maps a negative value to
	 * Integer.MAX_VALUE.
	 */
	private static int maxTransactions = 20;

	static {
		// This runs while debugEnabled is still false, so it only logs a warning and
		// liveTransactions stays null.
		getLiveTransactionData();
	}

	private static void appendLine(File file, String content) {
		// A null file or empty content writes nothing.
		if (file == null || Strings.isNullOrEmpty(content)) return;

		try {
			// Serializes appends so lines from different threads do not interleave.
			synchronized (fileLock) {
				// A file that does not exist or is not writable is skipped silently.
				if (file.canWrite()) {
					file.createNewFile();
					// The file is opened in append mode and closed after each line, so the line is
					// flushed before the lock is released.
					final Writer writer = new BufferedWriter(new FileWriter(file, true), 8192);
					try {
						writer.write(content);
						writer.write("\n");
					} finally {
						writer.close();
					}
				}
			}
		} catch (IOException ignored) {}
	}

	private static void evictOldest(List<Transaction> txList) {
		// Removes only the oldest entry, at index 0, once the list holds maxTransactions or more.
		// Example: with a max of 20, size 20 drops to 19, and the add that follows brings it back
		// to 20.
		if (txList != null && txList.size() >= maxTransactions) {
			txList.remove(0);
		}
	}

	/**
	 * Adds a transaction to the Request queue
	 * Will remove old queued transactions if "maxTransactions is set and it's hit
	 *
	 * @param tx Transaction
	 */
	public static void addTransaction(Transaction tx) {
		if (debugEnabled && liveTransactions != null) {
			// LiveData.setValue must run on the main thread. On any other thread the same call is
			// re-posted to the main handler, as it is while the initial empty list is still pending.
			if (ConnectionSdk.isMainThread() && liveTransactions.getValue() != null) {
				List<Transaction> list = liveTransactions.getValue();
				evictOldest(list);
				// The list is changed in place and then set again so that observers are notified.
				list.add(tx);
				liveTransactions.setValue(list);
				TmoLog.d("Transaction add: " + tx);
				if (fileLoggingEnabled) {
					appendLine(logFile, tx.toString());
				}
			} else {
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						addTransaction(tx);
					}
				});
			}
		} else {
			// While debug is off or the live list does not exist, the transaction is dropped with
			// a warning.
			TmoLog.w("Debug not enabled or transactionData is null. " + debugEnabled);
		}
	}

	/**
	 * Clears all transactions.
	 */
	public static void clearTransactions() {
		if (debugEnabled && liveTransactions != null) {
			if (ConnectionSdk.isMainThread() && liveTransactions.getValue() != null) {
				List<Transaction> list = liveTransactions.getValue();
				list.clear();
				// postValue notifies observers on a later main-loop pass, not immediately.
				liveTransactions.postValue(list);
			} else {
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						clearTransactions();
					}
				});
			}
		}
	}

	public static void enableLogging() {
		// The flag stays true even when the file cannot be created. appendLine then skips files it
		// cannot write.
		fileLoggingEnabled = true;
		final Context context = ConnectionSdk.getContext();
		if (context != null) {
			// The file is created in the app's external cache directory, under a fixed name.
			logFile = new File(context.getExternalCacheDir(), "csdk_transactions.txt");
			if (!logFile.exists()) {
				try {
					TmoLog.d("Transaction history log creation result: " + logFile.createNewFile());
				} catch (IOException e) {
					TmoLog.e("Cannot create CSDK transaction history log file: " + e.getLocalizedMessage());
					return;
				}
			}
			if (!logFile.canWrite()) TmoLog.e("Cannot write to CSDK transaction history log file");
		} else TmoLog.e("Context not set!");
	}

	/**
	 * Get LiveData to which obervers may be attached
	 *
	 * @return Transaction Live data or null value
	 */
	public static LiveData<List<Transaction>> getLiveTransactionData() {
		// The live list is created once, on the first call made while debug is enabled. Because
		// the empty list is posted, getValue can return null until the main loop runs the post.
		if (liveTransactions == null && debugEnabled) {
			liveTransactions = new MutableLiveData<>();
			liveTransactions.postValue(new ArrayList<>());
			TmoLog.d("Transaction data initialized.");
		} else if (!debugEnabled) {
			TmoLog.w("Debug is not enabled. " + debugEnabled);
		}
		// This is null while the live list has never been created.
		return liveTransactions;
	}

	/**
	 * Gets transaction list
	 *
	 * @return Transaction Data
	 */
	public static List<Transaction> getTransactions() {
		// Returns the live list itself rather than a copy, and null while debug is off.
		return debugEnabled && liveTransactions != null ? liveTransactions.getValue() : null;
	}

	/**
	 * Is debug mode mode enabled - allows/denies transactions to be tracked.
	 *
	 * @return enabled status
	 */
	public static Boolean isDebugEnabled() {
		return debugEnabled;
	}

	/**
	 * Logs all transactions
	 */
	public static void logAllTransactions() {
		List<Transaction> transactionList = getTransactions();
		if (!Lists.isNullOrEmpty(transactionList)) {
			int index = 0;
			for (Transaction transaction : transactionList) {
				// Indexes are reassigned in list order on every call, starting at 0.
				transaction.setIndex(index);
				TmoLog.d(transaction.toString());
				index++;
			}
		} else {
			TmoLog.d("No transactions.");
		}
	}

	/**
	 * Logs radio usage
	 */
	public static void logRadioUsage() {
		List<Transaction> transactionList = getTransactions();

		if (!Lists.isNullOrEmpty(transactionList)) {
			Map<String, Long> urlToTotalTimeMap = new HashMap<>();
			Map<String, Long> urlToPacketsMap = new HashMap<>();

			Long grandTotalTime = 0L;
			Long grandTotalPackets = 0L;

			for (Transaction transaction : transactionList) {
				// Transactions are grouped by request string. A null request forms its own group,
				// since HashMap accepts a null key.
				String key = transaction.getRequest();

				Long totalTime = urlToTotalTimeMap.get(key);
				Long totalPackets = urlToPacketsMap.get(key);

				// Both maps are always updated together, so checking one shows whether the key was
				// seen before.
				if (totalTime == null) {
					totalTime = 0L;
					totalPackets = 0L;
				}

				grandTotalPackets += 1;
				totalPackets += 1;
				urlToPacketsMap.put(key, totalPackets);

				// Example: two calls to the same request taking 100 ms and 250 ms give 350 ms for
				// 2 packets.
				totalTime += transaction.getReqTime();
				urlToTotalTimeMap.put(transaction.getRequest(), totalTime);
				grandTotalTime += transaction.getReqTime();
			}

			StringBuilder logMessage = new StringBuilder();
			logMessage.append("\n");
			logMessage.append("CSDK: Per URL network usage\n");
			logMessage.append("======================================\n");

			// Keys come out in HashMap order, so the per-request lines have no fixed order.
			Set<String> keys = urlToTotalTimeMap.keySet();
			for (String key : keys) {
				logMessage.append(key);
				logMessage.append(": ");
				logMessage.append(urlToTotalTimeMap.get(key));
				logMessage.append(" ms for ");
				logMessage.append(urlToPacketsMap.get(key));
				logMessage.append(" packets sent.");
				logMessage.append("\n");
			}

			logMessage.append("\n");
			logMessage.append("GRAND TOTAL time (ms): " + grandTotalTime + "\n");
			logMessage.append("Total packets sent: " + grandTotalPackets + "\n");
			logMessage.append("======================================\n");

			TmoLog.d(logMessage.toString());
		} else {
			TmoLog.d("No transactions.");
		}
	}

	/**
	 * Enable/Disable Debug mode - allows/denies transactions to be tracked.
	 *
	 * @param enabled true to enable, false to disable
	 */
	public static void setIsDebugEnabled(Boolean enabled) {
		// Enabling creates the live list, so transactions are kept from now on.
		boolean changed = debugEnabled != enabled;
		debugEnabled = enabled;
		if (changed) {
			getLiveTransactionData();
		}
	}

	/**
	 * Set max transactions this class will hold. Negative value is interpreted as unlimited
	 */
	public static void setMaxTransactions(int newMax) {
		// For example, -1 becomes Integer.MAX_VALUE.
		maxTransactions = (newMax >= 0) ? newMax : Integer.MAX_VALUE;
		TmoLog.d("Max transactions set to " + maxTransactions);
	}

	/**
	 * Clears out the top half of the transactions list
	 */
	public static void trimTransactions() {
		if (debugEnabled && liveTransactions != null) {
			if (ConnectionSdk.isMainThread() && liveTransactions.getValue() != null) {
				List<Transaction> list = liveTransactions.getValue();
				// Removes the oldest size/2 entries, rounded down. For example, 7 entries leave 4,
				// and a single entry stays.
				int halfSizeList = list.size() / 2;
				for (int i = 0; i < halfSizeList; i++) {
					list.remove(0);
				}
				liveTransactions.postValue(list);
			} else {
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						trimTransactions();
					}
				});
			}
		}
	}
}
