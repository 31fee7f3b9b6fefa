/*
 * Builds the app theme: the constructor paints the background, header and bottom bar into backImg,
 * derives clientRect and pushes colors, images and sizes from Settings into static fields of
 * framework controls. The init methods then build list, form and scrollbar images once each, sized
 * to clientRect, so the constructor must run first. Two static helpers draw the header title and
 * list separator lines using these theme fields, including the line image that initListview or
 * initForm creates.
 */
package utils;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import sama.framework.app.AppViewer;
import sama.framework.app.Application;
import sama.framework.app.Config;
import sama.framework.app.dialog.Dialog;
import sama.framework.app.transparentPortlet.TransparentGraphicalUtils;
import sama.framework.app.transparentPortlet.TransparentPortlet;
import sama.framework.controls.Form;
import sama.framework.controls.ListView;
import sama.framework.controls.generic.TextContent;
import sama.framework.controls.transparent.TransparentCharSelector;
import sama.framework.controls.transparent.TransparentComboBox;
import sama.framework.controls.transparent.TransparentDateBox;
import sama.framework.controls.transparent.TransparentTextBox;
import sama.framework.controls.transparent.TransparentTreeView;
import sama.framework.controls.transparent.TransparentVerticalScrollbar;
import sama.framework.controls.transparent.cotainer.TransparentForm;
import sama.framework.controls.transparent.cotainer.TransparentListview;
import sama.framework.font.GenericFont;
import sama.framework.graphics.ImageUtils;
import sama.framework.graphics.ThemeManager;
import sama.framework.menu.ActionBar;
import sama.framework.multilang.LM;
import sama.framework.utils.Rect;

import utils.controls.form.SabaTextBox;

public class SabaTGU extends TransparentGraphicalUtils {

    public SabaTGU() {
        Settings settings = Settings.getInstance();
        w = AppViewer.getPortletWidth();
        hh = AppViewer.getPortletFullHeight();
        clientRect = new Rect(0, 0, w, hh);
        backImg = Image.createImage(w, hh);
        Graphics g = backImg.getGraphics();
        // Screens narrower than 240 are small and those wider than 300 are large; widths in
        // between are neither. Only large screens switch Config.Scale to 2, which happens before
        // any scaled resource is loaded below.
        isSmall = w < 240;
        isLarge = w > 300;
        if (isLarge) {
            Config.Scale = 2;
        }
        backColor = settings.getThemeBackColor();

        Image tmp = ImageUtils.createImageEncoded(Config.getScaledResource("/ba/b" + settings.getThemeWallpaperPostfix() + ".bin"));
        // The back color is filled first so any area the wallpaper image does not cover keeps the
        // theme color.
        g.setColor(backColor);
        g.fillRect(0, 0, w, hh);
        g.drawImage(tmp, 0, 0, Graphics.TOP | Graphics.LEFT);
        // Copied before the header and bottom bar are drawn, so mainBackImg holds the plain
        // wallpaper.
        mainBackImg = Image.createImage(w, hh);
        mainBackImg.getGraphics().drawImage(backImg, 0, 0, Graphics.TOP | Graphics.LEFT);
        //header           
        tmp = ImageUtils.createImage("/he.bin");
        ThemeManager.renderHorizontalTheme(g, 0, 0, w, tmp, 14, 14);
        // Two pixels are added below the header image; clientRect starts there.
        headerHeight = tmp.getHeight() + 2;
        headerFontColor = 14803425;
        // Only non-large screens draw the bottom bar image and take ActionBar.Height from it;
        // large screens keep the existing ActionBar height.
        if (!isLarge) {
            tmp = ImageUtils.createImage("/do.bin");
            ThemeManager.renderHorizontalTheme(g, hh - tmp.getHeight(), 0, w, tmp, 4, 4);
            ActionBar.Height = tmp.getHeight();
        }
        // Recomputed once headerHeight and the action bar height are known, replacing the
        // full-screen rect set above.
        clientRect = getClientRect();
        Form.FocusedColor = 9986853;
        ActionBar.actionBarImg = null;
        int actionbarHeight = ActionBar.getHeight();
        tmp = Image.createImage(w, actionbarHeight);
        g = tmp.getGraphics();
        // The action bar background is the bottom strip of backImg, bar image included, so the bar
        // blends with the screen behind it.
        g.drawRegion(backImg, 0, hh - actionbarHeight, w, actionbarHeight, 0, 0, 0, Graphics.TOP | Graphics.LEFT);
        ActionBar.DrawTopLine = false;
        ActionBar.ActionBarTextColor = headerFontColor;
        ActionBar.actionBarImg = null;
        if (settings.themeIndex != 16) {
            ActionBar.setHighlightImagePath("command_high" + settings.getThemePostfix());
        }
        ActionBar.setActionBarImg(tmp);

        ActionBar.MenuBodyColor = settings.getMenuBodyColor();
        ActionBar.MenuBorderColor = settings.getMenuBorderColor();
        //listview
        TransparentListview.softMove = false;
        TransparentListview.HighlightFontColor = 14803425;
        TransparentListview.EmptyFontColor = 14803425;
        //treeview
        TransparentTreeView.BookmarkBackColor = 13489312;
        TransparentTreeView.BookmarkBorderColor = 9542980;
        //text box and combo box
        TransparentTextBox.cursorDisableColor = 15987699;
        TransparentTextBox.textboxImgPath = Config.getScaledResource("/gfx/eb.bin");
        TransparentComboBox.frontImgPath = Config.getScaledResource("/gfx/fr.bin");
        TransparentTextBox.FocusedFontColor = 1580289;
        TransparentTextBox.LabelFontColor = settings.getFieldLabelColor();
        TransparentTextBox.labelFont = null;
        TransparentDateBox.focusedBackgroundColor = settings.getFocusedFormBackColor();
        TextContent.HighlightBackColor = 15984835;
        //char selector
        TransparentCharSelector.backColor = settings.getCharselectorBackColor();
        TransparentCharSelector.borderColor = settings.getCharselectorBorderColor();
        TransparentCharSelector.focusedBackColor = settings.getCharselectorFocusedBackColor();
        TransparentCharSelector.focusedFontColor = 1;
        TransparentCharSelector.fontColor = 0;
        //progresse
        ImageUtils.progressFillColor = 5002834;
        if (settings.themeIndex != 16) {
            Dialog.dialogPostfix = settings.getThemePostfix();
        }
    }

