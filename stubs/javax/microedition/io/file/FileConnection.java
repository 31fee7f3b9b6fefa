// Stand-in for javax.microedition.io.file.FileConnection (JSR 75 FileConnection API), over
// java.io.File. Made by javax.microedition.io.Connector.open for "file://" URLs.
package javax.microedition.io.file;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.net.URISyntaxException;

public class FileConnection {
	private final File file;

	/** url: "file:///path" or "file://localhost/path", %-escapes decoded when well formed. */
	public FileConnection(String url) {
		String path = url.substring("file://".length());
		path = path.substring(Math.max(path.indexOf('/'), 0));
		try {
			path = new URI("file://" + path).getPath();
		} catch (URISyntaxException e) {
			// not escaped (e.g. a raw space): take the path as written
		}
		file = new File(path);
	}

	/** -1 when the file is missing or unreadable, as in JSR 75. */
	public long fileSize() throws IOException {
		if (file.isDirectory()) {
			throw new IOException(file + " is a directory");
		}
		return file.isFile() && file.canRead() ? file.length() : -1;
	}

	public InputStream openInputStream() throws IOException {
		return new FileInputStream(file);
	}

	public void close() throws IOException {
	}
}
