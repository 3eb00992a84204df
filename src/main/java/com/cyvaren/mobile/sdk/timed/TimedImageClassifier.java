/*
 * Decorates another ImageClassificationProvider so that each classifyImage call is forwarded to it
 * and timed. The call runs inside a TimedExecutor task, which logs the elapsed time under a fixed
 * label whether the delegate returns or throws. A non-null result also gets its class id and
 * confidence logged under the delegate's class name. The result is passed back unchanged,
 * including null.
 */
package com.cyvaren.mobile.sdk.timed;

import com.cyvaren.kmc.ken.engines.data.Image;
import com.cyvaren.mobile.sdk.classification.ClassificationResult;
import com.cyvaren.mobile.sdk.classification.ImageClassificationProvider;
import com.cyvaren.mobile.sdk.qualifiers.InjectionQualifier;
import com.cyvaren.mobile.sdk.support.Log2;

import java.util.Locale;

import javax.inject.Inject;

/**
 *  This class is a container/wrapper for ImageClassificationProvider. It wraps the
 *  delegate's classification method with timing information.
 */
public class TimedImageClassifier implements ImageClassificationProvider {
  /**
   * The qualified classifier that does the real work; it is set once in the constructor and used
   * by every call.
   */
  private final ImageClassificationProvider delegate;

  @Inject
  public TimedImageClassifier(@InjectionQualifier ImageClassificationProvider classifier) {
    delegate = classifier;
  }

  @Override
  public ClassificationResult classifyImage(final String name, final Image image) {
    // TimedExecutor holds no state, so making a new one per call costs little and only fixes the
    // result type.
    TimedExecutor<ClassificationResult> executor = new TimedExecutor<>();
    return executor.execute("ImageClassifier.classify(Bitmap, int)",
        new TimedExecutor.Task2<ClassificationResult>() {
          @Override
          public ClassificationResult run() {
            return classifyAndLog();
          }

          public ClassificationResult classifyAndLog() {
            ClassificationResult classification = delegate.classifyImage(name, image);
            if (classification != null) {
              // Any exception while formatting or logging is swallowed, so a logging problem never
              // replaces a valid classification.
              try {
                String classDescription = String.format(Locale.US, "Classification result (class, confidence): (%s, %f)", classification.getClassId(), classification.getConfidence());
                Log2.info(delegate.getClass().getName(), classDescription);
              } catch (Exception ignore) {
              }
            }

            return classification;
          }
        });
  }
}
