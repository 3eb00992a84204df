/*
 * Abstracts a camera-related file that can be reached as a stream, a descriptor or a File, with an
 * offset, a length and a settable path. It also defines two path prefix constants, one for files
 * and one for assets.
 */
package com.cyvaren.mobile.sdk._internal.camera;

import java.io.File;
import java.io.FileDescriptor;
import java.io.InputStream;

public interface CameraFile {

    String FILE_PATH_PREFIX = "_file_";
    String ASSET_PATH_PREFIX = "_asset_";

    String getPath();

    void setPath(String filePath);

    long getFileOffset();

    boolean exists();

    InputStream open(String mode);

    FileDescriptor getFileDescriptor();

    long getLength();

    File getFile();

    void close();

}
