/*
 * Wraps an ImageView as a form field. setValue loads a picture from either a base64 string or an
 * asset path, and getValue turns the shown bitmap back into base64. Name, caption, required flag
 * and text content are plain stored fields that the view itself never reads. The length and range
 * members of ViewChild do nothing here, and the setOriginal methods pass calls straight to the
 * Android View.
 */
package exir.pageManager;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import sama.framework.app.AppViewer;
import sama.framework.graphics.ImageUtils;

public class ViewChildImageView extends ImageView implements ViewChild{

	private  String name ;
	private  String  caption ;
	private  boolean required ;
	
	/**
	 * Held apart from the image: getTextContent returns this string, not anything derived from the
	 * bitmap.
	 */
	private  String  text ;
	
	
	public ViewChildImageView ( Context context ) {
		super( context );
		
	}

	@Override
	public int getMaxLen() {
		//Not used
		return 0;
	}

	@Override
	public void setMaxLen(int maxLen) {
		//Not used
	}

	@Override
	public int getMinLen() {
		//Not used
		return 0;
	}

	@Override
	public void setMinLen(int minLen) {
		//Not used
	}

	@Override
	public int getMinimum() {
		//Not used
		return 0;
	}

	@Override
	public void setMinimum(int min) {
		//Not used
	}

	@Override
	public int getMaximim() {
		//Not used
		return 0;
	}

	@Override
	public void setMaximim(int max) {
		//Not used
	}

	@Override
	public boolean getRequired() {
		return this.required;
	}

	@Override
	public void setRequired(boolean required) {
		this.required = required;
	}

	public String getCaption() {
		return caption;
	}

	public void setCaption(String caption) {
		this.caption = caption;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public void setName(String name) {
		this.name = name;
	}

	@Override
	public String getTextContent() {
		return text;
	}

	@Override
	public void setTextContent(String text) {
		this.text = text;		
	}

	@Override
	public View getOriginalView() {
		return this;
	}

	@Override
	public void setOriginalOnClickListener(OnClickListener onclick) {
		super.setOnClickListener( onclick );
	}

	@Override
	public void setOriginalTag(Object object) {
		super.setTag( object );
	}
	
	@Override
	public void setOriginalLayoutParams(LinearLayout.LayoutParams layout) {
		super.setLayoutParams( layout );
	}

	@Override
	public String getValue() {
		// Reads whatever drawable was set last and encodes its bitmap, so the result reflects
		// setValue or any other setImage call made since.
		Drawable drawable = this.getDrawable();
		String base64 = ImageUtils.bitmapToBase64 ( ( (BitmapDrawable) drawable ).getBitmap() , null );
		return base64;
	}

	@Override
	public void setValue(Object value) {
		String img = (String)value;

		Bitmap bitmap;
		// A string recognised as base64 is decoded directly; anything else is treated as an asset
		// name and opened through the active activity's AssetManager.
		if( ImageUtils.isBase64 ( img ) )
			bitmap = ImageUtils.base64ToBitmap(img);
		else
			bitmap = ImageUtils.getBitmapFromAsset( img, AppViewer.getInstance().getActiveActivity().getAssets() );

		// When loading yields null, the previous image stays in place.
		if(bitmap != null)
			this.setImageBitmap( bitmap );

		// Scaling is applied on every call, even when no new bitmap was set.
		this.setScaleType( ScaleType.FIT_CENTER);
		this.setAdjustViewBounds( true );
	}



}
