package com.cyvaren.mobile.sdk.collection;

import com.cyvaren.mobile.sdk.messages.PreviewFrame;

/**
 * This interface defines the list of items.
 * Each item deals with a PreviewFrame.
 */
public interface ItemList {

    /**
     * Insert processor item in index position of current item list.
     * @param index
     * index in internal list in which to insert new item
     * 
     * @param processor
     * item processor which to insert on index position.
     */
    public void insert( int index, ItemProcessor processor );

    /**
     * Remove from current list of item 
     * @param itemIn
     * item to remove
     */
    public void remove( ItemProcessor itemIn );
    
    /**
     * Check whether this preview frame is accepted.
     * @param preview
     * preview frame to check
     * 
     * @return true if frame is accepted for processing
     */
    public boolean discard(PreviewFrame preview);
    
    /**
     * 
     * @param item
     * @return true if item present in list
     */
    boolean contains( ItemProcessor item );
    
    /**
     * Get item according index.
     * @param index
     * index of the item
     * @return the item
     */
    ItemProcessor get(int index);
}
