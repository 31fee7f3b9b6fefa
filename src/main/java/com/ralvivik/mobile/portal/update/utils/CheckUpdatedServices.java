/*
 * Fetches either a service list or a group list from the server, then sorts or stores what comes
 * back. A connect method records the target page and mode, may open ExirWebServiceWaitPage through
 * AppViewer, and builds an ExirRequestSender. That request starts at once when no wait page is
 * shown, and otherwise through startService. The reply reaches gotResponse, which waits for
 * androidSetWaitPage to supply the wait page, treats null, "invalid" and empty replies as errors,
 * and otherwise parses the XML in handle. Service lists are split into new and updated entries
 * against the local database, group lists are written to it, and then the page gets the matching
 * callback.
 */
package com.ralvivik.mobile.portal.update.utils;

import android.content.Intent;
import android.util.Base64;

import com.garrinix.DefaultApp;
import com.ralvivik.mobile.portal.dataBase.DBAdapterPortal;
import com.ralvivik.mobile.portal.engine.MobileSettings;
import com.ralvivik.mobile.portal.theme.GroupItem;
import com.ralvivik.mobile.portal.update.NewOrUpdatedServicesPage;

import exir.utils.ExirDebugger;
import exir.utils.ExirXMLUtils;
import exir.webserviceManager.ExirRequestSender;
import exir.webserviceManager.ExirWebServiceWaitPage;
import exir.xml.XmlNode;

import java.io.ByteArrayInputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.LinkedList;
import java.util.Vector;

import sama.framework.app.AppViewer;
import sama.framework.app.Application;
import sama.framework.utils.SamaUtils;
import sama.framework.utils.string.StringUtils;

import utils.android.SabaObjectRepository;

