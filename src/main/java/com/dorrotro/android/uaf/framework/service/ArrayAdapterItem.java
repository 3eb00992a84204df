package com.dorrotro.android.uaf.framework.service;

import android.app.Activity;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorrotro.android.mfac.uaf.R;

import java.util.ArrayList;

/**
 * This class pushes the item to the list of items
 */
public class ArrayAdapterItem extends ArrayAdapter<SelectAuthenticatorActivity.Choice> {
    /** List of items */
    private ArrayList<SelectAuthenticatorActivity.Choice> items  = null;

    /** Resource ID */
    private final int layoutResId;

    /** Activity context */
    private final Context context;

    /**
     * constructor
     *
     * @param context   Activity context
     * @param layoutResId   Resource ID
     * @param items     List of items to push
     */
    public ArrayAdapterItem(Context context, int layoutResId, ArrayList<SelectAuthenticatorActivity.Choice> items) {
        super(context, layoutResId, items);

        this.layoutResId = layoutResId;
        this.context = context;
        this.items = items;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;

        // Reuses the recycled row and inflates only when none is given.
        if (row == null) {
            // The adapter's context must be an Activity or this cast fails.
            LayoutInflater inflater = ((Activity)context).getLayoutInflater();
            row = inflater.inflate(layoutResId, parent, false);
        }

        SelectAuthenticatorActivity.Choice choice = items.get(position);

        /* Decode the base64 data URI icon into a bitmap */
        ImageView imageView = (ImageView)row.findViewById(R.id.item_icon);
        // The icon must be a PNG data URI. Only the prefix length is skipped, not checked, and the
        // remainder must be valid base64 or decode throws.
        byte[] icon = Base64.decode(choice.getIcon().substring("data:image/png;base64,".length()), 0);
        // decodeByteArray returns null for undecodable bytes, which leaves the image empty.
        imageView.setImageBitmap(BitmapFactory.decodeByteArray(icon, 0, icon.length));

        /* Title */
        TextView textView = (TextView)row.findViewById(R.id.item_title);
        textView.setText(choice.getTitle());

        /* Description */
        textView = (TextView) row.findViewById(R.id.item_description);
        textView.setText(choice.getDescription());

        return row;
    }
}
