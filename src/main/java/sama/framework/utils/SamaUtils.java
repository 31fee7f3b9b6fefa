/*
 * Static helpers for an Android app built on a framework whose screens are portlets and whose
 * images follow the lcdui Image model. The helpers parse strings with fallback defaults, normalize
 * and search Persian and Arabic text, read device identifiers, and build storage paths under the
 * app data folder. They also look up assets, cache typefaces, read and write files, and turn URI
 * strings into platform intents. A leading "!" on a path means the file lives in the downloads
 * folder under the app data folder rather than in the assets; removeFileStartWith, getFont and
 * fileIsInAssets all follow that rule. Shared static state is the font table, a one-entry cache of
 * the last asset folder listing, and the consoleDebug flag, which redirects asset reads to the
 * file system.
 */
package sama.framework.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Telephony;
import android.telephony.TelephonyManager;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.TextView;

import exir.pageManager.ViewChildSpinner;

import java.io.BufferedWriter;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Random;
import java.util.Vector;
import java.util.regex.Pattern;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import sama.framework.app.AppViewer;
import sama.framework.app.Application;
import sama.framework.app.Portlet;
import sama.framework.controls.utils.ListViewItem;
import sama.framework.graphics.ImageUtils;
import sama.framework.io.FileInputStream;
import sama.framework.io.StringWriter;

public class SamaUtils {
    /**
     * Prefix marking a path as a downloaded file. removeFileStartWith swaps it for the downloads
     * folder path, and fileIsInAssets treats such paths as not in the assets.
     */
    public static final String _FileStartWith = "!";
    public static Context context;
    /**
     * File name under the app data folder, used by getFirstPageLoadedFile.
     */
    public static String _DefaultFirstPageName = "firstpageloaded.txt";
    /**
     * Sub-folder of the app data folder that holds downloaded files, temp files and saved strings.
     */
    public static String SAMA_DOWNLOADS_PATH = "mashhad_downloads";
    public static boolean isSqlited = true;
    /**
     * When true, readAllText(AssetManager, String) reads the path from the file system instead of
     * the assets, and fileIsInAssets rejects paths containing ".x".
     */
    public static boolean consoleDebug = false;
    public static String packageName = "app.base";


    /**
     * Parallel digit tables: position i in each string is digit i, so a digit is converted by
     * finding its index in one string and taking the same index from the other.
     */
    static String hindiNumbers = "۰۱۲۳۴۵۶۷۸۹";
    static String numbers = "0123456789";
    /**
     * Typefaces already loaded, keyed by the path they were loaded from; emptied by disposeFonts.
     */
    private static Hashtable<String, Typeface> fontTable = new Hashtable<String, Typeface>();


    /**
     * Any parse failure, including a non-numeric or out-of-range value, yields defaultError, and
     * so do null and the empty string. For example, "42" gives 42 and "4x" gives the default.
     */
    public static int toInt32(String obj, int defaultError) {
        int result = defaultError;
        try {
            if (obj != null && obj.length() > 0) {
                result = Integer.parseInt(obj);
            }
        } catch (Exception e) {
        }
        return result;
    }

    public static int toInt32(String obj) {
        return toInt32(obj, -1);
    }

    public static long toInt64(String obj) {
        return toInt64(obj, -1);
    }

    /**
     * A null or unparsable string makes Long.parseLong throw, so the caller's default is returned
     * unchanged.
     */
    public static long toInt64(String obj, long defaultVal) {
        try {
            defaultVal = Long.parseLong(obj);
        } catch (Exception e) {

        }
        return defaultVal;
    }

    public static float toFloat(String obj) {
        return toFloat(obj, -1);
    }

    /**
     * The long default is widened to float on return; any value Float.parseFloat rejects,
     * including null, gives that default.
     */
    public static float toFloat(String obj, long defaultVal) {
        try {
            return Float.parseFloat(obj);
        } catch (Exception e) {

        }
        return defaultVal;
    }

    public static String currectFarsiText(String str) {
        return currectParsiText(str);
    }

    /**
     * Replaces the Arabic-form yeh with the Persian yeh and the Arabic kaf with the Persian keheh,
     * so that text typed on different keyboards compares equal. Null becomes the empty string.
     */
    public static String currectParsiText(String str) {
        if (str == null)
            return "";
        return str.replace('\u064a', '\u06cc').replace('\u064a', '\u0649').replace('\u0643', '\u06a9');
    }

    /**
     * Tries the line number, then the SIM serial, then the device id, moving on only when the
     * previous call returns null. Any exception on the way, such as a refused permission, gives
     * "0".
     */
    public static String getPhoneNumber() {
        String result = "0";
        try {
            TelephonyManager tMgr = (TelephonyManager) (AppViewer.getInstance().getActiveActivity()).getSystemService(Context.TELEPHONY_SERVICE);
            result = tMgr.getLine1Number();
            if (result == null)
                result = tMgr.getSimSerialNumber();
            if (result == null)
                result = tMgr.getDeviceId();

        } catch (Exception ee) {
            result = "0";
        }
        return result;
    }

