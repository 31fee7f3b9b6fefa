/*
 * Supplies the Latin-script language: a fixed set of title strings, left-to-right direction, and
 * three font classes spread over the four font sizes. getEncodedTitle maps an id to its string and
 * encodes it on every call. The encoding passes through encodeStr and encodeObjString to the small
 * font's encoder, so LatinFont12 encodes each title whatever font later draws it. The get methods
 * take fonts from each class's getInstance, and the create methods build a new object.
 */
package sama.framework.multilang;

import sama.framework.font.GenericFont;
import sama.framework.font.latin.LatinFont12;
import sama.framework.font.latin.LatinFont14;
import sama.framework.font.latin.LatinFont20;

public class LatinLang extends LM
{
	/**
	 * Text for each title id, picked by getEncodedTitle's switch; shSearchDotDotDot and shSearch
	 * hold the same text, so _SearchDotDotDot and _Search encode identically.
	 */
	private String shSelect = "Seçmək";
	private String shCancel = "Ləğv";
	private String shBookIndex = "Kitabın mündəricatı";
	private String shSearchDotDotDot = "Axtarış";
	private String shSettings = "Tənzimləmə";
	private String shMember = "Üzv olmaq";
	private String shHelp = "Kömək";
	private String shAboutDotDotDot = "barəsində";
	private String shExit = "Xaric olmaq";
	private String shBluetooth = "Blutus";
	private String shOk = "Təsdiq";
	private String shAreYouSure = "Buna əminsinizmi?";
	private String shOptions = "Menular";
	private String shReturn = "Qayıdış";
	private String shYes = "Bəli";
	private String shNo = "Xeyr";
	private String shEmpty = "Boş";
	private String shSend = "Göndər";
	private String shSettingsFontSize = "Şriftin ölçüsü";
	private String shSave = "Hafizəyə yaz";
	private String shRemove = "Sil";
	private String shShow = "Nümayiş";
	private String shBookmarks = "Əlamətlər";
	private String shChangeFont = "Şrifti dəyişmək";
	private String shNextContent = "Sonrakı mətn";
	private String shPrevContent = "Əvvəlki mətn";
	private String shSendSMS = "Mesaj  göndərmək";
	private String shStartSelecting = "Mətnin əvvəlini seç";
	private String shEndSelecting = "Mətnin axırını seç";
	private String shAddBookmark = "Əlamət icad edilməsi";
	private String shRemoveBookmark = "Əlamətin  silinməsi";
	private String shViewPics = "Təsvirlərin nümayişi";
	private String shNextPic = "Növbəti təsvir";
	private String shNextBookmark = "Sonrakı əlamət";
	private String shPrevBookmark = "Əvvəlki əlamət";
	private String shNote = "Qeydlər";
	private String shView = "Müşahidə";
	private String shSearch = "Axtarış";
	private String shFootnote = "Vərəqaltı haşiyə";
	private String shStop = "Dayan";
	private String shSearchFieldTitle = "Kəlmə";
	private String shEdit = "";
	/**
	 * Label for _AlphabetKeyboard (81), the only id above _Edit (42) that this class maps.
	 */
	private String shAlphabetKeyboard = "ABC";

	/**
	 * Marks the language as left-to-right, matching isLangLtr(Latin); without this, ltr would keep
	 * its default false and isLtr would disagree with isLangLtr.
	 */
	public LatinLang(){
		ltr = true;
	}

	/**
	 * Each create method builds a fresh object per call: large uses LatinFont20, medium
	 * LatinFont14, small LatinFont12.
	 */
	protected GenericFont createObjLargeFont(int rgb){
		return new LatinFont20(rgb);
	}

	protected GenericFont createObjMediumFont(int rgb){
		return new LatinFont14(rgb);
	}

	protected GenericFont createObjSmallFont(int rgb){
		return new LatinFont12(rgb);
	}

	/**
	 * Always encodes through LatinFont12's getInstance, so encoded arrays follow that font's
	 * encoding even when the text is drawn with LatinFont14 or LatinFont20.
	 */
	protected short[] encodeObjString(String str){
		return getObjSmallFont().encodeString(str);
	}

