/*
 * Shows a page of text and image blocks described by XML. It runs either as an Android activity or
 * through the framework's own drawing path. On Android, onCreate finds its holder from the integer
 * "holder" extra in SabaObjectRepository, applies master-page styles and inflates form_page. The
 * holder then takes this page, builds its commands and calls setContent, which calls back into
 * addTextToContent and addImageToContent once per block. Those two methods branch on
 * Application.isAndroid: Android adds views to the form_layout LinearLayout, and the other path
 * appends elements to the inherited content vector. Menu items, commands, swipes and back presses
 * are passed to the holder.
 */
package exir.pageManager;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.view.Display;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.ViewTreeObserver;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.garrinix.DefaultApp;
import com.garrinix.R;

import exir.language.LanguageManager;
import exir.utils.ExirDebugger;
import exir.variableManager.ExirVariableValue;

import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Image;

import saba.portlets.SabaMultiContentPage;

import sama.framework.app.Application;
import sama.framework.app.Config;
import sama.framework.controls.transparent.TransparentImageContent;
import sama.framework.controls.transparent.TransparentTextContent;
import sama.framework.controls.transparent.cotainer.MultiTouchImageView;
import sama.framework.controls.transparent.cotainer.SelectableTextView;
import sama.framework.controls.utils.MultiLanguageHighlightItem;
import sama.framework.font.GenericFont;
import sama.framework.font.english.EngFont12;
import sama.framework.graphics.ImageUtils;
import sama.framework.menu.Command;
import sama.framework.multilang.LM;
import sama.framework.utils.Rect;
import sama.framework.utils.SamaUtils;
import sama.framework.utils.string.StringUtils;

import utils.Settings;
import utils.android.SabaObjectRepository;

public class ExirMultiContentPage extends SabaMultiContentPage implements ExirPageInteface {

	public static final String ALIGN_RIGHT = "right";
	public static final String ALIGN_LEFT = "left";
	public static final String ALIGN_CENTER = "center";


	/**
	 * Set by the one-argument constructor when the holder creates the page itself, or by onCreate
	 * from the repository. Every method except the constructors, the menu-value accessors,
	 * initImage and getOnTouchListener dereferences it without a null check.
	 */
	private ExirMultiContentPageHolder holder;

	public ExirMultiContentPage() {
	}

	public ExirMultiContentPage(ExirMultiContentPageHolder holder) {
		this.holder = holder;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Intent intent = getIntent();
		// The key is the value that androidCreatePageObject got from
		// SabaObjectRepository.addObject. A missing extra gives key 0, and a failed lookup leads
		// to exitApplicationOnInit instead of building the page.
		holder = (ExirMultiContentPageHolder) SabaObjectRepository.getInstance().getObject(
				intent.getIntExtra("holder", 0));
		
		if (holder == null) {
			exitApplicationOnInit(savedInstanceState);
		} else {
			if (holder != null && holder.androidMasterPageController != null) {
				// The containerStyle and pageStyle attributes of the page XML are stored on the
				// controller before it becomes the master page. containerStyle is used again at
				// the end of onCreate to style the form layout.
				holder.androidMasterPageController.containerStyle = holder.xmlPage
						.getAttribute(holder, "containerStyle");
				holder.androidMasterPageController.pageStyle = holder.xmlPage.getAttribute(holder,
						"pageStyle");
				setMasterPage(holder.androidMasterPageController);
			}
			super.onCreate(savedInstanceState);
			// The layout must be inflated before the holder runs, because setContent looks up
			// R.id.form_layout through this activity's findViewById.
			setContentView(R.layout.form_page);
			androidAfterOnCreate();

			// androidAfterOnCreate has already pointed the holder's page field at this activity,
			// so the setContent call below adds its views here.
			holder.androidInitDefaultCommands();
			holder.setContent();
			langIsRightToleft = LanguageManager.getInstance().langIsRightToleft();
			LinearLayout layout = (LinearLayout) this.findViewById(R.id.form_layout);
			if (holder.androidMasterPageController != null) {
				holder.androidMasterPageController.setItemStyle(layout,
						holder.androidMasterPageController.containerStyle);
			}
		}

	}

