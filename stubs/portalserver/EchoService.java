/*
 * Stand-in for the portal's plain web requests (the engine's webRequestCall, GET and POST): answers
 * with the request's method and parameters as XML.
 */
package portalserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.util.Map;

class EchoService implements HttpHandler {

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		StringBuilder sb = new StringBuilder("<answer method=\"" + exchange.getRequestMethod() + "\">");
		for (Map.Entry<String, String> p : PortalServer.params(exchange).entrySet())
			sb.append("<param name=\"").append(PortalServer.xml(p.getKey())).append("\">")
					.append(PortalServer.xml(p.getValue())).append("</param>");
		PortalServer.reply(exchange, 200, sb.append("</answer>").toString());
	}
}
