/*
 * Stand-in for the map servers the Tehran street map calls (com.ralvivik.tehranMap): the Tehran
 * map server (map.tehran.ir: a layer's objects, the traffic status, the route finder) and the
 * reverse geocoding server (nominatim.openstreetmap.org). Answers are computed from the request:
 * layer objects and traffic segments from the small files beside this one (map_layers.txt,
 * map_traffic.txt; positions as latitude/longitude, answered in UTM zone 39 as the servers do),
 * an L-shaped route between the two given points, and an address named after the coordinates.
 */
package portalserver;

import com.ralvivik.tehranMap.CoordinateConversion;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class MapService {

	private static final CoordinateConversion utm = new CoordinateConversion();

	/** The lines of a data file beside this one, each split at '|'. */
	private static List<String[]> rows(String file) throws IOException {
		List<String[]> rows = new ArrayList<String[]>();
		for (String line : Files.readAllLines(Paths.get("stubs/portalserver", file), StandardCharsets.UTF_8))
			if (!line.isEmpty() && !line.startsWith("#"))
				rows.add(line.split("\\|"));
		return rows;
	}

	/** "x y" in UTM zone 39 of a "lat lon" text. */
	private static String xy(String latLon) {
		String[] p = latLon.trim().split(" ");
		String[] u = utm.latLon2UTM(Double.parseDouble(p[0]), Double.parseDouble(p[1])).split(" ");
		return u[2] + " " + u[3];
	}

	private static void json(HttpExchange exchange, String json) throws IOException {
		PortalServer.reply(exchange, 200, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
	}

	/** infra/maps/layer/list?layer=L: {"items":[{"x","y","name"}]}, the layer's objects (layer|lat lon|name). */
	static void layers(HttpExchange exchange) throws IOException {
		String layer = PortalServer.params(exchange).get("layer");
		StringBuilder items = new StringBuilder();
		for (String[] r : rows("map_layers.txt"))
			if (r[0].equals(layer)) {
				String[] x = xy(r[1]).split(" ");
				items.append(items.length() > 0 ? "," : "").append("{\"x\":\"").append(x[0]).append("\",\"y\":\"")
						.append(x[1]).append("\",\"name\":\"").append(r[2]).append("\"}");
			}
		json(exchange, "{\"items\":[" + items + "]}");
	}

	/**
	 * infra/traffic/status/full: {"result":[[id, rate, status, WKT]]}; infra/traffic/status: the
	 * statuses only, [[id, status]] (id|status|lat lon,lat lon,...).
	 */
	static void traffic(HttpExchange exchange) throws IOException {
		boolean full = exchange.getRequestURI().getPath().endsWith("/full");
		StringBuilder result = new StringBuilder();
		for (String[] r : rows("map_traffic.txt")) {
			result.append(result.length() > 0 ? "," : "").append("[\"").append(r[0]).append("\",");
			if (full) {
				StringBuilder wkt = new StringBuilder();
				for (String p : r[2].split(","))
					wkt.append(wkt.length() > 0 ? ", " : "").append(xy(p));
				result.append(Integer.parseInt(r[1]) * 20).append(",").append(r[1]).append(",\"LINESTRING(").append(wkt).append(")\"]");
			} else
				result.append(r[1]).append("]");
		}
		json(exchange, "{\"result\":[" + result + "]}");
	}

	/**
	 * routing/route_finder.php?x1&y1&x2&y2 (UTM): east or west along a primary road, then north or
	 * south along a secondary one; two equal points have no route (an error).
	 */
	static void route(HttpExchange exchange) throws IOException {
		Map<String, String> p = PortalServer.params(exchange);
		long x1 = Long.parseLong(p.get("x1")), y1 = Long.parseLong(p.get("y1"));
		long x2 = Long.parseLong(p.get("x2")), y2 = Long.parseLong(p.get("y2"));
		if (x1 == x2 && y1 == y2) {
			PortalServer.reply(exchange, 500, "text/plain", "no route".getBytes(StandardCharsets.UTF_8));
			return;
		}
		String leg1 = String.format("{\"geom_astext\":\"LINESTRING(%d %d, %d %d)\",\"type\":\"primary\",\"description\":\"%s %d متر\"}",
				x1, y1, x2, y1, x2 > x1 ? "به سمت شرق" : "به سمت غرب", Math.abs(x2 - x1));
		String leg2 = String.format("{\"geom_astext\":\"LINESTRING(%d %d, %d %d)\",\"type\":\"secondary\",\"description\":\"%s %d متر\"}",
				x2, y1, x2, y2, y2 > y1 ? "به سمت شمال" : "به سمت جنوب", Math.abs(y2 - y1));
		json(exchange, "{\"paths\":[" + leg1 + "," + leg2 + "],\"total_distance\":" + (Math.abs(x2 - x1) + Math.abs(y2 - y1)) + "}");
	}

	/** reverse?lat&lon: the address of a point, its district and street numbered after the coordinates. */
	static void reverse(HttpExchange exchange) throws IOException {
		Map<String, String> p = PortalServer.params(exchange);
		double lat = Double.parseDouble(p.get("lat")), lon = Double.parseDouble(p.get("lon"));
		int district = 1 + (int) ((35.83 - lat) / 0.06) * 5 + (int) ((lon - 51.07) / 0.11);
		json(exchange, "{\"address\":{\"state\":\"استان تهران\",\"city\":\"تهران\",\"suburb\":\"منطقه " + district
				+ "\",\"road\":\"خیابان " + Math.round(lon * 1000) % 100 + "\"}}");
	}
}
