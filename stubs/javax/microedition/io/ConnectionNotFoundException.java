// Stand-in for javax.microedition.io.ConnectionNotFoundException (J2ME Generic Connection
// Framework): thrown when no connection of the asked kind can be made.
package javax.microedition.io;

import java.io.IOException;

public class ConnectionNotFoundException extends IOException {
	public ConnectionNotFoundException(String message) {
		super(message);
	}
}
