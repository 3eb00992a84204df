/*
 * Turns the IndexField children of a response's IndexFields element into WscIndexField objects, in
 * document order. If IndexFields is missing, child returns null and children returns an empty
 * list.
 */
package com.cyvaren.kmc.klo.logistics.webservice;

import org.w3c.dom.Element;

import java.util.ArrayList;
import java.util.List;

/**
 * The index fields of a destination.
 */
public class GetIndexFieldsResponse {
    private final List<WscIndexField> indexFields = new ArrayList<WscIndexField>();

    public GetIndexFieldsResponse(Element response) {
        for (Element field : SoapCall.children(SoapCall.child(response, "IndexFields"), "IndexField")) {
            indexFields.add(new WscIndexField(field));
        }
    }

    public List<WscIndexField> getIndexFields() {
        return indexFields;
    }
}
