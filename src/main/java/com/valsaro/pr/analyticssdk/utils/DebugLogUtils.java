/*
 * Keeps a plain-text debug log in the app's internal files directory: each write appends one line,
 * and the log can be read back whole, deleted, or offered as an email attachment through a share
 * chooser. Every method builds the same path from the files directory plus FILE_NAME. Only
 * writeToLogFile and readLog are synchronized on the class, so an append and a full read never
 * interleave. Failures are logged at debug level and swallowed, so callers get no exception.
 */
package com.valsaro.pr.analyticssdk.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.FileProvider;
import android.util.Log;

import com.valsaro.pr.analyticssdk.R;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

/**
 * Dump log utility class.
 */

public class DebugLogUtils {

    /**
     * Public so other code can find the file; the send method shares it through a FileProvider
     * whose authority is the package name plus ".provider".
     */
    public static final String FILE_NAME = "tmoanalytics-log.txt";
    private static final String TAG = "DebugLogUtils";

    /**
     * Sync and file write to the file
     *
     * @param data data from the application / user
     * @param context context of the application
     */
    public static synchronized void writeToLogFile(String data, Context context) {

        // A null context makes the write a silent no-op.
        if (context != null) {
            File logFile = new File(context.getFilesDir() + File.separator + FILE_NAME);
            try {
                if (!logFile.exists()) {
                    logFile.createNewFile();
                }
                // The true flag opens in append mode, so earlier entries are kept and each call
                // adds one line after them.
                BufferedWriter buf = new BufferedWriter(new FileWriter(logFile, true));
                try {
                    buf.append(data);
                    buf.newLine();
                } finally {
                    // Closing in finally flushes the buffered text even when append or newLine
                    // throws.
                    buf.close();
                }
            } catch (IOException e) {
                Log.d(TAG, "writeToLogFile: " + e.getMessage().toString());
            }
        }
    }

    /**
     * Read the log data from the file
     *
     * @param context context of the application
     * @return logData
     */
    public static synchronized String readLog(Context context) {
        // Starts empty, so an empty file yields "".
        StringBuilder logData = new StringBuilder("");
        try {
            BufferedReader bufferedReader = new BufferedReader(new FileReader(context.getFilesDir() + File.separator + FILE_NAME));
            String line;
            try {
                while ((line = bufferedReader.readLine()) != null) {
                    logData.append(line);
                    // readLine strips line terminators, so one "\n" is put back per line.
                    logData.append("\n");
                }
            } finally {
                bufferedReader.close();
            }
        } catch (Exception e) {
            Log.d(TAG, "readLog: " + e.getMessage().toString());
            // Any failure, such as a missing file, returns "" rather than the lines read so far.
            return "";
        }
        return logData.toString();
    }

    /**
     * Delete the log file
     *
     * @param context
     * @return status
     */
    public static boolean deleteLog(Context context) {
        try {
            // Clears the device log buffer with "logcat -c" before the file is removed; the
            // process's streams are closed at once and it is not waited on.
            Process logcatProcess = Runtime.getRuntime().exec(new String[]{"logcat", "-c"});
            logcatProcess.getOutputStream().close();
            logcatProcess.getInputStream().close();
            logcatProcess.getErrorStream().close();
            File fDelete = new File(context.getFilesDir() + File.separator + FILE_NAME);
            if (fDelete.isFile()) {
                // Returns the result of delete.
                return fDelete.delete() ? true : false;
            }
        } catch (Exception e) {
            Log.d(TAG, "deleteLog: " + e.getMessage().toString());
            return false;
        }
        // Reached when no file exists, so a missing log counts as a successful delete.
        return true;
    }

    /**
     *  Email trigger to send log files
     * @param context
     */
    public static void launchSendDebugLogWithAttachment (Context context) {
        try {
            Intent emailIntent = new Intent(Intent.ACTION_SEND);
            emailIntent.setType("text/plain");
            String subject = context.getString(R.string.app_name) + " Debug logs ";
            emailIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
            File apkUri = new File(context.getApplicationContext().getFilesDir() + File.separator + FILE_NAME);
            // If the file can't be read, for example when none has been written yet, the body says
            // so and nothing is attached.
            if (apkUri.canRead()) {
                emailIntent.putExtra(Intent.EXTRA_TEXT, "Attached is " + context.getString(R.string.app_name) + " log file!");
                Uri uri = FileProvider.getUriForFile(context.getApplicationContext(), context.getApplicationContext().getPackageName() + ".provider", apkUri);
                emailIntent.putExtra(Intent.EXTRA_STREAM, uri);
            } else {
                emailIntent.putExtra(Intent.EXTRA_TEXT, context.getString(R.string.no_debug_logs));
            }
            // Lets the app picked in the chooser read the content URI of the attachment.
            emailIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            context.startActivity(Intent.createChooser(emailIntent, context.getString(R.string.send_debug_logs)));
        } catch (Exception ex) {
            Log.d(TAG, "launchSendDebugLogWithAttachment: " + ex.getMessage().toString());
        }
    }
}