    public static String getIMEI() {
        try {
            // Uses the system service of the active activity; a null id, an empty id or any
            // exception all give "0".
            TelephonyManager tMgr = (TelephonyManager) (AppViewer.getInstance().getActiveActivity()).getSystemService(Context.TELEPHONY_SERVICE);
            String result = tMgr.getDeviceId();
            if (result == null || result.length() <= 0) {
                return "0";
            }
            return result;
        } catch (Exception ee) {

        }
        return "0";
    }

    public static String getDeviceModel() {
        try {
            // Build.DEVICE is returned as is; a null or empty value becomes "0".
            String result = Build.DEVICE;
            if (result == null || result.length() <= 0) {
                return "0";
            }
            return result;
        } catch (Exception ee) {

        }
        return "0";
    }

    public static String getDeviceSerial() {
        try {
            // Returns Build.SERIAL, or "0" when it is null, empty or unreadable.
            String result = Build.SERIAL;
            if (result == null || result.length() <= 0) {
                return "0";
            }
            return result;
        } catch (Exception ee) {

        }
        return "0";
    }

    /**
     * The string is encoded with the platform default charset before hashing. If MD5 is
     * unavailable, the result is the empty string.
     */
    public static String md5(String s) {
        String result = "";
        MessageDigest digest;
        try {
            digest = MessageDigest.getInstance("MD5");
            digest.update(s.getBytes());
            byte messageDigest[] = digest.digest();

            // Create Hex String
            StringBuffer hexString = new StringBuffer();
            // Each digest byte becomes two lowercase hex characters, so the 16-byte MD5 digest
            // yields 32 characters; the byte 0x0A, for example, becomes "0a".
            for (int i = 0; i < messageDigest.length; i++)
                hexString.append(String.format("%02X", messageDigest[i]).toLowerCase());
            result = hexString.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return result;
    }


    /**
     * Width and height of the first activity's default display, returned as a point.
     */
    public static Point getEndScreenPoint() {
        Display display = AppViewer.firstActivity.getWindowManager().getDefaultDisplay();
        int w = display.getWidth();
        int h = display.getHeight();
        Point p = new Point(w, h);
        return p;
    }

    /**
     * Builds a spinner over a vector of ListViewItem objects. The selection is applied only when
     * defaultValue is non-null; its text is not otherwise used.
     */
    public static ViewChildSpinner addSpinner(String defaultValue, int selectedIndex,
                                              final Vector items, final Portlet page) {
        ViewChildSpinner spinner = new ViewChildSpinner(page);
        ComboboxAdapter adapter = new ComboboxAdapter(page,
                android.R.layout.simple_spinner_dropdown_item, items) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView tv = new TextView(page);
                tv.setGravity(Gravity.RIGHT);
                tv.setTextColor(Color.BLACK);
                ListViewItem itm = (ListViewItem) items.elementAt(position);
                tv.setText(itm.rawTitle);
                return tv;
            }

            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                TextView tv = new TextView(page);
                tv.setGravity(Gravity.RIGHT);
                tv.setTextColor(Color.BLACK);
                ListViewItem itm = (ListViewItem) items.elementAt(position);
                tv.setText(itm.rawTitle);
                return tv;
            }

