/*
 * Holds a pair of texts, each with its direction flag, background and highlight spans, plus item
 * colors parsed lazily from hex strings. isAnnotation scans a span list for any entry that is not
 * a plain highlight.
 */
package sama.framework.controls.utils;

import java.util.Vector;

public class MultiLanguageListItem {
    public int id;
    public String textMain;//first text
    public boolean textMainRtl;
    public String textTranslate;//second text
    public boolean textTranslateRtl;
    public Vector highlights;
    public Vector highlightsTranslate;
    public String textMainBackground;
    public String textTranslateBackground;
    private int textBackColor1;
    private int textBackColor2;
    public String itemBackground="";
    public String itemAlternativeBackground="";

    private int getText1BackColor(){
        // Zero means not parsed yet; OR-ing 0xFF000000 makes any parsed value non-zero, so it is
        // cached, e.g. "#336699" gives 0xFF336699. Other formats return 0, and bad hex digits
        // throw NumberFormatException.
        if((textBackColor1==0)&&(itemBackground!=null)&&(itemBackground.startsWith("0x")||itemBackground.startsWith("#"))){
            textBackColor1 = Integer.parseInt(itemBackground.replaceFirst("0x","").replaceFirst("#",""), 16)|0xFF000000;
        }
        return textBackColor1;
    }

    private int getText2BackColor(){
        if((textBackColor2==0)&&(itemAlternativeBackground!=null)&&(itemAlternativeBackground.startsWith("0x")||itemAlternativeBackground.startsWith("#"))){
            textBackColor2 = Integer.parseInt(itemAlternativeBackground.replaceFirst("0x","").replaceFirst("#",""), 16)|0xFF000000;
        }
        return textBackColor2;
    }

    public boolean isAnnotation(Vector highlightArray){
        boolean result=false;
        if (highlightArray != null)
        {
            for (int i = 0; i < highlightArray.size(); i++)
            {
                MultiLanguageHighlightItem highlightItem = (MultiLanguageHighlightItem)highlightArray.elementAt(i);
                // The first non-highlight span decides true; a null or empty vector gives false.
                if (!highlightItem.isHighlight) {
                    result=true;
                    break;
                }

            }
        }

        return result;
    }
}
