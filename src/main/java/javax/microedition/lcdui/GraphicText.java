package javax.microedition.lcdui;

/**
 * A text placed at a position, with a tag, a text size and a dirty flag.
 */
public class GraphicText {
 	public String text;
 	public int x, y;
 	public int tag;
 	public boolean isdirty = false;
 	/**
 	 * Starts at 15 unless set otherwise.
 	 */
 	public float textSize = 15;
 	
}
