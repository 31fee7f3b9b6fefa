/*
 * Loads bitmaps by name from the app's assets, from plain files or from base64 text, caches each
 * decoded bitmap in a static table keyed by that name, and wraps them as Image, BitmapDrawable or
 * NinePatchDrawable objects. getBitmapFromAsset is the central path: getDrawable, the nine-patch
 * builders, createImage and getImage all go through it, and it relies on getInputStream to pick
 * the source. The cache and the asset manager field are shared by every caller, so _AssetManager
 * must be set before the loaders that take no manager run. The dispose methods recycle bitmaps,
 * and a recycled cache entry is reloaded on its next lookup. Other helpers resize bitmaps and
 * encode them to bytes or base64.
 */
package sama.framework.graphics;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.microedition.lcdui.Image;

import sama.framework.utils.SamaUtils;

public class ImageUtils {

	/**
	 * Shared manager used by createImage(String), getImage and the one-argument
	 * getBitmapFromAsset; it must be assigned before those calls, since getInputStream hands it to
	 * SamaUtils.fileIsInAssets and assetManager.open.
	 */
	public static AssetManager _AssetManager;
	public static int progressBorderColor, progressFillColor;

	public static Image createImage(String path) {

		// Only one leading slash is stripped, so "/img/a.png" becomes the asset-relative
		// "img/a.png" and is cached under that shorter key.
		if (path.startsWith("/"))
			path = path.substring(1);

		Bitmap bitmap = getBitmapFromAsset(path, _AssetManager);
		return bitmap == null ? null : new Image(bitmap);
	}

	public static BitmapDrawable getDrawableFromAsset(String strName,
			AssetManager assetManager) throws IOException {

		Bitmap bmp = getBitmapFromAsset(strName, assetManager);
		return bmp == null ? null : new BitmapDrawable(bmp);
	}

	/**
	 * A non-empty nine-patch string selects the nine-patch path; otherwise a plain BitmapDrawable
	 * is built, and either way a failed load gives null.
	 */
	public static Drawable getDrawable(String strName, String ninePachData,
			AssetManager assetManager) {

		Drawable drawable;
		if (ninePachData != null && ninePachData.length() > 0)
			drawable = getNinePatchDrawable(strName, assetManager, ninePachData);
		else
			try {
				drawable = getDrawableFromAsset(strName, assetManager);
			} catch (IOException e) {
				drawable = null;
			}
		return drawable;
	}

	/**
	 * Cache keyed by the exact name string passed in, so two spellings of one path are decoded and
	 * stored separately.
	 */
	private static Hashtable<String, Bitmap> imgTable = new Hashtable<String, Bitmap>();

	public static Bitmap getBitmapFromAsset(String strName) {
		return getBitmapFromAsset(strName, _AssetManager);
	}

