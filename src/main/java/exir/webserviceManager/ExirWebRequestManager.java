/*
 * Runs plain HTTP, multipart and SOAP calls described by XML command nodes, then writes the
 * response into script variables and raises a signal through the command runner.
 * callWebRequestFromXML and callWebServiceFromXML read the attributes and build the request body,
 * then hand off to doCall or doMultipartCall, which create the sender and decide how the wait page
 * appears. On Android the wait page is started through an Intent, and it later calls
 * androidSetWaitPage and startService; elsewhere the page is built directly and the request starts
 * at once. The sender reports back through gotResponse, which validates the text, stores it, sends
 * the signal and closes the wait page. The static waitPage is shared by every instance, so only
 * one wait page is tracked at a time.
 */
package exir.webserviceManager;

import android.SabaInternetConnectionProvidor;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.garrinix.DefaultApp;

import exir.commandRunner.ExirCommandRunner;
import exir.language.LanguageManager;
import exir.utils.ExirDebugger;
import exir.variableManager.ExirVariableValue;
import exir.xml.XmlNode;

import java.util.Hashtable;

import sama.framework.app.AppViewer;
import sama.framework.app.Application;
import sama.framework.app.Portlet;
import sama.framework.utils.SamaUtils;
import sama.framework.utils.string.StringUtils;

import utils.android.SabaObjectRepository;

/**
 * Serves as both the sender's response callback (gotResponse) and the wait page's support object
 * (startService, cancel, androidSetWaitPage).
 */
public class ExirWebRequestManager implements ExirRequestSender.ResponseReceiver, ExirWebServiceWaitPage.ExirWaitSupport {
	protected final ExirCommandRunner commandRunner;
	/**
	 * These are filled in by each call method and read back when the response arrives, so a new
	 * call on the same instance overwrites them first; the two variable names are read with a null
	 * runner, unlike url or method.
	 */
	protected String resultVariableName;
	protected String resultCookieVariable;
	protected String resultSignalName;

	/**
	 * Set by cancel(); once it is true, the base gotResponse drops any later response from this
	 * instance.
	 */
	protected boolean isCanceled;

	private ExirRequestSender request;
	/** A multipart call's upload; on Android the wait page starts it once shown (startService). */
	private ExirMultipartRequest multipartRequest;
	/**
	 * When true, the result variable gets the sender's decoded image instead of the response text.
	 */
	private boolean responseIsImage;
	/**
	 * Shared across all managers; it is assigned directly off Android, through androidSetWaitPage
	 * on Android, and closed by finishWaitPage.
	 */
	protected static ExirWebServiceWaitPage waitPage;
	private ExirWebServiceWaitPage lastWait;
	/**
	 * Stored only by callWebRequestFromXML; the datasource subclass reads its attributes and
	 * children again when the response arrives.
	 */
	protected XmlNode xmlCommand;
	/**
	 * True when a wait page is expected to register; validateResult blocks on this flag until
	 * waitPage is set.
	 */
	protected boolean showWait;

	public ExirWebRequestManager(ExirCommandRunner commandRunner) {
		this.commandRunner = commandRunner;

	}