	/**
	 * Very small has no font of its own and reuses LatinFont12, the same as small.
	 */
	protected GenericFont getObjVerySmallFont(){
		return LatinFont12.getInstance();
	}

	protected GenericFont getObjVerySmallFont(int rgb){
		return LatinFont12.getInstance(rgb);
	}

	protected GenericFont getObjSmallFont(){
		return LatinFont12.getInstance();
	}

	protected GenericFont getObjSmallFont(int rgb){
		return LatinFont12.getInstance(rgb);
	}

	protected GenericFont getObjMediumFont(){
		return LatinFont14.getInstance();
	}

	protected GenericFont getObjMediumFont(int rgb){
		return LatinFont14.getInstance(rgb);
	}

	protected GenericFont getObjLargeFont(){
		return LatinFont20.getInstance();
	}

	protected GenericFont getObjLargeFont(int rgb){
		return LatinFont20.getInstance(rgb);
	}

	/**
	 * Builds a new encoded array on each call with no caching. Any id not listed, for example
	 * _GotoVerse (65) or _Title (84), falls through with title still null and returns null. Case
	 * order does not matter, since each case ends in break.
	 */
	public short[] getEncodedTitle(int titleId){
		short[] title = null;

		switch (titleId){
		case _Select: title = encodeStr(shSelect); break;
		case _Cancel: title = encodeStr(shCancel); break;
		case _AlphabetKeyboard: title = encodeStr(shAlphabetKeyboard); break;
		case _BookIndex: title = encodeStr(shBookIndex); break;
		case _SearchDotDotDot: title = encodeStr(shSearchDotDotDot); break;
		case _Settings: title = encodeStr(shSettings); break;
		case _Member: title = encodeStr(shMember); break;
		case _Help: title = encodeStr(shHelp); break;
		case _AboutDotDotDot: title = encodeStr(shAboutDotDotDot); break;
		case _Exit: title = encodeStr(shExit); break;
		case _Bluetooth: title = encodeStr(shBluetooth); break;
		case _Ok: title = encodeStr(shOk); break;
		case _AreYouSure: title = encodeStr(shAreYouSure); break;
		case _Options: title = encodeStr(shOptions); break;
		case _Return: title = encodeStr(shReturn); break;
		case _Yes: title = encodeStr(shYes); break;
		case _No: title = encodeStr(shNo); break;
		case _Empty: title = encodeStr(shEmpty); break;
		case _Send: title = encodeStr(shSend); break;
		case _SettingsFontSize: title = encodeStr(shSettingsFontSize); break;
		case _Save: title = encodeStr(shSave); break;
		case _Remove: title = encodeStr(shRemove); break;
		case _Show: title = encodeStr(shShow); break;
		case _Bookmarks: title = encodeStr(shBookmarks); break;
		case _ChangeFont: title = encodeStr(shChangeFont); break;
		case _NextContent: title = encodeStr(shNextContent); break;
		case _PrevContent: title = encodeStr(shPrevContent); break;
		case _SendSMS: title = encodeStr(shSendSMS); break;
		case _StartSelecting: title = encodeStr(shStartSelecting); break;
		case _EndSelecting: title = encodeStr(shEndSelecting); break;
		case _AddBookmark: title = encodeStr(shAddBookmark); break;
		case _ViewPics: title = encodeStr(shViewPics); break;
		case _NextPic: title = encodeStr(shNextPic); break;
		case _View: title = encodeStr(shView); break;
		case _RemoveBookmark: title = encodeStr(shRemoveBookmark); break;
		case _NextBookmark: title = encodeStr(shNextBookmark); break;
		case _PrevBookmark: title = encodeStr(shPrevBookmark); break;
		case _Note: title = encodeStr(shNote); break;
		case _Search: title = encodeStr(shSearch); break;
		case _Footnote: title = encodeStr(shFootnote); break;
		case _Stop: title = encodeStr(shStop); break;
		case _SearchFieldTitle: title = encodeStr(shSearchFieldTitle); break;
		case _Edit: title = encodeStr(shEdit); break;
		}
		return title;
	}

}
