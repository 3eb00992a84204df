/*
 * Decorates a FileProvider2: each of its two lookups is wrapped in its own task and run by a new
 * TimedExecutor under a separate label, and the File that execute returns is handed back.
 */
package com.cyvaren.mobile.sdk.timed;

import com.cyvaren.mobile.sdk.files.FileProvider2;
import com.cyvaren.mobile.sdk.qualifiers.InjectionQualifier;

import java.io.File;

import javax.inject.Inject;

/**
 *  This class is a container/wrapper for a FileProvider2. It wraps the delegate's lookups with
 *  timing information.
 */
public class TimedFileProvider implements FileProvider2 {
  private final FileProvider2 delegate;

  @Inject
  public TimedFileProvider(@InjectionQualifier FileProvider2 provider) {
    delegate = provider;
  }

  @Override
  public File getTempFile(final String source) {
    // Timed separately from getCacheFile, under its own label.
    return new TimedExecutor<File>().execute("FileProvider.getTempFile()",
        new TimedExecutor.Task2<File>() {
          @Override
          public File run() {
            return delegate.getTempFile(source);
          }
        });
  }

  @Override
  public File getCacheFile(final String id) {
    // Same pattern as getTempFile; the id is passed on unchanged.
    return new TimedExecutor<File>().execute("FileProvider.getCacheFile()",
        new TimedExecutor.Task2<File>() {
          @Override
          public File run() {
            return delegate.getCacheFile(id);
          }
        });
  }
}
