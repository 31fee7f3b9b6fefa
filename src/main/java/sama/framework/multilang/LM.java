/*
 * Keeps the current user-interface language as process-wide static state and routes text and font
 * requests to one language object. A caller picks a language with setLang, which stores the code
 * and builds the matching subclass, or installs an instance with setLangObj. The static helpers
 * then call the abstract hooks on that instance. These hooks look up a menu or message title by
 * integer id, encode strings to short arrays, and hand out fonts in several sizes. Every static
 * helper other than the two setters, getLang and isLangLtr dereferences langObj, so one of the
 * setters must run first or a NullPointerException follows.
 */
package sama.framework.multilang;

import sama.framework.font.GenericFont;

public abstract class LM
{
	//Language Codes
	public static final int Farsi = 0;
	public static final int Arabic = 1;
	public static final int English = 2;
	public static final int Latin = 3;

	/**
	 * Title ids passed to getTitle and getEncodedTitle. They are not declared in numeric order,
	 * but each value must stay distinct, because subclasses use them as case labels in one switch
	 * and two equal labels would not compile.
	 */
	public static final int _Cancel 				= 0;
	public static final int _Select 				= 1;
	public static final int _BookIndex 				= 2;
	public static final int _SearchDotDotDot 		= 3;
	public static final int _Settings 				= 4;
	public static final int _Member 				= 5;
	public static final int _Help 					= 6;
	public static final int _AboutDotDotDot 		= 7;
	public static final int _Exit 					= 8;
	public static final int _Bluetooth 				= 9;
	public static final int _Ok 					= 10;
	public static final int _AreYouSure 			= 11;
	public static final int _Options 				= 12;
	public static final int _Return 				= 13;
	public static final int _Yes 					= 14;
	public static final int _No 					= 15;
	public static final int _Empty 					= 16;
	public static final int _Send 					= 17;
	public static final int _SettingsFontSize 		= 18;
	public static final int _Save 					= 19;
	public static final int _Remove 				= 20;
	public static final int _Show 					= 21;
	public static final int _Bookmarks 				= 22;
	public static final int _ChangeFont 			= 23;
	public static final int _NextContent 			= 24;
	public static final int _PrevContent 			= 25;
	public static final int _SendSMS 				= 27;
	public static final int _StartSelecting 		= 28;
	public static final int _EndSelecting 			= 29;
	public static final int _AddBookmark 			= 30;
	public static final int _ViewPics 				= 31;
	public static final int _NextPic 				= 32;
	public static final int _View 					= 33;
	public static final int _RemoveBookmark 		= 34;
	public static final int _NextBookmark 			= 35;
	public static final int _PrevBookmark 			= 36;
	public static final int _Note 					= 37;
	public static final int _Search 				= 38;
	public static final int _Footnote 				= 39;
	public static final int _Stop 					= 40;
	public static final int _SearchFieldTitle 		= 41;
	public static final int _Edit 					= 42;
	public static final int _GotoVerse 				= 65;
	public static final int _RepeatCount 			= 62;
	public static final int _Volume 				= 63;
	public static final int _Notes 					= 64;
	public static final int _Index 					= 61;
	public static final int _SelectCity 			= 60;
	public static final int _VerseNumber 			= 59;
	public static final int _High 					= 58;
	public static final int _Medium 				= 57;
	public static final int _Low 					= 56;
	public static final int _LargeFont 				= 55;
	public static final int _MediumFont 			= 54;
	public static final int _SmallFont 				= 53;
	public static final int _StopPlayVerse 			= 52;
	public static final int _PlayVerse 				= 51;
	public static final int _PrevVerse 				= 50;
	public static final int _NextVerse 				= 49;
	public static final int _ShowTranslate 			= 48;
	public static final int _ShowTafsir 			= 47;
	public static final int _NotRotateContent 		= 46;
	public static final int _RotateContent 			= 45;
	public static final int _PlaySound 				= 44;
	public static final int _GotoVerseDotDotDot 	= 43;
	public static final int _Title 					= 84;
	public static final int _New 					= 85;
	public static final int _Price 					= 86;
	public static final int _GotoDotDotDot 			= 87;

	public static final int _SettingsDefaultTafsir 	= 68;
	public static final int _SelectJoz 				= 67;
	public static final int _PleaseWait 			= 66;
	public static final int _QuranContent 			= 69;
	public static final int _Tafsir 				= 70;
	public static final int _SearchIn 				= 71;
	public static final int _NotSupportedFeature 	= 72;
	public static final int _PleaseRestartApp 		= 73;
	public static final int _BluetoothIsOff 		= 74;
	public static final int _QiblahLocator 			= 75;
	public static final int _SearchTitle 			= 76;
	public static final int _AboutMoasese 			= 77;
	public static final int _Highlight 				= 78;
	public static final int _SearchInIndex 			= 79;
	public static final int _SoundFileNotFound 		= 80;
	public static final int _AlphabetKeyboard 		= 81;
	public static final int _Sharh 					= 82;
	public static final int _CreateNewCategory 		= 83;

