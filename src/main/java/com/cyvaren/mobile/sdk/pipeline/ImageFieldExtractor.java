/*
 * Starts asynchronous field extraction from an image for a given profile and category.
 */
package com.cyvaren.mobile.sdk.pipeline;

import bolts.Task;

import com.cyvaren.kmc.ken.engines.data.Image;
import com.cyvaren.mobile.sdk.extract.id.DataField;

import java.util.List;

public interface ImageFieldExtractor {

    Task<List<DataField>> extractImageFields(String profile, String category, Image image);
}
