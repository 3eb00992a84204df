// STAND-IN for the RTTI and KTA extraction servers the capture flows post their images to.
// A plain HTTP server on 127.0.0.1, on a free port, started by the tests; its URLs (getRttiUrl,
// getKtaUrl) go into the "cyvaren_flow" settings. It reads each multipart POST (image parts and
// form fields), keeps it for the test to look at, and answers with the field JSON the SDK parses
// ([{"fields":[{"name","text","confidence","left","top","width","height"}]}]) made from the fields
// the test gives it, or, once told to fail, with the error JSON of the servers and status 500.
package extraction;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ExtractionServerStandIn implements AutoCloseable {

	/** One request as the server received it. */
	public static final class Received {
		public final String path;
		public final Map<String, String> fields = new LinkedHashMap<>();
		public final List<byte[]> images = new ArrayList<>();
		public final List<String> imageTypes = new ArrayList<>();

		Received(String path) {
			this.path = path;
		}
	}

	private final HttpServer server;
	private final List<Received> received = new ArrayList<>();
	private final Map<String, String> answer = new LinkedHashMap<>();
	private String failure;

	public ExtractionServerStandIn() throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	public String getRttiUrl() {
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/rtti/";
	}

	public String getKtaUrl() {
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/kta/";
	}

	/** The fields (name → text) of every following answer. */
	public synchronized void answer(Map<String, String> fields) {
		answer.clear();
		answer.putAll(fields);
		failure = null;
	}

	/** Every following answer is an error with this message. */
	public synchronized void fail(String message) {
		failure = message;
	}

	public synchronized List<Received> getReceived() {
		return new ArrayList<>(received);
	}

	@Override
	public void close() {
		server.stop(0);
	}

	private void handle(HttpExchange exchange) throws IOException {
		Received request = new Received(exchange.getRequestURI().getPath());
		String type = exchange.getRequestHeaders().getFirst("Content-Type");
		byte[] body = readAll(exchange.getRequestBody());
		String json;
		int code;
		synchronized (this) {
			try {
				if (type == null || !type.contains("boundary=")) {
					throw new IOException("not a multipart request");
				}
				readParts(body, type.substring(type.indexOf("boundary=") + 9).replace("\"", ""), request);
				received.add(request);
				if (failure != null) {
					throw new IOException(failure);
				}
				JSONArray fields = new JSONArray();
				double top = 0;
				for (Map.Entry<String, String> field : answer.entrySet()) {
					fields.put(new JSONObject().put("name", field.getKey()).put("text", field.getValue())
							.put("confidence", 1.0).put("left", 0).put("top", top).put("width", 100).put("height", 20));
					top += 20;
				}
				json = new JSONArray().put(new JSONObject().put("fields", fields)).toString();
				code = 200;
			} catch (IOException | JSONException e) {
				json = error(e.getMessage());
				code = 500;
			}
		}
		byte[] out = json.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json");
		exchange.sendResponseHeaders(code, out.length);
		try (OutputStream stream = exchange.getResponseBody()) {
			stream.write(out);
		}
	}

	private static String error(String message) {
		try {
			return new JSONObject().put("message", message).put("exceptionType", "ExtractionException")
					.put("exceptionMessage", message).toString();
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Splits a multipart/form-data body at its boundary: file parts are images, the rest form fields. */
	private static void readParts(byte[] body, String boundary, Received request) throws IOException {
		byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
		int start = indexOf(body, delimiter, 0);
		while (start >= 0) {
			int headersStart = start + delimiter.length + 2;
			int next = indexOf(body, delimiter, headersStart);
			if (next < 0) {
				break;
			}
			int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headersStart);
			if (headersEnd < 0 || headersEnd > next) {
				throw new IOException("malformed part");
			}
			String headers = new String(body, headersStart, headersEnd - headersStart, StandardCharsets.ISO_8859_1);
			byte[] content = Arrays.copyOfRange(body, headersEnd + 4, next - 2);
			String name = attribute(headers, "name");
			if (headers.contains("filename=")) {
				request.images.add(content);
				String lower = headers.toLowerCase();
				int typeAt = lower.indexOf("content-type:");
				request.imageTypes.add(typeAt < 0 ? null : headers.substring(typeAt + 13).split("\r\n")[0].trim());
			} else {
				request.fields.put(name, new String(content, StandardCharsets.UTF_8));
			}
			start = next;
		}
	}

	private static String attribute(String headers, String key) {
		int at = headers.indexOf(key + "=\"");
		return at < 0 ? null : headers.substring(at + key.length() + 2, headers.indexOf('"', at + key.length() + 2));
	}

	private static int indexOf(byte[] data, byte[] pattern, int from) {
		outer:
		for (int i = Math.max(from, 0); i <= data.length - pattern.length; i++) {
			for (int j = 0; j < pattern.length; j++) {
				if (data[i + j] != pattern[j]) {
					continue outer;
				}
			}
			return i;
		}
		return -1;
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		for (int n; (n = in.read(buffer)) > 0; ) {
			out.write(buffer, 0, n);
		}
		return out.toByteArray();
	}
}