	public static final int _Farsi 					= 93;
	public static final int _Arabic 				= 94;
	public static final int _English 				= 95;
	public static final int _AboutRalviVik 			= 96;
	public static final int _AboutAutor 			= 97;
	public static final int _SelectFilePath 		= 98;
	public static final int _ActivationPage 		= 99;
	public static final int _TrackingCode 			= 100;
	public static final int _MessageWaitUntilSMSCome = 101;
	public static final int _ActivationCode 		= 102;
	public static final int _SerialNumber 			= 103;
	public static final int _ThanksForRegister 		= 104;
	public static final int _CodeNotValid 			= 105;
	public static final int _MemberDesc 			= 106;
	public static final int _MemberThanks 			= 107;
	public static final int _Start				 	= 108;
	public static final int _SahifeContent		 	= 88;
	public static final int _Graphical				= 90;
	public static final int _Simple					= 91;
	public static final int _SelectGraphicMode		= 89;
	public static final int _AppLang				= 92;
	/**
	 * Code last given to setLang; setLangObj does not change it, so lang and langObj can disagree
	 * after an instance is installed directly.
	 */
	public static int lang;
	/**
	 * Writing direction of this language object, read through isLtr; it defaults to false unless a
	 * subclass constructor sets it, as LatinLang does.
	 */
	protected boolean ltr;

	/**
	 * Active language instance that the static helpers delegate to; a language change replaces it
	 * with another object rather than altering it.
	 */
	public static LM langObj;
	
	/**
	 * Installs an instance directly and leaves lang untouched.
	 */
	public static void setLangObj(LM langObj1){
		langObj = langObj1;
	}

	/**
	 * Looks up a title through the active language; for LatinLang an id outside its switch, such
	 * as _GotoVerse (65), yields null, so callers must handle a null array.
	 */
	public static short[] getTitle(int titleId){
		return langObj.getEncodedTitle(titleId);
	}

	public abstract short[] getEncodedTitle(int titleId);

	public static int getLang(){
		return lang;
	}

	/**
	 * Stores the code first, then builds a fresh language object; a code other than the four cases
	 * leaves langObj at its previous value while lang already holds the new code, so getLang and
	 * the active language can diverge.
	 */
	public static void setLang(int lang1){
		lang = lang1;

		switch (lang){
		case Farsi: langObj = new FarsiLang(); break;
		case Arabic: langObj = new ArabicLang(); break;
		case English: langObj = new EnglishLang(); break;
		case Latin: langObj = new LatinLang(); break;
		}
	}

	/**
	 * Reads the active object's flag, so it follows setLangObj as well as setLang, unlike
	 * isLangLtr, which answers from a code alone.
	 */
	public static boolean isLtr(){
		return langObj.ltr;
	}
	
	/**
	 * Answers without building an object: only Latin (3) and English (2) give true; Farsi, Arabic
	 * and any unknown code give false.
	 */
	public static boolean isLangLtr(int l){
		boolean r = false;
		switch (l) {
		case Latin:
			r = true;
			break;
			
		case English:
			r = true;
			break;

		}
		return r;
	}
	
	/**
	 * For LatinLang the very small font comes from LatinFont12, the same source as getSmallFont.
	 */
	public static GenericFont getVerySmallFont(){
		return langObj.getObjVerySmallFont();
	}

	/**
	 * The rgb overloads pass the colour value unchanged to the active language's font method.
	 */
	public static GenericFont getVerySmallFont(int rgb){
		return langObj.getObjVerySmallFont(rgb);
	}

	protected abstract GenericFont getObjVerySmallFont();

	protected abstract GenericFont getObjVerySmallFont(int rgb);

	public static GenericFont getSmallFont(){
		return langObj.getObjSmallFont();
	}

	public static GenericFont getSmallFont(int rgb){
		return langObj.getObjSmallFont(rgb);
	}

	public static GenericFont getMediumFont(){
		return langObj.getObjMediumFont();
	}

	public static GenericFont getMediumFont(int rgb){
		return langObj.getObjMediumFont(rgb);
	}

	public static GenericFont getLargeFont(){
		return langObj.getObjLargeFont();
	}

	public static GenericFont getLargeFont(int rgb){
		return langObj.getObjLargeFont(rgb);
	}

	protected abstract GenericFont getObjSmallFont();

	protected abstract GenericFont getObjSmallFont(int rgb);

	protected abstract GenericFont getObjLargeFont();

	protected abstract GenericFont getObjLargeFont(int rgb);

	protected abstract GenericFont getObjMediumFont();

	protected abstract GenericFont getObjMediumFont(int rgb);

	/**
	 * Unlike the get helpers, which return whatever the language's getInstance call gives, the
	 * create helpers reach methods that construct a new font on each call in LatinLang, so each
	 * call returns a distinct object.
	 */
	public static GenericFont createSmallFont(int rgb){
		return langObj.createObjSmallFont(rgb);
	}

	public static GenericFont createMediumFont(int rgb){
		return langObj.createObjMediumFont(rgb);
	}

	public static GenericFont createLargeFont(int rgb){
		return langObj.createObjLargeFont(rgb);
	}

	protected abstract GenericFont createObjSmallFont(int rgb);

	protected abstract GenericFont createObjMediumFont(int rgb);

	protected abstract GenericFont createObjLargeFont(int rgb);

	/**
	 * Encodes with the active language's rules.
	 */
	public static short[] encodeString(String str){
		return langObj.encodeObjString(str);
	}

	/**
	 * Encodes with this object's own rules rather than those of langObj, so a subclass building
	 * its titles stays consistent even when it is not the active language.
	 */
	protected short[] encodeStr(String str){
		return encodeObjString(str);
	}

	protected abstract short[] encodeObjString(String str);
}
