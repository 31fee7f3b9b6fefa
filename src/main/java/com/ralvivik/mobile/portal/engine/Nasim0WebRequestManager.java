package com.ralvivik.mobile.portal.engine;

import android.SabaInternetConnectionProvidor;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.garrinix.DefaultApp;

import exir.commandRunner.ExirCommandRunner;
import exir.datasourceManager.ExirDataSource;
import exir.datasourceManager.ExirDataSourceRow;
import exir.language.LanguageManager;
import exir.variableManager.ExirLocalVariableProvidor;
import exir.webserviceManager.ExirWebRequestManager;

import java.util.Vector;

import sama.framework.app.AppViewer;
import sama.framework.app.Application;
import sama.framework.app.Portlet;
import sama.framework.utils.SamaUtils;

import utils.android.SabaObjectRepository;

/**
 * Calls a portal SOAP service whose settings come from the module's local variables (SOAPAction,
 * methodName, url, resultSignalName, resultVariable and a data source "ds" of name/value rows);
 * the licence key of the settings is always sent as the last parameter. The request, its wait
 * page, the checks of the answer, the result variable and the signal are the engine's
 * (ExirWebRequestManager); the answer is stored and the result signal raised, unless it carries
 * an error message or a captcha step.
 */
public class Nasim0WebRequestManager extends ExirWebRequestManager {

	protected Portlet lastPage;
	protected Vector parameters;
	protected String soapAction;
	protected String methodName;
	protected String url;
	protected String captchaKey;

	public Nasim0WebRequestManager(ExirCommandRunner commandRunner) {
		super(commandRunner);
	}

	public void callWebServiceFromXML(ExirLocalVariableProvidor lv) {
		if (!SabaInternetConnectionProvidor.checkInternetConnection())
			return;
		lastPage = Application.appViewer.getActivePortlet();
		parameters = new Vector();
		soapAction = lv.getVariable("SOAPAction").getStringValue();
		methodName = lv.getVariable("methodName").getStringValue();
		url = lv.getVariable("url").getStringValue();
		resultSignalName = lv.getVariable("resultSignalName").getStringValue();
		resultVariableName = lv.getVariable("resultVariable").getVariableName();
		if (lv.getVariable("ds") != null) {
			ExirDataSource ds = lv.getVariable("ds").getDataSourceValue();
			Vector rows = ds.getAllRows();
			for (int i = 0; i < rows.size(); i++) {
				ExirDataSourceRow r = ds.getRowByIndex(i);
				parameters.addElement(r.getFieldValue("name"));
				parameters.addElement(r.getFieldValue("value"));
			}
		}
		parameters.addElement("licenceKey");
		parameters.addElement(MobileSettings.getInstance().licenseKey);
		callWebService(soapAction, methodName, url, parameters, true);
	}

	/**
	 * params holds name/value pairs in turn.
	 */
	protected void callWebService(String soapAction, String methodName, String url, Vector params,
			boolean showWait) {
		doCall(url, methodName, prepareWebServiceInputXML(params, methodName), 2, soapAction, showWait);
	}

