package com.cyvaren.mobile.sdk.files;

import java.io.File;

/**
 * Provides temporary and cache files.
 */
public interface FileProvider2 {

    /**
     * Gets the temp file.
     *
     * @param source the use the temp file is meant for
     * @return File reference
     */
    public File getTempFile( String source );

    /**
     * Gets the cache file.
     *
     * @param id key of the cache file
     * @return File reference
     */
    public File getCacheFile( String id );

}
