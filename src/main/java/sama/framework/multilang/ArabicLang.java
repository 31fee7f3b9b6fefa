package sama.framework.multilang;

import sama.framework.font.GenericFont;
import sama.framework.font.alpha.arabic.ArabicHoma12;
import sama.framework.font.alpha.arabic.ArabicHoma14;
import sama.framework.font.alpha.arabic.ArabicLotus20;

/**
 * Arabic, right-to-left, drawn with the ArabicHoma12, ArabicHoma14 and ArabicLotus20 fonts. The
 * labels mean the same as EnglishLang's for each title id; 26 and 88 have none there and none
 * here.
 */
public class ArabicLang extends LM {
	private static final String[] titles = {
		"إلغاء", // 0 _Cancel
		"اختيار", // 1 _Select
		"فهرس الكتاب", // 2 _BookIndex
		"بحث...", // 3 _SearchDotDotDot
		"الإعدادات", // 4 _Settings
		"العضوية", // 5 _Member
		"المساعدة", // 6 _Help
		"حول...", // 7 _AboutDotDotDot
		"خروج", // 8 _Exit
		"بلوتوث", // 9 _Bluetooth
		"موافق", // 10 _Ok
		"هل أنت متأكد؟", // 11 _AreYouSure
		"الخيارات", // 12 _Options
		"رجوع", // 13 _Return
		"نعم", // 14 _Yes
		"لا", // 15 _No
		"فارغ", // 16 _Empty
		"إرسال", // 17 _Send
		"حجم الخط", // 18 _SettingsFontSize
		"حفظ", // 19 _Save
		"حذف", // 20 _Remove
		"عرض", // 21 _Show
		"العلامات", // 22 _Bookmarks
		"تغيير الخط", // 23 _ChangeFont
		"المحتوى التالي", // 24 _NextContent
		"المحتوى السابق", // 25 _PrevContent
		null, // 26 (no id)
		"إرسال رسالة", // 27 _SendSMS
		"بدء التحديد", // 28 _StartSelecting
		"نهاية التحديد", // 29 _EndSelecting
		"إضافة علامة", // 30 _AddBookmark
		"عرض الصور", // 31 _ViewPics
		"الصورة التالية", // 32 _NextPic
		"مشاهدة", // 33 _View
		"حذف العلامة", // 34 _RemoveBookmark
		"العلامة التالية", // 35 _NextBookmark
		"العلامة السابقة", // 36 _PrevBookmark
		"ملاحظة", // 37 _Note
		"بحث", // 38 _Search
		"حاشية", // 39 _Footnote
		"إيقاف", // 40 _Stop
		"العبارة:", // 41 _SearchFieldTitle
		"تحرير", // 42 _Edit
		"الذهاب إلى الآية...", // 43 _GotoVerseDotDotDot
		"تشغيل الصوت", // 44 _PlaySound
		"تدوير", // 45 _RotateContent
		"إلغاء التدوير", // 46 _NotRotateContent
		"عرض التفسير", // 47 _ShowTafsir
		"عرض الترجمة", // 48 _ShowTranslate
		"الآية التالية", // 49 _NextVerse
		"الآية السابقة", // 50 _PrevVerse
		"تشغيل الآية", // 51 _PlayVerse
		"إيقاف تشغيل الآية", // 52 _StopPlayVerse
		"صغير", // 53 _SmallFont
		"متوسط", // 54 _MediumFont
		"كبير", // 55 _LargeFont
		"منخفض", // 56 _Low
		"متوسط", // 57 _Medium
		"مرتفع", // 58 _High
		"رقم الآية", // 59 _VerseNumber
		"اختيار المدينة", // 60 _SelectCity
		"الفهرس", // 61 _Index
		"عدد التكرار", // 62 _RepeatCount
		"مستوى الصوت", // 63 _Volume
		"الملاحظات", // 64 _Notes
		"الذهاب إلى الآية", // 65 _GotoVerse
		"يرجى الانتظار...", // 66 _PleaseWait
		"اختيار الجزء", // 67 _SelectJoz
		"التفسير الافتراضي", // 68 _SettingsDefaultTafsir
		"القرآن", // 69 _QuranContent
		"التفسير", // 70 _Tafsir
		"بحث", // 71 _SearchIn
		"هذه الميزة غير مدعومة", // 72 _NotSupportedFeature
		"يرجى إعادة تشغيل البرنامج", // 73 _PleaseRestartApp
		"البلوتوث مغلق", // 74 _BluetoothIsOff
		"محدد القبلة", // 75 _QiblahLocator
		"البحث في العناوين", // 76 _SearchTitle
		"حول المؤسسة", // 77 _AboutMoasese
		"تظليل", // 78 _Highlight
		"البحث في الفهرس", // 79 _SearchInIndex
		"لا يمكن العثور على الملف الصوتي", // 80 _SoundFileNotFound
		"أبجد", // 81 _AlphabetKeyboard
		"شرح", // 82 _Sharh
		"إنشاء فئة جديدة", // 83 _CreateNewCategory
		"العنوان", // 84 _Title
		"جديد", // 85 _New
		"السعر", // 86 _Price
		"الذهاب إلى...", // 87 _GotoDotDotDot
		null, // 88 _SahifeContent
		"اختيار الوضع الرسومي", // 89 _SelectGraphicMode
		"رسومي", // 90 _Graphical
		"بسيط", // 91 _Simple
		"لغة البرنامج", // 92 _AppLang
		"الفارسية", // 93 _Farsi
		"العربية", // 94 _Arabic
		"الإنجليزية", // 95 _English
		"شركة كونتوسو", // 96 _AboutRalviVik
		"حول المؤلف", // 97 _AboutAutor
		"اختيار مسار الملف", // 98 _SelectFilePath
		"تفعيل البرنامج", // 99 _ActivationPage
		"رمز التتبع", // 100 _TrackingCode
		"يرجى الانتظار حتى وصول الرسالة.", // 101 _MessageWaitUntilSMSCome
		"رمز التفعيل", // 102 _ActivationCode
		"الرقم التسلسلي", // 103 _SerialNumber
		"شكرا لتسجيل برنامجك.", // 104 _ThanksForRegister
		"الرمز غير صالح.", // 105 _CodeNotValid
		"إذا كنت مهتما ببرامج أخرى من هذه المؤسسة أو بالإصدارات الجديدة، يمكنك اختيار «العضوية» من القائمة.", // 106 _MemberDesc
		"شكرا لانضمامك إلينا", // 107 _MemberThanks
		"ابدأ", // 108 _Start
	};

