/*
 * Supplies a default path for a new recording, a list of video files, and a CameraFile.
 * setFileParameters takes a path and a StorageType that marks it as either a file or an asset.
 */
package com.cyvaren.mobile.sdk._internal.camera;

import com.cyvaren.mobile.sdk.support.InternalApi;

import java.util.List;

@InternalApi
public interface IVideoResourceProvider {
    String getDefaultNewRecordingFilePath();

    List<String> getVideoFiles();

    void setFileParameters(String filePath, StorageType fileType);

    CameraFile getFileProvider();

    @InternalApi
    enum StorageType {FILE, ASSET}
}
