/*
 * Draws and measures right-to-left text stored as short glyph codes, either in arrays or in
 * Content streams. Each non-negative code selects a column range of the strip image through
 * regions. Codes above 200 are marks placed over the previous letter, and negative codes are the
 * control markers from GenericFont. Drawing starts at a right edge x and subtracts each letter's
 * width, so the draw and width methods must classify codes the same way for alignment to hold.
 * Runs between EnglishStatementBeginEnd markers go to an English font chosen by size, and la or
 * _la followed by an alef form can become one combined glyph when handleLA is set.
 */
package sama.framework.font;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import sama.framework.font.alpha.Homa14;
import sama.framework.font.english.EngFont12;
import sama.framework.font.english.EngFont14;
import sama.framework.font.english.EngFont20;
import sama.framework.font.english.GenericEnglishFont;
import sama.framework.multilang.LM;
import sama.framework.utils.Content;

public abstract class GenericFarsiFont extends GenericFont {
	/**
	 * Advance for a Space code; it hides GenericFont.spaceSize with the same value of 2, and
	 * unqualified uses in this class resolve to this field.
	 */
	public static final int spaceSize = 2;

	/**
	 * Codes of the letter forms that may follow la or _la; they are compared against but never
	 * assigned in this class.
	 */
	protected short _alef;

	protected short _alefHamze;
	protected short _alefhamze;
	protected short _la;
	protected short la;

	/**
	 * First of six consecutive combined glyph codes; the drawers add 0 to 5 to it, even offsets
	 * for la and odd ones for _la.
	 */
	protected int         la_index;
	/**
	 * While false, the default, la and _la are drawn as ordinary letters.
	 */
	protected boolean handleLA = false;

	public GenericFarsiFont(byte fontSize) {
		super(fontSize);
	}

	public GenericFarsiFont(int color, byte fontSize) {
		super(color, fontSize);
	}

