/*
 * Styles gallery pages and, unless the gallery mode is 0, runs entry animations on their items.
 * initMenuHolder reads the static ExirGalleryPage._GalleryMod value. Mode 0 gives each grid item
 * padding, a background image and a text style. Any other mode hides the grid and its item images
 * and then calls afterFormMaked. afterFormMaked fades the grid in and then animates each item
 * image, or, when there is no grid, slides in the items of the two linear menu lists.
 */
package com.ralvivik.mobile.portal.theme;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralvivik.mobile.portal.R;

import exir.pageManager.ExirGalleryPage;

import java.util.Vector;

import sama.framework.app.utils.AndroidMenuItem;
import sama.framework.controls.transparent.cotainer.GalleryArrayAdapter;
import sama.framework.graphics.DrawableGradient;
import sama.framework.graphics.ImageUtils;
import sama.framework.utils.SamaUtils;

public class MobilePortalMasterGallery extends MobilePortalMasterPage {
	@Override
    public void setSpecificTheme() {
        if(container != null) {
            container.setPadding(0,0,0,0);

            GridView v = (GridView)this.page.findViewById(R.id.gridView1);
            if(v != null)
                v.setSelector(new DrawableGradient(new int[]{0x00ffffff,0x00ffffff,0x00ffffff}, 0).SetTransparency(1));
        }
    }
	
	@Override
	public void initMenuHolder(Vector<AndroidMenuItem> menuItems) {
		super.initMenuHolder(menuItems);
		
		GridView gridView = (GridView)this.page.findViewById(R.id.gridView1);
		if(gridView != null)
		{
			ExirGalleryPage page = (ExirGalleryPage)this.page;
			// The mode comes from a static field shared across pages, not from this page instance.
			int mod = ExirGalleryPage._GalleryMod;
			if(mod == 0)
			{
				initSimpleAdapter(gridView);
				return;
			}

			gridModActive(gridView);
		}
	}
	
	private void initSimpleAdapter(GridView gridView)
	{
		GalleryArrayAdapter adapter = (GalleryArrayAdapter)gridView.getAdapter();
		if(adapter == null)
			return;
		int count = adapter.getCount();
		
		for(int i = 0 ; i < count ; ++i)
		{
			// Each item layout is requested from the adapter by position with no view to reuse and
			// no parent, and is cast to RelativeLayout.
			RelativeLayout lay = (RelativeLayout)adapter.getView(i, null, null);
			// The padding is given in dp and converted to pixels, 25dp above and 15dp below.
			lay.setPadding(0, SamaUtils.dpToPX(page, 25), 0, SamaUtils.dpToPX(page,15));
			lay.setBackgroundDrawable(ImageUtils.getDrawable(GalleryArrayAdapter.SIMPLE_BACKGROUND_PNG, "", ImageUtils._AssetManager));
			
			// The first child whose class is exactly TextView gets the gallery text style.
			TextView textview = findTextView(lay);
			setItemStyle(textview , "TEXT_GALLERY_STYLE");
		}
	}
	
	private void gridModActive(GridView gridView)
	{
		// The grid stays hidden until animatGridMod's listener makes it visible when the fade-in
		// starts.
		gridView.setVisibility(View.GONE);
		GalleryArrayAdapter adapter = (GalleryArrayAdapter)gridView.getAdapter();
		if(adapter == null)
			return;
		int count = adapter.getCount();
		
		// The loop ends at the first item whose image child is missing or not an ImageView.
		try {
			for(int i = 0 ; i < count ; ++i)
			{
				RelativeLayout lay = (RelativeLayout)adapter.getView(i, null, null);
				View childAt = lay.getChildAt(0);
				if(childAt.getClass() != ImageView.class)
					childAt = lay.getChildAt(1);
				ImageView imageView = (ImageView)childAt;
				// INVISIBLE rather than GONE keeps each image's space in the layout while it waits
				// for its own animation.
				imageView.setVisibility(View.INVISIBLE);
				imageView.clearAnimation();
			}
		} catch (Exception e) {
			// stop hiding at the first item that has no image view
		}
		
		gridView.clearAnimation();
		// The animations are started straight away, once the grid and images are hidden.
		afterFormMaked();
	}