	public static Bitmap getBitmapFromAsset(String strName,
			AssetManager assetManager) {

		Bitmap bitmap;

		// Null or whitespace-only names return null without touching the cache.
		if (strName == null)
			bitmap = null;
		else if (strName.trim().length() <= 0)
			bitmap = null;
		else {

			bitmap = imgTable.get(strName);

			if (bitmap != null) {
				// Cached entries whose name ends in ".base64" are dropped on every lookup, so
				// such a name is decoded again on each call instead of being served from the
				// cache; the earlier bitmap is left usable for whoever still holds it.
				boolean decodeAgain = strName.endsWith(".base64");

				// A recycled bitmap cannot be drawn, so it is dropped and the name is decoded
				// again below.
				if (!decodeAgain && !bitmap.isRecycled())
					return bitmap;

				imgTable.remove(strName);

			}

			InputStream istr = getInputStream(strName, assetManager);

			if (istr == null)
				bitmap = null;
			else {

				BitmapFactory.Options options = new BitmapFactory.Options();
				// Sample size 1 decodes at full resolution; the purgeable and input-shareable
				// flags only take effect on older Android versions and are ignored on newer ones.
				options.inSampleSize = 1;
				options.inDither = false;

				options.inPurgeable = true;
				options.inInputShareable = true;

				// decodeStream returns null for data it cannot decode, and nothing is cached in
				// that case.
				bitmap = BitmapFactory.decodeStream(istr, null, options);

				if (istr != null) {
					try {
						istr.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}

				// Only successful decodes are stored, so a failed name is retried on each later
				// call.
				if (bitmap != null && strName != null)
					imgTable.put(strName, bitmap);
			}
		}
		return bitmap;
	}

	/**
	 * Assets are tried first; otherwise the name is treated as a file path, with ".base64" files
	 * read as text and decoded in memory. Returns null when the asset cannot be opened or the file
	 * is not found.
	 */
	private static InputStream getInputStream(String strName,
			AssetManager assetManager) {

		InputStream istr = null;

		if (SamaUtils.fileIsInAssets(strName, assetManager)) {
			try {
				istr = assetManager.open(strName);
			} catch (IOException e) {
				e.printStackTrace();
				istr = null;
			}

		} else {
			strName = SamaUtils.removeFileStartWith(strName);

			if (strName.endsWith(".base64")) {
				String stringBase64 = SamaUtils.readAllText(strName);
				byte[] blob = Base64.decode(stringBase64, Base64.DEFAULT);
				istr = new ByteArrayInputStream(blob);
			} else {
				try {
					istr = new FileInputStream(new File(strName));
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}
			}
		}

		return istr;
	}

	public static NinePatchDrawable getNinePatchDrawable(String fileName,
			AssetManager assetManager, String data) {

		NinePatchDrawable ninePatchDrawable;
		if (data != null && data.length() > 0) {

			byte[] chunk = getChunk(data);
			ninePatchDrawable = getNinePatchDrawable(fileName, assetManager,
					chunk);
		} else
			ninePatchDrawable = null;

		return ninePatchDrawable;
	}

	public static NinePatchDrawable getNinePatchDrawable(String fileName,
			AssetManager assetManager, byte[] chunk) {

		NinePatchDrawable drawable = null;
		if (chunk != null) {

			Bitmap bmp = getBitmapFromAsset(fileName, assetManager);
			if (bmp != null)
				drawable = new NinePatchDrawable(bmp, chunk, new Rect(), null);
		}

		return drawable;
	}

	/**
	 * Turns the nine-patch text into chunk bytes: the Arabic comma is mapped to ',' first, so "1،
	 * 2,3" splits into 1, 2 and 3.
	 */
	private static byte[] getChunk(String data) {

		data = data.replace('،', ',');
		byte[] chunk;
		if (data != null && data.length() > 0) {
			String[] ninePach = data.split(",");

			chunk = new byte[ninePach.length];
			for (int i = 0; i < chunk.length; i++) {
				String data2 = ninePach[i].trim();
				int value = SamaUtils.toInt32(data2);
				// The cast keeps only the low eight bits, e.g. 255 becomes -1 and 256 becomes 0.
				chunk[i] = (byte) value;
			}
		} else
			chunk = null;
		return chunk;
	}

	public static void showProgress(int height, int percent) {
	}

	/**
	 * The original Image's bitmap is left as is; the result holds a new scaled bitmap.
	 */
	public static Image resizeBitmap(Image bmp, float newScale) {
		return new Image(resizeBitmap(bmp.getBitmap(), newScale).getBitmap());
	}

	public static BitmapDrawable resizeBitmap(Bitmap bmp, float newScale) {

		// Wrapping and unwrapping yields bmp itself, not a copy.
		Bitmap bitmapOrg = new BitmapDrawable(bmp).getBitmap();

		// 1. Get the size of the original bitmap
		int width = bitmapOrg.getWidth();
		int height = bitmapOrg.getHeight();

		// 2. Set the scale
		float scaleWidth = newScale;
		float scaleHeight = newScale;

		Matrix matrix = new Matrix();
		// The same factor on both axes keeps the aspect ratio, e.g. 200x100 at 0.5 gives 100x50;
		// at scale 1 Android may return the source bitmap itself.
		matrix.postScale(scaleWidth, scaleHeight);

		// 3. Create the new resized bitmap
		Bitmap resizedBitmap = Bitmap.createBitmap(bitmapOrg, 0, 0, width,
				height, matrix, true);

		BitmapDrawable bmd = new BitmapDrawable(resizedBitmap);
		return bmd;
	}

	public static Image scaleImageWithRelation(Image img, int aWMax, int aHMax) {
		return null;
	}

	public static Image createImage(Image scaledResource) {
		return null;
	}

	public static Image createScaledImage(String path) {
		return null;
	}

	public static Image resizeImage(Image img, int wNew, int hNew) {
		return null;
	}

	public static Image createImage(int w, int h, int color) {
		return Image.createImage(w, h, color);
	}

	/**
	 * If this bitmap is also cached, the next getBitmapFromAsset for its name sees it recycled and
	 * reloads it.
	 */
	public static void disposeImage(Image img) {
		disposeBitmap(img.getBitmap());
	}

	public static void disposeBitmap(Bitmap bitmap) {
		if (bitmap != null) {
			bitmap.recycle();
		}
	}

	public static boolean isBase64(String str) {

		String oriPatt = "(?:[A-Za-z0-9+/]{4})*(?:[A-Za-z0-9+/]{2}==|[A-Za-z0-9+/]{3}=)?$";
		// Newlines are removed because Base64.DEFAULT output breaks lines; the pattern then needs
		// whole groups of four characters, ending with at most "==" or "=".
		String str2 = str.replaceAll("\n", "");
		return str2.matches(oriPatt);
	}

	public static Bitmap base64ToBitmap(String base64Icon) {

		Bitmap bitmap = null;
		// Passes only for a non-null, non-empty string.
		if (base64Icon != null && (base64Icon == null || base64Icon.length() > 0)) {
			try {
				byte[] blob = Base64.decode(base64Icon, Base64.DEFAULT);
				// Malformed base64 makes Base64.decode throw; if decodeByteArray returns null,
				// Hashtable.put throws NullPointerException; both reach the catch and give null.
				bitmap = BitmapFactory.decodeByteArray(blob, 0, blob.length);
				// The key is the current table size plus ".base64", so getBitmapFromAsset drops
				// these entries when it finds them; a key already used is overwritten.
				String strName = imgTable.size() + ".base64";
				imgTable.put(strName, bitmap);
			} catch (Exception e) {
				bitmap = null;
			}
		}

		return bitmap;
	}

	/**
	 * Quality 100 applies to JPEG, the default when no format is given; the DEFAULT flag inserts
	 * line breaks in the text.
	 */
	public static String bitmapToBase64(Bitmap bmp,
			Bitmap.CompressFormat compressFormat) {

		String imageEncoded = "";
		if (compressFormat == null)
			compressFormat = Bitmap.CompressFormat.JPEG;

		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bmp.compress(compressFormat, 100, baos);
		byte[] imageBytes = baos.toByteArray();
		imageEncoded = Base64.encodeToString(imageBytes, Base64.DEFAULT);
		return imageEncoded;
	}

	/**
	 * The entry stays in the table, so a later lookup by this name removes it and decodes the
	 * image again.
	 */
	public static void disposeImage(String name) {
		Bitmap bitmap = imgTable.get(name);
		if (bitmap != null) {
			bitmap.recycle();
		}
	}

	/**
	 * Recycles every cached bitmap, including ones still held through Images or drawables, then
	 * starts an empty table.
	 */
	public static void disposeImages() {

		System.out.print(">>>> dispose All Images " + imgTable.size() + " : ");
		int count = 1;
		for (Enumeration<Bitmap> e = imgTable.elements(); e.hasMoreElements();) {

			Bitmap bitmap = e.nextElement();
			if (bitmap != null) {
				System.out.print("-" + count);
				bitmap.recycle();
			}

			count++;
		}

		System.out.println();

		imgTable.clear();
		imgTable = new Hashtable<String, Bitmap>();
	}

	public static byte[] getBytes(Bitmap bitmap) {
		return getBytes(bitmap, Bitmap.CompressFormat.PNG);
	}

	/**
	 * The extension check ignores case, so "a.PNG" gives PNG while any other ending, such as
	 * ".webp", gives JPEG.
	 */
	public static byte[] getBytes(Bitmap bitmap, String fileName) {

		Bitmap.CompressFormat compressFormat = fileName.toLowerCase().endsWith(".png") ? Bitmap.CompressFormat.PNG
				: Bitmap.CompressFormat.JPEG;

		return getBytes(bitmap, compressFormat);
	}

	public static byte[] getBytes(Bitmap bitmap,
			Bitmap.CompressFormat compressFormat) {

		byte[] byteArray;

		// A null bitmap gives null instead of an empty array.
		if (bitmap == null)
			byteArray = null;
		else {

			ByteArrayOutputStream stream = new ByteArrayOutputStream();
			bitmap.compress(compressFormat, 100, stream);

			byteArray = stream.toByteArray();
		}

		return byteArray;
	}

	/**
	 * The result wraps whatever base64ToBitmap returns, including null when decoding fails.
	 */
	public static Image base64ToImage(String base64Icon) {
		return new Image(ImageUtils.base64ToBitmap(base64Icon));
	}

	/**
	 * Image.createImage declares IOException; when it is thrown, the trace is printed and null is
	 * returned.
	 */
	public static Image getImage(String path) {

		Image image;
		try {
			image = Image.createImage(ImageUtils.getBitmapFromAsset(path,
					_AssetManager));
		} catch (IOException e) {
			e.printStackTrace();
			image = null;
		}
		return image;
	}

	/**
	 * The stream is read but not closed, so the caller still owns it; this path bypasses the
	 * cache.
	 */
	public static Image createImage(InputStream is) {
		return new Image(BitmapFactory.decodeStream(is));
	}

	public static Image createImageEncoded(Object scaledResource) {
		return null;
	}

	/**
	 * Text beginning with "iV" is decoded as base64; any other non-empty text, including base64 of
	 * other formats, is looked up as an asset or file name.
	 */
	public static Bitmap getBitmapFromBase64OrAssets(String base64IconStr) {

		Bitmap bmp;
		// base64 encoded PNG data starts with "iVBOR"
		if (base64IconStr.startsWith("iV"))
			bmp = ImageUtils.base64ToBitmap(base64IconStr);
		else if (!base64IconStr.equals(""))
			bmp = ImageUtils.getBitmapFromAsset(base64IconStr);
		else
			bmp = null;
		return bmp;
	}

}
