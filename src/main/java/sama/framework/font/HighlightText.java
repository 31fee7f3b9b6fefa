/*
 * Records a colored span of one content item: positions firstIndex up to but not including
 * lastIndex, as setLetterHighlightColor tests them, with font and background colors. It persists
 * as five ints in the order contentId, firstIndex, lastIndex, fontColor, backColor. read passes
 * them to the constructor in that same order, so save and read must change together.
 */
package sama.framework.font;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class HighlightText {

    public int firstIndex;
    public int lastIndex;
    public int fontColor;
    public int backColor;

    public int contentId;

    /**
     * A span created without a content id gets contentId -1.
     */
    public HighlightText(int firstIndex, int lastIndex, int fontColor, int backColor) {
        this( -1, firstIndex, lastIndex, fontColor, backColor );
    }
    public HighlightText(int contentId, int firstIndex, int lastIndex, int fontColor, int backColor) {
        this.contentId = contentId;
        this.firstIndex = firstIndex;
        this.lastIndex = lastIndex;
        this.fontColor = fontColor;
        this.backColor = backColor;
    }

    public static HighlightText read( DataInputStream dis ) throws IOException {
        return new HighlightText( dis.readInt(), dis.readInt(), dis.readInt(), dis.readInt(), dis.readInt() );
    }

    @Override
    public HighlightText clone() {
        return new HighlightText( contentId, firstIndex, lastIndex, fontColor, backColor );
    }

    @Override
    public String toString() {
        return "contentId: " + contentId + ", firstIndex: " + firstIndex + ", lastIndex: " + lastIndex + ", fontColor: " + fontColor + ", backColor: " + backColor;
    }

    public void save( DataOutputStream dos ) throws IOException {
        dos.writeInt( contentId );
        dos.writeInt( firstIndex );
        dos.writeInt( lastIndex );
        dos.writeInt( fontColor );
        dos.writeInt( backColor );
    }
}
