/*
 * Builds the cells of a gallery grid from the items of a TransparentGalleryview. getView creates
 * each cell once as a RelativeLayout holding a centred label and an icon, stores it in lstViews at
 * its position, and returns the stored cell on later calls. The icon is sized from the smaller
 * portlet dimension divided by twice the column count. setTheme then gives the cell a left or
 * right pocket background that alternates by position, sized to one column, and for items that
 * show an image it adds a blocker image at the bottom. The static fractions tune heights and
 * margins for every adapter.
 */
package sama.framework.controls.transparent.cotainer;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalvilia.R;

import java.util.Vector;

import javax.microedition.lcdui.Image;

import sama.framework.app.AppViewer;
import sama.framework.controls.transparent.TransparentTextBox;
import sama.framework.controls.utils.GalleryViewItem;
import sama.framework.graphics.ImageUtils;

public class GalleryArrayAdapter extends ArrayAdapter<String> {

    private final Activity context;
    private final TransparentGalleryview names;
    /**
     * Indexed by position; a null slot means that cell has not been built yet.
     */
    private Vector<RelativeLayout> lstViews = new Vector<RelativeLayout>();
    private int imgWidth;
    private int imgHeight;
    private final int columnsNumbers;            
    private int visibleItems=4;
    /**
     * Multiplies the scaled background height; a value of 0 or less leaves the cell height as
     * WRAP_CONTENT.
     */
    public static double _ItemHeightPercent = .9;
    /**
     * This and the top margin are fractions of the icon's layout width.
     */
    public static double _ItemButtomMargin = .4;
    public static double _ItemTopMargin = .15;
    /**
     * Shrinks the icon below its share of the column width.
     */
    public static double _EachItemPercent = .9;
    
    public static String SIMPLE_BACKGROUND_PNG = "blank.png";
    /**
     * Loaded through ImageUtils.createImage; making either pocket path empty turns off the whole
     * of setTheme.
     */
    public static String POCKET_BLOCKER_PNG = "/pocket_blocker.png";
    public static String POCKET_LEFT_PNG = "/pocket_left.png";
    public static String POCKET_RIGHT_PNG = "/pocket_right.png";    
    /**
     * Each image is loaded on first use and then shared by every cell on its side.
     */
    private Image bgleft, bgright;

    public GalleryArrayAdapter(Activity context, TransparentGalleryview names, int columNumbers,int visibleWidth) {
        // Passes an array of item-count nulls so the adapter's count matches the gallery at
        // construction; getView reads the items itself.
        super(context, R.layout.itemslayout, new String[names.getItemsCount()]);
        this.context = context;
        this.names = names;
        this.columnsNumbers = columNumbers;
        this.visibleItems = visibleWidth;
    }

