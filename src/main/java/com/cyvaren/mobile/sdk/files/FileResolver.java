package com.cyvaren.mobile.sdk.files;

import java.io.File;

/**
 * Resolves sub-paths into corresponding files.
 */
public interface FileResolver {

    /**
     * Resolves the file subpath entry to file
     *
     * @param subPath the file entry subpath
     * @return the resolved file
     */
    public File resolveFile( String subPath );
}
