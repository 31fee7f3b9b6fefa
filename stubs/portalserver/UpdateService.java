/*
 * Stand-in for the portal server's service-update answers (part of PortalServer): the services it
 * offers with their versions, the groups list, and each service's attributes, pages, workflow and
 * data zip, read from the files that tools/make_updates.py writes under stubs/portalserver/updates.
 * GET <defURL> lists the services; GET <defURL>?contentType=N&id=I gives part N of service I
 * (0 attributes, 2 pages, 3 workflow); <defURL's folder>/Systems/... serves the files there.
 * Pages and workflow go in the app's string transfer format (Connection.readConnectionStream with
 * encodeString): a 4-byte little-endian length, then each character's low byte (one higher at even
 * places, one lower at odd ones) and its high byte.
 */
package portalserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;

class UpdateService implements HttpHandler {

	static File root = new File("stubs/portalserver/updates");

	private static final String[] PARTS = { "attributes.xml", null, "pages.xml", "workflow.xml" };

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		int systems = path.indexOf("/Systems/");
		File file;
		if (systems >= 0) {
			file = new File(root, path.substring(systems + 1));
		} else {
			Map<String, String> params = PortalServer.params(exchange);
			String type = params.get("contentType");
			file = type == null ? new File(root, "services.xml")
					: new File(root, "Systems/System" + Integer.parseInt(params.get("id")) + "/"
							+ PARTS[Integer.parseInt(type)]);
		}
		if (!file.getCanonicalPath().startsWith(root.getCanonicalPath()) || !file.isFile()) {
			PortalServer.reply(exchange, 404, "text/plain", new byte[0]);
			return;
		}
		byte[] body = Files.readAllBytes(file.toPath());
		if (file.getName().equals("pages.xml") || file.getName().equals("workflow.xml"))
			body = encoded(new String(body, StandardCharsets.UTF_8));
		PortalServer.reply(exchange, 200, file.getName().endsWith(".zip") ? "application/zip"
				: "text/xml; charset=utf-8", body);
	}

	private static byte[] encoded(String text) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		for (int shift = 0; shift < 32; shift += 8)
			out.write(text.length() >> shift);
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			out.write((c & 255) + (i % 2 == 0 ? 1 : -1));
			out.write(c >> 8);
		}
		return out.toByteArray();
	}
}