	protected GenericFont createObjLargeFont(int color) {
		return new ArabicLotus20(color);
	}

	protected GenericFont createObjMediumFont(int color) {
		return new ArabicHoma14(color);
	}

	protected GenericFont createObjSmallFont(int color) {
		return new ArabicHoma12(color);
	}

	/** Encoded with the small font's tables, which the other sizes share. */
	protected short[] encodeObjString(String s) {
		return getObjSmallFont().encodeString(s);
	}

	protected GenericFont getObjVerySmallFont() {
		return ArabicHoma12.getInstance();
	}

	protected GenericFont getObjVerySmallFont(int color) {
		return ArabicHoma12.getInstance(color);
	}

	protected GenericFont getObjSmallFont() {
		return ArabicHoma12.getInstance();
	}

	protected GenericFont getObjSmallFont(int color) {
		return ArabicHoma12.getInstance(color);
	}

	protected GenericFont getObjMediumFont() {
		return ArabicHoma14.getInstance();
	}

	protected GenericFont getObjMediumFont(int color) {
		return ArabicHoma14.getInstance(color);
	}

	protected GenericFont getObjLargeFont() {
		return ArabicLotus20.getInstance();
	}

	protected GenericFont getObjLargeFont(int color) {
		return ArabicLotus20.getInstance(color);
	}

	/** The encoded label of a title id, or null for an id without one. */
	public short[] getEncodedTitle(int titleId) {
		if (titleId < 0 || titleId >= titles.length || titles[titleId] == null)
			return null;
		return encodeStr(titles[titleId]);
	}
}
