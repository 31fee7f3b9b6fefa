/*
 * Runs named workflow system commands: runSystemCommand matches the commandType string against a
 * fixed set of names, reads the inputs from params, does the work, and writes results back into
 * the caller's variables. Outputs usually follow one pattern: take an output parameter's variable
 * name from params, then set the value through commandRunner.getParamValue(name). Larger commands
 * go to private static helpers, and names that match nothing go to
 * ExirWorkflowEngine.customSystemCommandRunner when one is set. Many branches choose between
 * Android and Java ME code through Application.isAndroid. Two static fields are shared:
 * downloadManager, which the download dialog's cancel listener reaches, and pd, the SMS progress
 * dialog that the sent receiver dismisses.
 */
package exir.systemCommand;

import android.app.Activity;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.provider.MediaStore;
import android.telephony.SmsManager;
import android.widget.Toast;

import com.garrinix.DefaultApp;

import exir.commandRunner.ExirCommandRunner;
import exir.datasourceManager.ExirAndroidSqliteManager;
import exir.datasourceManager.ExirDataSource;
import exir.datasourceManager.ExirDataSourceNameValue;
import exir.datasourceManager.ExirDataSourceRow;
import exir.language.LanguageItem;
import exir.language.LanguageManager;
import exir.module.ModuleItem;
import exir.utils.ExirDebugger;
import exir.variableManager.ExirLocalVariableProvidor;
import exir.variableManager.ExirVariableValue;
import exir.workflowManager.ExirWorkflowEngine;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Enumeration;
import java.util.Vector;
import java.util.regex.Pattern;

import javax.microedition.io.ConnectionNotFoundException;

import sama.framework.app.ActionPerformer;
import sama.framework.app.AppViewer;
import sama.framework.app.Application;
import sama.framework.app.Config;
import sama.framework.app.utils.Camera;
import sama.framework.calendar.Date;
import sama.framework.calendar.DateUtils;
import sama.framework.calendar.PersianCalendar;
import sama.framework.downloadManager.DownloadEvents;
import sama.framework.downloadManager.DownloadManager;
import sama.framework.gps.GPSConnector;
import sama.framework.menu.ActionBar;
import sama.framework.multilang.LM;
import sama.framework.network.HttpRequestSender;
import sama.framework.utils.PrayTime;
import sama.framework.utils.SMSObject;
import sama.framework.utils.SamaUtils;
import sama.framework.utils.string.StringUtils;

/**
 * All behaviour is reached through the static methods; the ActionPerformer method doAction has no
 * body.
 */
public class ExirSystemCommandRunner implements ActionPerformer 
{
	/**
	 * Holds the most recent download started by androidDownloadWebAddress and is replaced by each
	 * new one. The cancel listener sets its canceled flag, and the response callback reads its
	 * outputFilename.
	 */
	private static DownloadManager downloadManager;

