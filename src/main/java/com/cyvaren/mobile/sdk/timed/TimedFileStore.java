/*
 * Decorates a FileStore: each of its six methods builds an anonymous task that forwards the same
 * arguments to the delegate, runs it through a new TimedExecutor under a label naming that method,
 * and returns what execute returns. Nothing is stored between calls besides the delegate, so calls
 * may come in any order.
 */
package com.cyvaren.mobile.sdk.timed;

import com.cyvaren.mobile.sdk.files.FileStore;
import com.cyvaren.mobile.sdk.qualifiers.InjectionQualifier;

import java.io.File;

import javax.inject.Inject;

/**
 *  This class is a container/wrapper for a FileStore. It wraps the delegate's lookups with timing
 *  information.
 */
public class TimedFileStore implements FileStore {
  private final FileStore delegate;

  @Inject
  public TimedFileStore(@InjectionQualifier FileStore store) {
    delegate = store;
  }

  @Override
  public boolean hasEntry(final String directory, final String fileName) {
    // The delegate's boolean is boxed to Boolean for the generic task and unboxed again on return.
    return new TimedExecutor<Boolean>().execute("FileStore.hasEntry()",
        new TimedExecutor.Task2<Boolean>() {
          @Override
          public Boolean run() {
            return delegate.hasEntry(directory, fileName);
          }
        });
  }

  @Override
  public File getFile(final String directory, final String fileName) {
    return new TimedExecutor<File>().execute("FileStore.getFile()",
        new TimedExecutor.Task2<File>() {
          @Override
          public File run() {
            return delegate.getFile(directory, fileName);
          }
        });
  }

  @Override
  public String getFilePath(final String directory, final String fileName) {
    // Forwarded as is, so any failure of the delegate's lookup happens inside the timed task.
    return new TimedExecutor<String>().execute("FileStore.getFilePath()",
        new TimedExecutor.Task2<String>() {
          @Override
          public String run() {
            return delegate.getFilePath(directory, fileName);
          }
        });
  }

  @Override
  public String getFileName(final String directory, final String extension) {
    // The second argument goes to the delegate in the same position it came in.
    return new TimedExecutor<String>().execute("FileStore.getFileName()",
        new TimedExecutor.Task2<String>() {
          @Override
          public String run() {
            return delegate.getFileName(directory, extension);
          }
        });
  }

  @Override
  public File getDataFile(final String subPath) {
    // Whatever the delegate does with this call, including refusing it, happens inside the timed
    // task.
    return new TimedExecutor<File>().execute("FileStore.getDataFile()",
        new TimedExecutor.Task2<File>() {
          @Override
          public File run() {
            return delegate.getDataFile(subPath);
          }
        });
  }

  @Override
  public File createFile(final String directory, final String extension) {
    // Creation is timed like the lookups; the delegate alone decides whether a file is made.
    return new TimedExecutor<File>().execute("FileStore.createFile()",
        new TimedExecutor.Task2<File>() {
          @Override
          public File run() {
            return delegate.createFile(directory, extension);
          }
        });
  }
}
