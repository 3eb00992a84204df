package com.dorrotro.android.client.appsdk_plus;

import android.view.View;
import android.view.ViewGroup;

/** A click on a list row's view, with the row's position and the list. */
public interface OnCustomClickListener {
    void OnCustomClick(View view, int position, ViewGroup parent);
}
