/*
 * Builds a tree of profile elements from an XML node, copying the node's attributes and converting
 * each child node recursively. The tree can then be searched by name. The element type comes from
 * the node name, with "element" or no name meaning a text view, and an editable attribute
 * overrides it. findInChild keeps its current match in the findElement field while it recurses.
 */
package exir.designProfile;

import exir.xml.XmlNode;

import java.util.Vector;

public class ExirProfileElement extends ProfileElement {

    public ExirStyle objStyle;
    /**
     * Scratch result for findInChild, cleared at the start of each public search.
     */
    private ExirProfileElement findElement;

    public ExirProfileElement() {
    }

    public ExirProfileElement(XmlNode profileXml) {
        this.profileXml = profileXml;
        this.elementType = profileXml.nodeName;
        if (elementType == null || elementType.compareTo("element") == 0) {
            elementType = TEXT_VIEW;
        }

        name = profileXml.getAttribute("name");
        orientation = profileXml.getAttribute("orientation");
        defaultValue = profileXml.getAttribute("defaultValue");
        changeSignal = profileXml.getAttribute("changeSignal");
        required = profileXml.getAttribute("required");
        style = profileXml.getAttribute("style");
        text = profileXml.getAttribute("text");
        commandid = ((XmlNode) profileXml).getAttribute("commandid");

        String cmd = profileXml.getAttribute("editable");

        // When editable is present it alone decides the type: "true" gives EDIT_TEXT and any other
        // value gives TEXT_VIEW, even for an imageview node.
        if (cmd != null) {
            elementType = (cmd == null || cmd.compareTo("true") != 0) ? TEXT_VIEW : EDIT_TEXT;
        }

        // Always non-null after this constructor, which the recursive search relies on when it
        // walks childs.
        childs = new Vector();
        if (profileXml.children != null && profileXml.children.size() > 0) {
            XmlNode profileChildXml = null;
            for (int i = 0; i < profileXml.children.size(); i++) {
                profileChildXml = (XmlNode) profileXml.children.elementAt(i);
                childs.addElement(new ExirProfileElement(profileChildXml));
            }
        }
    }

    public int getChildCount() {
        return childs == null ? 0 : childs.size();
    }

    public ExirProfileElement getChildAt(int position) {
        return (ExirProfileElement) childs.elementAt(position);
    }

    @Override
    public ProfileElement findInChild(String name) {
        findElement = null;
        findInChild(this, name);
        return findElement;
    }

    /**
     * Searches depth-first, checking the parent before its children. Once a match is set, every
     * remaining call returns at once, so the first match in document order wins; this can be the
     * start element itself.
     */
    private void findInChild(ExirProfileElement pElement, String findName) {
        if (findElement == null) {
            if (pElement.name != null && pElement.name.compareTo(findName) == 0) {
                findElement = pElement;
            } else {
                ExirProfileElement el;
                for (int i = 0; i < pElement.childs.size(); i++) {
                    el = (ExirProfileElement) pElement.childs.elementAt(i);
                    findInChild(el, findName);
                }
            }
        }
    }
}
