package com.cyvaren.mobile.sdk.capture;

import android.graphics.Bitmap;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps the captured images in memory for the life of the process.
 */
public class MemoryImageStorage implements IImageStorage {
    private final Map<String, Bitmap> images = new HashMap<String, Bitmap>();

    @Override
    public synchronized Bitmap getImage(String id) {
        return images.get(id);
    }

    @Override
    public synchronized void storeImage(String id, Bitmap bitmap) {
        images.put(id, bitmap);
    }
}