    /**
     * Low-memory mode draws a flat bar with a line on its last pixel row and the title in the
     * small font. Otherwise only the title is drawn, in the medium font raised by 4 pixels at
     * scale 2, or in the small font 3 pixels down. A null title draws no text, and errors are
     * printed, not thrown.
     */
    public static void renderNegarHeader(Graphics g, boolean hasLowMemory, short[] title) {
        try {
            TransparentGraphicalUtils graphicalUtils = Application.tgu;
            int w = AppViewer.getPortletWidth();
            if (hasLowMemory) {
                g.setColor(TransparentPortlet.LowHeaderBackColor);
                g.fillRect(0, 0, w, TransparentPortlet.LowHeaderHeight);
                g.setColor(TransparentPortlet.LowHeaderLineColor);
                g.drawLine(0, TransparentPortlet.LowHeaderHeight - 1, w, TransparentPortlet.LowHeaderHeight - 1);
                if (title != null) {
                    GenericFont font = LM.getSmallFont(TransparentPortlet.LowFontColor);
                    font.drawStringAlignCenter(g, 3, w / 2, title);
                }
            } else {
                if (title != null) {
                    if (Config.Scale == 2) {
                        GenericFont font = LM.getMediumFont(graphicalUtils.headerFontColor);
                        font.drawStringAlignCenter(g, -4, w / 2, title);
                    } else {
                        GenericFont font = LM.getSmallFont(graphicalUtils.headerFontColor);
                        font.drawStringAlignCenter(g, 3, w / 2, title);
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Draws nothing until initListview or initForm has built the line image. The image is centered
     * on the bounds' horizontal middle, 1 pixel below the bottom in low-memory mode and 1 pixel
     * above it otherwise.
     */
    public static void renderListSeperatorLine(Graphics g, Rect bounds) {
        if (SabaTextBox.lineImg != null) {
            Image lineImg = SabaTextBox.lineImg;
            int x = bounds.x;
            int centerX = x + bounds.width / 2;
            int bottom = bounds.getBottom();
            g.drawImage(lineImg, centerX, bottom + (Application.hasLowMemory ? 1 : -1), Graphics.VCENTER | Graphics.HCENTER);
        }
    }

    @Override
    public int getNotifyBackColor() {
        return Settings.getInstance().getThemeBackColor();
    }

    /**
     * Draws nothing; the header is already painted into backImg by the constructor.
     */
    @Override
    public void renderHeader(Graphics g, short[] title) {
    }

    /**
     * Example: width 240, full height 320, a header image of 28 and an action bar of 40 give
     * headerHeight 30 and the rect (0, 30, 240, 250).
     */
    private Rect getClientRect() {
        int w = AppViewer.getPortletWidth();
        int h = AppViewer.getPortletFullHeight() - ActionBar.getHeight();
        return new Rect(0, headerHeight, w + 0, h - headerHeight);
    }

    /**
     * Builds the scrollbar track and thumb once, stretched to the client height; their source
     * widths are kept for layout.
     */
    public void initScrollbar() {
        if (TransparentVerticalScrollbar.scrollBackImg == null) {
            Image tmp = ImageUtils.createImage("/scb.bin");
            TransparentVerticalScrollbar.scrollBackImg = ThemeManager.createVerticalImageTheme(clientRect.height, tmp, 5, 5);
            TransparentVerticalScrollbar.scrollBodyWidth = tmp.getWidth();
            tmp = ImageUtils.createImage("/scf.bin");
            TransparentVerticalScrollbar.scrollFrontImg = ThemeManager.createVerticalImageTheme(clientRect.height, tmp, 5, 5);
            TransparentVerticalScrollbar.scrollFrontWidth = tmp.getWidth();
        }
    }

    @Override
    public void initListview() {
        // Runs once. The scrollbar is built first because the narrower highlight leaves room for
        // its width, while the second highlight spans the full client width. At scale 2 list rows
        // are set to 30 pixels.
        if (listHighlightImg == null) {
            initScrollbar();
            Image tmp = ImageUtils.createScaledImage("/gfx/h1.bin");
            if (Config.Scale == 1) {
                listHighlightImg = ThemeManager.createHorizontalImageTheme(clientRect.width - TransparentVerticalScrollbar.scrollBodyWidth, tmp, 5, 5);
                listHighlightImg2 = ThemeManager.createHorizontalImageTheme(clientRect.width, tmp, 5, 5);
            } else {
                listHighlightImg = ThemeManager.createHorizontalImageTheme(clientRect.width - TransparentVerticalScrollbar.scrollBodyWidth, tmp, 5, 5);
                listHighlightImg2 = ThemeManager.createHorizontalImageTheme(clientRect.width, tmp, 5, 5);
                ListView.HighlightHeight = 30;
            }
            // The separator line image is shared with initForm, so whichever runs first creates
            // it.
            if (SabaTextBox.lineImg == null) {
                tmp = ImageUtils.createImage("/a/gfx/li.bin");
                SabaTextBox.lineImg = ThemeManager.createHorizontalImageTheme(clientRect.width - 2, tmp, 65, 65);
            }
        }
    }

    @Override
    public void initForm() {
        // Runs once; form rows take the highlight image's height, so the form layout matches the
        // image loaded here. Large and other screens slice the source image differently.
        if (frmHighlightImg == null) {
            Image tmp = ImageUtils.createScaledImage("/gfx/h2.bin");
            if (isLarge) {
                frmHighlightImg = ThemeManager.createHorizontalImageTheme(clientRect.width - 2, tmp, 1, tmp.getWidth() - 5);
            } else {
                frmHighlightImg = ThemeManager.createHorizontalImageTheme(clientRect.width - 2, tmp, 0, tmp.getWidth() - 14);
            }
            if (SabaTextBox.lineImg == null) {
                tmp = ImageUtils.createImage("/a/gfx/li.bin");
                SabaTextBox.lineImg = ThemeManager.createHorizontalImageTheme(clientRect.width - 2, tmp, 65, 65);
            }
            TransparentForm.itemHeight = frmHighlightImg.getHeight();
        }
    }
}
