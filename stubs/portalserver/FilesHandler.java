/*
 * Stands in for the web server that modules download files from (the system command
 * downloadWebAddress): GET /files/<name> answers a small text file of that name, as an attachment
 * named by its Content-Disposition header.
 */
package portalserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

class FilesHandler implements HttpHandler {

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		String name = exchange.getRequestURI().getPath().substring("/files/".length());
		exchange.getResponseHeaders().set("Content-Disposition", "attachment; filename=" + name);
		PortalServer.reply(exchange, 200, "text/plain; charset=utf-8", ("file " + name).getBytes(StandardCharsets.UTF_8));
	}
}
