/*
 * File path selector that draws as TransparentFilePathSelector and then adds the shared separator
 * line over its bounds. The constructor passes the caption, icon and path through, with null as
 * the parent's last argument.
 */
package utils.controls.form;

import exir.utils.ExirDebugger;

import javax.microedition.lcdui.Graphics;

import sama.framework.controls.transparent.TransparentFilePathSelector;
import sama.framework.controls.transparent.cotainer.TransparentForm;

import utils.SabaTGU;

public class SabaFilePathSelector extends TransparentFilePathSelector {

    public SabaFilePathSelector(TransparentForm myContainer, String imageUrl, short[] caption, String path) {
        super(myContainer, imageUrl, caption, path, null);
    }

    public void render(Graphics g) {
        super.render(g);
        SabaTGU.renderListSeperatorLine(g, bounds);
    }

    public String getSelectedPath() {
        ExirDebugger.println("--SabaFilePathSelector not set");
        return "salam";
    }
}
