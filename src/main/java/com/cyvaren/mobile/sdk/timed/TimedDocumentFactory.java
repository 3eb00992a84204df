package com.cyvaren.mobile.sdk.timed;

import com.cyvaren.android.abc.document.Document;
import com.cyvaren.kmc.ken.engines.data.Image;
import com.cyvaren.mobile.sdk.pipeline.DocumentFactory;
import com.cyvaren.mobile.sdk.qualifiers.InjectionQualifier;

import javax.inject.Inject;

/**
 *  This class is a container/wrapper for a DocumentFactory. It wraps the delegate's conversion
 *  with timing information.
 */
public class TimedDocumentFactory implements DocumentFactory {
  private final DocumentFactory delegate;

  @Inject
  public TimedDocumentFactory(@InjectionQualifier DocumentFactory factory) {
    delegate = factory;
  }

  @Override
  public Document toDocument(final Image image) {
    // One executor per call; the task only forwards the captured image.
    return new TimedExecutor<Document>().execute("DocumentFactory.toDocument()",
        new TimedExecutor.Task2<Document>() {
          @Override
          public Document run() {
            return delegate.toDocument(image);
          }
        });
  }
}
