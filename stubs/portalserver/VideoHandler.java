/*
 * Stand-in for the video server that a module's playVideoOnline streams from: GET /video/<name>
 * answers the named clip of the app's raw resources (src/main/res/raw/<name>) as video/mp4, a
 * Range request the asked part of it; an unknown name gets 404.
 */
package portalserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;

class VideoHandler implements HttpHandler {

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		File clip = new File("src/main/res/raw", new File(exchange.getRequestURI().getPath()).getName());
		if (!clip.isFile()) {
			PortalServer.reply(exchange, 404, "text/plain", new byte[0]);
			return;
		}
		byte[] data = Files.readAllBytes(clip.toPath());
		String range = exchange.getRequestHeaders().getFirst("Range");
		if (range == null || !range.startsWith("bytes=")) {
			PortalServer.reply(exchange, 200, "video/mp4", data);
			return;
		}
		String[] se = range.substring(6).split("-", -1);
		int start = Integer.parseInt(se[0]);
		int end = se[1].isEmpty() ? data.length - 1 : Math.min(Integer.parseInt(se[1]), data.length - 1);
		exchange.getResponseHeaders().set("Content-Range", "bytes " + start + "-" + end + "/" + data.length);
		PortalServer.reply(exchange, 206, "video/mp4", Arrays.copyOfRange(data, start, end + 1));
	}
}
