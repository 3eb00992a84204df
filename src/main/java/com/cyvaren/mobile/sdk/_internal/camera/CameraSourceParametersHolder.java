package com.cyvaren.mobile.sdk._internal.camera;

/**
 * Process-wide choice of the camera source: the device camera unless a video player source has
 * been chosen, with the file it plays.
 */
public final class CameraSourceParametersHolder {
    /** Where the frames come from. */
    public enum CameraSourceType { CAMERA, VIDEO_PLAYER }

    private static CameraSourceType cameraSourceType = CameraSourceType.CAMERA;
    private static String filename;
    private static IVideoResourceProvider.StorageType storageType = IVideoResourceProvider.StorageType.FILE;

    private CameraSourceParametersHolder() {
    }

    public static boolean isVideoPlayerCameraSourceProvider() {
        return cameraSourceType == CameraSourceType.VIDEO_PLAYER;
    }

    public static CameraSourceType getCameraSourceType() {
        return cameraSourceType;
    }

    public static String getFilename() {
        return filename;
    }

    public static IVideoResourceProvider.StorageType getStorageType() {
        return storageType;
    }
}
