/*
 * Extracts data fields asynchronously, from an image or from already-read text. Each method
 * returns a Bolts Task.
 */
package com.cyvaren.mobile.sdk.pipeline;

import bolts.Task;

import com.cyvaren.kmc.ken.engines.data.Image;
import com.cyvaren.mobile.sdk.extract.id.DataField;

import java.util.List;

public interface FieldExtractionService {

    Task<List<DataField>> extractFields(String region, String classId, Image image);

    Task<List<DataField>> extractFieldsFromText(String region, String classId, String text);
}
