/*
 * Inflates the NAL activity's options menu from the menu resource and keeps the activity passed
 * in; item selection always returns false, so it consumes no menu item.
 */
package com.valsaro.tmoid.sdk.impl.inbound.nal;

import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import com.valsaro.tmoid.helperlib.R;

public class MenuManager {

  /**
   * Stays null until onCreateOptionsMenu first runs.
   */
  NalActivity activity = null;

  public void onCreateOptionsMenu(NalActivity activity, Menu menu) {
    this.activity = activity;
    MenuInflater mi = activity.getMenuInflater();
    mi.inflate(R.menu.menu, menu);
  }

  public boolean onOptionsItemSelected(MenuItem item) {
    int id = item.getItemId();
    return false;
  }
}