	/**
	 * Finds searchStr in string from pos and converts that plain-text hit into positions inside
	 * erabString, the same text with extra mark characters. Returns {start, end, rawStart}, or
	 * {-1, -1, -1} when there is no hit. LM.getLang() == 1 picks the Arabic replacement table; any
	 * other value picks the Farsi one.
	 */
	public static int[] findSubStringPos(StringBuffer string, StringBuffer erabString, String searchStr, int pos) {
		// The base entry at index n is rewritten to the target entry at index n. Two-character
		// pairs shrink to one placeholder letter a to f, line-break pairs shrink to a single \r,
		// and some entries map to the empty string, so positions after them move left by the
		// length difference.
		String[] baseLettersFarsi      = new String[] {"ّ" + "َ", "ّ" + "ِ", "ّ" + "ُ", "ّ" + "ً", "ّ" + "ٍ", "ّ" + "ٌ", "\n\r", "\r\n", "\n", "\u200c", "\u200f", "ک", "ی", "ـ", ",", "ى", "ْ" + "ء"};
		String[] targetLettersFarsi    = new String[] {"a", "b", "c", "d", "e", "f", "\r", "\r", "\r", " ", " ", "ك", "ي", "", "،", "ي", "ء"};
		String[] baseLettersArabic     = new String[] {"ّ" + "َ", "ّ" + "ِ", "ّ" + "ُ", "ّ" + "ً", "ّ" + "ٍ", "ّ" + "ٌ", "\n\r", "\r\n", "\n", "\u200c", "\u200f", "ک", "ـ", ",", "ى", "ْ" + "ء"};
		String[] targetLettersArabic   = new String[] {"a", "b", "c", "d", "e", "f", "\r", "\r", "\r", " ", " ", "ك", "", "،", "\u06cc", "ء"};
		String[] baseLetters, targetLetters;

		if (LM.getLang() == 1) {
			baseLetters   = baseLettersArabic;
			targetLetters = targetLettersArabic;
		} else {
			baseLetters   = baseLettersFarsi;
			targetLetters = targetLettersFarsi;
		}
		String tmp      = string.toString();
		int firstPos  = tmp.indexOf(searchStr.toString(), pos);
		int[] res;
		if (firstPos == -1) {
			res = new int[] {-1, -1, -1};
		} else {
			int fPos = firstPos;
			int secondPos = firstPos + searchStr.length();
			int i;
			// Replacements run on this copy, so the caller's erabString is left unchanged.
			StringBuffer erabString1 = new StringBuffer(erabString.toString());
			String s = erabString1.toString();

			// The bound firstPos grows inside the loop, so each mark met pushes the scan one step
			// further. For example, a hit at plain index 3 with one mark at index 1 gives firstPos
			// 4. erabString must be long enough for the shifted range or charAt throws
			// StringIndexOutOfBoundsException.
			for (i = 0; i < firstPos; i++) {
				char c = s.charAt(i);
				if (c == 'َ' || c == 'ُ' || c == 'ِ' || c == 'ً' || c == 'ٌ' || c == 'ٍ' || c == 'ّ' || c == 'ْ' || c == 'a' || c == 'b' || c == 'c' || c == 'd' || c == 'e' || c == 'f') {
					firstPos++;
					secondPos++;
				}
			}

			// Marks inside the match extend only the end. The scan starts one past firstPos, so
			// the character at firstPos itself is checked by neither loop.
			for (i = firstPos + 1; i < secondPos; i++) {
				char c = s.charAt(i);
				if (c == 'َ' || c == 'ُ' || c == 'ِ' || c == 'ً' || c == 'ٌ' || c == 'ٍ' || c == 'ّ' || c == 'ْ' || c == 'a' || c == 'b' || c == 'c' || c == 'd' || c == 'e' || c == 'f') {
					secondPos++;
				}
			}

			// For each table entry, its first occurrence is replaced repeatedly. An occurrence
			// before firstPos shifts both positions, one before secondPos shifts only the end, and
			// one at or after secondPos ends work on that entry. For example, a "\r\n" before the
			// hit becomes "\r" and both positions drop by 1, while "ک" becomes "ك" and shifts
			// nothing.
			for (i = 0; i < baseLetters.length; i++) {
				while (true) {
					int k  = erabString1.toString().indexOf(baseLetters[i]);
					if (k > -1) {
						if (k < firstPos){
							firstPos  -= baseLetters[i].length() - targetLetters[i].length();
						}
						if (k < secondPos) {
							secondPos -= baseLetters[i].length() - targetLetters[i].length();
							erabString1.delete(k, (int) (baseLetters[i].length() + k));
							erabString1.insert(k, targetLetters[i]);
						} else
							break;
					} else
						break;
				}
			}

			// fPos keeps the raw index in string, before any mark or replacement adjustment.
			res = new int[] {firstPos, secondPos, fPos};
		}
		return res;
	}

	/**
	 * Encodes with the Homa14 instance regardless of the calling font, then prints the codes
	 * through GenericFont.printEncodedString(short[]).
	 */
	public static void printEncodedString(String str) {
		printEncodedString(Homa14.getInstance().encodeString(new StringBuffer(str)));
	}

	/**
	 * x is the letter's right edge. Glyph C is image columns regions[C] up to regions[C+1], drawn
	 * to end at x, with the background filled first unless backColor is -1. The width is returned
	 * so callers can move x left. Space only paints background, and Split and ParagraphEnd take no
	 * room. Any exception, such as a code outside regions, yields 0, so that letter is skipped
	 * without advancing.
	 */
	@Override
	public int drawFarsiLetter(Graphics g, int y, int x, short C, int backColor, int fontColor) {
		int width = 0;
		try {
			if (C == Space) {
				width = getWidth(C);
				if (backColor != -1) {
					g.setColor(backColor);
					g.fillRect(x - width, y, width, height);
				}
			} else if (C == Split || C == ParagraphEnd) {
				width = 0;
			} else {
				width = regions[C + 1] - regions[C];
				if (backColor != -1) {
					g.setColor(backColor);
					g.fillRect(x - width, y, width, height);
				}

				g
						.drawRegion(img, regions[C], 0, width, height, 0,
								x - width, y, Graphics.LEFT | Graphics.TOP);
			}
		} catch (Exception e) {
			width = 0;
		}

		return width;
	}

