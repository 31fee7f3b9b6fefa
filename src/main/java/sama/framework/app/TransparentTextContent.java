/*
 * Holds two mutable static image path strings, both set to the same path.
 */
package sama.framework.app;

public class TransparentTextContent {
	public static String upImagePath = "/gfx/le.bin";;
	public static String downImagePath = "/gfx/le.bin";

}
