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
     * Add at the end of current list of item (moves it there if it is in already)
     * @param itemIn
     * item to add
     */
    public void attach( ItemProcessor itemIn );
    
    /**
     * Check whether this preview frame is accepted.
     * @param preview
     * preview frame to check
     * 
     * @return true if frame is accepted for processing
     */
    public boolean evaluate(PreviewFrame preview);
    
    /**
     * Remove from current list of item
     * @param item
     * item to remove
     * @return true if item was present in list
     */
    boolean detach( ItemProcessor item );
    
    /**
     * Remove item according index.
     * @param index
     * index of the item
     * @return the removed item, or null if index is past the end
     */
    ItemProcessor detach(int index);
}
