/*
 * Executes named system commands issued by the Exir command engine on Android: runSystemCommand
 * matches the command name against fixed strings and either does the work inline or hands it to a
 * private helper. Helpers read their inputs through the params provider, usually resolving a
 * parameter to a variable name and then reading or writing that variable through the
 * commandRunner. They report outcomes by writing result variables or by firing named signals
 * through commandRunner.getAction(). The work covers date conversion, file and zip handling, media
 * playback, dialogs, sharing, package management and page navigation through AppViewer and
 * DefaultApp. State shared between calls lives in this instance's image table and in static fields
 * of MediaDialog, SamaMediaPlayer, CalendarManager, the style and profile managers and
 * MobileSettings.
 */
package com.ralvivik.mobile.portal.engine;

import android.IntentItem;
import android.SabaInternetConnectionProvidor;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.text.ClipboardManager;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garrinix.DefaultApp;
import com.ralvivik.mobile.portal.R;
import com.ralvivik.mobile.portal.books.ShowCover;
import com.ralvivik.mobile.portal.dataBase.DBAdapterPortal;
import com.ralvivik.mobile.portal.pages.Calendar.CalendarPage2;
import com.ralvivik.mobile.portal.pages.PanoramaActivity;
import com.ralvivik.mobile.portal.pages.PrayTimesPage;
import com.ralvivik.mobile.portal.pages.QiblaFinder;
import com.ralvivik.mobile.portal.pages.RawVideoPage;
import com.ralvivik.mobile.portal.pages.SoundPlayer;
import com.ralvivik.mobile.portal.pages.VideoOnlineView;
import com.ralvivik.mobile.portal.pages.VideoPage;
import com.ralvivik.mobile.portal.pages.ZekrCounter;
import com.ralvivik.mobile.portal.services.MobileServiceItem;
import com.ralvivik.mobile.portal.update.AvailableListServicesPage;
import com.ralvivik.mobile.portal.update.NewOrUpdatedServicesPage;
import com.ralvivik.mobile.portal.utils.SamaNotificationManager;
import com.ralvivik.mobile.portal.utils.calendar.CalendarManager;
import com.ralvivik.mobile.portal.utils.calendar.NegarIslamicDate;
import com.ralvivik.mobile.portal.utils.calendar.PrayTimes;
import com.ralvivik.mobile.portal.utils.calendar.Time;
import com.ralvivik.mobile.portal.utils.menucommand.AdvanceMenuCenterDialogList;
import com.ralvivik.mobile.portal.utils.menucommand.ShowDialogModalSliderChild;
import com.ralvivik.mobile.portal.utils.menucommand.ShowDialogRadioList;

import exir.commandRunner.ExirCommandRunner;
import exir.datasourceManager.ExirDataSource;
import exir.datasourceManager.ExirDataSourceRow;
import exir.designProfile.ExirProfileElement;
import exir.designProfile.ExirProfileManager;
import exir.designProfile.ExirStyleManager;
import exir.language.LanguageManager;
import exir.module.ModuleItem;
import exir.pageManager.ExirPageHolder;
import exir.systemCommand.ExirCustomSystemCommandRunner;
import exir.systemCommand.ExirFinishModuleInterface;
import exir.utils.ExirDebugger;
import exir.variableManager.ExirLocalVariableProvidor;
import exir.variableManager.ExirVariableValue;
import exir.webserviceManager.ExirWebRequestManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Enumeration;
import java.util.GregorianCalendar;
import java.util.Hashtable;
import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Image;

import sama.framework.app.AppViewer;
import sama.framework.app.Application;
import sama.framework.app.Portlet;
import sama.framework.app.dialog.ShowDialogEvents;
import sama.framework.app.dialog.ShowDialogModalEditable;
import sama.framework.app.dialog.ShowDialogModalSimple;
import sama.framework.app.dialog.ShowDialogRadioListItem;
import sama.framework.calendar.Date;
import sama.framework.calendar.DateUtils;
import sama.framework.calendar.PersianCalendar;
import sama.framework.graphics.ImageUtils;
import sama.framework.media.sound.MediaDialog;
import sama.framework.media.sound.SamaMediaEvents;
import sama.framework.media.sound.SamaMediaPlayer;
import sama.framework.utils.Defaults;
import sama.framework.utils.PrayTime;
import sama.framework.utils.SamaUtils;
import sama.framework.utils.string.StringUtils;
import sama.framework.utils.zip.ZipUnpack;
import sama.framework.utils.zip.ZipUnpackHandler;

import utils.Settings;
import utils.android.SabaObjectRepository;

/**
 * Implements the engine's custom command hook; each instance keeps its own image cache, while
 * _ModuleFinished is shared by all instances.
 */
public class ParentCustomSystemCommandRunner implements ExirCustomSystemCommandRunner {
    /**
     * Callback invoked by the moduleFinished command; it is static, so whichever code assigned it
     * last receives the call, and a null value makes that command do nothing.
     */
    public static ExirFinishModuleInterface _ModuleFinished;
    /**
     * Cache used by the addImage, fetchImage and resetImgTable commands; it lives as long as this
     * runner instance, and since Hashtable rejects null keys and values, putting a missing key or
     * image throws NullPointerException.
     */
    Hashtable<String, Image> imgTable = new Hashtable<String, Image>();

    /**
     * Deletes a file or a whole tree depth-first: children are removed before their parent, so the
     * final path.delete() can succeed on a now-empty directory. The boolean is only the result of
     * that last delete; failures on children are ignored, and a path that does not exist returns
     * false because File.delete() fails on it.
     */
    public static boolean deleteDirectory(File path) {
        if (path.exists()) {
            File[] files = path.listFiles();
            // listFiles() returns null when the path is not a listable directory or an I/O error
            // occurs; returning true here skips deleting the path itself.
            if (files == null) {
                return true;
            }
            for (int i = 0; i < files.length; i++) {
                if (files[i].isDirectory()) {
                    // The recursive call's result is not checked, so a failure deep in the tree
                    // only shows up as a false result from the outer delete.
                    deleteDirectory(files[i]);
                } else {
                    files[i].delete();
                }
            }
        }
        return (path.delete());
    }

    /**
     * Turns each data source row into a radio item carrying the display text, an integer id parsed
     * from the value field and the image field's text. Field names are resolved to column indexes
     * once, before the loop. A value that is not an integer makes Integer.valueOf throw
     * NumberFormatException, which reaches the caller.
     */
    private static Vector bindRadioListItems(Context context, ExirDataSource dataSource, String displayField, String imageField, String valueField, ExirLocalVariableProvidor params) {
        int displayFieldIndex = dataSource.getFieldIndex(displayField);
        int valueFieldIndex = dataSource.getFieldIndex(valueField);
        int imageFieldIndex = dataSource.getFieldIndex(imageField);


        int i = 0;
        Vector<ShowDialogRadioListItem> radioList = new Vector<ShowDialogRadioListItem>();

        Enumeration en = dataSource.getEnumerator();
        while (en.hasMoreElements()) {
            ExirDataSourceRow row = (ExirDataSourceRow) en.nextElement();
            // Example: a row whose value column holds 7 yields an item with id 7 and the row's
            // display and image texts.
            int id = Integer.valueOf(row.getFieldValue(valueFieldIndex));
            String title = row.getFieldValue(displayFieldIndex);
            String image = row.getFieldValue(imageFieldIndex);
            ShowDialogRadioListItem item = new ShowDialogRadioListItem(title, id, image);
            radioList.add(item);
            i++;
        }
        return radioList;
    }

    /**
     * Configures the shared media dialog and player from command parameters and starts playback,
     * wiring each player event to a signal the script names. Most parameters are read
     * unconditionally, so filePath, startFrom, endToPart, every signal name, imagePlay,
     * imagePause, imageNext, imagePrevious and lastPosition must all be supplied. The code treats
     * a null from getVariable as an absent parameter, so a missing required one makes the chained
     * call throw.
     */
    private static void playSoundCommand(ExirLocalVariableProvidor params, final ExirCommandRunner commandRunner) {
        // The wait page is closed before anything else, so it is not left showing over the player.
        ExirWebRequestManager.finishWaitPage();
        String filePath = commandRunner.getParamValue(params.getVariable("filePath").getVariableName()).getStringValue();
        // startFrom and endToPart go through SamaUtils.toInt32 from their string forms, unlike
        // buttonWidth and playerHight below, which use getIntValue.
        int startFrom = SamaUtils.toInt32(commandRunner.getParamValue(params.getVariable("startFrom").getVariableName()).getStringValue());
        final int endToPart = SamaUtils.toInt32(commandRunner.getParamValue(params.getVariable("endToPart").getVariableName()).getStringValue());
        final String playSignal = commandRunner.getParamValue(params.getVariable("playSignal").getVariableName()).getStringValue();
        final String stopSignal = commandRunner.getParamValue(params.getVariable("stopSignal").getVariableName()).getStringValue();
        final String pauseSignal = commandRunner.getParamValue(params.getVariable("pauseSignal").getVariableName()).getStringValue();
        final String endPartSignal = commandRunner.getParamValue(params.getVariable("endPartSignal").getVariableName()).getStringValue();
        final String nextSignal = commandRunner.getParamValue(params.getVariable("nextSignal").getVariableName()).getStringValue();
        final String previewSignal = commandRunner.getParamValue(params.getVariable("previewSignal").getVariableName()).getStringValue();
        final String seekToSignal = commandRunner.getParamValue(params.getVariable("seekToSignal").getVariableName()).getStringValue();

        String imagePlay = commandRunner.getParamValue(params.getVariable("imagePlay").getVariableName()).getStringValue();
        // MediaDialog's image and size settings are static fields, so values set here persist and
        // apply to later dialogs until another PlaySound overwrites them.
        MediaDialog.BUTTON_BLACK_PLAY_PNG = imagePlay;


        // Optional parameter pattern: the variable name is looked up only when the parameter
        // exists, otherwise the fixed default file name stays. Example: without a background
        // parameter the dialog uses backgroundplayer.png.
        String variableName = null;
        if (params.getVariable("background") != null)
            variableName = params.getVariable("background").getVariableName();
        String background = "backgroundplayer.png";
        if (variableName != null)
            background = commandRunner.getParamValue(variableName).getStringValue();
        MediaDialog.BACKGROUND_IMAGE = background;

        variableName = null;
        if (params.getVariable("buttonSoundClick") != null)
            variableName = params.getVariable("buttonSoundClick").getVariableName();
        String buttonSoundClick = "button_sound_click.png";
        if (variableName != null)
            buttonSoundClick = commandRunner.getParamValue(variableName).getStringValue();
        MediaDialog.BUTTON_SOUND_CLICK_PNG = buttonSoundClick;

        variableName = null;
        if (params.getVariable("buttonSound") != null)
            variableName = params.getVariable("buttonSound").getVariableName();
        String buttonSound = "button_sound.png";
        if (variableName != null)
            buttonSound = commandRunner.getParamValue(variableName).getStringValue();
        MediaDialog.BUTTON_SOUND_PNG = buttonSound;

        String imagePause = commandRunner.getParamValue(params.getVariable("imagePause").getVariableName()).getStringValue();
        MediaDialog.BUTTON_BLACK_PAUSE_PNG = imagePause;

        String imageNext = commandRunner.getParamValue(params.getVariable("imageNext").getVariableName()).getStringValue();
        MediaDialog.PLAYBACK_NEXT_ICON_PNG = imageNext;

        String imagePrevious = commandRunner.getParamValue(params.getVariable("imagePrevious").getVariableName()).getStringValue();
        MediaDialog.PLAYBACK_PREV_PNG = imagePrevious;

        variableName = null;
        if (params.getVariable("buttonWidth") != null)
            variableName = params.getVariable("buttonWidth").getVariableName();
        // Defaults of 50 for button width and 100 for player height apply when those parameters
        // are absent.
        int buttonWidth = 50;
        if (variableName != null)
            buttonWidth = commandRunner.getParamValue(variableName).getIntValue();
        MediaDialog._BUTTONS_WIDTH = buttonWidth;

        variableName = null;
        if (params.getVariable("playerHight") != null)
            variableName = params.getVariable("playerHight").getVariableName();
        int playerHight = 100;
        if (variableName != null)
            playerHight = commandRunner.getParamValue(variableName).getIntValue();
        MediaDialog._PLAYER_HIGHT = playerHight;

        // Unlike the other optional settings, a missing defaultVolume has no default here, so
        // _DEFAULT_VOLUME keeps whatever value it held before. The given value is parsed from text
        // with Float.valueOf, so 0.5 gives 0.5f, and non-numeric text throws
        // NumberFormatException.
        variableName = null;
        if (params.getVariable("defaultVolume") != null)
            variableName = params.getVariable("defaultVolume").getVariableName();
        if (variableName != null)
            MediaDialog._DEFAULT_VOLUME = Float.valueOf(commandRunner.getParamValue(variableName).getStringValue());

        // Name of the variable that receives the playback position on pause, end of part and seek;
        // the event callbacks below write into it.
        String lastPositionVar = params.getVariable("lastPosition").getVariableName();

        // The player is a singleton, so this command, StopSound and PlaySoundSetEndToPart all act
        // on the same instance.
        SamaMediaPlayer mPlayer = SamaMediaPlayer.getInstance();
        ExirDebugger.println("Play sound file : " + filePath);
        // Paths that are not found among the app assets are passed through
        // SamaUtils.removeFileStartWith before use; asset paths are used unchanged.
        if (!SamaUtils.fileIsInAssets(filePath, ImageUtils._AssetManager)) {
            filePath = SamaUtils.removeFileStartWith(filePath);
        }
        // setPath reports failure with false, in which case a message is shown and no events are
        // wired and playback does not start.
        if (!mPlayer.setPath(filePath)) {
            AppViewer.getInstance().getActivePortlet().showMessageForce("فایل یافت نشد");
        } else {
            // endToPart and the events are set before play(startFrom), so they are in place from
            // the first moment of playback.
            mPlayer.setEndToPart(endToPart);
            mPlayer.setEvents(new SamaMediaEvents() {
                @Override
                public void onStop() {
                    commandRunner.getAction().doSignal(stopSignal);
                }

                @Override
                public void onPlay() {
                    commandRunner.getAction().doSignal(playSignal);
                }

                // Pause and end-of-part store the position as a string, while seek stores it
                // through setIntValue.
                @Override
                public void onPause(long position) {
                    if (lastPositionVar != null)
                        commandRunner.getParamValue(lastPositionVar).setStringValue(String.valueOf(position));
                    commandRunner.getAction().doSignal(pauseSignal);
                }

                @Override
                public void onEndPart(long position) {
                    if (lastPositionVar != null)
                        commandRunner.getParamValue(lastPositionVar).setStringValue(String.valueOf(position));
                    commandRunner.getAction().doSignal(endPartSignal);
                }

                @Override
                public void onNext() {
                    commandRunner.getAction().doSignal(nextSignal);
                }

                @Override
                public void onPreview() {
                    commandRunner.getAction().doSignal(previewSignal);
                }

                @Override
                public void onSeekTo(int position) {
                    if (lastPositionVar != null)
                        commandRunner.getParamValue(lastPositionVar).setIntValue(position);
                    commandRunner.getAction().doSignal(seekToSignal);
                }
            });
            mPlayer.play(startFrom);
        }
    }

