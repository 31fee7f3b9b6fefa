/*
 * Supplies the English interface text and English fonts for the language layer built on LM. Each
 * label is a private String field, and getEncodedTitle turns a numeric title index into one of
 * those labels passed through encodeStr, so callers refer to text only by number. Font requests by
 * size resolve to EngFont20 for large, EngFont14 for medium and EngFont12 for small and very
 * small. Fonts come either as a new object for a colour or from the font class's getInstance. The
 * constructor only sets the inherited ltr flag.
 */
package sama.framework.multilang;

import sama.framework.font.GenericFont;
import sama.framework.font.english.EngFont12;
import sama.framework.font.english.EngFont14;
import sama.framework.font.english.EngFont20;

public class EnglishLang extends LM {
    /**
     * Only getEncodedTitle reads these fields. Callers use the case number that returns a field,
     * not its place in this list. So Select, declared first, is title 1, and Cancel, declared
     * second, is title 0.
     */
    private String shSelect = "Select";
    private String shCancel = "Cancel";
    private String shBookIndex = "Book Index";
    private String shSearchDotDotDot = "Search...";
    private String shSettings = "Settings";
    private String shMember = "Member";
    private String shHelp = "Help";
    private String shAboutDotDotDot = "About...";
    private String shExit = "Exit";
    private String shBluetooth = "Bluetooth";
    private String shOk = "Ok";
    private String shAreYouSure = "Are you sure?";
    private String shOptions = "Options";
    private String shReturn = "Back";
    private String shYes = "Yes";
    private String shNo = "No";
    private String shEmpty = "Empty";
    private String shSend = "Send";
    private String shSettingsFontSize = "Font size";
    private String shSave = "Save";
    private String shRemove = "Remove";
    private String shShow = "Show";
    private String shBookmarks = "Bookmarks";
    private String shChangeFont = "Change Font";
    private String shNextContent = "Next Content";
    private String shPrevContent = "Prev Content";
    private String shSendSMS = "Send SMS";
    private String shStartSelecting = "Start Selecting";
    private String shEndSelecting = "End Selecting";
    private String shAddBookmark = "Add Bookmark";
    private String shRemoveBookmark = "Remove Bookmark";
    private String shViewPics = "View Pics";
    private String shNextPic = "Next Pic";
    private String shNextBookmark = "Next Bookmark";
    private String shPrevBookmark = "Prev Bookmark";
    private String shNote = "Note";
    private String shView = "View";
    private String shSearch = "Search";
    private String shFootnote = "Footnote";
    private String shStop = "Stop";
    private String shSearchFieldTitle = "Phrase:";
    private String shEdit = "Edit";
    private String shAlphabetKeyboard = "ABC";

    /**
     * Returned for title 66, which sits between the goto-verse title at 65 and the juz selection
     * at 67.
     */
    private String shPleaseWait = "Please wait...";

    //graphic mode
    private String shSelectGraphicMode = "Select Graphic Mode";
    /**
     * Titles 89 to 91 return the graphic-mode heading and then these two choices in that order.
     */
    private String shGraphical = "Graphical";
    private String shSimple = "Simple";

    //application language
    private String shAppLang = "Application Language";
    /**
     * Titles 93 to 95 return these three language names, in this order, after the heading at title
     * 92.
     */
    private String shFarsi = "Persian";
    private String shArabic = "Arabic";
    private String shEnglish = "English";

    /**
     * Returned for titles 96 and 97 respectively.
     */
    private String shAboutRalviVik = "Contoso Company";
    private String shAboutAutor = "About Autor";

    //activation
    private String shActivation = "Software Activation";
    private String shTrackingCode = "Tracking Code";
    /**
     * The activation texts map to titles 99 to 105. The heading is 99, tracking code 100, this
     * waiting message 101, activation code 102, serial number 103, thanks 104 and the invalid-code
     * message 105.
     */
    private String shMessagewaitUntilSMSCome = "Please wait until the message reaches.";
    private String shActivationCode = "Activation Code";
    private String shSerialNumber = "Serial Number";
    private String shThanksForRegister = "Thanks for register your software.";
    private String shCodeNotValid = "Code is not valid.";
    //member
    private String shMemberDesc = "If you are interested in other software from this Institute or new versions of software, you can choose \u00abMember\u00bb from the menu.";
    private String shMemberThanks = "Thanks for join us";