	/**
	 * Dispatch is split into two chains. The first if/else-if chain ends at subString. Its final
	 * else holds a standalone getKernelVersion check followed by a second chain starting at
	 * jalali2GregorianDate. A getKernelVersion command therefore also runs through the second
	 * chain, matches nothing there, and reaches the customSystemCommandRunner fallback when one is
	 * set.
	 */
	public static void runSystemCommand(String commandType, ExirLocalVariableProvidor params, ExirCommandRunner commandRunner, ModuleItem module)
	{
		ExirDebugger.println("System command run: " + commandType);
		
		
		if (commandType.equals("getLength"))
		{
			// Counts UTF-16 chars and stores the count as a decimal string: "hello" becomes "5".
			int length = params.getVariable("variable").getStringValue().length();
			
			// The "to" parameter is a variable reference, so its name is resolved through
			// commandRunner and the result lands in the caller's variable, not in params.
			String resultVariableName = params.getVariable("to").getVariableName();
			
			commandRunner.getParamValue(resultVariableName).setStringValue(String.valueOf(length));
			
		}
		else if (commandType.equals("getApplication"))
		{
			// Defaults to "Java" for non-Android builds.
			String result = "Java";
			if (Application.isAndroid)
				result = "Android";
			
			String resultVariableName = params.getVariable("to").getVariableName();
			
			commandRunner.getParamValue(resultVariableName).setStringValue(result);
		}
		else if (commandType.equals("striphtml"))
		{
			// Despite its name, this local holds the text being stripped, not a length.
			String length = params.getVariable("from").getStringValue();
			
			length = StringUtils.stripHtml(length).trim();
			
			String resultVariableName = params.getVariable("to").getVariableName();
			
			commandRunner.getParamValue(resultVariableName).setStringValue(String.valueOf(length));
			
		}
		else if (commandType.equals("getToday"))
		{
			Date today = PersianCalendar.getToday();
			
			String resultVariableName = params.getVariable("to").getVariableName();
			
			commandRunner.getParamValue(resultVariableName).setStringValue(String.valueOf(today.toString()));
			
		}
		else if (commandType.equals("stringReplace"))
		{
			String result = params.getVariable("from").getStringValue();
			
			String oldOne = params.getVariable("oldOne").getStringValue();
			
			String newOne = params.getVariable("newOne").getStringValue();
			
			// Android uses the replaceString overload that returns a new String; other builds use
			// the overload that edits a StringBuffer in place.
			if (Application.isAndroid)
			{
				String resultVariableName = params.getVariable("to").getVariableName();
				commandRunner.getParamValue(resultVariableName).setStringValue(StringUtils.replaceString(result, oldOne, newOne));
				
			}
			else
			{
				StringBuffer stb = new StringBuffer(result);
				StringUtils.replaceString(stb, oldOne, newOne);
				
				String resultVariableName = params.getVariable("to").getVariableName();
				commandRunner.getParamValue(resultVariableName).setStringValue(stb.toString());
			}
		}
		else if (commandType.equals("saveSettings"))
		{
			// Key and value are read as values here, not as variable names.
			String key = params.getVariable("key").getStringValue();
			String value = params.getVariable("value").getStringValue();
			
			if (Application.isAndroid)
				androidSaveSetting(params, key, value);
			else
				javaSaveSetting(params, key, value);
		}
		else if (commandType.equals("getSettings"))
		{
			String key = params.getVariable("key").getStringValue();
			// Here "value" is the output: its variable name receives the stored setting.
			String resultName = params.getVariable("value").getVariableName();
			
			if (Application.isAndroid)
				commandRunner.getParamValue(resultName).setStringValue(androidGetSetting(params, key));
			else
				commandRunner.getParamValue(resultName).setStringValue(javaGetSetting(params, key));
			
		}
		else if (commandType.equals("selectImage"))
		{
			// The output variable gets androidSelectImage's return value; on non-Android builds it
			// is left unchanged.
			String resultName = params.getVariable("value").getVariableName();
			
			if (Application.isAndroid)
				commandRunner.getParamValue(resultName).setStringValue(androidSelectImage(params));
		}
		else if (commandType.equals("subString"))
		{
			String result = params.getVariable("fromVariable").getStringValue();
			int startIndex = params.getVariable("start").getIntValue();
			int endIndex = params.getVariable("end").getIntValue();

			// Start is inclusive and end exclusive: "abcdef" with 1 and 4 gives "bcd".
			// Out-of-range indexes throw StringIndexOutOfBoundsException, which is not caught
			// here.
			result = result.substring(startIndex, endIndex);
			
			String resultVariableName = params.getVariable("toVariable").getVariableName();
			
			commandRunner.getParamValue(resultVariableName).setStringValue(result);
			
		}
		else
		{
		if (commandType.equals("getKernelVersion"))
		{
			try{
				// Any exception, such as one from a missing "to" parameter, is printed and the
				// output is left unset.
				String resultVariableName = params.getVariable("to").getVariableName();
				
				commandRunner.getParamValue(resultVariableName).setStringValue(String.valueOf(Config._RunningKernel));
				}
			catch (Exception ex)
			{
				ex.printStackTrace();
			}
		}
		
		// This check has no else linking it to the kernel check above, so it starts the second
		// dispatch chain.
		if (commandType.equals("jalali2GregorianDate"))
		{
			String result = params.getVariable("fromJalali").getStringValue();
			
			// Parses the Jalali string into a Date, converts it, and trims the text form of the
			// result.
			result = DateUtils.jalali2Gregorian(new Date(result)).toString().trim();
			
			String resultVariableName = params.getVariable("toGregorian").getVariableName();
			
			commandRunner.getParamValue(resultVariableName).setStringValue(String.valueOf(result));
			
		}
	else 	if (commandType.equals("gotoWebAddress"))
		{
			
			// Android opens the address with an ACTION_VIEW intent through the DefaultApp
			// instance; Java ME hands it to platformRequest.
			if (Application.isAndroid)
			{
				String url = params.getVariable("url").getStringValue();
				Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
				
				DefaultApp.getInstance().startActivity(browserIntent);
			}
			else
			{
				String url = params.getVariable("url").getStringValue();
				try{
				Application.instance.platformRequest(url);
				}
				catch (ConnectionNotFoundException e)
				{
					e.printStackTrace();
				}
				
			}
		}
		else if (commandType.equals("saveDataSource"))
		{
			// The dataSource parameter is a variable reference; its name is resolved through
			// commandRunner to reach the live datasource object.
			String pp = params.getVariable("dataSource").getVariableName();
			
			ExirDataSource ds = commandRunner.getParamValue(pp).getDataSourceValue();
						
			// With Android and SQLite storage, the module's SQLite manager persists the rows.
			// Otherwise the datasource saves itself, with storable raised only around that call
			// and set to false afterwards whatever it was before.
			if (Application.isAndroid && SamaUtils.isSqlited())
			{
				module.getDataSourceManager()._AndroidSqliteManager.saveDataSource(ds);
			}
			else
			{	
				ds.setStorable(true);
				ds.saveDataSource();
				ds.setStorable(false);
			}
		}
		else if (commandType.equals("PhoneCall"))
		{
			
			SamaUtils.phoneCall(params.getVariable("phoneNumber").getStringValue());

		}
		else if (commandType.equals("toMD5"))
		{
			String from = params.getVariable("from").getStringValue();
			String to = params.getVariable("to").getVariableName();
			try{
			// If hashing throws, the exception is printed and the output variable keeps its old
			// value.
			String md5 = SamaUtils.toMD5Automation(from);
			commandRunner.getParamValue(to).setStringValue(md5);
			}
			catch(Exception e) 
			{
				e.printStackTrace();
			}
		}
		
		else if (commandType.equals("GpsConnect"))
		{
			// Only opens the connection; coordinates are read later by GpsGetMyLocation.
			GPSConnector.getInstance().connect();
		}
		else if (commandType.equals("GpsGetMyLocation"))
		{
			// reset is called first, then the connector's last stored latitude and longitude are
			// copied out as strings.
			GPSConnector.getInstance().reset();
			
			String latitude = params.getVariable("latitude").getVariableName();
			commandRunner.getParamValue(latitude).setStringValue(String.valueOf(String.valueOf(GPSConnector.getInstance()._LastLatitude)));
			
			String Longitude = params.getVariable("longitude").getVariableName();
			commandRunner.getParamValue(Longitude).setStringValue(String.valueOf(String.valueOf(GPSConnector.getInstance()._LastLongitude)));

			
		}
		else if (commandType.equals("SMSSend"))
		{
			String toPhone = params.getVariable("toPhone").getStringValue();
			String message = params.getVariable("message").getStringValue();
			
			if (Application.isAndroid)
				sendSMS(toPhone, message);
			else
			{
				// On non-Android builds, constructing the SMSObject is the whole action; no
				// reference to it is kept.
				new SMSObject(toPhone, message, null, null, 0);
			}

		}
		else if (commandType.equals("LanguageSet"))
		{
			// The first LanguageItem serves as the stored current-language record. Its index is
			// always overwritten. Title and direction are copied only when findLang finds the
			// index, so an unknown index is saved with the previous title and direction.
			int languageIndex = params.getVariable("languageIndex").getIntValue();
			
			LanguageItem lItem = LanguageManager.getInstance().getFirst();
			LanguageItem lang = LanguageManager.getInstance().findLang(languageIndex);
			lItem.languageIndex = languageIndex;
			
			if (lang != null)
			{			
				lItem.isRightToLeft = lang.isRightToLeft;
				lItem.title = lang.title;
				// Clearing the cached font before switching direction; LM gets 2 for left-to-right
				// and 0 for right-to-left languages.
				ActionBar.font = null;

				if (! lItem.isRightToLeft)
				{
					LM.setLang(2);
				}
				else
					LM.setLang(0);
			}
			
	        // Persists the modified first item whether or not a matching language was found.
	        LanguageManager.getInstance().update(lItem);	
		}

		else if (commandType.equals("LanguageGet"))
		{
			String toVariable = params.getVariable("toVariable").getVariableName();
			LanguageItem lItem = LanguageManager.getInstance().getFirst();
			commandRunner.getParamValue(toVariable).setStringValue(String.valueOf(String.valueOf(lItem.languageIndex)));

		}

		else if (commandType.equals("LanguageGetList"))
		{
			// Appends one row per language, with its title in field 0; rows already in the
			// datasource are kept, so two calls list each language twice.
			String toVariable = params.getVariable("toDataSource").getVariableName();
			Vector languages = LanguageManager.getInstance().getLanguages();
			
			ExirDataSource datasource = commandRunner.getParamValue(toVariable).getDataSourceValue();

			for (int i = 0; i< languages.size(); i++)
			{
				 ExirDataSourceNameValue[] preparedRow = datasource.createEmptyNameValueStructure();
				 ExirDataSourceRow row = new ExirDataSourceRow(datasource, preparedRow);

				 LanguageItem li = (LanguageItem) languages.elementAt(i);
				 row.setFieldValue(0, li.title);
				 
				 datasource.insertRow(row);
				 
			}
			
			// The filled datasource is saved and then stored back into the same variable.
			datasource.saveDataSource();
			
			commandRunner.getParamValue(toVariable).setDataSourceValue(datasource);
		}
		else if (commandType.equals("deallocateTable"))
		{
			// Treats every parameter the same way. Names without a leading "$" are variables
			// holding a table name, which is deallocated through the module's data source manager.
			// "$" names hold datasource objects, whose rows are cleared in memory.
			String[] strArray = params.getParamNames();
			if (strArray != null)
			{
				for (int i = 0; i < strArray.length; i++)
				{
					String variableName = params.getVariable(strArray[i]).getVariableName();
					ExirDebugger.println("variableName : " + variableName);
					if (variableName != null)
					{
						
						if (! variableName.startsWith("$"))
						{						
							String tableName = commandRunner.getParamValue(variableName).getStringValue();
							module.getDataSourceManager().deallocateTable(tableName);
						}
						else
						{
							ExirDataSource ds = (ExirDataSource) commandRunner.getParamValue(variableName).getDataSourceValue();
							if (ds != null)
								ds.clearRows();
						}
					}
				}
			}
			SamaUtils.systemGC();
		}
		else if (commandType.equals("downloadWebAddress"))
		{
			// The remaining branches delegate to helpers with the same parameter and runner
			// objects.
			downloadWebAddress(params, commandRunner);
			
		}
		else if (commandType.equals("LanguageReadFromcard"))
		{
			LanguageReadFromcard(params, commandRunner);
		}
		else if (commandType.equals("datasourceToString"))
		{
			datasourceToString(params, commandRunner, module);
		}
		else if (commandType.equals("stringToDatasource"))
		{
			stringToDatasource(params, commandRunner, module);
		}
		else if (commandType.equals("splitString"))
		{
			splitString(params, commandRunner, module);
		}
		else if (commandType.equals("getPrayTime"))
		{
			getprayTime(params, commandRunner, module);
		}
		else if(commandType.equals("searchInDatasourceOfTree"))	
		{
			searchInDatasourceOfTree(params, commandRunner,  module);

		}
		else if (ExirWorkflowEngine.customSystemCommandRunner != null)
		{
			ExirWorkflowEngine.customSystemCommandRunner.runSystemCommand(commandType, params, commandRunner, module);
		}
		}
	}
	/**
	 * Searches a tree-shaped datasource for leaf rows whose title contains a phrase, and returns
	 * those leaves together with all of their ancestors. Phrase and datasource name are resolved
	 * through variable names. sdcardPath is optional: if reading it throws, it stays "" and the
	 * default SQLite store is used. Results go to the resultDatasource variable, and resultMax is
	 * set to "true" when the search stopped early.
	 */
	private static void searchInDatasourceOfTree(ExirLocalVariableProvidor params, ExirCommandRunner commandRunner, ModuleItem module)
	{
		String phrase= commandRunner.getParamValue(params.getVariable("phrase").getVariableName()).getStringValue();
		String datasourceName= commandRunner.getParamValue(params.getVariable("datasource").getVariableName()).getStringValue();
		String sdcardPathVaribale= "";
		String sdcardPath= "";
		try{
		sdcardPathVaribale= params.getVariable("sdcardPath").getVariableName();
		sdcardPath= commandRunner.getParamValue(sdcardPathVaribale).getStringValue();
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
		
		String titleField= params.getVariable("titleField").getStringValue();
		String valueField= params.getVariable("valueField").getStringValue();
		String parentField= params.getVariable("parentField").getStringValue();
		String hasChildField= params.getVariable("hasChildField").getStringValue();
		
        long start = System.currentTimeMillis();				
		
		ExirDataSource dataSource = module.getDataSourceManager().selectDataSourceByName(commandRunner, datasourceName, sdcardPath);
		
		if (sdcardPath != null && sdcardPath.length() != 0)
		{
			// A card path without the ".s" suffix gets one: "data/tree" becomes "data/tree.s".
			if (!sdcardPath.endsWith(".s")) 
				sdcardPath = sdcardPath + ".s";
			
			dataSource.androidLoadDataSqlite(module, sdcardPath);
		}
		else
		{
			dataSource.androidLoadDataSqlite(module);
		}
		
        long after = System.currentTimeMillis();
       	long loadXmlChdids = after - start;
		
        // The result is built only through addRowAndParents inserting into this new datasource.
        ExirDataSource resultDatasource = new ExirDataSource(dataSource, module.getDataSourceManager());
        ExirDataSource tempDatasource = new ExirDataSource(dataSource, module.getDataSourceManager());

        
        int titleFieldIndex = dataSource.getFieldIndex(titleField);
        int valueFieldIndex = dataSource.getFieldIndex(valueField);
        int parentFieldIndex = dataSource.getFieldIndex(parentField);
        int hasChildFieldIndex = dataSource.getFieldIndex(hasChildField);
		int i = 0;
    	// ids lists each row's value-field id in enumeration order, so ids.indexOf(parentId)
    	// doubles as a row index into getAllRows. This depends on the enumerator and getAllRows
    	// sharing one order.
    	Vector<Integer> ids = new Vector<Integer>();
    	Vector<Integer> resultIds = new Vector<Integer>();
	    Enumeration en = dataSource.getEnumerator();
	    
	    while(en.hasMoreElements())
	    {
	    	ExirDataSourceRow row = (ExirDataSourceRow) en.nextElement();
	    	// Each value field must parse as an integer, or NumberFormatException ends the search.
	    	ids.add(Integer.valueOf(Integer.valueOf(row.getFieldValue(valueFieldIndex))));
	    }

        long after2 = System.currentTimeMillis();
       	long create= after2 - after;   	
        
        boolean hasChild;
        boolean resultMax= false;

        en =dataSource.getEnumerator();
        while(en.hasMoreElements())
        {
    		ExirDataSourceRow row = (ExirDataSourceRow)en.nextElement();
    		// Only the exact, case-sensitive text "true" marks an inner node; inner nodes are
    		// skipped, so only leaves are matched directly.
    		if (row.getFieldValue(hasChildFieldIndex).compareTo("true") == 0)
    			hasChild = true;
    		else 
    			hasChild = false;

    		if (hasChild)
    			continue;
    		
    		String title = (String) row.getFieldValue(titleFieldIndex);
    		
			// contains is case-sensitive, and an empty phrase matches every leaf.
			if (title.contains(phrase)) 
			{
				addRowAndParents(row, dataSource, resultDatasource, valueFieldIndex, parentFieldIndex, ids, resultIds);
			}
			
			// Checked after each leaf and counting ancestors too, so one match can push past the
			// limit. At 50 ids, a leaf with two new ancestors brings the count to 53, and the loop
			// then stops with resultMax set.
			if(resultIds.size() > 50)
			{
				resultMax = true;
				break;
			}
				
			i++;
        }
        
        long after3 = System.currentTimeMillis();
       	long loop2= after3 - after2;
       
        long total= after3 - start;

        String resultDatasourceName= params.getVariable("resultDatasource").getVariableName();
        commandRunner.getParamValue(resultDatasourceName).setDataSourceValue(resultDatasource);

        String resultMaxName= params.getVariable("resultMax").getVariableName();
        commandRunner.getParamValue(resultMaxName).setStringValue(resultMax ? "true" : "false");
		
	}

	private static void unique(ExirDataSource resultDatasource, ExirDataSource tempDatasource) 
	{
	    Enumeration en  = tempDatasource.getEnumerator();
	    while(en.hasMoreElements())
	    {
	    	ExirDataSourceRow row = (ExirDataSourceRow) en.nextElement();
	    	if (!resultDatasource.getAllRows().contains(row))
	    	{
	    		resultDatasource.insertRow(row);
	    	}
	    }
	}

	/**
	 * Adds a row, then walks up through its parents recursively. An id already in resultIds is not
	 * inserted again, so shared ancestors appear once, but the walk still continues upward.
	 * Example: row 7 with parent 3, row 3 with parent 0, and no row with id 0 inserts 7, then 3,
	 * and stops. Parent links must not form a cycle, or the recursion never ends.
	 */
	private static void addRowAndParents(ExirDataSourceRow row, ExirDataSource dataSource, ExirDataSource resultDatasource, int valueFieldIndex, int parentFieldIndex, Vector<Integer> ids, Vector<Integer> resultIds) 
	{
		int id = Integer.valueOf((String) row.getFieldValue(valueFieldIndex));
		int parentId= Integer.valueOf((String) row.getFieldValue(parentFieldIndex));
		
		if (!resultIds.contains(id))
		{
			resultDatasource.insertRow(row);
			resultIds.add(id);
		}

		// A parent id that is not among the ids ends the walk, which is how roots stop it.
		int index= ids.indexOf(parentId);
		if (index >= 0)
		{
    		ExirDataSourceRow pRow = (ExirDataSourceRow) (dataSource.getAllRows().get(index));
			addRowAndParents(pRow, dataSource, resultDatasource, valueFieldIndex, parentFieldIndex, ids, resultIds);
		}
	}

	/**
	 * Computes prayer times for a given date and coordinates, and writes seven named times into
	 * the output variables. Year, month, day, latitude and longitude arrive as strings; bad
	 * numbers throw, and nothing here catches the exception. The time zone and calculation options
	 * are fixed here, not taken from params.
	 */
	private static void getprayTime(ExirLocalVariableProvidor params, ExirCommandRunner commandRunner,	ModuleItem module) 
	{
		String year= params.getVariable("year").getStringValue();
		String month= params.getVariable("month").getStringValue();
		String day= params.getVariable("day").getStringValue();
		String strlatitude= params.getVariable("latitude").getStringValue();
		String strlongitude= params.getVariable("longitude").getStringValue();
		double latitude = Double.parseDouble(strlatitude);
		double longitude = Double.parseDouble(strlongitude);
		double timezone = 3.5;
		int AngleBased = 3;
		int Tehran = 6;
		
		// time formats
		final int Time24= 0; // 24-hour format


		PrayTime prayers = new PrayTime();

		prayers.setTimeFormat(Time24);
		prayers.setCalcMethod(Tehran);
		prayers.setAsrJuristic(0);
		prayers.setAdjustHighLats(AngleBased);
		
	
		Calendar cal = Calendar.getInstance();
		cal.set(Calendar.YEAR, Integer.valueOf(year).intValue());
		// Calendar months are zero-based, so month 1 maps to index 0.
		cal.set(Calendar.MONTH, Integer.parseInt(month)-1);
		cal.set(Calendar.DAY_OF_MONTH, Integer.parseInt(day));
		
		// month and day as MMDD
		String date=""+(Integer.parseInt(month)*100+Integer.parseInt(day));
		// Example: month 6, day 15 gives 615, which is inside the range, so every offset is 60.
		// 320 and 923 themselves fall outside the range and get zero offsets.
		int i1 = Integer.parseInt(date);
		if (i1 > 320 && i1 <923) { //summer Time: from farvardin to shahrivar
			prayers.tune(new int[] {+60, +60, +60, +60, +60, +60, +60});
		}
			else{
			prayers.tune(new int[] {0, 0, 0, 0, 0, 0, 0});
			}
			// Times come back as strings in the 24-hour format set above, in the same order as
			// getTimeNames.
			ArrayList<String> prayerTimes = prayers.getPrayerTimes(cal, latitude, longitude, timezone);
			ArrayList<String> prayerNames = prayers.getTimeNames();

			// Prints each name and time pair to standard output only.
			for (int i = 0; i < prayerTimes.size(); i++) {
			    System.out.println(prayerNames.get(i) + " - " + prayerTimes.get(i));
			    
			  
			}
			
			// Each time is found by its name's position in getTimeNames; a name missing from that
			// list gives index -1, and get then throws.
			int fajr= prayerNames.indexOf("Fajr");
			String Fajr= params.getVariable("Fajr").getVariableName();
			commandRunner.getParamValue(Fajr).setStringValue(prayerTimes.get(fajr));

			int sunrise = prayerNames.indexOf("Sunrise");
			String Sunrise = params.getVariable("Sunrise").getVariableName();
			commandRunner.getParamValue(Sunrise).setStringValue(prayerTimes.get(sunrise));

			int dhuhr = prayerNames.indexOf("Dhuhr");
			String Dhuhr = params.getVariable("Dhuhr").getVariableName();
			commandRunner.getParamValue(Dhuhr).setStringValue(prayerTimes.get(dhuhr));

			int asr = prayerNames.indexOf("Asr");
			String Asr = params.getVariable("Asr").getVariableName();
			commandRunner.getParamValue(Asr).setStringValue(prayerTimes.get(asr));

			int sunset = prayerNames.indexOf("Sunset");
			String Sunset = params.getVariable("Sunset").getVariableName();
			commandRunner.getParamValue(Sunset).setStringValue(prayerTimes.get(sunset));

			int maghrib = prayerNames.indexOf("Maghrib");
			String Maghrib = params.getVariable("Maghrib").getVariableName();
			commandRunner.getParamValue(Maghrib).setStringValue(prayerTimes.get(maghrib));

			int isha = prayerNames.indexOf("Isha");
			String Isha = params.getVariable("Isha").getVariableName();
			commandRunner.getParamValue(Isha).setStringValue(prayerTimes.get(isha));

			
			
		}		

	/**
	 * Returns one piece of a string split by a literal delimiter. Pattern.quote makes "." or "|"
	 * split as plain text, not as regex. Example: "a,b,c" with "," and index 1 gives "b"; index 5
	 * gives "". split drops trailing empty pieces, so "a,b,," has only two parts. A negative index
	 * throws; the exception is printed and the output is left unchanged.
	 */
	private static void splitString(ExirLocalVariableProvidor params, ExirCommandRunner commandRunner, ModuleItem module) 
	{
		String str= params.getVariable("string").getStringValue();
		String delimeter= params.getVariable("delimiter").getStringValue();
		int index= params.getVariable("index").getIntValue();
		String to= params.getVariable("result").getVariableName();

		try {
			String strs[]= str.split(Pattern.quote(delimeter));
			String result= "";
			if (strs.length > index )
				result= strs[index];
			commandRunner.getParamValue(to).setStringValue(result);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Opens the gallery as the form's image element does (request code 200); the chosen image comes
	 * back to the page, so no path is known yet.
	 */
	private static String androidSelectImage(ExirLocalVariableProvidor params) 
	{
		Intent galleryIntent = new Intent(Intent.ACTION_GET_CONTENT, MediaStore.Images.Media.INTERNAL_CONTENT_URI);
		galleryIntent.setType("image/*");
		AppViewer.getInstance().getActiveActivity().startActivityForResult(galleryIntent, Camera.GALLERY_REQUEST_CODE);

		return null;
	}
	/**
	 * Serializes the datasource to bytes and Base64 text; stringToDatasource decodes this form.
	 * The datasource and the result variable are taken from params directly, not resolved through
	 * commandRunner.
	 */
	private static void datasourceToString(ExirLocalVariableProvidor params, ExirCommandRunner commandRunner, ModuleItem module) 
	{
		ExirDataSource ds = (ExirDataSource) params.getVariable("datasource").getDataSourceValue();
		byte[] b= ds.toByteArray();
		String base64Str= SamaUtils.byteArrayToBase64(b);
		
		params.getVariable("string").setStringValue(base64Str);
		
	}

	/**
	 * Decodes Base64 text into bytes and loads them into a newly built datasource tied to the
	 * module's manager.
	 */
	private static void stringToDatasource(ExirLocalVariableProvidor params, ExirCommandRunner commandRunner, ModuleItem module) 
	{
		String base64Str= params.getVariable("string").getStringValue();
		
		ExirDataSource ds = new ExirDataSource("",true, 0L, "", module.getDataSourceManager());
		
		byte[] b= SamaUtils.base64ToByteArray(base64Str);
		
		ds.fromByteArray(b);
		
		params.getVariable("3").setDataSourceValue(ds);

	}
	private static String javaGetSetting(ExirLocalVariableProvidor params, String key) 
	{
		return null;
	}
	/**
	 * Returns "" when SQLite storage is off. Otherwise a fresh manager releases the global
	 * database path before looking up the key.
	 */
	public static String androidGetSetting(ExirLocalVariableProvidor params, String key)
	{
		String val = "";
		if (SamaUtils.isSqlited)
		{
 			ExirAndroidSqliteManager ds = new ExirAndroidSqliteManager();
 	 		ds.releaseGlobalDataBasePath();
 
 	 		val = ds.selectSettingValue(key);  
		}
		return val;
		
	}

	private static void javaSaveSetting(ExirLocalVariableProvidor params, String key, String value) 
	{
		
	}
	/**
	 * Upserts a setting row only when SQLite storage is on; otherwise it does nothing.
	 */
	public static void androidSaveSetting(ExirLocalVariableProvidor params, String key, String value)
	{
		if (SamaUtils.isSqlited)
		{
 			ExirAndroidSqliteManager ds = new ExirAndroidSqliteManager();
 	 		ds.releaseGlobalDataBasePath();
 
 	 		// escape single quotes for the SQL string literals
 	 		String safeKey = key == null ? null : key.replace("'", "''");
 	 		String safeValue = value == null ? null : value.replace("'", "''");
 	 		// The subselect supplies the id of the row already holding this key, or NULL when none
 	 		// exists. A null key or value is concatenated as the text null. Example: key o'k is
 	 		// written as 'o''k'.
 	 		String q = "INSERT OR REPLACE INTO setting (id, key, value) VALUES ((select id from setting where key = '"+safeKey+"'), '"+safeKey+"', '"+safeValue+"');";
 	 		ds.executeScalar(q, "global");
		}
		
	}
	private static void LanguageReadFromcard(ExirLocalVariableProvidor params, ExirCommandRunner commandRunner) 
	{
		// Uses double indirection: the path parameter's variable holds the name of a second
		// variable, and that second variable holds the file path.
		String variableName = commandRunner.getParamValue(params.getVariable("path").getVariableName()).getStringValue();
		ExirVariableValue paramValue = commandRunner.getParamValue(variableName);
		LanguageManager.sdcardFilePath = paramValue.getStringValue();
		// Both language caches are cleared after the new path is set and before getInstance()
		// runs, so any rebuild it does uses the new path.
		LanguageManager._Keys = null;
		LanguageManager._Languages = null;
		LanguageManager.getInstance();
	}
	/**
	 * Collects the download options and starts an Android download, or on other builds shows a
	 * message and passes the URL to the platform. Every option except url is optional and checked
	 * with getVariable != null; text options default to "" and cookies to null.
	 */
	private static void downloadWebAddress(ExirLocalVariableProvidor params, ExirCommandRunner commandRunner) 
	{
		String url = params.getVariable("url").getStringValue();
		// Replaces each '@' with '&': "get?a=1@b=2" becomes "get?a=1&b=2".
		url = url.replace('@', '&');

		String fileName = "";
		String downloadFolderName = "";
		String callDownloadedSignal = "";
		String callNoDownloadedSignal = "";

		String cookies = null;
		if (params.getVariable("cookies") != null)
			cookies = params.getVariable("cookies").getStringValue();
				
		if (params.getVariable("fileName") != null)
			fileName = params.getVariable("fileName").getStringValue();

		if (params.getVariable("downloadFolderName") != null)
			downloadFolderName = params.getVariable("downloadFolderName").getStringValue();
		
		if (params.getVariable("callDownloadedSignal") != null)
			callDownloadedSignal = params.getVariable("callDownloadedSignal").getStringValue();

		if (params.getVariable("callNoDownloadedSignal") != null)
			callNoDownloadedSignal = params.getVariable("callNoDownloadedSignal").getStringValue();
		
		ExirVariableValue exVariable = params.getVariable("isExternal");
		String isExternalStr = null;

		if (exVariable != null)
			isExternalStr = exVariable.getStringValue();
		
		
		boolean isExternal = false;
		
		// isExternal is true only for the text "true" in any letter case; a missing or other value
		// means internal storage.
		if (isExternalStr != null && isExternalStr.toLowerCase().compareTo("true") == 0)
			isExternal = true;

		String resultPath = null;
		// resultPath holds a variable name, which is filled later by the download callback.
		if (params.getVariable("resultPath") != null)
			resultPath = params.getVariable("resultPath").getVariableName();

		if (Application.isAndroid)
		{
			androidDownloadWebAddress(commandRunner, url, fileName, downloadFolderName, callDownloadedSignal, callNoDownloadedSignal, resultPath, isExternal, cookies);
		}
		else
		{
			((AppViewer)AppViewer.getInstance()).getActivePortlet().showMessage("ارسال آدرس به مرورگر");
			try{
			Application.instance.platformRequest(url);
			}
			catch (ConnectionNotFoundException e)
			{
				e.printStackTrace();
			}

		}
	}

	/**
	 * Shared with the SMS sent receiver; each sendSMS call replaces it.
	 */
	static ProgressDialog pd;
	public void doAction(Object sender) 
	{
	}
	
		
	/**
	 * Builds and shows a cancellable progress dialog, then starts a DownloadManager. All of this
	 * runs inside runOnUiThread on the active portlet. Cancelling the dialog sets the canceled
	 * flag on the static downloadManager. When the response is "OK", the saved file's path goes to
	 * the resultPath variable and callDownloadedSignal fires; any other response text is stored
	 * and callNoDownloadedSignal fires.
	 */
	private static void androidDownloadWebAddress(final ExirCommandRunner commandRunner, final String url, final String fileName, final String downloadFolderName, final String callDownloadedSignal, final String callNoDownloadedSignal, final String resultPath, final boolean isExternal, final String cookie)
	{
		((AppViewer)AppViewer.getInstance()).getActivePortlet().runOnUiThread(new Runnable(){
			public void run(){


			final ProgressDialog progressBar = new ProgressDialog(((AppViewer)AppViewer.getInstance()).getActivePortlet());

			progressBar.setCancelable(true);
			progressBar.setMessage(LanguageManager.getInstance().getKeyValue("MSG_IN_DOWNLOAD", "در حال دانلود فایل"));
		    progressBar.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		    progressBar.setProgress(0);
		    progressBar.setMax(100);
			progressBar.setOnCancelListener(new DialogInterface.OnCancelListener(){

				@Override
				public void onCancel(DialogInterface arg0) {
					if(downloadManager != null) {
						downloadManager.canceled = true;
					}
				}

			});
		    progressBar.show();
			
			
			try {
				final String outInternalPath = SamaUtils.getDataStorageDefaultPath(SamaUtils.SAMA_DOWNLOADS_PATH);
				final String outExternalPath = SamaUtils.getExternalStorageFolderPath(SamaUtils.SAMA_DOWNLOADS_PATH);
				String path = outInternalPath;
				
				// Internal storage is used unless isExternal is set or the internal path is null
				// or empty. Example: base "/sdcard/x/" with folder "docs" becomes
				// "/sdcard/x/docs/", and a trailing '/' is always ensured.
				if (isExternal || path == null || path.length() <= 0)
				{
					path = outExternalPath;
				}
				
				path += downloadFolderName;
				
				if (!path.endsWith("/"))
					path += "/";
				
				// Directories must exist before the DownloadManager writes into path.
				initOut(path);
				downloadManager = new DownloadManager(new HttpRequestSender.ResponseReceiver(){

					@Override
					public void gotResponse(StringBuffer result) {
						if (result.toString().compareTo("OK") == 0)
						{
							// Rebuilds the folder by the same rule as above, because the callback
							// only captures the final inputs, not the local path.
							String path1 = outInternalPath;
							if (isExternal || path1 == null || path1.length() <= 0)
							{
								path1 = outExternalPath;
							}
							path1 += downloadFolderName;
							
							if (!path1.endsWith("/"))
								path1 += "/";
							
							String out = path1 + downloadManager.outputFilename;
							
							if (resultPath != null && resultPath.length() > 0)
								commandRunner.getParamValue(resultPath).setStringValue(String.valueOf(out));
							
							// The signal fires after the result path is stored, so the workflow
							// step it triggers can read that path.
							commandRunner.getAction().doSignal(callDownloadedSignal);
						}
						else
						{
							commandRunner.getParamValue("resultPath").setStringValue(result.toString());
							commandRunner.getAction().doSignal(callNoDownloadedSignal);
						}
					}
					
				}, url, path, fileName, getDownloadEvents(progressBar), cookie);
				downloadManager.start();
				
			}
			catch (Exception e) {
				
			}
			
		}
		// Forwards download progress and dismissal to the dialog, whose maximum is 100.
		private DownloadEvents getDownloadEvents(final ProgressDialog progressBar) {
			return new DownloadEvents(){

				@Override
				public void setProgress(int progress) {
					progressBar.setProgress(progress);
				}

				@Override
				public void dismiss() {
					progressBar.dismiss();
				}

			};
		}
			
		// Creates each missing level in turn, since File.mkdir makes one directory at a time.
		// "/sdcard/a/b/" splits into "", "sdcard", "a" and "b", giving "//", "//sdcard/",
		// "//sdcard/a/" and "//sdcard/a/b/". File folds the doubled slashes, and mkdir's result is
		// ignored.
		private void initOut(String path) {
			String[] dirs = path.split("/");
			String dirPath = "/";
			for(int i = 0; i < dirs.length; i++) {
				dirPath += dirs[i] + "/";
				File tempDir = new File(dirPath);
				if (!tempDir.exists())
					tempDir.mkdir();
			}
		}
		

		});
	}
	/**
	 * Sends one SMS on Android and reports its outcome with toasts. Receivers for the SMS_SENT and
	 * SMS_DELIVERED actions are registered before sendTextMessage, so early broadcasts still reach
	 * them. The sent receiver unregisters itself after any result code. The delivered receiver
	 * unregisters only on RESULT_OK or RESULT_CANCELED. Exceptions during setup or sending are
	 * printed.
	 */
	private static void sendSMS(String phoneNumber, String message)
	{        
		pd = new ProgressDialog(AppViewer.getInstance().getActiveActivity());

		pd.setMessage("لطفا کمي صبر کنيد");
		     try {          
		         String SENT = "SMS_SENT";
		         String DELIVERED = "SMS_DELIVERED";
		 
		         // Both PendingIntents use request code 0 but different actions, so they stay
		         // distinct broadcasts.
		         PendingIntent sentPI = PendingIntent.getBroadcast(AppViewer.getInstance().getActiveActivity(), 0,
		             new Intent(SENT), 0);
		 
		         PendingIntent deliveredPI = PendingIntent.getBroadcast(AppViewer.getInstance().getActiveActivity(), 0,
		             new Intent(DELIVERED), 0);
		 
		         //---when the SMS has been sent---
		         AppViewer.getInstance().getActiveActivity().registerReceiver(new BroadcastReceiver(){
		             @Override
		             public void onReceive(Context arg0, Intent arg1) {
		                 switch (getResultCode())
		                 {
		                     case Activity.RESULT_OK:
		                         Toast.makeText(AppViewer.getInstance().getActiveActivity().getBaseContext(), "پيام ارسال گرديد",
		                                 Toast.LENGTH_SHORT).show();
		                         // pd is dismissed only in this success case.
		                         pd.dismiss();
		                         break;
		                     case SmsManager.RESULT_ERROR_GENERIC_FAILURE:
		                         Toast.makeText(AppViewer.getInstance().getActiveActivity().getBaseContext(), "Generic failure",
		                                 Toast.LENGTH_SHORT).show();
		                         break;
		                     case SmsManager.RESULT_ERROR_NULL_PDU:
		                         Toast.makeText(AppViewer.getInstance().getActiveActivity().getBaseContext(), "Null PDU",
		                                 Toast.LENGTH_SHORT).show();
		                         break;
		                     case SmsManager.RESULT_ERROR_NO_SERVICE:
		                         Toast.makeText(AppViewer.getInstance().getActiveActivity().getBaseContext(), "No service",
		                                 Toast.LENGTH_SHORT).show();
		                         break;
		                    case SmsManager.RESULT_ERROR_RADIO_OFF:
		                        Toast.makeText(AppViewer.getInstance().getActiveActivity().getBaseContext(), "Radio off",
		                                Toast.LENGTH_SHORT).show();
		                        break;
		                    }
		                 arg0.unregisterReceiver(this);
		             }
		         }, new IntentFilter(SENT));
		 
		         //---when the SMS has been delivered---
		         AppViewer.getInstance().getActiveActivity().registerReceiver(new BroadcastReceiver(){
		             @Override
		             public void onReceive(Context arg0, Intent arg1) {
		                 switch (getResultCode())
		                 {
		                     case Activity.RESULT_OK:
		                         Toast.makeText(AppViewer.getInstance().getActiveActivity().getBaseContext(), "SMS delivered",
		                                 Toast.LENGTH_SHORT).show();
		                         arg0.unregisterReceiver(this);
		                         break;
		                     case Activity.RESULT_CANCELED:
		                         Toast.makeText(AppViewer.getInstance().getActiveActivity().getBaseContext(), "SMS not delivered",
		                                 Toast.LENGTH_SHORT).show();
		                         arg0.unregisterReceiver(this);
		                         break;                        
		                 }
		             }
		         }, new IntentFilter(DELIVERED));        
		 
		         SmsManager sms = SmsManager.getDefault();
		         sms.sendTextMessage(phoneNumber, null, message, sentPI, deliveredPI);   
		         // The wait dialog is shown after the send call returns.
		         pd.show();
		     } catch (Exception e) {
		         e.printStackTrace();
		     }
	}


}
