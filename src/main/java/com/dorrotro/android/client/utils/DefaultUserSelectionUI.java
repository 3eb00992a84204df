/*
 * Shows the user list as a selection dialog by starting SelectFromDialogActivity in a new task,
 * with the list, the localized title and the show-when-locked flag passed as extras. openUI
 * returns whatever ActivityStarter.startActivityForResult yields, cast to Integer.
 */
package com.dorrotro.android.client.utils;

import android.content.Context;
import android.content.Intent;

import com.dorrotro.android.common.R;

import java.util.ArrayList;

public class DefaultUserSelectionUI extends UserSelectionUI
{
  @Override
  public int openUI(Context context, ArrayList<String> userList,
      boolean isLockedDevice)
  {
    Intent intent = new Intent(context, SelectFromDialogActivity.class);
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    intent.putStringArrayListExtra("DIALOGLIST", userList);
    intent.putExtra("DIALOGTITLEID", context.getString(R.string.nnl_asmsdk_uaf_select_user));
    intent.putExtra("KEY_SHOW_WHEN_LOCKED", isLockedDevice);

    return (Integer) ActivityStarter.startActivityForResult(context, intent, null, 0);
  }
}
