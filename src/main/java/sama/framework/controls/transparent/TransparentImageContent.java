/*
 * Shows a fixed image, either drawn through J2ME Graphics or placed in an Android ImageView. The
 * Graphics image is created lazily from a path, encoded or plain, through ImageUtils. Normally it
 * is cached in img and scaled down when larger than the portlet. In low-memory mode a fresh image
 * is built on each call, is not kept, and only its height is recorded in bounds. addAndroidItems
 * creates the ImageView, so setImageBitmap must follow it, and the bitmap is kept for getBitmap
 * and getBytes.
 */
package sama.framework.controls.transparent;

import android.graphics.Bitmap;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.io.ByteArrayOutputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import sama.framework.app.AppViewer;
import sama.framework.app.Application;
import sama.framework.app.transparentPortlet.TransparentFormPortlet;
import sama.framework.graphics.ImageUtils;
import sama.framework.menu.ActionBar;
import sama.framework.utils.Rect;

/**
 * 
 * Transparent content item to show an static Image
 * 
 */
public class TransparentImageContent extends TransparentComponent {

	private final String imgPath;
	/**
	 * Chooses between ImageUtils.createImageEncoded and ImageUtils.createImage in createImage.
	 */
	private final boolean encoded;
	private Image img;
	private ImageView imageView;
	private Bitmap bitmap;

	public TransparentImageContent(String imgPath) {
		this(imgPath, false);
	}

	public TransparentImageContent(String pathOrContent, boolean encoded) {
		imgPath = pathOrContent;
		this.encoded = encoded;
		bounds = new Rect();
	}

	/**
	 * The passed image is stored and its height is set in bounds.
	 */
	public TransparentImageContent(Image img) {

		// img is set, so the empty path is never loaded; getImage just returns this image.
		imgPath= "";
		encoded = false;
		this.img = img;
		bounds = new Rect();
		bounds.height = img.getHeight();

	}


	/**
	 * bounds is replaced by a new Rect built from i and width, so an earlier recorded height is
	 * not carried over. getImage records the height again only when it creates an image.
	 */
	public void setRegion(int i, int width) {
		super.setRegion(i, width);
		bounds = new Rect(i, 0, width, 100);

	}


	public boolean pointerPressed(int x, int y) {
		return false;
	}


	/**
	 * The image is loaded only so that bounds.height gets filled. The returned value comes from
	 * TransparentComponent.getHeight.
	 */
	public int getHeight() {
		if(Application.hasLowMemory && img == null) {
			Image imgTemp = createImage();
			bounds.height = imgTemp.getHeight();
		} else 
			getImage();
		return super.getHeight();
	}
	
	// create an image based on the given img path
		private Image createImage(){
		Image newImg;
		if(encoded) {
			newImg = ImageUtils.createImageEncoded(imgPath);
		} else {
			newImg = ImageUtils.createImage(imgPath);
		}
		return newImg;
	}

	private Image getImage() {

		// In low-memory mode the image is rebuilt on every call, never cached and never scaled, so
		// each render loads it again.
		if(Application.hasLowMemory && img == null) {
			Image imgTemp = createImage();
			bounds.height = imgTemp.getHeight();
			return imgTemp;
		} else {

			if (img == null) {
				img = createImage();
				int portletWidth = AppViewer.getPortletWidth();
				int fullHeight = AppViewer.getPortletFullHeight() - ActionBar.getHeight();
				// The image is kept when it fits within the portlet width and the full height
				// minus the action bar. Otherwise it is scaled toward 20 px narrower and 50 px
				// shorter than those limits. For example, with a 480-wide portlet, an 800 full
				// height and an 80 action bar, the limit is 720, so a 600x400 image is scaled with
				// target 460 by 670.
				if (!(img.getWidth() > portletWidth || img.getHeight() > fullHeight))
					;
				else {
					img = ImageUtils.scaleImageWithRelation(img, portletWidth - 20,
							fullHeight - 50);
				}
				bounds.height = img.getHeight();
			}
		}
		return img;
	}

	public void render(Graphics stringGraphics, int top, int renderLeftPad) {
		Image img = getImage();

		// The whole image is drawn with transform 0, so top becomes the x position and half the
		// portlet height becomes the y position.
		if (rotateContent) {
			stringGraphics.drawRegion(img, 0, 0, img.getWidth(), img.getHeight(), 0, top, AppViewer
					.getPortletFullHeight() / 2, 0);
		} else {
			// With bounds x 10 and width 300, x is 160. Anchor 0 is treated by MIDP as TOP|LEFT,
			// so the image's left edge sits at the bounds' midpoint.
			stringGraphics.drawImage(img, bounds.x + bounds.width / 2, top,  0);

		}

	}

	public void addAndroidItems(TransparentFormPortlet pagePortlet, LinearLayout linearLayout) {
		imageView = new ImageView(pagePortlet);
		linearLayout.addView(imageView);
	}
	public void setImageBitmap(Bitmap bmp) {
		this.bitmap = bmp;
		// imageView exists only after addAndroidItems.
		imageView.setImageBitmap(bmp);
	}

	public Bitmap getBitmap() {
		return bitmap;
	}

	public byte[] getBytes() {
		// Returns null until a bitmap is set. PNG is lossless, so the quality of 100 has no
		// effect.
		if(bitmap == null)
			return null;
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.PNG,
				100, baos);
		return baos.toByteArray();
	}
}