	protected String prepareWebServiceInputXML(Vector params, String methodName) {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i + 1 < params.size(); i += 2)
			sb.append("<" + params.elementAt(i) + ">" + params.elementAt(i + 1) + "</" + params.elementAt(i) + ">");
		return prepareEnvelope(null, methodName, null, sb.toString());
	}

	/**
	 * method: 0 POST, 1 GET, 2 SOAP. With showWait the request starts once the wait page is shown.
	 */
	protected void doCall(String url, String serviceName, String params, int method, String soapAction,
			boolean showWait) {
		doCall(url, serviceName, params, method, soapAction, false, showWait, null);
	}

	@Override
	public void gotResponse(Object sender, StringBuffer result, StringBuffer cookies) {
		gotResponse(result);
	}

	public void gotResponse(StringBuffer wsResult) {
		if (isCanceled)
			return;
		boolean valid = validateResult(wsResult, null);
		finishWaitPage();
		if (!valid)
			return;
		prepareResultVariable(wsResult);
		String s = wsResult.toString();
		if (s.indexOf("<GetCaptchaResult>") > -1)
			showCaptchaPage(wsResult);
		else if (s.indexOf("<CheckCaptchaResult>") > -1) {
			setLicenseKey(wsResult);
			requestwithLicense();
		} else if (s.indexOf("CheckCaptchaResponse") > -1)
			showErrorWithCaptchaCode();
		else if (s.indexOf("<ErrorMessage>") > -1)
			showError(wsResult);
		else
			sendSignal();
	}

	/**
	 * Asks the service for a captcha picture the width of the screen and half as high.
	 */
	public void getCaptcha(CaptchaPage cp) {
		int w = DefaultApp.getInstance().getWindowManager().getDefaultDisplay().getWidth();
		Vector p = new Vector();
		p.addElement("width");
		p.addElement(String.valueOf(w));
		p.addElement("height");
		p.addElement(String.valueOf(w / 2));
		callWebService(soapAction, "GetCaptcha", url, p, true);
		if (cp != null)
			cp.finish();
	}

	/**
	 * Sends the first request again with the captcha key and the text the user read.
	 */
	public void checkCaptch(CaptchaPage cp, String captchaVal) {
		parameters.addElement("CaptchaKey");
		parameters.addElement(captchaKey);
		parameters.addElement("CaptchaVal");
		parameters.addElement(captchaVal);
		callWebService(soapAction, methodName, url, parameters, true);
		cp.finish();
	}

	protected void prepareResultVariable(StringBuffer result) {
		prepareResultVariable(result.toString(), null);
	}

	protected void showError(StringBuffer result) {
		showMessage(tagValue(result.toString(), "ErrorMessage"));
	}

	protected void showErrorWithCaptchaCode() {
		showMessage(LanguageManager.getInstance().getKeyValue("MSG_WRONG_CAPTCHA",
				"\u06a9\u062f \u0627\u0645\u0646\u064a\u062a\u064a \u0646\u0627\u062f\u0631\u0633\u062a \u0627\u0633\u062a"));
	}

	/**
	 * The captcha result holds the key to send back (CaptchaKey) and the picture in base64
	 * (CaptchaImage); the picture is shown on a CaptchaPage that calls back checkCaptch.
	 */
	protected void showCaptchaPage(StringBuffer result) {
		String s = tagValue(result.toString(), "GetCaptchaResult");
		captchaKey = tagValue(s, "CaptchaKey");
		byte[] png = SamaUtils.base64ToByteArray(tagValue(s, "CaptchaImage"));
		Bitmap bmp = BitmapFactory.decodeByteArray(png, 0, png.length);
		Intent intent = new Intent(DefaultApp.myContext, CaptchaPage.class);
		intent.putExtra("webRequestObject", SabaObjectRepository.getInstance().addObject(this));
		intent.putExtra("imageObject", SabaObjectRepository.getInstance().addObject(bmp));
		AppViewer.getInstance().setActivePortlet(intent);
	}

	/**
	 * Keeps the licence key that a passed captcha check returns, in the settings.
	 */
	protected void setLicenseKey(StringBuffer result) {
		MobileSettings se = MobileSettings.getInstance();
		se.licenseKey = tagValue(result.toString(), "CheckCaptchaResult");
		se.saveSettings(se);
	}

	/**
	 * Sends the first request again with the licence key now held in the settings.
	 */
	protected void requestwithLicense() {
		int i = parameters.indexOf("licenceKey");
		if (i > -1)
			parameters.setElementAt(MobileSettings.getInstance().licenseKey, i + 1);
		callWebService(soapAction, methodName, url, parameters, true);
	}

	private void showMessage(String message) {
		Portlet page = lastPage != null ? lastPage : DefaultApp.getInstance();
		if (page != null)
			page.showMessageForce(message);
	}

	private static String tagValue(String xml, String tag) {
		int start = xml.indexOf("<" + tag + ">");
		int end = xml.indexOf("</" + tag + ">");
		if (start < 0 || end < start)
			return "";
		return xml.substring(start + tag.length() + 2, end);
	}
}
