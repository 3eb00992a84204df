package com.dorrotro.android.client.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;

import com.dorrotro.android.common.R;

/**
 * Support AsyncTask for background processing.
 *
 */
public class CustomAsyncTask extends AsyncTask<Object, Void, Object> {

  private static final String logTag = CustomAsyncTask.class.getSimpleName();
  private Context context = null;
  private ProgressDialog progressDialog = null;
  /**
   * This class's own status, separate from AsyncTask's getStatus. It stays null until onPreExecute
   * gets a non-null context.
   */
  private Status currentStatus;
  // Default behavior is to use a progress dialog. Subclasses can override.
  protected boolean useProgress = true;

  /**
   * Return the state of the task
   *
   * @return Current state of the task
   * @see AsyncTask#getStatus()
   */
  public Status status() {
    return currentStatus;
  }

  /**
   * Invoked before background thread execution. If a context is given it shows
   * a progress dialog (when enabled) and marks the task as running.
   *
   * @see AsyncTask#onPreExecute()
   */
  protected void onPreExecute(Context aContext)
  {
    super.onPreExecute();
    Logger.i(logTag, "onPreExecute(aContext = " + aContext + ")");
    if (aContext != null)
    {
      context = aContext;

      if (useProgress) {
        // The dialog is not cancelable, so back press goes only through this override. It marks
        // the task finished and cancels it with interrupt, and onCancelled then dismisses the
        // dialog.
        progressDialog = new ProgressDialog(context) {
          @Override
          public void onBackPressed()
          {
            Logger.i(logTag, "onBackPressed");
            currentStatus = Status.FINISHED;
            CustomAsyncTask.this.cancel(true);
          }
        };
        progressDialog.setCancelable(false);
        progressDialog.setMessage(context.getString(R.string.nnl_common_please_wait));
        progressDialog.show();
      }

      currentStatus = Status.RUNNING;
    }
  }

  @Override
  protected Object doInBackground(Object... params) {
    Logger.i(logTag, "doInBackground");
    return null;
  }

  @Override
  protected void onPostExecute(Object result) {
    super.onPostExecute(result);
    Logger.i(logTag, "onPostExecute()");
    currentStatus = Status.FINISHED;
    if (useProgress) {
      dismissProgress();
    }
  }

  @Override
  protected void onCancelled() {
    super.onCancelled();
    Logger.i(logTag, "onCancelled()");
    currentStatus = Status.FINISHED;
    if (useProgress) {
      dismissProgress();
    }
  }

  private void dismissProgress() {
    if (progressDialog != null) {
      try {
        progressDialog.dismiss();
      } catch (IllegalArgumentException e) {
        Logger.e(logTag, "Error while dismissing progress dialog", e);
      }
      progressDialog = null;
    }
  }

  /**
   * Starts the task, on the thread pool executor where available.
   *
   * @param args
   *          input parameters that are supplied to the asynchronous task
   */
  public void executeAsync(Object... args) {
    // executeOnExecutor exists only from Honeycomb on; the thread pool lets tasks run in parallel
    // instead of on the default serial executor.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
      executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, args);
    else
      execute(args);
  }
}
