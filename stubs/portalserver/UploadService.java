/*
 * Stand-in for the portal's upload service (a form's fileUpload, multipart/form-data): answers
 * with the fields it got and, for each file, its name, size and MD5.
 */
package portalserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

class UploadService implements HttpHandler {

	private static final Pattern NAME = Pattern.compile("name=\"([^\"]*)\"(; filename=\"([^\"]*)\")?");

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		String type = exchange.getRequestHeaders().getFirst("Content-Type");
		int b = type == null ? -1 : type.indexOf("boundary=");
		if (b < 0)
			throw new IllegalArgumentException("not multipart/form-data: " + type);
		String body = new String(PortalServer.body(exchange), StandardCharsets.ISO_8859_1);
		StringBuilder sb = new StringBuilder("<upload>");
		for (String part : body.split(Pattern.quote("--" + type.substring(b + 9)))) {
			int h = part.indexOf("\r\n\r\n");
			Matcher m = NAME.matcher(h < 0 ? "" : part.substring(0, h));
			if (!m.find())
				continue;
			String data = part.substring(h + 4, part.length() - 2);
			String name = PortalServer.xml(utf8(m.group(1)));
			if (m.group(3) == null)
				sb.append("<field name=\"").append(name).append("\">").append(PortalServer.xml(utf8(data))).append("</field>");
			else
				sb.append("<file name=\"").append(name).append("\" filename=\"").append(PortalServer.xml(utf8(m.group(3))))
						.append("\" size=\"").append(data.length()).append("\" md5=\"")
						.append(PortalServer.md5(data.getBytes(StandardCharsets.ISO_8859_1))).append("\"/>");
		}
		PortalServer.reply(exchange, 200, sb.append("</upload>").toString());
	}

	private static String utf8(String latin1) {
		return new String(latin1.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
	}
}
