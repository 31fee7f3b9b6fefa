package sama.framework.io;

/**
 * Thin subclass of the platform file; only the path constructor is exposed.
 */
public class File extends java.io.File {

	public File(String pathname) {
		super(pathname);
	}

}
