/*
 * Asks the server for new or updated services, lists them, and downloads and stores the one the
 * user confirms. onCreate reads the "select" extra and initLogic picks the request: groups when
 * groupsCheck is set, otherwise new plus updated (1) or only new (2). afterReceiveDataUpdate and
 * afterReceiveDataNew read the lists held by CheckUpdatedServices after a connect. They build
 * ListViewItem rows through addItems, or show a toast and finish when nothing is found. A tap
 * opens a confirmation and hands the id to ServiceUpdater. afterRecieveServiceData then inserts or
 * replaces the service in DBAdapterPortal and ends with a success message or a group refresh.
 */
package com.ralvivik.mobile.portal.update;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.ralvivik.mobile.portal.R;
import com.ralvivik.mobile.portal.dataBase.DBAdapterPortal;
import com.ralvivik.mobile.portal.engine.MobileSettings;
import com.ralvivik.mobile.portal.pages.FirstPage;
import com.ralvivik.mobile.portal.services.MobileServiceItem;
import com.ralvivik.mobile.portal.theme.MobilePortalMasterList;
import com.ralvivik.mobile.portal.update.utils.CheckUpdatedServices;
import com.ralvivik.mobile.portal.update.utils.ServiceUpdater;
import com.ralvivik.mobile.portal.utils.SamaNotificationManager;
import com.ralvivik.mobile.portal.utils.calendar.IslamicYearMonthManager;

import exir.xml.XmlNode;

import java.util.LinkedList;
import java.util.Vector;
import java.util.regex.Pattern;

import sama.framework.app.AppViewer;
import sama.framework.app.Config;
import sama.framework.app.Portlet;
import sama.framework.controls.utils.ListViewItem;
import sama.framework.utils.SamaUtils;

public class NewOrUpdatedServicesPage extends Portlet implements AdapterView.OnItemClickListener{

