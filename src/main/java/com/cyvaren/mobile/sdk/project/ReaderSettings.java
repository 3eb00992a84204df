package com.cyvaren.mobile.sdk.project;

import com.cyvaren.mobile.sdk.di.ProjectProviderProvider;
import com.cyvaren.mobile.sdk.files.FileStore;

import java.io.File;

import javax.inject.Inject;

/**
 * The field reading settings of a document class: the variant of that class in its region's
 * project, in the project's highest version. Entries are addressed by project and variant name.
 */
public class ReaderSettings implements FileStore {

    private final ProjectLocator projectLocator;

    @Inject
    public ReaderSettings(ProjectProviderProvider provider) {
        this.projectLocator = new ProjectLocator(provider.getProjectProvider());
    }

    /**
     * False when the project or its variant cannot be had.
     */
    @Override
    public boolean hasEntry(String projectName, String variantName) {
        try {
            return getFile(projectName, variantName) != null;
        } catch (RuntimeException e) {
            return false;
        }
    }

    @Override
    public File getFile(String projectName, String variantName) {
        return projectLocator.getVariant(projectName, variantName, projectLocator.resolveHighestVersion(projectName));
    }

    @Override
    public String getFilePath(String projectName, String variantName) {
        return getFile(projectName, variantName).getAbsolutePath();
    }

    @Override
    public String getFileName(String projectName, String variantName) {
        return getFile(projectName, variantName).getName();
    }

    /**
     * Settings are found by project and variant name only.
     */
    @Override
    public File getDataFile(String subPath) {
        throw new UnsupportedOperationException("Project settings are found by project and variant");
    }

    /**
     * Projects come from the project provider and are read only: no file is created in them.
     */
    @Override
    public File createFile(String projectName, String variantExtension) {
        throw new UnsupportedOperationException("Project settings are read only");
    }
}
