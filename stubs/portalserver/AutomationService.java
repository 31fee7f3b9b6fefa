/*
 * Stand-in for the office automation server that AutomationLoginPage logs in to (its index.php with
 * module=Captcha and module=Login): a session cookie with a sum drawn as the captcha picture, a
 * one-time pass token, and the login, which checks the captcha and MD5(MD5(password) + token)
 * against the password it keeps for the user.
 */
package portalserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;

public class AutomationService implements HttpHandler {

	/** The users of the office and their passwords. */
	private static final Map<String, String> USERS = Map.of("rezaei", "Mashhad1405");

	/** The sum the last captcha picture shows (what a user reads off it). */
	public static volatile int lastAnswer;

	private final SecureRandom random = new SecureRandom();
	/** Per session id: the captcha answer and the pass token given out. */
	private final Map<String, String[]> sessions = new ConcurrentHashMap<String, String[]>();

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		Map<String, String> params = PortalServer.params(exchange);
		if ("Captcha".equals(params.get("module"))) {
			captcha(exchange);
			return;
		}
		String id = sessionId(exchange);
		String[] session = sessions.get(id);
		String action = params.get("action");
		if (session == null)
			answer(exchange, "<error>نشست شما به پایان رسیده است</error>");
		else if ("getPassToken".equals(action)) {
			session[1] = new BigInteger(64, random).toString(16);
			answer(exchange, session[1]);
		} else if ("login".equals(action)) {
			String token = session[1];
			session[1] = null;
			String password = USERS.get(params.get("username"));
			if (!session[0].equals(params.get("captcha")))
				answer(exchange, "<error>کد امنیتی اشتباه است</error>");
			else if (token == null || password == null || !md5(md5(password) + token).equals(params.get("pass")))
				answer(exchange, "<error>نام کاربری یا کلمه عبور اشتباه است</error>");
			else {
				// Logged in: the session goes on under a new id, as PHP's session_regenerate_id does.
				sessions.put(cookie(exchange), sessions.remove(id));
				answer(exchange, "<success>1</success>");
			}
		} else
			PortalServer.reply(exchange, 404, "<response><error>" + PortalServer.xml(String.valueOf(action)) + "</error></response>");
	}

	/** A new session: its cookie and a picture of a sum, whose result the login asks for. */
	private void captcha(HttpExchange exchange) throws IOException {
		int a = 1 + random.nextInt(9), b = 1 + random.nextInt(9);
		sessions.put(cookie(exchange), new String[] { String.valueOf(a + b), null });
		lastAnswer = a + b;
		BufferedImage image = new BufferedImage(173, 50, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		g.setColor(Color.WHITE);
		g.fillRect(0, 0, 173, 50);
		g.setColor(Color.BLACK);
		g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, 28));
		g.drawString(a + " + " + b + " =", 20, 36);
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		ImageIO.write(image, "png", png);
		PortalServer.reply(exchange, 200, "image/png", png.toByteArray());
	}

	/** A new session id, sent as the session cookie of the answer. */
	private String cookie(HttpExchange exchange) {
		String id = new BigInteger(64, random).toString(16);
		exchange.getResponseHeaders().add("Set-Cookie", "PHPSESSID=" + id + "; path=/");
		return id;
	}

	private static String sessionId(HttpExchange exchange) {
		String cookie = exchange.getRequestHeaders().getFirst("Cookie");
		if (cookie != null)
			for (String part : cookie.split(";"))
				if (part.trim().startsWith("PHPSESSID="))
					return part.trim().substring("PHPSESSID=".length());
		return "";
	}

	private static void answer(HttpExchange exchange, String response) throws IOException {
		PortalServer.reply(exchange, 200, "<?xml version=\"1.0\" encoding=\"utf-8\"?><response>" + response + "</response>");
	}

	private static String md5(String text) {
		return PortalServer.md5(text.getBytes(StandardCharsets.UTF_8));
	}
}
