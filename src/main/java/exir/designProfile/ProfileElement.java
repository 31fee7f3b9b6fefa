/*
 * Base type for the nodes of a view profile tree. It holds a type-name constant for each kind of
 * view and the attributes every node carries. It leaves the name search to subclasses and parses
 * orientation itself.
 */
package exir.designProfile;

import java.util.Vector;

import sama.framework.xml.XmlNodeBase;

public abstract class ProfileElement {
    public static final String IMAGE_VIEW = "imageview";
    public static final String TEXT_VIEW = "textview";
    public static final String EDIT_TEXT = "textbox";
    public static final String EDIT_BUMBER_BOX = "numberbox";
    public static final String DATE_BOX = "datebox";
    public static final String LIST_VIEW = "listview";
    public static final String COMBO_BOX = "combobox";
    public static final String CHECK_BOX = "checkbox";
    public static final String RADIO_BUTTON = "radiobutton";
    public static final String AUTO_COMPLETE_TEXT_VIEW = "autocompete";
    public static final String SEEK_BAR = "seekbar";
    public static final String CHART = "chart";

    private static final String ORIENTATION_HORIZETAL = "horizental";
    public String name;
    public String orientation;
    /**
     * Child elements; ExirProfileElement fills this vector with ExirProfileElement instances.
     */
    public Vector childs;
    public String elementType;
    public String text;
    public boolean isImage = false;
    public String defaultValue;
    public String changeSignal;
    public String required;
    public String style;
    public String commandid;
    public Object defineObject;
    public XmlNodeBase profileXml;

    public abstract ProfileElement findInChild(String name);

    /**
     * 
     * @return orientation of View arrangement
     * @return <ul>
     *         <li><b>0/horizontal</b></li>
     *         <li><b>1/vertical</b></li>
     *         </ul>
     */
    public int getOrientation(int defautBy) {
        // Lowercases the value without trimming it, so "H" and "h" give 0 but " h " gives 1. Any
        // other non-blank value gives 1, and a null or blank value returns defautBy.
        if (orientation != null && orientation.trim().length() > 0) {
            return (orientation.toLowerCase().compareTo(ORIENTATION_HORIZETAL) == 0 || orientation.toLowerCase().compareTo("h") == 0 ? 0 : 1);
        }
        return defautBy;
    }
}
