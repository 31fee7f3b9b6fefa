package sama.framework.multilang;

import sama.framework.font.GenericFont;
import sama.framework.font.alpha.Homa12;
import sama.framework.font.alpha.Homa14;
import sama.framework.font.alpha.Homa20;

/**
 * Persian, right-to-left, drawn with the Homa12, Homa14 and Homa20 fonts. The labels mean
 * the same as EnglishLang's for each title id; 26 and 88 have none there and none here.
 */
public class FarsiLang extends LM {
	private static final String[] titles = {
		"انصراف", // 0 _Cancel
		"انتخاب", // 1 _Select
		"فهرست کتاب", // 2 _BookIndex
		"جستجو...", // 3 _SearchDotDotDot
		"تنظیمات", // 4 _Settings
		"عضویت", // 5 _Member
		"راهنما", // 6 _Help
		"درباره...", // 7 _AboutDotDotDot
		"خروج", // 8 _Exit
		"بلوتوث", // 9 _Bluetooth
		"تأیید", // 10 _Ok
		"آیا مطمئن هستید؟", // 11 _AreYouSure
		"گزینه ها", // 12 _Options
		"بازگشت", // 13 _Return
		"بله", // 14 _Yes
		"خیر", // 15 _No
		"خالی", // 16 _Empty
		"ارسال", // 17 _Send
		"اندازه قلم", // 18 _SettingsFontSize
		"ذخیره", // 19 _Save
		"حذف", // 20 _Remove
		"نمایش", // 21 _Show
		"نشانه ها", // 22 _Bookmarks
		"تغییر قلم", // 23 _ChangeFont
		"متن بعدی", // 24 _NextContent
		"متن قبلی", // 25 _PrevContent
		null, // 26 (no id)
		"ارسال پیامک", // 27 _SendSMS
		"شروع انتخاب", // 28 _StartSelecting
		"پایان انتخاب", // 29 _EndSelecting
		"افزودن نشانه", // 30 _AddBookmark
		"نمایش تصاویر", // 31 _ViewPics
		"تصویر بعدی", // 32 _NextPic
		"مشاهده", // 33 _View
		"حذف نشانه", // 34 _RemoveBookmark
		"نشانه بعدی", // 35 _NextBookmark
		"نشانه قبلی", // 36 _PrevBookmark
		"یادداشت", // 37 _Note
		"جستجو", // 38 _Search
		"پاورقی", // 39 _Footnote
		"توقف", // 40 _Stop
		"عبارت:", // 41 _SearchFieldTitle
		"ویرایش", // 42 _Edit
		"برو به آیه...", // 43 _GotoVerseDotDotDot
		"پخش صوت", // 44 _PlaySound
		"چرخش", // 45 _RotateContent
		"لغو چرخش", // 46 _NotRotateContent
		"نمایش تفسیر", // 47 _ShowTafsir
		"نمایش ترجمه", // 48 _ShowTranslate
		"آیه بعدی", // 49 _NextVerse
		"آیه قبلی", // 50 _PrevVerse
		"پخش آیه", // 51 _PlayVerse
		"توقف پخش آیه", // 52 _StopPlayVerse
		"کوچک", // 53 _SmallFont
		"متوسط", // 54 _MediumFont
		"بزرگ", // 55 _LargeFont
		"کم", // 56 _Low
		"متوسط", // 57 _Medium
		"زیاد", // 58 _High
		"شماره آیه", // 59 _VerseNumber
		"انتخاب شهر", // 60 _SelectCity
		"فهرست", // 61 _Index
		"تعداد تکرار", // 62 _RepeatCount
		"میزان صدا", // 63 _Volume
		"یادداشت ها", // 64 _Notes
		"برو به آیه", // 65 _GotoVerse
		"لطفا صبر کنید...", // 66 _PleaseWait
		"انتخاب جزء", // 67 _SelectJoz
		"تفسیر پیش فرض", // 68 _SettingsDefaultTafsir
		"قرآن", // 69 _QuranContent
		"تفسیر", // 70 _Tafsir
		"جستجو", // 71 _SearchIn
		"این امکان پشتیبانی نمی شود", // 72 _NotSupportedFeature
		"لطفا برنامه را دوباره اجرا کنید", // 73 _PleaseRestartApp
		"بلوتوث خاموش است", // 74 _BluetoothIsOff
		"قبله نما", // 75 _QiblahLocator
		"جستجوی عنوان", // 76 _SearchTitle
		"درباره موسسه", // 77 _AboutMoasese
		"برجسته سازی", // 78 _Highlight
		"جستجو در فهرست", // 79 _SearchInIndex
		"فایل صوتی یافت نشد", // 80 _SoundFileNotFound
		"الفبا", // 81 _AlphabetKeyboard
		"شرح", // 82 _Sharh
		"ایجاد دسته جدید", // 83 _CreateNewCategory
		"عنوان", // 84 _Title
		"جدید", // 85 _New
		"قیمت", // 86 _Price
		"برو به...", // 87 _GotoDotDotDot
		null, // 88 _SahifeContent
		"انتخاب حالت گرافیکی", // 89 _SelectGraphicMode
		"گرافیکی", // 90 _Graphical
		"ساده", // 91 _Simple
		"زبان برنامه", // 92 _AppLang
		"فارسی", // 93 _Farsi
		"عربی", // 94 _Arabic
		"انگلیسی", // 95 _English
		"شرکت کانتوسو", // 96 _AboutRalviVik
		"درباره نویسنده", // 97 _AboutAutor
		"انتخاب مسیر فایل", // 98 _SelectFilePath
		"فعال سازی نرم افزار", // 99 _ActivationPage
		"کد رهگیری", // 100 _TrackingCode
		"لطفا تا رسیدن پیامک صبر کنید.", // 101 _MessageWaitUntilSMSCome
		"کد فعال سازی", // 102 _ActivationCode
		"شماره سریال", // 103 _SerialNumber
		"از ثبت نرم افزار سپاسگزاریم.", // 104 _ThanksForRegister
		"کد معتبر نیست.", // 105 _CodeNotValid
		"اگر به دیگر نرم افزارهای این موسسه یا نسخه های جدید نرم افزار علاقه مندید، می توانید «عضویت» را از منو انتخاب کنید.", // 106 _MemberDesc
		"از پیوستن شما سپاسگزاریم", // 107 _MemberThanks
		"شروع", // 108 _Start
	};

