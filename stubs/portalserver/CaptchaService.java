/*
 * Stand-in for the portal's guarded SOAP services (the portal's webServiceCall system command,
 * Nasim0/Nasim1WebRequestManager): GetCaptcha gives a new code per call as a picture (digits drawn
 * in segments, the asked width and height, base64) with a key; a call carrying CaptchaKey and
 * CaptchaVal is checked against that key once (CheckCaptchaResponseResponse with a licence token
 * in CheckCaptchaResult, or without it for a wrong code); any other method answers its parameters
 * only with a valid token in licenceKey, else it asks for the token (ErrorMessage).
 */
package portalserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Base64;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.w3c.dom.Element;

public class CaptchaService implements HttpHandler {

	/** The code on the last picture given: what a user reads off the captcha page. */
	public static volatile String shown;

	private static final int[] SEGMENTS = { 0x3f, 0x06, 0x5b, 0x4f, 0x66, 0x6d, 0x7d, 0x07, 0x7f, 0x6f };
	private final SecureRandom random = new SecureRandom();
	private final Map<String, String> codes = new ConcurrentHashMap<String, String>();
	private final Set<String> tokens = ConcurrentHashMap.newKeySet();

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		Element method = SoapService.part(SoapService.envelope(PortalServer.body(exchange)), "Body");
		Map<String, String> params = SoapService.params(method);
		String name = method.getLocalName(), answer;
		if (name.equals("GetCaptcha")) {
			String key = Long.toHexString(random.nextLong()), code = String.format("%05d", random.nextInt(100000));
			codes.put(key, code);
			shown = code;
			answer = SoapService.answer(method, "<GetCaptchaResult><CaptchaKey>" + key + "</CaptchaKey><CaptchaImage>"
					+ Base64.getEncoder().encodeToString(ImageService.png(picture(code,
							Integer.parseInt(params.get("width")), Integer.parseInt(params.get("height")))))
					+ "</CaptchaImage></GetCaptchaResult>");
		} else if (tokens.contains(String.valueOf(params.get("licenceKey")))) {
			StringBuilder sb = new StringBuilder();
			for (Map.Entry<String, String> p : params.entrySet())
				if (!p.getKey().startsWith("Captcha") && !p.getKey().equals("licenceKey"))
					sb.append('<').append(p.getKey()).append('>').append(PortalServer.xml(p.getValue())).append("</")
							.append(p.getKey()).append('>');
			answer = SoapService.answer(method, "<" + name + "Result>" + sb + "<ErrorMessage /></" + name + "Result>");
		} else if (params.containsKey("CaptchaKey")) {
			String code = codes.remove(params.get("CaptchaKey")), token = null;
			if (code != null && code.equals(params.get("CaptchaVal")))
				tokens.add(token = String.format("%016x%016x", random.nextLong(), random.nextLong()));
			answer = "<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\">"
					+ "<soap:Body><ns1:CheckCaptchaResponseResponse xmlns:ns1=\"" + method.getNamespaceURI() + "\">"
					+ (token == null ? "" : "<CheckCaptchaResult>" + token + "</CheckCaptchaResult>")
					+ "</ns1:CheckCaptchaResponseResponse></soap:Body></soap:Envelope>";
		} else
			answer = SoapService.answer(method, "<" + name + "Result><ErrorMessage>نیاز به ارسال توکن می باشد.</ErrorMessage></"
					+ name + "Result>");
		PortalServer.reply(exchange, 200, answer);
	}

	/** The code's digits in seven segments, dark on light, across the picture. */
	private static int[][] picture(String code, int w, int h) {
		int[][] px = new int[h][w];
		int cw = w / code.length(), t = Math.max(1, h / 12);
		for (int[] row : px)
			Arrays.fill(row, 0xf0f0e0);
		for (int d = 0; d < code.length(); d++) {
			int s = SEGMENTS[code.charAt(d) - '0'], x0 = d * cw + cw / 5, x1 = d * cw + cw * 4 / 5, y0 = h / 6, y1 = h / 2,
					y2 = h * 5 / 6;
			int[][] bars = { { x0, y0, x1, y0 }, { x1, y0, x1, y1 }, { x1, y1, x1, y2 }, { x0, y2, x1, y2 },
					{ x0, y1, x0, y2 }, { x0, y0, x0, y1 }, { x0, y1, x1, y1 } };
			for (int i = 0; i < 7; i++)
				if ((s >> i & 1) != 0)
					for (int y = bars[i][1]; y <= bars[i][3] + t && y < h; y++)
						for (int x = bars[i][0]; x <= bars[i][2] + t && x < w; x++)
							px[y][x] = 0x303060;
		}
		return px;
	}
}