            // Returns 0 for every id.
            @Override
            public int getIndex(int id) {
                return 0;
            }
        };
        spinner.setAdapter(adapter);
        if (defaultValue != null) {
            spinner.setSelection(selectedIndex);
        }
        return spinner;
    }

    /**
     * Null, empty and unparsable values all give 0.
     */
    public static double toDouble(String value) {
        double result = 0;
        if (value != null && value.length() > 0) {
            try {
                result = Double.valueOf(value);
            } catch (Exception ee) {

            }
        }
        return result;
    }

    /**
     * Serializes the image as big-endian ints: width, height, then every ARGB pixel row by row. A
     * 2x1 image, for example, becomes 4 + 4 + 2*4 = 16 bytes. byteArray2Image reads the same
     * layout.
     */
    public static byte[] image2ByteArray(Image img) {
        byte[] bytes = null;
        int w = img.getWidth();
        int h = img.getHeight();

        int[] pixels = new int[w * h];
        img.getRGB(pixels, 0, w, 0, 0, w, h);

        try {
            ByteArrayOutputStream bout = new ByteArrayOutputStream();
            DataOutputStream dout = new DataOutputStream(bout);

            dout.writeInt(w);
            dout.writeInt(h);

            for (int i = 0; i < pixels.length; i++) {
                dout.writeInt(pixels[i]);
            }

            bytes = bout.toByteArray();
        } catch (IOException ex) {
            ex.printStackTrace();
        }

        return bytes;
    }

    /**
     * Reverses image2ByteArray. A buffer that is too short makes readInt throw, and the method
     * then returns null. The image is created with alpha processing on.
     */
    public static Image byteArray2Image(byte[] buf) {
        Image image = null;

        if (buf == null)
            return null;

        try {
            ByteArrayInputStream bais = new ByteArrayInputStream(buf);
            DataInputStream dis = new DataInputStream(bais);
            int w = dis.readInt();
            int h = dis.readInt();
            int[] pixels = new int[w * h];

            for (int i = 0; i < pixels.length; i++) {
                pixels[i] = dis.readInt();
            }

            image = Image.createRGBImage(pixels, w, h, true);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return image;
    }

    public static void PostInvalidate(Graphics g) {
        g.postInvalidate();
    }

    /**
     * Maps each ASCII digit to the Persian digit at the same index and copies every other
     * character as is, so "12a" becomes "۱۲a".
     */
    public static String toHindiNumbers(String value) {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < value.length(); i++) {
            char ch = value.charAt(i);
            int indexOf = numbers.indexOf(ch);
            if (indexOf >= 0) {
                sb.append(hindiNumbers.charAt(indexOf));
            } else {
                sb.append(ch);
            }
        }
        return sb.toString();
    }

    /**
     * Inverse of toHindiNumbers: Persian digits become ASCII digits and other characters are kept.
     */
    public static String hindiToNumbers(String value) {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < value.length(); i++) {
            char ch = value.charAt(i);
            int indexOf = hindiNumbers.indexOf(ch);
            if (indexOf >= 0) {
                sb.append(numbers.charAt(indexOf));
            } else {
                sb.append(ch);
            }
        }
        return sb.toString();
    }

    public static void ClearCache() {
    }

    public static Bitmap getBitMap(Image img) {
        return img.getBitmap();
    }

    public static String toMD5Automation(String value) {
        return md5(value);
    }

    /**
     * Places the call directly through ACTION_CALL; it does nothing when there is no active
     * activity.
     */
    public static void phoneCall(String phoneNumber) {
        String uri = "tel:" + phoneNumber.trim();
        Intent intent = new Intent(Intent.ACTION_CALL);
        intent.setData(Uri.parse(uri));
        Activity activity = AppViewer.getInstance().getActiveActivity();
        if (activity != null)
            activity.startActivity(intent);
    }

    /**
     * Creates only the last folder level under the external storage root. The returned path ends
     * with a separator; if anything throws, the root path with a separator is returned instead.
     */
    public static String getExternalStorageFolderPath(String foldername) {
        String folderPath;
        try {
            File tempDir = Environment.getExternalStorageDirectory();
            tempDir = new File(tempDir.getAbsolutePath() + "/" + foldername + "/");

            if (!tempDir.exists()) {
                tempDir.mkdir();
            }
            folderPath = tempDir.getAbsolutePath() + File.separator;
        } catch (Exception e1) {
            folderPath = Environment.getExternalStorageDirectory() + File.separator;
        }
        return folderPath;
    }

    /**
     * The app's data folder (on a device /data/data/<package>), as the platform reports it. With
     * no context and no active portlet, it returns null.
     */
    public static String getInternalStorageDefaultPath(Context context) {
        // Without an explicit context, the active portlet is used as the context.
        if (context == null)
            context = AppViewer.getInstance().getActivePortlet();
        if (context == null)
            return null;
        return context.getApplicationInfo().dataDir;
    }

    /**
     * Returns the app data folder joined with path and a trailing separator, creating that last
     * folder level if it is missing. removeFileStartWith, saveStringToFile and getTempFileName all
     * build their paths from it.
     */
    public static String getDataStorageDefaultPath(String path) {
        Context ctx = AppViewer.getContext();
        String pTemp = getInternalStorageDefaultPath(ctx) + "/" + path;
        if (pTemp == null) {
            return null;
        } else {
            File folder = new File(pTemp);
            if (!folder.exists()) {
                folder.mkdir();
            }
            return folder.getAbsolutePath() + File.separator;
        }
    }

    /**
     * Reads the MediaStore DATA column from the first row of the query, so the cursor must be
     * non-null and have at least one row.
     */
    public static String getRealPathFromURI(Context context, Uri contentUri) {
        String[] proj = {MediaStore.Images.Media.DATA};
        Cursor cursor = context.getContentResolver().query(contentUri, proj, null, null, null);
        int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        cursor.moveToFirst();
        return cursor.getString(column_index);
    }

    /**
     * Divides by the display density and rounds to the nearest integer: 10 px at density 3 gives
     * 3.33 + 0.5, which truncates to 3.
     */
    public static int pxToDP(Context context, int px) {
        Resources r = context.getResources();
        DisplayMetrics metrics = r.getDisplayMetrics();
        return (int) (px / metrics.density + 0.5);
    }

    public static int dpToPX(int dp) {
        return dpToPX(AppViewer.getContext(), dp);
    }

    /**
     * Multiplies by the density and rounds: 3 dp at density 1.5 gives 4.5 + 0.5 = 5. Compare
     * dpToPx, which truncates.
     */
    public static int dpToPX(Context context, int dp) {
        Resources r = context.getResources();
        DisplayMetrics metrics = r.getDisplayMetrics();
        return (int) (dp * metrics.density + 0.5);
    }

    /**
     * Integer percentage of the screen height in pixels; 5 percent of 1920 is 96.
     */
    public static int getHeightPercent(Context context, int percent) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return (metrics.heightPixels * percent / 100);
    }

    public static int getWidthPercent(Context context, int percent) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return (metrics.widthPixels * percent / 100);
    }

    /**
     * Each value is treated as a percentage of the screen height, not as dp; for example, 2 on a
     * 1920-pixel-high screen gives 38 px of padding on that side.
     */
    public static void setViewGroupPadding(Context context, ViewGroup viewGroup, int left_dp, int top_dp, int right_dp, int bottom_dp) {
        viewGroup.setPadding(getHeightPercent(context, left_dp), getHeightPercent(context, top_dp), getHeightPercent(context, right_dp), getHeightPercent(context, bottom_dp));
    }

    public static Bitmap getBitmap(Image image) {
        if (image == null)
            return null;
        return image.getBitmap();
    }

    /**
     * Trims the buffer's text before checking it, unlike the String overload.
     */
    public static boolean textIsEnglish(StringBuffer text) {
        if (text == null)
            return false;
        String trim = text.toString().trim();
        return textIsEnglish(trim);
    }

    /**
     * Only the first character is tested: the result is true when it is an ASCII letter, so
     * "Hello" gives true and " Hello" gives false.
     */
    public static boolean textIsEnglish(String text) {
        boolean result = false;
        if (text != null && text.length() > 0) {
            char chr = text.charAt(0);
            if (chr <= 'z' && chr >= 'a')
                result = true;
            else if (chr <= 'Z' && chr >= 'A')
                result = true;
        }
        return result;
    }

    /**
     * A string of the form "#RRGGBB" gets an opaque alpha prefix, giving "#FFRRGGBB". Anything
     * Color.parseColor rejects, including null, gives 0.
     */
    public static int toColor(String colorString) {
        int color = 0;
        try {
            if (colorString != null && colorString.startsWith("#") && colorString.length() <= 7) {
                colorString = "#FF" + colorString.substring(1);
            }
            color = Color.parseColor(colorString);
        } catch (Exception ee) {

        }
        return color;
    }

    /**
     * A null or empty color string falls back to the noColor string, which is parsed the same way.
     */
    public static int toColor(String colorString, String noColor) {
        if (colorString == null || colorString.length() <= 0)
            colorString = noColor;
        return toColor(colorString);
    }

    /**
     * A null or empty color string returns the noColor int without parsing it.
     */
    public static int toColor(String colorString, int noColor) {
        if (colorString != null && colorString.length() > 0)
            return toColor(colorString);
        return noColor;
    }


    /**
     * Finds searchText in text from startFrom on, after normalizing both with currectText, and
     * skips Arabic diacritics in the text while comparing. It returns {start, length}, where
     * length counts the skipped diacritics, or {-1, -1} when there is no match. For example, text
     * "xa" + fatha + "b" and search "ab" give {1, 3}.
     */
    public static int[] findInText(String text, int startFrom, String searchText, boolean wordSensitive, int idValue) {
        String s = currectText(text);
        String s1 = currectText(searchText);
        int start = -1;
        int length = -1;
        int textSize = s.length();
        int searchLen = s1.length();
        for (int i = startFrom; i < textSize; i++) {
            char c = s.charAt(i);
            // A match may not begin on a diacritic.
            if (isErab(c))
                continue;
            boolean finded = true;
            int iStart = i;
            for (int j = 0; j < searchLen; j++) {
                // When the search text would run past the end of the text, the search ends at once
                // with no match.
                if (i + j >= textSize)
                    return new int[]{-1, -1};
                c = s.charAt(i + j);
                // Diacritics inside the candidate are skipped by advancing i, so i - iStart then
                // counts how many were skipped.
                while (isErab(c)) {
                    i++;
                    if (i + j >= textSize)
                        return new int[]{-1, -1};
                    c = s.charAt(i + j);
                }
                if (c != s1.charAt(j)) {
                    finded = false;
                    break;
                }
            }
            // cIndex is the index just after the matched span, including the diacritics skipped so
            // far.
            int initErabCount = i - iStart;
            int cIndex = iStart + searchLen + initErabCount;
            if (finded) {
                if (cIndex < textSize)
                    c = s.charAt(cIndex);
                // Diacritics that follow the last matched letter are added to the match length.
                while (isErab(c)) {
                    cIndex++;
                    initErabCount++;
                    if (cIndex >= textSize)
                        break;
                    c = s.charAt(cIndex);
                }
            }
            // For a whole-word match, the characters just before and after the span must be ASCII
            // space or punctuation; the start and the end of the text also count as boundaries.
            if (finded && wordSensitive) {
                if ((iStart > 0 && !isAskii(s.charAt(iStart - 1), idValue))
                        || (cIndex < textSize && !isAskii(s.charAt(cIndex), idValue))) {
                    finded = false;
                }
            }
            if (finded) {
                start = iStart;
                length = searchLen + initErabCount;
                break;
            }
        }
        return new int[]{start, length};
    }

    /**
     * Applies currectFarsiText, then maps alef with hamza below and alef with hamza above to the
     * bare alef.
     */
    public static String currectText(String txt) {
        return currectFarsiText(txt).replace('\u0625', '\u0627')
                .replace('\u0623', '\u0627');
    }

    /**
     * True for space and the ASCII punctuation ranges 32-47, 58-64, 91-96 and 123-127; digits,
     * letters and all non-ASCII characters give false.
     */
    private static boolean isAskii(char c, int id) {
        boolean res = (c >= 32 && c <= 47)
                || (c >= 58 && c <= 64)
                || (c >= 91 && c <= 96)
                || (c >= 123 && c <= 127);
        if (!res) {
            return false;
        }
        return true;
    }

    /**
     * Matches the Arabic diacritic marks in the range U+064B to U+0652: the tanwin forms, fatha,
     * damma, kasra, shadda and sukun.
     */
    private static boolean isErab(char c) {
        if (c == '\u064e' || c == '\u064f' || c == '\u0650' || c == '\u064b' || c == '\u064c'
                || c == '\u064d' || c == '\u0651' || c == '\u0652')
            return true;

        return false;
    }

    /**
     * Copies every character that is not a diacritic; null gives the empty string.
     */
    public static String removeErab(String stringErab) {
        if (stringErab == null)
            return "";
        StringBuilder sb = new StringBuilder();
        int len = stringErab.length();
        for (int i = 0; i < len; i++) {
            char c = stringErab.charAt(i);
            if (!isErab(c)) {
                sb.append(c);
            }
        }
        String result = sb.toString();
        return result;
    }

    /**
     * Null and empty text give true. Otherwise every character must be in the Arabic-script letter
     * range, be a Persian digit, or be one of the listed punctuation or whitespace characters.
     */
    public static boolean isJustPersianCharacters(String text) {
        boolean result = true;
        String pattern = "^[\u0622-\u06cc\u06f0-\u06f9-._,\\s]+$";
        if (!IsNullOrEmpty(text)) {
            Pattern p = Pattern.compile(pattern);
            result = p.matcher(text).matches();
        }
        return result;
    }

    /**
     * Null and empty text give true. Otherwise only ASCII letters, digits, hyphen, underscore, dot
     * and space are accepted.
     */
    public static boolean isJustEnglishCharacters(String text) {
        boolean result = true;
        String pattern = "^[a-zA-Z0-9\\-_. ]+$";
        if (!IsNullOrEmpty(text)) {
            Pattern p = Pattern.compile(pattern);
            result = p.matcher(text).matches();
        }
        return result;
    }


    /**
     * Encodes with the platform default charset, while base64ToString decodes as UTF-8.
     */
    public static String stringToBase64(String b) {
        return byteArrayToBase64(b.getBytes());
    }

    public static String byteArrayToBase64(byte[] b) {
        // Base64.DEFAULT wraps the output in lines and adds a trailing newline.
        String encoded = Base64.encodeToString(b, Base64.DEFAULT);
        return encoded;
    }

    public static String base64ToString(String base64) {
        String decoded = "";
        try {
            decoded = new String(base64ToByteArray(base64), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return decoded;
    }

    public static byte[] base64ToByteArray(String base64) {
        // Invalid Base64 input makes Base64.decode throw IllegalArgumentException, which is not
        // caught here.
        byte[] decoded = Base64.decode(base64, Base64.DEFAULT);
        return decoded;
    }

    /**
     * Gives false for null and for paths starting with "!", since those point to the downloads
     * folder. In consoleDebug mode, paths containing ".x" are rejected too. Any other path gives
     * true without listing the assets; fileRealyExistsInAssets performs the actual lookup.
     */
    public static boolean fileIsInAssets(String path, AssetManager assetManager) {
        if (path == null)
            return false;
        boolean res = path == null || path.startsWith(_FileStartWith);
        if (res)
            return false;
        boolean ok = true;
        if (consoleDebug) {
            if (path != null && path.contains(".x"))
                ok = false;
        }

        return ok;
    }

    /**
     * Walks the asset tree depth-first: a path whose listing is empty is added as a file, and any
     * other path is listed again as a folder. An IOException is printed, and the walk goes on.
     */
    private static boolean listAssetFiles(String path, AssetManager assetManager, ArrayList<String> allFiles) {
        String[] list;
        boolean ok = true;
        try {
            list = assetManager.list(path);
            if (list.length > 0) {
                // This is a folder
                for (String file : list) {
                    if (!listAssetFiles(path + "/" + file, assetManager, allFiles))
                        return false;
                }
            } else {
                allFiles.add(path);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return ok;
    }

    public static boolean isSqlited() {
        return isSqlited;
    }
    /**
     * One-entry cache of the last listed asset folder, so repeated lookups in the same folder skip
     * AssetManager.list.
     */
    private static String[] _lastList = null;
    private static String _lastPath = null;


    /**
     * Splits the path with getFileName, lists the folder through the shared asset manager, or
     * takes the listing from the cache, and compares each entry with the file name exactly.
     */
    public static boolean fileRealyExistsInAssets(String path) {
        boolean found = false;
        try {
            String[] fileNames = getFileName(path);
            if (fileNames != null) {
                String folderPath = fileNames[0];
                String fileName = fileNames[1];
                String[] list;
                if (_lastPath != null && _lastPath.compareTo(folderPath) == 0) {
                    list = _lastList;
                } else {
                    list = ImageUtils._AssetManager.list(folderPath);
                    _lastList = list;
                    _lastPath = folderPath;
                }

                if (list != null && list.length > 0) {
                    for (int i = 0; i < list.length; i++) {
                        if (list[i].compareTo(fileName) == 0) {
                            found = true;
                            break;
                        }
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return found;
    }

    /**
     * Returns {folder, name}, removing "/assets" from the folder part. For example,
     * "data/assets/img/a.png" gives {"data/img", "a.png"}. When there is no slash, or the only
     * slash is at index 0, the folder is "" and all slashes are removed from the name.
     */
    public static String[] getFileName(String path) {
        String[] parts;
        if (path == null)
            return null;

        int idx = path.lastIndexOf("/");
        if (idx > 0) {
            String folderPath = path.substring(0, idx).replace("/assets", "");
            String fileName = path.substring(idx + 1, path.length());
            parts = new String[]{folderPath, fileName.replaceAll("/", "")};
        } else
            parts = new String[]{"", path.replaceAll("/", "")};
        return parts;
    }


    /**
     * "!fonts/a.ttf" becomes the downloads folder path plus "fonts/a.ttf". Calling this also
     * creates the downloads folder if it is missing.
     */
    public static String removeFileStartWith(String filePath) {
        if (filePath.startsWith(_FileStartWith)) {
            String pathChanged = getDataStorageDefaultPath(SAMA_DOWNLOADS_PATH) + filePath.substring(1);
            filePath = pathChanged;
        }
        return filePath;
    }

    /**
     * Returns the cached typeface when one exists. Otherwise a "!" path loads from the downloads
     * folder, where an error is not caught, and any other path loads from the assets, where an
     * error is printed and null is returned. Only non-null results are stored.
     */
    public static Typeface getFont(AssetManager assets, String fontPath) {
        if (fontPath == null || fontPath.length() <= 0)
            return null;
        Typeface tf = fontTable.get(fontPath);
        if (tf == null) {
            tf = null;
            if (fontPath.startsWith(_FileStartWith)) {
                fontPath = removeFileStartWith(fontPath);
                tf = Typeface.createFromFile(new File(fontPath));
            } else {
                try {
                    tf = Typeface.createFromAsset(assets, fontPath);
                } catch (Exception e) {
                    System.out.println("font '" + fontPath + "' not exists.");
                    e.printStackTrace();
                }
            }
            if (tf != null)
                fontTable.put(fontPath, tf);
        }
        return tf;
    }


    /**
     * Prints the number of cached fonts, then drops all entries and starts a new table.
     */
    public static void disposeFonts() {
        System.out.print(">>>> dispose All Fonts " + fontTable.size() + " : ");
        fontTable.clear();
        fontTable = new Hashtable<String, Typeface>();
    }

    /**
     * A null or empty defaultFont falls back to the noFont path.
     */
    public static Typeface getFont(AssetManager assets, String defaultFont, String noFont) {
        if (defaultFont == null || defaultFont.length() <= 0)
            defaultFont = noFont;
        return getFont(assets, defaultFont);
    }

    public static void systemGC() {
        System.gc();
        System.out.println("systemGC");
    }

    public static void printChids(ViewGroup ll) {
        for (int i = 0; i < ll.getChildCount(); i++) {
            View v = ll.getChildAt(i);
        }
    }

    /**
     * A missing file gives the empty string; otherwise the whole file is read with the platform
     * default charset.
     */
    public static String readAllText(String path) {
        Reader r = null;
        try {
            r = new FileReader(path);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return "";
        }
        return readString(r);
    }

    public static String readAllText(AssetManager assets, String path) {
        Reader r = null;
        try {
            // In consoleDebug mode the path is opened from the file system with the default
            // charset; otherwise it is opened from the assets and decoded as UTF-8. An open
            // failure gives "".
            if (consoleDebug) {
                r = new InputStreamReader(new FileInputStream(new File(path)));
            } else {
                r = new InputStreamReader(assets.open(path), "UTF-8");
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return "";
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
        return readString(r);
    }

    /**
     * Copies the reader in 2048-character chunks until read returns -1. An IOException during
     * reading stops the copy, and the text read so far is returned.
     */
    private static String readString(Reader r) {
        StringWriter out = new StringWriter();
        char[] buf = new char[2048];
        try {
            while (true) {
                int n = r.read(buf);
                if (n < 0) {
                    break;
                }
                out.write(buf, 0, n);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return out.toString();
    }

    /**
     * Widens a range to word edges. start moves left until it reaches a space or index 0, and end
     * moves right until it reaches a space or the text length. For "hello world", start 2 and end
     * 3 give {0, 5}; a start that stops on a space keeps pointing at that space.
     */
    public static int[] curectStartEnd(String text, int start, int end) {
        int length = text.length();
        while (start < length && start > 0 && text.charAt(start) != ' ') {
            start--;
        }
        while (end < length && text.charAt(end) != ' ') {
            end++;
        }
        return new int[]{start, end};
    }

    /**
     * Only "1" and "true", in any letter case, give true; everything else, including null, gives
     * false.
     */
    public static boolean toBoolean(String value) {
        return (value != null && value.length() > 0 && value.compareTo("0") != 0 && value.toLowerCase().compareTo("false") != 0 && (value.compareTo("1") == 0 || value.toLowerCase().compareTo("true") == 0));
    }

    public static boolean IsNullOrEmpty(String string) {
        return (string == null || string.length() <= 0);
    }

    /**
     * Reads the platform's status_bar_height dimension and gives 0 when it is not found or the
     * lookup throws.
     */
    public static int getStatusBarHeight(Activity form) {
        int result = 0;
        try {
            int resourceId = form.getResources().getIdentifier("status_bar_height", "dimen", "android");
            if (resourceId > 0) {
                result = form.getResources().getDimensionPixelSize(resourceId);
            }
        } catch (Exception e) {

        }
        return result;
    }

    /**
     * When the model name begins with the manufacturer name (case-sensitive), only the model is
     * used; otherwise the result is the manufacturer plus the model. Manufacturer "samsung" with
     * model "SM-G900", for example, gives "Samsung SM-G900".
     */
    public static String getDeviceName() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        if (model.startsWith(manufacturer)) {
            return capitalize(model);
        } else {
            return capitalize(manufacturer) + " " + model;
        }
    }

    public static void showMessage(String message) {
        (Application.appViewer.getActivePortlet()).showMessageForce(message);
    }

    /**
     * Upper-cases only the first character; null and empty give "".
     */
    private static String capitalize(String s) {
        if (s == null || s.length() == 0) {
            return "";
        }
        char first = s.charAt(0);
        if (Character.isUpperCase(first)) {
            return s;
        } else {
            return Character.toUpperCase(first) + s.substring(1);
        }
    }

    /**
     * pathToFile is appended to the files folder without a separator, so it must begin with one.
     */
    public static boolean fileExist(Context context, String pathToFile) {
        File file = new File(context.getFilesDir().getAbsolutePath() + pathToFile);
        return file.exists();
    }

    public static boolean absoluteFileExist(Context context, String pathToFile) {
        File file = new File(pathToFile);
        return file.exists();
    }

    public static boolean directoryExist(Context context, String pathToDirectory) {
        File dir = new File(pathToDirectory);
        return dir.exists() && dir.isDirectory();
    }

    /**
     * Copies only when the target does not exist yet, so an existing file is never overwritten.
     */
    public static void copyFromAssetsIfNotExists(AssetManager assets, String pathFromAsset, String pathToSDCard) {
        File file = new File(pathToSDCard);
        if (!file.exists())
            copyFromAssets(assets, pathFromAsset, pathToSDCard);
    }

    /**
     * Creates the target's parent folders, then copies in 1 KB chunks. An IOException is printed
     * and swallowed.
     */
    public static void copyFromAssets(AssetManager assets, String pathFromAsset, String pathToSDCard) {
        try {
            InputStream in = assets.open(pathFromAsset);
            File outFile = new File(pathToSDCard);
            outFile.getParentFile().mkdirs();
            OutputStream out = new FileOutputStream(pathToSDCard);

            // Transfer bytes from in to out
            byte[] buf = new byte[1024];
            int len;
            while ((len = in.read(buf)) > 0) {
                out.write(buf, 0, len);
            }
            out.flush();
            out.close();
            in.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    /**
     * Returns false only when the file has no extension or no activity can handle the file type.
     * The MIME type comes from the lowercased extension without its dot.
     */
    public static boolean openFile(String outFilePath, Activity _context) {
        boolean opened = true;
        MimeTypeMap myMime = MimeTypeMap.getSingleton();
        Intent newIntent = new Intent(android.content.Intent.ACTION_VIEW);
        File file = new File(outFilePath);
        // The extension keeps its leading dot, which is dropped before the MIME lookup.
        String ext = fileExt(file.toString());
        if (ext == null)
            return false;
        String mimeType = myMime.getMimeTypeFromExtension(ext.substring(1));
        newIntent.setDataAndType(Uri.fromFile(file), mimeType);
        // NEW_TASK lets the viewer start as a separate task.
        newIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            _context.startActivity(newIntent);
        } catch (ActivityNotFoundException e) {
            opened = false;
        }
        return opened;
    }

    /**
     * Cuts the string at "?", takes everything from the last dot, stops that at any "%" or "/",
     * and lowercases it. "/sdcard/Doc.PDF" gives ".pdf", while "/a.b/c" gives ".b" because the
     * last dot is in a folder name. With no dot, the result is null.
     */
    private static String fileExt(String url) {
        if (url.indexOf("?") > -1) {
            url = url.substring(0, url.indexOf("?"));
        }
        String ext;
        if (url.lastIndexOf(".") == -1) {
            ext = null;
        } else {
            ext = url.substring(url.lastIndexOf("."));
            if (ext.indexOf("%") > -1) {
                ext = ext.substring(0, ext.indexOf("%"));
            }
            if (ext.indexOf("/") > -1) {
                ext = ext.substring(0, ext.indexOf("/"));
            }
            ext = ext.toLowerCase();

        }
        return ext;
    }

    /**
     * Builds the path only; the file is not created.
     */
    public static File getFirstPageLoadedFile(Context context) {
        String pTemp = getInternalStorageDefaultPath(context) + "/" + _DefaultFirstPageName;
        return new File(pTemp);
    }

    /**
     * Writes into the downloads folder and returns the full path, even when the write failed.
     */
    public static String saveStringToFile(String fileName, String data) {
        String outFilePath = getDataStorageDefaultPath(SAMA_DOWNLOADS_PATH) + fileName;
        return saveStringToAbsulute(data, outFilePath);
    }

    /**
     * Overwrites the file with the platform default charset; an IOException is printed, and the
     * path is still returned.
     */
    public static String saveStringToAbsulute(String data, String outFilePath) {

        try {
            FileWriter file = new FileWriter(outFilePath);
            file.write(data);
            file.flush();
            file.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return outFilePath;
    }

    /**
     * Picks a random number below 10,000,000 with a ".bin" extension in the downloads folder and
     * retries while that file exists. The file itself is not created.
     */
    public static String getTempFileName() {
        String dataStorageDefaultPath = getDataStorageDefaultPath(SAMA_DOWNLOADS_PATH);
        String path = dataStorageDefaultPath + (new Random().nextInt(10000000)) + ".bin";
        while (new File(path).exists()) {
            path = dataStorageDefaultPath + (new Random().nextInt(10000000)) + ".bin";
        }
        return path;
    }

    /**
     * Copies the characters from index i to the end; an i at or past the length gives "".
     */
    public static String substring(StringBuffer sb, int i) {
        if (sb == null)
            return "";
        StringBuffer sbResult = new StringBuffer();
        for (int j = i; j < sb.length(); j++)
            sbResult.append(sb.charAt(j));
        return sbResult.toString();
    }

    /**
     * The relative path resolves against the process working directory. When append is false, the
     * old log is deleted first. Each call opens the file, writes one line and closes it.
     */
    public static void appendLog(String text, boolean append) {
        File logFile = new File("sdcard/log.txt");
        if (logFile.exists() && !append)
            logFile.delete();
        if (!logFile.exists()) {
            try {
                logFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        try {
            //BufferedWriter for performance, true to set append to file flag
            BufferedWriter buf = new BufferedWriter(new FileWriter(logFile, true));
            buf.append(text);
            buf.newLine();
            buf.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses the system density and truncates: 3 dp at density 1.5 gives 4, where dpToPX gives 5.
     */
    public static int dpToPx(int dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density);
    }

    /**
     * Divides by the system density and truncates toward zero.
     */
    public static int pxToDp(int px) {
        return (int) (px / Resources.getSystem().getDisplayMetrics().density);
    }

    /**
     * Dispatches on the scheme before the first colon, after lowercasing the whole URI, so
     * addresses, message bodies and vCard text are lowercased too. A URI without a colon makes
     * substring throw. An unknown scheme does nothing.
     */
    public static void openIntent(Activity activity, String iMyURI) {
        String myURI = iMyURI;
        myURI = myURI.toLowerCase();
        int colonIndex = myURI.indexOf(":");
        String type = myURI.substring(0, colonIndex);

        if (type.equals("geo")) {
            // With more than one comma, as in "geo:36.3,59.6,15", the text from the last comma on
            // is dropped, leaving "geo:36.3,59.6".
            int firstComma = myURI.indexOf(",");
            int lastComma = myURI.lastIndexOf(",");
            if (firstComma != lastComma) {
                myURI = myURI.substring(0, lastComma);
            }
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(myURI));
            activity.startActivity(intent);
        } else if (type.equals("http") || type.equals("https")) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(myURI));
            activity.startActivity(intent);
        } else if (type.equals("sms") || type.equals("smsto")) {
            // Expects "sms:number:body" with two colons; "sms:0912:hi" gives tel "0912" and body
            // "hi".
            int lastColon = myURI.lastIndexOf(":");
            String tel = myURI.substring(colonIndex + 1, lastColon);
            String body = myURI.substring(lastColon + 1, myURI.length());
            if (tel == null)
                tel = "";
            if (body == null)
                body = "";


            Intent intent;
            // From API 19 the message goes to the default SMS app through SENDTO; older versions
            // use the mms-sms view type with address and body extras.
            if (android.os.Build.VERSION.SDK_INT >= 19) {
                String defaultSmsPackageName = Telephony.Sms.getDefaultSmsPackage(activity);
                intent = new Intent(Intent.ACTION_SENDTO,
                        Uri.parse("smsto:" + Uri.encode(tel)));
                intent.putExtra("sms_body", body);
                if (defaultSmsPackageName != null)
                    intent.setPackage(defaultSmsPackageName);
            } else {
                intent = new Intent(Intent.ACTION_VIEW);
                intent.setType("vnd.android-dir/mms-sms");
                intent.putExtra("address", tel);
                intent.putExtra("sms_body", body);
            }
            activity.startActivity(intent);

        } else if (type.equals("tel")) {
            // ACTION_CALL places the call directly instead of opening the dialer.
            Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse(myURI));
            activity.startActivity(intent);
        } else if (type.equals("mailto")) {
            // Everything after the first colon becomes the single recipient, with a fixed subject
            // and body.
            String address = myURI.substring(colonIndex + 1, myURI.length());
            String subject = "?";
            String body = "...\n\n";
            Intent mail = new Intent(Intent.ACTION_SEND);
            mail.setType("application/octet-stream");
            mail.putExtra(Intent.EXTRA_EMAIL, new String[]{address});
            mail.putExtra(Intent.EXTRA_SUBJECT, subject);
            mail.putExtra(Intent.EXTRA_TEXT, body);
            activity.startActivity(mail);
        } else if (type.equals("begin")) {
            // vCard text is written to a file and opened as a contact
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(myURI));
            String fileName = "contact.vcf";
            // The vCard is written to contact.vcf in the external storage root, and the intent's
            // data is then replaced with that file.
            fileName = getExternalStorageFolderPath("") + "/" + fileName;
            writeToFile(activity.getApplicationContext(), fileName, myURI);
            File file = new File(fileName);
            intent.setDataAndType(Uri.fromFile(file), "text/x-vcard");
            activity.startActivity(intent);
        }
    }

    /**
     * Writes the bytes in the platform default charset, replacing any existing file. Open and
     * write errors are printed, and the method returns.
     */
    public static void writeToFile(Context context, String fileName, String data) {

        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(new File(fileName));
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        try {
            fos.write(data.getBytes());
            fos.flush();
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
    }

}
