/*
 * Decorates a DocumentImageRenderer: renderImage wraps the delegate's call in a task run by a new
 * TimedExecutor, so the bitmap is filled by the delegate while the call is timed.
 */
package com.cyvaren.mobile.sdk.timed;

import android.graphics.Bitmap;

import com.cyvaren.android.abc.document.Document;
import com.cyvaren.mobile.sdk.pipeline.DocumentImageRenderer;
import com.cyvaren.mobile.sdk.qualifiers.InjectionQualifier;

import javax.inject.Inject;

/**
 *  This class is a container/wrapper for a DocumentImageRenderer. It wraps the delegate's field
 *  reading with timing information.
 */
public class TimedDocumentImageRenderer implements DocumentImageRenderer {
  private final DocumentImageRenderer delegate;

  @Inject
  public TimedDocumentImageRenderer(@InjectionQualifier DocumentImageRenderer renderer) {
    delegate = renderer;
  }

  @Override
  public void renderImage(final String profile, final String category, final Document document, final Bitmap bitmap) {
    // The renderer returns nothing, so the executor is typed Void and its result is dropped.
    new TimedExecutor<Void>().execute("DocumentImageRenderer.renderImage()",
        new TimedExecutor.Task2<Void>() {
          @Override
          public Void run() {
            delegate.renderImage(profile, category, document, bitmap);
            // A Void task can only return null.
            return null;
          }
        });
  }
}