    /**
     * The recycled view that Android passes in is ignored in favour of the adapter's own cache.
     */
    public View getView(int position, View view, ViewGroup parent) {
        View rowView = view;
        // Cells are stored at their position index, so positions may be requested in any order.
        if (lstViews.size() > position && lstViews.elementAt(position) != null) {
            rowView = (View) lstViews.elementAt(position);
        } else {
            RelativeLayout gridItem = new RelativeLayout(context);
            TextView lbl = new TextView(context);
            ImageView img = new ImageView(context);
            lbl.setId(1);
            img.setId(2);
            gridItem.setGravity(Gravity.CENTER);
            gridItem.setPadding(5, 5, 5, 5);
            GalleryViewItem sItem  ; 
            // A position past the item count gets a placeholder item with id -1 and an empty
            // title.
            if(names.getItemsCount()> position)
                sItem = names.getItem(position);
            else
               sItem = new GalleryViewItem(-1,"");                          
            StringBuffer decodeString = new StringBuffer(sItem.rawTitle);
            lbl.setText(decodeString);
            Bitmap icon = sItem.getIcon();
            if (icon != null && sItem.showImage) {
                img.setImageBitmap(icon);
                // The size of the first icon is reused for every cell, so later icons are scaled
                // as if they had that size.
                if (imgWidth == 0) {
                    imgWidth = icon.getWidth();
                    imgHeight = icon.getHeight();
                }
                // For example, 3 columns give 1/6; with getW() = 600 the target is 100 px, and a
                // 200 px icon gives xx = 0.5, so the icon is drawn 200 × 0.5 × 0.9 = 90 px wide.
                float percent = 1 / (float) ( columnsNumbers * 2);

                float xx = ((float) ((getW() * percent)) / (float) imgWidth);
                RelativeLayout.LayoutParams imageLaypar = new RelativeLayout.LayoutParams(
                        LinearLayout.LayoutParams.FILL_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                imageLaypar.addRule(RelativeLayout.CENTER_HORIZONTAL);
                imageLaypar.width = (int) (imgWidth * xx * _EachItemPercent);
                imageLaypar.height = (int) (imgHeight * xx * _EachItemPercent);

                RelativeLayout.LayoutParams layparText = new RelativeLayout.LayoutParams(
                        LinearLayout.LayoutParams.FILL_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                // Places the label under the icon, which has id 2.
                layparText.addRule(RelativeLayout.BELOW, img.getId());
                // An empty title leaves the label out of the cell, so its layout params stay null;
                // setTheme checks for that.
                if (decodeString != null && decodeString.length() > 0)
                    gridItem.addView(lbl, layparText);
                img.setLayoutParams(imageLaypar);
                img.setScaleType(ImageView.ScaleType.FIT_XY);
                gridItem.addView(img, imageLaypar);
            } else {
                 if (decodeString != null && decodeString.length() > 0)
                    gridItem.addView(lbl);
                
                gridItem.addView(img);
                img.setVisibility(View.VISIBLE);
            }
            // ORing in 0xff000000 forces full opacity, so 0x336699 becomes 0xff336699.
            int color = TransparentListview.EmptyFontColor | 0xff000000;
            lbl.setTextColor(color);
            lbl.setGravity(Gravity.CENTER);

            // The font size 14 is applied only when a label typeface is available.
            if(TransparentTextBox.labelFont!=null && TransparentTextBox.labelFont.typeface!=null){
                lbl.setTypeface(TransparentTextBox.labelFont.typeface);
                lbl.setTextSize(14);
            }
            // The cell takes the item's id, which is -1 for placeholders.
            gridItem.setId(sItem.id);                                 
            rowView = gridItem;
            // setSize pads with nulls so setElementAt can write at any position; for example, size
            // 2 and position 5 grow the vector to 6, with slots 2 to 4 null.
            if (lstViews.size() <= position)
                lstViews.setSize(position + 1);
            lstViews.setElementAt(gridItem, position);
            // Theming happens only on first build, so cached cells keep their background and
            // blocker.
            setTheme(gridItem, lbl, img,position,sItem);
        }
        return rowView;
    }

    /**
     * Returns the smaller of portlet width and full height, so a 480×800 portlet gives 480 in
     * either orientation.
     */
    private int getW() {
        int w = AppViewer.getPortletWidth();
        if (AppViewer.getPortletWidth() < AppViewer.getPortletFullHeight()) {
            w = AppViewer.getPortletWidth();
        } else {
            w = AppViewer.getPortletFullHeight();
        }
        return w;
    }

    private void setTheme(RelativeLayout gridItem,TextView lbl, ImageView img, int position, GalleryViewItem sItem) {
        if (POCKET_RIGHT_PNG.length() > 0 && POCKET_LEFT_PNG.length() > 0) {
            boolean isRight;
            // Odd positions get the right pocket and even positions the left one; with two columns
            // this alternates column by column.
            if (position % 2 != 0) {
                isRight = true;
            } else {
                isRight = false;
            }
            String path; Image img2;
        if(isRight){
             path= POCKET_RIGHT_PNG;
             if(bgright==null)
              bgright = ImageUtils.createImage(path);
             img2 = bgright;
        }
        else{        
             path= POCKET_LEFT_PNG;
              if(bgleft==null)
                  bgleft = ImageUtils.createImage(path);
               img2 = bgleft;
        }                           
            if(img2!=null){
                img.setVisibility(visibleItems);
                float percent = 1 / (float) (columnsNumbers);
                float imgWidth = (float) img2.getWidth();
                float t = (float) (getW() * percent);
                // Scaling by t / imgWidth makes the background exactly one column wide. For
                // example, with getW() = 600 and 2 columns a 150×200 image gives xx = 2, a width
                // of 300 and a height of 200 × 2 × 0.9 = 360.
                float xx = ((float)(t / imgWidth));
                AbsListView.LayoutParams gridLaypar = new AbsListView.LayoutParams(
                         LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                
             gridLaypar.width = (int) (imgWidth * xx); 
              if(_ItemHeightPercent>0)               
                gridLaypar.height = (int) ( ((float) img2.getHeight()) * xx * _ItemHeightPercent );                  
                gridItem.setLayoutParams(gridLaypar);
                gridItem.setBackgroundDrawable(img2);
                RelativeLayout.LayoutParams imgLay = (RelativeLayout.LayoutParams) img.getLayoutParams();
                imgLay.addRule(RelativeLayout.CENTER_HORIZONTAL);
                RelativeLayout.LayoutParams textLay = (RelativeLayout.LayoutParams) lbl.getLayoutParams();
                // The top margin is derived from the icon's layout width, not from the cell
                // height.
                if(textLay!=null)textLay.topMargin = (int)(imgLay.width*_ItemTopMargin);                                                         
                
                if (sItem.showImage)  {         
                    // The blocker image is loaded again for every cell rather than cached.
                    Image imgBlc = ImageUtils.createImage( POCKET_BLOCKER_PNG );
                    ImageView imgBlocker = new ImageView(context); 
                    imgBlocker.setId(3);
                     RelativeLayout.LayoutParams layparBlocker = new RelativeLayout.LayoutParams(
                                     LinearLayout.LayoutParams.FILL_PARENT,
                                     LinearLayout.LayoutParams.WRAP_CONTENT);
                     // The blocker is half the cell width and a third of its height, pinned to the
                     // bottom, with a margin taken from the icon width.
                     layparBlocker.width = (int)(gridLaypar.width * .5);
                     layparBlocker.height = gridLaypar.height / 3;                     
                     layparBlocker.addRule(RelativeLayout.CENTER_HORIZONTAL);
                     layparBlocker.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                     layparBlocker.bottomMargin = (int)(imgLay.width*_ItemButtomMargin); 
                     imgBlocker.setImageBitmap(imgBlc.getBitmap());
                    gridItem.addView(imgBlocker,layparBlocker);
                }                 
            }
        }
    }
}