    /**
     * Checks that path resolves to base itself or to something beneath it, after both are made
     * canonical so '..' segments and symbolic links are resolved. The separator is appended to the
     * base before the prefix test so a sibling with a longer name is not accepted: with base
     * /d/dl, /d/dl/a.png passes, /d/dl2/a.png fails, and /d/dl/../x.png becomes /d/x.png and
     * fails. Any IOException during canonicalisation counts as outside.
     */
    private static boolean isInsideFolder(String base, String path) {
        try {
            String basePath = new File(base).getCanonicalPath();
            String targetPath = new File(path).getCanonicalPath();
            String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
            return targetPath.equals(basePath) || targetPath.startsWith(prefix);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Reports whether a package with the given name is installed, using the active portlet's
     * PackageManager. getPackageInfo throws NameNotFoundException for an unknown package, which is
     * caught here and leaves the result false.
     */
    private static boolean appInstalledOrNot(String uri) {
        PackageManager pm = AppViewer.getInstance().getActivePortlet().getPackageManager();
        boolean app_installed = false;
        try {
            app_installed = extracted(uri, pm);
        } catch (PackageManager.NameNotFoundException e) {
        }
        return app_installed;
    }

    /**
     * Returns true only when getPackageInfo completes; the returned info is discarded because
     * reaching the return statement is itself the answer.
     */
    private static boolean extracted(String uri, PackageManager pm) throws PackageManager.NameNotFoundException {
        pm.getPackageInfo(uri, PackageManager.GET_ACTIVITIES);
        return true;
    }

    /**
     * Entry point for every custom command. The name is compared with String.equals, so matching
     * is exact and case-sensitive, and a name that matches no branch is ignored without error.
     * Most branches resolve a parameter to the name of a script variable with
     * getVariable(...).getVariableName() and then read or write that variable through
     * commandRunner; branches that call getStringValue or setStringValue directly on params use or
     * change the parameter's own value instead.
     */
    @Override
    public void runSystemCommand(String commandName, final ExirLocalVariableProvidor params, final ExirCommandRunner commandRunner, final ModuleItem module) {
        if (commandName.equals("exit")) {
            Application.quitApp();
        } else if (commandName.equals("showCalendar")) {
            showCalendar(params, commandRunner);
        } else if (commandName.equals("getPhoneSpecialKey")) {
            // The four device-info commands share one shape: wrap the value in a new
            // ExirVariableValue and copy it into the variable named by toVariable with setValue.
            ExirVariableValue ev = new ExirVariableValue(1);
            ev.setStringValue(SamaUtils.getPhoneNumber());
            String variableName = params.getVariable("toVariable").getVariableName();
            commandRunner.getParamValue(variableName).setValue(ev);
        } else if (commandName.equals("getIMEI")) {
            ExirVariableValue ev = new ExirVariableValue(1);
            ev.setStringValue(SamaUtils.getIMEI());
            String variableName = params.getVariable("toVariable").getVariableName();
            commandRunner.getParamValue(variableName).setValue(ev);
        } else if (commandName.equals("getDeviceModel")) {
            ExirVariableValue ev = new ExirVariableValue(1);
            ev.setStringValue(SamaUtils.getDeviceModel());
            String variableName = params.getVariable("toVariable").getVariableName();
            commandRunner.getParamValue(variableName).setValue(ev);
        } else if (commandName.equals("getDeviceSerial")) {
            ExirVariableValue ev = new ExirVariableValue(1);
            ev.setStringValue(SamaUtils.getDeviceSerial());
            String variableName = params.getVariable("toVariable").getVariableName();
            commandRunner.getParamValue(variableName).setValue(ev);
        } else if (commandName.equals("moduleFinished")) {
            if (_ModuleFinished != null)
                _ModuleFinished.finishModulePress();
        } else if (commandName.equals("backToPortal")) {
            backToPortalBase(module);
        } else if (commandName.equals("restartApp")) {
            restartApp(module);
        } else if (commandName.equals("androidFinishPage")) {
            // Finishes the current page and steps back in the module's page history; the debug
            // line runs after the page has been finished.
            androidFinishPage(module);
            ExirDebugger.println(">>> android Finish Page");
        } else if (commandName.equals("showHafezBook")) {
            // The three book commands start the same cover activity and differ only in the
            // bookName extra.
            Intent intent = new Intent(DefaultApp.myContext, ShowCover.class);
            intent.putExtra("bookName", "hafez");
            DefaultApp.getInstance().startActivity(intent);
        } else if (commandName.equals("showNahjBook")) {
            Intent intent = new Intent(DefaultApp.myContext, ShowCover.class);
            intent.putExtra("bookName", "nahj");
            DefaultApp.getInstance().startActivity(intent);
        } else if (commandName.equals("showZekrCounter")) {
            // title and count are required; description is optional and falls back to the empty
            // string at both lookup steps, once when the parameter is missing and once when
            // resolving the empty name yields null.
            String titleName = params.getVariable("title").getVariableName();
            ExirVariableValue evv2 = params.getVariable("description");
            final String descName = (evv2 == null) ? "" : evv2.getVariableName();
            final String titleVal = commandRunner.getParamValue(titleName).getStringValue();

            ExirVariableValue evv = commandRunner.getParamValue(descName);
            final String descVal = (evv == null) ? "" : evv.getStringValue();
            String countName = params.getVariable("count").getVariableName();
            String countVal = commandRunner.getParamValue(countName).getStringValue();
            // doSignal is read as the parameter's own value, not through a variable, and is handed
            // to the counter page under the key singal.
            String doSingalVal = params.getVariable("doSignal").getStringValue();

            Vector<IntentItem> itemParams = new Vector<IntentItem>();

            // The page gets the commandRunner itself and the count variable's name rather than its
            // current value.
            IntentItem itm = new IntentItem("commandRunner", commandRunner);
            itemParams.add(itm);
            IntentItem itm1 = new IntentItem("title", titleVal);
            itemParams.add(itm1);
            IntentItem itm2 = new IntentItem("description", descVal);
            itemParams.add(itm2);
            IntentItem itm3 = new IntentItem("countVariableName", countName);
            itemParams.add(itm3);
            IntentItem itm4 = new IntentItem("singal", doSingalVal);
            itemParams.add(itm4);
            // Falls back to the first activity when no activity is currently active, so the new
            // page still has a parent to start from.
            Activity portlet = AppViewer.getInstance().getActiveActivity();
            if (portlet == null)
                portlet = AppViewer.firstActivity;
            AppViewer.getInstance().setActivePortlet(ZekrCounter.class, portlet, itemParams);
        } else if (commandName.equals("showQiblaFinder")) {
            String titleName = params.getVariable("title").getVariableName();

            ExirVariableValue var = params.getVariable("description");
            // description and selectTitle are optional and default to empty text; title, lat and
            // lng are required.
            final String descName = (var != null) ? var.getVariableName() : "";

            ExirVariableValue evv = params.getVariable("selectTitle");
            final String selectTitleName = (evv != null) ? evv.getVariableName() : "";
            final String latName = params.getVariable("lat").getVariableName();
            final String lngName = params.getVariable("lng").getVariableName();

            final String titleVal = commandRunner.getParamValue(titleName).getStringValue();

            ExirVariableValue evvDesc = commandRunner.getParamValue(descName);
            final String descVal = (evvDesc == null) ? "" : evvDesc.getStringValue();

            ExirVariableValue evvSelect = commandRunner.getParamValue(selectTitleName);
            final String s = (evvSelect == null) ? "" : evvSelect.getStringValue();

            final String latVal = commandRunner.getParamValue(latName).getStringValue();
            final String lngVal = commandRunner.getParamValue(lngName).getStringValue();
            final String doSingalVal = params.getVariable("doSignal").getStringValue();

            Vector<IntentItem> itemParams = new Vector<IntentItem>();

            IntentItem itm = new IntentItem("commandRunner", commandRunner);
            itemParams.add(itm);
            IntentItem itm1 = new IntentItem("title", titleVal);
            itemParams.add(itm1);
            IntentItem itm2 = new IntentItem("description", descVal);
            itemParams.add(itm2);
            IntentItem itm3 = new IntentItem("selectTitle", s);
            itemParams.add(itm3);
            IntentItem itm4 = new IntentItem("lat", latVal);
            itemParams.add(itm4);
            IntentItem itm5 = new IntentItem("lng", lngVal);
            itemParams.add(itm5);
            IntentItem itm6 = new IntentItem("qsignal", doSingalVal);
            itemParams.add(itm6);

            Activity portlet = AppViewer.getInstance().getActiveActivity();
            if (portlet == null)
                portlet = AppViewer.firstActivity;
            AppViewer.getInstance().setActivePortlet(QiblaFinder.class, portlet, itemParams);
        }

        else if (commandName.equals("showSahifeBook")) {
            Intent intent = new Intent(DefaultApp.myContext, ShowCover.class);
            intent.putExtra("bookName", "sahife");
            DefaultApp.getInstance().startActivity(intent);
        } else if (commandName.equals("showPrayTimesPage")) {
            // Today's Persian date is normalised with correctDate before being handed over; the
            // intent extra holds what SabaObjectRepository.addObject returns rather than the Date
            // itself.
            Date today = PersianCalendar.getToday();
            PersianCalendar.correctDate(today);
            Intent intent = new Intent(DefaultApp.myContext, PrayTimesPage.class);
            intent.putExtra("date", SabaObjectRepository.getInstance().addObject(today));
            DefaultApp.getInstance().startActivity(intent);
        } else if (commandName.equals("showAboutPage")) {
            String variableName = params.getVariable("id").getVariableName();
            String id = commandRunner.getParamValue(variableName).getStringValue();
            Intent intent = new Intent(DefaultApp.myContext, AboutShahrdar.class);
            // The id text must be an integer, since Integer.valueOf throws NumberFormatException
            // otherwise; the boxed value travels through the object repository like the date
            // above.
            intent.putExtra("id", SabaObjectRepository.getInstance().addObject(Integer.valueOf(id)));
            DefaultApp.getInstance().startActivity(intent);
        } else if (commandName.equals("getWeatherPicName")) {
            getWeatherPicName(params, commandRunner);

        } else if (commandName.equals("removeDateSlashes")) {
            String variableName = params.getVariable("slashedDate").getVariableName();
            String oldDate = commandRunner.getParamValue(variableName).getStringValue();
            // Example: a slashedDate of 1402/03/15 becomes 14020315 in dateString.
            String newDate = StringUtils.removeChar(oldDate, '/');
            ExirVariableValue ev = new ExirVariableValue(1);
            ev.setStringValue(newDate);
            String targetVariable = params.getVariable("dateString").getVariableName();
            commandRunner.getParamValue(targetVariable).setValue(ev);
        } else if (commandName.equals("addDateSlashes")) {
            String variableName = params.getVariable("dateString").getVariableName();
            String oldDate = commandRunner.getParamValue(variableName).getStringValue();
            // Reverse of removeDateSlashes: createDate reads a compact yyyyMMdd string and
            // Date.toString() formats the result written to slashedDate.
            Date newDate = createDate(oldDate);
            ExirVariableValue ev = new ExirVariableValue(1);
            ev.setStringValue(newDate.toString());
            String targetVariable = params.getVariable("slashedDate").getVariableName();
            commandRunner.getParamValue(targetVariable).setValue(ev);

        } else if (commandName.equals("getDate")) {
            String variableName = params.getVariable("dateString").getVariableName();
            String oldDate = commandRunner.getParamValue(variableName).getStringValue();
            // Keeps the first eight characters, so 14020315083000 gives 14020315; input shorter
            // than eight characters makes substring throw StringIndexOutOfBoundsException.
            String temp = oldDate.substring(0, 8);
            ExirVariableValue ev = new ExirVariableValue(1);
            ev.setStringValue(temp);
            String targetVariable = params.getVariable("date").getVariableName();
            commandRunner.getParamValue(targetVariable).setValue(ev);

        } else if (commandName.equals("getPrevYear")) {
            // Only the year field is decremented, so the result keeps today's month and day one
            // year back and is written without further date correction.
            Date d = PersianCalendar.getToday();
            d.year--;
            ExirVariableValue ev = new ExirVariableValue(1);
            ev.setStringValue(d.toString());
            String variableName = params.getVariable("prevDate").getVariableName();
            commandRunner.getParamValue(variableName).setValue(ev);

        } else if (commandName.equals("greg2jalali")) {
            String variableName = params.getVariable("gregDate").getVariableName();
            String gregDate = commandRunner.getParamValue(variableName).getStringValue();
            // Expects space-separated year, month and day, with the month either as digits or as a
            // three-letter English abbreviation. Example: 2023 Mar 21 gives year 2023, month 3
            // from setMonth and day 21, which gregorian2Jalali then converts.
            String[] s = StringUtils.Split(gregDate, " ");
            int day = Integer.parseInt(s[2]);
            int month = (s[1].matches("^[0-9]*$")) ? Integer.parseInt(s[1]) : setMonth(s[1]);
            int year = Integer.parseInt(s[0]);
            Date d = DateUtils.gregorian2Jalali(new Date(year, month, day));
            ExirVariableValue ev = new ExirVariableValue(1);
            ev.setStringValue(d.toString());
            String targetVariable = params.getVariable("jalaliDate").getVariableName();
            commandRunner.getParamValue(targetVariable).setValue(ev);

        } else if (commandName.equals("setScale")) {
            // Always writes the fixed value 2; no input parameter is read.
            int scale = 2;
            ExirVariableValue ev = new ExirVariableValue(1);
            ev.setIntValue(scale);
            String variableName = params.getVariable("scaleValue").getVariableName();
            commandRunner.getParamValue(variableName).setValue(ev);
        } else if (commandName.equals("fetchImage")) {
            // The key is the parameter's literal value here, whereas addImage resolves its key
            // through a variable; a key not in the table yields null, which is stored into the
            // image variable.
            String key = params.getVariable("key").getStringValue();
            Image img = imgTable.get(key);
            String targetVariable = params.getVariable("image").getVariableName();
            commandRunner.getParamValue(targetVariable).setImageValue(img);
        } else if (commandName.equals("addImage")) {
            String variableName = params.getVariable("key").getVariableName();
            String key = commandRunner.getParamValue(variableName).getStringValue();
            variableName = params.getVariable("image").getVariableName();
            Image img = commandRunner.getParamValue(variableName).getImageValue();
            // new String(key) stores a distinct String object; Hashtable matches keys with equals,
            // so lookups by equal text still find it.
            imgTable.put(new String(key), img);
        } else if (commandName.equals("resetImgTable")) {
            imgTable.clear();
        } else if (commandName.equals("gtojYear")) {
            // gDate is sliced by position, assuming yyyy?MM?dd with any single separator
            // character. Example: 2021-03-21 yields 2021, 3 and 21. Any failure, including short
            // input or non-digits, is printed and leaves the to variable unchanged.
            String gDate = params.getVariable("gDate").getStringValue();
            Date jDate;
            try {
                String gYear = gDate.substring(0, 4);
                String gMonth = gDate.substring(5, 7);
                String gDay = gDate.substring(8, 10);
                jDate = DateUtils.gregorian2Jalali(new Date(Integer
                        .parseInt(gYear), Integer.parseInt(gMonth), Integer
                        .parseInt(gDay)));
                String resultVariableName = params.getVariable("to").getVariableName();
                commandRunner.getParamValue(resultVariableName).setStringValue(String
                        .valueOf(jDate.year));
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else if (commandName.equals("gtoj")) {
            // Same slicing as gtojYear, but writes the whole converted date's toString() rather
            // than only its year.
            String gDate = params.getVariable("gDate").getStringValue();
            Date jDate;
            try {
                String gYear = gDate.substring(0, 4);
                String gMonth = gDate.substring(5, 7);
                String gDay = gDate.substring(8, 10);
                jDate = DateUtils.gregorian2Jalali(new Date(Integer
                        .parseInt(gYear), Integer.parseInt(gMonth), Integer
                        .parseInt(gDay)));
                String resultVariableName = params.getVariable("to").getVariableName();
                commandRunner.getParamValue(resultVariableName).setStringValue(String
                        .valueOf(jDate.toString()));
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else if (commandName.equals("changePersianK")) {
            String variableName = params.getVariable("title").getVariableName();
            ExirVariableValue paramValue = commandRunner.getParamValue(variableName);
            StringBuffer text = new StringBuffer(paramValue.getStringValue());
            // Replaces U+0643 ARABIC LETTER KAF with U+06A9 ARABIC LETTER KEHEH in the variable's
            // text through the StringBuffer and writes the result back into the same variable.
            StringUtils.replaceString(text, "\u0643", "\u06a9");
            paramValue.setStringValue(text.toString());
        } else if (commandName.equals("gotoWebAddress")) {
            String url = params.getVariable("url").getStringValue();
            // Opens the URL with ACTION_VIEW, so the system picks the app that handles its scheme.
            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            DefaultApp.getInstance().startActivity(browserIntent);
        } else if (commandName.equals("checkNationalCode")) {
            // The raw value must have 8 to 10 characters; shorter forms are padded with leading
            // zeros to ten digits before the checksum. Example: 00000019 becomes 0000000019, which
            // passes. Other lengths write false without running the check.
            String variable = params.getVariable("variable").getStringValue();
            int variableLength = params.getVariable("variable").getStringValue().length();
            String toName = params.getVariable("result").getVariableName();
            if (variableLength <= 10 && variableLength >= 8) {
                StringBuffer var = new StringBuffer(variable);
                if (variableLength == 8) {
                    var.insert(0, "00");
                } else if (variableLength == 9) {
                    var.insert(0, "0");
                }
                if (checkNationalCode(var.toString())) {
                    commandRunner.getParamValue(toName).setStringValue("true");

                } else {
                    commandRunner.getParamValue(toName).setStringValue("false");
                }

            } else {
                commandRunner.getParamValue(toName).setStringValue("false");
            }

        } else if (commandName.equals("ShowUpdatedServices")) {
            // The values 1 and 2 are passed on as the select extra; the page opens only when an
            // internet connection is detected.
            ShowUpdatedServices(1);

        } else if (commandName.equals("ShowNewServices")) {
            ShowUpdatedServices(2);

        } else if (commandName.equals("ShowAvailableListServices")) {
            Intent intent = new Intent(AppViewer.getInstance().getActivePortlet(), AvailableListServicesPage.class);
            AppViewer.getInstance().getActivePortlet().startActivity(intent);

        } else if (commandName.equals("soundPlayer")) {
            String path = params.getVariable("path").getStringValue();
            String title = params.getVariable("title").getStringValue();
            Intent intent = new Intent(DefaultApp.myContext, SoundPlayer.class);
            // " /sdcard".trim() is /sdcard, so the path parameter should begin with a slash:
            // /music/a.mp3 becomes /sdcard/music/a.mp3.
            intent.putExtra("path", " /sdcard".trim() + path);
            intent.putExtra("title", title);
            DefaultApp.getInstance().startActivity(intent);

        } else if (commandName.equals("videoPlayer")) {
            String path = params.getVariable("path").getStringValue();
            String title = params.getVariable("title").getStringValue();
            Intent videoIntent = new Intent(DefaultApp.myContext, VideoPage.class);
            videoIntent.putExtra("path", " /sdcard".trim() + path);
            videoIntent.putExtra("title", title);
            DefaultApp.getInstance().startActivity(videoIntent);
        } else if (commandName.equals("callAdvancedDialog")) {
            callAdvancedDialog(params, commandRunner);
        } else if (commandName.equals("androidGetPackageName")) {
            // getPackageArchiveInfo reads the package name from an APK file without installing it;
            // it returns null for an unreadable archive, and dereferencing info then throws
            // NullPointerException.
            String apkPath = params.getVariable("apkPath").getStringValue();
            String toVariable = params.getVariable("toVariable").getVariableName();

            PackageManager pm = AppViewer.getInstance().getActivePortlet().getPackageManager();
            PackageInfo info = pm.getPackageArchiveInfo(apkPath, PackageManager.GET_ACTIVITIES);
            commandRunner.getParamValue(toVariable).setStringValue(info.packageName);
        } else if (commandName.equals("androidApplicationInstalled")) {
            // Fires exactly one of the two signals, whose names are read as literal parameter
            // values.
            if (appInstalledOrNot(params.getVariable("packageName").getStringValue())) {
                String installedSignal = params.getVariable("installedSignal").getStringValue();
                commandRunner.getAction().doSignal(installedSignal);
            } else {
                String notInstallSignal = params.getVariable("notInstalledSignal").getStringValue();
                commandRunner.getAction().doSignal(notInstallSignal);
            }
        } else if (commandName.equals("androidRunApplication")) {
            String packageName = params.getVariable("packageName").getStringValue();
            // getLaunchIntentForPackage returns null when the package is not installed or has no
            // launcher activity; the command then does nothing.
            Intent LaunchIntent = AppViewer.getInstance().getActivePortlet().getPackageManager()
                    .getLaunchIntentForPackage(packageName);
            if (LaunchIntent != null)
                AppViewer.getInstance().getActivePortlet().startActivity(LaunchIntent);
        } else if (commandName.equals("androidInstallApk")) {
            String apkPath = params.getVariable("apkPath").getStringValue();
            // Starts the system package installer on the file through a file Uri with the APK MIME
            // type.
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(Uri.fromFile(new File(apkPath)),
                    "application/vnd.android.package-archive");
            AppViewer.getInstance().getActivePortlet().startActivity(intent);
        } else if (commandName.equals("androidUnInstallApplication")) {
            String packageName = params.getVariable("packageName").getStringValue();
            // ACTION_DELETE with a package: Uri asks the system to uninstall that package; the
            // user confirms in the system dialog.
            Uri packageURI = Uri.parse("package:" + packageName);
            Intent uninstallIntent = new Intent(Intent.ACTION_DELETE, packageURI);
            AppViewer.getInstance().getActivePortlet().startActivity(uninstallIntent);
        } else if (commandName.equals("ShowDialogModal")) {

            // The dialog is built and shown inside runOnUiThread, so the command can be issued
            // from a thread other than the UI thread.
            AppViewer.getInstance().getActivePortlet().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showDialogModal(params, commandRunner);
                }
            });

        } else if (commandName.equals("ShowDialogModalNonProfile")) {
            AppViewer.getInstance().getActivePortlet().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showDialogModalNonProfile(params, commandRunner);
                }
            });

        } else if (commandName.equals("ShowDialogRadioList")) {

            // Unlike the two modal commands above, this one is called directly; it defers only its
            // show() call to the UI thread.
            showDialogRadioList(params, commandRunner);

        } else if (commandName.equals("ShowDialogModalSlider")) {

            showDialogModalSlider(params, commandRunner);

        } else if (commandName.equals("PlaySound")) {
            playSoundCommand(params, commandRunner);

        } else if (commandName.equals("PlaySoundSetEndToPart")) {
            // Changes only the end point of the singleton player, leaving its path and events as
            // PlaySound set them.
            int endToPart = SamaUtils.toInt32(commandRunner.getParamValue(params.getVariable("endToPart").getVariableName()).getStringValue());
            SamaMediaPlayer.getInstance().setEndToPart(endToPart);
        } else if (commandName.equals("StopSound")) {
            StopSound();

        } else if (commandName.equals("ShowDialogModalEditable")) {
            showDialogModalEditable(params, commandRunner);

        } else if (commandName.equals("ClipboardCopyTo")) {
            clipboardCopyTo(params, commandRunner);

        } else if (commandName.equals("ClipboardGetText")) {
            clipboardGetText(params, commandRunner);

        } else if (commandName.equals("ShareText")) {
            shareText(params, commandRunner);

        } else if (commandName.equals("ShareTranslate")) {
            shareTranslate(params, commandRunner);

        } else if (commandName.equals("SetDefaultPath")) {
            setDefaultPath(params, commandRunner);

        } else if (commandName.equals("UnzipPack")) {
            unzipPack(params, commandRunner);

        } else if (commandName.equals("DisposeImages")) {
            disposeImages(params, commandRunner);

        } else if (commandName.equals("GetModuleVersion")) {
            // Writes MobileSettings.buildDate, the same value the getPackageVersion command
            // writes.
            params.getVariable("toVariable").setStringValue(MobileSettings.getInstance().buildDate);

        } else if (commandName.equals("RawVideoPage")) {
            // Opens RawVideoPage with no parameters, parented to the active portlet.
            AppViewer.getInstance().setActivePortlet(RawVideoPage.class, AppViewer.getInstance().getActivePortlet(), null);
        } else if (commandName.equals("playVideoOnline")) {
            playVideoOnline(params);
        } else if (commandName.equals("checkInternetConnection")) {
            checkInternetConnection(params, commandRunner);

        } else if (commandName.equals("getRandomNumber")) {

            int max = params.getVariable("maximum").getIntValue();
            // Random.nextInt(max) gives a value from 0 to max - 1, so a maximum of 6 yields 0 to
            // 5; a maximum of zero or less makes nextInt throw IllegalArgumentException.
            params.getVariable("toVariable").setIntValue(new Random().nextInt(max));

        } else if (commandName.equals("getFloorNumber")) {

            // The text is parsed as a double, floored and cast to int: 3.7 gives 3 and -3.2 gives
            // -4.
            double floor = Math.floor(Double.valueOf(params.getVariable("variable").getStringValue()));
            params.getVariable("toVariable").setIntValue((int) floor);

        } else if (commandName.equals("getCeilNumber")) {

            // Same as getFloorNumber but rounding up: 3.2 gives 4 and -3.7 gives -3.
            double ceil = Math.ceil(Double.valueOf(params.getVariable("variable").getStringValue()));
            params.getVariable("toVariable").setIntValue((int) ceil);

        } else if (commandName.equals("openFile")) {
            openFile(params);

        } else if (commandName.equals("saveToFile")) {
            saveToFile(params);

        } else if (commandName.equals("saveImageToFile")) {
            saveImageToFile(params);

        } else if (commandName.equals("loadFromFile")) {
            loadFromFile(params);

        } else if (commandName.equals("bitmapToBase64")) {
            bitmapToBase64(params, commandRunner);

        } else if (commandName.equals("base64ToBitmap")) {
            base64ToBitmap(params, commandRunner);

        } else if (commandName.equals("RotationMode")) {

            // Only 1 unlocks rotation by requesting SCREEN_ORIENTATION_UNSPECIFIED; every other
            // value is stored as 0 and locks the active portlet to portrait. The choice is kept in
            // MobileSettings, while the orientation request applies only to the active portlet.
            int rotationMode = params.getVariable("rotationMode").getIntValue();
            if (rotationMode == 1) {
                MobileSettings.getInstance().rotationMode = rotationMode;
                AppViewer.getInstance().getActivePortlet().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
            } else {
                MobileSettings.getInstance().rotationMode = 0;
                AppViewer.getInstance().getActivePortlet().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        } else if (commandName.equals("androidSetRington")) {
            androidSetRington(params);
        } else if (commandName.equals("hindiToNumber")) {
            hindiToNumber(params);
        } else if (commandName.equals("numberToHindi")) {
            numberToHindi(params);
        } else if (commandName.equals("getTodayHijri")) {
            // Converts today's Persian date to the Islamic calendar and writes its toString() into
            // the variable named by to.
            Date date = NegarIslamicDate.jalaliToIslamic(PersianCalendar.getToday());
            String to = params.getVariable("to").getVariableName();
            commandRunner.getParamValue(to).setStringValue(String.valueOf(date.toString()));
        } else if (commandName.equals("thisModuleIsDownloaded")) {
            thisModuleIsDownloaded(params, commandRunner, module);
        } else if (commandName.equals("showAutomationLoginPage")) {
            showAutomationLoginPage(params, commandRunner, module);
        } else if (commandName.equals("getNextPrayTime")) {
            getNextPrayTime(params, commandRunner, module);
        } else if (commandName.equals("setTimer")) {
            setTimer(params, commandRunner, module);
        } else if (commandName.equals("playPanorama")) {
            playPanoramaActivity(params, commandRunner);
        } else if (commandName.equals("showMessage")) {
            showMessage(params, commandRunner, module);
        } else if (commandName.equals("showNotification")) {
            showNotification(params, commandRunner, module);
        } else if (commandName.equals("removeNotification")) {
            removeNotification(params, commandRunner, module);
        } else if (commandName.equals("getPackageVersion")) {
            getPackageVersion(params, commandRunner, module);
        } else if (commandName.equals("deleteFile")) {
            deleteFile(params, commandRunner, module);
        } else if (commandName.equals("deleteDirectory")) {
            deleteFolder(params, commandRunner, module);
        } else if (commandName.equals("handleQRCode")) {
            handleQRCode(params, commandRunner, module);

        }

    }

    /**
     * Hands the QRCode text to SamaUtils.openIntent together with the active activity; what gets
     * opened is decided there.
     */
    private void handleQRCode(ExirLocalVariableProvidor params, ExirCommandRunner commandRunner, ModuleItem module) {
        String qrcode = params.getVariable("QRCode").getStringValue();
        SamaUtils.openIntent(AppViewer.getInstance().getActiveActivity(), qrcode);
    }

    /**
     * Deletes the given path recursively through deleteDirectory; the result is not reported to
     * the script.
     */
    private void deleteFolder(ExirLocalVariableProvidor params, ExirCommandRunner commandRunner, ModuleItem module) {
        String path = params.getVariable("path").getStringValue();
        deleteDirectory(new File(path));
    }

    /**
     * Deletes a single path; File.delete() also removes an empty directory, and its boolean result
     * is discarded.
     */
    private void deleteFile(ExirLocalVariableProvidor params, ExirCommandRunner commandRunner, ModuleItem module) {
        String path = params.getVariable("path").getStringValue();
        File file = new File(path);
        file.delete();
    }

    /**
     * Writes MobileSettings.buildDate into the packageVersion parameter itself, not into a
     * variable it names.
     */
    private void getPackageVersion(ExirLocalVariableProvidor params, ExirCommandRunner commandRunner, ModuleItem module) {
        String version = MobileSettings.getInstance().buildDate;
        params.getVariable("packageVersion").setStringValue(version);
    }

    /**
     * Posts a notification with the given title and message through a new SamaNotificationManager.
     */
    private void showNotification(ExirLocalVariableProvidor params, ExirCommandRunner commandRunner, ModuleItem module) {
        String title = params.getVariable("title").getStringValue();
        String message = params.getVariable("message").getStringValue();
        SamaNotificationManager sn = new SamaNotificationManager();
        sn.createNotification(title, message);
    }

    /**
     * Cancels all notifications through cancelAll on a fresh SamaNotificationManager instance.
     */
    private void removeNotification(ExirLocalVariableProvidor params, ExirCommandRunner commandRunner, ModuleItem module) {
        SamaNotificationManager sn = new SamaNotificationManager();
        sn.cancelAll();
    }

    private void showMessage(ExirLocalVariableProvidor params, ExirCommandRunner commandRunner, ModuleItem module) {
        String message = params.getVariable("message").getStringValue();
        SamaUtils.showMessage(message);
    }

    /**
     * Closes every registered module by running backToPortal on each entry of
     * ModuleItem._AllModules, then runs it once more on the module that issued the command. Each
     * module's failure is caught and printed, so one failing module does not stop the others from
     * being closed.
     */
    private void backToPortalBase(ModuleItem module) {
        ModuleItem firstModule = module;
        if (ModuleItem._AllModules != null && ModuleItem._AllModules.size() > 0) {
            Enumeration e = ModuleItem._AllModules.keys();
            while (e.hasMoreElements()) {
                String key = (String) e.nextElement();
                ModuleItem module1 = (ModuleItem) ModuleItem._AllModules.get(key);
                try {
                    backToPortal(module1);
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }
        }
        // The calling module is handled last and outside any try, so an exception here reaches the
        // caller of runSystemCommand.
        backToPortal(firstModule);
    }

    /**
     * Starts PanoramaActivity with six cube-face image names, a single spherical image name, or
     * both. When forwardImage is present the other five face parameters must be present too, since
     * they are read without null checks.
     */
    private void playPanoramaActivity(ExirLocalVariableProvidor params, ExirCommandRunner commandRunner) {
        Portlet portlet = AppViewer.getInstance().getActivePortlet();
        Intent intent = new Intent(portlet, PanoramaActivity.class);
        if (params.getVariable("forwardImage") != null) {
            intent.putExtra("forwardImage", params.getVariable("forwardImage").getStringValue());
            intent.putExtra("backImage", params.getVariable("backImage").getStringValue());
            intent.putExtra("leftImage", params.getVariable("leftImage").getStringValue());
            intent.putExtra("rightImage", params.getVariable("rightImage").getStringValue());
            intent.putExtra("upImage", params.getVariable("upImage").getStringValue());
            intent.putExtra("downImage", params.getVariable("downImage").getStringValue());
        }
        if (params.getVariable("sphericalImage") != null) {
            intent.putExtra("sphericalImage", params.getVariable("sphericalImage").getStringValue());
        }
        portlet.startActivity(intent);
    }

    /**
     * Stores in DateUtils the offset between a given Persian date and time and the device clock.
     * The Persian date is converted to Gregorian and built into a GregorianCalendar, whose months
     * are zero-based, hence month - 1. Example: a target exactly one hour after now gives
     * 3,600,000 ms; a past target gives a negative value.
     */
    private void setTimer(ExirLocalVariableProvidor params, ExirCommandRunner commandRunner, ModuleItem module) {
        int year = SamaUtils.toInt32(params.getVariable("year").getStringValue());
        int month = SamaUtils.toInt32(params.getVariable("month").getStringValue());
        int day = SamaUtils.toInt32(params.getVariable("day").getStringValue());
        int hours = SamaUtils.toInt32(params.getVariable("hours").getStringValue());
        int minutes = SamaUtils.toInt32(params.getVariable("minutes").getStringValue());
        int seconds = SamaUtils.toInt32(params.getVariable("seconds").getStringValue());

        Date jDate = new Date(year, month, day);

        Date gDate = DateUtils.jalali2Gregorian(jDate);

        GregorianCalendar getDate = new GregorianCalendar(gDate.year, gDate.month - 1, gDate.day, hours, minutes, seconds);
        GregorianCalendar currentDate = new GregorianCalendar();
        long getTime = getDate.getTimeInMillis();
        long systemTime = currentDate.getTimeInMillis();
        DateUtils.setTimeDistanceInMilisecound(getTime - systemTime);
    }

    /**
     * Closes the module's pages, then asks the package manager for this app's own launch intent
     * and starts it from the active portlet.
     */
    private void restartApp(ModuleItem module) {
        backToPortal(module);
        Portlet p = AppViewer.getInstance().getActivePortlet();
        Intent intent = p.getPackageManager().getLaunchIntentForPackage(p.getPackageName());
        p.startActivity(intent);

    }

    /**
     * Finishes the activity behind each visited page of the module, skipping holders that have no
     * activity, and then unregisters the module with ModuleItem.removeModule. The list size is
     * read once before the loop, and pages are visited by index from oldest to newest.
     */
    private void backToPortal(ModuleItem module) {
        Vector v = module.getPageProvider().androidGetVisitedPages();
        int count = v.size();
        for (int i = 0; i < count; i++) {
            ExirPageHolder holder = (ExirPageHolder) v.elementAt(i);
            Activity page = holder.androidGetPage();

            if (page != null) {
                page.finish();
            }

        }
        ModuleItem.removeModule(module);
    }

    /**
     * Converts the digits in number with SamaUtils.toHindiNumbers and writes the result into the
     * toVariable parameter directly.
     */
    private void numberToHindi(ExirLocalVariableProvidor params) {
        String num = (params.getVariable("number").getStringValue());
        params.getVariable("toVariable").setStringValue(SamaUtils.toHindiNumbers(num));
    }

    /**
     * Computes (t1 in minutes) + (t2 in minutes) - 1440. Example: t1 20:00 (1200) and t2 05:00
     * (300) give 1200 + 300 - 1440 = 60.
     */
    public int timeDiff(Time t1, Time t2) {
        return (t2.hour * 60 + t2.minute - 1440) + (t1.hour * 60 + t1.minute);
    }

    /**
     * Halves timeDiff(sunset, sunrise) and splits the minutes into hours and minutes. Example:
     * 20:00 and 05:00 give 60 / 2 = 30, so Time(0, 30). Java division truncates toward zero, so a
     * negative sum gives negative hour and minute parts.
     */
    private Time Midnight(Time sunset, Time sunrise) {
        int diff = timeDiff(sunset, sunrise) / 2;
        return new Time(diff / 60, diff % 60);
    }

    /**
     * Builds a label naming the next prayer event and its time, written with Hindi digits, for the
     * given coordinates. Today's times come from sama's PrayTime with fixed settings; when the
     * current time is past the fifth stored time, tomorrow's times are taken from
     * PrayTimes.getInstance() instead. latitude and longitude must be valid decimal text, or
     * Double.parseDouble throws NumberFormatException.
     */
    private void getNextPrayTime(ExirLocalVariableProvidor params, ExirCommandRunner commandRunner, ModuleItem module) {
        java.util.Date dt = new java.util.Date();
        Date today = PersianCalendar.getToday();
        String strlatitude = params.getVariable("latitude").getStringValue();
        String strlongitude = params.getVariable("longitude").getStringValue();
        double latitude = Double.parseDouble(strlatitude);
        double longitude = Double.parseDouble(strlongitude);
        // Fixed calculation settings: a timezone value of 3.5 and the method, format and
        // high-latitude constants below, passed as their numeric codes.
        double timezone = 3.5;
        int AngleBased = 3;
        int Tehran = 6;
        int Time24 = 0;
        PrayTime prayers = new PrayTime();
        prayers.setTimeFormat(Time24);
        prayers.setCalcMethod(Tehran);
        prayers.setAsrJuristic(0);
        prayers.setAdjustHighLats(AngleBased);
        int[] offsets = {0, 0, 0, 0, 0, 0, 0}; // {Fajr,Sunrise,Dhuhr,Asr,Sunset,Maghrib,Isha}
        prayers.tune(offsets);   // optional adjustments
        Calendar cal = Calendar.getInstance();
        cal.setTime(dt);
        // The result is a list of time strings in the order the offsets comment gives; each is
        // split on ':' into hour and minute, so every entry used must be in H:MM or HH:MM form.
        ArrayList<String> prayerTimes = prayers.getPrayerTimes(cal, latitude, longitude, timezone);
        com.ralvivik.mobile.portal.utils.calendar.PrayTime time = new com.ralvivik.mobile.portal.utils.calendar.PrayTime();
        String[] split;
        // Entries 0, 1, 2, 4 and 5 fill time1 to time5, in that order.
        split = prayerTimes.get(0).split(":");
        time.time1 = new Time(Integer.valueOf(split[0]), Integer.valueOf(split[1]));
        split = prayerTimes.get(1).split(":");
        time.time2 = new Time(Integer.valueOf(split[0]), Integer.valueOf(split[1]));
        split = prayerTimes.get(2).split(":");
        time.time3 = new Time(Integer.valueOf(split[0]), Integer.valueOf(split[1]));
        split = prayerTimes.get(4).split(":");
        time.time4 = new Time(Integer.valueOf(split[0]), Integer.valueOf(split[1]));
        split = prayerTimes.get(5).split(":");
        time.time5 = new Time(Integer.valueOf(split[0]), Integer.valueOf(split[1]));
        time.time6 = Midnight(time.time1, time.time4);
        String value;
        // Minutes since midnight for the current local time, compared against each stored time
        // converted the same way.
        int thisMinutes = dt.getHours() * 60 + dt.getMinutes();
        // Branches in order: after time1 up to time2 shows time2; after time5 shows tomorrow's
        // time1; after time3 shows time5; after time2 shows time3; otherwise time1. Example with
        // time1 04:30, time2 06:00, time3 12:00, time5 18:00 and now 10:00 (600): 600 is not in
        // 270 to 360 and not past 1080 or 720, but it is past 360, so time3 is shown.
        if (thisMinutes > time.time1.hour * 60 + time.time1.minute && thisMinutes <= time.time2.hour * 60 + time.time2.minute) {
            value = "طلوع آفتاب : " + (SamaUtils.toHindiNumbers(time.time2.toString()));
        } else {
            if (thisMinutes > time.time5.hour * 60 + time.time5.minute) {
                // Moves today's date forward by one day and normalises it with correctDate before
                // fetching that day's times.
                today.day++;
                PersianCalendar.correctDate(today);
                time = PrayTimes.getInstance().getTimes(today);
                value = "اذان صبح : " + SamaUtils.toHindiNumbers(time.time1.toString());
            } else {
                if (thisMinutes > time.time3.hour * 60 + time.time3.minute) {
                    value = "اذان مغرب : " + SamaUtils.toHindiNumbers(time.time5.toString());
                } else {
                    if (thisMinutes > time.time2.hour * 60 + time.time2.minute) {
                        value = "اذان ظهر : " + SamaUtils.toHindiNumbers(time.time3.toString());
                    } else {
                        value = "اذان صبح : " + SamaUtils.toHindiNumbers(time.time1.toString());
                    }


                }


            }
        }

        params.getVariable("toVariable").setStringValue(value);
    }

    /**
     * A leading '!' marks a name relative to the app's downloads storage folder; any other name is
     * used as a full path. Example: !doc.pdf becomes the downloads path followed by doc.pdf. When
     * SamaUtils.openFile returns false, a message is shown on the active portlet.
     */
    private void openFile(ExirLocalVariableProvidor params) {
        String fileName = params.getVariable("fileName").getStringValue();
        String outFilePath;
        if (fileName.startsWith("!")) {
            fileName = fileName.substring("!".length());
            outFilePath = SamaUtils.getDataStorageDefaultPath(SamaUtils.SAMA_DOWNLOADS_PATH) + fileName;
        } else {
            outFilePath = fileName;
        }
        if (!SamaUtils.openFile(outFilePath, AppViewer.getInstance().getActivePortlet()))
            AppViewer.getInstance().getActivePortlet().showMessage("No handler for this type of file.");
    }


    /**
     * Opens AutomationLoginPage with the commandRunner, the params provider and the variable names
     * given by resultStringVariable, resultCookieVariable, resultUsernameVariable and
     * resultPasswordVariable. automationUrl and doSignal are also passed as variable names, so
     * this method never reads their values. All six parameters are required, since each is read
     * without a null check.
     */
    private void showAutomationLoginPage(final ExirLocalVariableProvidor params, final ExirCommandRunner commandRunner, final ModuleItem module) {

        final String resultStringVariable = params.getVariable("resultStringVariable").getVariableName();
        final String resultCookieVariable = params.getVariable("resultCookieVariable").getVariableName();
        final String resultUsernameVariable = params.getVariable("resultUsernameVariable").getVariableName();
        final String resultPasswordVariable = params.getVariable("resultPasswordVariable").getVariableName();
        final String automationUrl = params.getVariable("automationUrl").getVariableName();
        final String doSignal = params.getVariable("doSignal").getVariableName();


        Vector<IntentItem> itemParams = new Vector<IntentItem>();


        IntentItem itm = new IntentItem("commandRunner", commandRunner);
        itemParams.addElement(itm);

        IntentItem itm1 = new IntentItem("params", params);
        itemParams.addElement(itm1);

        IntentItem itm2 = new IntentItem("resultStringVariable", resultStringVariable);
        itemParams.addElement(itm2);

        IntentItem itm3 = new IntentItem("resultCookieVariable", resultCookieVariable);
        itemParams.addElement(itm3);

        IntentItem itm4 = new IntentItem("resultUsernameVariable", resultUsernameVariable);
        itemParams.addElement(itm4);

        IntentItem itm5 = new IntentItem("resultPasswordVariable", resultPasswordVariable);
        itemParams.addElement(itm5);

        IntentItem itm6 = new IntentItem("automationUrl", automationUrl);
        ExirDebugger.println("automationUrl : " + automationUrl);
        itemParams.addElement(itm6);

        IntentItem itm7 = new IntentItem("doSignal", doSignal);
        itemParams.addElement(itm7);

        Activity portlet = AppViewer.getInstance().getActiveActivity();
        if (portlet == null) portlet = AppViewer.firstActivity;
        AppViewer.getInstance().setActivePortlet(AutomationLoginPage.class, portlet, itemParams);

    }

    /**
     * Looks up this module's service record by serverId in the portal database and writes "1" when
     * its contentType is 1, otherwise "0", into the variable named by to.
     */
    private void thisModuleIsDownloaded(ExirLocalVariableProvidor params, ExirCommandRunner commandRunner, ModuleItem module) {
        DBAdapterPortal dbAdapterPortal = new DBAdapterPortal();
        MobileServiceItem item = dbAdapterPortal.getServiceItem(module.serverId);
        String strVar = "0";
        if (item.contentType == 1) {
            strVar = "1";
        }
        String to = params.getVariable("to").getVariableName();
        commandRunner.getParamValue(to).setStringValue(strVar);
    }

    /**
     * Inverse of numberToHindi: converts Hindi digits in hindiNumber with SamaUtils.hindiToNumbers
     * and writes the result into the toVariable parameter.
     */
    private void hindiToNumber(ExirLocalVariableProvidor params) {
        String num = (params.getVariable("hindiNumber").getStringValue());
        params.getVariable("toVariable").setStringValue(SamaUtils.hindiToNumbers(num));
    }

    /**
     * Registers the file at path in the MediaStore as a ringtone and makes it the default phone
     * ringtone. The content Uri for both the delete and the insert is chosen from the path by
     * getContentUriForPath.
     */
    private void androidSetRington(ExirLocalVariableProvidor params) {
        String path = params.getVariable("path").getStringValue();
        File k = new File(path);
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DATA,
                k.getAbsolutePath());
        // Fixed title and artist text label the entry; the ringtone flag is set and the
        // notification, alarm and music flags are cleared.
        values.put(MediaStore.MediaColumns.TITLE, "Madahi");
        values.put(MediaStore.MediaColumns.MIME_TYPE, "audio");
        values.put(MediaStore.Audio.Media.ARTIST, "Madahi");
        values.put(MediaStore.Audio.Media.DURATION, 230);
        values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
        values.put(MediaStore.Audio.Media.IS_NOTIFICATION, false);
        values.put(MediaStore.Audio.Media.IS_ALARM, false);
        values.put(MediaStore.Audio.Media.IS_MUSIC, false);
        Uri uri = MediaStore.Audio.Media.getContentUriForPath(k
                .getAbsolutePath());
        // Deleting any row with the same DATA path first keeps the insert from creating a second
        // entry for one file when the command runs again.
        AppViewer.getInstance().getActivePortlet().getContentResolver().delete(uri,
                MediaStore.MediaColumns.DATA + "=?",
                new String[]{k.getAbsolutePath()});
        Uri newUri = AppViewer.getInstance().getActivePortlet().getContentResolver().insert(uri, values);

        // setActualDefaultRingtoneUri writes a system setting, so the app needs permission to
        // modify system settings; the Uri returned by insert becomes the ringtone.
        RingtoneManager.setActualDefaultRingtoneUri(
                AppViewer.getInstance().getActivePortlet(), RingtoneManager.TYPE_RINGTONE,
                newUri);
    }

    /**
     * Stops the shared player and then removes its view from the active page's footer. If the
     * footer's first child is the player, the whole footer is cleared; if that first child is a
     * plain LinearLayout, its first child is removed instead. Every exception, including a missing
     * master page or footer, is swallowed, so the command itself does not throw.
     */
    private void StopSound() {

        try {
            SamaMediaPlayer.getInstance().stop();
            LinearLayout footer = (LinearLayout) AppViewer.getInstance().getActivePortlet().masterPage.getFooter();
            View child = footer.getChildAt(0);
            // findViewById searches the whole footer subtree, so the player is found even when it
            // sits one level down inside a wrapping LinearLayout.
            View player = footer.findViewById(R.id.idPlayer);
            if (player != null) {
                if (child.getId() == R.id.idPlayer) {
                    footer.removeAllViews();
                } else if (child != null && child.getClass() == LinearLayout.class) {
                    ((LinearLayout) child).removeViewAt(0);
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Encodes an image with ImageUtils.getBytes and writes it under the downloads folder, internal
     * by default or external when isExternal says so. A leading '!' is stripped, and names that
     * resolve outside the chosen folder are rejected with only a debug message. The optional path
     * parameter receives the full target path before writing, so it is set even if the write then
     * fails.
     */
    private void saveImageToFile(ExirLocalVariableProvidor params) {
        String fileName = params.getVariable("fileName").getStringValue();
        Image image = params.getVariable("image").getImageValue();
        boolean isExternal = false;
        ExirVariableValue isExternalValue = params.getVariable("isExternal");

        if (isExternalValue != null) {
            // Only the exact lower-case text "true" selects external storage; unzipPack accepts
            // any letter case.
            if (isExternalValue.getStringValue().equals("true")) {
                isExternal = true;
            } else {
                isExternal = false;
            }

        }
        if (fileName.startsWith("!")) {
            fileName = fileName.substring("!".length());
        }
        String tmpOutFilePath;
        String baseFolder;
        if (!isExternal) {
            baseFolder = SamaUtils.getDataStorageDefaultPath(SamaUtils.SAMA_DOWNLOADS_PATH);
        } else {
            baseFolder = SamaUtils.getExternalStorageFolderPath(SamaUtils.SAMA_DOWNLOADS_PATH);
        }
        tmpOutFilePath = baseFolder + fileName;
        // Example: ../x.png escapes the downloads folder after canonicalisation and is refused,
        // while sub/x.png is accepted.
        if (!isInsideFolder(baseFolder, tmpOutFilePath)) {
            ExirDebugger.println("invalid file name : " + fileName);
            return;
        }

        ExirVariableValue pathValue = params.getVariable("path");

        if (pathValue != null) {
            pathValue.setStringValue(tmpOutFilePath);
        }
        String outFilePath = tmpOutFilePath;
        try {

            FileOutputStream file = new FileOutputStream(outFilePath);
            // An IOException while opening or writing the file is printed and not reported to the
            // script.
            byte[] bytes = ImageUtils.getBytes(image.getBitmap(), fileName);
            file.write(bytes);
            file.flush();
            file.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads a whole file as UTF-8 text into toVariable, 1024 characters at a time. fileName is
     * used as given, with no '!' handling or folder check. On IOException the stack trace is
     * printed and toVariable keeps its old value.
     */
    private void loadFromFile(ExirLocalVariableProvidor params) {
        String fileName = params.getVariable("fileName").getStringValue();
        try {
            FileInputStream fis = new FileInputStream(new File(fileName));
            final int BUFFER_SIZE = 1024;
            StringBuilder sb = new StringBuilder();
            Reader r = new InputStreamReader(fis, "UTF-8");
            char[] buf = new char[BUFFER_SIZE];
            int amt = r.read(buf);
            // read returns -1 at the end of the stream, which ends the loop; an empty file leaves
            // the builder empty and writes an empty string.
            while (amt > 0) {
                sb.append(buf, 0, amt);
                amt = r.read(buf);
            }
            String toVariable = sb.toString();
            params.getVariable("toVariable").setStringValue(toVariable);

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Encodes the image's bitmap as PNG and writes the Base64 text into toVariable; base64ToBitmap
     * does the reverse.
     */
    private void bitmapToBase64(ExirLocalVariableProvidor params, ExirCommandRunner commandRunner) {
        Image image = params.getVariable("image").getImageValue();
        params.getVariable("toVariable").setStringValue(ImageUtils.bitmapToBase64(image.getBitmap(), Bitmap.CompressFormat.PNG));

    }

    /**
     * Decodes Base64 text into an Image and stores it in the toVariable parameter through
     * setImageValue.
     */
    private void base64ToBitmap(ExirLocalVariableProvidor params, ExirCommandRunner commandRunner) {
        String base64 = params.getVariable("base64").getStringValue();
        params.getVariable("toVariable").setImageValue(ImageUtils.base64ToImage(base64));
    }

    /**
     * Strips one leading '!' and hands the name and text to SamaUtils.saveStringToFile, which
     * decides the final location.
     */
    private void saveToFile(ExirLocalVariableProvidor params) {
        String fileName = params.getVariable("fileName").getStringValue();
        String data = params.getVariable("data").getStringValue();

        if (fileName.startsWith("!")) {
            fileName = fileName.substring("!".length());
        }
        SamaUtils.saveStringToFile(fileName, data);
    }

    /**
     * With no parameters, releases images and fonts and then ends the whole process with
     * System.exit(0), so nothing runs after it. Otherwise each parameter names an image to
     * release: a name starting with '$' is a script variable whose string value is the image name,
     * and any other name is the image name itself. Example: a parameter bound to $bg holding
     * bg.png releases bg.png.
     */
    private void disposeImages(ExirLocalVariableProvidor params, ExirCommandRunner commandRunner) {
        String[] strArray = params.getParamNames();
        String name;
        String variableName;

        if (strArray == null || strArray.length <= 0) {
            SamaUtils.systemGC();
            ImageUtils.disposeImages();
            SamaUtils.disposeFonts();
            System.gc();
            System.exit(0);

        }else {
            for (int i = 0; i < strArray.length; i++) {
                variableName = params.getVariable(strArray[i]).getVariableName();
                if (!variableName.startsWith("$")) {
                    name = variableName;
                } else {
                    name = commandRunner.getParamValue(variableName).getStringValue();
                }
                ExirDebugger.println("dispose Image : " + name);
                ImageUtils.disposeImage(name);

            }
        }
    }

    /**
     * Opens VideoOnlineView with the url parameter as an extra, logging the url first.
     */
    private void playVideoOnline(ExirLocalVariableProvidor params) {
        String url = params.getVariable("url").getStringValue();
        Portlet portlet = AppViewer.getInstance().getActivePortlet();
        Intent intent = new Intent(portlet, VideoOnlineView.class);
        intent.putExtra("url", url);
        ExirDebugger.println("movie url : " + url);

        portlet.startActivity(intent);
    }

    /**
     * Fires connectedSignal or noConnectedSignal; an exception from the connectivity check is
     * treated as no connection.
     */
    private void checkInternetConnection(ExirLocalVariableProvidor params, ExirCommandRunner commandRunner) {
        boolean connection = false;
        try {
            connection = SabaInternetConnectionProvidor.checkInternetConnection();

        } catch (Exception e) {

        }
        if (connection) {
            String connectedSignal = params.getVariable("connectedSignal").getStringValue();
            commandRunner.getAction().doSignal(connectedSignal);
        } else {
            String noConnectedSignal = params.getVariable("noConnectedSignal").getStringValue();
            commandRunner.getAction().doSignal(noConnectedSignal);
        }
    }

    /**
     * Opens NewOrUpdatedServicesPage with the given select value when a connection is detected;
     * without one, nothing happens and nothing is reported.
     */
    private void ShowUpdatedServices(int select) {
        if (SabaInternetConnectionProvidor.checkInternetConnection()) {
            Intent intent = new Intent(AppViewer.getInstance().getActiveActivity(), NewOrUpdatedServicesPage.class);
            intent.putExtra("select", select);

            AppViewer.getInstance().getActiveActivity().startActivity(intent);

        }
    }

    /**
     * Extracts a zip into a named folder under the downloads path and reports the extracted count
     * through countVariable and downloadSignal when unpacking finishes. All inputs are read
     * through the variables their parameters name; isExternal is optional and matches true in any
     * letter case. The target folder must resolve inside the base folder, or the command logs and
     * returns without unpacking or signalling.
     */
    private void unzipPack(final ExirLocalVariableProvidor params, final ExirCommandRunner commandRunner) {
        String zipPath = commandRunner.getParamValue(params.getVariable("zipPath").getVariableName()).getStringValue();
        String unzipFolderName = commandRunner.getParamValue(params.getVariable("unzipFolderName").getVariableName()).getStringValue();
        String message = commandRunner.getParamValue(params.getVariable("message").getVariableName()).getStringValue();
        final String downloadSignal = commandRunner.getParamValue(params.getVariable("downloadSignal").getVariableName()).getStringValue();
        ExirVariableValue exVariable = params.getVariable("isExternal");
        String isExternalStr = null;
        if (exVariable != null) {
            isExternalStr = exVariable.getStringValue();
        }

        boolean isExternal = false;
        if (isExternalStr != null && (isExternalStr.toLowerCase().compareTo("true")) == 0) {
            isExternal = true;
        }

        String baseFolder = SamaUtils.getDataStorageDefaultPath(SamaUtils.SAMA_DOWNLOADS_PATH);
        if (isExternal) {
            baseFolder = SamaUtils.getExternalStorageFolderPath(SamaUtils.SAMA_DOWNLOADS_PATH);
        }
        String path = baseFolder + unzipFolderName;
        if (!isInsideFolder(baseFolder, path)) {
            ExirDebugger.println("invalid unzip folder name : " + unzipFolderName);
            return;
        }

        // The trailing slash is added after the containment check, so the check sees the folder
        // path itself. Example: quran becomes the base folder followed by quran/.
        if (!path.endsWith("/")) {
            path += "/";
        }

        ZipUnpack zu = new ZipUnpack(new ZipUnpackHandler() {
            // countVariable is written through the parameter itself, not a variable it names, and
            // must exist or this callback throws before the signal fires.
            @Override
            public void onAfterUnzip(int count) {
                ExirVariableValue countVariable = params.getVariable("countVariable");
                countVariable.setIntValue(count);
                commandRunner.getAction().doSignal(downloadSignal);
            }
        });
        zu.unpackZip(zipPath, path, message);
    }

    /**
     * Switches the language, style, profile and default theme sources at runtime; each of the four
     * parameters is optional and handled on its own. All of them change static settings, so the
     * effect is global to the process.
     */
    private void setDefaultPath(ExirLocalVariableProvidor params, ExirCommandRunner commandRunner) {
        ExirVariableValue variable = params.getVariable("language");
        if (variable != null) {
            // language is resolved twice: its variable's value is itself a variable name, and that
            // second variable's value is the path. Example: language names $lang, $lang holds
            // $langPath, and $langPath holds the file path.
            String variableName = commandRunner.getParamValue(variable.getVariableName()).getStringValue();
            ExirVariableValue paramValue = commandRunner.getParamValue(variableName);
            LanguageManager.sdcardFilePath = paramValue.getStringValue();
            // The cached keys and languages are cleared before getInstance() is called with the
            // new path in place.
            LanguageManager._Keys = null;
            LanguageManager._Languages = null;
            LanguageManager.getInstance();

        }
        variable = params.getVariable("style");

        if (variable != null) {

            String style = commandRunner.getParamValue(variable.getVariableName()).getStringValue();
            ExirDebugger.println("set '" + style + "' as default style");
            // Style and profile each set a static file name first and then reload from it, so the
            // order of these two lines matters.
            ExirStyleManager._STYLE_FILENAME = style;
            ExirStyleManager.getInstance().loadFromFile();
        }
        variable = params.getVariable("profile");
        if (variable != null) {

            String profile = commandRunner.getParamValue(variable.getVariableName()).getStringValue();
            ExirDebugger.println("set '" + profile + "' as default profile");
            ExirProfileManager._PROFILE_FILENAME = profile;
            ((ExirProfileManager) ExirProfileManager.getInstance()).loadFromFile();

        }
        variable = params.getVariable("defaults");
        if (variable != null) {
            Defaults def = Defaults.getInstance();

            String path = commandRunner.getParamValue(variable.getVariableName()).getStringValue();
            ExirDebugger.println("set '" + path + "' as defaults theme");
            def.loadAsPath(path);
            // Only a non-empty default font replaces the Android text font, and cleanAndroidFont
            // runs after the new name is set.
            if (def.defaultFont != null && def.defaultFont.length() > 0) {
                Settings.getInstance()._AndroidTextFont = def.defaultFont;
                Settings.cleanAndroidFont();

            }
        }


    }

    /**
     * Opens the translate app with the text and language pair; if starting it throws, for example
     * because the app is not installed, errorMessage is shown in a confirm dialog whose button
     * does nothing further.
     */
    private void shareTranslate(ExirLocalVariableProvidor params, ExirCommandRunner commandRunner) {

        String text = commandRunner.getParamValue(params.getVariable("text").getVariableName()).getStringValue();

        String fromLanguage = commandRunner.getParamValue(params.getVariable("fromLanguage").getVariableName()).getStringValue();
        String toLanguage = commandRunner.getParamValue(params.getVariable("toLanguage").getVariableName()).getStringValue();
        String errorMessage = commandRunner.getParamValue(params.getVariable("errorMessage").getVariableName()).getStringValue();
        try {
            callGoogleTranslateApps(text, fromLanguage, toLanguage, errorMessage);
        } catch (Exception e) {

            e.printStackTrace();

            DialogInterface.OnClickListener onclickYes = new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                }
            };
            AppViewer.getInstance().getActivePortlet().confrimDialogForce(errorMessage, "", onclickYes);

        }
    }

    /**
     * Builds an explicit VIEW intent aimed at the translate app's activity by package and class
     * name, passing the text and languages in key_* extras. startActivity throws
     * ActivityNotFoundException when that component is absent, which shareTranslate catches.
     */
    private void callGoogleTranslateApps(String word, String fromLang, String toLang, String message) {
        Intent i = new Intent();
        i.setAction("android.intent.action.VIEW");
        i.putExtra("key_text_input", word);
        i.putExtra("key_text_output", "");
        i.putExtra("key_language_from", fromLang);
        i.putExtra("key_language_to", toLang);
        i.putExtra("key_suggest_translation", "");
        i.putExtra("key_from_floating_window", false);

        ComponentName comp = new ComponentName("com.google.android.apps.translate",
                "com.google.android.apps.translate.TranslateActivity");

        i.setComponent(comp);
        AppViewer.getInstance().getActivePortlet().startActivity(i);

    }

    /**
     * Sends subject and body as plain text through the system chooser titled Share via; both are
     * read through the variables their parameters name.
     */
    private void shareText(ExirLocalVariableProvidor params, ExirCommandRunner commandRunner) {
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        String shareSubject = commandRunner.getParamValue(params.getVariable("shareSubject").getVariableName()).getStringValue();
        String shareBody = commandRunner.getParamValue(params.getVariable("shareBody").getVariableName()).getStringValue();
        sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, shareSubject);
        sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
        AppViewer.getInstance().getActivePortlet().startActivity(Intent.createChooser(sharingIntent, "Share via"));
    }

    /**
     * Puts text on the clipboard through the android.text.ClipboardManager API, which handles
     * plain text.
     */
    private void clipboardCopyTo(ExirLocalVariableProvidor params, ExirCommandRunner commandRunner) {
        String text = commandRunner.getParamValue(params.getVariable("text").getVariableName()).getStringValue();

        int i = Build.VERSION.SDK_INT;
        ClipboardManager clipboard = (ClipboardManager) AppViewer.getInstance().getActivePortlet().getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setText(text);
    }

    /**
     * Reads the clipboard's text into the named variable; an empty clipboard gives the empty
     * string instead of null.
     */
    private void clipboardGetText(ExirLocalVariableProvidor params, ExirCommandRunner commandRunner) {
        String textVar = params.getVariable("text").getVariableName();
        String text = "";
        ClipboardManager clipboard = (ClipboardManager) AppViewer.getInstance().getActivePortlet().getSystemService(Context.CLIPBOARD_SERVICE);
        CharSequence text2 = clipboard.getText();
        if (text2 != null) {
            text = text2.toString();
        }
        commandRunner.getParamValue(textVar).setStringValue(text);
    }

    /**
     * Shows an AdvanceMenuCenterDialogList over a data source and, on OK, writes the chosen item
     * index and count index back to the script and fires callSignallName. defaultIndex and
     * defaultCount are optional and default to 0. okElement and cancelElement must name existing
     * children of the profile, since their views are cast and used without null checks. Listeners
     * are attached before the dialog is shown on the UI thread.
     */
    private void callAdvancedDialog(final ExirLocalVariableProvidor params, final ExirCommandRunner commandRunner) {
        ExirWebRequestManager.finishWaitPage();
        String profile = commandRunner.getParamValue(params.getVariable("profile").getVariableName()).getStringValue();
        final ExirProfileElement profileEl = (ExirProfileElement) ExirProfileManager.getInstance().findProfile(profile);
        ExirDataSource datasource = (params.getVariable("datasource")).getDataSourceValue();
        int itemDef = 0;
        if (params.getVariable("defaultIndex") != null) {
            itemDef = params.getVariable("defaultIndex").getIntValue();
        }
        int countDef = 0;
        if (params.getVariable("defaultCount") != null) {
            countDef = SamaUtils.toInt32(params.getVariable("defaultCount").getStringValue());
        }

        String cancelElement = commandRunner.getParamValue(params.getVariable("cancelElement").getVariableName()).getStringValue();
        String editElement = commandRunner.getParamValue(params.getVariable("editElement").getVariableName()).getStringValue();
        String okElement = commandRunner.getParamValue(params.getVariable("okElement").getVariableName()).getStringValue();

        final AdvanceMenuCenterDialogList dialog = new AdvanceMenuCenterDialogList(AppViewer.getInstance().getActivePortlet(), datasource, profile, editElement, params.getVariable("countField").getStringValue(), params.getVariable("titleField").getStringValue(), commandRunner, params, itemDef, countDef);
        ExirProfileElement okEl = (ExirProfileElement) profileEl.findInChild(okElement);
        TextView btn = (TextView) okEl.defineObject;
        btn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // New values are built and copied in with setValue, so the target variables
                // receive the dialog's selectedIndex and selectedCountIndex as they are at the
                // moment of the click.
                ExirVariableValue selectedIndex = new ExirVariableValue(0);
                ExirVariableValue selectedCountIndex = new ExirVariableValue(0);
                selectedCountIndex.setIntValue(dialog.selectedCountIndex);
                selectedIndex.setIntValue(dialog.selectedIndex);

                commandRunner.getParamValue(params.getVariable("selectedIndex").getVariableName()).setValue(selectedIndex);
                commandRunner.getParamValue(params.getVariable("selectedCountIndex").getVariableName()).setValue(selectedCountIndex);

                commandRunner.getAction().doSignal(params.getVariable("callSignallName").getStringValue());
                dialog.dismiss();
            }
        });
        final ExirProfileElement canEl = (ExirProfileElement) profileEl.findInChild(cancelElement);
        TextView btn1 = (TextView) canEl.defineObject;
        btn1.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Cancel only closes the dialog; no variable is written and no signal fires.
                dialog.dismiss();

            }
        });

        AppViewer.getInstance().getActivePortlet().runOnUiThread(new Runnable() {
            public void run() {

                dialog.show();

            }
        });

    }

