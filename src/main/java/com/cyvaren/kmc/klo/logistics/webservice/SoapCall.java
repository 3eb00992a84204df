/*
 * Builds one SOAP request by appending parameter elements to a buffer, wraps them with the method
 * name in an envelope, posts it through an HttpTransportSE and turns the answer into a
 * WebServiceCallResult. send maps transport errors, unparsable text, a SOAP fault or a missing
 * method-name-plus-Response element to failure results; otherwise it hands the response element to
 * the caller's ResponseReader. The static child, children, text and intValue helpers match direct
 * children by local name, ignoring prefixes, and the response classes share them. All parameters
 * must be added before envelope or send is called, since both read the buffer as it stands.
 */
package com.cyvaren.kmc.klo.logistics.webservice;

import com.cyvaren.kmc.kut.utilities.CertificateValidatorListener;
import com.cyvaren.kmc.kut.utilities.error.ErrorInfo;
import com.cyvaren.mobile.sdk._internal.utility.HttpConnections;

import org.ksoap2.repackaged.transport.HttpTransportSE;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

import java.io.IOException;
import java.io.StringReader;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.SSLException;
import javax.xml.parsers.DocumentBuilderFactory;

/**
 * One SOAP 1.1 call to the front office: the method element with its parameters goes in the body
 * of the envelope; the answer is the method's response element, holding ResultCode (0 = success)
 * and ErrorMessage beside the method's own data, or a SOAP fault.
 */
public final class SoapCall {
    /**
     * Default namespace of the method element; it is also joined with the method name to form the
     * action string passed to the transport.
     */
    public static final String NAMESPACE = "http://cyvaren.com/kfs/";

    /**
     * Reads the method's data from its response element.
     */
    public interface ResponseReader {
        /**
         * Called whenever the response element exists, also when the result code is non-zero; its
         * return value becomes the result's extra data.
         */
        Object read(Element response);
    }

    private final String method;
    /**
     * Grows with each add or addXml call, so parameters appear in the envelope in the order they
     * were added.
     */
    private final StringBuilder parameters = new StringBuilder();

    public SoapCall(String method) {
        this.method = method;
    }

    /**
     * Writes the value's toString, escaped, between tags of the given name, and a null value gives
     * an empty element; for example add("a", 5) appends <a>5</a>. Returns this, so calls can be
     * chained.
     */
    public SoapCall add(String name, Object value) {
        parameters.append('<').append(name).append('>');
        if (value != null) {
            parameters.append(escape(value.toString()));
        }
        parameters.append("</").append(name).append('>');
        return this;
    }

    /**
     * Adds a parameter whose content is already XML.
     */
    public SoapCall addXml(String name, String xml) {
        // The xml is inserted without escaping, so it must already be well formed or the envelope
        // will not parse.
        parameters.append('<').append(name).append('>').append(xml).append("</").append(name).append('>');
        return this;
    }

    /**
     * Replaces & first so the ampersands of the entities added later are not escaped twice; for
     * example a<b&"c becomes a&lt;b&amp;&quot;c. Apostrophes are left as they are.
     */
    public static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /**
     * Puts the method element alone in a SOAP 1.1 Body with no Header, with NAMESPACE as its
     * default namespace, and the parameters in the order they were added.
     */
    public String envelope() {
        return "<?xml version=\"1.0\" encoding=\"utf-8\"?>"
                + "<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body>"
                + "<" + method + " xmlns=\"" + NAMESPACE + "\">" + parameters + "</" + method + ">"
                + "</soap:Body></soap:Envelope>";
    }

