/*
 * Stand-in for the remote servers the app calls (the portal's web server with its SOAP services,
 * web requests, images, news and uploads, and the other servers the app reaches). Those are
 * outside this program; this small local HTTP server answers each call from what the request
 * carries, with no fixed answers. Tests start it on a free port (start(0)); the start runner
 * starts it on the port of the shipped defURL. Each service's answers are a handler class in this
 * package, registered in routes().
 */
package portalserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.LinkedHashMap;
import java.util.Map;

public class PortalServer {

	private final HttpServer http;

	private PortalServer(int port) throws IOException {
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		routes();
		http.start();
	}

	/** Starts the server on the given port of 127.0.0.1 (0: a free one). */
	public static PortalServer start(int port) throws IOException {
		return new PortalServer(port);
	}

	/** The address the app's settings or module XML point at: http://127.0.0.1:port/ */
	public String base() {
		return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
	}

	public void stop() {
		http.stop(0);
	}

	/** Each service's handler, under the path the app calls. */
	private void routes() {
		route("/portal/", new UpdateService());
		route("/video/", new VideoHandler());
		route("/infra/maps/layer/list", MapService::layers);
		route("/infra/traffic/status", MapService::traffic);
		route("/routing/route_finder.php", MapService::route);
		route("/reverse", MapService::reverse);
		route("/files/", new FilesHandler());
		route("/automation/", new AutomationService());
		route("/portal/soap", new SoapService());
		route("/portal/echo", new EchoService());
		route("/portal/list", new ListService());
		route("/portal/image", new ImageService());
		route("/portal/upload", new UploadService());
		route("/portal/captcha", new CaptchaService());
		route("/news", new NewsService());
	}

	void route(String path, HttpHandler handler) {
		http.createContext(path, exchange -> {
			try {
				handler.handle(exchange);
			} catch (RuntimeException e) {
				reply(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
			} finally {
				exchange.close();
			}
		});
	}

	/** The request's body. */
	static byte[] body(HttpExchange exchange) throws IOException {
		InputStream in = exchange.getRequestBody();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		for (int n; (n = in.read(buf)) > 0;)
			out.write(buf, 0, n);
		return out.toByteArray();
	}

	/** The parameters of the query and, for a form POST, of the body, decoded as UTF-8. */
	static Map<String, String> params(HttpExchange exchange) throws IOException {
		Map<String, String> params = new LinkedHashMap<String, String>();
		parse(exchange.getRequestURI().getRawQuery(), params);
		String type = exchange.getRequestHeaders().getFirst("Content-Type");
		if ("POST".equals(exchange.getRequestMethod()) && type != null
				&& type.startsWith("application/x-www-form-urlencoded"))
			parse(new String(body(exchange), StandardCharsets.UTF_8), params);
		return params;
	}

	private static void parse(String query, Map<String, String> params) {
		if (query == null || query.isEmpty())
			return;
		for (String pair : query.split("&")) {
			int eq = pair.indexOf('=');
			String key = eq < 0 ? pair : pair.substring(0, eq);
			String value = eq < 0 ? "" : pair.substring(eq + 1);
			params.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
		}
	}

	static void reply(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	static void reply(HttpExchange exchange, int status, String xml) throws IOException {
		reply(exchange, status, "text/xml; charset=utf-8", xml.getBytes(StandardCharsets.UTF_8));
	}

	/** The MD5 of the bytes, as 32 hex digits. */
	static String md5(byte[] data) {
		try {
			return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(data)));
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Escapes a text for an XML element or attribute. */
	static String xml(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}
}