	protected GenericFont createObjLargeFont(int color) {
		return new Homa20(color);
	}

	protected GenericFont createObjMediumFont(int color) {
		return new Homa14(color);
	}

	protected GenericFont createObjSmallFont(int color) {
		return new Homa12(color);
	}

	/** Encoded with the small font's tables, which the other sizes share. */
	protected short[] encodeObjString(String s) {
		return getObjSmallFont().encodeString(s);
	}

	protected GenericFont getObjVerySmallFont() {
		return Homa12.getInstance();
	}

	protected GenericFont getObjVerySmallFont(int color) {
		return Homa12.getInstance(color);
	}

	protected GenericFont getObjSmallFont() {
		return Homa12.getInstance();
	}

	protected GenericFont getObjSmallFont(int color) {
		return Homa12.getInstance(color);
	}

	protected GenericFont getObjMediumFont() {
		return Homa14.getInstance();
	}

	protected GenericFont getObjMediumFont(int color) {
		return Homa14.getInstance(color);
	}

	protected GenericFont getObjLargeFont() {
		return Homa20.getInstance();
	}

	protected GenericFont getObjLargeFont(int color) {
		return Homa20.getInstance(color);
	}

	/** The encoded label of a title id, or null for an id without one. */
	public short[] getEncodedTitle(int titleId) {
		if (titleId < 0 || titleId >= titles.length || titles[titleId] == null)
			return null;
		return encodeStr(titles[titleId]);
	}
}