    public WebServiceCallResult send(URL serverUrl, int timeout, CertificateValidatorListener validator, ResponseReader reader) {
        String answer;
        try {
            // Creating the transport and making the call share one try, so failures in either
            // reach the catches below.
            HttpTransportSE transport = HttpConnections.createTransport(serverUrl.toString(), timeout, validator);
            answer = transport.call(NAMESPACE + method, envelope());
        } catch (SSLException e) {
            return new WebServiceCallResult(false, true, e.getMessage(), null, null);
        } catch (SocketTimeoutException e) {
            return new WebServiceCallResult(false, false, e.getMessage(), ErrorInfo.KMC_LO_SERVER_TIMEOUT, null);
        } catch (IOException e) {
            // Any other I/O failure carries only its message; a null errorInfo leaves the choice
            // of error to the caller.
            return new WebServiceCallResult(false, false, e.getMessage(), null, null);
        }
        Element body;
        try {
            // An answer that contains a document type declaration anywhere is refused before any
            // parsing.
            if (answer.contains("<!DOCTYPE")) {
                return new WebServiceCallResult(false, false, "Unreadable answer: document type declarations are not accepted", null, null);
            }
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            // Namespace awareness makes getLocalName drop the prefix, so soap:Body matches the
            // name Body in child.
            factory.setNamespaceAware(true);
            Element root = factory.newDocumentBuilder().parse(new InputSource(new StringReader(answer))).getDocumentElement();
            body = child(root, "Body");
        } catch (Exception e) {
            // Any parse or setup error ends here as an unreadable-answer failure, including a null
            // answer, which fails on contains inside this try.
            return new WebServiceCallResult(false, false, "Unreadable answer: " + e.getMessage(), null, null);
        }
        // If the answer had no Body, body is null; child accepts null, so that case ends in the
        // missing-response failure below.
        Element fault = child(body, "Fault");
        if (fault != null) {
            return new WebServiceCallResult(false, false, text(fault, "faultstring"), null, null);
        }
        Element response = child(body, method + "Response");
        if (response == null) {
            return new WebServiceCallResult(false, false, "No " + method + "Response in the answer", null, null);
        }
        String code = text(response, "ResultCode");
        // A missing ResultCode counts as success; otherwise only the text 0 does, after trimming,
        // so " 0 " succeeds and "00" fails.
        boolean success = code == null || code.trim().equals("0");
        // The reader runs on failures too, so a ResponseReader must cope with a response that
        // holds only the error fields; exceptions thrown by the reader are not caught here.
        return new WebServiceCallResult(success, false, success ? null : text(response, "ErrorMessage"), null, reader.read(response));
    }

    /**
     * Returns the first direct child element with that local name, skipping text nodes and deeper
     * descendants; a null parent gives null.
     */
    public static Element child(Element parent, String localName) {
        if (parent == null) {
            return null;
        }
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element && localName.equals(localName(n))) {
                return (Element) n;
            }
        }
        return null;
    }

    /**
     * Collects every direct child element with that local name, in document order; a null parent
     * gives an empty list rather than null.
     */
    public static List<Element> children(Element parent, String localName) {
        List<Element> result = new ArrayList<Element>();
        if (parent != null) {
            for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
                if (n instanceof Element && localName.equals(localName(n))) {
                    result.add((Element) n);
                }
            }
        }
        return result;
    }

    /**
     * Falls back to the node name when the node has no local name, as happens for nodes built
     * without namespace support.
     */
    private static String localName(Node n) {
        return n.getLocalName() != null ? n.getLocalName() : n.getNodeName();
    }

    /**
     * @return the text of the named child, or null when there is no such child.
     */
    public static String text(Element parent, String localName) {
        Element element = child(parent, localName);
        // getTextContent joins all text under the element, so an empty element gives an empty
        // string, not null.
        return element == null ? null : element.getTextContent();
    }

    /**
     * Missing or blank text gives 0, and other text is trimmed and parsed, so " 12 " gives 12
     * while "1.5" throws NumberFormatException.
     */
    public static int intValue(Element parent, String localName) {
        String value = text(parent, localName);
        return value == null || value.trim().isEmpty() ? 0 : Integer.parseInt(value.trim());
    }

    /**
     * Reads the Destination children of the named wrapper element; a missing wrapper gives an
     * empty list.
     */
    public static List<WscDestination> destinations(Element parent, String localName) {
        List<WscDestination> result = new ArrayList<WscDestination>();
        for (Element element : children(child(parent, localName), "Destination")) {
            result.add(new WscDestination(element));
        }
        return result;
    }
}