    private String shStart = "Start";

    private String shGotoVerseDotDotDot = "Goto verse...";
    private String shGotoVerse = "Goto verse";

    /**
     * Holds the same text as shTafsir but is a separate title, 82, while shTafsir is 70. Editing
     * one of them does not change what the other index returns.
     */
    private String shSharh = "Tafsir";
    private String shShowTafsir = "Show tafsir";
    private String shShowTranslate = "Show translate";

    private String shNextVerse = "Next verse";
    private String shPrevVerse = "Prev verse";

    private String shPlayVerse = "Play verse";
    private String shStopPlayVerse = "Stop play verse";
    private String shVerseNumber = "Verse number";
    private String shSelectCity = "Select city";
    private String shRepeatCount = "Repeat count";
    private String shVolume = "Volume";

    private String shSelectJoz = "Select juz";

    private String shSettingsDefaultTafsir = "Default tafsir";
    private String shQuranContent = "Quran";
    private String shTafsir = "Tafsir";
    /**
     * Same text as shSearch, but shSearch is title 38 and this field is title 71.
     */
    private String shSearchIn = "Search";

    private String shSoundFileNotFound = "Can not find sound file";
    private String shGotoDotDotDot = "Goto...";
    private String shPlaySound = "Play sound";
    private String shRotateContent = "Rotate";
    private String shNotRotateContent = "Cancel rotate";

    private String shNotes = "Notes";

    /**
     * The font-size choices are titles 53 to 55 and the Low, Medium, High levels are 56 to 58. The
     * two Medium strings are therefore separate titles, 54 and 57.
     */
    private String shSmallFont = "Small";
    private String shMediumFont = "Medium";
    private String shLargeFont = "Large";

    private String shLow = "Low";
    private String shMedium = "Medium";
    private String shHigh = "High";

    private String shIndex = "Index";

    private String shNotSupportedFeature = "This feature is not supported";
    private String shPleaseRestartApp = "Please reset application";
    private String shBluetoothIsOff = "Bluetooth is off";
    private String shQiblahLocator = "Qiblah Locator";

    private String shSearchTitle = "Search title";
    private String shAboutMoasese = "About";
    
    private String shHighlight = "Highlight";
    private String shSearchInIndex = "Search in index";
    
    private String shCreateNewCategory = "Create new Category";
    private String shTitle = "Title";
    private String shNew = "New";

    private String shPrice = "Price";
    
    private String shSelectFilePath = "Select File Path";
    

    /**
     * The string fields are already set by their initializers when this body runs, so the only
     * work left is setting the inherited ltr flag.
     */
    public EnglishLang() {
        this.ltr = true;
    }
    /**
     * Each create method builds a new font object for the given colour on every call. Large pairs
     * with EngFont20, medium with EngFont14 and small with EngFont12. The get methods further down
     * use the same sizes through getInstance instead.
     */
    protected GenericFont createObjLargeFont(int color) {
        return new EngFont20(color);
    }

    protected GenericFont createObjMediumFont(int color) {
        return new EngFont14(color);
    }

    protected GenericFont createObjSmallFont(int color) {
        return new EngFont12(color);
    }

    /**
     * Encoding always goes through getObjSmallFont, so strings become short codes by EngFont12's
     * encodeString, never by the medium or large font.
     */
    protected short[] encodeObjString(String s) {
        return getObjSmallFont().encodeString(s);
    }

    /**
     * There is no separate very small English font. Both very small getters return EngFont12,
     * exactly as the small getters do.
     */
    protected GenericFont getObjVerySmallFont() {
        return EngFont12.getInstance();
    }
    protected GenericFont getObjVerySmallFont(int color) {
        return EngFont12.getInstance(color);
    }

