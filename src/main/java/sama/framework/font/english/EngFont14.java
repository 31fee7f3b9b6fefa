/*
 * Binds GenericEnglishFont to a size-14 Latin strip image, filling the inherited regions and chars
 * fields from this class's tables. getImg returns the strip in color 0, or a recolored copy built
 * once per color. The static getInstance methods share a single instance and its current color.
 */
package sama.framework.font.english;

import java.io.IOException;
import java.util.Hashtable;

import javax.microedition.lcdui.Image;

public class EngFont14 extends GenericEnglishFont {
    protected static Hashtable fontImgs;
    protected static Image blackImg = null;
    private static EngFont14 instance = null;
    /**
     * Glyph i occupies x from regions[i] to regions[i+1] in the strip; the 88 entries bound 87
     * characters. For example, 'A' spans 0 to 13 and is 13 pixels wide.
     */
    private int[] regions = {
            0, 13, 24, 36, 49, 59, 68, 82, 95, 99, 106, 118, 127, 142, 156, 170, 180, 195, 205, 214, 225, 237, 249,
            266, 278, 289, 300, 309, 321, 330, 340, 350, 356, 367, 378, 382, 388, 398, 402, 419, 430, 441, 452,
            464, 470, 478, 485, 495, 505, 520, 530, 539, 549, 558, 569, 579, 589, 599, 609, 620, 630, 640, 651,
            655, 661, 666, 681, 692, 701, 717, 730, 737, 743, 748, 755, 766, 774, 780, 785, 789, 796, 800, 804,
            807, 812, 820, 827, 839
    };

    public EngFont14() {
        super((byte) 14);
        super.regions = regions;
        // This class's private chars shadows the public field of the parent, hence the explicit
        // copy. Field initializers have run once super(...) returns.
        super.chars = this.chars;
    }

    public EngFont14(int color) {
        super(color, (byte) 14);
        super.regions = regions;
        super.chars = this.chars;
    }

    /**
     * Color 0 is applied only on first creation; afterwards the last color set stays in effect.
     */
    public static EngFont14 getInstance() {
        if (instance == null) {
            instance = new EngFont14();
            instance.setColor(0);
        }
        return instance;
    }

    /**
     * Every call resets the shared instance's color, which affects all other holders of it.
     */
    public static EngFont14 getInstance(int color) {
        if (instance == null) {
            instance = new EngFont14();
        }
        instance.setColor(color);
        return instance;
    }

    protected Image getBlackImg() throws IOException {
        if (blackImg == null) {
            blackImg = Image.createImage("/a/fonts/en14.png");
        }
        return blackImg;
    }

    @Override
    protected Image getImg(int color) throws IOException {
        // Color 0 needs no conversion. Each other color is produced once from the black strip,
        // kept in the static table, and stored in the inherited img field used by drawLetter.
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

    private String chars = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdef" +
            "ghijklmnopqrstuvwxyz1234567890[]!@#$%&*()-+\\{}\'\":;.,/?=";
}
