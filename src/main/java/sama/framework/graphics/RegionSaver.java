/*
 * Narrows the clip of one Graphics and later puts the earlier clip back. Each set call saves the
 * current clip before changing it, so calls must pair with restoreRegion; a nested set overwrites
 * the single saved clip.
 */
package sama.framework.graphics;

import javax.microedition.lcdui.Graphics;

import sama.framework.utils.Rect;

public class RegionSaver {
    private Graphics g;
    private int cx, cy, cw, ch;

    public RegionSaver(Graphics g) {
        this.g = g;
    }

    public boolean setRegion(int x, int y, int width, int height) {
        // A zero width or height returns false without saving or changing the clip, so a
        // restoreRegion after it restores an older saved clip.
        if ((width * height) == 0) return false;
        cx = g.getClipX();
        cy = g.getClipY();
        cw = g.getClipWidth();
        ch = g.getClipHeight();
        g.setClip(x, y, width, height);
        return true;
    }

    public boolean setRegionIntersect(Rect r) {
        return setRegionIntersect(r.x, r.y, r.width, r.height);
    }

    public boolean setRegionIntersect(int area_x, int area_y, int area_width, int area_height) {
        cx = g.getClipX();
        cy = g.getClipY();
        cw = g.getClipWidth();
        ch = g.getClipHeight();
        // The new clip is the current clip intersected with the area, and an intersection with
        // zero width or height makes this return false.
        return setRegion(new Rect(cx, cy, cw, ch).intersect(area_x, area_y, area_width, area_height));
    }

    public void restoreRegion() {
        g.setClip(cx, cy, cw, ch);
    }

    public boolean setRegion(Rect bounds) {
        return setRegion(bounds.x, bounds.y, bounds.width, bounds.height);
    }
}
