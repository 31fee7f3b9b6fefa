/*
 * Stand-in for the portal's picture service (the engine's webRequestImageCall): a PNG of the asked
 * size (w, h) filled with the asked colour (color, RRGGBB).
 */
package portalserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.Map;

import javax.imageio.ImageIO;

class ImageService implements HttpHandler {

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		Map<String, String> params = PortalServer.params(exchange);
		int[][] px = new int[Integer.parseInt(params.getOrDefault("h", "16"))][Integer.parseInt(params.getOrDefault("w", "16"))];
		for (int[] row : px)
			Arrays.fill(row, Integer.parseInt(params.getOrDefault("color", "2060a0"), 16));
		PortalServer.reply(exchange, 200, "image/png", png(px));
	}

	/** A PNG of the given pixels (rows of RRGGBB). */
	static byte[] png(int[][] px) throws IOException {
		BufferedImage img = new BufferedImage(px[0].length, px.length, BufferedImage.TYPE_INT_RGB);
		for (int y = 0; y < px.length; y++)
			for (int x = 0; x < px[y].length; x++)
				img.setRGB(x, y, px[y][x]);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(img, "png", out);
		return out.toByteArray();
	}
}
