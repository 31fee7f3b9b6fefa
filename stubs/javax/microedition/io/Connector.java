// Stand-in for javax.microedition.io.Connector (J2ME Generic Connection Framework), over
// java.net and java.io: "http://" and "https://" URLs give an HttpConnection, "file://" URLs a
// FileConnection; any other scheme throws ConnectionNotFoundException.
package javax.microedition.io;

import java.io.IOException;
import java.net.URL;

import javax.microedition.io.file.FileConnection;

public class Connector {
	public static final int READ = 1;
	public static final int WRITE = 2;
	public static final int READ_WRITE = READ | WRITE;

	private Connector() {
	}

	public static Object open(String name) throws IOException {
		return open(name, READ_WRITE, false);
	}

	public static Object open(String name, int mode) throws IOException {
		return open(name, mode, false);
	}

	/** The mode and timeouts flag are taken as given; java.net applies its own defaults. */
	public static Object open(String name, int mode, boolean timeouts) throws IOException {
		String lower = name.toLowerCase();
		if (lower.startsWith("http://") || lower.startsWith("https://")) {
			return new HttpConnection(new URL(name));
		}
		if (lower.startsWith("file://")) {
			return new FileConnection(name);
		}
		throw new ConnectionNotFoundException("no connection for " + name);
	}
}
