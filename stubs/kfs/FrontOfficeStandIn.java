// STAND-IN for a Front Office Server (the capture server that FrontOfficeServer and its
// webservice.calls talk to). A plain SOAP endpoint on 127.0.0.1, on a free port, started by the
// tests: it knows the users, destinations, index fields and scan settings it is given, checks the
// credentials of each call, and keeps the jobs with the images and index values it receives.
package kfs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * Answers each SOAP POST by taking the first element inside Body as the method and wrapping what
 * answer() returns in a methodResponse element; any exception, including a parse error or an
 * unknown method, becomes a soap:Fault with status 500. Users, destinations and jobs live only in
 * this object's maps, so a test adds users and destinations before the client calls and reads jobs
 * afterwards.
 */
public final class FrontOfficeStandIn implements AutoCloseable {

    /** A destination: its index fields (name, data type, default value) and scan settings. */
    public static final class Destination {
        final String id;
        final String shortcutName;
        final String displayValue;
        final List<String[]> indexFields = new ArrayList<>();
        final Map<String, String> scanSettings = new LinkedHashMap<>();

        Destination(String id, String shortcutName, String displayValue) {
            this.id = id;
            this.shortcutName = shortcutName;
            this.displayValue = displayValue;
        }

        public Destination indexField(String name, String dataType, String defaultValue) {
            indexFields.add(new String[] {name, dataType, defaultValue});
            return this;
        }

        public Destination scanSetting(String name, String value) {
            scanSettings.put(name, value);
            return this;
        }
    }

    /** A submit job: the images received in order, and the index values sent with the last one. */
    public static final class Job {
        public String destinationId;
        public final List<byte[]> images = new ArrayList<>();
        public final Map<String, String> indexValues = new LinkedHashMap<>();
        public boolean complete;

    }

    private final HttpServer server;
    private final Map<String, String[]> users = new ConcurrentHashMap<>();
    private final Map<String, Destination> destinations = new LinkedHashMap<>();
    public final Map<String, Job> jobs = new ConcurrentHashMap<>();
    private final AtomicInteger nextJob = new AtomicInteger(1);
    private volatile int deviceResultCode = 0;

    private FrontOfficeStandIn() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public static FrontOfficeStandIn start() throws IOException {
        return new FrontOfficeStandIn();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/kfs/services";
    }

    /** Adds a user; the name is matched ignoring case and answered in the spelling given here. */
    public void addUser(String userName, String password) {
        users.put(userName.toLowerCase(), new String[] {userName, password});
    }

    public synchronized Destination addDestination(String id, String shortcutName, String displayValue) {
        Destination destination = new Destination(id, shortcutName, displayValue);
        destinations.put(id, destination);
        return destination;
    }

    /** The result code that device registration answers with (0 = registered). */
    public void setDeviceResultCode(int code) {
        deviceResultCode = code;
    }

