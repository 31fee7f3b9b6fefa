/*
 * Thin subclass of the standard file input stream that only forwards its File constructor.
 */
package sama.framework.io;

import java.io.FileNotFoundException;

public class FileInputStream extends java.io.FileInputStream {

	public FileInputStream(java.io.File file) throws FileNotFoundException {
		super(file);
	}

}
