/*
 * Backs a list that mixes section header rows and item rows with a button, over a string list
 * shared with the ArrayAdapter base. Rows are appended in order with addItem or
 * addSectionHeaderItem, which record header positions and per-position ids. getView then picks the
 * layout by row type and binds each item's button to the click listener with that row's id.
 */
package com.dorrotro.android.client.appsdk_plus;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.HashMap;
import java.util.List;
import java.util.TreeSet;

class MyListAdapter extends ArrayAdapter<String> {

	/** Layout resource value */
	private final int layoutResource;
	/** Context */
	private final Context context;
	/** List of items */
	private final List<String> items;
	/** Click listener */
	private final OnCustomClickListener clickListener;
	/** Positions of section head items */
	private TreeSet<Integer> sectionHeaderPositions = new TreeSet<Integer>();
	/** List of item Ids */
	private static HashMap<Integer, Integer> itemIds = new HashMap<Integer, Integer>();

	/**
	 * Constructor
	 * @param context
	 * @param items
	 * @param layoutResource
	 * @param listener
	 */
    public MyListAdapter(Context context, List<String> items, int layoutResource, OnCustomClickListener listener) {
    			
        // The same list object is handed to the base class, so rows appended through addItem are
        // the ones the base adapter sees.
        super(context, layoutResource, items);
        
        this.layoutResource = layoutResource;
        this.context = context;
        this.items = items;	
        this.clickListener = listener;
    }  
	
    /**
     * Add a row to the adapter
     * @param item
     */
    public void addItem(String item, Integer id) {
        items.add(item);
        // The id is keyed by the new row's position. For example, adding a header and then items
        // with ids 7 and 9 maps position 1 to 7 and position 2 to 9. The map is static, so every
        // adapter instance shares it.
        itemIds.put(items.size()-1, id);
        notifyDataSetChanged();
    }

    /**
     * Add a section head row to the adapter
     * @param header
     */
    public void addSectionHeaderItem(String header) {
    	items.add(header);
        // Header positions get no id, and getItemViewType reports 1 for them.
        sectionHeaderPositions.add(items.size() - 1);
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // Type 1 is a header row and 0 an item row; both values must stay below getViewTypeCount.
        return sectionHeaderPositions.contains(position) ? 1 : 0;
    }

    @Override
    public int getViewTypeCount() {
        // Two types let the list recycle header and item views separately, so getView only
        // receives a convertView built for the same type.
        return 2;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public String getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Returns the position, not the id stored by addItem; those ids reach only the button
        // listeners.
        return position;
    }
    
    /**
     * Remove all items from the adapter.
     */
    @Override
    public void clear() {
    	super.clear();
    	// Resetting both tables keeps header positions and ids from pointing at rows of the old
    	// list. Because itemIds is static, this also empties it for any other instance.
    	sectionHeaderPositions = new TreeSet<Integer>();
    	itemIds = new HashMap<Integer, Integer>();
    }
    
	/**
	 * Caches a row's child views so a recycled row needs no new lookup; header rows leave
	 * buttonView null.
	 */
	public static class RowHolder {
		ImageView buttonView;
	    TextView nameView;
	}
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
    	
    	RowHolder holder = null;
    	int type = getItemViewType(position);
    	
    	// A holder is built only for newly inflated rows. A recycled item row gets a new click
    	// listener for its current position.
    	if (convertView == null) {

    		View view =  LayoutInflater.from(context).inflate(layoutResource, null);
    		holder = new RowHolder();
    		convertView = view;
	    	convertView.setTag(holder);
	    	
            switch (type) {
            	case 0:
            										
	    			convertView =  LayoutInflater.from(context).inflate(layoutResource, null);
	    			holder.nameView = (TextView)convertView.findViewById(R.id.list_item_name);
	    			holder.buttonView = (ImageView)convertView.findViewById(R.id.list_item_button);
	    			// The listener carries the id given to addItem for this position, or the
	    			// position itself when none was stored.
	    			holder.buttonView.setOnClickListener(new CustomOnClickListener(clickListener, itemIds.containsKey(position) ? itemIds.get(position) : position, parent));
	    			break;
	    			
            	case 1:
            		
	    			// Header rows use their own layout and only fill nameView.
	    			convertView =  LayoutInflater.from(context).inflate(R.layout.nnl_appsdk_list_header_row, null);
	    			holder.nameView = (TextView)convertView.findViewById(R.id.list_header_name);
	    			break;
	            default:
	            	break;
            }
            
            convertView.setTag(holder);	
    	} else {
    				
    		holder = (RowHolder)convertView.getTag();
    		// A recycled item row now shows a different position, so its button gets a fresh
    		// listener; header rows have no button, hence the type check.
    		if (type == 0) {
    			holder.buttonView.setOnClickListener(new CustomOnClickListener(clickListener, itemIds.containsKey(position) ? itemIds.get(position) : position, parent));
    		}
    	}
    	
    	// Both row types show the string stored at this position.
    	holder.nameView.setText(items.get(position));
        return convertView;
    }     
}
