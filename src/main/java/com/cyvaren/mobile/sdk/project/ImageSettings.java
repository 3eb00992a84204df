package com.cyvaren.mobile.sdk.project;

import com.cyvaren.mobile.sdk.di.ProjectProviderProvider;
import com.cyvaren.mobile.sdk.files.FileProvider2;

import java.io.File;

import javax.inject.Inject;

/**
 * The image classifier's files of a project (one project a region), in the project's highest
 * version: the model is the temp file and its configuration the cache file.
 */
public class ImageSettings implements FileProvider2 {

    static final String MODEL_FILE = "Classifier.model";
    static final String CONFIGURATION_FILE = "Classifier.config";

    private final ProjectLocator projectLocator;

    @Inject
    public ImageSettings(ProjectProviderProvider provider) {
        this.projectLocator = new ProjectLocator(provider.getProjectProvider());
    }

    @Override
    public File getTempFile(String projectName) {
        return new File(projectFolder(projectName), MODEL_FILE);
    }

    @Override
    public File getCacheFile(String projectName) {
        return new File(projectFolder(projectName), CONFIGURATION_FILE);
    }

    private File projectFolder(String projectName) {
        return projectLocator.getProject(projectName, projectLocator.resolveHighestVersion(projectName));
    }
}