    @Override
    public void close() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String answer;
        int status = 200;
        try (InputStream in = exchange.getRequestBody()) {
            Element root = DocumentBuilderFactory.newDefaultNSInstance().newDocumentBuilder()
                    .parse(new ByteArrayInputStream(in.readAllBytes())).getDocumentElement();
            Element call = firstElement(child(root, "Body"));
            String method = call.getLocalName();
            answer = "<" + method + "Response>" + answer(method, call) + "</" + method + "Response>";
        } catch (Exception e) {
            status = 500;
            answer = "<soap:Fault><faultcode>soap:Server</faultcode><faultstring>" + e.getMessage() + "</faultstring></soap:Fault>";
        }
        byte[] bytes = ("<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body>"
                + answer + "</soap:Body></soap:Envelope>").getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/xml;charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /**
     * Calls pass through three checks in turn. UpdateDeviceInfo and GetProfile need no
     * credentials. LoginUser, LogoutUser and StartJob need a user name that matches ignoring case
     * and a password that matches exactly, or they get code 1. Every other call also needs a known
     * destinationId, or it gets code 3. A missing userName becomes the text "null" through
     * String.valueOf, so it passes only if a user of that name was added.
     */
    private synchronized String answer(String method, Element call) {
        switch (method) {
            case "UpdateDeviceInfo":
                return result(deviceResultCode, deviceResultCode == 0 ? null : "Device licence needs a user's login");
            case "GetProfile":
                return "<ProfileShortCuts>" + destinationsXml() + "</ProfileShortCuts>";
            default:
                break;
        }
        String[] user = users.get(String.valueOf(text(call, "userName")).toLowerCase());
        if (user == null || !user[1].equals(text(call, "password"))) {
            return result(1, "Invalid user name or password");
        }
        switch (method) {
            case "LoginUser":
                return result(0, null) + "<CorrectCaseUserName>" + user[0] + "</CorrectCaseUserName><PersonalShortCuts>"
                        + destinationsXml() + "</PersonalShortCuts>";
            case "LogoutUser":
                return result(0, null);
            case "StartJob": {
                String id = "job-" + nextJob.getAndIncrement();
                jobs.put(id, new Job());
                return result(0, null) + "<JobId>" + id + "</JobId>";
            }
            default:
                break;
        }
        Destination destination = destinations.get(text(call, "destinationId"));
        if (destination == null) {
            return result(3, "Unknown destination");
        }
        switch (method) {
            case "GetIndexFields": {
                StringBuilder xml = new StringBuilder(result(0, null)).append("<IndexFields>");
                for (String[] field : destination.indexFields) {
                    xml.append("<IndexField><Name>").append(field[0]).append("</Name><DisplayName>").append(field[0])
                            .append("</DisplayName><DataType>").append(field[1]).append("</DataType><Value>")
                            .append(field[2]).append("</Value><Required>true</Required></IndexField>");
                }
                return xml.append("</IndexFields>").toString();
            }
            case "RetrieveScanSettings": {
                StringBuilder xml = new StringBuilder(result(0, null)).append("<ScanSettings>");
                for (Map.Entry<String, String> setting : destination.scanSettings.entrySet()) {
                    xml.append("<ScanSetting><Name>").append(setting.getKey()).append("</Name><Value>")
                            .append(setting.getValue()).append("</Value></ScanSetting>");
                }
                return xml.append("</ScanSettings>").toString();
            }
            case "SendImage": {
                Job job = jobs.get(text(call, "jobId"));
                if (job == null || job.complete) {
                    return result(4, "Unknown job");
                }
                job.destinationId = destination.id;
                job.images.add(Base64.getDecoder().decode(text(call, "imageData")));
                // Index values are read only from the call marked lastImage, which also closes the
                // job, so any later SendImage to that job answers code 4.
                if (Boolean.parseBoolean(text(call, "lastImage"))) {
                    for (Element field : children(child(call, "indexFields"))) {
                        job.indexValues.put(text(field, "Name"), text(field, "Value"));
                    }
                    job.complete = true;
                }
                return result(0, null);
            }
            case "CancelJob":
                return jobs.remove(text(call, "jobId")) != null ? result(0, null) : result(4, "Unknown job");
            default:
                throw new IllegalArgumentException("Unknown method " + method);
        }
    }

    private String destinationsXml() {
        StringBuilder xml = new StringBuilder();
        for (Destination d : destinations.values()) {
            xml.append("<Destination><Id>").append(d.id).append("</Id><ShortcutName>").append(d.shortcutName)
                    .append("</ShortcutName><DisplayValue>").append(d.displayValue).append("</DisplayValue></Destination>");
        }
        return xml.toString();
    }

    private static String result(int code, String message) {
        return "<ResultCode>" + code + "</ResultCode>" + (message == null ? "" : "<ErrorMessage>" + message + "</ErrorMessage>");
    }

    private static List<Element> children(Element parent) {
        List<Element> result = new ArrayList<>();
        for (Node n = parent == null ? null : parent.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element) {
                result.add((Element) n);
            }
        }
        return result;
    }

    private static Element firstElement(Element parent) {
        return children(parent).get(0);
    }

    private static Element child(Element parent, String localName) {
        for (Element e : children(parent)) {
            if (localName.equals(e.getLocalName())) {
                return e;
            }
        }
        return null;
    }

    private static String text(Element parent, String localName) {
        Element e = child(parent, localName);
        return e == null ? null : e.getTextContent();
    }
}
