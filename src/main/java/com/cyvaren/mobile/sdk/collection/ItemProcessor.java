package com.cyvaren.mobile.sdk.collection;

import com.cyvaren.mobile.sdk.messages.PreviewFrame;

/**
 * Interface for an item which processes preview frames.
 */
public interface ItemProcessor {
    /**
     * Register other ItemProcessor.
     * @param prev
     * the item to register
     */
    void register(ItemProcessor prev);
    
    /**
     * Process item with parameter frame 
     * @param frame
     * preview frame to process
     * 
     * @return true if the frame is accepted, false if it is discarded
     */
    boolean accept( final PreviewFrame frame );
}