	/**
	 * Uses the same width rules as drawFarsiLetter, but the destination coordinates are swapped: y
	 * becomes the horizontal position and x - width the vertical one. Decreasing x therefore moves
	 * successive letters up the screen while the glyph image is drawn untransformed. No background
	 * is painted.
	 */
	public int drawFarsiLetterWithRotate(Graphics g, int y, int x, short C) {
		int width;
		try {
			if (C == Space) {
				width = getWidth(C);
			} else if (C == Split || C == ParagraphEnd) {
				width = 0;
			} else {
				width = regions[C + 1] - regions[C];
				g
						.drawRegion(img, regions[C], 0, width, height, 0, y,
								x - width, Graphics.LEFT | Graphics.TOP);
			}
		} catch (Exception e) {
			width = 0;
		}
		return width;
	}

	/**
	 * Turns a left edge into the right edge that the right-aligned drawer expects; for example,
	 * left 10 and width 30 start drawing at 40.
	 */
	@Override
	public int drawStringAlignLeft(Graphics g, int y, int x,
			short[] s) {
		int width = getWidth(s);
		drawStringAlignRight(g, y, x + width, s);
		return width;
	}

	/**
	 * The right edge is centerX plus half the width, using integer division. For example, width 41
	 * and centerX 100 give a right edge of 120 and a left edge of 79, so the odd pixel falls on
	 * the left.
	 */
	@Override
	public int drawStringAlignCenter(Graphics g, int y, int centerX,
			short[] s) {
		int width = getWidth(s);
		int x = centerX + width / 2;
		drawStringAlignRight(g, y, x, s);
		return width;
	}

	@Override
	public int drawStringAlignRight(Graphics g, int y, int x,
			short[] s) {
		return 0;
	}

	/**
	 * Draws codes from startIndex up to but not including endIndex, moving leftward from right
	 * edge x. Per-letter colors come from highlightArray, looked up by content position.
	 */
	@Override
	public int drawString(Graphics g, int y, int x, Content s, int startIndex, int endIndex, Vector highlightArray) {
		short C;

		int[] letterColors = new int[2];

		for (int i = startIndex; i < endIndex; i++) {
			C = s.readPos(i);

			// set backColor and fontColor from the highlights
			if (C > 200) {
				letterColors[0] = -1;
				letterColors[1] = -1;
			} else {
				setLetterHighlightColor(letterColors, highlightArray, i);
			}

			// The do-while leaves i on the closing marker, so the for loop's increment resumes
			// after the run. The English text is drawn right-aligned at x, and x moves left by its
			// width.
			if (C == EnglishStatementBeginEnd) {
				do {
					i++;
				} while (s.readPos(i) != EnglishStatementBeginEnd);
				x -= drawEngString(g, y, x, s, i);

			} else if (C == Split || C == ParagraphEnd) {
				// nothing to draw
			} else if (C > 200) {
				// codes above 200 are marks drawn over the previous letter without advancing
				C -= 200;
				// The previous letter already moved x left by its own width, so using x + width as
				// the right edge lays the mark over that letter's leftmost columns. For example,
				// code 215 draws glyph 15 this way.
				int width = getWidth(C);
				drawFarsiLetter(g, y, x + width, C, -1, -1);
			} else if (handleLA && (C == la || C == _la)) {
				boolean shouldFix = true;
				short C1 = s.readPos(i + 1);
				if (C1 > 200) {
					C1 = s.readPos(i + 2);
					if (C1 != _alef && C1 != _alefHamze && C1 != _alefhamze) {
						shouldFix = false;
					}
				} else {
					if (C1 != _alef && C1 != _alefHamze && C1 != _alefhamze) {
						shouldFix = false;
					}
				}

				if (!shouldFix) {
					x -= drawFarsiLetter(g, y, x, C, letterColors[0], letterColors[1]);
				} else {
					int index = 0;
					// The combined glyph is la_index plus 0, 2 or 4 for la and plus 1, 3 or 5 for
					// _la, by alef form; for example, _la followed by _alef draws la_index + 5.
					if (C == la) {
						if (C1 == _alefHamze)
							index = 0;
						else if (C1 == _alefhamze)
							index = 2;
						else if (C1 == _alef)
							index = 4;
					} else {
						if (C1 == _alefHamze)
							index = 1;
						else if (C1 == _alefhamze)
							index = 3;
						else if (C1 == _alef)
							index = 5;
					}

					short c1 = (short) (la_index + index);
					int width = drawFarsiLetter(g, y, x, c1, letterColors[0], letterColors[1]);
					// A mark between la and the alef is drawn with its left edge at the middle of
					// the combined glyph, and i then skips both the mark and the alef. Without a
					// mark, only the alef is skipped, because the combined glyph already shows it.
					C1 = s.readPos(i + 1);
					if (C1 > 200) {
						C1 = (short) (C1 - 200);
						int w = getWidth(C1);
						drawFarsiLetter(g, y, x + w - width / 2, C1, -1, -1);
						i += 2;
					} else {
						i++;
					}
					x -= width;
				}
			} else {
				x -= drawFarsiLetter(g, y, x, C, letterColors[0], letterColors[1]);
			}
		}

		return 0;
	}

