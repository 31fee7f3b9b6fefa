package sama.framework.multilang;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import sama.framework.font.GenericFont;
import sama.framework.font.alpha.Homa12;
import sama.framework.font.alpha.arabic.ArabicHoma12;

@RunWith(RobolectricTestRunner.class)
public class FarsiLangTest {

	@Test
	public void setLangFarsiGivesPersianTitlesEncoded() {
		LM.setLang(LM.Farsi);
		assertFalse(LM.isLtr());
		assertArrayEquals(Homa12.getInstance().encodeString("\u0627\u0646\u0635\u0631\u0627\u0641"),
				LM.getTitle(LM._Cancel));
		assertArrayEquals(Homa12.getInstance().encodeString("\u062e\u0631\u0648\u062c"),
				LM.getTitle(LM._Exit));
		assertNull(LM.getTitle(26));

		LM.setLang(LM.Arabic);
		assertArrayEquals(ArabicHoma12.getInstance().encodeString("\u062e\u0631\u0648\u062c"),
				LM.getTitle(LM._Exit));
	}

	@Test
	public void arabicSmallFontGivesTheDigitsSevenAndEightTheirWidths() {
		LM.setLang(LM.Arabic);
		GenericFont font = LM.getSmallFont();
		assertTrue(font.getWidth(font.encodeString("7")) < 10);
		assertTrue(font.getWidth(font.encodeString("8")) > 0);
	}
}