	private void androidAfterOnCreate() {
		holder.androidAfterPageCreate(this);
	}

	@Override
	public void onBackPressed() {
		// The default back behaviour runs only when the holder reports that it did not handle the
		// press.
		if (!holder.androidHandleOnBackPressed()) {
			super.onBackPressed();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		holder.androidCreateOptionsMenu(menu, false);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		holder.doCommand(item.getItemId());
		return true;
	}

	/**
	 * Public field that is also reachable through the ExirPageInteface getter and setter further
	 * down.
	 */
	public int menuCommandSelectedValue;

	protected void addTextToContent(StringBuffer text, LinearLayout layout, String align,
			int selectedTextStart, int selectedTextLength, String selectedTextColor) {
		if (Application.isAndroid) {
			androidAddTextToContent(text, layout, align, selectedTextStart, selectedTextLength,
					selectedTextColor);
		} else {
			addTextToContent(text, align);
		}
	}

	/**
	 * Framework drawing path. It uses the medium font when Config.Scale is 1 and the large font
	 * otherwise, and it switches to EngFont12 for English text only when the text is centred or
	 * left-aligned.
	 */
	protected void addTextToContent(StringBuffer text, String align) {
		GenericFont font;
		short[] t;

		if (Config.Scale == 1)
			font = LM.getMediumFont();
		else
			font = LM.getLargeFont();

		boolean textIsEnglish = SamaUtils.textIsEnglish(text);

		// Each "\n"-separated line becomes its own element, shifted by half of (client width minus
		// measured line width). For example, a client width of 240 and a line width of 100 give an
		// offset of 70. English lines move 70 to the right and other lines move 70 to the left.
		if (align != null && align.equals(ALIGN_CENTER)) {
			if (textIsEnglish)
				font = EngFont12.getInstance();
			int textWidth = 0;
			String[] sArray = StringUtils.Split(text.toString(), "\n");
			if (sArray != null) {
				if (sArray.length > 0) {
					for (int i = 0; i < sArray.length; i++) {
						if (textIsEnglish) {
							font = EngFont12.getInstance();
							t = font.encodeString(sArray[i]);
						} else
							t = LM.encodeString(sArray[i]);
						// When a line encodes to null, textWidth keeps the previous line's width,
						// or 0 for the first line.
						if (t != null)
							textWidth = font.getWidth(t);
						Rect clientRect = getClientRect();

						if (textIsEnglish)
							clientRect.x += (clientRect.width / 2 - textWidth / 2);
						else
							clientRect.x -= (clientRect.width / 2 - textWidth / 2);

						// On low-memory devices the colour passed is 0 instead of the configured
						// text colour. The background image comes from tgu only when tgu exists.
						content.addElement(new TransparentTextContent(getGraphics(), clientRect, t,
								font, (Application.hasLowMemory) ? 0 : Settings.getInstance()
										.getTextFontColor(), holder.isJustified(),
								(tgu == null) ? null : tgu.backImg));
					}
				}
			}
		} else {
			// Text that is not centred is added as a single element covering the whole client
			// rect.
			if ((textIsEnglish) && (align != null && align.equals(ALIGN_LEFT))) {
				font = EngFont12.getInstance();
				t = font.encodeString(text.toString());
			} else
				t = LM.encodeString(text.toString());
			Rect clientRect = getClientRect();
			content.addElement(new TransparentTextContent(getGraphics(), clientRect, t, font,
					(Application.hasLowMemory) ? 0 : Settings.getInstance().getTextFontColor(),
					holder.isJustified(), (tgu == null) ? null : tgu.backImg));

		}
	}

	private int selectedTextStart;
	private boolean langIsRightToleft;
	/**
	 * Each call creates one SelectableTextView and appends it to the layout. The inherited
	 * textLayout and selectableTextView fields are overwritten each time, so after several blocks
	 * they refer to the last one.
	 */
	private void androidAddTextToContent(StringBuffer text, final LinearLayout layout,
			String align, final int selectedTextStart, int selectedTextLength,
			String selectedTextColor) {

		textLayout = layout;
		this.selectedTextStart = selectedTextStart;
		layout.setFocusable(true);
		layout.setFocusableInTouchMode(true);
		SelectableTextView tv = new SelectableTextView(layout.getContext());
		selectableTextView = tv;
		tv.setPadding(0, 0, 5, 10);
		tv.setTextColor(Settings.getInstance().getTextFontColor());
		LinearLayout.LayoutParams laypar = new LinearLayout.LayoutParams(
				android.view.ViewGroup.LayoutParams.FILL_PARENT,
				android.view.ViewGroup.LayoutParams.WRAP_CONTENT);

		// A null alignment counts as right. Any value other than the three constants leaves both
		// the view and its layout params at their default gravity.
		if (align == null)
			align = ALIGN_RIGHT;
		if (align.equals(ALIGN_LEFT)) {
			tv.setGravity(Gravity.LEFT);
			laypar.gravity = Gravity.LEFT;
		} else if (align.equals(ALIGN_RIGHT)) {
			tv.setGravity(Gravity.RIGHT);
			laypar.gravity = Gravity.RIGHT;
		} else if (align.equals(ALIGN_CENTER)) {
			tv.setGravity(Gravity.CENTER);
			laypar.gravity = Gravity.CENTER;
		}
		tv.setLayoutParams(laypar);
		tv.setPreOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});
		
