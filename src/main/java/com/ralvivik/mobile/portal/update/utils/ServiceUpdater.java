package com.ralvivik.mobile.portal.update.utils;

import android.content.Intent;

import com.garrinix.DefaultApp;
import com.ralvivik.mobile.portal.engine.MobileSettings;
import com.ralvivik.mobile.portal.update.NewOrUpdatedServicesPage;
import com.ralvivik.mobile.portal.utils.connection.Connection;

import exir.utils.ExirXMLUtils;
import exir.webserviceManager.ExirRequestSender;
import exir.webserviceManager.ExirWebServiceWaitPage;
import exir.xml.XmlNode;

import java.io.ByteArrayInputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;

import sama.framework.app.AppViewer;
import sama.framework.app.Application;
import sama.framework.utils.SamaUtils;
import sama.framework.utils.string.StringUtils;

import utils.android.SabaObjectRepository;

/**
 * The Class ServiceUpdater.
 */
public class ServiceUpdater implements ExirRequestSender.ResponseReceiver, ExirWebServiceWaitPage.ExirWaitSupport {

	/** The request. */
	private ExirRequestSender request;

	/** The base node. */
	private XmlNode baseNode;

	/** The page content. */
	private String pageContent;

	/** The data content. */
	private String dataContent;

	/** The workflow. */
	private String workflow;

	/** The service id. */
	private int serviceId;

	/** The is update. */
	private boolean isUpdate;

	/**
	 * Instantiates a new service updater.
	 */
	public ServiceUpdater() {
	}

	/** The is canceled. */
	private boolean isCanceled = false;

	@Override
	public void cancel() {
		isCanceled = true;

	}

	/**
	 * Requests the given content of a system.
	 *
	 * @param contentType
	 *            the content type
	 * @param id
	 *            the id
	 * @return the response as String, or an empty string on failure
	 */

	private String getUpdateOrNewServices(int contentType, int id) {
		// Returns "" when there is no response, which callers cannot tell apart from an empty
		// body.
		Connection connect = new Connection();
		connect.setEncodeString(true);

		StringBuffer result ;
		String stringURL = MobileSettings.getInstance().defURL;
		result = connect.androidPerformGETRequest(stringURL,
				"contentType=" + contentType + "&id=" + id, waitPage);
		if (result == null)
			return "";

		return result.toString();
	}

