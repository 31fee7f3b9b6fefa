/*
 * Android gallery screen that shows items as a grid or a linear list and hands most of its work to
 * an ExirGalleryPageHolder. onCreate looks the holder up in a repository by an intent extra, and
 * the holder then fills the items, builds the menus and runs the commands. A tap records the
 * selected position, title, id and image in fields and plays a bounce animation on the tapped
 * image; only when that animation ends is the holder told of the click. The getters read those
 * fields back on Android, or the inherited gallery elsewhere. The static _GalleryMod is shared by
 * every instance and decides the layout, the item sizing and whether taps animate.
 */
package exir.pageManager;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvilia.R;

import saba.portlets.SabaGalleryPage;

import sama.framework.app.Application;
import sama.framework.controls.transparent.cotainer.GalleryArrayAdapter;
import sama.framework.controls.transparent.cotainer.TransparentGalleryview;
import sama.framework.controls.utils.GalleryViewItem;
import sama.framework.graphics.ImageUtils;
import sama.framework.menu.Command;

import utils.android.SabaObjectRepository;

public class ExirGalleryPage extends SabaGalleryPage
    implements AdapterView.OnItemClickListener,
               View.OnClickListener,
               ExirPageInteface {
    /**
     * Values for _GalleryMod: NONE_MOD skips the click animation and resets the adapter's sizing
     * statics, LINEAR_MOD selects the gallery_page_lr layout and linear item setup, and any other
     * value uses the grid layout and grid setup.
     */
    public static final int NONE_MOD = 0;
    public static final int GRID_MOD = 1;
    public static final int LINEAR_MOD = 2;
    /**
     * Static, so a change applies to every page created afterwards, including which layout its
     * onCreate picks.
     */
    public static       int _GalleryMod = GRID_MOD;
    /**
     * Selection state written by onItemClick, onClick and execCommand and read back by
     * getSelectedId, getSelectedTitle and getSelectedImage.
     */
    private Integer           androidSelectedPosition;
    private Integer           androidSelectedID;
    private String            androidSelectedTitle      = "";
    private ImageView         androidSelectedImageView;
    public int columnsNumbers;
    /**
     * Blocks a second tap in onClick while a bounce animation is running; it is cleared in
     * onAnimationEnd.
     */
    public boolean      anItemClicked;
    public int               menuCommandSelectedValue;
    private ExirGalleryPageHolder holder;

    public ExirGalleryPage()
    {
    }

    /**
     * Takes the holder directly and calls init() at once, instead of fetching the holder from the
     * intent as onCreate does.
     */
    public ExirGalleryPage(ExirGalleryPageHolder tHolder)
    {
        super();
        holder = tHolder;
        init();
    }

    /**
     * The holder id comes from the "holder" int extra, which defaults to 0. If no object is found,
     * the application exits instead of building the page. The master page gets its container and
     * page styles before createBase. The content view is set before initItems, so the holder can
     * fill views that already exist. The master controller's afterFormMaked runs last.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        anItemClicked = false;
        Intent intent = getIntent();
        holder =
            (ExirGalleryPageHolder)SabaObjectRepository.getInstance().getObject(
                intent.getIntExtra("holder", 0));
        if (holder == null) {
            exitApplicationOnInit(savedInstanceState);
        } else {
            if (holder != null && holder.androidMasterPageController != null) {
                holder.androidMasterPageController.containerStyle =
                    holder.xmlPage.getAttribute(holder, "containerStyle");
                holder.androidMasterPageController.pageStyle =
                    holder.xmlPage.getAttribute(holder, "pageStyle");
                setMasterPage(holder.androidMasterPageController);
            }
            createBase(savedInstanceState);
            androidAfterOnCreate();
            // These adapter fields are static, so the per-item percent of 1.5, the zero margins
            // and the zero height percent also hold for other adapters created afterwards.
            if (_GalleryMod == NONE_MOD) {
                GalleryArrayAdapter._EachItemPercent = 1.5;
                GalleryArrayAdapter._ItemTopMargin = 0;
                GalleryArrayAdapter._ItemButtomMargin = 0;
                GalleryArrayAdapter._ItemHeightPercent = 0;
            }
            if (_GalleryMod != LINEAR_MOD) {
                setContentView(R.layout.gallery_page);
            } else {
                setContentView(R.layout.gallery_page_lr);
            }
            initItems();
            holder.androidInitDefaultCommands();
            if (holder.androidMasterPageController != null) {
                holder.androidMasterPageController.afterFormMaked();
            }
        }
    }

    /**
     * Chooses the holder's grid or linear item setup from _GalleryMod; reset() calls it again to
     * refill the page.
     */
    private void initItems()
    {
        if (_GalleryMod != LINEAR_MOD) {
            holder.androidInitItemsGrid();
        } else {
            holder.androidInitItemsLinear();
        }
    }

    protected void androidAfterOnCreate()
    {
        holder.androidAfterPageCreate(this);
    }

    /**
     * Builds a fresh row view from the adapter at the clicked position, with a null convertView,
     * to read its children. If child 0 or child 1 is an ImageView, it becomes the selected image;
     * if neither is, the earlier selection stays. The title is taken only when child 0's class is
     * exactly TextView, because a subclass fails the equality check.
     */
    public void onItemClick(AdapterView parent,
                            View v,
                            int position,
                            long id)
    {
        final GridView gallery = (GridView)findViewById(R.id.gridView1);

        androidSelectedPosition = new Integer(position);

        GalleryArrayAdapter ga =
            (GalleryArrayAdapter)gallery.getAdapter();


        ViewGroup viewGroup =
            (ViewGroup)ga.getView((Integer)position, null, parent);

        View childAt = viewGroup.getChildAt(0);


        if (ImageView.class.isAssignableFrom(viewGroup.getChildAt(0).getClass()))
            androidSelectedImageView =
                    (ImageView)viewGroup.getChildAt(0);
        else if (ImageView.class.isAssignableFrom(viewGroup.getChildAt(1) .getClass()))
            androidSelectedImageView =
                    (ImageView)viewGroup.getChildAt(1);

        if (childAt.getClass() == TextView.class) {
            androidSelectedTitle = ((TextView)childAt).getText().toString();
        }

        // Outside NONE_MOD the holder hears of the click only after the bounce ends; in NONE_MOD
        // it is told at once.
        if (_GalleryMod != NONE_MOD)
            doAsAnimation(gallery, (ViewGroup)v);
        else
            holder.androidOnItemClick(gallery, androidSelectedPosition);
    }

    /**
     * Animates the second child when the view has more than one child, otherwise the first, and
     * casts it to ImageView. If that image is not visible, nothing animates and the holder is
     * never told of the click.
     */
    private void doAsAnimation(final GridView gallery,
                               ViewGroup viewGroup)
    {
        View child = null;
        if (viewGroup.getChildCount() > 1)
            child = viewGroup.getChildAt(1);
        else
            child = viewGroup.getChildAt(0);
        
        ImageView imgView = (ImageView)child;

        if (imgView.getVisibility() == View.VISIBLE) {
            Animation bounceAnimation =
                AnimationUtils.loadAnimation(ExirGalleryPage.this,
                                             R.anim.bounce_up);
            // the click is dispatched once the bounce has finished
            bounceAnimation.setAnimationListener(new Animation.AnimationListener() {
                    public void
                    onAnimationStart(Animation animation)
                    {
                    }

                    public void
                    onAnimationRepeat(Animation animation)
                    {
                    }

                    public void
                    onAnimationEnd(Animation animation)
                    {
                        holder.androidOnItemClick(gallery,
                                                  androidSelectedPosition);
                    }
                });
            imgView.startAnimation(bounceAnimation);
        }
    }

    /**
     * Stores the item's raw title and id, then runs the holder's submit command, which can read
     * them through the getters. A null item does nothing.
     */
    protected void execCommand(GalleryViewItem mi)
    {        
        if (mi != null) {
            androidSelectedTitle = mi.rawTitle;
            androidSelectedID = new Integer(mi.id);
            holder.doCommand(holder.getSubmitCommand().getID());
        }
    }

    /**
     * Both this options menu and the context menu below are built by the holder; the boolean flag
     * is false here and true for the context menu.
     */
    public boolean onCreateOptionsMenu(Menu menu)
    {
        holder.androidCreateOptionsMenu(menu, false);
        return true;
    }

    public void onCreateContextMenu(ContextMenu menu,
                                    View v,
                                    ContextMenu.ContextMenuInfo menuInfo)
    {
        super.onCreateContextMenu(menu, v, menuInfo);
        holder.androidCreateOptionsMenu(menu, true);
    }

    /**
     * Context and options selections both pass the menu item id to holder.doCommand and always
     * report the event as handled.
     */
    public boolean onContextItemSelected(MenuItem item)
    {

        holder.doCommand(item.getItemId());
        return true;
    }

    /**
     * The holder gets the first chance to handle Back; the default behaviour runs only when it
     * returns false.
     */
    public void onBackPressed() {
        if(!holder.androidHandleOnBackPressed()) {
            super.onBackPressed();
        }
    }
    
    public boolean onOptionsItemSelected(MenuItem item)
    {
        holder.doCommand(item.getItemId());
        return true;
    }

    protected void initListviewItems(TransparentGalleryview gallery)
    {
        if (holder != null) {
            holder.initListviewItems(gallery);
        }
    }

    public void commandAction(Command c)
    {
        holder.doCommand(c.getID());
    }


    /**
     * On Android with gridView1 present, the id is that of a new view the adapter builds for the
     * last selected position. Without the grid, it is the id stored by onClick or execCommand.
     * Elsewhere it is the inherited gallery's selected item id, or -1 when the gallery is empty.
     */
    public int getSelectedId()
    {
        int result;
        if (Application.isAndroid) {
            final GridView gallery = (GridView)findViewById(R.id.gridView1);
            if (gallery == null) {
                result = androidSelectedID;
            } else {
                GalleryArrayAdapter ga =
                    (GalleryArrayAdapter)gallery.getAdapter();

                ViewGroup v =
                    (ViewGroup)ga.getView((Integer)androidSelectedPosition,
                                          null, null);
                result = v.getId();
            }
        } else {
            result =
                    super.gallery.getItemsCount() > 0 ? super.gallery.getSelectedItem().id : -1;
        }
        return result;
    }

    /**
     * Off Android an empty gallery gives "", otherwise the selected item's raw title.
     */
    public String getSelectedTitle()
    {
        return Application.isAndroid ? androidSelectedTitle
                                     : super.gallery.getItemsCount() > 0 ? super.gallery.getSelectedItem().rawTitle :
                "";
    }

    /**
     * Handles taps on linear rows. The row's tag holds its position. Child 2 is a TextView whose
     * text is the title and whose tag is the id; child 0 is the item image and child 1 a check
     * image. The holder is then called with null and 0, so it must take the selection from the
     * fields, not from the arguments.
     */
    public void onClick(View v)
    {
        androidSelectedPosition = (Integer)v.getTag();
        ViewGroup viewGroup = (ViewGroup)v;
        androidSelectedTitle =
                ((TextView)viewGroup.getChildAt(2)).getText().toString();
        androidSelectedID =
                (Integer)((TextView)viewGroup.getChildAt(2)).getTag();
        ImageView imgView = (ImageView)viewGroup.getChildAt(0);
        ImageView imgcheckedView = (ImageView)viewGroup.getChildAt(1);

        if (imgView.getVisibility() == View.VISIBLE && !anItemClicked) {
            anItemClicked = true;
            Animation bounceAnimation =
                AnimationUtils.loadAnimation(ExirGalleryPage.this,
                                             R.anim.bounce_up);
            bounceAnimation.setAnimationListener(new Animation.AnimationListener() {
                    public void
                    onAnimationStart(Animation animation)
                    {
                    }

                    public void
                    onAnimationRepeat(Animation animation)
                    {
                    }

                    public void
                    onAnimationEnd(Animation animation)
                    {
                        holder.androidOnItemClick(null, 0);
                        anItemClicked = false;
                    }
                });
            imgView.startAnimation(bounceAnimation);
            // The same animation object also bounces the check image, but only when it is visible.
            if (imgcheckedView.getVisibility() == View.VISIBLE) {
                imgcheckedView.startAnimation(bounceAnimation);
            }
        }
    }

    /**
     * Returns the image chosen in onItemClick as base64-encoded PNG, or "" if none was chosen. The
     * image view's drawable must be a BitmapDrawable for the cast to succeed.
     */
    public String getSelectedImage()
    {
        String base64Image;
        if (androidSelectedImageView == null) {
            base64Image = "";
        } else {
            final Bitmap bmp =
                ((BitmapDrawable)androidSelectedImageView.getDrawable()).getBitmap();
            base64Image =
                    ImageUtils.bitmapToBase64(bmp, Bitmap.CompressFormat.PNG);
        }
        return base64Image;
    }
    
    public int getMenuCommandSelectedValue()
    {
        return menuCommandSelectedValue;
    }
  
    public void setMenuCommandSelectedValue(int tMenuCommandSelectedValue)
    {
        menuCommandSelectedValue = tMenuCommandSelectedValue;
    }

    /**
     * Lets callers reach the holder as an ExirPageHolder.
     */
    public ExirPageHolder getPageHolder()
    {
        return holder;
    }

    public void reset()
    {
        initItems();
    }
}
