/*
 * Binds GenericEnglishFont to a size-12 Latin strip image. The constructors copy this class's
 * glyph boundaries and character list into the inherited fields. getImg serves the strip in color
 * 0, or a recolored copy cached per color, and getInstance hands out one shared instance.
 */
package sama.framework.font.english;

import java.io.IOException;
import java.util.Hashtable;

import javax.microedition.lcdui.Image;

public class EngFont12 extends GenericEnglishFont {
    protected static Hashtable fontImgs;
    protected static Image blackImg = null;
    private static EngFont12 instance = null;
    /**
     * Pixel x edges of the glyphs in the strip: glyph i spans regions[i] to regions[i+1], so there
     * are 88 entries for the 87 chars. For example, 'A' runs from 1 to 9 and is 8 pixels wide.
     */
    private int[] regions = {
            1, 9, 17, 25, 36, 43, 50, 60, 70, 74, 79, 87, 95, 106, 116, 127, 134, 145, 153, 160, 168, 177, 186,
            199, 207, 216, 224, 231, 240, 246, 255, 262, 267, 275, 283, 286, 290, 298, 301, 314, 321, 330, 339,
            347, 352, 358, 363, 371, 379, 390, 397, 404, 411, 418, 426, 433, 441, 448, 457, 464, 472, 480, 488,
            491, 496, 499, 510, 518, 525, 537, 547, 553, 557, 561, 566, 575, 580, 584, 589, 591, 596, 599, 602,
            605, 609, 614, 620, 629
    };

    public EngFont12() {
        super((byte) 12);
        super.regions = regions;
        // The private chars below hides the inherited public field, so it is copied up explicitly.
        // Field initializers have already run by this line.
        super.chars = this.chars;
    }

    public EngFont12(int color) {
        super(color, (byte) 12);
        super.regions = regions;
        super.chars = this.chars;
    }

    /**
     * Sets color 0 only when the singleton is first created. Later calls keep whatever color was
     * set last.
     */
    public static EngFont12 getInstance() {
        if (instance == null) {
            instance = new EngFont12();
            instance.setColor(0);
        }
        return instance;
    }

    /**
     * Always applies the requested color to the one shared instance.
     */
    public static EngFont12 getInstance(int color) {
        if (instance == null) {
            instance = new EngFont12();
        }
        instance.setColor(color);
        return instance;
    }

    protected Image getBlackImg() throws IOException {
        if (blackImg == null) {
            blackImg = Image.createImage("/a/fonts/en12.png");
        }
        return blackImg;
    }

    @Override
    protected Image getImg(int color) throws IOException {
        // Color 0 returns the strip itself. Other colors are recolored once and cached in the
        // class-wide fontImgs, and the result also goes into the inherited img field that
        // drawLetter draws from.
        if (color == 0) {
            return getBlackImg();
        } else {
            if (fontImgs == null) {
                fontImgs = new Hashtable();
            }
            img = (Image) fontImgs.get(new Integer(color));
            if (img != null) {
                return img;
            }
            img = createColoredImage(getBlackImg(), color);
            fontImgs.put(new Integer(color), img);
            return img;
        }
    }

    private String chars = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdef"
            + "ghijklmnopqrstuvwxyz1234567890[]!@#$%&*()-+\\{}\'\":;.,/?=";
}
