/*
 * On Android, drawImage and drawString calls are recorded in lists and painted in dispatchDraw,
 * which marks each painted entry dirty. clear and clearText later remove the dirty entries. Tags
 * let a caller remove only its own entries through clearTaged. _inDraw keeps clearing out of the
 * paint pass. Other platforms draw directly through the superclass.
 */
package bookmap.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.Vector;

import javax.microedition.lcdui.GraphicImage;
import javax.microedition.lcdui.GraphicText;
import javax.microedition.lcdui.Image;

import sama.framework.app.Application;
import sama.framework.utils.SamaGraphics;
import sama.framework.utils.SamaUtils;

public class MapGraphics extends SamaGraphics{
	private Paint _Paint;
	protected Vector _images = new Vector();
	protected Vector _texts = new Vector();
	protected boolean _inDraw;
	public void postInvalid()
	{
		SamaUtils.PostInvalidate(this);
	}
	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		_inDraw = true;
		for (int i = 0; i < _images.size(); i++) {
			GraphicImage img = (GraphicImage) _images.elementAt(i);
			Bitmap bitmap = img.getBitmap();
			// Recycled bitmaps are skipped but still marked dirty, so they are removed on the next
			// clear.
			if(!bitmap.isRecycled())
				canvas.drawBitmap(bitmap, img.x, img.y, _Paint);
			img.isdirty = true;
		}
		for (int i = 0; i < _texts.size(); i++) {
			GraphicText txt = (GraphicText) _texts.elementAt(i);
			Paint paint = new Paint();
			// Centre alignment makes txt.x the text's centre.
			paint.setTextAlign(Paint.Align.CENTER);
			paint.setTextSize(txt.textSize);
			canvas.drawText(txt.text, txt.x, txt.y, paint);
			txt.isdirty = true;
		}
		_inDraw = false;
	}
	@Override
	public void drawImage(Image img, int x, int y, int achar) {
		if(!Application.isAndroid)
		{
			super.drawImage(img, x, y, achar);
		}else
		{
			GraphicImage gImg = new GraphicImage();
			gImg.img = img;
			gImg.x = x;
			gImg.y = y;
			_images.addElement(gImg);
		}
	}
	/**
	 * Tags only the most recently recorded image; texts are not tagged here.
	 */
	public void setLastTag(int tag)
	{
		if(Application.isAndroid)
		{
			int len = _images.size();
			if(len>0)
			{
				GraphicImage at = (GraphicImage) _images.elementAt(len-1);
				at.tag = tag;
			}
		}
	}

	public void clear()
	{
		if (!_inDraw) {
			clearImages();
			clearText();
		}
	}
	private void clearImages()
	{
		// Dirty images are removed only if some image has not yet been painted. Example: with
		// [dirty, dirty] nothing is removed, so the last frame can be repainted; with [dirty, new]
		// the dirty one goes.
		if(canClearImages())
			for (int i = 0; i < _images.size();) {
				GraphicImage d = (GraphicImage) _images.elementAt(i);
				if (d.isdirty) {
					_images.removeElementAt(i);
				} else {
					i++;
				}
			}
	}
	private boolean canClearImages()
	{
		for (int i = 0; i < _images.size(); i++) {
			GraphicImage d = (GraphicImage) _images.elementAt(i);
			if(!d.isdirty)
				return true;
		}
		return false;
	}
	public void clearText()
	{
		for (int i = 0; i < _texts.size();) {
			GraphicText d = (GraphicText) _texts.elementAt(i);
			if (d.isdirty) {
				_texts.removeElementAt(i);
			} else {
				i++;
			}
		}
	}
	public void clearTaged(int tag) {
		// Does nothing while dispatchDraw is iterating the lists.
		if (_inDraw)
			return;
		for (int i = 0; i < _images.size();) {
			GraphicImage d = (GraphicImage) _images.elementAt(i);
			if (d.tag == tag) {
				_images.removeElementAt(i);
			} else {
				i++;
			}
		}
		for (int i = 0; i < _texts.size();) {
			GraphicText d = (GraphicText) _texts.elementAt(i);
			if (d.tag == tag) {
				_texts.removeElementAt(i);
			} else {
				i++;
			}
		}
	}
	public int drawString(int x,int y,String text,float size)
	{
		GraphicText txt = new GraphicText();
		txt.text = text;
		txt.x = x;
		txt.y = y;
		txt.textSize = size;
		txt.isdirty=false;
		_texts.addElement(txt);
		return 0;
	}
}