	/**
	 * Rotated variant without highlighting. Returns the total advance currX - x, which includes
	 * any English run's width. Each Space advances by 2, matching spaceSize.
	 */
	@Override
	public int drawStringWithRotate(Graphics g, int y, int x, Content s, int startIndex, int endIndex) {
		short C;
		int currX = x;
		for (int i = startIndex; i < endIndex; i++) {
			C = s.readPos(i);

			if (C == EnglishStatementBeginEnd) {
				do {
					i++;
				} while (s.readPos(i) != EnglishStatementBeginEnd);
				x -= drawEngString(g, y, x, s, i);

			} else if (C == Split || C == ParagraphEnd) {
				// nothing to draw
			} else if (C == Space) {
				x -= 2;
			} else if (C > 200) {
				C -= 200;
				int width = getWidth(C);
				drawFarsiLetterWithRotate(g, y, x + width, C);
			} else if (handleLA && (C == la || C == _la)) {
				boolean shouldFix = true;
				short C1 = s.readPos(i + 1);
				if (C1 > 200) {
					C1 = s.readPos(i + 2);
					if (C1 != _alef && C1 != _alefHamze && C1 != _alefhamze) {
						shouldFix = false;
					}
				} else {
					if (C1 != _alef && C1 != _alefHamze && C1 != _alefhamze) {
						shouldFix = false;
					}
				}

				if (!shouldFix) {
					x -= drawFarsiLetterWithRotate(g, y, x, C);
				} else {
					int index = 0;
					if (C == la) {
						if (C1 == _alefHamze)
							index = 0;
						else if (C1 == _alefhamze)
							index = 2;
						else if (C1 == _alef)
							index = 4;
					} else {
						if (C1 == _alefHamze)
							index = 1;
						else if (C1 == _alefhamze)
							index = 3;
						else if (C1 == _alef)
							index = 5;
					}

					short c1 = (short) (la_index + index);
					int width = drawFarsiLetterWithRotate(g, y, x, c1);
					C1 = s.readPos(i + 1);
					if (C1 > 200) {
						C1 = (short) (C1 - 200);
						int w = getWidth(C1);
						drawFarsiLetterWithRotate(g, y, x + w - width / 2, C1);
						i += 2;
					} else {
						i++;
					}
					x -= width;
				}
			} else {
				x -= drawFarsiLetterWithRotate(g, y, x, C);
			}
		}
		return currX - x;
	}