    /**
     * Finishes the active portlet and then the last page in the module's visited list, makes the
     * page before it active and drops the last entry. Example with three visited pages: page 2 is
     * finished, page 1 becomes active and the list shrinks to two. With one page, it is finished
     * and removed but no active portlet is set.
     */
    private void androidFinishPage(ModuleItem module) {
        Portlet lastPage = AppViewer.getInstance().getActivePortlet();
        if (lastPage != null) {
            lastPage.finish();
        }
        Vector v = module.getPageProvider().androidGetVisitedPages();
        int count = v.size();

        if (count > 0) {
            ExirPageHolder holder;
            Activity page;
            holder = (ExirPageHolder) v.elementAt(count - 1);
            page = holder.androidGetPage();
            if (page != null) {
                // A failure while finishing the last page is printed and ignored, so the active
                // page and the list are still updated.
                try {

                    page.finish();
                } catch (Exception e) {
                    e.printStackTrace();

                }
            }
            if (count > 1) {
                holder = (ExirPageHolder) v.elementAt(count - 2);
                AppViewer.getInstance().setActivePortlet(holder.androidGetPage());
            }
            module.getPageProvider().androidRemovePage(count - 1);
        }
    }

    /**
     * Maps a numeric picture id to one of a few image names by range: 0-2 to 2, 3-12 and 35-40 to
     * 9, 13-18 and 41-47 to 16, 19-25 to 24, 26-30 to 26, 31-34 to 32, and anything else,
     * including negatives, to 34. The ranges do not overlap, so the order of the checks does not
     * matter. Example: id 20 gives we/we_24d.png in outputVar.
     */
    private void getWeatherPicName(ExirLocalVariableProvidor params, ExirCommandRunner commandRunner) {
        String variableName = params.getVariable("picId").getVariableName();

        ExirVariableValue paramValue = commandRunner.getParamValue(variableName);
        int lastPicId = paramValue.getIntValue();

        // 2,9,16,24,26,32
        int newPicId = 34;
        if (lastPicId >= 0 && lastPicId <= 2) {
            newPicId = 2;
        }
        if (lastPicId >= 3 && lastPicId <= 12) {
            newPicId = 9;
        }
        if (lastPicId >= 13 && lastPicId <= 18) {
            newPicId = 16;
        }
        if (lastPicId >= 19 && lastPicId <= 25) {
            newPicId = 24;
        }
        if (lastPicId >= 26 && lastPicId <= 30) {
            newPicId = 26;
        }
        if (lastPicId >= 31 && lastPicId <= 34) {
            newPicId = 32;
        }
        if (lastPicId >= 35 && lastPicId <= 40) {
            newPicId = 9;
        }
        if (lastPicId >= 41 && lastPicId <= 47) {
            newPicId = 16;
        }
        String picName = "we/we_" + newPicId + "d.png";

        ExirVariableValue ev = new ExirVariableValue(1);
        ev.setStringValue(picName);
        String targetVariable = params.getVariable("outputVar").getVariableName();
        commandRunner.getParamValue(targetVariable).setValue(ev);
    }

