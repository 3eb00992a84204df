// Stand-in for the native image classifier of the abc engine library (no served package classifies
// document images). It reads the class ids from the configuration file, one a line, and reports
// them in that order with equal confidence: it tells no images apart.
package com.cyvaren.android.abc.image_classification;

import android.graphics.Bitmap;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class ImageClassifier {

	private final List<String> classIds = new ArrayList<>();
	private final Vector<ResultPair> results = new Vector<>();
	private boolean modelLoaded;

	public void loadConfigurationFile(String path) {
		classIds.clear();
		try {
			for (String line : Files.readAllLines(new File(path).toPath(), StandardCharsets.UTF_8)) {
				if (!line.trim().isEmpty()) {
					classIds.add(line.trim());
				}
			}
		} catch (IOException e) {
			throw new IllegalArgumentException("Cannot read configuration " + path, e);
		}
	}

	public void loadModel(String path) {
		if (!new File(path).isFile()) {
			throw new IllegalArgumentException("No model at " + path);
		}
		modelLoaded = true;
	}

	public void classify(Bitmap bitmap, int resultNumber) {
		if (!modelLoaded || bitmap == null) {
			throw new IllegalStateException("No model loaded or no image");
		}
		results.clear();
		for (int i = 0; i < Math.min(resultNumber, classIds.size()); i++) {
			ResultPair pair = new ResultPair();
			pair.classID = classIds.get(i);
			pair.confidence = 1f / classIds.size();
			results.add(pair);
		}
	}

	public Vector<ResultPair> getClassificationResults() {
		return new Vector<>(results);
	}

	public void dispose() {
		results.clear();
		modelLoaded = false;
	}
}
