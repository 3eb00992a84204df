/*
 * Holds one document type: its field types, names, version, page size, the processing profiles to
 * apply and the server it came from, all read through the DocumentTypeR interface. The constructor
 * fixes the field types. Most other properties start as empty strings, zero sizes, SERVER_NONE or
 * null profiles and are filled in by setters. The index fields exactly as the server sent them are
 * kept apart and reached only through the inner FriendDT class, whose constructor refuses a caller
 * name that does not start with the SDK's package prefix.
 */
package com.cyvaren.kmc.klo.logistics.data;

import com.cyvaren.kmc.ken.engines.data.BasicSettingsProfile;
import com.cyvaren.kmc.ken.engines.data.ImagePerfectionProfile;
import com.cyvaren.kmc.klo.logistics.webservice.WscIndexField;
import com.cyvaren.kmc.kut.utilities.error.ErrorInfo;
import com.cyvaren.kmc.kut.utilities.error.KmcException;

import java.util.ArrayList;
import java.util.List;

/**
 * A document type (a front office destination): its field types, size, processing profile and the
 * server it came from.
 */
public class DocumentType implements DocumentTypeR {

    /**
     * Marks where the type came from; a new DocumentType starts as SERVER_NONE.
     */
    public enum SourceServer {
        SERVER_NONE,
        SERVER_KFS
    }

    /**
     * Access for the SDK's own packages to the index fields as the server sent them.
     */
    public class FriendDT {
        /**
         * The check looks only at the string passed in: null, or a name not beginning with
         * com.cyvaren, throws KmcException with KMC_GN_UNSUPPORTED_OPERATION, so no accessor is
         * built for it.
         */
        public FriendDT(String caller) throws KmcException {
            if (caller == null || !caller.startsWith("com.cyvaren")) {
                throw new KmcException(ErrorInfo.KMC_GN_UNSUPPORTED_OPERATION);
            }
        }

        /**
         * Returns the outer object's own list, so changes made through it show up in the
         * DocumentType.
         */
        public List<WscIndexField> getWscIndexFields() {
            return wscIndexFields;
        }

        /**
         * Replaces the list reference outright; passing null leaves the outer field null.
         */
        public void setWscIndexFields(List<WscIndexField> fields) {
            wscIndexFields = fields;
        }
    }

    /**
     * Stored exactly as given by the constructor; Document builds one Field per entry, in this
     * order.
     */
    private final List<FieldType> fieldTypes;
    /**
     * These strings start empty rather than null, so reading an unset name gives an empty string.
     */
    private String typeName = "";
    private String displayName = "";
    private String version = "";
    /**
     * Width and height stay 0 until their setters run.
     */
    private float docWidth;
    private float docHeight;
    private SourceServer sourceServer = SourceServer.SERVER_NONE;
    /**
     * Both profiles stay null until set, so readers must allow for null.
     */
    private BasicSettingsProfile basicSettingsProfile;
    private ImagePerfectionProfile imagePerfectionProfile;
    /**
     * Transient, so Java serialization skips it; it starts as an empty list and becomes null only
     * if FriendDT sets null.
     */
    private transient List<WscIndexField> wscIndexFields = new ArrayList<WscIndexField>();

    /**
     * A null list makes getFieldTypes return null, and the Document constructor then fails when it
     * loops over it.
     */
    public DocumentType(List<FieldType> fieldTypes) {
        this.fieldTypes = fieldTypes;
    }

    @Override
    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    @Override
    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    @Override
    public String getVersion() {
        return version;
    }

    @Override
    public float getDocHeight() {
        return docHeight;
    }

    public void setDocHeight(float docHeight) {
        this.docHeight = docHeight;
    }

    @Override
    public float getDocWidth() {
        return docWidth;
    }

    public void setDocWidth(float docWidth) {
        this.docWidth = docWidth;
    }

    @Override
    public List<FieldType> getFieldTypes() {
        return fieldTypes;
    }

    @Override
    public SourceServer getSourceServer() {
        return sourceServer;
    }

    public void setSourceServer(SourceServer sourceServer) {
        this.sourceServer = sourceServer;
    }

    @Override
    public BasicSettingsProfile getBasicSettingsProfile() {
        return basicSettingsProfile;
    }

    public void setBasicSettingsProfile(BasicSettingsProfile basicSettingsProfile) {
        this.basicSettingsProfile = basicSettingsProfile;
    }

    @Override
    public ImagePerfectionProfile getImagePerfectionProfile() {
        return imagePerfectionProfile;
    }

    public void setImagePerfectionProfile(ImagePerfectionProfile imagePerfectionProfile) {
        this.imagePerfectionProfile = imagePerfectionProfile;
    }
}
