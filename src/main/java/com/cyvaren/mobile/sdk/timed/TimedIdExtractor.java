package com.cyvaren.mobile.sdk.timed;

import com.cyvaren.mobile.sdk.extract.id.IIdExtractor;
import com.cyvaren.mobile.sdk.extract.id.IdExtractionParameters;
import com.cyvaren.mobile.sdk.qualifiers.InjectionQualifier;

import javax.inject.Inject;

/**
 *  This class is a container/wrapper for an IIdExtractor. It times how long the delegate takes
 *  to start an extraction; the extraction itself ends at the listener.
 */
public class TimedIdExtractor implements IIdExtractor {
  private final IIdExtractor delegate;

  @Inject
  public TimedIdExtractor(@InjectionQualifier IIdExtractor extractor) {
    delegate = extractor;
  }

  @Override
  public void extractFields(final IdExtractionParameters parameters) {
    new TimedExecutor<Void>().execute("IdExtractor.extractFields()",
        new TimedExecutor.Task2<Void>() {
          @Override
          public Void run() {
            delegate.extractFields(parameters);
            return null;
          }
        });
  }

  @Override
  public void cancel() {
    delegate.cancel();
  }
}