	protected int color = Color.BLACK;
	protected DBAdapterPortal dbPortal;
	protected ArrayAdapter<String> adapter;
	protected ListView lst_main_menu;
	private Vector items;
	/**
	 * Static, so the last fetched updated list is shared by every instance of this page.
	 */
	private static LinkedList<XmlNode> updatedServices;
	private LinkedList<XmlNode> newServices;
	private CheckUpdatedServices checkUpdatedServices;
	private ServiceUpdater serviceUpdater;
	/**
	 * When true, sendDataRequest ignores the select value and only requests groups.
	 */
	public boolean groupsCheck = false;
	/**
	 * Defaults to false. initUI sets it true, so pages built through onCreate get connect, toasts
	 * and the list. Callers that run initLogic without initUI get connectHidden and a notification
	 * instead.
	 */
	private boolean isToastVisible = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setMasterPage(new MobilePortalMasterList());
		super.onCreate(savedInstanceState);		
	    this.setContentView(R.layout.main_menu_list);
	    initUI();
	    // 1 requests new and updated services, 2 only new ones; any other value sends no request
	    // at all.
	    int select = getIntent().getIntExtra("select", 0);
	    // check for updated 
	    initLogic(select);
	    
	}
	
	
	private void initUI() {
		// Create the main menu of the portlet
		lst_main_menu=(ListView)findViewById(R.id.lst_main_menu);
		this.setPageTitle(UpdateMenuPage._UpdateString);
		isToastVisible = true;
	}
	
	public void initLogic(int select) {
		checkUpdatedServices = new CheckUpdatedServices();
		serviceUpdater = new ServiceUpdater();
		dbPortal = new DBAdapterPortal();
		sendDataRequest(select);
	}
	
	private void sendDataRequest(int select) {
		if(groupsCheck) {
			checkUpdatedServices.connectForGroups();
		}
		else {
			switch (select) {
			case 1:
				showUpdatedAndNewServices();
				break;
	
			case 2:
				showNewServices();
				break;
			}
		}
	}

	

	//Show Updated Services:
	
	private void showUpdatedAndNewServices() {
        if(isToastVisible){
                checkUpdatedServices.connect(this,true);
        } else {
                checkUpdatedServices.connectHidden(this,true);
        }
	}
	
	/**
	 * If both lists are empty, it shows a toast on the visible path and finishes the page.
	 * Otherwise it rebuilds items with the new services first (tag2 1) and then the updated ones
	 * (tag2 0), in the same order the adapter shows them. The hidden path then also posts a
	 * notification.
	 */
	public void afterReceiveDataUpdate(final NewOrUpdatedServicesPage newOrUpdatedServicesPage) {

        newServices = checkUpdatedServices.getNewServices();
        updatedServices = checkUpdatedServices.getUpdatedServices();

        final int newCount = newServices.size();
        final int  updatedCount = updatedServices.size();

        if(newCount == 0 && updatedCount == 0){
                if(isToastVisible)
                        runOnUiThread(new Runnable(){
                                public void run(){
                                    Toast.makeText(newOrUpdatedServicesPage, "\u0633\u0631\u0648\u064a\u0633\u064a \u062c\u0647\u062a \u0628\u0647 \u0631\u0648\u0632 \u0631\u0633\u0627\u0646\u064a \u0648\u062c\u0648\u062f \u0646\u062f\u0627\u0631\u062f", Toast.LENGTH_LONG).show();
                                }
                        });

                this.finish();
        }

        else{
                items=new Vector();
                addItems(newCount, newServices, " (\u062c\u062f\u064a\u062f)",1);
                addItems(updatedCount, updatedServices, " (\u0628\u0647 \u0631\u0648\u0632 \u0634\u062f\u0647)",0);
                initListData();
                if (!isToastVisible)
                        createNotification(newCount,updatedCount,items);
        }
	}

    /**
     * Reads the description, version and id text of the first count nodes. Entries whose
     * SupportAndroid text is exactly "False" are skipped; a missing tag or value keeps the entry.
     * Example: description "News", version "2" and a required kernel 7 on a device running kernel
     * 5 give the title "--News - 2" followed by message, with tag 7.
     */
    private void addItems(int count,LinkedList<XmlNode> services,String message,int isNew) {
        for(int i=0;i<count;i++){
            XmlNode nodeDescription = services.get(i).getChildNodeByTag("description");
            XmlNode nodeDescriptionValue = (XmlNode)nodeDescription.children.elementAt(0);

            XmlNode nodeVersion = services.get(i).getChildNodeByTag("version");
            XmlNode nodeVersionValue = (XmlNode)nodeVersion.children.elementAt(0);

            XmlNode nodeSupportedAndroid = services.get(i).getChildNodeByTag("SupportAndroid");
            XmlNode nodeSupportedAndroidValue = null;

            if (nodeSupportedAndroid != null)
                nodeSupportedAndroidValue = (XmlNode)nodeSupportedAndroid.children.elementAt(0);

            if (nodeSupportedAndroidValue == null || nodeSupportedAndroidValue.nodeValue.compareTo("False") != 0 ) {
                XmlNode nodeRunningKernel = services.get(i).getChildNodeByTag("runningKernel");
                XmlNode nodeRunningKernelValue = null;
                if (nodeRunningKernel != null) {
                    nodeRunningKernelValue = (XmlNode) nodeRunningKernel.children.elementAt(0);
                }

                XmlNode nodeID = services.get(i).getChildNodeByTag("id");
                XmlNode nodeIDValue = (XmlNode) nodeID.children.elementAt(0);

                // When runningKernel is absent, the required kernel defaults to the running one,
                // so the entry counts as installable.
                int kVersion = Config._RunningKernel;
                if (nodeRunningKernelValue != null) {
                    kVersion = SamaUtils.toInt32(nodeRunningKernelValue.nodeValue);
                }
                String prefix = "";

                if (kVersion > Config._RunningKernel) {
                    // Current kernel is lower than required kernel
                    prefix = "--";
                }

                String rawTitle = prefix + nodeDescriptionValue.nodeValue + " - " + nodeVersionValue.nodeValue + message;

                // The id text must be numeric; parseInt throws otherwise and the rest of the loop
                // is not reached.
                int id = Integer.parseInt(nodeIDValue.nodeValue);
                ListViewItem item = new ListViewItem(id, rawTitle);
                // tag holds the required kernel and tag2 holds 1 for new or 0 for updated;
                // onItemClick branches on both.
                item.tag = kVersion;
                item.tag2 =isNew;
                items.addElement(item);
            }

        }
    }

    /**
     * Builds the notification text on the UI thread. For exactly one service, the name is cut out
     * of the first item's string form. The regex removes everything after the last dash, and
     * subtracting 2 drops that dash and the space before it. For example, "News - 2 (x)" becomes
     * "News -" (length 6) and then substring(0, 4), giving "News". For more than one service, the
     * counts are converted with toHindiNumbers and joined.
     */
    public void createNotification(final int newServicesCount, final int updatedServicesCount, final Vector items){
        runOnUiThread(new Runnable(){
            public void run(){
                SamaNotificationManager sn=new SamaNotificationManager();
                String message = "";
                // The counts are the raw list sizes, while items may be shorter after the
                // SupportAndroid filter; with a total of 1 and no items, the message stays empty.
                if(newServicesCount + updatedServicesCount == 1 && !items.isEmpty()){
                    String nameOfModule=items.elementAt(0).toString();
                    String regex="[^"+Pattern.quote("-")+"]*$";
                    int lastOfDash=nameOfModule.replaceAll(regex,"").length()-2;
                    nameOfModule=nameOfModule.substring(0,lastOfDash);
                    if(newServicesCount==1)
                        message = "\u0645\u0627\u0698\u0648\u0644 \u062c\u062f\u06cc\u062f: ";
                    else
                        message = "\u0645\u0627\u0698\u0648\u0644 \u062c\u0647\u062a \u0628\u0647 \u0631\u0648\u0632 \u0631\u0633\u0627\u0646\u06cc: ";

                    message = message + nameOfModule;
                }
                else if(newServicesCount + updatedServicesCount > 1){
                    if(newServicesCount > 0)
                        message = SamaUtils.toHindiNumbers(String.valueOf(newServicesCount)) + " \u0645\u0627\u0698\u0648\u0644 \u062c\u062f\u06cc\u062f  ";

                    if(newServicesCount > 0 && updatedServicesCount > 0)
                        message += " \u0648 ";

                    if(updatedServicesCount > 0)
                        message += SamaUtils.toHindiNumbers(String.valueOf(updatedServicesCount)) + " \u0645\u0627\u0698\u0648\u0644 \u0642\u0627\u0628\u0644 \u0628\u0647\u200c\u0631\u0648\u0632 \u0634\u062f\u0646.";

                    message += " \u0645\u0648\u062c\u0648\u062f \u0645\u06cc\u200c\u0628\u0627\u0634\u062f";
                }
                sn.createUpdateNotification(message);
            }
           });


    }

    //Show New Services:
	
	private void showNewServices() {
        // false asks only for new services, and the results come back through afterReceiveDataNew.
        if(isToastVisible)
                checkUpdatedServices.connect(this,false);
        else
                checkUpdatedServices.connectHidden(this, false);
	}
	
	/**
	 * Same flow as the updated path but with the new list only. No notification is posted here,
	 * even on the hidden path.
	 */
	public void afterReceiveDataNew(final NewOrUpdatedServicesPage newOrUpdatedServicesPage) {
		newServices = checkUpdatedServices.getNewServices();
                final int newCount = newServices.size();
                if(newCount == 0 ){
					if(isToastVisible)
						runOnUiThread(new Runnable(){
							  public void run(){
								  Toast.makeText(newOrUpdatedServicesPage, "\u0633\u0631\u0648\u064a\u0633 \u062c\u062f\u064a\u062f\u064a \u062c\u0647\u062a \u0646\u0635\u0628 \u0645\u0648\u062c\u0648\u062f \u0646\u0645\u064a \u0628\u0627\u0634\u062f", Toast.LENGTH_LONG).show();
								  }
								});       
						 this.finish();
		}
		else{
				items=new Vector();
			 	addItems(newCount,newServices," (\u062c\u062f\u064a\u062f)",1);
			 	initListData();	
	
		}
	}

	

	/**
	 * Binding only happens on the visible path. The adapter and listener are set inside
	 * runOnUiThread because Android views must be touched on the UI thread.
	 */
	private void initListData(){
		if(isToastVisible)
		runOnUiThread(new Runnable(){
		  public void run(){
                  adapter = androidCreateListAdapter(items, "", "", -1, -1, -1, -1);
                  lst_main_menu.setAdapter(adapter);
                  lst_main_menu.setOnItemClickListener(NewOrUpdatedServicesPage.this);
			  }
			  });
	}

	public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
	    // The position indexes items directly; this holds because the adapter was built from that
	    // same vector.
	    ListViewItem item=(ListViewItem)items.elementAt(position);	    
	    int serviceId = item.id;
	    // The service needs a newer kernel than the one running, so only a message dialog is shown
	    // and no download starts.
	    if (item.tag > Config._RunningKernel) {
	        confrimDialogForce("\u0646\u0633\u062e\u0647 \u0646\u0635\u0628 \u0634\u062f\u0647 \u0628\u0631 \u0631\u0648\u06cc \u062a\u0644\u0641\u0646 \u0647\u0645\u0631\u0627\u0647 \u0642\u0627\u0628\u0644\u06cc\u062a \u0627\u062c\u0631\u0627\u06cc \u0627\u06cc\u0646 \u0646\u0633\u062e\u0647 \u0631\u0627 \u0646\u062f\u0627\u0631\u062f. \u0644\u0637\u0641\u0627 \u062c\u062f\u06cc\u062f\u062a\u0631\u06cc\u0646 \u0646\u0633\u062e\u0647 \u0631\u0627 \u062f\u0631\u06cc\u0627\u0641\u062a \u06a9\u0646\u06cc\u062f." , "\u0628\u0647 \u0631\u0648\u0632 \u0631\u0633\u0627\u0646\u06cc", null);
        }
	    else if (item.tag2 == 1){
            updateServiceByMessage(serviceId,"\u0622\u064a\u0627 \u0645\u0627\u064a\u0644 \u0628\u0647 \u0646\u0635\u0628 \u0633\u0631\u0648\u064a\u0633 \u062c\u062f\u064a\u062f \u0647\u0633\u062a\u064a\u062f\u061f\u200c\u0670",false);
        }
        else{
                updateServiceByMessage(serviceId,"\u0622\u064a\u0627 \u0645\u0627\u064a\u0644 \u0628\u0647 \u0628\u0647 \u0631\u0648\u0632 \u0631\u0633\u0627\u0646\u064a \u0633\u0631\u0648\u064a\u0633 \u062c\u062f\u064a\u062f \u0647\u0633\u062a\u064a\u062f\u061f\u200c\u0670",true);
	    }
	}




    /**
     * The positive button dismisses the dialog and then starts the download; the negative button
     * does nothing else.
     */
    private void updateServiceByMessage(final int serviceId, String message, final boolean isUpdate) {
		AlertDialog.Builder dialog = new AlertDialog.Builder(this);
		dialog.setTitle(message);
		dialog.setPositiveButton("\u062a\u0627\u064a\u064a\u062f", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				downloadNewService(serviceId,isUpdate);
			}
		});
		dialog.setNegativeButton("\u0627\u0646\u0635\u0631\u0627\u0641", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		dialog.show();
		dialog.setCancelable(false);
	}
	
		
	/**
	 * isUpdate is passed on to ServiceUpdater along with the id; the stored result is read later
	 * in afterRecieveServiceData.
	 */
	private void downloadNewService(int serviceId, boolean isUpdate) {
		serviceUpdater.getServiceData(this,serviceId, isUpdate);
	}

	/**
	 * Shows the success message and finishes this page, then reloads the first page's menu on that
	 * activity's UI thread.
	 */
	public void afterRecieveGroups() {
		afterRecive();
		FirstPage.getInstance().runOnUiThread(new Runnable() {			
			public void run() {
				FirstPage.getInstance().loadMenu();
				
			}
		});		
	}
	
	private void afterRecive() {
		showMessageForce("\u0633\u0631\u0648\u064a\u0633 \u0645\u0648\u0631\u062f \u0646\u0638\u0631 \u0628\u0627 \u0645\u0648\u0641\u0642\u064a\u062a \u0646\u0635\u0628 \u0634\u062f");
		this.finish();
	}
	
	
	
	

	/**
	 * contentType and type are fixed values passed unchanged to both the insert and the update
	 * call. A null base node or empty data content only shows a message. Otherwise the first child
	 * of the base node supplies the version, optional Icon, id, info, description and showPlace.
	 */
	public void afterRecieveServiceData(final NewOrUpdatedServicesPage newOrUpdatedServicesPage , boolean isUpdate) {

		int contentType = 1;
		int type = 2;
		XmlNode node = serviceUpdater.getBaseNode();
		if(node==null)
			showMessageForce("\u0628\u0631\u0648\u0632 \u062e\u0637\u0627 \u062f\u0631 \u062f\u0631\u06cc\u0627\u0641\u062a \u0627\u0637\u0644\u0627\u0639\u0627\u062a");
		else {
			String workflowContent = serviceUpdater.getWorkflow();
			String page = serviceUpdater.getPageContent();
			String dataPath = "";
			int dataSLen = 0 ;
			boolean hasData = false;
			byte[] dataContent = null;
			// Empty data content stops the install here, before anything is written to the
			// database.
			if (serviceUpdater.getDataContent().length() <=  0) {
                showMessageForce("\u0628\u0631\u0648\u0632 \u062e\u0637\u0627 \u062f\u0631 \u062f\u0631\u06cc\u0627\u0641\u062a \u0645\u0646\u0627\u0628\u0639 \u062f\u0627\u062f\u0647");
                return;
            }
			else{
                // The data content is stored with a leading "!" as the data path.
                dataPath = "!"+serviceUpdater.getDataContent();
            }

			// The version, id, description and showPlace tags are dereferenced without a null
			// check, so they must be present. Icon may be missing. The info tag must exist but may
			// be empty, and then info stays "".
			XmlNode nodeBase = (XmlNode)node.children.elementAt(0);
                    XmlNode nodeVersion = nodeBase.getChildNodeByTag("version");
                    XmlNode nodeVersionValue = (XmlNode) nodeVersion.children.elementAt(0);

                    XmlNode nodeIcon = nodeBase.getChildNodeByTag("Icon");
                    XmlNode nodeIconValue =null;
                    if (nodeIcon != null) {
                        if(nodeIcon.children!=null && nodeIcon.children.size()>0)
                        nodeIconValue = (XmlNode)nodeIcon.children.elementAt(0);
                    }

                    XmlNode nodeServerId = nodeBase.getChildNodeByTag("id");
                    XmlNode nodeServerIdValue = (XmlNode)nodeServerId.children.elementAt(0);

                    String info = "";
                    XmlNode nodeInfo = nodeBase.getChildNodeByTag("info");
                    if (nodeInfo.children.size() != 0){
                        XmlNode nodeInfoValue = (XmlNode)nodeInfo.children.elementAt(0);
                        info = nodeInfoValue.nodeValue;
                    }
                    XmlNode nodeDescription = nodeBase.getChildNodeByTag("description");
                    XmlNode nodeDescriptionValue = (XmlNode)nodeDescription.children.elementAt(0);

                    XmlNode nodeShowPlace = nodeBase.getChildNodeByTag("showPlace");
                    XmlNode nodeShowPlaceValue = (XmlNode)nodeShowPlace.children.elementAt(0);

                    String icon = "";
                    if (nodeIconValue != null)
                        icon = nodeIconValue.nodeValue;

                    String version = nodeVersionValue.nodeValue;
                    // Both id and showPlace must be numeric text, or parseInt throws here.
                    int serverId = Integer.parseInt(nodeServerIdValue.nodeValue);
                    String description = nodeDescriptionValue.nodeValue;
                    int showPlace = Integer.parseInt(nodeShowPlaceValue.nodeValue);

                    if (hasData)
                                    dataSLen = dataContent.length;
                            try {


                                    // An existing row with a positive serverId means this is a
                                    // reinstall: its tables are dropped and the row is updated in
                                    // place. Otherwise a new row is inserted.
                                    MobileServiceItem temp = dbPortal.getServiceItem(serverId);
                                    if (temp != null && temp.serverId > 0)
                                            {


                                    MobileServiceItem.dropTables(serverId);
                                                    dbPortal.updateNewServices(serverId, showPlace, contentType, description, type, info, dataPath, page, workflowContent, version, dataContent, dataSLen , hasData , icon  );
					}
					else
						dbPortal.saveNewServices(serverId,showPlace ,contentType, description, type, info , dataPath , page , workflowContent, version,dataContent,dataSLen,hasData,icon);



					}

				catch (Exception ex){
					// Any failure while storing shows a toast and returns, so the calendar and
					// group steps below are skipped.
					runOnUiThread(new Runnable() {
						public void run() {
							Toast.makeText(newOrUpdatedServicesPage, "\u062e\u0637\u0627 \u062f\u0631 \u062f\u0631\u064a\u0627\u0641\u062a \u0633\u0631\u0648\u064a\u0633", Toast.LENGTH_LONG).show();
						}
					});
					return;
				}

				try{
					// indexOf greater than 0 requires the quoted token to appear after the first
					// character. A match clears the Islamic month cache, stores this serverId as
					// the calendar id, saves the settings and reloads the date on the first
					// activity.
					if (workflowContent.indexOf("\"showCalendar\"") > 0) {
						IslamicYearMonthManager.getInstance().clearAll();

						MobileSettings.getInstance().calandarId= serverId;
						MobileSettings.getInstance().saveSettings(MobileSettings.getInstance());
						FirstPage firstPage = (FirstPage) AppViewer.firstActivity;
						firstPage.reloadIslamicDate();

					}
				}
				catch (Exception e) {
					// Calendar errors are only logged, so the install still finishes below.
					e.printStackTrace();
				}

				// If no stored service yet uses this showPlace, groups are requested again.
				// Otherwise the success message is shown and the page finishes.
				if (!dbPortal.existsShowPlace(showPlace)) {
					checkUpdatedServices.connectForGroups();
				}
				else
					afterRecive();
			}
		}
}
