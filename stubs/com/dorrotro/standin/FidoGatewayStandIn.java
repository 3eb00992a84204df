/*
 * Unlike a FIDO UAF server, which verifies each assertion's signature against the public key kept
 * from registration, this server keeps only the aaid and key ID for each handle. It accepts a
 * finish on its issued challenge alone, or for authentication on that challenge plus a known key
 * ID, and checks no signature or attestation.
 */
package com.dorrotro.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

/**
 * STAND-IN for the FIDO UAF gateway server (a sign-in service, not part of this project): a plain
 * server on 127.0.0.1 that takes the gateway's JSON POSTs at any path. INIT_REG / INIT_AUTH issue
 * a UAF request (fresh challenge, empty appID so the client uses its facet ID; authentication
 * accepts the registered authenticators, with the transaction text when a transaction id is
 * given); FINISH_REG / FINISH_AUTH accept a UAF response only when its final challenge is the one
 * issued (and, for authentication, names a registered key), answering 4000 with session data,
 * else 4400. LIST_REG lists the registrations, DELETE_REG drops one by handle and returns the
 * UAF deregistration request, START_OOB_REG returns QR raw data "<url>|r|<handle>|<refId>" (modeResult.rawData).
 * INIT_OOB_REG / INIT_OOB_AUTH and FINISH_OOB_REG / FINISH_OOB_AUTH do the same for a scanned or
 * linked payload; a finished OOB registration with a shown refId turns that QR's STATUS_OOB_REG
 * from pending (4004) to 4000.
 * Run alone, main() starts it and prints each request.
 */
public class FidoGatewayStandIn {
    private static final Base64.Encoder B64 = Base64.getUrlEncoder().withoutPadding();

    private final HttpServer server;
    private final Map<String, String> challenges = new HashMap<>();
    /** handle → {aaid, keyID} */
    private final Map<String, String[]> registrations = new LinkedHashMap<>();
    /** shown QR's refId → status handle, handle → STATUS_OOB_REG status code */
    private final Map<String, String> oobHandles = new HashMap<>();
    private final Map<String, String> oobStatus = new HashMap<>();
    private int authentications = 0;
    private volatile boolean print = false;
    private volatile String[] acceptedAaids = null;

    /** Starts on 127.0.0.1 at the given port, 0 for a free one. */
    public FidoGatewayStandIn(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** The gateway URL the caller passes (registration and authentication alike). */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/nnlgateway/nnl";
    }

    /** Registration accepts only these authenticators from now on (none given: any). */
    public void acceptForRegistration(String... aaids) {
        acceptedAaids = aaids.length > 0 ? aaids : null;
    }

    public synchronized int registrationCount() {
        return registrations.size();
    }

