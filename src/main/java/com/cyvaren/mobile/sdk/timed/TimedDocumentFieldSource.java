/*
 * Decorates a DocumentFieldSource: extractDocumentFields builds a task that forwards profile,
 * category and document to the delegate, runs it through a new TimedExecutor under a fixed label,
 * and returns the field list that execute yields.
 */
package com.cyvaren.mobile.sdk.timed;

import com.cyvaren.android.abc.document.Document;
import com.cyvaren.android.abc.document.Field;
import com.cyvaren.mobile.sdk.pipeline.DocumentFieldSource;
import com.cyvaren.mobile.sdk.qualifiers.InjectionQualifier;

import java.util.ArrayList;

import javax.inject.Inject;

/**
 *  This class is a container/wrapper for a DocumentFieldSource. It wraps the delegate's field
 *  location with timing information.
 */
public class TimedDocumentFieldSource implements DocumentFieldSource {
  private final DocumentFieldSource delegate;

  @Inject
  public TimedDocumentFieldSource(@InjectionQualifier DocumentFieldSource source) {
    delegate = source;
  }

  @Override
  public ArrayList<Field> extractDocumentFields(final String profile, final String category, final Document document) {
    // The three arguments are final so the anonymous task can read them when it runs.
    return new TimedExecutor<ArrayList<Field>>().execute("DocumentFieldSource.extractDocumentFields()",
        new TimedExecutor.Task2<ArrayList<Field>>() {
          @Override
          public ArrayList<Field> run() {
            return delegate.extractDocumentFields(profile, category, document);
          }
        });
  }
}