public class CheckUpdatedServices implements ExirRequestSender.ResponseReceiver,
		ExirWebServiceWaitPage.ExirWaitSupport {
	/**
	 * Filled by analyzeXMLNode with entries whose id the local database does not know; nothing in
	 * this class clears it, so repeated responses append to the same list unless setNewServices
	 * replaces it.
	 */
	private LinkedList<XmlNode> newServices = new LinkedList<XmlNode>();
	/**
	 * Holds installed services whose server version is strictly higher than the stored one, as
	 * decided by isVersionsGreater.
	 */
	private LinkedList<XmlNode> updatedServices = new LinkedList<XmlNode>();
	/**
	 * Set by cancel and checked only at the top of gotResponse, so it drops a reply that arrives
	 * later but does not stop a request already under way.
	 */
	private boolean isCanceled = false;
	private ExirRequestSender request;
	private NewOrUpdatedServicesPage newOrUpdatedServicesPage;
	private boolean isUpdateRequest;
	private ExirWebServiceWaitPage waitPage;
	/**
	 * When true, gotResponse waits until a wait page is attached and reports errors on it;
	 * connectHidden sets it to false.
	 */
	private boolean isWaitPageVisible = true;
	/**
	 * Chooses the URL built in setRequest, the parser that handle runs, and the callback made to
	 * the page.
	 */
	private boolean groupsCheck = false;

	public void connect(NewOrUpdatedServicesPage newOrUpdatedServicesPage,
			boolean isUpdateRequest) {

		isWaitPageVisible = true;
		groupsCheck = false;
		// The fields must be stored before setRequest, because setRequest reads groupsCheck and
		// isWaitPageVisible.
		setVaribles(newOrUpdatedServicesPage, isUpdateRequest, groupsCheck);

		// The wait page is opened before the request is built, and the request itself is only
		// started later through startService.
		configAppViewer();

		setRequest();

	}

	public void connectHidden(NewOrUpdatedServicesPage newOrUpdatedServicesPage,
			boolean isUpdateRequest) {
		isWaitPageVisible = false;
		groupsCheck = false;

		setVaribles(newOrUpdatedServicesPage, isUpdateRequest, groupsCheck);

		// With no configAppViewer call here, setRequest starts the request itself because
		// isWaitPageVisible is false.
		setRequest();

	}

	public void connectForGroups() {
		isWaitPageVisible = true;
		groupsCheck = true;

		// Passes back the page and mode already stored, so connect or connectHidden must have run
		// earlier on this object; otherwise newOrUpdatedServicesPage is null when gotResponse
		// calls afterRecieveGroups.
		setVaribles(newOrUpdatedServicesPage, isUpdateRequest, groupsCheck);

		configAppViewer();

		setRequest();
	}

	public void setVaribles(NewOrUpdatedServicesPage newOrUpdatedServicesPage,
			boolean isUpdateRequest, boolean groupsCheck) {
		this.newOrUpdatedServicesPage = newOrUpdatedServicesPage;
		this.isUpdateRequest = isUpdateRequest;
		this.groupsCheck = groupsCheck;
	}

	public void setRequest() {
		String stringURL = MobileSettings.getInstance().defURL;
		if (groupsCheck) {
			String[] sPath = SamaUtils.getFileName(stringURL);
			// The first element returned by SamaUtils.getFileName serves as the base, so groups
			// come from a fixed file under that base rather than from defURL itself.
			stringURL = sPath[0]
					+ "/Systems/AndroidGroupsList.xml";
		}

		ExirDebugger.println("stringURL : " + stringURL);
		// Built on every call, but not started here when a wait page is shown.
		request = new ExirRequestSender(stringURL, "", this,
				1, null, false, null);

		// without a wait page nobody else will start the request
		if (!isWaitPageVisible) {
			request.start();

		}
	}

	public void configAppViewer() {
		AppViewer appViewer = AppViewer.getInstance();
		// create an Intent
		Intent intent = new Intent(DefaultApp.myContext,
				ExirWebServiceWaitPage.class);
		// add properties to intent
		intent.putExtra("requestManager",
				SabaObjectRepository.getInstance().addObject(this));

		// Both objects go into SabaObjectRepository and only the returned keys travel in the
		// intent: "requestManager" leads back to this object and "lastPage" to the page that was
		// active.
		intent.putExtra("lastPage",
				SabaObjectRepository.getInstance().addObject(appViewer.getActivePortlet()));

		// sets a Portlet is to be invoked
		appViewer.setActivePortlet(intent);
	}

	private void analyzeXMLNode(XmlNode baseNode) {

		XmlNode nodeBase;
		XmlNode nodeId;
		XmlNode nodeIdValue;
		XmlNode nodeVersion;
		XmlNode nodeVersionValue;
		XmlNode nodeSupportedAndroid;
		XmlNode nodeSupportedAndroidValue;

		// Each child of the root is one service. It must have id and version children, each with a
		// text child, or getChildNodeByTag and elementAt fail; SupportAndroid is optional.
		int size = baseNode.children.size();
		for (int i = 0; i < size; i++) {

			nodeBase = (XmlNode) baseNode.children.elementAt(i);
			nodeId = nodeBase.getChildNodeByTag("id");
			nodeIdValue = (XmlNode) nodeId.children.elementAt(0);
			nodeVersion = nodeBase.getChildNodeByTag("version");
			nodeVersionValue = (XmlNode) nodeVersion.children.elementAt(0);
			String idText = nodeIdValue.nodeValue;
			int serverId = Integer.parseInt(idText);
			nodeSupportedAndroid = nodeBase.getChildNodeByTag("SupportAndroid");
			nodeSupportedAndroidValue = null;
			if (nodeSupportedAndroid != null) {
				nodeSupportedAndroidValue = (XmlNode) nodeSupportedAndroid.children
						.elementAt(0);

			}

			// A service is skipped only when SupportAndroid is present with the exact value
			// "False"; a missing tag or any other value keeps it.
			if (nodeSupportedAndroidValue == null
					|| nodeSupportedAndroidValue.nodeValue.compareTo("False") != 0) {
				DBAdapterPortal db = new DBAdapterPortal();
				// A null result means the id is unknown locally, so the service is new; otherwise
				// items[0] is compared as the installed version string.
				String[] items = db.checkNewService(serverId);
				if (items == null) {
					newServices.add(nodeBase);
				} else {
					{
						// installed service: keep it only if the server version is newer
						if (isVersionsGreater(nodeVersionValue.nodeValue,
								items[0]))
							updatedServices.add(nodeBase);

					}

				}
			}

		}

	}

	/**
	 * The comparison is strict, so equal versions return false and a service at the same version
	 * is not listed as updated.
	 */
	private boolean isVersionsGreater(String verA, String verB) {
		int vA = getIntValue(verA);
		int vB = getIntValue(verB);
		if (vA > vB) {
			return true;

		}
		return false;
	}

	// packs a dotted version into an int, two decimal digits per part
	private int getIntValue(String version) {
		// Example: "1.2.3" has three parts; i=2 adds 3, i=1 adds 2*100 and i=0 adds 1*10000,
		// giving 10203. Parts above 99 carry into the next part's digits, and the number of parts
		// shifts the weights, so "1.2" gives 102 while "1.2.0" gives 10200. The compound += casts
		// the double product back to int.
		int res = 0;
		String[] strArray = version.split("\\.");

		int length = strArray.length;
		for (int i = length - 1; i >= 0; i--)
			res += SamaUtils.toInt32(strArray[i])
					* Math.pow(10, (length - i - 1) * 2);
		return res;
	}

	private void analyzeGroupsXMLNode(XmlNode baseNode) {
		XmlNode nodeBase;
		XmlNode nodeId;
		XmlNode nodeIdValue;
		XmlNode nodeTitle;
		XmlNode nodeTitleValue;
		XmlNode nodeIcon;
		XmlNode nodeIconValue;
		XmlNode nodeSectionId;
		XmlNode nodeSectionIdValue;
		XmlNode nodeParentId;
		XmlNode nodeParentIdValue;

		int size = baseNode.children.size();
		// All children are parsed first and then written with a single insertNewGroups call, so an
		// exception on any child is thrown before anything is stored.
		Vector<GroupItem> groups = new Vector<GroupItem>(size);
		for (int i = 0; i < size; i++) {
			nodeBase = (XmlNode) baseNode.children.elementAt(i);
			nodeId = nodeBase.getChildNodeByTag("id");
			nodeIdValue = (XmlNode) nodeId.children.elementAt(0);
			nodeTitle = nodeBase.getChildNodeByTag("title");
			nodeTitleValue = (XmlNode) nodeTitle.children.elementAt(0);
			nodeIcon = nodeBase.getChildNodeByTag("pic");
			nodeIconValue = (XmlNode) nodeIcon.children.elementAt(0);

			nodeSectionId = nodeBase.getChildNodeByTag("sectionId");
			nodeSectionIdValue = (XmlNode) nodeSectionId.children.elementAt(0);
			nodeParentId = nodeBase.getChildNodeByTag("parentId");
			nodeParentIdValue = (XmlNode) nodeParentId.children.elementAt(0);
			String text = nodeIdValue.nodeValue;
			// id, sectionId and parentId must be decimal text, or Integer.parseInt throws; title
			// is kept as it is.
			int groupId = Integer.parseInt(text);
			text = nodeSectionIdValue.nodeValue;
			int sectionId = Integer.parseInt(text);
			text = nodeParentIdValue.nodeValue;
			int parentId = Integer.parseInt(text);
			String groupTitle = nodeTitleValue.nodeValue;
			String iconBase64 = nodeIconValue.nodeValue;
			// pic holds Base64 text, decoded with the DEFAULT flags into the blob saved with the
			// group.
			byte[] groupIconBlob = Base64.decode(iconBase64, android.util.Base64.DEFAULT);

			GroupItem tempGroupItem = new GroupItem(groupId, groupTitle,
					groupIconBlob, sectionId, parentId);
			groups.add(tempGroupItem);

		}
		DBAdapterPortal db = new DBAdapterPortal();
		db.insertNewGroups(groups);
		// readGroups is called right after the insert, so it runs against the groups just stored.
		db.readGroups();

	}

	public LinkedList<XmlNode> getNewServices() {
		// Returns the field itself rather than a copy, so callers see later additions.
		return newServices;
	}

	public void setNewServices(LinkedList<XmlNode> newServices) {
		this.newServices = newServices;
	}

	public LinkedList<XmlNode> getUpdatedServices() {
		return updatedServices;
	}

	public void setUpdatedServices(LinkedList<XmlNode> updatedServices) {
		this.updatedServices = updatedServices;
	}

	@Override
	public void gotResponse(Object sender, StringBuffer result,
			StringBuffer cookies) {
		// A canceled checker ignores the reply entirely: no error is shown, no callback is made
		// and no page is finished.
		if (!isCanceled) {
			// wait until the wait page has been attached
			while (isWaitPageVisible && waitPage == null) {
				try {
					Thread.sleep(100);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}

			}

			// The replacement is made on the buffer itself, only on Android and only when there is
			// a result, and before any of the comparisons below.
			if (result != null && Application.isAndroid) {
				StringUtils.replaceString(result, "\u06cc", "\u064a");

			}
			// Each failure branch finishes the wait page (when shown) and also the calling page;
			// only the null case uses the wait page's default message.
			if (result == null) {
				if (isWaitPageVisible) {
					waitPage.showError();
					waitPage.finish();
				}
				newOrUpdatedServicesPage.finish();

			} else if (result.toString().compareTo("invalid") == 0) {
				if (isWaitPageVisible) {
					waitPage.showError("\u0639\u062f\u0645 \u0627\u0645\u06a9\u0627\u0646 \u062f\u0633\u062a\u0631\u0633\u064a \u0628\u0647 \u0633\u0631\u0648\u0631");
					waitPage.finish();
				}
				newOrUpdatedServicesPage.finish();

			} else if (result.toString().length() == 0) {

				if (isWaitPageVisible) {
					waitPage.showError("\u0628\u0631\u0648\u0632 \u062e\u0637\u0627\u064a \u062f\u0627\u062e\u0644\u064a \u0633\u0631\u0648\u0631");
					waitPage.finish();
				}
				newOrUpdatedServicesPage.finish();

			} else {
				// handle runs before the callback so the lists or stored groups are ready; the
				// callback still follows if parsing failed, and then the lists keep whatever they
				// held.
				handle(result);
				// Groups mode calls afterRecieveGroups; otherwise isUpdateRequest picks
				// afterReceiveDataUpdate or afterReceiveDataNew, each given the page itself.
				if (groupsCheck) {
					newOrUpdatedServicesPage.afterRecieveGroups();
				} else {
					if (isUpdateRequest) {
						newOrUpdatedServicesPage
								.afterReceiveDataUpdate(newOrUpdatedServicesPage);
					} else {
						newOrUpdatedServicesPage
								.afterReceiveDataNew(newOrUpdatedServicesPage);
					}
				}

				// The wait page is closed only after the page has received its data.
				if (isWaitPageVisible) {
					waitPage.finish();
				}
			}
		}
	}

	private void handle(StringBuffer result) {
		try {
			// drop anything before the XML starts
			int idx = result.indexOf("<");
			// Example: "xx<root/>" gives idx 2, so the first two characters are removed. idx 0
			// needs no change, and -1 (no '<' at all) leaves the text whole for the parser.
			if (idx > 0) {
				result.delete(0, idx);
			}

			// The text is turned into UTF-8 bytes and read back as UTF-8, so that parseXML gets a
			// Reader over the same characters.
			byte[] buffer = result.toString().getBytes("UTF-8");
			ByteArrayInputStream stream = new ByteArrayInputStream(buffer);
			InputStreamReader reader = new InputStreamReader(stream, "UTF-8");

			XmlNode baseNode = ExirXMLUtils.parseXML(reader);
			// A failed parse only shows an error when the wait page is visible; it finishes
			// neither page.
			if (baseNode == null) {
				if (isWaitPageVisible) {
					waitPage.showError("\u0628\u0631\u0648\u0632 \u062e\u0637\u0627\u064a \u062f\u0627\u062e\u0644\u064a \u0633\u0631\u0648\u0631");
				}
			} else {
				if (groupsCheck) {
					analyzeGroupsXMLNode(baseNode);
				} else {
					analyzeXMLNode(baseNode);
				}
			}
		} catch (UnsupportedEncodingException e) {
			// UTF-8 is a charset every Java platform must support, so this catch is not expected
			// to run.
			e.printStackTrace();
		}
	}

	@Override
	public void cancel() {
		isCanceled = true;

	}

	@Override
	public void androidSetWaitPage(ExirWebServiceWaitPage exirWebServiceWaitPage) {
		// Once this is set, the polling loop in gotResponse can go on.
		waitPage = exirWebServiceWaitPage;

	}

	@Override
	public void startService() {
		// This is the only way the request starts when a wait page is shown, since setRequest
		// skips request.start() in that case; calling it before any connect method finds request
		// null.
		request.start();

	}
}
