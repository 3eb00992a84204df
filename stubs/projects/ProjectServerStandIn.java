// STAND-IN for the project server that ServerProjectProvider downloads extraction projects from.
// A small HTTP server on 127.0.0.1, on a free port, started by the tests. It serves the zips found
// in a folder laid out as <project>/<version>/project.zip and
// <project>/<version>/variants/<variant>.zip: GetHighestVersion answers the highest version that
// has a project.zip (as a JSON string; every version counts as compatible with every SDK version),
// getProject and getVariant answer the zip, and a missing one is a 404 with a JSON message.
package projects;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

public final class ProjectServerStandIn implements AutoCloseable {

	private final File root;
	private final HttpServer server;

	public ProjectServerStandIn(File root) throws IOException {
		this.root = root;
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	/** The base URL to hand to ServerProjectProvider. */
	public String getUrl() {
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
	}

	@Override
	public void close() {
		server.stop(0);
	}

	private void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
		String project = query.get("project");
		File projectFolder = new File(root, project == null ? "" : project);
		if (path.endsWith("/GetHighestVersion")) {
			String highest = null;
			String[] versions = projectFolder.list();
			for (String version : versions == null ? new String[0] : versions) {
				if (new File(new File(projectFolder, version), "project.zip").isFile()
						&& (highest == null || compareVersions(version, highest) > 0)) {
					highest = version;
				}
			}
			if (highest == null) {
				send(exchange, 404, "{\"Message\":\"No project " + project + "\"}");
			} else {
				send(exchange, 200, "\"" + highest + "\"");
			}
		} else if (path.endsWith("/getProject")) {
			sendFile(exchange, new File(new File(projectFolder, query.get("version")), "project.zip"));
		} else if (path.endsWith("/getVariant")) {
			File variants = new File(new File(projectFolder, query.get("version")), "variants");
			sendFile(exchange, new File(variants, query.get("variant") + ".zip"));
		} else {
			send(exchange, 404, "{\"message\":\"Unknown endpoint " + path + "\"}");
		}
	}

	private static void sendFile(HttpExchange exchange, File file) throws IOException {
		if (!file.isFile()) {
			send(exchange, 404, "{\"Message\":\"Not found: " + file.getName() + "\"}");
			return;
		}
		byte[] body = Files.readAllBytes(file.toPath());
		exchange.getResponseHeaders().set("Content-Type", "application/zip");
		exchange.sendResponseHeaders(200, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	private static void send(HttpExchange exchange, int code, String json) throws IOException {
		byte[] body = json.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json");
		exchange.sendResponseHeaders(code, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	private static Map<String, String> query(String raw) {
		Map<String, String> values = new HashMap<>();
		if (raw != null) {
			for (String pair : raw.split("&")) {
				int equals = pair.indexOf('=');
				if (equals > 0) {
					values.put(URLDecoder.decode(pair.substring(0, equals), StandardCharsets.UTF_8),
							URLDecoder.decode(pair.substring(equals + 1), StandardCharsets.UTF_8));
				}
			}
		}
		return values;
	}

	private static int compareVersions(String left, String right) {
		String[] a = left.split("\\.");
		String[] b = right.split("\\.");
		for (int i = 0; i < Math.max(a.length, b.length); i++) {
			long x = i < a.length ? Long.parseLong(a[i]) : 0;
			long y = i < b.length ? Long.parseLong(b[i]) : 0;
			if (x != y) {
				return Long.compare(x, y);
			}
		}
		return 0;
	}
}
