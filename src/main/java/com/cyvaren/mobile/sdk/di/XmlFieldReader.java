/*
 * Filters extracted data fields against a per-document-type XML configuration. filterFields
 * resolves the file through the injected FileResolver, parses it into a DOM, and uses an XPath
 * query to collect the code attribute of every field marked as output. Each code becomes a
 * placeholder DataField, and an input field equal to a placeholder replaces it, so the result
 * follows the configuration's order and length. Input fields not listed as output are dropped, and
 * output fields missing from the input stay as placeholders.
 */
package com.cyvaren.mobile.sdk.di;

import com.cyvaren.kmc.kut.utilities.error.ErrorInfo;
import com.cyvaren.kmc.kut.utilities.error.KmcRuntimeException;
import com.cyvaren.mobile.sdk.capture.model.FieldLocation;
import com.cyvaren.mobile.sdk.extract.id.DataField;
import com.cyvaren.mobile.sdk.files.FileResolver;
import com.cyvaren.mobile.sdk.pipeline.FieldFilter;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpression;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class XmlFieldReader implements FieldFilter {
    /**
     * Selects the code attribute of every field element, at any depth, whose isOutput attribute is
     * exactly the string true.
     */
    private static final String OUTPUT_FIELD_XPATH = "//field[@isOutput='true']/@code";

    private final FileResolver fileResolver;

    @Inject
    public XmlFieldReader(FileResolver fileResolver) {
        this.fileResolver = fileResolver;
    }

    @Override
    public List<DataField> filterFields(String documentType, List<DataField> fields) {
        List<DataField> result = null;
        // A null field list returns null without reading the configuration; an empty list still
        // reads it and returns all placeholders.
        if (fields != null) {
            result = readOutputFields(documentType);
            for (DataField field : fields) {
                // indexOf relies on DataField.equals to pair an extracted field with its
                // placeholder; a field with no pair is left out of the result.
                int index = result.indexOf(field);
                if (index >= 0) {
                    result.set(index, field);
                }
            }
        }
        return result;
    }

    private List<DataField> readOutputFields(String documentType) {
        List<DataField> result = new ArrayList<>();
        try {
            NodeList nodes = queryOutputNodes(documentType);
            for (int i = 0; i < nodes.getLength(); i++) {
                Attr attr = (Attr) nodes.item(i);
                // Each placeholder holds the code as its first argument, with null, 0.0 and an
                // undefined location for the rest.
                DataField field = new DataField(attr.getValue(), null, 0.0, FieldLocation.UNDEFINED);
                result.add(field);
            }
        } catch (KmcRuntimeException e) {
            // KmcRuntimeException, such as the file-not-found error from resolveFile, passes
            // through unchanged; any other exception is printed and rethrown as an internal error.
            throw e;
        } catch (Exception e) {
            e.printStackTrace();
            throw new KmcRuntimeException(ErrorInfo.KMC_GN_INTERNAL_ERROR);
        }
        return result;
    }

    private NodeList queryOutputNodes(String documentType) throws
            XPathExpressionException,
            IOException,
            ParserConfigurationException,
            SAXException {
        // Create xPath expression
        XPathFactory xPathFactory = XPathFactory.newInstance();
        XPath xpath = xPathFactory.newXPath();
        XPathExpression xPathExp = xpath.compile(OUTPUT_FIELD_XPATH);

        File configFile = resolveFile(documentType);
        FileInputStream documentStream = null;
        try {
            // Open the stream
            documentStream = new FileInputStream(configFile);
            // Prepare the DOM document for reading
            Document doc = parseDocument(documentStream);
            // Create an array of nodes to hold the XPath expression result
            return (NodeList) xPathExp.evaluate(doc, XPathConstants.NODESET);
        } finally {
            // Closing the stream here does not affect the returned NodeList, because parse built
            // the whole DOM before evaluate ran.
            if (documentStream != null) documentStream.close();
        }
    }

    private Document parseDocument(FileInputStream documentStream) throws ParserConfigurationException, IOException, SAXException {
        DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
        // Keep external entities out of the parsed configuration where the parser allows it
        try {
            dbFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
            dbFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        } catch (ParserConfigurationException ignored) {
            // The parser does not support these features
        }
        DocumentBuilder dbBuilder = dbFactory.newDocumentBuilder();
        return dbBuilder.parse(documentStream);
    }

    private File resolveFile(String documentType) {
        File configFile = fileResolver.resolveFile(documentType);
        // A resolver that returns null and one that returns a path to a missing file both lead to
        // the same file-not-found error.
        if (configFile == null || !configFile.exists()) {
            throw new KmcRuntimeException(ErrorInfo.KMC_GN_FILE_NOT_FOUND);
        }
        return configFile;
    }
}
