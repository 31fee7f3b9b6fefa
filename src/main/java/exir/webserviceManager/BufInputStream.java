/*
 * Wraps an InputStream in BufferedInputStream, adding nothing beyond the constructor.
 */
package exir.webserviceManager;

import java.io.BufferedInputStream;
import java.io.InputStream;

public class BufInputStream extends BufferedInputStream 
{
	public BufInputStream(InputStream in) {
		super(in);
	}
	
}
