/*
 * Copies an input stream into a file, creating missing parent directories, and turns any failure
 * into a RuntimeException after deleting the target.
 */
package com.cyvaren.mobile.sdk._internal.utility;

import com.cyvaren.mobile.sdk.support.InternalApi;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

@InternalApi public final class IoUtil {
  /**
   * Reads in 1024-byte chunks until read returns -1. The input stream is left open for the caller
   * to close; only the output stream is closed here.
   */
  public static void copy(InputStream inputStream, String regionFileName) {
    OutputStream outputStream = null;
    try {
      File file = new File(regionFileName);
      File parent = file.getParentFile();
      if (parent != null) {
        parent.mkdirs();
      }
      outputStream = new FileOutputStream(file);
      byte[] buffer = new byte[1024];
      while (true) {
        int read = inputStream.read(buffer);
        if (read <= -1) {
          break;
        }
        outputStream.write(buffer, 0, read);
      }
    } catch (Exception e) {
      // Remove the partially written file before reporting the failure
      new File(regionFileName).delete();
      throw new RuntimeException(e);
    } finally {
      if (outputStream != null) {
        // Errors from close are swallowed, so copy returns normally even if the final close fails.
        try {
          outputStream.close();
        } catch (Exception e) {
        }
      }
    }
  }
}
