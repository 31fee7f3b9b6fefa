/*
 * Stand-in for the portal's news line that the desk's marquee shows (marqueeNewsUrl): the city
 * news of the day the request comes, as plain text.
 */
package portalserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;

class NewsService implements HttpHandler {

	private static final String[] NEWS = { "بازگشایی کتابخانه مرکزی شهر", "اجرای طرح ترافیک زوج و فرد در مرکز شهر",
			"آغاز ثبت نام نمایشگاه کتاب استان", "برگزاری جشنواره گل و گیاه در باغ ملی" };

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		LocalDate day = LocalDate.now();
		String news = "اخبار " + day + ": " + NEWS[day.getDayOfYear() % NEWS.length] + " - "
				+ NEWS[(day.getDayOfYear() + 1) % NEWS.length];
		PortalServer.reply(exchange, 200, "text/plain; charset=utf-8", news.getBytes(StandardCharsets.UTF_8));
	}
}
