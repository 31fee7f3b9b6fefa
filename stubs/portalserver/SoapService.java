/*
 * Stand-in for the portal's SOAP 1.1 web services (the engine's webServiceCall and the portal's
 * webServiceCall system command): reads the method, its namespace, the header and body parameters
 * of the envelope and answers <method>Response/<method>Result holding what the call carried, with
 * a session cookie computed from the method and its parameters.
 */
package portalserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

class SoapService implements HttpHandler {

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		Element envelope = envelope(PortalServer.body(exchange));
		Element method = part(envelope, "Body");
		if (method == null)
			throw new IllegalArgumentException("no method in the SOAP body");
		StringBuilder result = new StringBuilder("<SOAPAction>"
				+ PortalServer.xml(String.valueOf(exchange.getRequestHeaders().getFirst("SOAPAction"))) + "</SOAPAction>");
		Element header = part(envelope, "Header");
		if (header != null)
			result.append("<Header>").append(elements(header)).append("</Header>");
		result.append(elements(method));
		// the session the service opens for the call, named from the method and its parameters
		exchange.getResponseHeaders().add("Set-Cookie", "session="
				+ Integer.toHexString((method.getLocalName() + params(method)).hashCode()) + "; path=/");
		PortalServer.reply(exchange, 200, answer(method, "<" + method.getLocalName() + "Result>" + result + "</"
				+ method.getLocalName() + "Result>"));
	}

	static Element envelope(byte[] body) throws IOException {
		try {
			DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
			f.setNamespaceAware(true);
			return f.newDocumentBuilder().parse(new ByteArrayInputStream(body)).getDocumentElement();
		} catch (Exception e) {
			throw new IllegalArgumentException("not a SOAP envelope: " + e.getMessage());
		}
	}

	/** The first element inside the envelope's part (Header or Body): the method, the header block. */
	static Element part(Element envelope, String name) {
		for (Node n = envelope.getFirstChild(); n != null; n = n.getNextSibling())
			if (name.equals(n.getLocalName()))
				return name.equals("Header") ? (Element) n : child(n);
		return null;
	}

	private static Element child(Node parent) {
		for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling())
			if (n instanceof Element)
				return (Element) n;
		return null;
	}

	/** The method's parameters, name to text. */
	static Map<String, String> params(Element method) {
		Map<String, String> params = new LinkedHashMap<String, String>();
		for (Node n = method.getFirstChild(); n != null; n = n.getNextSibling())
			if (n instanceof Element)
				params.put(n.getLocalName(), n.getTextContent());
		return params;
	}

	/** The child elements again (a customTag with what it wraps), as the call carried them. */
	private static String elements(Element parent) {
		StringBuilder sb = new StringBuilder();
		for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling())
			if (n instanceof Element) {
				boolean nested = child(n) != null;
				sb.append('<').append(n.getLocalName()).append('>')
						.append(nested ? elements((Element) n) : PortalServer.xml(n.getTextContent()))
						.append("</").append(n.getLocalName()).append('>');
			}
		return sb.toString();
	}

	/** The answer envelope: <method>Response in the method's namespace around the given XML. */
	static String answer(Element method, String inner) {
		String ns = method.getNamespaceURI();
		return "<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\">"
				+ "<soap:Body><" + method.getLocalName() + "Response" + (ns == null ? "" : " xmlns=\"" + ns + "\"") + ">"
				+ inner + "</" + method.getLocalName() + "Response></soap:Body></soap:Envelope>";
	}
}
