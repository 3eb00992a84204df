package com.cyvaren.mobile.sdk.bitmap;

import android.graphics.Rect;

import com.cyvaren.kmc.ken.engines.data.Image.ImageMimeType;
import com.cyvaren.kmc.ken.engines.data.Image.OutputColor;
import com.cyvaren.mobile.sdk.support.ImageParameters;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

/**
 * Keeps metadata per image key. The map is static, so every instance reads and writes the same
 * entries.
 */
public class ImageMetadataStore implements ImageParameters
{
   @Inject
   public ImageMetadataStore()
   {
   }

   /**
    * Sets the mime type of the image associated with key.
    * 
    * @param key
    *           The image's key.
    * @param type
    *           The image's mime type.
    */
   @Override
   public void setMimeType(final String key, final ImageMimeType type)
   {
      // Setters create the entry on first use. Fields not yet set keep the same defaults that
      // getters return for a missing key; after only setMimeType, getIntParameter returns 72.
      Entry e = entries.get(key);
      if (e == null) {
         e = new Entry();
      }
      e.mimeType = type;
      entries.put(key, e);
   }

   /**
    * Returns the mime type of the image associated with key.
    * 
    * @param key
    *           The image's key.
    * @return The image's mime type.
    */
   @Override
   public ImageMimeType getMimeType(final String key)
   {
      final Entry e = entries.get(key);
      return e != null ? e.mimeType : ImageMimeType.MIMETYPE_UNKNOWN;
   }

   /**
    * Sets the DPI of the image associated with key.
    * 
    * @param key
    *           The image's key.
    * @param dpi
    *           The image's DPI.
    */
   @Override
   public void setIntParameter(final String key, final int dpi)
   {
      Entry e = entries.get(key);
      if (e == null) {
         e = new Entry();
      }
      e.dpi = dpi;
      entries.put(key, e);
   }

   /**
    * Returns the DPI of the image associated with key, 72 if none is stored.
    * 
    * @param key
    *           The image's key.
    * @return The image's DPI.
    */
   @Override
   public int getIntParameter(final String key)
   {
      final Entry e = entries.get(key);
      // 72 applies until a DPI has been set for the key.
      return e != null ? e.dpi : 72;
   }

   /**
    * Returns the color setting of the image associated with key.
    * 
    * @param key
    *           The image's key.
    * @return The image's color setting.
    */
   @Override
   public OutputColor getOutputColor(final String key)
   {
      final Entry e = entries.get(key);
      return e != null ? e.outputColor : OutputColor.BITDEPTH_COLOR;
   }

   /**
    * Sets the color setting of the image associated with key.
    * 
    * @param key
    *           The image's key.
    * @param color
    *           The image's color setting.
    */
   @Override
   public void setOutputColor(final String key, final OutputColor color)
   {
      Entry e = entries.get(key);
      if (e == null) {
         e = new Entry();
      }
      e.outputColor = color;
      entries.put(key, e);
   }

   /**
    * Returns the area of the image associated with key.
    * 
    * @param key
    *           The image's key.
    * @return The image's area.
    */
   @Override
   public Rect getRect(final String key)
   {
      final Entry e = entries.get(key);
      // Returns null both for a missing key and for an entry whose bounds were never set.
      return e != null ? e.bounds : null;
   }

   /**
    * Sets the area of the image associated with key.
    */
   @Override
   public void setRect(final String key, final Rect bounds)
   {
      Entry e = entries.get(key);
      if (e == null) {
         e = new Entry();
      }
      // The Rect is stored by reference, so later changes the caller makes to it are visible
      // through getRect.
      e.bounds = bounds;
      entries.put(key, e);
   }

   private static final Map<String, Entry> entries = new HashMap<String, Entry>();

   private static class Entry
   {
      ImageMimeType mimeType = ImageMimeType.MIMETYPE_UNKNOWN;
      int dpi = 72;
      OutputColor outputColor = OutputColor.BITDEPTH_COLOR;
      Rect bounds;
   }
}
