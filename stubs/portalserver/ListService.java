/*
 * Stand-in for the portal's list services that modules read into a data source
 * (datasourceFromWebServiceCall): the pharmacies on duty of the asked region (region, count), as
 * <result><items><item>name, phone, region</item>...</items></result>.
 */
package portalserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.util.Map;

class ListService implements HttpHandler {

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		Map<String, String> params = PortalServer.params(exchange);
		int region = Integer.parseInt(params.getOrDefault("region", "1"));
		int count = Integer.parseInt(params.getOrDefault("count", "3"));
		StringBuilder sb = new StringBuilder("<result><items>");
		for (int i = 1; i <= count; i++)
			sb.append("<item><name>داروخانه شبانه روزی ").append(region).append('-').append(i)
					.append("</name><phone>0513").append(String.format("%03d%04d", region, i * 1111))
					.append("</phone><region>").append(region).append("</region></item>");
		PortalServer.reply(exchange, 200, sb.append("</items></result>").toString());
	}
}