    public synchronized int authenticationCount() {
        return authentications;
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String body = readAll(exchange.getRequestBody());
        JsonObject answer;
        try {
            answer = answer(new JsonParser().parse(body).getAsJsonObject());
        } catch (RuntimeException e) {
            answer = new JsonObject();
            answer.addProperty("statusCode", "4400");
        }
        if (print) {
            System.out.println("gateway received " + body + "\n  answered " + answer);
        }
        byte[] bytes = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private synchronized JsonObject answer(JsonObject request) {
        String operation = request.get("operation").getAsString();
        JsonObject answer = new JsonObject();
        answer.addProperty("statusCode", "4000");
        switch (operation) {
            case "INIT_REG":
            case "INIT_AUTH":
            case "INIT_OOB_REG":
            case "INIT_OOB_AUTH": {
                String protocol = protocol(request);
                boolean reg = operation.endsWith("_REG");
                JsonObject uaf = header(protocol, reg ? "Reg" : "Auth");
                String challenge = B64.encodeToString(random(32));
                challenges.put(challenge, operation);
                uaf.addProperty("challenge", challenge);
                JsonArray accepted = new JsonArray();
                if (reg) {
                    uaf.addProperty("username", "alice");
                    JsonObject criteria = new JsonObject();
                    if (acceptedAaids != null) {
                        JsonArray aaids = new JsonArray();
                        for (String aaid : acceptedAaids) {
                            aaids.add(aaid);
                        }
                        criteria.add("aaid", aaids);
                    }
                    JsonArray set = new JsonArray();
                    set.add(criteria);
                    accepted.add(set);
                } else {
                    if (registrations.isEmpty()) {
                        answer.addProperty("statusCode", "4430");
                        return answer;
                    }
                    for (String[] registration : registrations.values()) {
                        JsonObject criteria = new JsonObject();
                        criteria.add("aaid", single(registration[0]));
                        criteria.add("keyIDs", single(registration[1]));
                        JsonArray set = new JsonArray();
                        set.add(criteria);
                        accepted.add(set);
                    }
                    JsonElement transaction = request.get("transaction");
                    if (transaction != null && transaction.isJsonObject()) {
                        JsonObject text = new JsonObject();
                        text.addProperty("contentType", "text/plain");
                        text.addProperty("content", B64.encodeToString(("Transaction " + transaction.getAsJsonObject().get("id").getAsString()).getBytes(StandardCharsets.UTF_8)));
                        JsonArray texts = new JsonArray();
                        texts.add(text);
                        uaf.add("transaction", texts);
                    }
                }
                JsonObject policy = new JsonObject();
                policy.add("accepted", accepted);
                uaf.add("policy", policy);
                answer.addProperty("message", message(operation, protocol, uaf));
                return answer;
            }
            case "FINISH_REG":
            case "FINISH_AUTH":
            case "FINISH_OOB_REG":
            case "FINISH_OOB_AUTH": {
                JsonObject response = uafResponse(request);
                JsonObject fc = parse(response.get("fcParams").getAsString());
                String issued = challenges.remove(fc.get("challenge").getAsString());
                Map<Integer, byte[]> outer = tlv(Base64.getUrlDecoder().decode(response.getAsJsonArray("assertions").get(0).getAsJsonObject().get("assertion").getAsString()));
                if (!("INIT_" + operation.substring(7)).equals(issued)) {
                    answer.addProperty("statusCode", "4400");
                } else if (operation.endsWith("_REG")) {
                    Map<Integer, byte[]> krd = tlv(tlv(outer.get(0x3E01)).get(0x3E03));
                    registrations.put(UUID.randomUUID().toString(), new String[]{
                            new String(krd.get(0x2E0B), StandardCharsets.UTF_8), B64.encodeToString(krd.get(0x2E09))});
                } else {
                    String keyID = B64.encodeToString(tlv(tlv(outer.get(0x3E02)).get(0x3E04)).get(0x2E09));
                    boolean known = false;
                    for (String[] registration : registrations.values()) {
                        known |= registration[1].equals(keyID);
                    }
                    if (!known) {
                        answer.addProperty("statusCode", "4400");
                        return answer;
                    }
                    answer.addProperty("userName", "alice");
                    authentications++;
                }
                if (operation.contains("_OOB_")) {
                    JsonObject message = new JsonObject();
                    message.addProperty("version", "1.0");
                    message.addProperty("operation", operation);
                    message.addProperty("protocol", parse(request.get("message").getAsString()).get("protocol").getAsString());
                    answer.addProperty("message", B64.encodeToString(message.toString().getBytes(StandardCharsets.UTF_8)));
                    JsonElement refId = request.get("oobRefId");
                    if (refId != null && !refId.isJsonNull() && oobHandles.containsKey(refId.getAsString())) {
                        oobStatus.put(oobHandles.remove(refId.getAsString()), "4000");
                    }
                }
                JsonObject session = new JsonObject();
                session.addProperty("session", UUID.randomUUID().toString());
                answer.add("sessionData", session);
                return answer;
            }
            case "LIST_REG": {
                JsonArray authenticators = new JsonArray();
                for (Map.Entry<String, String[]> registration : registrations.entrySet()) {
                    JsonObject authenticator = new JsonObject();
                    authenticator.addProperty("handle", registration.getKey());
                    authenticator.addProperty("description", registration.getValue()[0]);
                    authenticators.add(authenticator);
                }
                JsonObject device = new JsonObject();
                device.addProperty("info", "UNKNOWN");
                device.addProperty("id", "UNKNOWN");
                JsonObject entry = new JsonObject();
                entry.add("device", device);
                entry.add("authenticators", authenticators);
                JsonArray list = new JsonArray();
                list.add(entry);
                answer.add("registrations", list);
                return answer;
            }
            case "DELETE_REG": {
                String[] registration = registrations.remove(request.get("handle").getAsString());
                if (registration == null) {
                    answer.addProperty("statusCode", "4400");
                    return answer;
                }
                String protocol = protocol(request);
                JsonObject uaf = header(protocol, "Dereg");
                JsonObject authenticator = new JsonObject();
                authenticator.addProperty("aaid", registration[0]);
                authenticator.addProperty("keyID", registration[1]);
                JsonArray authenticators = new JsonArray();
                authenticators.add(authenticator);
                uaf.add("authenticators", authenticators);
                answer.addProperty("message", message("DELETE_REG", protocol, uaf));
                return answer;
            }
            case "START_OOB_REG": {
                String handle = UUID.randomUUID().toString();
                String refId = UUID.randomUUID().toString();
                oobHandles.put(refId, handle);
                oobStatus.put(handle, "4004");
                JsonObject modeResult = new JsonObject();
                modeResult.addProperty("rawData", url() + "/reg|r|" + handle + "|" + refId);
                answer.add("modeResult", modeResult);
                answer.addProperty("oobStatusHandle", handle);
                return answer;
            }
            case "STATUS_OOB_REG": {
                String status = oobStatus.get(request.get("oobStatusHandle").getAsString());
                answer.addProperty("statusCode", status != null ? status : "4400");
                answer.addProperty("id", operation);
                return answer;
            }
            default:
                answer.addProperty("statusCode", "4400");
                return answer;
        }
    }

    /** The first protocol the SDK's message offers. */
    private static String protocol(JsonObject request) {
        return parse(request.get("message").getAsString()).getAsJsonObject("sdk").getAsJsonArray("protocols")
                .get(0).getAsJsonObject().get("protocolVersion").getAsString();
    }

    private static JsonObject uafResponse(JsonObject request) {
        JsonObject message = parse(request.get("message").getAsString());
        return new JsonParser().parse(message.get("protocolMessage").getAsString()).getAsJsonArray().get(0).getAsJsonObject();
    }

    private static JsonObject header(String protocol, String op) {
        JsonObject upv = new JsonObject();
        upv.addProperty("major", 1);
        upv.addProperty("minor", Integer.parseInt(protocol.substring(protocol.indexOf('.') + 1)));
        JsonObject header = new JsonObject();
        header.add("upv", upv);
        header.addProperty("op", op);
        header.addProperty("appID", "");
        header.addProperty("serverData", UUID.randomUUID().toString());
        JsonObject uaf = new JsonObject();
        uaf.add("header", header);
        return uaf;
    }

    /** The SDK's base64url message wrapping one UAF message. */
    private static String message(String operation, String protocol, JsonObject uaf) {
        JsonArray uafMessage = new JsonArray();
        uafMessage.add(uaf);
        JsonObject message = new JsonObject();
        message.addProperty("version", "1.0");
        message.addProperty("operation", operation);
        if (operation.equals("DELETE_REG")) {
            JsonObject protocolMessage = new JsonObject();
            protocolMessage.addProperty("protocol", protocol);
            protocolMessage.addProperty("protocolMessage", uafMessage.toString());
            JsonArray protocolMessages = new JsonArray();
            protocolMessages.add(protocolMessage);
            message.add("protocolMessages", protocolMessages);
        } else {
            message.addProperty("protocol", protocol);
            message.addProperty("protocolMessage", uafMessage.toString());
        }
        return B64.encodeToString(message.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static JsonObject parse(String base64url) {
        return new JsonParser().parse(new String(Base64.getUrlDecoder().decode(base64url), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    private static JsonArray single(String value) {
        JsonArray array = new JsonArray();
        array.add(value);
        return array;
    }

    /** UAF TLV: 2-byte little-endian tag and length. */
    private static Map<Integer, byte[]> tlv(byte[] data) {
        Map<Integer, byte[]> fields = new HashMap<>();
        for (int i = 0; i + 4 <= data.length; ) {
            int tag = (data[i] & 0xFF) | (data[i + 1] & 0xFF) << 8;
            int length = (data[i + 2] & 0xFF) | (data[i + 3] & 0xFF) << 8;
            byte[] value = new byte[length];
            System.arraycopy(data, i + 4, value, 0, length);
            fields.put(tag, value);
            i += 4 + length;
        }
        return fields;
    }

    private static byte[] random(int n) {
        byte[] bytes = new byte[n];
        new SecureRandom().nextBytes(bytes);
        return bytes;
    }

    private static String readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    /** Starts the gateway on the given port (default 8090) and prints each request. */
    public static void main(String[] args) throws IOException {
        FidoGatewayStandIn gateway = new FidoGatewayStandIn(args.length > 0 ? Integer.parseInt(args[0]) : 8090);
        gateway.print = true;
        System.out.println("FIDO gateway stand-in at " + gateway.url());
    }
}
