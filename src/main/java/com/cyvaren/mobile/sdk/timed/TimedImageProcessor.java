/*
 * Decorates another ImagePerfectionProcessor so that both perfection calls, one taking a profile
 * name and one taking a profile object, run inside a TimedExecutor. The executor logs how long the
 * delegate took. Arguments and results pass straight through. An exception from the delegate still
 * propagates, and it does so after the timing line is logged, because logging sits in a finally
 * block.
 */
package com.cyvaren.mobile.sdk.timed;

import com.cyvaren.kmc.ken.engines.data.Image;
import com.cyvaren.kmc.ken.engines.data.ImagePerfectionProfile;
import com.cyvaren.mobile.sdk.pipeline.ImagePerfectionProcessor;
import com.cyvaren.mobile.sdk.qualifiers.InjectionQualifier;

import javax.inject.Inject;

/**
 *  This class is a container/wrapper for an image processor. It wraps the
 *  delegate's interface with timing information.
 */
public class TimedImageProcessor implements ImagePerfectionProcessor {
  private final ImagePerfectionProcessor delegate;

  @Inject
  public TimedImageProcessor(@InjectionQualifier ImagePerfectionProcessor processor) {
    delegate = processor;
  }

  @Override
  public Image perfectByName(final String name, final Image image) {
    TimedExecutor<Image> executor = new TimedExecutor<>();

    // Both entry points log under this same label, so the timing lines alone do not show which one
    // ran.
    return executor.execute("ImageProcessor.processImage()",
        new TimedExecutor.Task2<Image>() {
          @Override
          public Image run() {
            return processImageTimed();
          }

          public Image processImageTimed() {
            return delegate.perfectByName(name, image);
          }
        });
  }

  /**
   * Same wrapping as perfectByName, but the call is forwarded with the profile object instead of a
   * name.
   */
  @Override
  public Image perfect(final ImagePerfectionProfile imagePerfectionProfile, final Image image) {
    TimedExecutor<Image> executor = new TimedExecutor<>();

    return executor.execute("ImageProcessor.processImage()",
        new TimedExecutor.Task2<Image>() {
          @Override
          public Image run() {
            return processImageTimed();
          }

          public Image processImageTimed() {
            return delegate.perfect(imagePerfectionProfile, image);
          }
        });
  }
}
