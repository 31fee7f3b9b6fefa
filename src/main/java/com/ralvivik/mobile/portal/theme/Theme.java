/*
 * Reads a theme from a binary stream: a legacy block is skipped if it is flagged, then an optional
 * block of colours and font names fills a Theme. Reads must follow the stream's field order
 * exactly, since any change shifts every later value. Loading also copies some values into shared
 * settings and into static fields of Portlet and TransparentListview.
 */
package com.ralvivik.mobile.portal.theme;

import java.io.DataInputStream;
import java.io.IOException;

import sama.framework.app.Config;
import sama.framework.app.Portlet;
import sama.framework.controls.transparent.cotainer.TransparentListview;
import sama.framework.utils.IO;
import sama.framework.utils.string.StringUtils;

import utils.Settings;

public class Theme {
	public static final int StaticMenuState_INVISIBLE = 0;
	public static final int StaticMenuState_VISIBLE = 1;
	public StringBuffer name;
	public int _TextColor;
	public int _TitleColor;
	public int _StaticMenuState;
	public int _MARQUEE_BACKCOLOR;
	public int _MARQUEE_FORECOLOR;
	public int _MenuBackColorLow;
	public int _MenuBackColorHi;
	public int _MenuTextColor;


	public String _AndroidMainMenuFont;
	public String _AndroidListMenuFont;
	public String _AndroidTitleFont;
	public String _AndroidTextFont;

	public int _ListBackColor;
	public int _ListTextColor;

	public int _MenuSeBackColorLow;
	public int _MenuSeBackColorHi;
	public int _MenuSeTextColor;

	/**
	 * Defaults keep the static menu visible; the rest stays null or 0 when the stream has no theme
	 * block.
	 */
	public Theme() {
		_StaticMenuState = StaticMenuState_VISIBLE;
	}

	public static Theme load(DataInputStream in) throws IOException {
		boolean hasReadJavaTheme = IO.readBoolean(in);
		Theme theme = new Theme();

		if (hasReadJavaTheme) {
			leaveJavaTheme(in);
		}

		// Second flag: when false, the defaults from the constructor are returned and no shared
		// state is touched.
		if (IO.readBoolean(in)) {
			theme.name = IO.readString(in);
			theme._StaticMenuState = IO.readInt(in);

			// ORing sets the alpha byte: a read RGB such as 0x336699 becomes opaque 0xFF336699.
			theme._TextColor = 0xFF000000 | IO.readColor(in);
			theme._TitleColor = 0xFF000000 | IO.readColor(in);
			theme._MARQUEE_BACKCOLOR = 0xFF000000 | IO.readColor(in);
			theme._MARQUEE_FORECOLOR = 0xFF000000 | IO.readColor(in);
			theme._MenuBackColorLow = 0xFF000000 | IO.readColor(in);
			theme._MenuBackColorHi = 0xFF000000 | IO.readColor(in);
			theme._MenuTextColor = 0xFF000000 | IO.readColor(in);

			// Font names have every '^' removed before they are stored.
			theme._AndroidMainMenuFont = StringUtils.removeChar(
					IO.readString(in).toString(), '^');
			theme._AndroidListMenuFont = StringUtils.removeChar(
					IO.readString(in).toString(), '^');
			theme._AndroidTitleFont = StringUtils.removeChar(
					IO.readString(in).toString(), '^');
			theme._AndroidTextFont = StringUtils.removeChar(IO
					.readString(in).toString(), '^');

			// The list background gets alpha 0x22, e.g. 0x22336699, so it is mostly see-through.
			theme._ListBackColor = 0x22000000 | IO.readColor(in);
			theme._ListTextColor = 0xFF000000 | IO.readColor(in);

			theme._MenuSeBackColorLow = 0xFF000000 | IO.readColor(in);
			theme._MenuSeBackColorHi = 0xFF000000 | IO.readColor(in);
			theme._MenuSeTextColor = 0xFF000000 | IO.readColor(in);
			// Only newer source versions carry the two message colours, so this check decides how
			// far the stream is read.
			if (Config._SourceVersion > 3) {
				Portlet.MessageFontColor = 0xFF000000 | IO.readColor(in);
				Portlet.messageBackColor = 0xFF000000 | IO.readColor(in);				
			}
			
			// The text font, list font and text colour are also written to the shared Settings
			// instance.
			Settings.getInstance()._AndroidTextFont = theme._AndroidTextFont;
			Settings.getInstance()._AndroidListMenuFont = theme._AndroidListMenuFont;
			Settings.getInstance().textFontColor = theme._TextColor;
			
			TransparentListview.EmptyFontColor = theme._ListTextColor;
		}

		return theme;
	}

	// Skips over the legacy theme block of the stream without keeping its values
	private static void leaveJavaTheme(DataInputStream in) throws IOException {
		String name = IO.readString(in).toString();
		int _TextColor = IO.readColor(in);
		int _TitleColor = IO.readColor(in);
		int _StaticMenuState = IO.readColor(in);
		int _MARQUEE_BACKCOLOR = IO.readColor(in);
		int _MARQUEE_FORECOLOR = IO.readColor(in);
		int _MenuBackColorLow = IO.readColor(in);
		int _MenuBackColorHi = IO.readColor(in);
		int _MenuTextColor = IO.readColor(in);
		int _ListTextColor = IO.readColor(in);

		int newsFontFace = IO.readInt(in);
		int newsFontSize = IO.readInt(in);
		int newsFontStyle = IO.readColor(in);

		String SplashBackImgPath = readPath(in);
		String SplashLogoImgPath = readPath(in);
		String MainBackImgPath = readPath(in);
		String MainBackIconImgPath = readPath(in);
		String MainEnterImgPath = readPath(in);
		String ListBackImgPath = readPath(in);
		String ItemBackImgPath = readPath(in);
		String ListLeftBarImgPath = readPath(in);
		String ListRightBarImgPath = readPath(in);
		String MsgBackImgPath = readPath(in);
		String MsgLeftMoveImgPath = readPath(in);
		String MsgRightMoveImgPath = readPath(in);
		String InputSelectedBackImgPath = readPath(in);
		String InputUnselectedBackImgPath = readPath(in);
		String NewsTickerBackImgPath = readPath(in);
		// The last path is read only to move the stream past it.
		readPath(in);

		int MessageFontColor = IO.readColor(in);
		int messageBackColor = IO.readColor(in);

		int ScreenFontFace = IO.readInt(in);
		int ScreenFontSize = IO.readInt(in);
		int ScreenFontStyle = IO.readInt(in);
		int ScreenFontColor = IO.readInt(in);

	}

	/**
	 * Reads one length-prefixed string through IO and returns it as a String.
	 */
	private static String readPath(DataInputStream in) throws IOException {
		StringBuffer str = IO.readString(in);
		return str.toString();

	}
}