	/**
	 * return attribute.
	 *
	 * @return : system attribute -node-
	 */
	private XmlNode getAttribute(int id) {
		// contentType 0 asks for the system attributes; returns null when there is no response or
		// the parse fails.
		Connection connect = new Connection();

		String stringURL = MobileSettings.getInstance().defURL;
		StringBuffer result = connect.androidPerformGETRequest(stringURL,
				"contentType=0&id=" + id, waitPage);
		XmlNode baseNode;
		if (result == null)
			baseNode = null;
		else {
			String content = result.toString();
			byte[] buffer = null;
			try {
				buffer = content.getBytes("UTF-8");
			} catch (UnsupportedEncodingException e1) {
				e1.printStackTrace();
			}

			ByteArrayInputStream stream = new ByteArrayInputStream(buffer);
			InputStreamReader reader = null;
			try {
				reader = new InputStreamReader(stream, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			baseNode = ExirXMLUtils.parseXML(reader);
			if (baseNode == null) {
				System.out.println("\u062e\u0637\u0627 \u062f\u0631 \u067e\u0631\u062f\u0627\u0632\u0634 \u0627\u0637\u0644\u0627\u0639\u0627\u062a \u062f\u0631\u064a\u0627\u0641\u062a\u064a");

				baseNode = null;
			}

		}
		return baseNode;

	}

	/**
	 * get all data needed to create, update or show a system.
	 *
	 * @param newOrUpdatedServicesPage
	 *            the new or updated services page
	 * @param serviceId
	 *            the service id
	 * @param isUpdate
	 *            the is update
	 */
	public void getServiceData(
			NewOrUpdatedServicesPage newOrUpdatedServicesPage, int serviceId,
			boolean isUpdate) {
		String stringURL = MobileSettings.getInstance().defURL;
		// The request only signals that the wait page is up; the four downloads in handle are made
		// in gotResponse on the response thread.
		request = new ExirRequestSender(stringURL, "", this, 1, null, false, null);
		this.newOrUpdatedServicesPage = newOrUpdatedServicesPage;
		this.serviceId = serviceId;
		this.isUpdate = isUpdate;

		AppViewer appViewer = AppViewer.getInstance();
		// create an Intent
		Intent intent = new Intent(DefaultApp.myContext, ExirWebServiceWaitPage.class);
		// add properties to intent
		intent.putExtra("requestManager", SabaObjectRepository.getInstance().addObject(this));
		intent.putExtra("lastPage", SabaObjectRepository.getInstance().addObject(appViewer.getActivePortlet()));

		// sets a Portlet is to be invoked
		appViewer.setActivePortlet(intent);
	}

	/**
	 * waitpage.
	 */
	private ExirWebServiceWaitPage waitPage;

	private NewOrUpdatedServicesPage newOrUpdatedServicesPage;

	@Override
	public void androidSetWaitPage(ExirWebServiceWaitPage exirWebServiceWaitPage) {

		waitPage = exirWebServiceWaitPage;
		// The request exists only after getServiceData, so a wait page attached earlier is not
		// passed on.
		if (request!=null)
		request.setWaitPage(exirWebServiceWaitPage);
	}

	/**
	 * got response.
	 *
	 * @param sender
	 *            the sender
	 * @param result
	 *            the result
	 * @param cookies
	 *            the cookies
	 */
	public void gotResponse(Object sender, StringBuffer result,
			StringBuffer cookies) {
		if (!isCanceled) {
			// wait until the wait page has been attached
			while (waitPage == null) {
				try {
					Thread.sleep(100);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}

			}

			if (result != null && Application.isAndroid)
				StringUtils.replaceString(result, "\u06cc", "\u064a");
			if (result == null) {
				waitPage.showError();
				waitPage.finish();
				newOrUpdatedServicesPage.finish();

			} else if (result.toString().compareTo("invalid") == 0) {
				waitPage.showError("\u0639\u062f\u0645 \u0627\u0645\u06a9\u0627\u0646 \u062f\u0633\u062a\u0631\u0633\u064a \u0628\u0647 \u0633\u0631\u0648\u0631");
				waitPage.finish();
				newOrUpdatedServicesPage.finish();

			} else if (result.toString().length() == 0) {
				waitPage.showError("\u0628\u0631\u0648\u0632 \u062e\u0637\u0627\u064a \u062f\u0627\u062e\u0644\u064a \u0633\u0631\u0648\u0631");
				waitPage.finish();
				newOrUpdatedServicesPage.finish();

			} else {
				// handle runs four blocking requests before the page gets its data; any of the
				// fields may be null or "" afterwards.
				handle();
				newOrUpdatedServicesPage.afterRecieveServiceData(
						newOrUpdatedServicesPage, isUpdate);
				waitPage.finish();

			}
		}
	}

	/**
	 * Handle.
	 */
	private void handle() {

		// j doubles as the contentType: 0 attributes, 1 data zip, 2 pages, 3 workflow.
		for (int j = 0; j < 4; j++) {
			switch (j) {
				case 0:// system attributes
					baseNode = getAttribute(serviceId);
					if (baseNode == null) {
					}
					break;
				case 1:// data archive
					dataContent = getDownloadDataPath(j, serviceId);

					break;
				case 2:// data about pages
					pageContent = getUpdateOrNewServices(j, serviceId);
					break;
				case 3: // workflow
					workflow = getUpdateOrNewServices(j, serviceId);
					break;

				default:
					break;
			}
		}
	}

	/**
	 * downloads using android.
	 *
	 * @param contentType
	 *            the content type
	 * @param id
	 *            the id
	 * @return the downloaded data
	 */
	private String getDownloadDataPath(int contentType, int id) {
		Connection connect = new Connection();
		connect.setEncodeString(true);
		String stringURL = MobileSettings.getInstance().defURL;
		String[] path = SamaUtils.getFileName(stringURL);
		if (!path[0].endsWith("/"))
			path[0] = path[0] + "/";

		// Example: for id 7 the data archive is fetched from <base>/Systems/System7/Data7.zip;
		// contentType is not used here.
		stringURL = path[0] + "Systems/System" + id + "/Data" + id + ".zip";

		String result = connect.androidDonwload(stringURL, id);
		return result;

	}

	/**
	 * Gets the data as byte array.
	 *
	 * @param contentType
	 *            the content type
	 * @param id
	 *            the id
	 * @return the data as byte array - file content -
	 */
	private byte[] getUpdateOrNewServicesAsByte(int contentType, int id) {
		Connection connect = new Connection();
		connect.setEncodeString(true);

		byte[] result;

		String stringURL = MobileSettings.getInstance().defURL;
		result = connect.androidPerformGETRequestAsByte(stringURL,
				"contentType=" + contentType + "&id=" + id, waitPage);

		return result;
	}

	/**
	 * Gets the base node.
	 *
	 * @return the base node: the return value can be null when failed operation
	 */
	public XmlNode getBaseNode() {
		return baseNode;
	}

	/**
	 * Gets the workflow.
	 * 
	 * @return the workflow
	 */
	public String getWorkflow() {
		return workflow;
	}

	/**
	 * Gets the page content.
	 *
	 * @return the page content
	 */
	public String getPageContent() {
		return pageContent;
	}

	/**
	 * Gets the data content.
	 *
	 * @return the data content
	 */
	public String getDataContent() {
		return dataContent;
	}

	@Override
	public void startService() {
		request.start();


	}

}
