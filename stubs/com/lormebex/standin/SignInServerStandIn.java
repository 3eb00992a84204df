/*
 * Every request goes through handle(), which reads the raw request target, collapses runs of
 * slashes to one and drops a leading "/bmock" before answer() dispatches on method and path. GETs
 * serve a push request's status or an HTML page. Other methods reach the DAT and SIT paths with no
 * credential, but every further path needs an Authorization header equal to a DAT that dat()
 * minted and stored. The calls build on shared maps in order: initRegistration before token, a SIT
 * challenge before its answer, a BAS init before its finish, and a registration before any
 * authentication. A RuntimeException or GeneralSecurityException becomes a 400 invalid_request,
 * and each answered request is recorded with its final status.
 */
package com.lormebex.standin;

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
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Cipher;
import javax.crypto.KeyAgreement;
import javax.crypto.Mac;
import javax.crypto.spec.DHParameterSpec;
import javax.crypto.spec.DHPublicKeySpec;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * STAND-IN for the sign-in servers (RAS/BRAS, DAT, push, REM, SIT, BAS and the IAM web pages; a
 * sign-in service is not rebuilt): a plain replacement on 127.0.0.1 that answers from what each
 * request carries. Users and passwords are the ones a test registers ({@link #addUser}); sessions,
 * tokens, codes, device records, AKA tokens and biometric registrations are the ones it handed out.
 * DAT: a DH MODP-14 exchange with its own key pair (keys as unsigned bytes in Base64), the device
 * attributes decrypted with AES-CBC under the shared secret (key = its first bits, IV = the next
 * 16 bytes), and a DAT that is an HS256 JWT with {@code exp}. SIT: a JSON array of requests; the
 * 3GPP authentication is challenged (1003) until the SIM's answer comes back under the challenge's
 * message id (1000 with an AKA token). BAS: UAF registration and authentication requests with a
 * challenge and an AppID, whose answers must name a challenge it issued. It keeps every request so
 * tests can look. The BAS paths are also served under "/bmock" (the mock environment's BAS base).
 * Run alone, main() starts it and prints what arrives.
 */
public class SignInServerStandIn {

    /** One request the server received, and the status it answered. */
    public static final class Received {
        public final String method;
        public final String path;
        public final String query;
        public final Map<String, String> headers;
        public final String body;
        public final int status;

        Received(String method, String path, String query, Map<String, String> headers, String body, int status) {
            this.method = method;
            this.path = path;
            this.query = query;
            this.headers = headers;
            this.body = body;
            this.status = status;
        }

        public JsonObject json() {
            return new JsonParser().parse(body).getAsJsonObject();
        }
    }

    static final BigInteger MODP_GROUP14_P = new BigInteger(
            "FFFFFFFFFFFFFFFFC90FDAA22168C234C4C6628B80DC1CD129024E088A67CC74020BBEA63B139B22514A0879"
            + "8E3404DDEF9519B3CD3A431B302B0A6DF25F14374FE1356D6D51C245E485B576625E7EC6F44C42E9A637ED6B"
            + "0BFF5CB6F406B7EDEE386BFB5A899FA5AE9F24117C4B1FE649286651ECE45B3DC2007CB8A163BF0598DA4836"
            + "1C55D39A69163FA8FD24CF5F83655D23DCA3AD961C62F356208552BB9ED529077096966D670C354E4ABC9804"
            + "F1746C08CA18217C32905E462E36CE3BE39E772C180E86039B2783A2EC07A28FB5C55DF06F4C52C9DE2BCBF6"
            + "955817183995497CEA956AE515D2261898FA051015728E5A8AACAA68FFFFFFFFFFFFFFFF", 16);
    static final String APP_ID = "https://127.0.0.1/uaf/facets";
    private static final String SESSION_TTL_FORMAT = "EEE, dd MMM yyyy HH:mm:ss zzz";

    private final HttpServer server;
    private final SecureRandom random = new SecureRandom();
    private final List<Received> received = Collections.synchronizedList(new ArrayList<>());
    private final Map<String, String[]> users = new ConcurrentHashMap<>();           // id -> password, first name
    private final Map<String, String> sessions = new ConcurrentHashMap<>();          // sso session id -> user
    private final Map<String, String> accessTokens = new ConcurrentHashMap<>();      // token -> user
    private final Map<String, String> codes = new ConcurrentHashMap<>();             // code -> user
    private final Map<String, byte[]> deviceSecrets = new ConcurrentHashMap<>();     // Device_PK -> DH secret
    private final Map<String, String> deviceAlgorithms = new ConcurrentHashMap<>();  // Device_PK -> Algorithm
    private final Map<String, JsonObject> deviceAttributes = new ConcurrentHashMap<>();
    private final Map<String, String> dats = new ConcurrentHashMap<>();              // DAT -> msisdn or ""
    private final Map<Integer, String> akaChallenges = new ConcurrentHashMap<>();    // message id -> challenge
    private final Map<String, String> akaTokens = new ConcurrentHashMap<>();         // AKA token -> device id
    private final Map<String, String> pushTokens = new ConcurrentHashMap<>();        // service name -> push token
    private final Map<String, String> pushRequests = new ConcurrentHashMap<>();      // request id -> status
    private final Map<String, String> uafChallenges = new ConcurrentHashMap<>();     // challenge -> user
    private final Map<String, List<String>> bioRegistrations = new ConcurrentHashMap<>(); // user -> "aaid#keyID"
    private final KeyPair dhKeyPair;
    private final byte[] datKey = new byte[32];
    private volatile String msisdn = "2015550123";
    private volatile long datTtlSeconds = 3600;
    private volatile boolean print = false;

    /** Starts on 127.0.0.1 at the given port, 0 for a free one. */
    public SignInServerStandIn(int port) throws IOException {
        try {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("DH");
            generator.initialize(new DHParameterSpec(MODP_GROUP14_P, BigInteger.valueOf(2)));
            dhKeyPair = generator.generateKeyPair();
        } catch (java.security.GeneralSecurityException e) {
            throw new IOException(e);
        }
        random.nextBytes(datKey);
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** The base of every URL (the settings webview, bras; sit_ses is this + "/sit"). */
    public String url() {
        return "http://127.0.0.1:" + port();
    }

    public List<Received> received() {
        synchronized (received) {
            return new ArrayList<>(received);
        }
    }

    /** The requests received at this path (the "/bmock" prefix and doubled slashes left out). */
    public List<Received> received(String path) {
        List<Received> at = new ArrayList<>();
        for (Received r : received()) {
            if (r.path.equals(path)) {
                at.add(r);
            }
        }
        return at;
    }

    /** Registers a user who can sign in with this password. */
    public void addUser(String userId, String password, String firstName) {
        users.put(userId, new String[] {password, firstName});
    }

    /** The MSISDN the network knows for the SIM (getMSISDN, the DAT's network claim). */
    public void setMsisdn(String msisdn) {
        this.msisdn = msisdn;
    }

    public void setDatTtlSeconds(long seconds) {
        datTtlSeconds = seconds;
    }

    /** A push request (bio push) the server sent; its status starts as "not_received". */
    public void addPushRequest(String requestId) {
        pushRequests.put(requestId, "not_received");
    }

    public String pushRequestStatus(String requestId) {
        return pushRequests.get(requestId);
    }

    /** Forgets the registration of this Device_PK, as a server that lost its record does. */
    public void forgetDevice(String devicePk) {
        deviceSecrets.remove(devicePk);
    }

    /** The device attributes the device sent, decrypted, for this Device_PK. */
    public JsonObject deviceAttributes(String devicePk) {
        return deviceAttributes.get(devicePk);
    }

    public String pushToken(String serviceName) {
        return pushTokens.get(serviceName);
    }

    /** The biometric registrations ("aaid#keyID") the server holds for a user. */
    public List<String> bioRegistrations(String userId) {
        List<String> list = bioRegistrations.get(userId);
        return list == null ? Collections.<String>emptyList() : new ArrayList<>(list);
    }

    public boolean isSessionValid(String ssoSessionId) {
        return sessions.containsKey(ssoSessionId);
    }

    public void stop() {
        server.stop(0);
    }

    /** Prints each request from now on. */
    public void printReceived() {
        print = true;
    }

    private static final class Answer {
        final int status;
        final String body;
        final String type;

        Answer(int status, String body, String type) {
            this.status = status;
            this.body = body;
            this.type = type;
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        String body = readAll(exchange.getRequestBody());
        Map<String, String> headers = new HashMap<>();
        for (Map.Entry<String, List<String>> header : exchange.getRequestHeaders().entrySet()) {
            headers.put(header.getKey().toLowerCase(Locale.US), String.join(", ", header.getValue()));
        }
        // the request target as sent: the JDK parses "//dat/..." as authority "dat", a web server as a path
        String target = exchange.getRequestURI().toString();
        int q = target.indexOf('?');
        String path = (q < 0 ? target : target.substring(0, q)).replaceAll("/{2,}", "/");
        if (path.startsWith("/bmock/")) {
            path = path.substring("/bmock".length());
        }
        String method = exchange.getRequestMethod();
        String query = q < 0 ? null : target.substring(q + 1);
        Answer answer;
        try {
            answer = answer(method, path, query, headers, body);
        } catch (RuntimeException | java.security.GeneralSecurityException e) {
            answer = error(400, "invalid_request", String.valueOf(e));
        }
        received.add(new Received(method, path, query, headers, body, answer.status));
        if (print) {
            System.out.println("sign-in server received (" + answer.status + ") " + method + " " + exchange.getRequestURI() + ": " + body);
        }
        byte[] bytes = answer.body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", answer.type);
        exchange.sendResponseHeaders(answer.status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private Answer answer(String method, String path, String query, Map<String, String> headers, String body)
            throws java.security.GeneralSecurityException {
        if ("GET".equals(method)) {
            if (path.startsWith("/push/v1/")) {
                String status = pushRequests.get(path.substring("/push/v1/".length()));
                return status == null ? error(404, "not_found", "no such push request") : json(200, result(status));
            }
            if (path.startsWith("/oauth2/v1/") || path.equals("/profile") || path.equals("/profile/") || path.equals("/ras/v3/code")) {
                return page(path, query);
            }
            return error(404, "not_found", path);
        }
        JsonObject request = "/sit".equals(path) ? null : new JsonParser().parse(body).getAsJsonObject();
        switch (path) {
            case "/dat/v2/initRegistration":
                return initRegistration(request);
            case "/dat/v2/token":
                return datToken(request);
            case "/dat/v3/carrier/token":
                return carrierToken(request);
            case "/dat/v2/saveNetworkDetails":
                return deviceSecrets.containsKey(string(request, "Device_PK")) ? json(200, new JsonObject())
                        : deviceNotFound();
            case "/sit":
                return json(200, sit(new JsonParser().parse(body).getAsJsonArray()).toString());
            default:
                break;
        }
        if (!headers.containsKey("authorization") || !dats.containsKey(headers.get("authorization"))) {
            return error(401, "invalid_dat", "missing or unknown device authentication token");
        }
        switch (path) {
            case "/ras/v3/token":
            case "/ras/v3/code":
                return login(request, path.endsWith("code"));
            case "/ras/v3/logout":
                sessions.remove(string(request, "sso_session_id"));
                return json(200, new JsonObject());
            case "/ras/v3/getProfile": {
                String user = accessTokens.get(string(request, "access_token"));
                if (user == null || !user.equals(string(request, "user_id"))) {
                    return error(401, "invalid_token", "unknown access token");
                }
                JsonObject profile = new JsonObject();
                profile.addProperty("firstName", users.get(user)[1]);
                return json(200, profile);
            }
            case "/nse/v1/sendEmail":
            case "/rem/v1/payloadIntake":
                return json(200, new JsonObject());
            case "/push/v1/update": {
                String requestId = string(request, "requestId");
                if (!pushRequests.containsKey(requestId)) {
                    return error(404, "not_found", "no such push request");
                }
                pushRequests.put(requestId, string(request, "status"));
                return json(200, result(string(request, "status")));
            }
            case "/bas/v3/reg/init":
                return basInit(request, sessions.get(string(request, "sso_session_id")), "Reg");
            case "/bas/v3/auth/init":
                return basInit(request, string(request, "uuid"), "Auth");
            case "/bas/v3/reg/finish":
            case "/bas/v3/reg/finish/code":
            case "/bas/v3/auth/finish":
            case "/bas/v3/auth/finish/code":
                return basFinish(request, path.contains("/reg/"), path.endsWith("/code"));
            case "/bas/v3/reg/delete": {
                List<String> removed = bioRegistrations.remove(string(request, "uuid"));
                return removed == null ? uafStatus(400, "4430") : uafStatus(200, "4000");
            }
            default:
                return error(404, "not_found", path);
        }
    }

    // ---- RAS ----

    private Answer login(JsonObject request, boolean code) {
        String userId = string(request, "user_id");
        String password = string(request, "password");
        String ssoSessionId = string(request, "sso_session_id");
        String user;
        if (password != null && !password.isEmpty()) {
            String[] known = users.get(userId);
            if (known == null || !known[0].equals(password)) {
                return error(400, "invalid_grant", "wrong user id or password");
            }
            user = userId;
        } else if (ssoSessionId != null && sessions.containsKey(ssoSessionId)) {
            user = sessions.get(ssoSessionId);
        } else {
            return error(400, "invalid_grant", "no password and no valid session");
        }
        JsonObject answer = code ? codeFor(user) : tokenFor(user);
        String redirectUri = string(request, "redirect_uri");
        if (code && redirectUri != null) {
            answer.addProperty("redirect_uri", redirectUri);
        }
        return json(200, answer);
    }

    private JsonObject session(String user) {
        String ssoSessionId = random(24);
        sessions.put(ssoSessionId, user);
        SimpleDateFormat format = new SimpleDateFormat(SESSION_TTL_FORMAT, Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        JsonObject answer = new JsonObject();
        answer.addProperty("sso_session_id", ssoSessionId);
        answer.addProperty("sso_session_ttl", format.format(new Date(System.currentTimeMillis() + 24 * 3600 * 1000L)));
        answer.addProperty("user_id", user);
        answer.addProperty("session_number", String.valueOf(sessions.size()));
        return answer;
    }

    private JsonObject tokenFor(String user) {
        JsonObject answer = session(user);
        String token = random(32);
        accessTokens.put(token, user);
        answer.addProperty("access_token", token);
        answer.addProperty("access_token_type", "Bearer");
        answer.addProperty("access_token_ttl", 3600);
        answer.addProperty("scope", "openid");
        return answer;
    }

    private JsonObject codeFor(String user) {
        JsonObject answer = session(user);
        String code = random(16);
        codes.put(code, user);
        answer.addProperty("code", code);
        return answer;
    }

    private Answer page(String path, String query) {
        Map<String, String> params = new HashMap<>();
        if (query != null) {
            for (String pair : query.split("&")) {
                int eq = pair.indexOf('=');
                try {
                    params.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"),
                            eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                } catch (java.io.UnsupportedEncodingException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        String title = path.startsWith("/profile") ? "Profile" : "signup".equals(params.get("flow")) ? "Sign up"
                : "forgotpassword".equals(params.get("flow")) ? "Forgot password" : "Sign in";
        StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><title>").append(title)
                .append("</title></head><body><h1>").append(title).append("</h1><dl>");
        for (Map.Entry<String, String> param : params.entrySet()) {
            html.append("<dt>").append(escape(param.getKey())).append("</dt><dd>").append(escape(param.getValue())).append("</dd>");
        }
        return new Answer(200, html.append("</dl></body></html>").toString(), "text/html; charset=UTF-8");
    }

    // ---- DAT ----

    private Answer initRegistration(JsonObject request) throws java.security.GeneralSecurityException {
        String devicePk = string(request, "Device_PK");
        BigInteger y = new BigInteger(1, Base64.getDecoder().decode(devicePk));
        KeyAgreement agreement = KeyAgreement.getInstance("DH");
        agreement.init(dhKeyPair.getPrivate());
        agreement.doPhase(KeyFactory.getInstance("DH").generatePublic(new DHPublicKeySpec(y, MODP_GROUP14_P, BigInteger.valueOf(2))), true);
        deviceSecrets.put(devicePk, agreement.generateSecret());
        String algorithm = string(request, "Algorithm");
        deviceAlgorithms.put(devicePk, algorithm == null ? "AES-256-CBC" : algorithm);
        JsonObject answer = new JsonObject();
        answer.addProperty("DAT_PK", Base64.getEncoder().encodeToString(unsigned(((javax.crypto.interfaces.DHPublicKey) dhKeyPair.getPublic()).getY())));
        return json(200, answer);
    }

    private Answer datToken(JsonObject request) throws java.security.GeneralSecurityException {
        String devicePk = string(request, "Device_PK");
        byte[] secret = devicePk == null ? null : deviceSecrets.get(devicePk);
        if (secret == null) {
            return deviceNotFound();
        }
        String algorithm = deviceAlgorithms.get(devicePk).toLowerCase(Locale.US);
        int keyBytes = Integer.parseInt(algorithm.replaceAll("[^0-9]", "").substring(0, 3)) / 8;
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(Arrays.copyOf(secret, keyBytes), "AES"),
                new IvParameterSpec(Arrays.copyOfRange(secret, keyBytes, keyBytes + 16)));
        byte[] clear = cipher.doFinal(Base64.getDecoder().decode(string(request, "Device_Attributes")));
        JsonObject attributes = new JsonParser().parse(new String(clear, StandardCharsets.UTF_8)).getAsJsonObject();
        if (!attributes.has("Pop_Signing_Key")) {
            return error(400, "invalid_request", "Device_Attributes without Pop_Signing_Key");
        }
        deviceAttributes.put(devicePk, attributes);
        JsonObject answer = new JsonObject();
        answer.addProperty("Device_Details", dat(attributes.has("msisdn") ? attributes.get("msisdn").getAsString() : null));
        return json(200, answer);
    }

    private Answer carrierToken(JsonObject request) throws java.security.GeneralSecurityException {
        if (!akaTokens.containsKey(String.valueOf(string(request, "carrier_token")))) {
            return error(401, "invalid_carrier_token", "unknown AKA token");
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("Device_Details", dat(msisdn));
        return json(200, answer);
    }

    /** A DAT: an HS256 JWT with exp (seconds) and the network's MSISDN. */
    private String dat(String networkMsisdn) throws java.security.GeneralSecurityException {
        JsonObject payload = new JsonObject();
        long now = System.currentTimeMillis() / 1000;
        payload.addProperty("iat", now);
        payload.addProperty("exp", now + datTtlSeconds);
        payload.addProperty("jti", random(12));
        if (networkMsisdn != null) {
            JsonObject network = new JsonObject();
            network.addProperty("msisdn", networkMsisdn);
            payload.add("network", network);
        }
        Base64.Encoder encoder = Base64.getUrlEncoder().withoutPadding();
        String unsigned = encoder.encodeToString("{\"alg\":\"HS256\",\"typ\":\"JWT\"}".getBytes(StandardCharsets.UTF_8))
                + "." + encoder.encodeToString(payload.toString().getBytes(StandardCharsets.UTF_8));
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(datKey, "HmacSHA256"));
        String dat = unsigned + "." + encoder.encodeToString(mac.doFinal(unsigned.getBytes(StandardCharsets.UTF_8)));
        dats.put(dat, networkMsisdn == null ? "" : networkMsisdn);
        return dat;
    }

    private Answer deviceNotFound() {
        JsonObject answer = new JsonObject();
        answer.addProperty("error_code", "RECORD_NOT_FOUND");
        answer.addProperty("error_description", "no registration for this device key");
        return json(400, answer);
    }

    // ---- SIT ----

    private JsonArray sit(JsonArray requests) {
        JsonArray answers = new JsonArray();
        int authCode = 1006;
        for (JsonElement element : requests) {
            JsonObject request = element.getAsJsonObject();
            JsonObject answer = new JsonObject();
            int messageId = request.get("message-id").getAsInt();
            answer.addProperty("message-id", messageId);
            String method = string(request, "method");
            if ("3gppAuthentication".equals(method)) {
                String akaToken = string(request, "aka-token");
                String challengeAnswer = string(request, "aka-challenge-rsp");
                if (akaToken != null && akaTokens.containsKey(akaToken)) {
                    authCode = 1000;
                } else if (challengeAnswer != null) {
                    // the SIM's AUTHENTICATE answer: "DB" (RES, CK, IK) to the challenge of this message id
                    boolean answered = akaChallenges.remove(messageId) != null && challengeAnswer.toUpperCase(Locale.US).startsWith("DB");
                    authCode = answered ? 1000 : 1006;
                    if (answered) {
                        akaToken = random(24);
                        akaTokens.put(akaToken, String.valueOf(string(request, "device-id")));
                    }
                } else {
                    // RAND and AUTN are plain random bytes, each sent as a two-digit hex length
                    // and then its hex value, so "10" + 32 digits + "10" + 32 digits, 68
                    // characters in all. Unlike 3GPP AKA, where AUTN carries a MAC computed from
                    // the subscriber key, this AUTN comes from no key.
                    byte[] rand = new byte[16];
                    byte[] autn = new byte[16];
                    random.nextBytes(rand);
                    random.nextBytes(autn);
                    String challenge = String.format("%02X", rand.length) + hex(rand) + String.format("%02X", autn.length) + hex(autn);
                    akaChallenges.put(messageId, challenge);
                    answer.addProperty("aka-challenge", challenge);
                    authCode = 1003;
                }
                if (authCode == 1000) {
                    answer.addProperty("aka-token", akaToken);
                }
                answer.addProperty("response-code", authCode);
            } else if (authCode != 1000) {
                answer.addProperty("response-code", authCode);
            } else {
                answer.addProperty("response-code", 1000);
                sitCall(method, request, answer);
            }
            answers.add(answer);
        }
        return answers;
    }

    private void sitCall(String method, JsonObject request, JsonObject answer) {
        if ("getMSISDN".equals(method)) {
            answer.addProperty("msisdn", msisdn);
            answer.addProperty("service-fingerprint", hex(digest(msisdn)));
        } else if ("manageConnectivity".equals(method)) {
            JsonArray epdg = new JsonArray();
            epdg.add("epdg." + string(request, "device-group") + ".127.0.0.1");
            answer.add("epdg-addresses", epdg);
            answer.add("service-names", new JsonArray());
            answer.addProperty("device-config", "operation=" + request.get("operation").getAsString());
        } else if ("managePushToken".equals(method)) {
            pushTokens.put(string(request, "service-name"), string(request, "push-token"));
        } else if ("manageService".equals(method)) {
            JsonObject item = request.getAsJsonObject("service-item");
            JsonObject token = new JsonObject();
            token.addProperty("service-instance-token", (item == null ? "" : string(item, "service-name") + ".") + random(16));
            token.addProperty("expiration-time", String.valueOf(System.currentTimeMillis() / 1000 + 3600));
            answer.add("instance-token", token);
        } else {
            answer.addProperty("response-code", 1006);
        }
    }

    // ---- BAS (UAF) ----

    /** Answers the client's init message with a UAF request of the protocol the client offers first. */
    private Answer basInit(JsonObject request, String user, String op) {
        if (user == null || (op.equals("Auth") && bioRegistrations(user).isEmpty())) {
            return uafStatus(400, "4430");
        }
        JsonObject init = new JsonParser().parse(new String(Base64.getUrlDecoder().decode(string(request, "message").trim()), StandardCharsets.UTF_8)).getAsJsonObject();
        String protocol = init.getAsJsonObject("sdk").getAsJsonArray("protocols").get(0).getAsJsonObject().get("protocolVersion").getAsString();
        String challenge = random(32);
        uafChallenges.put(challenge, user);
        JsonObject header = new JsonObject();
        JsonObject upv = new JsonObject();
        upv.addProperty("major", 1);
        upv.addProperty("minor", Integer.parseInt(protocol.substring(protocol.indexOf('.') + 1)));
        header.add("upv", upv);
        header.addProperty("op", op);
        header.addProperty("appID", APP_ID);
        header.addProperty("serverData", user);
        JsonObject uaf = new JsonObject();
        uaf.add("header", header);
        uaf.addProperty("challenge", challenge);
        JsonArray accepted = new JsonArray();
        if (op.equals("Reg")) {
            uaf.addProperty("username", user);
            // any authenticator that signs UAF TLV assertions (criteria without an AAID must name both)
            JsonObject any = new JsonParser().parse("{\"authenticationAlgorithms\":[1,2,3,4,5,6,7,8,9],\"assertionSchemes\":[\"UAFV1TLV\"]}").getAsJsonObject();
            accepted.add(new JsonArray());
            accepted.get(0).getAsJsonArray().add(any);
        } else {
            for (String registration : bioRegistrations(user)) {
                JsonObject criteria = new JsonObject();
                JsonArray aaid = new JsonArray();
                aaid.add(registration.substring(0, registration.lastIndexOf('#')));
                JsonArray keyIds = new JsonArray();
                keyIds.add(registration.substring(registration.lastIndexOf('#') + 1));
                criteria.add("aaid", aaid);
                criteria.add("keyIDs", keyIds);
                JsonArray set = new JsonArray();
                set.add(criteria);
                accepted.add(set);
            }
        }
        JsonObject policy = new JsonObject();
        policy.add("accepted", accepted);
        uaf.add("policy", policy);
        JsonArray messages = new JsonArray();
        messages.add(uaf);
        JsonObject message = new JsonObject();
        message.addProperty("version", "1.0");
        message.addProperty("operation", op.equals("Reg") ? "INIT_REG" : "INIT_AUTH");
        message.addProperty("protocol", protocol);
        message.addProperty("protocolMessage", messages.toString());
        JsonObject answer = new JsonObject();
        answer.addProperty("statusCode", "4000");
        answer.addProperty("message", Base64.getUrlEncoder().withoutPadding().encodeToString(message.toString().getBytes(StandardCharsets.UTF_8)));
        return json(200, answer);
    }

    /** Accepts the client's UAF answer when its final challenge names a challenge issued here. */
    private Answer basFinish(JsonObject request, boolean registration, boolean code) {
        JsonObject message = new JsonParser().parse(new String(Base64.getUrlDecoder().decode(string(request, "message").trim()), StandardCharsets.UTF_8)).getAsJsonObject();
        JsonObject uaf = new JsonParser().parse(message.get("protocolMessage").getAsString()).getAsJsonArray().get(0).getAsJsonObject();
        JsonObject fcParams = new JsonParser().parse(new String(Base64.getUrlDecoder().decode(string(uaf, "fcParams")), StandardCharsets.UTF_8)).getAsJsonObject();
        // Only the challenge and the appID in fcParams are checked, and the challenge is removed,
        // so each one finishes once. The assertion's signature is not verified, unlike a FIDO UAF
        // server, which checks it against the authenticator's registered public key.
        String user = uafChallenges.remove(string(fcParams, "challenge"));
        if (user == null || !APP_ID.equals(string(fcParams, "appID"))) {
            return uafStatus(400, "1498");
        }
        if (registration) {
            // Reads the keyID (0x2E09) and AAID (0x2E0B) from the KRD (0x3E03) nested in the
            // registration assertion (0x3E01). Neither the public key nor the attestation is kept,
            // whereas a FIDO UAF server stores the public key to verify later authentications.
            Map<Integer, byte[]> krd = tlv(tlv(tlv(assertion(uaf)).get(0x3E01)).get(0x3E03));
            String keyId = Base64.getUrlEncoder().withoutPadding().encodeToString(krd.get(0x2E09));
            bioRegistrations.computeIfAbsent(user, u -> Collections.synchronizedList(new ArrayList<>()))
                    .add(new String(krd.get(0x2E0B), StandardCharsets.UTF_8) + "#" + keyId);
        } else if (tlv(assertion(uaf)).get(0x3E02) == null) {
            return uafStatus(400, "1498");
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("statusCode", "4000");
        // the finishing message the client's SDK takes (FINISH_REG or FINISH_AUTH, nothing more to do)
        JsonObject finish = new JsonObject();
        finish.addProperty("version", "1.0");
        finish.addProperty("operation", registration ? "FINISH_REG" : "FINISH_AUTH");
        finish.addProperty("protocol", string(message, "protocol"));
        answer.addProperty("message", Base64.getUrlEncoder().withoutPadding().encodeToString(finish.toString().getBytes(StandardCharsets.UTF_8)));
        if (code) {
            answer.add("authorization_code_response", codeFor(user));
        } else {
            answer.add("token", tokenFor(user));
        }
        return json(200, answer);
    }

    private static byte[] assertion(JsonObject uafResponse) {
        return Base64.getUrlDecoder().decode(uafResponse.getAsJsonArray("assertions").get(0).getAsJsonObject().get("assertion").getAsString());
    }

    private static Map<Integer, byte[]> tlv(byte[] data) {
        Map<Integer, byte[]> out = new HashMap<>();
        java.nio.ByteBuffer buffer = java.nio.ByteBuffer.wrap(data).order(java.nio.ByteOrder.LITTLE_ENDIAN);
        while (buffer.remaining() >= 4) {
            int tag = buffer.getShort() & 0xffff;
            byte[] value = new byte[buffer.getShort() & 0xffff];
            buffer.get(value);
            out.put(tag, value);
        }
        return out;
    }

    private Answer uafStatus(int status, String statusCode) {
        JsonObject answer = new JsonObject();
        answer.addProperty("statusCode", statusCode);
        return json(status, answer);
    }

    // ---- helpers ----

    private static JsonObject result(String status) {
        JsonObject result = new JsonObject();
        result.addProperty("status", status);
        JsonObject answer = new JsonObject();
        answer.add("result", result);
        return answer;
    }

    private static String string(JsonObject object, String name) {
        JsonElement element = object == null ? null : object.get(name);
        return element == null || element.isJsonNull() ? null : element.getAsString();
    }

    private static Answer json(int status, Object body) {
        return new Answer(status, body.toString(), "application/json");
    }

    private static Answer error(int status, String error, String description) {
        JsonObject answer = new JsonObject();
        answer.addProperty("error", error);
        answer.addProperty("error_description", description);
        return json(status, answer);
    }

    private String random(int bytes) {
        byte[] value = new byte[bytes];
        random.nextBytes(value);
        return Base64.getUrlEncoder().withoutPadding().encodeToString(value);
    }

    private static byte[] unsigned(BigInteger value) {
        byte[] bytes = value.toByteArray();
        return bytes[0] == 0 && bytes.length > 1 ? Arrays.copyOfRange(bytes, 1, bytes.length) : bytes;
    }

    private static byte[] digest(String text) {
        try {
            return java.security.MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String hex(byte[] bytes) {
        StringBuilder hex = new StringBuilder();
        for (byte b : bytes) {
            hex.append(String.format("%02X", b));
        }
        return hex.toString();
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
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

    /**
     * Starts the server on the given port (default 18080, the mock environment's setting) with the
     * user given as "id:password" (default "alice:secret"), and prints each request.
     */
    public static void main(String[] args) throws IOException {
        SignInServerStandIn server = new SignInServerStandIn(args.length > 0 ? Integer.parseInt(args[0]) : 18080);
        String[] user = (args.length > 1 ? args[1] : "alice:secret").split(":", 2);
        server.addUser(user[0], user[1], user[0]);
        server.print = true;
        System.out.println("sign-in server stand-in at " + server.url() + " (SIT at " + server.url() + "/sit), user " + user[0]);
    }
}