	/**
	 * Array version of the rotated drawer. Its English branch keeps engStart because the array
	 * drawEngString reads forward from the opening marker, while the loop still leaves i on the
	 * closing marker.
	 */
	@Override
	public int drawStringWithRotate(Graphics g, int y, int x, short[] s) {
		short C;
		int currX = x;
		int len = s.length;
		for (int i = 0; i < len; i++) {
			C = s[i];

			if (C == EnglishStatementBeginEnd) {
				int engStart = i;
				do {
					i++;
				} while (s[i] != EnglishStatementBeginEnd);
				x -= drawEngString(g, y, x, s, engStart);

			} else if (C == Split || C == ParagraphEnd) {
				// nothing to draw
			} else if (C == Space) {
				x -= spaceSize;
			} else if (C > 200) {
				C -= 200;
				int width = getWidth(C);
				drawFarsiLetterWithRotate(g, y, x + width, C);
			} else if (handleLA && (C == la || C == _la)) {
				boolean shouldFix = true;
				short C1 = s[i + 1];
				if (C1 > 200) {
					C1 = s[i + 2];
					if (C1 != _alef && C1 != _alefHamze && C1 != _alefhamze) {
						shouldFix = false;
					}
				} else {
					if (C1 != _alef && C1 != _alefHamze && C1 != _alefhamze) {
						shouldFix = false;
					}
				}

				if (!shouldFix) {
					x -= drawFarsiLetterWithRotate(g, y, x, C);
				} else {
					int index = 0;
					if (C == la) {
						if (C1 == _alefHamze)
							index = 0;
						else if (C1 == _alefhamze)
							index = 2;
						else if (C1 == _alef)
							index = 4;
					} else {
						if (C1 == _alefHamze)
							index = 1;
						else if (C1 == _alefhamze)
							index = 3;
						else if (C1 == _alef)
							index = 5;
					}

					short c1 = (short) (la_index + index);
					int width = drawFarsiLetterWithRotate(g, y, x, c1);
					C1 = s[i + 1];
					if (C1 > 200) {
						C1 = (short) (C1 - 200);
						int w = getWidth(C1);
						drawFarsiLetterWithRotate(g, y, x + w - width / 2, C1);
						i += 2;
					} else {
						i++;
					}
					x -= width;
				}
			} else {
				x -= drawFarsiLetterWithRotate(g, y, x, C);
			}
		}
		return currX - x;
	}

	/**
	 * Font choice by size: 12 or less uses EngFont12, up to 14 uses EngFont14, and anything larger
	 * uses EngFont20, so size 13 maps to EngFont14. Each code after the opening marker, up to the
	 * next marker, is cast back to a char, re-encoded by that font and drawn right-aligned at x.
	 * The returned width lets the caller move x left.
	 */
	private int drawEngString(Graphics g, int y, int x, short[] s, int index) {
		int width = 0;
		GenericEnglishFont font;
		if (getFontSize() <= 12) {
			font = EngFont12.getInstance(color);
		} else if (getFontSize() <= 14) {
			font = EngFont14.getInstance(color);
		} else {
			font = EngFont20.getInstance(color);
		}
		StringBuffer str = new StringBuffer();
		int     i     = index + 1;

		while (s[i] != EnglishStatementBeginEnd) {
			str.append((char) s[i++]);
		}

		width = font.drawStringAlignRight(g, y, x, font.encodeString(str));
		return width;
	}

	/**
	 * Uses the same font choice as the array version, and draws the text 2 units below y.
	 */
	private int drawEngString(Graphics g, int y, int x, Content s, int index) {
		int width = 0;
		GenericEnglishFont font;
		if (getFontSize() <= 12) {
			font = EngFont12.getInstance(color);
		} else if (getFontSize() <= 14) {
			font = EngFont14.getInstance(color);
		} else {
			font = EngFont20.getInstance(color);
		}
		StringBuffer str = new StringBuffer();
		// index points at the closing marker, so read the English text backwards
		int     i     = index - 1;

		while (s.readPos(i) != EnglishStatementBeginEnd) {
			str.insert(0, (char) s.readPos(i--));
		}

		width = font.drawStringAlignRight(g, y + 2, x, font.encodeString(str));
		return width;
	}

