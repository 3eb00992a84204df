/*
 * Finds Fields.xml inside the highest version of a project. ProjectLocator's blocking calls first
 * resolve the version and then the project directory.
 */
package com.cyvaren.mobile.sdk.project;

import com.cyvaren.kmc.kut.utilities.error.ErrorInfo;
import com.cyvaren.kmc.kut.utilities.error.KmcRuntimeException;
import com.cyvaren.mobile.sdk.di.ProjectProviderProvider;

import java.io.File;

import javax.inject.Inject;

public class FileResolver implements com.cyvaren.mobile.sdk.files.FileResolver {
	
	private final ProjectLocator projectLocator;
	
	private static final String fieldsFileName = "Fields.xml";
	
	@Inject
	public FileResolver(ProjectProviderProvider provider) {
		if (provider == null) {
			throw new IllegalArgumentException("provider cannot be null");
		}
		this.projectLocator = new ProjectLocator(provider.getProjectProvider());
	}
	
	
	@Override
	public File resolveFile(String fileName) {
		// The argument serves as the project id, not as a file name, and the file looked up is
		// always Fields.xml.
		return findFile(fileName, fieldsFileName);
	}
	
	// Looks the file up in the highest available version of the project
	private File findFile(String documentId, String fileName) {
		String highestVersion = projectLocator.resolveHighestVersion(documentId);
		File project = projectLocator.getProject(documentId, highestVersion);
		final File file = new File(project, fileName);
		
		// A missing file becomes KMC_GN_FILE_NOT_FOUND, while errors from the locator propagate
		// out of the two earlier calls.
		if (!file.exists()) {
			throw new KmcRuntimeException(ErrorInfo.KMC_GN_FILE_NOT_FOUND);
		}
		
		return file;
	}
	
	
}