		tv.setClickable(false);
		tv.setCursorVisible(false);
		tv.setEnabled(true);
		SpannableStringBuilder sb = new SpannableStringBuilder(text);
		// initHighlight returns an empty vector unless both the start and the length are positive.
		Vector highlights = initHighlight(selectedTextStart,selectedTextLength,selectedTextColor);
		tv.initHighlights(highlights,sb);
		tv.setText(sb);
		
		// Offset 0 never scrolls, which matches initHighlight also ignoring a start of 0.
		if (selectedTextStart > 0) {
			initScroll(layout, selectedTextStart, tv);
		}
		
		layout.addView(tv);
		
		Typeface typeface = Settings.getInstance().getAndroidTextFont(getAssets());
		tv.setTypeface(typeface);
		
		// Each text block installs a new listener on the same layout, and each behaves the same as
		// the one it replaces.
		layout.setOnTouchListener(getOnTouchListener());

	}

	/**
	 * A TextView's Layout is only available after the view has been laid out, so the scroll is
	 * deferred to a global layout listener. The listener converts the character offset to a line
	 * and scrolls the parent to that line's top. It is never removed, so it runs again on every
	 * later layout pass. The layout's parent must be a ScrollView or the cast fails.
	 */
	private void initScroll(final LinearLayout layout, final int selectedTextStart,
			final SelectableTextView tv) {
		ViewTreeObserver vto = tv.getViewTreeObserver();
		vto.addOnGlobalLayoutListener(new OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				if (selectedTextStart > 0) {
					// This reads tv, so with several text blocks it measures the block that
					// carries the selection.
					Layout lay = tv.getLayout();
					int line = lay.getLineForOffset(selectedTextStart);
					int y = lay.getLineTop(line);
					((ScrollView) layout.getParent()).scrollTo(0, y);
				}
			}
		});
	}

	/**
	 * The item spans selectedTextStart up to start plus length. For example, start 120 and length
	 * 15 highlight characters 120 to 135 in the given colour.
	 */
	private Vector initHighlight(int selectedTextStart, int selectedTextLength,
			String selectedTextColor) {
		Vector highlights = new Vector();
		if (selectedTextStart > 0 && selectedTextLength > 0) {
			MultiLanguageHighlightItem highlight = new MultiLanguageHighlightItem(0, 0,
					selectedTextStart, selectedTextStart + selectedTextLength, selectedTextColor,
					true, true);
			highlights.addElement(highlight);
		}
		return highlights;
	}

	/**
	 * Every action except ACTION_MOVE, such as down and up, is passed to showSweepDelta with raw
	 * screen coordinates. Returning true for ACTION_DOWN keeps the later events of the gesture
	 * coming to this listener.
	 */
	public OnTouchListener getOnTouchListener() {
		return new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				int y = (int) event.getRawY();
				int x = (int) event.getRawX();

				int action = event.getAction();
				if (action != (MotionEvent.ACTION_MOVE)) {
					showSweepDelta(x, y, event.getAction());
				}

				return true;
			}
		};
	}

	protected void addImageToContent(String imgPath, LinearLayout layout, String width,
			boolean multiTouch) {
		if (Application.isAndroid) {
			androidAddImageToContent(imgPath, layout, width, multiTouch);
		} else {
			addImageToContent(imgPath, width);
		}

	}

	/**
	 * Framework image path. A "$" path is added at the variable image's own size. An empty width
	 * adds the image by resource path, "/" plus the path, without resizing. A percentage scales
	 * the image to that share of w: for example, "50%" with w 240 and a 200x100 image gives a
	 * factor of 0.6 and a 120x60 image. A number sets the width in pixels and keeps the aspect
	 * ratio: "100" on a 200x100 image gives 100x50.
	 */
	protected void addImageToContent(String imgPath, String width) {
		Image img;
		if (imgPath.startsWith("$")) {
			img = holder.getImageVariable(imgPath);
			content.addElement(new TransparentImageContent(img));
		} else {
			if (width == null || (width != null && width.length() <= 0)) {
				// without adjusting size
				content.addElement(new TransparentImageContent("/" + imgPath));
			} else if (width.endsWith("%")) {
				img = getImage(imgPath);
				if (img != null) {
					float percent = SamaUtils.toInt32(StringUtils
							.removeChar(width, '%').toString()) / (float) 100;
					int imgW = img.getWidth();
					float xx = (w * percent) / imgW;
					int wNew = (int) (imgW * xx);
					int hNew = (int) (img.getHeight() * xx);

					img = ImageUtils.resizeImage(img, wNew, hNew);
					if (img != null)
						content.addElement(new TransparentImageContent(img));

				}
			} else {
				img = getImage(imgPath);
				if (img != null) {
					int wNew = SamaUtils.toInt32(width);
					int hNew = (int) (img.getHeight() * ((wNew / (float) img.getWidth())));

					img = ImageUtils.resizeImage(img, wNew, hNew);
					if (img != null)
						content.addElement(new TransparentImageContent(img));
				}
			}
		}

	}

	private Image getImage(String imgPath) {
		if (imgPath.startsWith("$")) {
			return holder.getImageVariable(imgPath);
		} else {
			return ImageUtils.createImage("/" + imgPath);
		}
	}

	/**
	 * Android image path. If the bitmap cannot be read, the failure is logged and nothing is
	 * added. Every size is computed from the display width. multiTouch chooses setImageBitmap over
	 * a BitmapDrawable, and the final view size is passed to setMultiTouch.
	 */
	private void androidAddImageToContent(String imgPath, LinearLayout layout, String width,
			boolean multiTouch) {

		Bitmap bmp = null;
		try {
			bmp = getBitmapFromAsset(imgPath);
		} catch (IOException e) {
			ExirDebugger.println(">>>> Can not open image : " + imgPath);
			return;
		}

		if (bmp != null) {
			Display display = DefaultApp.getInstance().getWindowManager()
					.getDefaultDisplay();
			int displayW = display.getWidth();
			
			MultiTouchImageView imageView = new MultiTouchImageView(this);

			int imgWidth = bmp.getWidth();
			int imgH = bmp.getHeight();
			int imagaViewWidth = 0;
			int imagaViewHeight = 0;
			// With no width, the bitmap itself is resized to 70% of the display width. For
			// example, a 1080 display and a 500-pixel image give 756 and a ratio of 1.512. The
			// view fills its parent with the image centred, and its reported height stays 0.
			if (width == null || (width != null && width.length() <= 0)) {
				// scale the image to 70% of the display width
				int layoutWidth = (int) (displayW * .7);
				float ratio = (float)layoutWidth / imgWidth;
				
				BitmapDrawable resizeBitmap = ImageUtils.resizeBitmap(bmp,ratio );
				
				if (multiTouch) {
					imageView.setImageBitmap(resizeBitmap.getBitmap());
				} else {
					imageView.setImageDrawable(resizeBitmap);
				}

				LinearLayout.LayoutParams laypar = new LinearLayout.LayoutParams(
						android.view.ViewGroup.LayoutParams.FILL_PARENT,
						android.view.ViewGroup.LayoutParams.FILL_PARENT);
				
				imageView.setLayoutParams(laypar);
				imageView.setScaleType(ScaleType.CENTER);
				imagaViewWidth = getScreenWidth();
			} else if (width.endsWith("%")) {
				// The view is sized to the given percentage of the display width and keeps the
				// aspect ratio. For example, "50%" on a 1080 display with a 400x300 image gives a
				// factor of 1.35 and a 540x405 view, with FIT_XY stretching the bitmap to fill it.
				if (multiTouch) {
					imageView.setImageBitmap(bmp);
				} else {
					imageView.setImageDrawable(new BitmapDrawable(bmp));
				}
				
				float percent = SamaUtils.toInt32(StringUtils
						.removeChar(width, '%').toString()) / (float) 100;
				float xx = (displayW * percent) / imgWidth;
				LinearLayout.LayoutParams laypar = new LinearLayout.LayoutParams(
						android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
						android.view.ViewGroup.LayoutParams.WRAP_CONTENT);

				laypar.width = (int) (imgWidth * xx);
				laypar.height = (int) (imgH * xx);

				laypar.gravity = Gravity.CENTER_HORIZONTAL;
				imageView.setLayoutParams(laypar);
				imageView.setScaleType(ScaleType.FIT_XY);
				imagaViewWidth = laypar.width;
				imagaViewHeight = laypar.height;
			} else {

				// A plain number is a pixel width, and the height keeps the aspect ratio: "300"
				// for a 400x300 image gives 300x225.
				if (multiTouch) {
					imageView.setImageBitmap(bmp);
				} else {
					imageView.setImageDrawable(new BitmapDrawable(bmp));
				}
				int w1 = SamaUtils.toInt32(width);
				LinearLayout.LayoutParams laypar = new LinearLayout.LayoutParams(
						android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
						android.view.ViewGroup.LayoutParams.WRAP_CONTENT);

				laypar.width = w1;
				laypar.height = (int) (imgH * ((w1 / (float) imgWidth)));

				laypar.gravity = Gravity.CENTER_HORIZONTAL;
				imageView.setLayoutParams(laypar);
				imageView.setScaleType(ScaleType.FIT_XY);
				imagaViewWidth = laypar.width;
				imagaViewHeight = laypar.height;
				
			}
			
			imageView.setMultiTouch(multiTouch, imagaViewWidth, imagaViewHeight);
			
			layout.addView(imageView);
		}

	}

	protected void initImage() {

	}

	@Override
	public void commandAction(Command command) {
		holder.doCommand(command.getID());
	}

	/**
	 * A "$" name first tries the variable's image and converts it to a Bitmap. If there is no
	 * image, the variable's string value is used as the asset name. Any other name is read
	 * directly from the assets.
	 */
	private Bitmap getBitmapFromAsset(String strName) throws IOException {
		if (strName.startsWith("$")) {
			Image img = holder.getImageVariable(strName);
			if (img != null) {
				return SamaUtils.getBitMap(img);
			} else {
				ExirVariableValue var = holder.getLocalVariableProvidor().getVariable(strName);
				strName = var.getStringValue();
			}
		}

		return ImageUtils.getBitmapFromAsset(strName, getAssets());
	}

	@Override
	protected void initTextContent() {
		holder.setContent();
	}

	@Override
	protected void onLeftSwipe() {
		holder.androidHandleOnNextPressed();
	}

	@Override
	protected void onRightSwipe() {
		holder.androidHandleOnPreviousPressed();
	}

	@Override
	public int getMenuCommandSelectedValue() {
		return this.menuCommandSelectedValue;
	}

	@Override
	public void setMenuCommandSelectedValue(int value) {
		this.menuCommandSelectedValue = value;
	}

	@Override
	public ExirPageHolder getPageHolder() {
		return holder;
	}

	/**
	 * Clears every block view and rebuilds the content from the XML. Nothing happens if
	 * form_layout has not been inflated.
	 */
	@Override
	public void reset() {

		LinearLayout layout = (LinearLayout) this.findViewById(R.id.form_layout);
		if (layout != null) {
			layout.removeAllViews();
			holder.setContent();
		}
	}
}
