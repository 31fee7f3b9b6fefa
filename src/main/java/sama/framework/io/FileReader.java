/*
 * Thin subclass of the standard file reader that only forwards its File constructor.
 */
package sama.framework.io;

import java.io.FileNotFoundException;

public class FileReader extends java.io.FileReader {

	public FileReader(java.io.File file) throws FileNotFoundException {
		super(file);
	}

}
