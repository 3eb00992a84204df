/*
 * Decorates a BitmapClassifier: each classification is handed as a task to a new TimedExecutor
 * under a fixed label, and the task's run() calls the delegate with the same arguments, so the
 * value execute returns is what the caller gets back.
 */
package com.cyvaren.mobile.sdk.timed;

import android.graphics.Bitmap;

import com.cyvaren.android.abc.image_classification.ResultPair;
import com.cyvaren.mobile.sdk.classification.BitmapClassifier;
import com.cyvaren.mobile.sdk.qualifiers.InjectionQualifier;

import java.util.Vector;

import javax.inject.Inject;

/**
 *  This class is a container/wrapper for a BitmapClassifier. It wraps the delegate's
 *  classification with timing information.
 */
public class TimedBitmapClassifier implements BitmapClassifier {
  private final BitmapClassifier delegate;

  @Inject
  public TimedBitmapClassifier(@InjectionQualifier BitmapClassifier classifier) {
    delegate = classifier;
  }

  @Override
  public Vector<ResultPair> classifyBitmap(final String classifierId, final Bitmap input, final int resultNumber) {
    // The arguments are final so the anonymous task can capture them; the label names the wrapped
    // method.
    return new TimedExecutor<Vector<ResultPair>>().execute("BitmapClassifier.classifyBitmap()",
        new TimedExecutor.Task2<Vector<ResultPair>>() {
          @Override
          public Vector<ResultPair> run() {
            return delegate.classifyBitmap(classifierId, input, resultNumber);
          }
        });
  }
}
