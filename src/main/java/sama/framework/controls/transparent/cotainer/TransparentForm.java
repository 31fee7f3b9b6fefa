/*
 * Keeps an ordered vector of TransparentComponent elements and a selected index into it.
 * addElement creates the vector lazily and marks the form dirty. getItemsCount and getElement
 * treat a missing vector as empty. getSelectedElement and setSelected index the vector directly,
 * so they need at least one prior addElement. The static colors and item height are shared by
 * every form and every subclass.
 */
package sama.framework.controls.transparent.cotainer;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import sama.framework.app.ActionPerformer;
import sama.framework.controls.transparent.TransparentComboBox;
import sama.framework.controls.transparent.TransparentComponent;
import sama.framework.controls.transparent.TransparentDateBox;
import sama.framework.controls.transparent.TransparentHorizontalSelector;
import sama.framework.controls.transparent.TransparentNumberBox;
import sama.framework.controls.transparent.TransparentTimeBox;
import sama.framework.utils.Rect;

public class TransparentForm {

    public boolean doRenderList;
    /**
     * Starts true and is set again by each addElement.
     */
    public boolean dirty = true;
    /**
     * Written by setSelected and read by getSelectedElement.
     */
    public int selectedItemIndex = 0;

    /**
     * Stays null until the first addElement.
     */
    protected Vector activeItems = null;
    /**
     * These static values are shared by every form instance rather than held per form.
     */
    public static int LowBackColor;
    public static int LowHighlightColor;
    public static int LowHighlightBorderColor;
    public static int itemHeight;

    public TransparentForm() {
    }

    public TransparentForm(Graphics graphics, Rect rect, Image backImg, Image frmHighlightImg) {

    }

    public void addElement(TransparentComponent elComponent) {
        if (activeItems == null)
            activeItems = new Vector();
        activeItems.addElement(elComponent);
        dirty = true;
    }

    public void setAfterChangeEvent(ActionPerformer actionPerformer) {

    }

    /**
     * Needs a non-null vector and an index within range, otherwise Vector.elementAt throws.
     */
    public TransparentComponent getSelectedElement() {
        return (TransparentComponent) activeItems.elementAt(selectedItemIndex);
    }

    public int getItemsCount() {
        return activeItems != null ? activeItems.size() : 0;
    }


    public TransparentComponent getElement(int i) {
        return activeItems != null ? (TransparentComponent) activeItems.elementAt(i) : null;
    }

    /**
     * Scans every element, so the last element with a matching id wins, and the index falls back
     * to 0 when nothing matches. With ids [4, 7, 7], itemId 7 selects index 2 and itemId 9 selects
     * index 0.
     */
    public void setSelected(int itemId) {
        int size = activeItems.size();
        selectedItemIndex = 0;
        for (int i = 0; i < size; i++) {
            TransparentComponent itm = (TransparentComponent) activeItems.elementAt(i);
            if (itemId == itm.id)
                selectedItemIndex = i;
        }
    }


    public void render() {

    }

    public void removeElement(TransparentHorizontalSelector alarmVolumeEl) {

    }

    public void addElementAfter(
            TransparentHorizontalSelector alarmVolumeEl,
            TransparentHorizontalSelector alarmSoundActiveEl) {

    }

    public void removeElement(TransparentNumberBox checkAlarmDayBeforeEl) {

    }

    public void addElementAfter(TransparentNumberBox checkAlarmDayBeforeEl,
                                TransparentHorizontalSelector showSarresidsEl) {

    }

    public void focus() {

    }

    public void blur() {

    }

    public void removeElement(TransparentDateBox doneDateEl) {

    }

    public void addElementAfter(TransparentDateBox doneDateEl,
                                TransparentHorizontalSelector statusEl) {

    }

    public void removeElement(TransparentTimeBox alarmTimeEl) {

    }

    public void addElementAfter(TransparentTimeBox alarmTimeEl,
                                TransparentHorizontalSelector alarmStatusEl) {

    }

    public void addElementAfter(TransparentComboBox statusEl,
                                TransparentDateBox receiveDateEl) {

    }

    public void moveDown(boolean b) {

    }

    public TransparentComponent getElementAt(int i) {
        return null;
    }

    public Graphics getGraphics() {
        return null;
    }

    public boolean isfocused() {
        return false;
    }

    public Rect getBounds() {
        return null;
    }

    public boolean pointerPressed(int x, int y) {
        return false;
    }

    public void pointerDragged(int x, int y) {

    }

    public boolean pointerReleased(int x, int y) {
        return false;
    }

    public void removeAllElements() {

    }

    public boolean keyPressed(int keyCode, boolean repeated) {
        return false;
    }

}