	/**
	 * Exceptions from finish are only printed. The previous portlet is restored only if the wait
	 * page is still the active one, so a screen the user has moved to is not replaced. The static
	 * field itself is left set.
	 */
	public static void finishWaitPage() {
		if (waitPage != null) {
			try {
				waitPage.finish();
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (AppViewer.getInstance().getActivePortlet() == waitPage) {
				Portlet prePortlet = AppViewer.getInstance().getPrePortlet();
				if (prePortlet != null)
					AppViewer.getInstance().setActivePortlet(prePortlet);
			}
		}
	}

	public void callWebRequestFromXML(XmlNode xmlCommand, boolean responseIsImage) {
		this.xmlCommand = xmlCommand;

		// Without a connection nothing is sent, no wait page appears and no signal follows.
		if (!SabaInternetConnectionProvidor.checkInternetConnection()) {
			return;
		}
		this.responseIsImage = responseIsImage;
		String url = xmlCommand.getAttribute(commandRunner, "url");
		String serviceName = xmlCommand.getAttribute(commandRunner, "serviceName");
		resultVariableName = xmlCommand.getAttribute(null, "resultVariable");
		resultCookieVariable = xmlCommand.getAttribute(null, "resultCookieVariable");
		resultSignalName = xmlCommand.getAttribute(commandRunner, "resultSignalName");
		String methodString = xmlCommand.getAttribute(commandRunner, "method");
		String sendCookieValue = xmlCommand.getAttribute(commandRunner, "sendCookieValue");

		String showWaitModalString = xmlCommand.getAttribute(commandRunner, "showWaitModal");
		boolean showWaitModal;
		if (showWaitModalString != null)
			showWaitModal = SamaUtils.toBoolean(showWaitModalString);
		else {
			// An absent showWaitModal attribute means a modal wait page; the multipart branch
			// below ignores this value.
			showWaitModal = true;
		}
		XmlNode xmlOutputs = xmlCommand.getChildNodeByTag("outputParams");
		XmlNode xmlFile = xmlCommand.getChildNodeByTag("fileUpload");

		// A fileUpload child forces multipart even when method is "POST" or absent.
		if ("POST_MULTIPART".equals(methodString) || xmlFile != null) {

			doMultipartCall(url, serviceName, xmlOutputs, xmlFile);
			return;
		}

		// The comparison is case-sensitive, so "post", null or any other value gives GET.
		int i = "POST".equals(methodString) ? ExirRequestSender._POST : ExirRequestSender._GET;

		String requestParams = prepareWebRequestParams(xmlOutputs);
		doCall(url, serviceName, requestParams, i, null, responseIsImage, showWaitModal, sendCookieValue);

	}

	/**
	 * On Android a wait page is always shown here, whatever showWaitModal says, and the upload
	 * waits for that page to call startService. Off Android the page is built synchronously, so
	 * the upload can start at the end of this method.
	 */
	private void doMultipartCall(String url, String serviceName, XmlNode xmlOutputs, XmlNode xmlFile) {

		AppViewer appViewer = AppViewer.getInstance();
		if (Application.isAndroid) {
			finishWaitPage();
			showWait = true;
			Intent intent = new Intent(appViewer.getActivePortlet(), ExirWebServiceWaitPage.class);
			// Only repository keys fit in the Intent extras; the wait activity uses them to look
			// up this manager and the portlet it returns to.
			intent.putExtra("requestManager", SabaObjectRepository.getInstance().addObject(this));
			intent.putExtra("lastPage", SabaObjectRepository.getInstance().addObject(appViewer.getActivePortlet()));
			appViewer.setActivePortlet(intent);// activity baraye namayesh
			// tooye loading

		} else {
			waitPage = new ExirWebServiceWaitPage(this);
			appViewer.setActivePortlet(waitPage);
		}
		ExirDebugger.println("(webRequest):>> " + serviceName);
		String fileFieldName = xmlFile.getAttribute(commandRunner, "name");
		String filePath = xmlFile.getAttribute(commandRunner, "path");
		Hashtable params = prepareMultipartInputXML(xmlOutputs);
		multipartRequest = new ExirMultipartRequest(this, url, params, fileFieldName, filePath);
		if (!Application.isAndroid)
			startService();

	}

	/**
	 * SOAP path. Unlike callWebRequestFromXML, it leaves xmlCommand and responseIsImage unchanged
	 * and always expects a text response.
	 */
	public void callWebServiceFromXML(XmlNode xmlCommand) {

		if (!SabaInternetConnectionProvidor.checkInternetConnection()) {
			return;
		}
		String url = xmlCommand.getAttribute(commandRunner, "url");
		String serviceName = xmlCommand.getAttribute(commandRunner, "serviceName");
		resultVariableName = xmlCommand.getAttribute(null, "resultVariable");
		resultCookieVariable = xmlCommand.getAttribute(null, "resultCookieVariable");
		resultSignalName = xmlCommand.getAttribute(commandRunner, "resultSignalName");
		XmlNode xmlOutputs = xmlCommand.getChildNodeByTag("outputParams");
		XmlNode xmlHeaderParams = xmlCommand.getChildNodeByTag("headerParams");
		String methodName = xmlCommand.getAttribute(commandRunner, "methodName");
		String methodNameSpace = xmlCommand.getAttribute(commandRunner, "methodNameSpace");
		String soapAction = xmlCommand.getAttribute(commandRunner, "SOAPAction");
		String sendCookieValue = xmlCommand.getAttribute(commandRunner, "sendCookieValue");

		String showWaitModalString = xmlCommand.getAttribute(commandRunner, "showWaitModal");
		boolean showWaitModal;
		if (showWaitModalString != null)
			showWaitModal = SamaUtils.toBoolean(showWaitModalString);
		else {
			showWaitModal = true;
		}
		String requestParams = prepareWebServiceInputXML(xmlHeaderParams, xmlOutputs, methodName, methodNameSpace);
		doCall(url, serviceName, requestParams, ExirRequestSender._WEBSERVICE, soapAction, false, showWaitModal, sendCookieValue);

	}

	private Hashtable prepareMultipartInputXML(XmlNode xmlOutputs) {
		// Each child gives one name to value entry, and a repeated name keeps the last value.
		// Every child needs both attributes, because Hashtable rejects null keys and values.
		Hashtable params = new Hashtable();
		if (xmlOutputs != null) {
			int count = xmlOutputs.children.size();
			for (int i = 0; i < count; i++) {
				XmlNode xmlOutput = xmlOutputs.children.elementAt(i);
				String paramName = xmlOutput.getAttribute(null, "name");
				String paramValue = xmlOutput.getAttribute(commandRunner, "value");
				ExirDebugger.println("param:" + paramName + "=" + paramValue);
				params.put(paramName, paramValue);
			}

		}
		return params;
	}

	private String prepareWebServiceInputXML(XmlNode xmlHeaderParams, XmlNode xmlOutputs, String methodName, String methodNameSpace) {
		// A missing headerParams node gives a null header, so prepareEnvelope leaves out the
		// Header element entirely.
		return prepareEnvelope(xmlHeaderParams != null ? prepareWebServiceHeaderParams(xmlHeaderParams) : null, methodName,
				methodNameSpace, prepareWebServiceParams(xmlOutputs));
	}

	/**
	 * The SOAP 1.1 envelope around the method's parameters (already XML); a null header leaves the
	 * Header out.
	 */
	protected String prepareEnvelope(String header, String methodName, String methodNameSpace, String params) {
		StringBuffer sb = new StringBuffer();

		sb.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
		sb.append("<SOAP-ENV:Envelope xmlns:SOAP-ENV='http://schemas.xmlsoap.org/soap/envelope/' xmlns:SOAP-ENC='http://schemas.xmlsoap.org/soap/encoding/' xmlns:xsi='http://www.w3.org/2001/XMLSchema-instance' xmlns:xsd='http://www.w3.org/2001/XMLSchema'>");
		if (header != null) {
			sb.append("<SOAP-ENV:Header>");
			sb.append(header);
			sb.append("</SOAP-ENV:Header>");
		}

		sb.append("<SOAP-ENV:Body>");
		// When methodNameSpace is null, a fixed default namespace is used; for example methodName
		// "GetUser" gives a GetUser element carrying that default xmlns.
		sb.append("<" + methodName + (methodNameSpace != null ? " xmlns=\"" + methodNameSpace + "\">" : " xmlns=\"http://tempuri.org/\">"));

		// Inserted as-is, because prepareParams has already escaped each value.
		sb.append(params);

		// inner params

		sb.append("</" + methodName + ">");

		sb.append("</SOAP-ENV:Body></SOAP-ENV:Envelope>");

		return sb.toString();
	}

	/**
	 * Joins parameters as name=value pairs, each value percent-encoded as UTF-8. For example a=1 and
	 * b=2 become "&a=1&b=2", then the leading '&' is removed to give "a=1&b=2".
	 */
	private String prepareWebRequestParams(XmlNode xmlOutputs) {
		// With no outputParams node, the parameter string is empty.
		if (xmlOutputs == null) {
			return "";
		}

		StringBuffer sb = new StringBuffer();

		int count = xmlOutputs.children.size();

		for (int i = 0; i < count; i++) {
			XmlNode xmlOutput = xmlOutputs.children.elementAt(i);
			String paramName = xmlOutput.getAttribute(null, "name");
			String paramValue = xmlOutput.getAttribute(commandRunner, "value");
			ExirDebugger.println("param:" + paramName + "=" + paramValue);
			// Only the value is encoded, not the name; a missing value becomes the text "null"
			// through String.valueOf before encoding.
			sb.append("&" + paramName + "=" + Uri.encode(String.valueOf(paramValue)));
		}
		// The check skips deleteCharAt when there were no children, which would otherwise fail on
		// an empty buffer.
		if (sb.length() > 0)
			sb.deleteCharAt(0);
		return sb.toString();
	}

	private String prepareWebServiceParams(XmlNode xmlOutputs) {
		if (xmlOutputs == null) {
			return "";
		}

		StringBuffer sb = new StringBuffer();
		String result = prepareParams(xmlOutputs);

		sb.append(result);

		return sb.toString();

	}

	/**
	 * prepareWebServiceInputXML never passes null here, so an empty headerParams node produces an
	 * empty Header element rather than none.
	 */
	private String prepareWebServiceHeaderParams(XmlNode xmlOutputs) {
		if (xmlOutputs == null) {
			return "";
		}

		StringBuffer sb = new StringBuffer();
		String result = prepareParams(xmlOutputs);

		sb.append(result);

		return sb.toString();

	}

	/**
	 * Nested customTag nodes become wrapping elements and are filled recursively. Other children
	 * become <name>value</name> with the value escaped as XML text.
	 */
	private String prepareParams(XmlNode xmlOutputs) {
		if (xmlOutputs == null) {
			return "";
		}

		StringBuffer sb = new StringBuffer();

		int count = xmlOutputs.children.size();
		for (int i = 0; i < count; i++) {
			XmlNode xmlOutput = xmlOutputs.children.elementAt(i);
			if (xmlOutput.nodeName.equals("customTag")) {
				String customTagName = xmlOutput.getAttribute(null, "name");
				String customTagNameSpace = xmlOutput.getAttribute(null, "nameSpace");

				// For example, a customTag named auth with no nameSpace wraps its recursively
				// built children in plain auth tags.
				sb.append("<" + customTagName + (customTagNameSpace != null ? " xmlns=\"" + customTagNameSpace + "\"" : "") + ">");

				String outputParams = prepareParams(xmlOutput);

				sb.append(outputParams);
				sb.append("</" + customTagName + ">");
			} else {
				String paramName = xmlOutput.getAttribute(null, "name");
				String paramValue = xmlOutput.getAttribute(commandRunner, "value");
				ExirDebugger.println("param:" + paramName + "=" + paramValue);
				// Only the value is escaped: "a<b" becomes "a&lt;b". The element name is used raw,
				// and a missing value becomes "null".
				sb.append("<" + paramName + ">" + TextUtils.htmlEncode(String.valueOf(paramValue)) + "</" + paramName + ">");
			}
		}
		return sb.toString();

	}

	protected void doCall(String url, String serviceName, String params, int method, String soapAction, boolean responseIsImage, boolean showWaitModal, String cookies) {
		AppViewer appViewer = AppViewer.getInstance();

		// Cleared so that startService sends this new request rather than a multipart upload left
		// from an earlier call.
		multipartRequest = null;
		request = new ExirRequestSender(url, params, this, method, soapAction, responseIsImage, cookies);
		if (Application.isAndroid) {

			// Any earlier wait page is closed first, so two pages never remain open.
			finishWaitPage();
			// With no application context there is no wait page, and this branch also does not
			// call startService.
			if (DefaultApp.myContext == null) {
				showWait = false;
			} else if (showWaitModal) {
				showWait = true;
				// Modal case: the request starts only when the new wait activity calls
				// startService.
				startWaitPage(appViewer);
			} else {
				showWait = false;
				startService();
			}

		} else {
			// Off Android a wait page is always shown, whatever showWaitModal says.
			waitPage = new ExirWebServiceWaitPage(this);
			appViewer.setActivePortlet(waitPage);
			startService();
		}

		// SOAP calls have no serviceName, so the log falls back to the SOAPAction.
		if (serviceName != null) {
			ExirDebugger.println("(webRequest):>> " + serviceName + "--URL : " + url + " \n--params :" + params);
		} else {
			ExirDebugger.println("(webRequest):>> " + soapAction + "--URL : " + url + " \n--params :" + params);
		}

	}

	@Override
	public void startService() {
		if (multipartRequest != null)
			multipartRequest.start();
		else
			request.start();
	}

	private void startWaitPage(AppViewer appViewer) {
		// Uses the stored application context, whereas doMultipartCall builds its Intent from the
		// active portlet.
		Intent intent = new Intent(DefaultApp.myContext, ExirWebServiceWaitPage.class);
		intent.putExtra("requestManager", SabaObjectRepository.getInstance().addObject(this));
		intent.putExtra("lastPage", SabaObjectRepository.getInstance().addObject(appViewer.getActivePortlet()));
		appViewer.setActivePortlet(intent);// activity baraye namayesh tooye
											// loading
	}

	@Override
	public void cancel() {
		// Only sets the flag; the sender is not stopped here.
		isCanceled = true;
	}

	@Override
	public void gotResponse(Object sender, StringBuffer result, StringBuffer cookies) {
		// Order matters: the value is stored before the signal so handlers can read it, and the
		// page is locked with the MSG_IN_PROCESS text while they run, then closed. On failure the
		// page is closed without a signal.
		if (!isCanceled) {
			if (!validateResult(result, cookies)) {
				finishWaitPage();
				return;
			}
			prepareResultVariable(result.toString(), cookies);
			waitYet();
			sendSignal();
			finishWaitPage();
		}
	}

	private void waitYet() {
		if (waitPage != null) {
			waitPage.setTextMessage(LanguageManager.getInstance().getKeyValue("MSG_IN_PROCESS","\u062F\u0631 \u062D\u0627\u0644 \u067E\u0631\u062F\u0627\u0632\u0634"));
			waitPage.lock();
		}
	}

	/**
	 * If a wait page is expected, this polls every 100 ms with no time limit until waitPage is
	 * set. The outcomes are as follows: null text shows a generic error, "invalid" shows
	 * MSG_SERVER_NOT_EXISTS, empty text shows MSG_ERROR_IN_SERVER, and any other text returns
	 * true. The character replacement affects only this local copy, so gotResponse stores the
	 * unchanged response.
	 */
	protected boolean validateResult(StringBuffer result, StringBuffer cookies) {
		// Prepare parameters
		String strResult = null;
		if (result != null) {
			strResult = result.toString();
		}

		// update ui
		boolean returnValue = false;

		if (showWait) {
			// bayad sabr konad ke wait page dorost shavad!
			while (true) {
				if (waitPage != null) {
					break;
				}
				try {
					Thread.sleep(100);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
		if (strResult != null && Application.isAndroid) {// hattan bebin string
			// result hast
			strResult = StringUtils.replaceString(strResult, "\u06CC", "\u064A");
		}
		if (strResult == null) {
			if (showWait) {
				waitPage.showError();
			}
		} else if (strResult.compareTo("invalid") == 0) {
			if (showWait) {
				waitPage.showError(LanguageManager.getInstance().getKeyValue("MSG_SERVER_NOT_EXISTS","\u0639\u062F\u0645 \u062F\u0633\u062A\u0631\u0633\u064A \u0628\u0647 \u0633\u0631\u0648\u064A\u0633"));
			}

		} else if (strResult.length() == 0) {
			if (showWait) {
				waitPage.showError(LanguageManager.getInstance().getKeyValue("MSG_ERROR_IN_SERVER","\u0628\u0631\u0648\u0632 \u062E\u0637\u0627\u06CC \u062F\u0627\u062E\u0644\u06CC \u0633\u0631\u0648\u0631"));
			}
		} else {
			returnValue = true;
		}
		return returnValue;
	}

	/**
	 * A missing result variable is only logged, and the cookie step below still runs. For images
	 * the value comes from the sender, not from result.
	 */
	protected void prepareResultVariable(String result, StringBuffer cookies) {
		ExirVariableValue ev = commandRunner.getParamValue(resultVariableName);

		// A missing variable is only logged and left unset.
		if (ev == null) {
			try {
				throw new Exception("webservice variable not defined: " + resultVariableName);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (responseIsImage) {
			// we have image
			ev.setImageValue(request.getResponseImage());
		} else {
			ev.setStringValue(result);
		}

		// Cookies are stored only when a non-empty cookie variable name was given and cookies
		// arrived; an undefined cookie variable is skipped without notice.
		if (resultCookieVariable != null && resultCookieVariable.length() > 0 && cookies != null) {
			ev = commandRunner.getParamValue(resultCookieVariable);
			if (ev != null)
				ev.setStringValue(cookies.toString());
		}
	}

	protected void sendSignal() {
		commandRunner.getAction().doSignal(resultSignalName);
	}

	@Override
	public void androidSetWaitPage(ExirWebServiceWaitPage exirWebServiceWaitPage) {
		lastWait = waitPage;
		if (waitPage != null && waitPage != exirWebServiceWaitPage) {
			lastWait.finish();
		}
		waitPage = exirWebServiceWaitPage;
		AppViewer.getInstance().setActivePortlet(exirWebServiceWaitPage);
		if (request != null) {
			request.setWaitPage(waitPage);
		}

	}
}
