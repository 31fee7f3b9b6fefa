/*
 * One colored text span with start and end values, a color string and flags, tied to a parent by
 * id.
 */
package sama.framework.controls.utils;

public class MultiLanguageHighlightItem {
    /**
     * False marks the span as an annotation for MultiLanguageListItem.isAnnotation.
     */
    public boolean isHighlight;
    public int parentId;
    public int id;
    public int start;
    public int end;
    public String color;
    public boolean isTextColor;

    public MultiLanguageHighlightItem(int parentId,int id,int start,int end,String color, boolean isHighlight,boolean isTextColor) {
        this.isHighlight = isHighlight;
        this.parentId=parentId;
        this.id=id;
        this.start = start;
        this.end = end;
        this.color = color;
        this.isTextColor = isTextColor;
    }
}
