package com.dorrotro.android.client.appsdk_plus;

import android.view.View;
import android.view.ViewGroup;

/** Hands a view's click on to an OnCustomClickListener with the row it belongs to. */
public class CustomOnClickListener implements View.OnClickListener {
    private final OnCustomClickListener listener;
    private final int position;
    private final ViewGroup parent;

    public CustomOnClickListener(OnCustomClickListener listener, int position, ViewGroup parent) {
        this.listener = listener;
        this.position = position;
        this.parent = parent;
    }

    @Override
    public void onClick(View view) {
        listener.OnCustomClick(view, position, parent);
    }
}