	/**
	 * Returns the first child whose class is exactly TextView, or null when there is none.
	 */
	private TextView findTextView(RelativeLayout lay) {
		for(int i = 0 ; i < lay.getChildCount() ; ++i)
		{
			View childAt = lay.getChildAt(i);
			if(childAt.getClass() == TextView.class)
				return (TextView)childAt;
		}
		return null;
	}

    @Override
    public void afterFormMaked() {
        ExirGalleryPage page = (ExirGalleryPage)this.page;
        int mod = ExirGalleryPage._GalleryMod;
        // Mode 0 is the static style set up in initSimpleAdapter and has no animation.
        if(mod == 0)
            return;

        final GridView gridView = (GridView)this.page.findViewById(R.id.gridView1);
        // With a grid, the grid animation is used; otherwise the page is taken to use the two
        // linear menu lists.
        if(gridView != null)
        {
            animatGridMod(gridView);
            return;
        }

        animatLinearMod();
    }

    private void animatLinearMod()
    {
        LinearLayout menu_list_down = (LinearLayout)page.findViewById(R.id.menu_list_down);
        LinearLayout menu_listTop = (LinearLayout)page.findViewById(R.id.menu_listTop);

        animate(menu_listTop);
        animate(menu_list_down);
    }

    private void animate(LinearLayout menu_list)
    {
        int size = menu_list.getChildCount();
        for(int i = 0 ; i < size ; ++i) {
            // Each list child must be a RelativeLayout with the image at index 0 and a check image
            // at index 1.
            RelativeLayout lay = (RelativeLayout)menu_list.getChildAt(i);
            ImageView imageView = (ImageView)lay.getChildAt(0);
            ImageView imgcheckView = (ImageView)lay.getChildAt(1);

            int imgcheckVisibility = imgcheckView.getVisibility();

            int animId;
            // The direction alternates by position, so items 0 and 2 use slide_in and item 1 uses
            // slide_in_right.
            if(i % 2 == 0)
                animId = R.anim.slide_in;
            else
                animId = R.anim.slide_in_right;

            final Animation animate2 = AnimationUtils.loadAnimation(page , animId);
            imageView.setVisibility(View.VISIBLE);
            // Each slide lasts 1900 ms, and fillAfter keeps the end state once it finishes.
            animate2.setDuration(1900L);
            animate2.setFillAfter(true);
            imageView.startAnimation(animate2);
            // The check image reuses the same animation object, so it moves with its image, but
            // only if it is already visible.
            if(imgcheckVisibility == View.VISIBLE)
                imgcheckView.startAnimation(animate2);
        }
    }

    private void animatGridMod(final GridView gridView)
    {
        // The grid is hidden and the fade is wrapped in an AnimationSet. The listener shows the
        // grid when the fade starts and animates the item images only after it ends.
        final Animation animate1 = AnimationUtils.loadAnimation(page, R.anim.translate_alpha);

        gridView.setVisibility(View.GONE);

        AnimationSet as = new AnimationSet(true);
        animate1.setDuration(1900L);
        animate1.setFillAfter(true);

        as.addAnimation(animate1);

        as.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                gridView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The item images hidden by gridModActive are revealed here, one fresh 1900 ms
                // animation per item.
                GalleryArrayAdapter adapter = (GalleryArrayAdapter) gridView.getAdapter();
                if (adapter != null) {
                    int count = adapter.getCount();
                    for (int i = 0; i < count; ++i) {
                        RelativeLayout lay = (RelativeLayout) adapter.getView(i, null, null);
                        View childAt = lay.getChildAt(0);
                        // A titled item has its label first and the image second.
                        if (childAt.getClass() != ImageView.class)
                            childAt = lay.getChildAt(1);
                        ImageView imageView = (ImageView) childAt;
                        ImageView imgcheckView = (ImageView) lay.getChildAt(1);

                        final Animation animate2 = AnimationUtils.loadAnimation(page, R.anim.translate_alpha);
                        imageView.setVisibility(View.VISIBLE);
                        animate2.setDuration(1900L);
                        animate2.setFillAfter(true);
                        imageView.startAnimation(animate2);

                        int imgcheckVisibility = imgcheckView.getVisibility();
                        if (imgcheckVisibility == View.VISIBLE)
                            imgcheckView.startAnimation(animate2);
                    }
                }
            }
        });
        // Starting the set triggers onAnimationStart, which is what makes the grid visible again.
        gridView.startAnimation(as);
    }
}
