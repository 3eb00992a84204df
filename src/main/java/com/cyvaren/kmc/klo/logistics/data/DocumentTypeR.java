package com.cyvaren.kmc.klo.logistics.data;

import com.cyvaren.kmc.ken.engines.data.BasicSettingsProfile;
import com.cyvaren.kmc.ken.engines.data.ImagePerfectionProfile;

import java.io.Serializable;
import java.util.List;

/**
 * Read-only view of a document type.
 */

public interface DocumentTypeR extends Serializable, Cloneable {

    /**
     * The name of this document type.
     *
     * @return The type name.
     */
    String getTypeName();

    /**
     * Text that labels this document type for users.
     *
     * @return The human readable document type name.
     */
    String getDisplayName();

    /**
     * The version of this document type.
     *
     * @return Document type version.
     */
    String getVersion();

    /**
     * The height of documents of this type.
     *
     * @return The document height.
     */
    float getDocHeight();

    /**
     * The width of documents of this type.
     *
     * @return The document width.
     */
    float getDocWidth();

    /**
     * The field types of this document type.
     *
     * @return The list of field types.
     */
    List<FieldType> getFieldTypes();

    /**
     * The source server of this document type.
     *
     * @return The source server.
     */
    DocumentType.SourceServer getSourceServer();

    /**
     * The basic settings profile held for documents of this type. The type comes from the engine
     * data package.
     */
    BasicSettingsProfile getBasicSettingsProfile();

    /**
     * The image perfection profile held for documents of this type, also an engine data type.
     */
    ImagePerfectionProfile getImagePerfectionProfile();

}
