/*
 * Per-id store of image settings as typed getter and setter pairs: mime type, output color, an int
 * and a Rect, each keyed by a string id.
 */
package com.cyvaren.mobile.sdk.support;

import android.graphics.Rect;

import com.cyvaren.kmc.ken.engines.data.Image;

public interface ImageParameters {
  Image.ImageMimeType getMimeType (String id);
  void setMimeType (String id, Image.ImageMimeType mimeType);

  Image.OutputColor getOutputColor (String id);
  void setOutputColor (String id, Image.OutputColor outputColor);

  int getIntParameter (String id);
  void setIntParameter (String id, int value);

  Rect getRect (String id);
  void setRect (String id, Rect rect);
}
