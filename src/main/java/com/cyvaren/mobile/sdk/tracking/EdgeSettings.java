package com.cyvaren.mobile.sdk.tracking;

import com.cyvaren.mobile.sdk.vision.TrackerSettings;

/**
 * Tracker settings that say which edges bound the document: a document lighter than its
 * background, or darker.
 */
public class EdgeSettings extends TrackerSettings {
    public enum EdgeType {
        LIGHT_DOCUMENT, DARK_DOCUMENT;

        /** The next type, after the last the first again. */
        public EdgeType next() {
            EdgeType[] types = values();
            return types[(ordinal() + 1) % types.length];
        }
    }

    private EdgeType edgeType = defaultEdgeType();

    public EdgeType defaultEdgeType() {
        return EdgeType.LIGHT_DOCUMENT;
    }

    public EdgeType getEdgeType() {
        return edgeType;
    }

    public void setEdgeType(EdgeType edgeType) {
        this.edgeType = edgeType;
    }
}
