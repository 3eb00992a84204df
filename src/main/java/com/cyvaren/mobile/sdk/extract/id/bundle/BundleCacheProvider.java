/*
 * Stores downloaded project and variant zips as folders and finds them again by name and version.
 * Caching unpacks into a '.part' sibling folder and renames it into place, so lookups, which
 * accept only existing directories, never see a folder mid-unpack, and the version scan skips
 * '.part' names. Every public method is synchronized on the instance, so lookups and stores
 * through one object never interleave.
 */
package com.cyvaren.mobile.sdk.extract.id.bundle;

import org.apache.commons.io.FileUtils;

import java.io.File;
import java.io.IOException;

import javax.inject.Inject;
import javax.inject.Named;

/**
 * Keeps projects under {@code <dir>/projects/<project>/<version>} and their variants under
 * {@code <version>/variants/<variant>}. A folder counts as cached only once it is complete.
 */
public class BundleCacheProvider implements IBundleCacheProvider {

    private static final String PROJECTS = "projects";
    private static final String VARIANTS = "variants";
    /**
     * Suffix of the side folder a store unpacks into; names ending in it are never reported as
     * versions.
     */
    private static final String PARTIAL = ".part";

    private final File root;

    @Inject
    public BundleCacheProvider(@Named File dir) {
        this.root = new File(dir, PROJECTS);
    }

    @Override
    public synchronized String getLatestVersionForProject(String projectName) {
        // list() returns null when the project folder is missing or unreadable, which leaves the
        // latest version null.
        String[] versions = new File(root, projectName).list();
        String latest = null;
        if (versions != null) {
            for (String version : versions) {
                // Only finished directories count; with '1.9' and '1.10' both present,
                // compareVersions picks '1.10'.
                if (!version.endsWith(PARTIAL) && getProject(projectName, version) != null
                        && (latest == null || compareVersions(version, latest) > 0)) {
                    latest = version;
                }
            }
        }
        return latest;
    }

    @Override
    public synchronized File getProject(String projectName, String version) {
        return existing(projectFolder(projectName, version));
    }

    @Override
    public synchronized File getVariant(String projectName, String variantName, String version) {
        return existing(variantFolder(projectName, variantName, version));
    }

    @Override
    public synchronized File cacheProject(String projectName, ZipInputStreamBundle bundle, String version) throws IOException {
        return store(bundle, projectFolder(projectName, version));
    }

    @Override
    public synchronized File cacheVariant(String projectName, String variantName, ZipInputStreamBundle bundle, String version) throws IOException {
        return store(bundle, variantFolder(projectName, variantName, version));
    }

    private File projectFolder(String projectName, String version) {
        return new File(new File(root, projectName), version);
    }

    private File variantFolder(String projectName, String variantName, String version) {
        return new File(new File(projectFolder(projectName, version), VARIANTS), variantName);
    }

    /**
     * Unpacks into a side folder first and renames it into place, so a broken download leaves no
     * half project behind.
     */
    private File store(ZipInputStreamBundle bundle, File folder) throws IOException {
        File partial = new File(folder.getPath() + PARTIAL);
        // Clears whatever an earlier failed store may have left before unpacking again.
        FileUtils.deleteQuietly(partial);
        partial.mkdirs();
        try {
            bundle.extractTo(partial);
        } catch (IOException e) {
            // A failed unpack removes its side folder, and the cached folder, if any, is left
            // untouched.
            FileUtils.deleteQuietly(partial);
            throw e;
        }
        // Replacing a project keeps its downloaded variants by moving them into the new folder
        // before the old one is deleted; between the delete and the rename the version is briefly
        // absent.
        if (folder.exists()) {
            // a project folder holds its variants: keep them
            File variants = new File(folder, VARIANTS);
            if (variants.isDirectory()) {
                FileUtils.moveDirectory(variants, new File(partial, VARIANTS));
            }
            FileUtils.deleteDirectory(folder);
        }
        // File.renameTo reports failure by returning false rather than throwing.
        if (!partial.renameTo(folder)) {
            throw new IOException("Cannot store " + folder);
        }
        return folder;
    }

    private static File existing(File folder) {
        return folder.isDirectory() ? folder : null;
    }

    /**
     * Compares dotted versions part by part, numerically where both parts are numbers: 1.10 is
     * above 1.9.
     */
    static int compareVersions(String left, String right) {
        String[] a = left.split("\\.");
        String[] b = right.split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            // A missing part counts as 0, so '1' and '1.0' compare equal.
            String x = i < a.length ? a[i] : "0";
            String y = i < b.length ? b[i] : "0";
            int result;
            try {
                result = Long.compare(Long.parseLong(x), Long.parseLong(y));
            } catch (NumberFormatException e) {
                // If either part is not a number, the parts compare as text, so '2' sorts below
                // 'beta'.
                result = x.compareTo(y);
            }
            if (result != 0) {
                return result;
            }
        }
        return 0;
    }
}
