/*
 * Picks a built-in Farsi bitmap font by a type index from 0 to 4 and a color, choosing between a
 * smaller and a larger face of the same five families. Config.Scale decides the size: a value of
 * exactly 1 selects the smaller faces and any other value the larger ones. The getScale methods
 * return the shared object from each font's getInstance, while the getNewScale methods build a
 * separate object with the constructor. Any type outside 0 to 4 makes every path except the large
 * branch of the three-argument overload return null.
 */
package utils.font;

import sama.framework.app.Config;
import sama.framework.font.GenericFarsiFont;
import sama.framework.font.GenericFont;
import sama.framework.font.alpha.Homa14;
import sama.framework.font.alpha.Homa20;
import sama.framework.font.alpha.Lotus14;
import sama.framework.font.alpha.Lotus20;
import sama.framework.font.alpha.Nazanin14;
import sama.framework.font.alpha.Nazanin20;
import sama.framework.font.alpha.Traffic5;
import sama.framework.font.alpha.Traffic7Bold;
import sama.framework.font.alpha.Yekan14;
import sama.framework.font.alpha.Yekan7;

public class FontsManager {


    /**
     * Maps type 0 to 4 onto the smaller faces through getInstance, for example type 2 gives
     * Nazanin14; any other type leaves result null, so null is returned.
     */
    private static GenericFarsiFont getFarsiFont(int type, int color) {

        GenericFarsiFont result = null;

        switch (type) {
            case 0 :
                result = Homa14.getInstance(color);
                break;
            case 1 :
                result = Lotus14.getInstance(color);
                break;
            case 2 :
                result = Nazanin14.getInstance(color);
                break;
            case 3 :
                result = Traffic5.getInstance(color);
                break;
            case 4 :
                result = Yekan7.getInstance(color);
                break;
        }

        return result;
    }

    /**
     * Uses the same index positions as getFarsiFont with the larger face of each family, so a type
     * keeps its family when the scale changes, for example 4 gives Yekan14 instead of Yekan7.
     */
    private static GenericFarsiFont getLargFarsiFont(int type, int color) {

        GenericFarsiFont result = null;

        switch (type) {
            case 0 :
                result = Homa20.getInstance(color);
                break;
            case 1 :
                result = Lotus20.getInstance(color);
                break;
            case 2 :
                result = Nazanin20.getInstance(color);
                break;
            case 3 :
                result = Traffic7Bold.getInstance(color);
                break;
            case 4 :
                result = Yekan14.getInstance(color);
                break;
        }

        return result;
    }

    /**
     * Builds a new object on each call instead of using getInstance, so the caller gets its own
     * font rather than the one shared with other callers.
     */
    private static GenericFarsiFont getNewFarsiFont(int type, int color) {

        GenericFarsiFont result = null;

        switch (type) {
            case 0 :
                result = new Homa14(color);
                break;
            case 1 :
                result = new Lotus14(color);
                break;
            case 2 :
                result = new Nazanin14(color);
                break;
            case 3 :
                result = new Traffic5(color);
                break;
            case 4 :
                result = new Yekan7(color);
                break;
        }

        return result;
    }

    /**
     * Constructor counterpart of getLargFarsiFont with the same index positions; an unknown type
     * returns null.
     */
    private static GenericFarsiFont getNewLargFarsiFont(int type, int color) {

        GenericFarsiFont result = null;

        switch (type) {
            case 0 :
                result = new Homa20(color);
                break;
            case 1 :
                result = new Lotus20(color);
                break;
            case 2 :
                result = new Nazanin20(color);
                break;
            case 3 :
                result = new Traffic7Bold(color);
                break;
            case 4 :
                result = new Yekan14(color);
                break;
        }

        return result;
    }

    public static GenericFarsiFont getScaleFarsiFont(int type, int color) {

        // Only a scale of exactly 1 takes the small set; 0, 2 or any other value takes the large
        // set.
        if (Config.Scale == 1)
            return getFarsiFont(type, color);
        else
            return getLargFarsiFont(type, color);
    }

    public static GenericFarsiFont getNewScaleFarsiFont(int type, int color) {

        if (Config.Scale == 1)
            return getNewFarsiFont(type, color);
        else
            return getNewLargFarsiFont(type, color);
    }

    public static GenericFont getScaleFarsiFont(int type, int color, int scaleType) {

    	// A scaleType above 1 ignores both type and Config.Scale and always returns the shared
    	// Lotus20; 1, 0 or a negative value falls back to the scale-based choice.
    	if (scaleType > 1) { // Large
            return Lotus20.getInstance(color);

    	} else {  // Normal or small
            return getScaleFarsiFont(type, color);

    	}
    }
}
