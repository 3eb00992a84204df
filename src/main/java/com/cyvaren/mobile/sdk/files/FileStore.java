package com.cyvaren.mobile.sdk.files;

import java.io.File;

/**
 * The FileStore provides facility for storing and fetching Files from local file domain
 */
public interface FileStore {
    public boolean hasEntry( String directory, String fileName );

    public File getFile( String directory, String fileName );

    String getFilePath( String directory, String fileName );

    /**
     * Takes an extension rather than a name, so the implementation picks the file name within the
     * directory.
     */
    String getFileName( String directory, String extension );

    File getDataFile( String subPath );

    File createFile( String directory, String extension );
}