    /**
     * Each no-argument getter calls getInstance without a colour. Each colour overload passes the
     * colour on to getInstance.
     */
    protected GenericFont getObjSmallFont() {
        return EngFont12.getInstance();
    }

    protected GenericFont getObjSmallFont(int color) {
        return EngFont12.getInstance(color);
    }

    protected GenericFont getObjMediumFont() {
        return EngFont14.getInstance();
    }
    
    protected GenericFont getObjMediumFont(int color) {
        return EngFont14.getInstance(color);
    }

    protected GenericFont getObjLargeFont() {
        return EngFont20.getInstance();
    }

    protected GenericFont getObjLargeFont(int color) {
        return EngFont20.getInstance(color);
    }
    
    /**
     * Maps a title index to its encoded label by returning encodeStr applied to one field. Valid
     * indices run from 0 to 108 with gaps at 26 and 88. Those two, and any negative value or value
     * above 108, fall to default and yield null, so callers must handle a null result. For
     * example, getEncodedTitle(10) returns the encoding of shOk, while getEncodedTitle(26) returns
     * null.
     */
    public short[] getEncodedTitle(int title) {
        switch (title) {
            // The case numbers are what callers depend on. Renumbering a case changes which text
            // every caller asking for that number receives.
            case 0:
                return encodeStr(shCancel);
            case 1:
                return encodeStr(shSelect);
            case 2:
                return encodeStr(shBookIndex);
            case 3:
                return encodeStr(shSearchDotDotDot);
            case 4:
                return encodeStr(shSettings);
            case 5:
                return encodeStr(shMember);
            case 6:
                return encodeStr(shHelp);
            case 7:
                return encodeStr(shAboutDotDotDot);
            case 8:
                return encodeStr(shExit);
            case 9:
                return encodeStr(shBluetooth);
            case 10:
                return encodeStr(shOk);
            case 11:
                return encodeStr(shAreYouSure);
            case 12:
                return encodeStr(shOptions);
            case 13:
                return encodeStr(shReturn);
            case 14:
                return encodeStr(shYes);
            case 15:
                return encodeStr(shNo);
            case 16:
                return encodeStr(shEmpty);
            case 17:
                return encodeStr(shSend);
            case 18:
                return encodeStr(shSettingsFontSize);
            case 19:
                return encodeStr(shSave);
            case 20:
                return encodeStr(shRemove);
            case 21:
                return encodeStr(shShow);
            case 22:
                return encodeStr(shBookmarks);
            case 23:
                return encodeStr(shChangeFont);
            case 24:
                return encodeStr(shNextContent);
            case 25:
                return encodeStr(shPrevContent);
            // There is no case 26, so title 26 reaches default and returns null.
            case 27:
                return encodeStr(shSendSMS);
            case 28:
                return encodeStr(shStartSelecting);
            case 29:
                return encodeStr(shEndSelecting);
            case 30:
                return encodeStr(shAddBookmark);
            case 31:
                return encodeStr(shViewPics);
            case 32:
                return encodeStr(shNextPic);
            // Cases 31 to 36 do not follow field order: 33 returns View, and 34 returns Remove
            // Bookmark rather than the field declared after Add Bookmark.
            case 33:
                return encodeStr(shView);
            case 34:
                return encodeStr(shRemoveBookmark);
            case 35:
                return encodeStr(shNextBookmark);
            case 36:
                return encodeStr(shPrevBookmark);
            case 37:
                return encodeStr(shNote);
            case 38:
                return encodeStr(shSearch);
            case 39:
                return encodeStr(shFootnote);
            case 40:
                return encodeStr(shStop);
            case 41:
                return encodeStr(shSearchFieldTitle);
            case 42:
                return encodeStr(shEdit);
            case 43:
                return encodeStr(shGotoVerseDotDotDot);
            case 44:
                return encodeStr(shPlaySound);
            case 45:
                return encodeStr(shRotateContent);
            case 46:
                return encodeStr(shNotRotateContent);
            case 47:
                return encodeStr(shShowTafsir);
            case 48:
                return encodeStr(shShowTranslate);
            case 49:
                return encodeStr(shNextVerse);
            case 50:
                return encodeStr(shPrevVerse);
            case 51:
                return encodeStr(shPlayVerse);
            case 52:
                return encodeStr(shStopPlayVerse);

            // Titles 53 to 58 return the font-size choices followed by the low, medium and high
            // levels.
            case 53:
                return encodeStr(shSmallFont);
            case 54:
                return encodeStr(shMediumFont);
            case 55:
                return encodeStr(shLargeFont);
            case 56:
                return encodeStr(shLow);
            case 57:
                return encodeStr(shMedium);
            case 58:
                return encodeStr(shHigh);
            case 59:
                return encodeStr(shVerseNumber);
            case 60:
                return encodeStr(shSelectCity);
            case 61:
                return encodeStr(shIndex);
            case 62:
                return encodeStr(shRepeatCount);
            case 63:
                return encodeStr(shVolume);
            case 64:
                return encodeStr(shNotes);
            case 65:
                return encodeStr(shGotoVerse);

            case 66:
                return encodeStr(shPleaseWait);

            case 67:
                return encodeStr(shSelectJoz);

            case 68:
                return encodeStr(shSettingsDefaultTafsir);
            case 69:
                return encodeStr(shQuranContent);
            case 70:
                return encodeStr(shTafsir);
            case 71:
                return encodeStr(shSearchIn);

            case 72:
                return encodeStr(shNotSupportedFeature);

            case 73:
                return encodeStr(shPleaseRestartApp);

            case 74:
                return encodeStr(shBluetoothIsOff);

            case 75:
                return encodeStr(shQiblahLocator);

            case 76:
                return encodeStr(shSearchTitle);

            case 77:
                return encodeStr(shAboutMoasese);

            case 78:
                return encodeStr(shHighlight);

            case 79:
                return encodeStr(shSearchInIndex);

            case 80:
                return encodeStr(shSoundFileNotFound);
            case 81:
                return encodeStr(shAlphabetKeyboard);
            case 82:
                return encodeStr(shSharh);
            case 83:
                return encodeStr(shCreateNewCategory);
            case 84:
                return encodeStr(shTitle);
            case 85:
                return encodeStr(shNew);

            case 86:
                return encodeStr(shPrice);

            case 87:
                return encodeStr(shGotoDotDotDot);

            // There is no case 88, so title 88 returns null and numbering resumes at 89.
            case 89:
                return encodeStr(shSelectGraphicMode);

            case 90:
                return encodeStr(shGraphical);

            case 91:
                return encodeStr(shSimple);

            case 92:
                return encodeStr(shAppLang);

            case 93:
                return encodeStr(shFarsi);

            case 94:
                return encodeStr(shArabic);

            case 95:
                return encodeStr(shEnglish);

            case 96:
                return encodeStr(shAboutRalviVik);

            case 97:
                return encodeStr(shAboutAutor);

            case 98:
                return encodeStr(shSelectFilePath);
            case 99:
                return encodeStr(shActivation);
            case 100:
                return encodeStr(shTrackingCode);
            case 101:
                return encodeStr(shMessagewaitUntilSMSCome);
            case 102:
                return encodeStr(shActivationCode);
            // Case 105 is listed before 103 and 104. A switch matches by value, so the order of
            // the labels has no effect on the result.
            case 105:
                return encodeStr(shCodeNotValid);
            case 103:
                return encodeStr(shSerialNumber);
            case 104:
                return encodeStr(shThanksForRegister);

            // The member description is title 106, its thank-you text is 107, and the start label
            // at 108 is the highest index handled.
            case 106:
                return encodeStr(shMemberDesc);
            case 107:
                return encodeStr(shMemberThanks);

            case 108:
                return encodeStr(shStart);

            // Reached for 26, 88, negative indices and indices above 108. Any of these yields null
            // instead of an encoded string.
            default:
                return null;
        }
    }
}