	/**
	 * Sums advances the same way the drawers step x. Space counts spaceSize, while marks, Split
	 * and ParagraphEnd count 0. An English run counts its English-font width once while i skips to
	 * its closing marker. For example, {Space, Space} gives 4. Any exception ends the sum and
	 * returns the width added so far.
	 */
	@Override
	public int getWidth(short[] s) {
		int w = 0;
		try {
			for (int i = 0; i < s.length; i++) {
				short c = s[i];
				if (c == EnglishStatementBeginEnd) {
					w += getEngStringWidth(s, i);
					c = s[++i];
					while (c != EnglishStatementBeginEnd) {
						c = s[++i];
					}
				} else if (c == Space) {
					w += spaceSize;
				} else if (c > 200 || c == Split || c == ParagraphEnd) {
					w += 0;
				} else {
					w += regions[c + 1] - regions[c];
				}
			}
		} catch (Exception ex) {
		}
		return w;
	}

	/**
	 * A mark code above 200 measures 0 here, so the drawers' mark branches subtract 200 first to
	 * get the underlying glyph's width.
	 */
	@Override
	public int getWidth(short c) {
		int w = 0;
		if (c == Space) {
			w = spaceSize;
		} else if (c > 200 || c == Split || c == ParagraphEnd) {
			w += 0;
		} else {
			w = regions[c + 1] - regions[c];
		}
		return w;
	}

	/**
	 * Measures the run after the opening marker at index, using the same size-based font choice as
	 * drawEngString so drawing and measuring agree.
	 */
	private int getEngStringWidth(short[] s, int index) {
		int width = 0;
		GenericEnglishFont font;
		if (getFontSize() <= 12) {
			font = EngFont12.getInstance(color);
		} else if (getFontSize() <= 14) {
			font = EngFont14.getInstance(color);
		} else {
			font = EngFont20.getInstance(color);
		}
		
		StringBuffer str = new StringBuffer();
		int     i     = index + 1;

		while (s[i] != EnglishStatementBeginEnd) {
			str.append((char) s[i++]);
		}
		width += font.getWidth(font.encodeString(str));
		return width;
	}

	/**
	 * English text in the range is measured one char at a time with engfont.getWidth(char) rather
	 * than by encoding the whole run. Any exception, such as a read past the content, stops the
	 * loop and returns the width counted so far.
	 */
	@Override
	public int getWidth(Content text, int beginIndex, int endIndex) {
		int w = 0;
		GenericEnglishFont engfont = null;
		if (getFontSize() <= 12) {
			engfont = EngFont12.getInstance(color);
		} else if (getFontSize() <= 14) {
			engfont = EngFont14.getInstance(color);
		} else {
			engfont = EngFont20.getInstance(color);
		}

		for (int i = beginIndex; i < endIndex; i++) {
			try {
				short c = text.readPos(i);
				if (c == EnglishStatementBeginEnd) {
					c = text.readPos(++i);
					while (c != EnglishStatementBeginEnd) {
						w += engfont.getWidth((char) c);
						c = text.readPos(++i);
					}
				} else if (c == Space) {
					w += spaceSize;
				} else if (c > 200 || c == Split || c == ParagraphEnd) {
					w += 0;
				} else {
					w += regions[c + 1] - regions[c];
				}
			} catch (Exception ex) {
				break;
			}
		}
		return w;
	}

	@Override
	public short[] encodeString(String str) {
		return encodeString(new StringBuffer(str));
	}

	/**
	 * For language 0, 'ی' is replaced by 'ي'. In every language, 'ک' is replaced by 'ك'.
	 */
	@Override
	public String correctString(String str) {
		String s;
		if (LM.getLang() == 0)
			s = str.replace('ی', 'ي');
		else
			s = str;
		return s.replace('ک', 'ك');
	}

	@Override
	public abstract short[] encodeString(StringBuffer s);

	public abstract short[] encodeString(StringBuffer str, boolean isFarsi);

	public abstract short[] encodeStringWithEnglish(String str);
}