    /**
     * Shows a profile-defined modal and wires its OK and cancel views to signals. Each button is
     * wired only when its element exists in the profile. OK signals after dismissing; cancel
     * signals only when cancelSignal is non-empty. runSystemCommand calls this on the UI thread.
     */
    private void showDialogModal(ExirLocalVariableProvidor params, final ExirCommandRunner commandRunner) {
        ExirWebRequestManager.finishWaitPage();
        String profile = commandRunner.getParamValue(params.getVariable("profile").getVariableName()).getStringValue();

        final ExirProfileElement profileEl = (ExirProfileElement) ExirProfileManager.getInstance().findProfile(profile);
        String cancelElement = commandRunner.getParamValue(params.getVariable("cancelElement").getVariableName()).getStringValue();
        String okElement = commandRunner.getParamValue(params.getVariable("okElement").getVariableName()).getStringValue();
        final String okSignal = commandRunner.getParamValue(params.getVariable("okSignal").getVariableName()).getStringValue();
        final String cancelSignal = commandRunner.getParamValue(params.getVariable("cancelSignal").getVariableName()).getStringValue();
        final ShowDialogModalSimple modal = new ShowDialogModalSimple(AppViewer.getInstance().getActivePortlet(), profile, commandRunner.getLocalVariableProvidor());
        ExirProfileElement okEl = (ExirProfileElement) profileEl.findInChild(okElement);
        if (okEl != null) {
            TextView btn = (TextView) okEl.defineObject;
            btn.setOnClickListener(new View.OnClickListener() {

                public void onClick(View v) {
                    modal.dismiss();
                    commandRunner.getAction().doSignal(okSignal);
                }
            });
        }
        final ExirProfileElement canEl = (ExirProfileElement) profileEl.findInChild(cancelElement);
        if (canEl != null) {
            TextView btn = (TextView) canEl.defineObject;
            btn.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    modal.dismiss();
                    if (cancelSignal != null && cancelSignal.length() > 0) {
                        commandRunner.getAction().doSignal(cancelSignal);
                    }
                }
            });
        }
        modal.show();

    }

    /**
     * Shows a plain AlertDialog with the given message and button texts on the active activity.
     * The positive button fires okSignal; the negative one fires cancelSignal only when it is
     * non-empty. AlertDialog closes itself after either button, so no dismiss call is needed.
     */
    private void showDialogModalNonProfile(ExirLocalVariableProvidor params, final ExirCommandRunner commandRunner) {
        ExirWebRequestManager.finishWaitPage();

        String text = commandRunner.getParamValue(params.getVariable("text").getVariableName()).getStringValue();
        String cancelText = commandRunner.getParamValue(params.getVariable("cancelText").getVariableName()).getStringValue();
        String okText = commandRunner.getParamValue(params.getVariable("okText").getVariableName()).getStringValue();
        final String okSignal = commandRunner.getParamValue(params.getVariable("okSignal").getVariableName()).getStringValue();
        final String cancelSignal = commandRunner.getParamValue(params.getVariable("cancelSignal").getVariableName()).getStringValue();


        AlertDialog.Builder alert = new AlertDialog.Builder(AppViewer.getInstance().getActiveActivity());
        alert.setMessage(text);
        alert.setPositiveButton(okText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                commandRunner.getAction().doSignal(okSignal);
            }
        });

        alert.setNegativeButton(cancelText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                if (cancelSignal != null && cancelSignal.length() > 0) {
                    commandRunner.getAction().doSignal(cancelSignal);
                }
            }
        });
        alert.setView(null);


        AlertDialog ad = alert.create();
        ad.show();


    }


    /**
     * Shows a profile-based radio list built from a data source and stores the chosen value in
     * toVariable. The current value of toVariable seeds the dialog's defaultValue, and on OK the
     * list's value is written back as an int before okSignal fires; cancel only dismisses.
     */
    private void showDialogRadioList(ExirLocalVariableProvidor params, final ExirCommandRunner commandRunner) {
        ExirWebRequestManager.finishWaitPage();


        String profile = commandRunner.getParamValue(params.getVariable("profile").getVariableName()).getStringValue();

        String cancelElement = commandRunner.getParamValue(params.getVariable("cancelElement").getVariableName()).getStringValue();
        String textElement = commandRunner.getParamValue(params.getVariable("textElement").getVariableName()).getStringValue();
        String editElement = commandRunner.getParamValue(params.getVariable("editElement").getVariableName()).getStringValue();
        String okElement = commandRunner.getParamValue(params.getVariable("okElement").getVariableName()).getStringValue();

        String displayField = commandRunner.getParamValue(params.getVariable("displayField").getVariableName()).getStringValue();
        String imageField = commandRunner.getParamValue(params.getVariable("imageField").getVariableName()).getStringValue();
        String valueField = commandRunner.getParamValue(params.getVariable("valueField").getVariableName()).getStringValue();


        final String toVariable = params.getVariable("toVariable").getVariableName();

        int defaultValue = SamaUtils.toInt32(commandRunner.getParamValue(toVariable).getStringValue(), 0);
        ExirDataSource dataSource = commandRunner.getParamValue(params.getVariable("dataSource").getVariableName()).getDataSourceValue();
        final String okSignal = commandRunner.getParamValue(params.getVariable("okSignal").getVariableName()).getStringValue();

        Vector radioListItems = bindRadioListItems(AppViewer.getInstance().getActivePortlet(), dataSource, displayField, imageField, valueField, params);


        final ShowDialogRadioList list = new ShowDialogRadioList(AppViewer.getInstance().getActivePortlet(), profile, radioListItems, commandRunner.getLocalVariableProvidor(), editElement, okElement, cancelElement, textElement, defaultValue);
        list.setEvents(new ShowDialogEvents() {
            public void onOK() {
                commandRunner.getParamValue(toVariable).setIntValue(list.value);
                commandRunner.getAction().doSignal(okSignal);

                list.dismiss();
            }

            @Override
            public void onCancel() {
                list.dismiss();
            }
        });
        AppViewer.getInstance().getActivePortlet().runOnUiThread(new Runnable() {
            public void run() {

                list.show();

            }
        });
    }

    /**
     * Shows a profile modal with a text field and, on OK, copies the field's text into the
     * variable whose name is the edit element's text, then dismisses and fires okSignal. The text
     * view is looked up at click time, so the text typed up to that moment is taken. okElement and
     * cancelElement must exist in the profile.
     */
    private void showDialogModalEditable(ExirLocalVariableProvidor params, final ExirCommandRunner commandRunner) {
        ExirWebRequestManager.finishWaitPage();
        String profile = commandRunner.getParamValue(params.getVariable("profile").getVariableName()).getStringValue();

        final ExirProfileElement profileEl = (ExirProfileElement) ExirProfileManager.getInstance().findProfile(profile);
        String cancelElement = commandRunner.getParamValue(params.getVariable("cancelElement").getVariableName()).getStringValue();
        final String editElement = commandRunner.getParamValue(params.getVariable("editElement").getVariableName()).getStringValue();
        String okElement = commandRunner.getParamValue(params.getVariable("okElement").getVariableName()).getStringValue();
        final String okSignal = commandRunner.getParamValue(params.getVariable("okSignal").getVariableName()).getStringValue();


        final ShowDialogModalEditable modal = new ShowDialogModalEditable(AppViewer.getInstance().getActivePortlet(), profile, commandRunner.getLocalVariableProvidor());
        ExirProfileElement okEl = (ExirProfileElement) profileEl.findInChild(okElement);
        TextView btn = (TextView) okEl.defineObject;
        btn.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                ExirProfileElement editEl = (ExirProfileElement) profileEl.findInChild(editElement);
                EditText tbx = (EditText) editEl.defineObject;
                String text = "";
                if (tbx != null && tbx.getText() != null) {
                    text = tbx.getText().toString();
                }
                // editEl.text is used as a variable name; when no such variable exists the text is
                // dropped, but the dialog still closes and signals.
                ExirVariableValue var = commandRunner.getParamValue(editEl.text);
                if (var != null) {
                    var.setStringValue(text);
                }
                modal.dismiss();
                commandRunner.getAction().doSignal(okSignal);
            }
        });
        final ExirProfileElement canEl = (ExirProfileElement) profileEl.findInChild(cancelElement);
        TextView btn1 = (TextView) canEl.defineObject;
        btn1.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                modal.dismiss();

            }
        });

        AppViewer.getInstance().getActivePortlet().runOnUiThread(new Runnable() {
            public void run() {

                modal.show();

            }
        });
    }

    /**
     * Shows a slider modal with the given max and starting progress; on OK the slider value goes
     * into toVariable as an int and okSignal fires, while cancel only closes. Unlike the other
     * dialog helpers, show() is called on the current thread.
     */
    private void showDialogModalSlider(ExirLocalVariableProvidor params, final ExirCommandRunner commandRunner) {
        ExirWebRequestManager.finishWaitPage();

        String profile = commandRunner.getParamValue(params.getVariable("profile").getVariableName()).getStringValue();

        String cancelElement = commandRunner.getParamValue(params.getVariable("cancelElement").getVariableName()).getStringValue();
        String editElement = commandRunner.getParamValue(params.getVariable("editElement").getVariableName()).getStringValue();
        String okElement = commandRunner.getParamValue(params.getVariable("okElement").getVariableName()).getStringValue();

        int max = commandRunner.getParamValue(params.getVariable("max").getVariableName()).getIntValue();
        int progress = commandRunner.getParamValue(params.getVariable("progress").getVariableName()).getIntValue();


        final String toVariable = params.getVariable("toVariable").getVariableName();
        final String okSignal = commandRunner.getParamValue(params.getVariable("okSignal").getVariableName()).getStringValue();
        final ShowDialogModalSliderChild modalSlider = new ShowDialogModalSliderChild(AppViewer.getInstance().getActivePortlet(), profile, commandRunner.getLocalVariableProvidor(), max, progress, editElement, okElement, cancelElement);
        modalSlider.setEvents(new ShowDialogEvents() {
            public void onOK() {
                commandRunner.getParamValue(toVariable).setIntValue(modalSlider.value);

                commandRunner.getAction().doSignal(okSignal);
                modalSlider.dismiss();
            }

            @Override
            public void onCancel() {
                modalSlider.dismiss();
            }
        });
        modalSlider.show();
        // Progress is applied again after show(), in addition to being passed to the constructor.
        modalSlider.setProgress(progress);

    }

    /**
     * Sets CalendarManager's static year range and Hijri data from optional parameters and, when
     * MobileSettings._DisplayFirstCalendar is true, opens CalendarPage2 with the data source and
     * display settings. Missing parameters are logged and defaulted: thisYear to 1391, fromYear
     * and toYear to thisYear, type to jalali and the image names to empty text. The static
     * settings change even when the page is not opened.
     */
    private void showCalendar(ExirLocalVariableProvidor params, ExirCommandRunner commandRunner) {
        String calendarType;
        String variableName;
        ExirVariableValue variable = params.getVariable("data");
        ExirDataSource data = null;
        if (variable != null) {
            variableName = variable.getVariableName();
            data = commandRunner.getParamValue(variableName).getDataSourceValue();
        } else {
            ExirDebugger.println("!!!!  'data' is not set ");
        }

        variable = params.getVariable("hijriData");
        if (variable != null) {
            variableName = variable.getVariableName();
            ExirDataSource hijriCalendar = commandRunner.getParamValue(variableName).getDataSourceValue();
            CalendarManager.initHijriDate(hijriCalendar);
        } else {
            ExirDebugger.println("!!!!  'hijriData' is not set ");
        }

        variable = params.getVariable("thisPersianYear");
        if (variable != null) {
            variableName = variable.getVariableName();
            int thisYear = commandRunner.getParamValue(variableName).getIntValue();
            CalendarManager.thisYear = thisYear;
        } else {
            CalendarManager.thisYear = 1391;
            ExirDebugger.println("!!!!  'thisPersianYear' is not set ");
        }

        variable = params.getVariable("fromYear");
        if (variable != null) {
            variableName = variable.getVariableName();
            int fromYear = commandRunner.getParamValue(variableName).getIntValue();
            CalendarManager.fromYear = fromYear;
        } else {
            // The fromYear and toYear defaults read CalendarManager.thisYear, so thisPersianYear
            // must be handled before them.
            CalendarManager.fromYear = CalendarManager.thisYear;
            ExirDebugger.println("!!!!  'fromYear' is not set ");
        }
        variable = params.getVariable("toYear");
        if (variable != null) {
            variableName = variable.getVariableName();
            int toYear = commandRunner.getParamValue(variableName).getIntValue();
            // toYear is capped at 1395, so a request for 1400 becomes 1395; fromYear has no cap.
            if (toYear > 1395) {
                toYear = 1395;
            }
            CalendarManager.toYear = toYear;
        } else {
            CalendarManager.toYear = CalendarManager.thisYear;
            ExirDebugger.println("!!!!  'toYear' is not set ");
        }

        calendarType = "jalali";
        variable = params.getVariable("type");
        if (variable != null) {
            variableName = variable.getVariableName();
            calendarType = commandRunner.getParamValue(variableName).getStringValue();
        }

        String calendarBackground = "";
        variable = params.getVariable("background");
        if (variable != null) {
            variableName = variable.getVariableName();
            calendarBackground = commandRunner.getParamValue(variableName).getStringValue();
        }

        String calendarFooter = "";
        variable = params.getVariable("footer");
        if (variable != null) {
            variableName = variable.getVariableName();
            calendarFooter = commandRunner.getParamValue(variableName).getStringValue();
        }

        String calendarHeader = "";
        variable = params.getVariable("header");
        if (variable != null) {
            variableName = variable.getVariableName();
            calendarHeader = commandRunner.getParamValue(variableName).getStringValue();
        }

        String calendarNext = "";
        variable = params.getVariable("next");
        if (variable != null) {
            variableName = variable.getVariableName();
            calendarNext = commandRunner.getParamValue(variableName).getStringValue();
        }

        String calendarPre = "";
        variable = params.getVariable("pre");
        if (variable != null) {
            variableName = variable.getVariableName();
            calendarPre = commandRunner.getParamValue(variableName).getStringValue();
        }


        if (MobileSettings._DisplayFirstCalendar) {
            Intent intent = new Intent(DefaultApp.myContext, CalendarPage2.class);
            // The data source travels as the value returned by SabaObjectRepository.addObject,
            // while the display settings go in as plain string extras.
            intent.putExtra("data", SabaObjectRepository.getInstance().addObject(data));
            intent.putExtra("type", calendarType);
            intent.putExtra("background", calendarBackground);
            intent.putExtra("header", calendarHeader);
            intent.putExtra("footer", calendarFooter);
            intent.putExtra("next", calendarNext);
            intent.putExtra("pre", calendarPre);
            DefaultApp.getInstance().startActivity(intent);
        }
    }

    /**
     * Validates a ten-digit code by checksum: the first nine digits are weighted 10 down to 2 and
     * summed, and k is the sum modulo 11. When k is 0 or 1 the tenth digit must equal k; otherwise
     * it must equal 11 - k. Example: 0000000019 has sum 1 x 2 = 2, so k = 2 and the check digit
     * must be 9, which it is. A non-digit character makes Integer.parseInt throw
     * NumberFormatException.
     */
    private boolean checkNationalCode(String variable) {
        boolean z = true;
        int sum = 0, j = 10;
        for (int i = 0; i < 9; i++) {
            int temp = Integer.parseInt(variable.substring(i, i + 1));
            sum = sum + temp * j;
            j--;
        }
        int k = sum % 11;
        int temp = Integer.parseInt(variable.substring(9, 10));
        if (k < 2) {
            if (k != temp) {
                z = false;
            }
        } else {

            if (k != 11 - temp) {
                z = false;
            }
        }
        return z;
    }

    /**
     * Maps a three-letter English month abbreviation, in any letter case, to 1 through 12; any
     * other text gives 0. Example: Mar gives 3.
     */
    private int setMonth(String substring) {

        return ("jan".equalsIgnoreCase(substring)) ? 1 : "feb".equalsIgnoreCase(substring) ? 2 : "mar".equalsIgnoreCase(substring) ? 3 : "apr".equalsIgnoreCase(substring) ? 4 : "may".equalsIgnoreCase(substring) ? 5 : "jun".equalsIgnoreCase(substring) ? 6 : "jul".equalsIgnoreCase(substring) ? 7 : "aug".equalsIgnoreCase(substring) ? 8 : "sep".equalsIgnoreCase(substring) ? 9 : "oct".equalsIgnoreCase(substring) ? 10 : "nov".equalsIgnoreCase(substring) ? 11 : "dec".equalsIgnoreCase(substring) ? 12 : 0;

    }

    /**
     * Splits a compact yyyyMMdd string: the year comes from the first four characters, the month
     * and day from the last four. Example: 14020315 gives year 1402, month 3, day 15. Slashed
     * input such as 1402/03/15 makes parseInt fail on the month text 3/.
     */
    private Date createDate(String oldDate) {
        int len = oldDate.length(), i = len - 2;
        String day = oldDate.substring(i);
        String month = oldDate.substring(len - 4, len - 2);
        String year = oldDate.substring(0, 4);
        return new Date(Integer.parseInt(year), Integer.parseInt(month), Integer.parseInt(day));
    }

}
